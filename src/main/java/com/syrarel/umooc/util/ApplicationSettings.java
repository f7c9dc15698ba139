/*
 * Names the SharedPreferences file and the keys under which user and application settings are
 * stored: account name, school, student number, font, wifi and sync switches, tutorial version and
 * timestamps. Values written under one key can only be read back with the identical string, so the
 * tutorial-version key, which embeds a version suffix, reads as unset whenever that suffix
 * changes.
 */
package com.syrarel.umooc.util;

/**
 * Only static fields; no instances are needed.
 */
public class ApplicationSettings {

	/**
	 * 用户的相关信息保存在SharedPreference
	 */
	public static final String SHARED_APPLICATION_PREFERNECE_NAME = "BankAppSharedPreference";
	
	/**
	 * 教程版本标记
	 */
	public static final String SHARED_APPLICATION_PREFERNECE_KEY_TUTORIAL_VERSION = "BankAppSharedPreferenceKeyTurorialVersion2.0.3";

	/**
	 * 班期测验首次提醒标记
	 */
	public static final String SHARED_APPLICATION_PREFERNECE_CLASSTEST_FIRSTREMIND = "BankAppSharedPreferenceClassTestFirstRemind";
	
	/**
	 * 用户名
	 */
	public static final String SHARED_APPLICATION_PREFERNECE_KEY_ACCOUNT_USER_NAME = "BankAppSharedPreferenceKeyAccountUserName";

	/**
	 * 字体
	 */
	public static final String SHARED_APPLICATION_PREFERNECE_KEY_SETTING_FONT = "BankAppSharedPreferenceKeySettingFont";

	/**
	 * wifi
	 */
	public static final String SHARED_APPLICATION_PREFERNECE_KEY_SETTING_WIFI = "BankAppSharedPreferenceKeySettingWifi";

	/**
	 * 上次同步记录时间
	 */
	public static final String SHARED_USER_PREFERNECE_KEY_COURSE_SYNC_DATE = "BankAppSharedPreferenceKeySettingSyncDate";

	/**
	 * Not final, so code can reassign it at run time; until then it holds the same name as
	 * SHARED_APPLICATION_PREFERNECE_NAME, so user-scoped and application-scoped keys land in one
	 * preference file.
	 */
	public static String SHARED_USER_PREFERNECE_NAME = "BankAppSharedPreference";

	/**
	 * 用户所在学校
	 */
	public static final String SHARED_APPLICATION_PREFERNECE_KEY_USER_SCHOOL = "BankAppSharedPreferenceKeySchool";
	
	/**
	 * 学生的学号
	 */
	public static final String SHARED_APPLICATION_PREFERNECE_KEY_USER_STU_NUMBER = "BankAppSharedPreferenceKeyStuNumber";
	
	
	/**
	 * 用户正在学习的课程
	 */
	public static final String SHARED_USER_PREFERNECE_KEY_COURSE_LEARNING = "BankAppSharedPreferenceKeyCourseLearning";
	
	/**
	 * 网络开关
	 */
	public static final String AUTO_SYNC_ON_WIFI = "AUTO_SYNC_ON_WIFI";
	
	/**
	 * 我的收藏上次请求时间
	 */
	public static final String SHARED_USER_PREFERNECE_KEY_MY_STORE_TIMESTAMP = "BankAppSharedPreferenceKeyMyStoreTimestamp";
}
