/*
 * Drives account-related HTTP calls against the backend: login, fetching push tags, updating
 * profile data, changing the password and fetching the user's organization. Each request method
 * sets the shared request_type, URL and body, then calls one of BaseLoader's execute methods.
 * handleResponse parses the reply according to the current request_type, and handleSucceed and
 * handleFail branch on the same value to call the matching callback method. Because request_type,
 * mError and mTags live on the instance, each new request overwrites the state the previous one
 * relied on. A successful login also writes the account into ACache, saves the user through
 * UserLoader and broadcasts to LogService.
 */
package com.syrarel.umooc.loader;

import android.content.Context;
import android.content.Intent;

import com.mivatro.services.core.UserInfo;
import com.syrarel.umooc.manager.ManagerFactory;
import com.mivatro.services.core.Account;
import com.syrarel.umooc.service.LogService;
import com.syrarel.umooc.user.loader.UserLoader;
import com.syrarel.umooc.util.EncryptUtils;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.StringUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.afinal.simplecache.ACache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoader extends BaseLoader {
    private static final String ACCOUNT_LOGIN_REQUEST_FORMAT = "%s/login";
    /**
     * The second placeholder is filled with mUserID, so setUserID has to be called before
     * requestTags.
     */
    private static final String ACCOUNT_TAGS_REQUEST_FORMAT = "%s/apns/tags/%s?role=9";
    private static final String ACCOUNT_INFO_UDPATE_REQUEST_FORMAT = "%s/auth/user?role=9";
    /**
     * Path segments are the old password's MD5, the new password's MD5 and the integer user id, in
     * that order.
     */
    private static final String ACCOUNT_PWD_UDPATE_REQUEST_FORMAT = "%s/auth/updateUserPassword/%s/%s/%d";
    private static final String UPDATE_USER_ORG_URL = "%s/user/getOrgan/%s";
    /**
     * Request type codes stored in request_type; handleResponse, handleSucceed and handleFail all
     * branch on them, so each value must stay distinct.
     */
    private static final int ACCOUNT_LOADER_REQUEST_TYPE_LOGIN = 0;
    private static final int ACCOUNT_LOADER_REQUEST_TYPE_TAGS = 1;
    private static final int ACCOUNT_LOADER_REQUEST_TYPE_INFO_UDPATE = 2;
    private static final int ACCOUNT_LOADER_REQUEST_TYPE_PWD_UDPATE = 3;
    private static final int UPDATE_USER_ORG_TAG = 4;
    /**
     * When this is null, handleResponse skips parsing for every type except the organization
     * request, and handleSucceed and handleFail return at once.
     */
    private AccountLoaderCallback mAccountLoaderCallback;
    private AccUpdateOrgCallback accUpdateOrgCallback;
    /**
     * The account passed to requestLogin; the login reply's user id, token and organization are
     * written back into this same object.
     */
    private Account mAccount;
    /**
     * Cleared by requestLogin and updateUserInfo. A profile update stores the server's "detail"
     * text here so the failure callbacks can report it.
     */
    private String mError;
    /**
     * Accumulates push tags across tags requests until handleDestroy nulls it. Being a
     * LinkedHashSet, it drops duplicates and keeps arrival order.
     */
    private LinkedHashSet<String> mTags;
    private int mUserID;
    /**
     * Filled from the organization reply and handed to accUpdateOrgCallback in handleSucceed.
     */
    private int orgId;
    private String orgName;


    public void setAccUpdateOrgCallback(AccUpdateOrgCallback accUpdateOrgCallback) {
        this.accUpdateOrgCallback = accUpdateOrgCallback;
    }

    public AccountLoader(Context context) {
        super(context);
    }

    public void setAccountLoaderCallback(AccountLoaderCallback callback) {
        mAccountLoaderCallback = callback;
    }

    /**
     * isMD5 must be non-null, because equals is called on it. A value of "1" means the stored
     * password is already a hex MD5 and is sent unchanged; any other value hashes it here.
     */
    public void requestLogin(Account account, String devicetoken, String isMD5)
            throws Exception {

        mAccount = account;
        request_type = ACCOUNT_LOADER_REQUEST_TYPE_LOGIN;
        mError = null;

        String url = String.format(ACCOUNT_LOGIN_REQUEST_FORMAT,
                BACKEND_SERVICE_HOST);

        setUrl(url);

        // The shared parameter map is reused or created, and cleared so no entries from an earlier
        // request carry over.
        if (pMap != null) {
            pMap.clear();
        } else {
            pMap = new HashMap<String, String>();
        }
        String passwordMD5 = null;
        if (isMD5.equals("1")) {
            passwordMD5 = mAccount.getPassword();
        } else {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(mAccount.getPassword().getBytes());
                byte[] messageDigest = md5.digest();

                StringBuffer hexString = new StringBuffer();
                // Each byte is masked with 0xFF to turn it into 0..255, then padded to two hex
                // digits. For example, byte -1 becomes 255, which gives "ff", and byte 10 gives
                // "a", padded to "0a". A 16-byte digest yields 32 characters.
                for (int i = 0; i < messageDigest.length; i++) {
                    String temp = Integer.toHexString(0xFF & messageDigest[i]);
                    if (temp.length() == 1) {
                        temp = "0" + temp;
                    }
                    hexString.append(temp);
                }

                passwordMD5 = hexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        // The POST body is a JSON object holding loginName and the hex password.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("loginName", mAccount.getLoginName());
        jsonObject.put("password", passwordMD5);
        String body = jsonObject.toString();

        executePost(body);
    }

    /**
     * mError is not reset here, so onTagsFail receives whatever error text the loader last held.
     */
    public void requestTags() {
        request_type = ACCOUNT_LOADER_REQUEST_TYPE_TAGS;
        setUrl(String.format(ACCOUNT_TAGS_REQUEST_FORMAT, BACKEND_SERVICE_HOST,
                mUserID + ""));

        executeGet();
    }

    /**
     * params must contain "sex", or equals throws. A value of "-1" is rewritten to "1" in the
     * caller's own map before it is sent.
     */
    public void updateUserInfo(HashMap<String, String> params) {
        request_type = ACCOUNT_LOADER_REQUEST_TYPE_INFO_UDPATE;
        mError = null;

        if (params.get("sex").equals("-1")) {
            params.put("sex", "1");
        }

        pMap = params;
        setUrl(String.format(ACCOUNT_INFO_UDPATE_REQUEST_FORMAT,
                BACKEND_SERVICE_HOST));

        // The role comes from the account held by the account manager, not from params.
        pMap.put(
                "role",
                ManagerFactory.managerFactory().accountManager().getAccount()
                        .getUser().getRole() + "");

        JSONObject jo = new JSONObject(pMap);
        // The map is dropped from the loader once its contents have been turned into the JSON
        // body.
        pMap = null;
        executePost(jo.toString());
    }

    /**
     * Both passwords are MD5-hashed through EncryptUtils and placed in the URL path, and the
     * account's token is attached. Any exception goes straight to handleFail, which reports mError
     * for this type.
     */
    public void updatePassword(Account account, String newpwd) {
        request_type = ACCOUNT_LOADER_REQUEST_TYPE_PWD_UDPATE;

        try {
            String oldpwd = EncryptUtils.md5Encrypt(account.getPassword());
            String newPwdMd5 = EncryptUtils.md5Encrypt(newpwd);

            setUrl(String.format(ACCOUNT_PWD_UDPATE_REQUEST_FORMAT,
                    BACKEND_SERVICE_HOST, oldpwd, newPwdMd5, account.getUserID()));


            setToken(account.getToken());

            executeGet();
        } catch (Exception e) {
            e.printStackTrace();

            handleFail();
        }
    }

    @Override
    public boolean handleResponse(String repsonse) {
        if (!StringUtil.valid(repsonse)) {
            return false;
        }
        // The organization reply is handled before the callback null check, so it is parsed even
        // when no account callback is set. It returns true only when both "id" and "name" can be
        // read.
        if (request_type == UPDATE_USER_ORG_TAG) {
            try {
                JSONObject jsonObject = new JSONObject(repsonse);
                orgId = jsonObject.getInt("id");
                orgName = jsonObject.getString("name");
                return true;

            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        if (mAccountLoaderCallback == null) {
            return true;
        }

        if (request_type == ACCOUNT_LOADER_REQUEST_TYPE_LOGIN) {
            try {
                JSONObject jsonObj = new JSONObject(repsonse);

                int userID = JsonUtil.getInt(jsonObj, "userID");
                String token = JsonUtil.getString(jsonObj, "token");
                String userName = JsonUtil.getString(jsonObj, "name");
                String studentID = JsonUtil.getString(jsonObj, "studentID");
                String email = JsonUtil.getString(jsonObj, "email");
                String telphone = JsonUtil.getString(jsonObj, "tel");
                String avatar = JsonUtil.getString(jsonObj, "avatar");
                // Role falls back to UserInfo.ROLE_STU when the reply lacks it. Organization
                // fields default to -1 and null when there is no "org" object.
                int role = JsonUtil.getInt(jsonObj, "role",
                        UserInfo.ROLE_STU);
                int sex = JsonUtil.getInt(jsonObj, "sex");

                int orgID = -1;
                String orgName = null;
                String orgLogo = null;
                if (JsonUtil.exists(jsonObj, "org")) {
                    JSONObject orgJson = jsonObj.getJSONObject("org");
                    orgID = JsonUtil.getInt(orgJson, "orgID");
                    orgName = JsonUtil.getString(orgJson, "orgName");
                    orgLogo = JsonUtil.getString(orgJson, "orgLogo");
                }

                mAccount.setUserID(userID);
                mAccount.setToken(token);

                mAccount.setOrgID(orgID);
                mAccount.setOrgName(orgName);
                mAccount.setOrgLogo(orgLogo);

                UserInfo user = mAccount.getUser();
                user.setUserID(userID);
                // The user's user name is the login name typed in, while the display name comes
                // from the reply's "name".
                user.setUserName(mAccount.getLoginName());
                user.setName(userName);
                user.setStudentID(studentID);
                user.setEmail(email);
                user.setTelphone(telphone);
                user.setSex(sex);
                user.setRole(role);
                user.setAvatar(avatar);

                // Order of persistence: the account is cached under "user", then the user is
                // saved, then a broadcast with action "1" goes to LogService. Any exception along
                // this chain makes the login count as failed.
                ACache.get(mContext).put("user", mAccount);

                new UserLoader(mContext).saveUser(user);

                Intent intent = new Intent(mContext, LogService.class);
                intent.setAction("1");
                mContext.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else if (request_type == ACCOUNT_LOADER_REQUEST_TYPE_TAGS) {
            JSONArray array = null;
            try {
                // A reply that is not a JSON array fails the request. Individual entries that
                // cannot be read are skipped without failing it.
                array = new JSONArray(repsonse);
            } catch (JSONException e1) {
                e1.printStackTrace();
                return false;
            }

            if (array != null) {
                if (mTags == null) {
                    mTags = new LinkedHashSet<String>();
                }
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    try {
                        String alia = array.getString(i);
                        mTags.add(alia);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The collected set is also pushed onto the account manager's current account.
                ManagerFactory.managerFactory().accountManager().getAccount()
                        .setPushIDs(mTags);
            }

        } else if (request_type == ACCOUNT_LOADER_REQUEST_TYPE_INFO_UDPATE) {
            // Success requires "status" to equal "success". The "detail" text is kept in mError so
            // handleFail can show it.
            try {
                JSONObject result = new JSONObject(repsonse);
                String status = JsonUtil.getString(result, "status");
                String msg = JsonUtil.getString(result, "detail");

                mError = msg;

                return status.equals("success");
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        } else if (request_type == ACCOUNT_LOADER_REQUEST_TYPE_PWD_UDPATE) {
            try {
                JSONObject result = new JSONObject(repsonse);

                // The password change succeeds only when "message" equals "success".
                String msg = JsonUtil.getString(result, "message");

                if (msg.equals("success")) {
                    return true;
                }
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        // A successful login and tags parse reach here and return true.
        return true;
    }

    @Override
    public void handleSucceed() {
        if (mAccountLoaderCallback == null) {
            return;
        }

        if (request_type == ACCOUNT_LOADER_REQUEST_TYPE_LOGIN) {
            if (mError == null) {
                mAccountLoaderCallback.onLoginSucceed();
            } else {
                mAccountLoaderCallback.onLoginFail(mError);
            }
        } else if (request_type == ACCOUNT_LOADER_REQUEST_TYPE_TAGS) {
            mAccountLoaderCallback.onTagsSuccessed(mTags);
        } else if (request_type == ACCOUNT_LOADER_REQUEST_TYPE_INFO_UDPATE) {
            mAccountLoaderCallback.onUpdateInfoSuccessed();
        } else if (request_type == ACCOUNT_LOADER_REQUEST_TYPE_PWD_UDPATE) {
            mAccountLoaderCallback.onUpdatePwdSuccessed();
        } else if (request_type == UPDATE_USER_ORG_TAG) {
            accUpdateOrgCallback.onUpdateOrgSuccessed(orgName, orgId);
        }
    }

    @Override
    public void handleCancel() {
    }

    @Override
    public void handleFail() {
        if (mAccountLoaderCallback == null) {
            return;
        }

        if (request_type == ACCOUNT_LOADER_REQUEST_TYPE_LOGIN) {
            mAccountLoaderCallback.onLoginFail(err_msg);
        } else if (request_type == ACCOUNT_LOADER_REQUEST_TYPE_TAGS) {
            mAccountLoaderCallback.onTagsFail(mError);
        } else if (request_type == ACCOUNT_LOADER_REQUEST_TYPE_INFO_UDPATE) {
            if (mError == null) {
                // Falls back to a fixed default message when the server gave no detail text.
                mError = "修改个人资料失败";
            }

            mAccountLoaderCallback.onUpdateInfoFailed(mError);
        } else if (request_type == ACCOUNT_LOADER_REQUEST_TYPE_PWD_UDPATE) {
            mAccountLoaderCallback.onUpdatePwdFailed(mError);
        } else if (request_type == UPDATE_USER_ORG_TAG) {
            accUpdateOrgCallback.onUpdateOrgFailed();
        }
    }

    @Override
    public void handleDestroy() {
        mError = null;
        mTags = null;
    }

    public void setUserID(int mUserID) {
        this.mUserID = mUserID;
    }

    /**
     * The reply is parsed into orgId and orgName and then reported through accUpdateOrgCallback.
     */
    public void getNewOrg(String userId) {
        request_type = UPDATE_USER_ORG_TAG;
        setUrl(String.format(UPDATE_USER_ORG_URL, BACKEND_SERVICE_HOST, userId + ""));

        executeGet();
    }

    public interface AccountLoaderCallback {
        void onLoginSucceed();

        void onLoginFail(String error);

        void onUpdatePwdFailed(String msg);

        void onUpdateInfoFailed(String msg);

        void onUpdatePwdSuccessed();

        void onUpdateInfoSuccessed();

        void onTagsSuccessed(Set<String> tags);

        void onTagsFail(String error);
    }

    /**
     * Set this through setAccUpdateOrgCallback before getNewOrg, since handleSucceed and
     * handleFail call it without a null check.
     */
    public interface AccUpdateOrgCallback {
        void onUpdateOrgSuccessed(String orgName, int orgId);

        void onUpdateOrgFailed();
    }
}
