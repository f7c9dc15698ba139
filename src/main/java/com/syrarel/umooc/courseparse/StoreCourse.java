package com.syrarel.umooc.courseparse;

import com.alibaba.fastjson.JSONObject;
import com.syrarel.umooc.util.DateUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * Serializable course entry holding download state, the last learned pages and the parsed course. The
 * COURSE_STATUS_* constants run from 0 (locking) to 4 (update).
 */
public class StoreCourse implements Serializable {
	/**
	 * Kept fixed so that stored instances still deserialize after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	public static final int COURSE_STATUS_LOCKING=0;
	public static final int COURSE_STATUS_READY_FOR_DOWNLOAD=1;
	public static final int COURSE_STATUS_DOWNLOADING=2;
	public static final int COURSE_STATUS_READY_FOR_LEARN=3;
	public static final int COURSE_STATUS_UPDATE=4;

	/**
	 * Starts empty rather than null, so getId and getCourseId return a non-null value until setId
	 * is called.
	 */
	private String mId="";
	
	private int mIndex=0;
	private String mTitle="";
	private String mCode="";
	private String mIntroduction="";
	private String mObjective="";
	private String mCover="";
	private Date mLimit=null;
	private float mPrice=0;
	private String mLink="";
	private String mDownload="";
	private String mExtract="";
	private long mSize=0;
	private int mProgress=0;
	private String structModifyDate="";//课程结构修改日期
	/**
	 * Has no initializer, so a new entry starts at 0, which is COURSE_STATUS_LOCKING.
	 */
	private int mStatus;
	private int mCourseType;
	
	private int mInUCC;
	/**
	 * Null until setLastLearnPageIndex is called; the getter hands back this same map, so changes
	 * a caller makes to it show up here.
	 */
	private HashMap<String, Integer> mLastLearnPageIndex;  //当前课程的页面进度
	
	/**
	 * Counts up from 0 through addPageSize.
	 */
	private int mPageSize=0;// 页面数量
	private int mScoreLine;// 口语评测的及格分
	
	private String mNeedapprove;
	private Date mLastStudyDate;
	/**
	 * Public fields with getters but no setters, so they are written directly; both are null until
	 * assigned.
	 */
	public String author;
	public String copyright;
	
	private Course mCourse;
	
	public int getPageSize() {
		return mPageSize;
	}

	public void setPageSize(int mPageSize) {
		this.mPageSize = mPageSize;
	}

	public int getScoreLine() {
		return mScoreLine;
	}

	public void setScoreLine(int scoreLine) {
		this.mScoreLine = scoreLine;
	}

	public int getCourseType() {
		return mCourseType;
	}

	public void setCourseType(int mCourseType) {
		this.mCourseType = mCourseType;
	}
	
	public int getInUCC() {
		return mInUCC;
	}

	public void setInUCC(int mInUCC) {
		this.mInUCC = mInUCC;
	}

	public HashMap<String, Integer> getLastLearnPageIndex() {
		return mLastLearnPageIndex;
	}

	public void setLastLearnPageIndex(HashMap<String, Integer> mLastLearnPageIndex) {
		this.mLastLearnPageIndex = mLastLearnPageIndex;
	}

	public String getStructModifyDate() {
		return structModifyDate;
	}

	public void setStructModifyDate(String structModifyDate) {
		this.structModifyDate = structModifyDate;
	}

	public String getId() {
		return mId;
	}

	/**
	 * The same id, under the name the course player uses.
	 */
	public String getCourseId() {
		return mId;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int mIndex) {
		this.mIndex = mIndex;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String mCode) {
		this.mCode = mCode;
	}

	public String getIntroduction() {
		return mIntroduction;
	}

	public void setIntroduction(String mIntroduction) {
		this.mIntroduction = mIntroduction;
	}

	public String getObjective() {
		return mObjective;
	}

	public void setObjective(String mObjective) {
		this.mObjective = mObjective;
	}

	public String getCover() {
		// Rewrites the field on read as well, which covers values that reached mCover without
		// passing through setCover; later reads then see the prefixed value.
		if (this.mCover.startsWith("www.")) {
			this.mCover = "http://" + this.mCover;  		
	    }  
		return this.mCover;
	}

	public void setCover(String mCover) {
		if (mCover.startsWith("www.")) {
			mCover = "http://" + mCover;  		
	    }  
		this.mCover = mCover;
	}

	public Date getLimit() {
		return mLimit;
	}

	public void setLimit(Date mLimit) {
		this.mLimit = mLimit;
	}

	public float getPrice() {
		return mPrice;
	}

	public void setPrice(float mPrice) {
		this.mPrice = mPrice;
	}

	public String getLink() {
		return mLink;
	}

	public void setLink(String mLink) {
		this.mLink = mLink;
	}

	public String getDownload() {
		return mDownload;
	}

	public void setDownload(String mDownload) {
		this.mDownload = mDownload;
	}

	public String getExtract() {
		return mExtract;
	}

	public void setExtract(String mExtract) {
		this.mExtract = mExtract;
	}

	public long getSize() {
		return mSize;
	}

	public void setSize(long mSize) {
		this.mSize = mSize;
	}

	public int getProgress() {
		return mProgress;
	}

	/**
	 * No range check is made here, so any int is kept.
	 */
	public void setProgress(int mProgress) {
		this.mProgress = mProgress;
	}

	public String getNeedapprove() {
		return mNeedapprove;
	}

	public void setNeedapprove(String needapprove) {
		this.mNeedapprove = needapprove;
	}

	public Date getLastStudyDate() {
		return mLastStudyDate;
	}

	public void setLastStudyDate(Date lastStudyDate) {
		this.mLastStudyDate = lastStudyDate;
	}

	public String getAuthor() {
		return author;
	}

	public String getCopyright() {
		return copyright;
	}

	/**
	 * True once the day of the limit is over; see DateUtil.isExpire.
	 */
	public boolean isExpired() {
		return DateUtil.isExpire(mLimit);
	}
	
	public void setCourse(Course mCourse) {
		this.mCourse = mCourse;
	}

	public Course getCourse() {
		return mCourse;
	}
	
	public int getStatus(){
		return this.mStatus;
	}
	
	/**
	 * Takes any int; nothing checks it against the COURSE_STATUS_* values 0 to 4.
	 */
	public void setStatus(int pStatus){
		this.mStatus=pStatus;
	}
	
	/**
	 * True when ".zip" appears anywhere in mLink, not only at the end, so "c.zip?v=2" counts.
	 * False when mLink is null.
	 */
	public boolean isZipCourse()
	{
		// lastIndexOf returns -1 only when ".zip" does not occur at all.
		if (null != mLink && -1 != mLink.lastIndexOf(".zip"))
			return true;
		return false;
	}
	
	/**
	 * The course's own data for the course player, as JSON: courseId, title, code, introduction,
	 * objective, cover, author, copyright, limit (yyyy-MM-dd) and courseType.
	 */
	public String info() {
		JSONObject info = new JSONObject();
		info.put("courseId", mId);
		info.put("title", mTitle);
		info.put("code", mCode);
		info.put("introduction", mIntroduction);
		info.put("objective", mObjective);
		info.put("cover", getCover());
		info.put("author", author);
		info.put("copyright", copyright);
		info.put("limit", mLimit == null ? null : DateUtil.toDateString(mLimit));
		// Written as a number, not as a string.
		info.put("courseType", mCourseType);
		return info.toJSONString();
	}

	/**
	 * Adds one to the page count per call. setPageSize overwrites the running total.
	 */
	public void addPageSize()
	{
		mPageSize += 1;
	}
	

}
