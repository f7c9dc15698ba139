/*
 * Holds one course recording entry keyed by course, lesson and activity indexes, with its file
 * path, remote URL, date and completion, and supplies the SQL strings for its own table.
 * TableBuilder derives the columns from these fields, so adding or renaming a field changes the
 * schema that getCreateSql produces. The boxed field types matter because TableBuilder maps only
 * wrapper classes.
 */
package com.syrarel.umooc.model;

import com.syrarel.umooc.util.TableBuilder;

public class RecordCount extends BaseModel {

	private Integer courseID;

	private Integer lessonIndex;

	private Integer activityIndex;

	private Integer scoID;

	private Integer scoIndex;

	private String recordURL;

	private Long recordDate;

	private String key;

	private String filePath;

	private Integer completion;

	private Integer minutimes;

	private Integer evaluateType;

	private String prototype;

	private String content;

	private Integer recordedCount;

	public RecordCount() {

	}

	/**
	 * The title argument is stored as content; activityIndex, minutimes, evaluateType, prototype
	 * and recordedCount stay null.
	 */
	public RecordCount(Integer courseID, Integer lessonIndex, Integer scoID,
			Integer scoIndex, String recordURL, String filePath,
			Long recordDate, Integer completion, String key, String title) {
		this.courseID = courseID;
		this.lessonIndex = lessonIndex;
		this.scoID = scoID;
		this.scoIndex = scoIndex;
		this.recordURL = recordURL;
		this.filePath = filePath;
		this.recordDate = recordDate;
		this.completion = completion;
		this.key = key;
		this.content = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Unboxes courseID to int, so it throws NullPointerException if called before courseID is set;
	 * getCompletion below behaves the same way.
	 */
	public int getCourseID() {
		return courseID;
	}

	public void setCourseID(Integer courseID) {
		this.courseID = courseID;
	}

	public Integer getLessonIndex() {
		return lessonIndex;
	}

	public void setLessonIndex(Integer lessonIndex) {
		this.lessonIndex = lessonIndex;
	}

	public Integer getScoID() {
		return scoID;
	}

	public void setScoID(Integer scoID) {
		this.scoID = scoID;
	}

	public Integer getScoIndex() {
		return scoIndex;
	}

	public void setScoIndex(Integer scoIndex) {
		this.scoIndex = scoIndex;
	}

	public String getRecordURL() {
		return recordURL;
	}

	public void setRecordURL(String recordURL) {
		this.recordURL = recordURL;
	}

	public Long getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(Long recordDate) {
		this.recordDate = recordDate;
	}

	public int getCompletion() {
		return completion;
	}

	public void setCompletion(Integer completion) {
		this.completion = completion;
	}

	public Integer getMinutimes() {
		return minutimes;
	}

	public void setMinutimes(Integer minutimes) {
		this.minutimes = minutimes;
	}

	public Integer getRecordedCount() {
		return recordedCount;
	}

	public Integer getActivityIndex() {
		return activityIndex;
	}

	public void setActivityIndex(Integer activityIndex) {
		this.activityIndex = activityIndex;
	}

	public void setRecordedCount(Integer recordedCount) {
		this.recordedCount = recordedCount;
	}

	public String getPrototype() {
		return prototype;
	}

	public void setPrototype(String prototype) {
		this.prototype = prototype;
	}

	public Integer getEvaluateType() {
		return evaluateType;
	}

	public void setEvaluateType(Integer evaluateType) {
		this.evaluateType = evaluateType;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public static String getTableName() {
		return TableBuilder.getTableName(RecordCount.class);
	}

	/**
	 * Matches rows whose remark column holds the literal text 'null' as well as rows where it is
	 * SQL NULL.
	 */
	public static String getSelectSql() {
		return "select * from " + getTableName()
				+ " where remark = 'null' or remark is null";
	}

	/**
	 * Takes three positional parameters, bound in the order courseID, lessonIndex, activityIndex.
	 */
	public static String queryOneSql() {
		return "select * from " + getTableName()
				+ " where courseID = ? and lessonIndex = ? and activityIndex = ?";
	}

	/**
	 * Has no where clause, so executing it removes every row of the table.
	 */
	public static String delOneSql() {
		return "delete from " + getTableName();
	}

	/**
	 * Produces create table if not exists RecordCount, with an autoincrement id followed by one
	 * column per non-static field here and in the direct superclass.
	 */
	public static String getCreateSql() {
		return TableBuilder.getCreateSql(RecordCount.class);
	}

}
