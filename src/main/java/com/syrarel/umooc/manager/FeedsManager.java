/*
 * Sends user feedback and checks for a newer app version through two separate FeedsLoader
 * instances, each created on its first use and kept. Every call stores its callback in a field
 * that the loader callbacks read when a reply arrives, so a reply goes to the most recent caller.
 */
package com.syrarel.umooc.manager;

import android.content.Context;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.loader.FeedsLoader;
import com.syrarel.umooc.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedsManager {

	public interface FeedsFeedbackCallback {
		public void onFeedbackFail(String info);
		public void onFeedbackSucceed();
	}
	
	public interface FeedsUpgradeCallback {
		public void onUpgradeFail(String info);
		public void onUpgradeSucceed(int versionCode, String versionName, String versionUrl, String versionDesc);
	}
	
	private Context mContext;
	private FeedsFeedbackCallback mFeedsFeedbackCallback;
	private FeedsUpgradeCallback mFeedsUpgradeCallback;
	private FeedsLoader mFeedsFeedbackLoader;
	private FeedsLoader mFeedsUpgradeLoader;
	
	public FeedsManager(Context context){
		mContext = context;
	}
	
	public void requestFeedback(String fb,
			final FeedsFeedbackCallback feedbackCallback){
		mFeedsFeedbackCallback = feedbackCallback;
		// The token and user id are taken from the session only when this loader is first built;
		// later calls keep those values even if the account changes.
		if(mFeedsFeedbackLoader == null){
			mFeedsFeedbackLoader = new FeedsLoader(mContext);
			
			Account account = Session.session().getAccount();
			mFeedsFeedbackLoader.setToken(account.getToken());
			mFeedsFeedbackLoader.setUserId(account.getUserID() + "");
			
			FeedsLoader.FeedsLoaderCallback feedsLoaderCallback = new FeedsLoader.FeedsLoaderCallback() {
				@Override
				public void onFeedbackSucceed() {
					if(mFeedsFeedbackCallback != null){
						mFeedsFeedbackCallback.onFeedbackSucceed();
					}
				}
				@Override
				public void onFeedbackFail(String info) {
					if(mFeedsFeedbackCallback != null){
						mFeedsFeedbackCallback.onFeedbackFail(info);
					}
				}
				@Override
				public void onUpgradeSucceed(JSONObject jsonObject) {
					
				}
				@Override
				public void onUpgradeFail(String info) {
					
				}
			};
			mFeedsFeedbackLoader.setFeedsLoaderCallback(feedsLoaderCallback);
		}
		
		// A JSONException raised while sending is only printed, so the caller's callback gets
		// neither success nor failure.
		try {
			mFeedsFeedbackLoader.requestFeedback(fb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server for the latest version (feeds/checkupdate). The loader is built on the first
	 * call; each call's callback receives the result.
	 */
	public void requestUpgrade(final FeedsUpgradeCallback upgradeCallback){
		mFeedsUpgradeCallback = upgradeCallback;
		if(mFeedsUpgradeLoader == null){
			// Unlike the feedback loader, this one gets no token or user id here.
			mFeedsUpgradeLoader = new FeedsLoader(mContext);
			mFeedsUpgradeLoader.setFeedsLoaderCallback(new FeedsLoader.FeedsLoaderCallback() {
				@Override
				public void onFeedbackSucceed() {
				}
				@Override
				public void onFeedbackFail(String info) {
				}
				@Override
				public void onUpgradeSucceed(JSONObject jsonObject) {
					if(mFeedsUpgradeCallback != null){
						// Unpacks versionCode, versionName, url and desc from the reply through
						// JsonUtil.
						mFeedsUpgradeCallback.onUpgradeSucceed(JsonUtil.getInt(jsonObject, "versionCode"),
								JsonUtil.getString(jsonObject, "versionName"), JsonUtil.getString(jsonObject, "url"),
								JsonUtil.getString(jsonObject, "desc"));
					}
				}
				@Override
				public void onUpgradeFail(String info) {
					if(mFeedsUpgradeCallback != null){
						mFeedsUpgradeCallback.onUpgradeFail(info);
					}
				}
			});
		}
		mFeedsUpgradeLoader.requestUpgrade();
	}
	
}
