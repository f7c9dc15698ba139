package com.syrarel.umooc.util;

/**
 * Keys for Intent extras and broadcast actions shared between components. The suffix names the
 * value type the receiver reads (_INT, _BOOL, _STRING, _OBJECT). Sender and receiver must use the
 * same constant, since a mismatch only yields the default value. Some constant names differ from
 * their string values, so match on the constant, not its text.
 */
public class IntentExtraKeys {

	/**
	 * the key used to pass Course position to the GenericActivity
	 */
	public static final String GENERIC_ACTIVITY_COURSE_POSITION_INT = "GenericActivityCoursePositionInt";
	
	// Action
	public static final String ACTION_JOIN_EXIT_CLASS = "com.syrarel.umooc.action.joinexitclass";
	/**
	 * Actions carry the package name as a prefix so they do not clash with other apps' broadcasts.
	 */
	public static final String ACTION_CLASS_DETAIL = "com.syrarel.umooc.action.classdetail";
	public static final String ACTION_MY_CLASS_RECV_MSG = "com.syrarel.umooc.action.myclassrecvmsg";	
	/**
	 * Receivers match the exact string, so this underscore form must stay as it is.
	 */
	public static final String ACTION_SYNC_COURSE = "com.syrarel.umooc.action.sync_course";
	public static final String ACTION_CLASS_DETAIL_UPDATE = "com.syrarel.umooc.action.classdetailupdate";
	public static final String ACTION_MY_STORE_COURSES_UPDATE = "com.syrarel.umooc.action.mystorecourseupdate";
	
	// ============= Begin: Keys used to pass Course, Unit, and member objects... =============

	/**
	 * the key used to pass Subject position to the GenericActivity
	 */
	public static final String GENERIC_ACTIVITY_SUBJECT_POSITION_INT = "GenericActivitySubjectPositionInt";
	
	/**
	 * the key used to pass Lesson position to the GenericActivity
	 */
	public static final String GENERIC_ACTIVITY_COURSE_LESSON_POSITION_INT = "GenericActivityCourseLessonPositionInt";
	
	/**
	 * the key used to pass section position to the GenericActivity
	 */
	public static final String GENERIC_ACTIVITY_COURSE_LESSON_SECTION_POSITION_INT = "GenericActivityCourseLessonSectionPositionInt";
	
	/**
	 * the key used to pass section page position to the GenericActivity
	 */
	public static final String GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT = "GenericActivityCourseLessonSectionPagePositionInt";
	
	/**
	 * the key used to pass item position in a section page to the GenericActivity
	 */
	public static final String GENERIC_ACTIVITY_COURSE_LESSON_SECTION_ITEM_POSITION_INT = "GenericActivityCourseLessonSectionItemPositionInt";
	
	// ============= End: Keys used to pass Course, Unit, and member objects... =============
	
	/**
	 * the key used to pass Comment object to the CommentComposeActivity
	 */
	public static final String COMMENT_COMPOSE_ACTIVITY_COMMENT_OBJECT = "CommentComposeActivityCommentObject";
	
	// ============= Begin: Keys passed from PayActivity =============
	
	public static final String PAY_ACTIVITY_URL_STRING = "PayActivityUrlString";
	
	// ============= End: Keys passed from PayActivity =============
	
	// ============= Begin: Keys passed from TutorialActivity =============
	
	public static final String TUTORIAL_ACTIVITY_SPLASH_BOOL = "TutorialActivitySplashBool";
	
	// ============= End: Keys passed from TutorialActivity =============
	
	// ============= Begin: Keys passed from CommentActivity =============
	
	public static final String COMMENT_ACTIVITY_COMMENT_POSITION_INT = "CommentActivityCommentPositionInt";
	
	/**
	 * These are two separate keys, and setting one does not set the other.
	 */
	public static final String COMMENT_ACTIVITY_USER_COMMENT_BOOL = "CommentActivityUserCommentBool";
	public static final String COMMENT_ACTIVITY_USER_COMMENT_CHANGED_BOOL = "CommentActivityUserCommentChangedBool";
	
	// ============= End: Keys passed from CommentActivity =============
	
	// ============= Begin: Keys passed from CourseLearnImageActivity =============
	
	public static final String COURSE_LEARN_IMAGE_ACTIVITY_IMAGE_STRING = "CourseLearnImageActivityImageString";

	// ============= End: Keys passed from CourseLearnImageActivity =============
	
	// ============= Begin: Keys passed from CourseLearnOptionTestAnswerFragment =============
	
	public static final String COURSE_LEARN_OPTION_TEST_ANSWER_ACTIVITY_SPLASH_BOOL = "CourseLearnOptionTestAnswerActivityFowwardBool";

	// ============= End: Keys passed from CourseLearnOptionTestAnswerFragment =============
	
	public static final String COURSE_LEARN_TRANSCRIPT_ACTIVITY_CONTENT_STRING = "CourseLearnTranscriptActivityContentString";
}
