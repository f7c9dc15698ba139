/*
 * Holds string constants that name application events: course, download, login, registration,
 * settings, messaging, scanning, note, role-play, advertisement and spoken-work actions. Callers
 * pass or compare these strings, so changing a value changes the identifier every user of that
 * constant sends or matches. Question-store events sit in their own nested class.
 */
package com.syrarel.umooc.util;

/**
 * Only static constants; there is no instance state and nothing to construct.
 */
public class ApplicationEvents {
	/**
	 * 课程相关事件
	 */
	public static final String COURSE_DETAIL = "COURSE_DETAIL";
	/**
	 * The value matches the constant name, as with most entries here; the exceptions are the
	 * entries whose names carry a prefix.
	 */
	public static final String CHANGE_PASSWORD = "CHANGE_PASSWORD";

	/**
	 * DOWNLOAD_COURSE_SUCCESS and DOWNLOAD_COURSE_FAIL form the two outcome identifiers of one
	 * course download, separate from DOWNLOAD_BEGIN, which marks its start.
	 */
	public static final String DOWNLOAD_COURSE_SUCCESS = "DOWNLOAD_COURSE_SUCCESS";
	/**
	 * The name carries the APPLICATION_EVENT_ID_ prefix but the value does not, so code matching
	 * on the string must use "COURSE_OPEN", not the constant's name.
	 */
	public static final String APPLICATION_EVENT_ID_COURSE_OPEN ="COURSE_OPEN";

	/**
	 * Failure counterpart of DOWNLOAD_COURSE_SUCCESS; callers are expected to report exactly one
	 * of the two per download.
	 */
	public static final String DOWNLOAD_COURSE_FAIL = "DOWNLOAD_COURSE_FAIL";

	/**
	 * 开始下载课程
	 */
	public static final String APPLICATION_EVENT_ID_DOWNLOAD_BEGIN = "DOWNLOAD_BEGIN";

	/**
	 * 用户登录失败
	 */
	public static final String LOGIN_FAIL = "LOGIN_FAIL";

	/**
	 * 用户登录成功
	 */
	public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
	/**
	 * 忘记密码
	 */
	public final static String FORGET_PASSWORD = "FORGET_PASSWORD";
	/**
	 * 注册
	 */
	public static final String REGISTER = "REGISTER";

	/**
	 * The value drops the UMENG_ prefix of the name, so the identifier recorded is
	 * "COURSE_PARSE_EXCEPTION".
	 */
	public static final String UMENG_COURSE_PARSE_EXCEPTION = "COURSE_PARSE_EXCEPTION";
	
	/**
	 * 同步学习记录
	 */
	public final static String CLICK_SYNC_STUDY_RECORD = "CLICK_SYNC_STUDY_RECORD";
	/**
	 * 写笔记
	 */
	public static final String APPLICATION_EVENT_ID_ADD_NOTE = "ADD_NOTE";
	/**
	 * 角色扮演
	 */
	public static final String APPLICATION_EVENT_ID_COURSE_ROLE_PLAY = "COURSE_ROLE_PLAY";
	/**
	 * 角色扮演的录音
	 */
	public static final String APPLICATION_EVENT_ID_SPOKEN_WORK_RECORD = "SPOKEN_WORK_RECORD";
	/**
	 * 章节点击
	 */
	public static final String INTO_SECTION_LIST = "INTO_SECTION_LIST";
	/**
	 * 消息提醒
	 */
	public static final String MESSAGE_REMIND = "MESSAGE_REMIND";
	/**
	 * 点击消息图标
	 */
	public static final String CLICK_MESSAGE = "CLICK_MESSAGE";
	/**
	 * 点击扫一扫
	 */
	public static final String CLICK_CODE = "CLICK_CODE";
	/**
	 * 扫描二维码成功
	 */
	public static final String SCAN_CODE_SUCCESS = "SCAN_CODE_SUCCESS";
	/**
	 * 点击设置
	 */
	public static final String CLICK_SETTING = "CLICK_SETTING";
	/**
	 * 版本更新
	 */
	public static final String CHECK_UPDATE = "CHECK_UPDATE";
	/**
	 * 修改密码
	 */
	public static final String UPDATE_USER_PWD = "UPDATE_USER_PWD";
	/**
	 * 关于我们
	 */
	public static final String ABOUT_US = "ABOUT_US";
	/**
	 * 清除课程
	 */
	public static final String CLEAN_COURSE = "CLEAN_COURSE";
	/**
	 * 用户信息
	 */
	public static final String PERSON_INFO = "PERSON_INFO";
	/**
	 * 修改个人信息
	 */
	public static final String UPDATE_USERINFO = "UPDATE_USERINFO";
	
	/**
	 * 立即开启wifi
	 */
	public static final String OPEN_WIFI = "OPEN_WIFI";
	
	/**
	 * 用户使用练习
	 */
	public static final String UM_PROGRESS = "UM_PROGRESS";
	/**
	 * Nested static holder for question-store events, reached as
	 * ApplicationEvents.QuestionStoreEvent.ON_COLLECT_QUESTION; it keeps these identifiers apart
	 * from the top-level ones without changing their string values.
	 */
	public static final class QuestionStoreEvent {

		/**
		 * 收藏题目
		 */
		public static final String ON_COLLECT_QUESTION = "ON_COLLECT_QUESTION";

	}

	/**
	 * 一元秒购广告点击事件
	 */
	public static final String QQ_ADD_CLICK = "qqAdClick";

	/**
	 * 一元秒购广告显示事件
	 */
	public static final String QQ_ADD_SHOW = "qqAdShow";
	
	/**
	 * 用户请求从电脑上获取口语作业
	 */
	public static final String SPOKEN_WORK_FROM_PHONE = "SPOKEN_WORK_FROM_PHONE";

}
