/*
 * Holds the signed-in account for the app. It loads the account from the ACache entry "user" when
 * constructed and writes it back there after each change. performLogin records the typed name and
 * password, then login posts them to the backend. On success, login replaces the account with the
 * parsed response, hands it to Session, sends a broadcast to LogService and saves the user through
 * UserLoader. updateUserInfo and updatePassword change the in-memory account and re-cache it only
 * when the server reports success, and cancel uses the three RequestCall fields to stop running
 * requests before resetting the account to its login name.
 */
package com.syrarel.umooc.manager;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.JsonRequestParams;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Session;
import com.syrarel.core.utils.ResourceUtils;
import com.mivatro.services.core.UserInfo;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.mivatro.services.core.Account;
import com.syrarel.umooc.service.LogService;
import com.syrarel.umooc.user.loader.UserLoader;
import com.syrarel.umooc.util.EncryptUtils;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.WebURLConstans;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.afinal.simplecache.ACache;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

    private Context mContext;
    /**
     * The constructor never leaves this null, and every getter except getUserId reads it without a
     * null check.
     */
    private Account mAccount;

    public interface AccountUpdateCallback {//用户信息更新的回调接口
        void onUpdateInfoSuccessed();

        void onUpdateInfoFailed(String message);

        void onUpdatePwdSuccessed();

        void onUpdatePwdFailed(String message);
    }

    /**
     * Within this class, only onLoginSucceed and onLoginFail are ever called.
     */
    public interface AccountManagerCallback {

        void onLoginSucceed();

        void onLoginFail(String msg);

        void onTagsFail(String msg);

        void onTagsSuccessed(Set<String> tags);
    }

    public AccountManager(Context ctx) {

        mContext = ctx;

        // Restores the account cached by an earlier run; the stored object must be an Account or
        // the cast throws ClassCastException.
        mAccount = (Account) ACache.get(mContext).getAsObject("user");

        if (mAccount == null) {

            mAccount = new Account();
        }
    }

    /**
     * Keeps only the login name, so token, password and user data are dropped, and the stripped
     * account replaces the cached copy.
     */
    public void performReset() //初始化登陆信息
    {
        String username = mAccount.getLoginName();
        mAccount = null;
        ACache.get(mContext).remove("user");
        mAccount = new Account();
        mAccount.setLoginName(username);
        ACache.get(mContext).put("user", mAccount);
    }

    /**
     * Kept so cancel can stop a login that is still executing.
     */
    private RequestCall loginRequestCall;

    /**
     * When isMD5 equals "1" the password is sent as given; any other value, null included, hashes
     * it with md5Encrypt first.
     */
    private void login(final String loginname, String password, String isMD5, final AccountManagerCallback callback) throws Exception { //登陆
        JsonRequestParams jsonRequestParams = new JsonRequestParams(String.format("%s/login", WebURLConstans.BACKEND_SERVICE_HOST));
        jsonRequestParams.putJsonValue("loginName", loginname).putJsonValue("password", "1".equals(isMD5) ? password : EncryptUtils.md5Encrypt(password));
        loginRequestCall = HttpUtils.postCall(jsonRequestParams);
        loginRequestCall.syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException exception) {
                LogUtil.err("errorMsg====" + exception);
                // Sets an empty alias and an empty tag set whenever the request itself fails.
                JPushInterface.setAliasAndTags(mContext, "", new HashSet<String>());
                if (callback != null){
                    String msg = null;
                    try {
                        // Code -1 skips reading the body; otherwise the "message" field of a JSON
                        // error body is used. Example: code 401 with a non-JSON body throws
                        // JSONException, and finally falls back to server_error. Code 500 with the
                        // same body leaves msg null.
                        if (exception.code != -1){
                            Object o = new JSONObject(exception.message).get("message");
                            if (o != null) {
                                msg = String.valueOf(o);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (msg == null && exception.code >= 400 && exception.code < 500){
                            msg = ResourceUtils.getString(LEIApplication.getInstance(), R.string.server_error);
                        }
                        // Runs in finally, so the callback hears of the failure even when the
                        // error body could not be parsed.
                        callback.onLoginFail(msg);
                    }
                }
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult responseResult) {
                if (responseResult.isSuccessful()){
                    try {
                        Account account = Account.parseJson(responseResult.getData());
                        // Carries over the password stored by performLogin, because the parsed
                        // account is built from the response alone.
                        account.setPassword(mAccount.getPassword());
                        // When the response has no valid login name, the name typed at login is
                        // used as the account's login name and as the user's login and user name.
                        if (!StringUtil.valid(account.getLoginName())) {
                            account.setLoginName(mAccount.getLoginName());
                            account.getUser().setLoginName(mAccount.getLoginName());
                            account.getUser().setUserName(mAccount.getLoginName());
                        }
                        mAccount = account;
                        Session.session().setAccount(mAccount);
                        ACache.get(mContext).put("user", mAccount);

                        Intent serviceIntent = new Intent(mContext, LogService.class);
                        serviceIntent.setAction("1");
                        mContext.sendBroadcast(serviceIntent);

                        // Saving the user can throw DbException, which is handled below.
                        new UserLoader(mContext).saveUser(mAccount.getUser());

                        if (callback != null) {
                            callback.onLoginSucceed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        JPushInterface.setAliasAndTags(mContext, "", new HashSet<String>());
                        if (callback != null){
                            callback.onLoginFail(null);
                        }
                    } catch (IOException e) {
                        JPushInterface.setAliasAndTags(mContext, "", new HashSet<String>());
                        e.printStackTrace();
                        if (callback != null){
                            callback.onLoginFail(null);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        if (callback != null){
                            callback.onLoginSucceed();
                        }
                    }
                } else if (callback != null) {
                    callback.onLoginFail(null);
                }
            }
        });
    }

    /**
     * The trimmed name and the raw password are stored before the request, because login reads
     * them back to restore the password and as a fallback name. Exceptions thrown while building
     * or sending the request are only printed, so the callback may then get no call at all.
     */
    public void performLogin(String loginName, String password, String devicetoken, String isMD5, AccountManagerCallback callback) { //使用用户登录
        if (mAccount == null) {
            mAccount = new Account();
        }
        mAccount.setLoginName(loginName.trim());
        mAccount.setPassword(password);
        try {
            // The name is sent here untrimmed, while the stored copy is trimmed.
            login(loginName, password, isMD5, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores null calls and calls that have already finished.
     */
    private void cancelRequestCall(RequestCall requestCall){
        if (requestCall != null && requestCall.isExecuting()){
            requestCall.cancel();
        }
    }

    /**
     * Stops whichever login, profile or password request is still running, then reduces the
     * account to its login name through performReset.
     */
    public void cancel() {
        cancelRequestCall(loginRequestCall);
        cancelRequestCall(updateRequestCall);
        cancelRequestCall(updatePwdRequestCall);
        performReset();
    }

    private RequestCall updateRequestCall;

    public void updateUserInfo(final HashMap<String, String> arg, final AccountUpdateCallback callback) {
        // A one-slot array lets the anonymous callback write the message; a slot left null falls
        // back to the generic failure text.
        final String[] mError = {null};
        JsonRequestParams jsonRequestParams = new JsonRequestParams(String.format("%s/auth/user?role=9", WebURLConstans.BACKEND_SERVICE_HOST));
        // Every entry of arg becomes a string field of the JSON body.
        jsonRequestParams.setData(new JSONObject(arg));
        updateRequestCall = HttpUtils.postCall(jsonRequestParams);
        updateRequestCall.syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException exception) {
                if (mError[0] == null){
                    mError[0] = ResourceUtils.getString(LEIApplication.getInstance(), R.string.hint_modify_personal_info_fail);
                }
                callback.onUpdateInfoFailed(mError[0]);
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult responseResult) {
                try {
                    JSONObject result = new JSONObject(responseResult.getData());

                    String status = JsonUtil.getString(result, "status");
                    String msg = JsonUtil.getString(result, "detail");
                    mError[0] = msg;
                    // status must equal "success"; any other status reports detail as the message,
                    // or the generic text when detail comes back null.
                    if (status.equals("success")) {
                        callback.onUpdateInfoSuccessed();
                    } else {
                        if (mError[0] == null){
                            mError[0] = ResourceUtils.getString(LEIApplication.getInstance(), R.string.hint_modify_personal_info_fail);
                        }
                        callback.onUpdateInfoFailed(mError[0]);
                        return;
                    }

                    // The sent fields are copied into the cached user only after the server
                    // confirms. Only the five keys below are mirrored; any other key is sent but
                    // not stored locally.
                    UserInfo userInfo = mAccount.getUser();
                    if (arg.containsKey("name")) {
                        userInfo.setName(arg.get("name"));
                    }
                    if (arg.containsKey("email")) {
                        userInfo.setEmail(arg.get("email"));
                    }
                    if (arg.containsKey("sex")) {
                        // sex arrives as a string and is stored as an int.
                        int sex = Integer.valueOf(arg.get("sex"));
                        userInfo.setSex(sex);
                    }
                    if (arg.containsKey("telephone")) {
                        userInfo.setTelphone(arg.get("telephone"));
                    }
                    if (arg.containsKey("studentID")) {
                        userInfo.setStudentID(arg.get("studentID"));
                    }

                    ACache.get(mContext).put("user", mAccount);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onUpdateInfoFailed(ResourceUtils.getString(LEIApplication.getInstance(), R.string.hint_modify_personal_info_fail));
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onUpdateInfoFailed(ResourceUtils.getString(LEIApplication.getInstance(), R.string.hint_modify_personal_info_fail));
                }

            }
        });
    }

    private RequestCall updatePwdRequestCall;

    public void updatePassword(int userId, final String oldPwd, final String newPwd, final AccountUpdateCallback callback) {
        try {
            // Both passwords are MD5-hashed and put in the URL path followed by the user id, e.g.
            // .../auth/updateUserPassword/<old hash>/<new hash>/42. If hashing fails, modify_fail
            // is reported and no request is made.
            updatePwdRequestCall = HttpUtils.getCall(String.format("%s/auth/updateUserPassword/%s/%s/%d", WebURLConstans.BACKEND_SERVICE_HOST, EncryptUtils.md5Encrypt(oldPwd), EncryptUtils.md5Encrypt(newPwd), userId));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onUpdatePwdFailed(ResourceUtils.getString(R.string.modify_fail));
            return;
        }
        updatePwdRequestCall.syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException exception) {
                callback.onUpdatePwdFailed(exception.message);
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult responseResult) {
                try {
                    JSONObject jsonObject = new JSONObject(responseResult.getData());
                    String result = JsonUtil.getString(jsonObject, "message");
                    // The reply's "message" field must equal "success". The new password is then
                    // stored as given, unhashed, so getPassWord returns it from then on.
                    if (result.equals("success")) {
                        mAccount.setPassword(newPwd);
                        ACache.get(mContext).put("user", mAccount);
                        callback.onUpdatePwdSuccessed();
                    } else {
                        // Replies that are not "success" and parse errors both go through
                        // onFailed, so the caller gets onUpdatePwdFailed with a message.
                        onFailed(new RequestException(200, ResourceUtils.getString(R.string.modify_fail)));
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


    public String getLoginName() {
        return mAccount.getLoginName();
    }

    public String getPassWord() {
        return mAccount.getPassword();
    }

    /**
     * Returns -1 when there is no account object.
     */
    public int getUserId() {
        return mAccount == null ? -1 : mAccount.getUserID();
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

    public int getSex() {
        return mAccount.getUser().getSex();
    }

    public UserInfo getUser() {
        return mAccount.getUser();
    }

    public Account getAccount() {
        return mAccount;
    }
}
