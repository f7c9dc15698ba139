/*
 * Logs a user in against GlobalConfig.host, stores the login name, password and token in the
 * "user_info" shared preferences, and keeps one Account in step with Session, the ACache entry
 * "user" and UserInfoDao. The constructor starts from the session's account. performLogin writes
 * the typed name and password into mAccount before login posts, because the success handler copies
 * them from mAccount into the parsed account. updateUserInfo and updatePassword patch the held
 * Account only after the server reports success, then rewrite the cache. Each request's
 * RequestCall is kept in a field so that cancel() can stop whichever of them is still executing.
 */
package com.mivatro.services.course.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.JsonRequestParams;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.mivatro.services.GlobalConfig;
import com.mivatro.services.R;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.services.core.UserInfo;
import com.mivatro.services.dao.UserInfoDao;
import org.afinal.simplecache.ACache;
import com.syrarel.umooc.util.EncryptUtils;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountService {
	/**
	 * The account that every getter reads; a successful login replaces it with the parsed server
	 * account.
	 */
	private Account mAccount;
	private Context mContext;

	/**
	 * Reuses the session's account so a new service sees an already logged-in user; otherwise an
	 * empty Account keeps later calls from starting on null.
	 */
	public AccountService(Context context) {
		mContext = context;
		mAccount = Session.session().getAccount();
		if (mAccount == null){
			mAccount = new Account();
		}
	}

	/**
	 * USER_INFO names the preferences file; the other three are keys inside it, written only by
	 * saveAccount.
	 */
	private static final String USER_NAME = "user_name";
	private static final String USER_PASSWORD = "user_password";
	private static final String USER_TOKEN = "user_token";
	private static final String USER_INFO = "user_info";

	/**
	 * Returns "" both when nothing is stored and when the context is null or a finishing Activity,
	 * so callers cannot tell these cases apart; the two getters below follow the same rule.
	 */
	public static String getUserName(Context context) {
		if (context == null) {
			return "";
		}
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return "";
			}
		}
		SharedPreferences settings = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		return settings.getString(USER_NAME, "");
	}

	public static String getUserPassword(Context context) {
		if (context == null) {
			return "";
		}
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return "";
			}
		}
		SharedPreferences settings = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		return settings.getString(USER_PASSWORD, "");
	}

	public static String getUserToken(Context context) {
		if (context == null) {
			return "";
		}
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return "";
			}
		}
		SharedPreferences settings = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		return settings.getString(USER_TOKEN, "");
	}

	/**
	 * onLoginFail gets -1 for parse errors and unsuccessful responses, otherwise the server's
	 * "code" or the HTTP code.
	 */
	public interface AccountManagerCallback {
		void onLoginSucceed();

		void onLoginFail(int code, String message);
	}

	/**
	 * A null argument leaves that stored value as it was instead of clearing it; apply() updates
	 * memory at once and writes to disk in the background.
	 */
	private void saveAccount(String loginName, String password, String token) {
		if (mContext == null) {
			return;
		}
		if (mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {
				return;
			}
		}
		SharedPreferences settings = mContext.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		if (loginName != null) {
			editor.putString(USER_NAME, loginName);
		}
		if (password != null) {
			editor.putString(USER_PASSWORD, password);
		}
		if (token != null) {
			editor.putString(USER_TOKEN, token);
		}
		editor.apply();
	}

	/**
	 * Kept so cancel() can stop a login still in flight.
	 */
	private RequestCall loginRequestCall;
	private void login(String loginName, String password, final String type, final AccountManagerCallback callback) throws Exception {
		JsonRequestParams params = new JsonRequestParams(String.format("%s/login", GlobalConfig.host));
		// unless type is "1", the password is sent as its MD5 hash
		params.putJsonValue("loginName", loginName).putJsonValue("password", !"1".equals(type)?EncryptUtils.md5Encrypt(password):password);
		loginRequestCall =HttpUtils.postCall(params);
		loginRequestCall.syncExecute(new RequestCall.RequestCallback() {
			@Override
			public void onSuccessed(RequestCall.ResponseResult data) {
				if (data.isSuccessful()) {
					try {
						Account account = Account.parseJson(data.getData());
						LogUtil.err("token received");
						// The password comes from mAccount, where performLogin put the value the
						// user typed, replacing whatever the parsed account holds.
						account.setPassword(mAccount.getPassword());
						// When the response has no valid login name, the typed one fills the
						// account's login name and the user's login and user names.
						if(!StringUtil.valid(account.getLoginName())){
							account.setLoginName(mAccount.getLoginName());
							account.getUser().setLoginName(mAccount.getLoginName());
							account.getUser().setUserName(mAccount.getLoginName());
						}
						// mAccount is replaced first so that preferences, Session, the cache and
						// the DAO all receive the same object; the success callback fires only
						// after all of them are written.
						mAccount = account;
						saveAccount(account.getLoginName(), account.getPassword(), account.getToken());
						Session.session().setAccount(mAccount);
						ACache.get(mContext).put("user", mAccount);
						new UserInfoDao(mContext).saveUser(mAccount.getUser());
						if (callback != null) {
							callback.onLoginSucceed();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (callback!=null){
							callback.onLoginFail(-1,null);
						}
					} catch (IOException e) {
						e.printStackTrace();
						if (callback!=null){
							callback.onLoginFail(-1,null);
						}
					}
				} else if (callback != null) {
					callback.onLoginFail(-1, null);
				}
			}

			@Override
			public void onFailed(RequestException e) {
				LogUtil.err("errorMsg===="+e);
				if (callback != null) {
					String errorMsg = null;
					int errorCode = -1;
					try {
						if(e.code != -1) {
							JSONObject object = new JSONObject(e.message);
							Object msg = object.get("message");
							errorCode = JsonUtil.getInt(object, "code");
							if (msg != null) {
								errorMsg = String.valueOf(msg);
							}
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
					}finally {
						if (errorMsg == null && e.code>=400 && e.code<500){
							errorMsg = ResourceUtils.getString(mContext,R.string.server_error);
						}
						if (errorCode == -1){
							errorCode = e.code;
						}
						callback.onLoginFail(errorCode, errorMsg);
					}
				}
			}
		});
	}

	/**
	 * worknumber must be non-null, because trim() runs outside the try; an exception thrown by
	 * login is only printed, and this catch block does not notify the callback.
	 */
	public void performLogin(String worknumber, String password, String type, final AccountManagerCallback callback) {
		if (mAccount == null) {
			mAccount = new Account();
		}
		mAccount.setLoginName(worknumber.trim());
		mAccount.setPassword(password);
		try {
			login(worknumber, password, type, callback);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignores calls that were never created or have already finished.
	 */
	private void cancelRequestCall(RequestCall requestCall){
		if (requestCall != null && requestCall.isExecuting()) {
			requestCall.cancel();
		}
	}

	/**
	 * Covers all three request kinds this service issues.
	 */
	public void cancel() {
		cancelRequestCall(loginRequestCall);
		cancelRequestCall(updateRequestCall);
		cancelRequestCall(updatePwdRequestCall);
	}


	private RequestCall updateRequestCall;
	/**
	 * The map is posted as the JSON body; mError is a one-element array so that the anonymous
	 * callback can assign the server's detail text.
	 */
	public void updateUserInfo(final HashMap<String, String> map, final AccountUpdateCallback callback) {
		final String[] mError = {null};
		JsonRequestParams params = new JsonRequestParams(String.format("%s/auth/user?role=9", GlobalConfig.host));
		params.setData(new JSONObject(map));
		updateRequestCall = HttpUtils.postCall(params);
		updateRequestCall.syncExecute(new RequestCall.RequestCallback() {
			@Override
			public void onSuccessed(RequestCall.ResponseResult data){
				try {
					JSONObject object = new JSONObject(data.getData());
					String status = JsonUtil.getString(object, "status");
					String detail = JsonUtil.getString(object, "detail");
					mError[0] = detail;
					// The callback runs before the local UserInfo is patched and cached; only the
					// keys present in map are copied.
					if (status.equals("success")) {
						callback.onUpdateInfoSuccessed();
						UserInfo userInfo = mAccount.getUser();
						if (map.containsKey("name"))
							userInfo.setName(map.get("name"));
						if (map.containsKey("email"))
							userInfo.setEmail(map.get("email"));
						if (map.containsKey("sex"))
							userInfo.setSex(Integer.valueOf(map.get("sex")));
						if (map.containsKey("telephone"))
							userInfo.setTelphone(map.get("telephone"));
						if (map.containsKey("studentID"))
							userInfo.setStudentID(map.get("studentID"));
						ACache.get(mContext).put("user", mAccount);
					} else {
						// The server's detail text is preferred, and the generic failure string is
						// used only when it is null.
						if (mError[0] == null) {
							mError[0] = ResourceUtils.getString(mContext, R.string.hint_modify_personal_info_fail);
						}
						callback.onUpdateInfoFailed(mError[0]);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onUpdateInfoFailed(ResourceUtils.getString(mContext, R.string.hint_modify_personal_info_fail));
				} catch (IOException e) {
					e.printStackTrace();
					callback.onUpdateInfoFailed(ResourceUtils.getString(mContext, R.string.hint_modify_personal_info_fail));
				}
			}

			@Override
			public void onFailed(RequestException e) {
				// mError is only set in onSuccessed, so here it normally falls back to the generic
				// failure string.
				if (mError[0] == null) {
					mError[0] = ResourceUtils.getString(mContext, R.string.hint_modify_personal_info_fail);
				}
				callback.onUpdateInfoFailed(mError[0]);
			}
		});
	}


	private RequestCall updatePwdRequestCall;
	/**
	 * Both passwords are MD5-hashed and placed in the URL path with userId; if building the call
	 * throws, modify_fail is reported and no request is sent.
	 */
	public void updatePassword(int userId, String oldPassword, final String newPassword, final AccountUpdateCallback callback) {
		try {
			updatePwdRequestCall=HttpUtils.getCall(String.format("%s/auth/updateUserPassword/%s/%s/%d",
					GlobalConfig.host,
					EncryptUtils.md5Encrypt(oldPassword),
					EncryptUtils.md5Encrypt(newPassword),
					userId));
		}catch (Exception e){
			e.printStackTrace();
			callback.onUpdatePwdFailed(ResourceUtils.getString(mContext,R.string.modify_fail));
			return;
		}

		updatePwdRequestCall.syncExecute(new RequestCall.RequestCallback() {

			@Override
			public void onFailed(RequestException e) {
				callback.onUpdatePwdFailed(e.message);
			}

			@Override
			public void onSuccessed(RequestCall.ResponseResult data) {
				try {
					JSONObject object = new JSONObject(data.getData());
					String msg = JsonUtil.getString(object, "message");
					// Success is signalled by "message" equal to "success"; the new password is
					// stored in mAccount and the "user" cache entry, but not in the shared
					// preferences.
					if (msg.equals("success")) {
						mAccount.setPassword(newPassword);
						ACache.get(mContext).put("user", mAccount);
						callback.onUpdatePwdSuccessed();
					}else {
						// Any other message is routed through onFailed with code 200, so every
						// failure reaches onUpdatePwdFailed as text.
						onFailed(new RequestException(200, ResourceUtils.getString(mContext,R.string.modify_fail)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					onFailed(new RequestException(200, e.getMessage()));
				} catch (IOException e) {
					e.printStackTrace();
					onFailed(new RequestException(200, e.getMessage()));
				}
			}
		});

	}

	public interface AccountUpdateCallback {
		void onUpdateInfoSuccessed();

		void onUpdateInfoFailed(String error);

		void onUpdatePwdSuccessed();

		void onUpdatePwdFailed(String error);
	}

	public String getLoginName() {
		return mAccount.getLoginName();
	}

	public String getPassWord() {
		return mAccount.getPassword();
	}
	/**
	 * Only this getter checks for null; the others rely on the constructor's non-null mAccount
	 * and, where used, on getUser() and getOrg() being non-null.
	 */
	public int getUserId() {
		if (mAccount == null){
			return -1;
		}
		return mAccount.getUserID();
	}

	public String getUserName() {
		return mAccount.getUser().getUserName();
	}

	public int getOrgID() {
		return mAccount.getOrg().getId();
	}

	public String getToken() {
		return mAccount.getToken();
	}

	public int getSex(){
		return mAccount.getUser().getSex();
	}

	public Account getAccount() {
		return mAccount;
	}

}
