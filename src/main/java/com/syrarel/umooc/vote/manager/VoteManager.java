/*
 * Each request builds a fresh VoteLoader, gives it the current account's user id and the caller's
 * parameter map, and passes the loader's success or failure back to the caller's callback.
 * requestMyVote branches on the map's "type" entry: 1 fetches the vote list, 2 sends the JSON set
 * earlier through setVoteJsonString, and 3 fetches one vote's details. requestMyNotVote always
 * asks the loader for type 4. The caller's callback is kept in a field that is read only when the
 * loader answers, so a second call on the same manager redirects an earlier pending reply to the
 * newer callback.
 */
package com.syrarel.umooc.vote.manager;

import android.content.Context;

import com.syrarel.umooc.manager.AccountManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.vote.loader.VoteLoader;
import com.syrarel.umooc.vote.model.NotVote;
import com.syrarel.umooc.vote.model.VoteInfo;
import com.syrarel.umooc.vote.model.VoteList;

import java.util.Map;

public class VoteManager {// 投票管理类

	private Context mContext;
	private VoteManagerCallback mVoteManagerCallback;
	private NotVoteManagerCallback mNotVoteManagerCallback;
	private VoteLoader mVoteLoader;
	private final int REQUEST_VOTE_LIST_TYPE = 1;
	private final int REQUEST_VOTE_INFO_TYPE = 3;
	private final int SEND_MYVOTE_TYPE = 2;
	private final int REQUEST_NOTVOTE_LIST_TYPE = 4;
	/**
	 * Read only by the send branch, so it must be set before requestMyVote is called with type 2,
	 * or the loader gets whatever was stored last, or null.
	 */
	private String voteJsonString;

	public void setVoteJsonString(String jsonString) {
		this.voteJsonString = jsonString;
	}

	public VoteManager(Context context) {
		super();
		// Holding the application context keeps this manager from retaining an Activity.
		this.mContext = context.getApplicationContext();
	}

	public interface NotVoteManagerCallback {

		public void onNotVoteRequestSucceed(NotVote notVote);

		public void onVoteFail(String msg);

	}

	public interface VoteManagerCallback {

		public void onVoteRequestSucceed(VoteList MyVoteList);

		public void onVoteInfoRequestSucceed(VoteInfo myVoteInfo);

		public void onSendMyVoteSucceed(boolean success);

		public void onVoteFail(String msg);

	}

	public void requestMyNotVote(Map<String, Integer> map,
			NotVoteManagerCallback manaContextCallback) {
		// Stored before the loader starts, because the anonymous callback below reads this field
		// when the reply arrives.
		this.mNotVoteManagerCallback = manaContextCallback;
		this.mVoteLoader = new VoteLoader(mContext);
		AccountManager mAccountManager = ManagerFactory.managerFactory()
				.accountManager();
		// String concatenation turns the account's id into the text form the loader takes.
		mVoteLoader.setUserId("" + mAccountManager.getUserId());
		mVoteLoader.setMap(map);
		mVoteLoader
				.setNotVoteListLoaderCallback(new VoteLoader.NotVoteListLoaderCallback() {

					@Override
					public void onNotVoteListRequestSucceed(
							NotVote notVoteList) {
						mNotVoteManagerCallback
								.onNotVoteRequestSucceed(notVoteList);
					}

					@Override
					public void onNotVoteListRequestFail(String msg) {
						mNotVoteManagerCallback.onVoteFail(msg);
					}
				});
		mVoteLoader.requestVote(REQUEST_NOTVOTE_LIST_TYPE);
	}

	public void requestMyVote(Map<String, Integer> map,
			VoteManagerCallback voteManaContextCallback) {

		this.mVoteManagerCallback = voteManaContextCallback;
		this.mVoteLoader = new VoteLoader(mContext);
		AccountManager mAccountManager = ManagerFactory.managerFactory()
				.accountManager();
		mVoteLoader.setUserId("" + mAccountManager.getUserId());
		mVoteLoader.setMap(map);
		// The map value is unboxed, so a map without "type" throws a NullPointerException here; a
		// value other than 1, 2 or 3 matches no case, and nothing is requested or reported back.
		switch (map.get("type")) {

		// 拉取投票列表
		case REQUEST_VOTE_LIST_TYPE:
			mVoteLoader.setVoteListLoaderCallback(new VoteLoader.VoteListLoaderCallback() {
				@Override
				public void onVoteListRequestSucceed(VoteList voteList) {
					mVoteManagerCallback.onVoteRequestSucceed(voteList);
				}

				@Override
				public void onVoteListRequestFail(String msg) {
					mVoteManagerCallback.onVoteFail(msg);
				}
			});
			// The loader gets the same constant that selected this case, so the map's type and the
			// request type agree.
			mVoteLoader.requestVote(REQUEST_VOTE_LIST_TYPE);
			break;

		// 发送投票
		case SEND_MYVOTE_TYPE:
			// The JSON must reach the loader before sendVote, which is the only call here that
			// does not pass a request type.
			mVoteLoader.setJsonString(voteJsonString);
			mVoteLoader.setVoteLoaderCallback(new VoteLoader.VoteLoaderCallback() {

				@Override
				public void onSendMyVoteSucceed(boolean success) {
					mVoteManagerCallback.onSendMyVoteSucceed(success);

				}

				@Override
				public void onSendMyVoteFail(String msg) {
					mVoteManagerCallback.onVoteFail(msg);
				}
			});
			mVoteLoader.sendVote();
			break;

		// 拉取具体投票信息
		case REQUEST_VOTE_INFO_TYPE:
			mVoteLoader
					.setVoteInfoLoaderCallback(new VoteLoader.VoteInfoLoaderCallback() {

						@Override
						public void onVoteInfoRequestSucceed(VoteInfo voteInfo) {
							mVoteManagerCallback
									.onVoteInfoRequestSucceed(voteInfo);
						}

						@Override
						public void onVoteInfoRequestFail(String msg) {
							mVoteManagerCallback.onVoteFail(msg);
						}
					});
			mVoteLoader.requestVote(REQUEST_VOTE_INFO_TYPE);
			break;
		}
	}

}
