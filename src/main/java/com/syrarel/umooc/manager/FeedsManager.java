package com.syrarel.umooc.manager;

import android.content.Context;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.loader.FeedsLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedsManager {

	public interface FeedsFeedbackCallback {
		public void onFeedbackFail(String info);
		public void onFeedbackSucceed();
	}
	
	public interface FeedsUpgradeCallback {
		public void onUpgradeFail(String info);
		public void onUpgradeSucceed(JSONObject jsonObject);
	}
	
	private Context mContext;
	private FeedsFeedbackCallback mFeedsFeedbackCallback;
	private FeedsUpgradeCallback mFeedsUpgradeCallback;
	private FeedsLoader mFeedsFeedbackLoader;
	private FeedsLoader mFeedsUpgradeLoader;
	
	public FeedsManager(Context context){
		mContext = context;
	}
	
	/**
	 * The loader is built on the first call only, so the token and user id come from the session
	 * at that time and are reused on later calls. The listener reads mFeedsFeedbackCallback, so
	 * each call's callback receives the result.
	 */
	public void requestFeedback(String fb,
			final FeedsFeedbackCallback feedbackCallback){
		mFeedsFeedbackCallback = feedbackCallback;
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
		
		// A JSONException while building the request is only logged. Neither callback is invoked.
		try {
			mFeedsFeedbackLoader.requestFeedback(fb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
