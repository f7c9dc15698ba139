/*
 * Describes one kind of detail screen (work, resource or exam) with a nested list of Detail
 * entries; getTitle looks up the type in a static map of display titles.
 */
package com.syrarel.umooc.model;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses the lint suggestion to use a SparseArray for the Integer keys of typeMap.
 */
@SuppressLint("UseSparseArrays")
public class Detail {
	private static final Map<Integer, String> typeMap = new HashMap<Integer, String>();
	static {
		typeMap.put(1, "作业详情");
		typeMap.put(2, "资源详情");
		typeMap.put(3, "考试详情");
	}
	/**
	 * These constants match the keys of typeMap, and getTitle returns null for any other type
	 * value.
	 */
	public static final int workDetail = 1;
	public static final int resourceDetail = 2;
	public static final int examDetail = 3;
	private int detailType;
	private List<Detail> details;

	public Detail(int detailType) {
		this.detailType = detailType;
	}

	public int getDetailType() {
		return detailType;
	}

	public void setDetailType(int detailType) {
		this.detailType = detailType;
	}

	public String getTitle() {
		return typeMap.get(detailType);
	}

	public List<Detail> getDetails() {
		return details;
	}

	public void setDetails(List<Detail> details) {
		this.details = details;
	}
}
