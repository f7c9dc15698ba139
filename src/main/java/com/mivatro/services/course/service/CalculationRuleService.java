/*
 * Fetches a student's rating calculation rule for a course and reports it to a Handler: what 1
 * carries a CalculationRuleDTO and what 0 carries error text. Cached JSON, keyed by user and
 * course, is parsed and posted first. A network request is then sent regardless of the cache, and
 * a successful body overwrites the cache and is parsed again, so the handler may receive two what
 * 1 messages. requestUrl lets cancelRequest target the last request.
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
import com.mivatro.services.course.dto.CalculationRuleDTO;
import org.afinal.simplecache.ACache;

import java.io.IOException;

public class CalculationRuleService{


	/**
	 * Cache key; for example, user 7 and course 12 give "calculation_rule_userID=7_courseId=12".
	 */
	private String format = "calculation_rule_userID=%s_courseId=%s";
	private Context context;
	private String requestUrl;

	public void getCalculationRule(Context context, int userId, int courseId, final Handler handler) {
		// The context field must be set before haveCache, which reads it.
		this.context = context;
		requestUrl = String.format("%s/ratingStrategy/calculateByStudent?userId=%s&courseId=%s", GlobalConfig.host,userId,courseId);
		// cached data is delivered first, then refreshed from the network
		if (haveCache(userId,courseId)) {
					String cached = ACache.get(context).getAsString(String.format(format, userId, courseId));
					if (!TextUtils.isEmpty(cached)) {
						parser(handler, cached);
					}
		}
		// Drops any earlier request to the same URL before starting the new one.
		HttpUtils.cancelRequestCall(requestUrl);
		final String cacheKey = String.format(format, userId, courseId);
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
				// An unsuccessful response sends nothing to the handler.
				if (data.isSuccessful()) {
					try {
						String body = data.getData();
						ACache.get(context).put(cacheKey, body);
						parser(handler, body);
					} catch (IOException e) {
						e.printStackTrace();
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = e.getMessage();
						handler.sendMessage(msg);
					}
				}
			}
		});
	}

	private boolean haveCache(int userId, int courseId) {
		return ACache.get(context).haveCache(String.format(format, userId, courseId));
	}

	/**
	 * A body that fastjson cannot parse becomes a what 0 message instead of an exception.
	 */
	private void parser(final Handler handler, String data) {
		CalculationRuleDTO calculationRule;
		try {
			calculationRule = JSONObject.parseObject(data, CalculationRuleDTO.class);
		} catch (Exception e) {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
			return;
		}
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = calculationRule;
		handler.sendMessage(msg);
	}

	/**
	 * Before getCalculationRule has run, requestUrl is still null.
	 */
	public void cancelRequest() {
		HttpUtils.cancelRequestCall(requestUrl);
	}
}
