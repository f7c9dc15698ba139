/*
 * Fetches a course plan from the backend and reports which units or sections are hidden, along
 * with per-unit plan details at the lesson level. Each request sets request_type and stores its
 * URL through setUrl. It may replay a cached response from ACache, then issues a GET whose body
 * goes through handleResponse. handleResponse parses the body by request_type into the shared
 * mIndexs set and mPlanned map, and handleSucceed hands both to the IPlanCallback. Because a
 * cached reply calls handleSucceed before the network request runs, a listener can be told of
 * success twice for one request.
 */
package com.syrarel.umooc.course.loader;

import android.content.Context;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.syrarel.umooc.loader.BaseLoader;
import com.syrarel.umooc.model.plan.UnitPlan;
import com.syrarel.umooc.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.afinal.simplecache.ACache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanLoader extends BaseLoader {

	/**
	 * Values of request_type that select how handleResponse parses a body.
	 */
	private final int LESSON = 1;
	private final int ACTIVITY = 2;
	private final int SECTION = 3;
	private IPlanCallback mIPlanCallback;
	private Set<Integer> mIndexs;
	private HashMap<Integer, UnitPlan> mPlanned;
	private UnitPlan plan;

	public PlanLoader(Context context) {
		super(context);
	}
	
	public void requestCourseLesson(int planType, int courseId, int sectionId) {
		request_type = LESSON;

		// The path order is course, plan type, section: courseId 5, planType 2 and sectionId 7
		// give ".../courses/coursePlan/5/2/7".
		final String url = String.format("%s/courses/coursePlan/%d/%d/%d",
				BACKEND_SERVICE_HOST, courseId, planType, sectionId);
		setUrl(url);
		responseCacheDataLesson();
		startGetRequest(url);
	}

	public void requestCourseActivity(int planType, int courseId,
                                      int sectionId, int unitId) {
		request_type = ACTIVITY;

		// Here the plan type comes after the section id: courseId 5, sectionId 7, planType 2 and
		// unitId 3 give ".../coursePlan/5/7/2/3".
		final String url = String.format("%s/courses/coursePlan/%d/%d/%d/%d",
				BACKEND_SERVICE_HOST, courseId, sectionId, planType, unitId);
		setUrl(url);
		responseCacheData();
		startGetRequest(url);
	}
	public void requestCourseActivity(int planType, int courseId,
			int sectionId, int unitId, int activityId) {
		request_type = SECTION;
	
		// Deepest level, with no cache replay; the plan type sits between the unit id and the
		// activity id.
		final String url = String.format("%s/courses/coursePlan/%d/%d/%d/%d/%d",
				BACKEND_SERVICE_HOST, courseId, sectionId, unitId, planType, activityId);
		setUrl(url);
		startGetRequest(url);
	}

	private void startGetRequest(String url) {
		// The body is routed through handleResponse, so an empty body or one that does not parse
		// ends in handleFail, just like a network error.
		HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {

			@Override
			public void onFailed(RequestException e) {
				handleFail();
			}

			@Override
			public void onSuccessed(RequestCall.ResponseResult responseResult) {
				try {
					if (handleResponse(responseResult.getData())) {
						handleSucceed();
					} else {
						handleFail();
					}
				} catch (IOException e) {
					e.printStackTrace();
					handleFail();
				}
			}
		});
	}

	@Override
	public boolean handleResponse(String response) {

		if (StringUtil.valid(response) == false) {
			return false;
		}
		switch (request_type) {
		case LESSON:
			try {
				JSONArray jsonArray = new JSONArray(response);
				// The raw array is cached under the request URL, so the next requestCourseLesson
				// for the same URL answers from the cache first.
				ACache.get(mContext).put(getUrl(), jsonArray);
				jsonArrayToHashSetLesson(jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			// 继续按 ACTIVITY 解析被隐藏的ID
		case ACTIVITY:
			try {
				JSONArray jsonArray = new JSONArray(response);
				// For LESSON this parses the same body a second time: jsonArrayToHashSet clears
				// mIndexs and refills it with the hidden ids, while mPlanned keeps the unit plans
				// built above.
				ACache.get(mContext).put(getUrl(), jsonArray);
				jsonArrayToHashSet(jsonArray);
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		case SECTION:
			try {
				JSONObject json=new JSONObject(response);
				plan=new UnitPlan();
				plan.isHide=json.getBoolean("isHide");
				
				mPlanned=new HashMap<Integer,UnitPlan>();
				// Only isHide is read, and the single plan is stored under the constant LESSON (1)
				// rather than a unit id. mIndexs stays as the last list request left it, and it is
				// null if no list request has run.
				mPlanned.put(LESSON,plan);
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		default:
			return true;
		}
	}

	private void responseCacheData() {
		try {
			// A missing or invalid cache entry returns quietly, and any exception while reading is
			// swallowed, so the network request still runs.
			if (!StringUtil.valid((ACache.get(mContext)
					.getAsString(getUrl())))) {
				return;
			}

			JSONArray jsonArray = ACache.get(mContext).getAsJSONArray(getUrl());
			jsonArrayToHashSet(jsonArray);
			handleSucceed();
		} catch (Exception e) {

		}
	}

	/**
	 * Keeps only hidden entries, taking unitID when present and otherwise sectionID. For example,
	 * [{isHide:true,unitID:3},{isHide:false,unitID:4},{isHide:true,sectionID:9}] yields {3, 9].
	 * Every entry needs isHide, or getBoolean throws.
	 */
	private void jsonArrayToHashSet(JSONArray jsonArray) throws JSONException {
		if (mIndexs == null) {
			mIndexs = new HashSet<Integer>();
		} 
		else {
			mIndexs.clear();
		}
		if (jsonArray == null || jsonArray.length() == 0) {
			return;
		}

		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject object = jsonArray.getJSONObject(i);			
			Boolean isHide = object.getBoolean("isHide");

			if (isHide) {
				if (object.has("unitID")) {
					mIndexs.add(object.getInt("unitID"));
				} else if (object.has("sectionID")) {
					mIndexs.add(object.getInt("sectionID"));
				}
			}
		}
	}
	
	private void responseCacheDataLesson() {
		try {
			if (!StringUtil.valid((ACache.get(mContext)
					.getAsString(getUrl())))) {
				return;
			}

			JSONArray jsonArray = ACache.get(mContext).getAsJSONArray(getUrl());
			jsonArrayToHashSetLesson(jsonArray);
			handleSucceed();
		} catch (Exception e) {

		}
	}
	private void jsonArrayToHashSetLesson(JSONArray jsonArray) throws JSONException {
		if (mIndexs == null) {
			mIndexs = new HashSet<Integer>();
		} else {
			mIndexs.clear();
		}
		// A new map is built each time, so callers holding the previous map keep the old plans.
		mPlanned = new HashMap<Integer, UnitPlan>();
		if (jsonArray == null || jsonArray.length() == 0) {
			return;
		}

		for (int i = 0; i < jsonArray.length(); i++) {
			UnitPlan plan = new UnitPlan();
			JSONObject object = jsonArray.getJSONObject(i);
			// The casts require unitID to be an integer, unitName a string and isHide a boolean in
			// the JSON; a missing key makes get throw JSONException.
			int unitID = (Integer) object.get("unitID");
			String unitName = (String) object.get("unitName");
			Boolean isHide = (Boolean) object.get("isHide");
			mPlanned.put(unitID, plan);
			plan.unitID = unitID;
			plan.unitName = unitName;
			plan.isHide = isHide;

			// Plan dates are read only when a state is present.
			if (object.has("state")) {
				plan.state = (String) object.get("state");

				if (object.has("planDate")) {
					JSONObject planDateJson = object.getJSONObject("planDate");
					long startDate = (Long) planDateJson.get("startDate");
					long endDate = (Long) planDateJson.get("endDate");
					String phase = (String) planDateJson.get("phase");
					plan.newPlanDate().startDate = startDate;
					plan.newPlanDate().endDate = endDate;
					plan.newPlanDate().phase = phase;

				}
			}
		}
	}


	@Override
	public void handleSucceed() {
		// Both success callbacks fire together for every request type, with mIndexs and mPlanned
		// as the last parse left them.
		if (mIPlanCallback != null) {
			mIPlanCallback.onRequestSuccessed(mIndexs);
			mIPlanCallback.onRequestSuccessedLesson(mPlanned);
		}

	}

	@Override
	public void handleCancel() {

	}

	@Override
	public void handleFail() {
		// Both failure callbacks receive the same err_msg.
		if (mIPlanCallback != null) {
			mIPlanCallback.onRequestFailed(err_msg);
			mIPlanCallback.onRequestFailedLesson(err_msg);
		}
	}

	@Override
	public void handleDestroy() {

	}

	public interface IPlanCallback {
		/**
		 * 返回被隐藏的ID
		 * 
		 * @param indexs
		 */
		void onRequestSuccessed(Set<Integer> indexs);

		/**
		 * 请求失败
		 * 
		 * @param response
		 */
		void onRequestFailed(String response);
		
		void onRequestSuccessedLesson(HashMap<Integer, UnitPlan> plans);

		void onRequestFailedLesson(String response);
	}

	public void setIPlanCallback(IPlanCallback iPlanCallback) {
		this.mIPlanCallback = iPlanCallback;
	}

}
