/*
 * Carries a subject (an id, a category, a list of StoreCourse entries and an index) and lets
 * Android pass it between components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must handle the fields in the same order: id, category, courses, index. Changing the order in
 * one without the other makes the parcel misread.
 */
package com.syrarel.umooc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrarel.umooc.courseparse.StoreCourse;

import java.util.ArrayList;

/**
 * <p>
 * 推出的课程
 */
public class StoreSubject implements Parcelable {
	private String mId;
	private String mCategory;
	private ArrayList<StoreCourse> mCourses = new ArrayList<StoreCourse>();
	private int mIndex = 0;

	/**
	 * Starts with empty strings and an empty list, so a newly built subject returns no nulls until
	 * a setter stores one.
	 */
	public StoreSubject() {
		mId = "";
		mCategory = "";
		mCourses = new ArrayList<StoreCourse>();
		mIndex = 0;
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getCategory() {
		return mCategory;
	}

	public void setCategory(String category) {
		mCategory = category;
	}

	public ArrayList<StoreCourse> getCourses() {
		return mCourses;
	}

	public void setCourses(ArrayList<StoreCourse> courses) {
		mCourses = courses;
	}

	public int getIndex(){
		return mIndex;
	}
	
	public void setIndex(int index){
		mIndex = index;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mCategory);
		dest.writeList(mCourses);
		dest.writeInt(mIndex);
	}

	public static final Parcelable.Creator<StoreSubject> CREATOR = new Creator<StoreSubject>() {

		@Override
		public StoreSubject createFromParcel(Parcel source) {
			String id = source.readString();
			String category = source.readString();
			ArrayList<StoreCourse> courses = new ArrayList<StoreCourse>();
			// Reads into a new list using StoreCourse's class loader, so the elements are expected
			// to be StoreCourse values, and only then passes the list to the setter.
			source.readList(courses, StoreCourse.class.getClassLoader());
			int index = source.readInt();
			StoreSubject subject = new StoreSubject();
			subject.setId(id);
			subject.setCategory(category);
			subject.setCourses(courses);
			subject.setIndex(index);
			return subject;
		}

		@Override
		public StoreSubject[] newArray(int size) {
			return new StoreSubject[size];
		}

	};

}
