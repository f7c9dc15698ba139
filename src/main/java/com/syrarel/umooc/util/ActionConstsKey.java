/*
 * Holds integer action codes for uploading timings of login, page loading, homework submission and
 * topic publishing, plus one string tag for page resource errors.
 */
package com.syrarel.umooc.util;

public class ActionConstsKey {
    /**
     * 上传登录耗时
     */
	public static final int LOG_ACTION_LOGINLOG_INT = 1;
	/**
	 * 上传页面加载耗时
	 */
	public static final int LOG_ACTION_CONTENTDETAIL_INF = 28;
	/**
	 * 上传作业上传耗时
	 */
	public static final int LOG_ACTION_SUBMITWORK_INF = 38;
	/**
	 * 页面资源错误
	 */
	public static final String LESSON_RESOURCE_ERROR = "LESSON_RESOURCE_ERROR";
	/**
	 * 发布讨论
	 */
	public static final int LOG_ACTION_PUBLISHTOPIC_INT = 17;
}
