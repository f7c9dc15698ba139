/*
 * Holds the SharedPreferences file name and the key templates for each notification category's
 * setting. Every key template carries a %s placeholder from the shared prefix, so it must be
 * filled by the caller before use.
 */
package com.syrarel.umooc.util;

public class NotificationSettings {
	/**
	 * 通知
	 */
	public static final String SHARED_NOTIFICATION_PREFERNECE_NAME = "NOFITICATIONSHAREPREFERNCE";
	/**
	 * Filling a key with String.format, e.g. String.format(COURSE_NOTIFICATION, "42"), gives
	 * "LEI_42_COURSE_NOTIFICATION", so one category key yields a separate entry for each value
	 * passed in.
	 */
	private final static String NOTIFICATION_KEY_PREFIX = "LEI_%s_";
	public final static String JOIN_EXIT_CLASS_NOTIFICATION = NOTIFICATION_KEY_PREFIX
			+ "CLASS_NOTIFICATION";
	public final static String COURSE_NOTIFICATION = NOTIFICATION_KEY_PREFIX
			+ "COURSE_NOTIFICATION";
	public final static String EXAM_NOTIFICATION = NOTIFICATION_KEY_PREFIX
			+ "EXAM_NOTIFICATION";
	public final static String WORK_NOTIFICATION = NOTIFICATION_KEY_PREFIX
			+ "WORK_NOTIFICATION";
	public final static String FORUM_NOTIFICATION = NOTIFICATION_KEY_PREFIX
			+ "FORUM_NOTIFICATION";
	public final static String RESOURCE_NOTIFICATION = NOTIFICATION_KEY_PREFIX
			+ "RESOURCE_NOTIFICATION";
	public final static String STUDY_REMIND_NOTIFICATION = NOTIFICATION_KEY_PREFIX
			+ "SR_NOTIFICATION";
	public final static String TEACHING_SCHEDULE_NOTIFICATION = NOTIFICATION_KEY_PREFIX
			+ "TS_NOTIFICATION";
	public final static String FEEDBACK_REPLY_NOTIFICATION = NOTIFICATION_KEY_PREFIX+"FR_NOTIFICATION";
	public final static String CLASS_MESSAGE_NOTIFICATION = NOTIFICATION_KEY_PREFIX+"CM_NOTIFICATION";
}
