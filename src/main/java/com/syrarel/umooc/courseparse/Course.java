/*
 * Course holds one course's descriptive fields, dates and score, plus its lessons and glossaries.
 * Only getPageSize, getLesson and clone do more than store a value. getPageSize and getLesson walk
 * the lesson list and return 0 or null when the list was never set. clone copies nothing but the
 * lesson list reference, so the copy and the original share one list.
 */
package com.syrarel.umooc.courseparse;

import com.mivatro.services.course.dto.Glossary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A serializable course with its lessons and glossaries.
 */
public class Course implements Serializable, Cloneable {

	/**
	 * A fixed serial version keeps previously serialized courses readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String mId;
	private int mIndex;
	private String mTitle;
	private String mType;
	private String mIntroduction;
	private String mObjective;
	private int mValidity;
	private int mMintime;
	private int mMinratio;
	private int mPassmark;
	private int mCommentCount;
	private String mCover;
	private int mPercentage;
	private int mScore;
	private Date mCreateDate;
	private Date mExpireDate;
	private Date mCompleteDate;
	private ArrayList<Lesson> mLessons;
	private ArrayList<Glossary> mGlossaries;
	
	/**
	 * Counts the sections of every lesson; for example, lessons with 3 and 4 sections give 7. A
	 * course with no lesson list gives 0.
	 */
	public int getPageSize(){
		int _pageSize = 0;
		if(mLessons!=null){
			for(int i=0;i<mLessons.size();i++){
				// getSections never returns null, because it creates an empty list when needed, so
				// a lesson without sections adds 0.
				_pageSize += mLessons.get(i).getSections().size();
			}
		}
		return _pageSize;
		
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		this.mIndex = index;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		this.mType = type;
	}

	public String getIntroduction() {
		return mIntroduction;
	}

	public void setIntroduction(String introduction) {
		this.mIntroduction = introduction;
	}

	public String getObjective() {
		return mObjective;
	}

	public void setObjective(String objective) {
		this.mObjective = objective;
	}

	public int getValidity() {
		return mValidity;
	}

	public void setValidity(int validity) {
		this.mValidity = validity;
	}

	public int getMintime() {
		return mMintime;
	}

	public void setMintime(int mintime) {
		this.mMintime = mintime;
	}

	public int getMinratio() {
		return mMinratio;
	}

	public void setMinratio(int minratio) {
		this.mMinratio = minratio;
	}

	public int getPassmark() {
		return mPassmark;
	}

	public void setPassmark(int passmark) {
		this.mPassmark = passmark;
	}

	public int getCommentCount() {
		return mCommentCount;
	}

	public void setCommentCount(int commentCount) {
		mCommentCount = commentCount;
	}

	public String getCover() {
		return mCover;
	}

	public void setCover(String cover) {
		this.mCover = cover;
	}

	public int getPercentage() {
		return mPercentage;
	}

	public void setPercentage(int percentage) {
		this.mPercentage = percentage;
	}

	public int getScore() {
		return mScore;
	}

	public void setScore(int score) {
		this.mScore = score;
	}

	public Date getCreateDate() {
		return mCreateDate;
	}

	public void setCreateDate(Date createDate) {
		this.mCreateDate = createDate;
	}

	public Date getExpireDate() {
		return mExpireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.mExpireDate = expireDate;
	}

	public Date getCompleteDate() {
		return mCompleteDate;
	}

	public void setCompleteDate(Date completeDate) {
		this.mCompleteDate = completeDate;
	}

	public ArrayList<Lesson> getLessons() {
		return mLessons;
	}

	public void setLessons(ArrayList<Lesson> lessons) {
		this.mLessons = lessons;
	}

	/**
	 * The lesson whose id is the given number, or null when there is none.
	 */
	public Lesson getLesson(int id) {
		// When the lesson list was never set, the method returns null, the same as when no lesson
		// matches.
		if (mLessons != null) {
			for (Lesson lesson : mLessons) {
				// Lesson ids are strings, so the number is compared as its decimal text; a stored
				// id of "07" would not match 7.
				if (String.valueOf(id).equals(lesson.getId())) {
					return lesson;
				}
			}
		}
		return null;
	}

	public ArrayList<Glossary> getGlossaries() {
		return mGlossaries;
	}

	public void setGlossaries(ArrayList<Glossary> glossaries) {
		this.mGlossaries = glossaries;
	}

	@Override
	public Course clone() {
		// The new course starts with every field at its default (null or 0); only the lessons are
		// carried over below.
		Course cloneCourse = new Course();
		try{
			// The same list object is assigned, so adding or removing lessons through either
			// course shows in both.
			cloneCourse.setLessons(this.getLessons());
		}catch(Exception e){
			e.printStackTrace();
		}
		return cloneCourse;
	}
	
}
