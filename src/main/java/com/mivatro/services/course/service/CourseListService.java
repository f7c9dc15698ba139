/*
 * Loads the course list for a user and posts it to a Handler as what 1 with a CourseListDTO, or
 * what 0 with error text. getCourseList stores the handler, user id and context in fields that the
 * private helpers read, so it must run before them. With isGetNet false, a non-empty gzip cache
 * entry is served and no request is made. Otherwise the list is fetched from the network, then
 * compressed, cached and parsed.
 */
package com.mivatro.services.course.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.mivatro.services.GlobalConfig;
import com.mivatro.services.course.dto.CourseListDTO;
import org.afinal.simplecache.ACache;
import com.mivatro.services.utils.GZipUtils;
import com.syrarel.umooc.util.StringUtil;

import java.io.IOException;

public class CourseListService{
	/**
	 * Cache key per user; for example, user 42 gives "course_select_list_userID=42".
	 */
	private String format = "course_select_list_userID=%s";
	private Context mContext;
	private String mUserId;
	private Handler handler;
	private String requestUrl;

	public void getCourseList(final Context context, int userId,boolean isGetNet, Handler handler) {
		this.handler = handler;
		mUserId = String.valueOf(userId);
		this.mContext = context;
		// A missing or empty cache entry falls through to the network, as does isGetNet true.
		if (!isGetNet) {
			if (haveCache(mUserId)) {
				String cached = getCourseFromCache();
				if (!TextUtils.isEmpty(cached)) {
					parseData(cached);
					return;
				}
			}
		}
		getCourseFromNet();
	}

	private boolean haveCache(String userId) {
		return ACache.get(mContext).haveCache(String.format(format, userId));
	}

	private void getCourseFromNet(){
		requestUrl = String.format("%s/courses/classCourse/%s", GlobalConfig.host,mUserId);
		// Drops any earlier request to the same URL first.
		HttpUtils.cancelRequestCall(requestUrl);
		HttpUtils.getCall(requestUrl).syncExecute(new RequestCall.RequestCallback(){

			@Override
			public void onFailed(RequestException e) {
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = e.message;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccessed(RequestCall.ResponseResult data) {
				if (data.isSuccessful()) {
					try {
						// the response is cached gzip-compressed
						byte[] result = GZipUtils.compress(data.getData());
						ACache.get(mContext).put(String.format(format, mUserId), result);
						parseData(data.getData());
					} catch (IOException e) {
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = e.getMessage();
						handler.sendMessage(msg);
					}
				} else {
					// A non-successful response is reported with the response's own error message.
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = data.getErrorMsg();
					handler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Unlike CalculationRuleService, parse exceptions are not caught here and propagate to the
	 * caller.
	 */
	private void parseData(String data){
		CourseListDTO courseListDTO = JSONObject.parseObject(data,CourseListDTO.class);
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = courseListDTO;
		handler.sendMessage(msg);
	}

	/**
	 * Any failure, such as a missing entry, bad gzip data or an invalid result, yields "", which
	 * makes getCourseList fetch from the network instead.
	 */
	private String getCourseFromCache() {
		byte[] buf = ACache.get(mContext).getAsBinary(String.format(format, mUserId));
		try {
			buf = GZipUtils.uncompress(buf);
			String data = new String(buf, "UTF-8");
			if (!StringUtil.valid(data)) {
				return "";
			}
			return data;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * requestUrl is set only in getCourseFromNet, so it is null if only the cache has been used.
	 */
	public void cancelRequest() {
		HttpUtils.cancelRequestCall(requestUrl);
	}
}
