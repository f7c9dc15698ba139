/*
 * Serializable progress record holding a last page, a list of pages, a total time as a long, a
 * score and a last time, all through plain getters and setters.
 */
package com.syrarel.umooc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class StoreCourseRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts at -1 rather than 0, so a record whose last page was never set can be told apart from
	 * one at page 0.
	 */
	private int mLastPage = -1;
	private ArrayList<Integer> mPages;
	private long mTotalTime = 0;
	private int mScore = 0;
	private Date mLastTime;
	

	public int getLastPage() {
		return mLastPage;
	}

	public void setLastPage(int mLastPage) {
		this.mLastPage = mLastPage;
	}

	public long getTotalTime() {
		return mTotalTime;
	}

	public void setTotalTime(long mTotalTime) {
		this.mTotalTime = mTotalTime;
	}

	public int getScore() {
		return mScore;
	}

	public void setScore(int mScore) {
		this.mScore = mScore;
	}

	public Date getLastTime() {
		return mLastTime;
	}

	public void setLastTime(Date mLastTime) {
		this.mLastTime = mLastTime;
	}

	/**
	 * Returns the stored list itself, or null before setPages, so changes made through it change
	 * this record.
	 */
	public ArrayList<Integer> getPages() {
		return mPages;
	}

	public void setPages(ArrayList<Integer> mPages) {
		this.mPages = mPages;
	}
}
