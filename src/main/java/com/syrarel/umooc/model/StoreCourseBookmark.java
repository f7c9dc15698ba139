/*
 * Serializable bookmark holding a lesson, section and page number with a date and a text, through
 * plain getters and setters that store whatever they are given without checks.
 */
package com.syrarel.umooc.model;

import java.io.Serializable;
import java.util.Date;

public class StoreCourseBookmark implements Serializable {
	private static final long serialVersionUID = 1L;

	private int mPage=0;
	private int mLesson=0;
	/**
	 * The date stays null until setDate is called, while the positions start at 0 and the text at
	 * an empty string.
	 */
	private Date mDate=null;
	private String mText="";
	private int mSection=0;

	public int getSection() {
		return mSection;
	}

	public void setSection(int mSection) {
		this.mSection = mSection;
	}

	public int getPage() {
		return mPage;
	}

	public void setPage(int mPage) {
		this.mPage = mPage;
	}

	public int getLesson() {
		return mLesson;
	}

	public void setLesson(int mLesson) {
		this.mLesson = mLesson;
	}

	public Date getDate() {
		return mDate;
	}

	public void setDate(Date mDate) {
		this.mDate = mDate;
	}

	public String getText() {
		return mText;
	}

	public void setText(String mText) {
		this.mText = mText;
	}

}
