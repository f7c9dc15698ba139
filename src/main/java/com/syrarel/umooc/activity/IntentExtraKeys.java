/*
 * Holds shared string constants: action names, plus keys for extras passed between activities in
 * intents. Sender and receiver match these keys as exact strings, so both sides must use the same
 * constant.
 */
package com.syrarel.umooc.activity;

public class IntentExtraKeys {


    public static final String ACTION_MY_STORE_COURSES_UPDATE = "com.syrarel.umooc.action.mystorecourseupdate";


    public static final String PAY_ACTIVITY_URL_STRING = "PayActivityUrlString";

    public static final String COURSE_LEARN_IMAGE_ACTIVITY_IMAGE_STRING = "CourseLearnImageActivityImageString";

    public static final String COURSE_LEARN_TRANSCRIPT_ACTIVITY_CONTENT_STRING = "CourseLearnTranscriptActivityContentString";


    public static final String COMMENT_COMPOSE_ACTIVITY_COMMENT_OBJECT = "CommentComposeActivityCommentObject";


    /**
     * These four keys together locate a position within a course, from lesson through section down
     * to page and item, each carried as an int extra.
     */
    public static final String GENERIC_ACTIVITY_COURSE_LESSON_POSITION_INT = "GenericActivityCourseLessonPositionInt";
    public static final String GENERIC_ACTIVITY_COURSE_LESSON_SECTION_POSITION_INT = "GenericActivityCourseLessonSectionPositionInt";
    public static final String GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT = "GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT";
    public static final String GENERIC_ACTIVITY_COURSE_LESSON_SECTION_ITEM_POSITION_INT = "GenericActivityCourseLessonSectionItemPositionInt";

    public static final String ACTION_SYNC_COURSE = "com.syrarel.umooc.action.sync_course";
}
