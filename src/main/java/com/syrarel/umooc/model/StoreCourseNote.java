/*
 * Serializable note holding a lesson, section, page, start, length, date and text, through plain
 * getters and setters that store values unchecked.
 */
package com.syrarel.umooc.model;

import java.io.Serializable;
import java.util.Date;

public class StoreCourseNote implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Lesson and section are boxed and have no default, so their getters return null until set,
	 * and unboxing that null into an int throws NullPointerException; page, start and length start
	 * at 0.
	 */
	private Integer mLesson;
	private Integer mSection;
	private Integer mPage = 0;
	private Integer mStart = 0;
	private Integer mLength = 0;
	private Date mDate;
	private String mText = "";

	public Integer getLesson() {
		return mLesson;
	}

	public void setLesson(Integer mLesson) {
		this.mLesson = mLesson;
	}

	public Integer getPage() {
		return mPage;
	}

	public void setPage(Integer mPage) {
		this.mPage = mPage;
	}

	public Integer getStart() {
		return mStart;
	}

	public void setStart(Integer mStart) {
		this.mStart = mStart;
	}

	public Integer getLength() {
		return mLength;
	}

	public void setLength(Integer mLength) {
		this.mLength = mLength;
	}

	public String getText() {
		return mText;
	}

	public void setText(String mText) {
		this.mText = mText;
	}

	public Integer getSection() {
		return mSection;
	}

	public void setSection(Integer mSection) {
		this.mSection = mSection;
	}

	public Date getDate() {
		return mDate;
	}

	public void setDate(Date mDate) {
		this.mDate = mDate;
	}

}
