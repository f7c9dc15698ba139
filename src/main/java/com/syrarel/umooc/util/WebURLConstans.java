/*
 * Central place for the backend's base hosts, page addresses and the factory for the storage
 * upload manager. Each host comes from a JVM system property with a built-in default, read once
 * when the class loads. Each page address is then its host plus a fixed path, so changing a
 * property after the class has loaded changes none of them.
 */
package com.syrarel.umooc.util;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

public class WebURLConstans {

	/**
	 * Read from the system property backend.host; the two hosts below use backend.host.course and
	 * backend.host.new in the same way.
	 */
	public static final String BACKEND_SERVICE_HOST = System.getProperty("backend.host", "https://apps.courseware.example/");

	public static final String BACKEND_SERVICE_HOST_COURSE = System.getProperty("backend.host.course", "https://api.courseware.example/");

	public static final String BACKEND_SERVICE_HOST_NEW = System.getProperty("backend.host.new", "https://courseapi.courseware.example/");

	public static final String FEATURE_USE_DESC = "http://help.courseware.example/?p=2541";// 功能使用说明

	/**
	 * Built from BACKEND_SERVICE_HOST during class initialisation, so the property must be set
	 * before this class is first used.
	 */
	public static final String RECOURSE_STU = BACKEND_SERVICE_HOST
			+ "/static/view/pagestu/resource.html";// 学生端资源地址
	public static final String RECOURSE_TEA = BACKEND_SERVICE_HOST
			+ "/static/view/pages/resource.html";// 教师端资源地址

	public static final String FORGETPWD = BACKEND_SERVICE_HOST
			+ "/views/jsp/resetpassword/resetpassbyphone.jsp";// 忘记密码，重置密码

	public static final String REGISTER = BACKEND_SERVICE_HOST
			+ "/static/view/accountstu/register.html";// 学生注册地址

	public static final String REGISTER_TEA = BACKEND_SERVICE_HOST
			+ "/static/view/accounttea/register.html";// 教师注册地址

	public static final String CREAT_CLASS = BACKEND_SERVICE_HOST
			+ "/static/view/accounttea/create-class.html";// 教师创建班级地址

	/**
	 * Ends in id= so that callers append the homework id; the two student homework addresses below
	 * work the same way.
	 */
	public static final String HOMEWORK_INFO_TEA = BACKEND_SERVICE_HOST
			+ "/static/view/pages/hw-status.html?id=";// 老师端查看作业详情

	public static final String HOMEWORK_TEST_INFO_STU = BACKEND_SERVICE_HOST
			+ "/static/view/pagestu/hw-info-test.html?id=";// 学生端问答、判断、单选或多选作业

	public static final String HOMEWORK_PROGRAM_INFO_STU = BACKEND_SERVICE_HOST
			+ "/static/view/pagestu/hw-info-program.html?id=";// 学生端编程作业

	/**
	 * Ends in token= so that callers append a token value; JOIN_CLASS below does the same.
	 */
	public static final String ACTIVITY = BACKEND_SERVICE_HOST
			+ "/views/jsp/activeCard.jsp?isMobile=true&token=";

	public static final String JOIN_CLASS = BACKEND_SERVICE_HOST
			+ "/views/jsp/joinClass.jsp?isMobile=true&token=";// 加入班级

	public static final String UPDATE_NOTIFY = "http://help.courseware.example/?p=2587";// 版本更新说明

	/**
	 * The storage service's upload manager: its own hosts, unless the system property
	 * backend.upload.host names another (host:port, plain http, form uploads), as runs and tests do.
	 */
	public static UploadManager newUploadManager() {
		// With no property set, the storage library's own default configuration is used.
		String host = System.getProperty("backend.upload.host");
		if (host == null) {
			return new UploadManager();
		}
		// A one-element host list sends every upload to that host. A putThreshhold of
		// Integer.MAX_VALUE means no file is large enough to be split into chunks.
		return new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{host}))
				.useHttps(false).putThreshhold(Integer.MAX_VALUE).build());
	}
}
