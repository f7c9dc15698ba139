/*
 * Fetches users from the backend through BaseLoader's GET cycle and caches them in the signed-in
 * login's local database. A caller sets a UserCallback and the id (setUserId or setClassId), then
 * calls one request method, which records request_type, builds the URL and runs executeGet.
 * handleResponse parses the body by request_type into mUser or mUsers and saves it, and
 * handleSucceed and handleFail dispatch to the callback method for that same request_type.
 * request_type, mUser and mUsers are shared by all requests of one loader, so each hook acts on
 * the request method called last. The find methods and queryUsers read only the local database.
 */
package com.syrarel.umooc.user.loader;

import android.content.Context;
import android.net.Uri;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Session;
import com.mivatro.services.core.UserInfo;
import com.syrarel.table.ClassUser;
import com.syrarel.umooc.loader.BaseLoader;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Users known to the app, kept in the UserInfo table of the signed-in login's database
 * ("<loginName>_db", which also holds the class memberships), and fetched from the backend:
 * one user by id (GET {host}/user/getUserInfo/{userId}) or by user name
 * (GET {host}/user/getUserInfoByUserName/{userName}), each answering the user's fields as the
 * login does; the members of a class (GET {host}/class/getClassInfo/{classId}, an array of
 * {userID, name, studentId, role, sex, avatar}). Fetched users are saved, class members also as
 * the class's memberships with their role as user type.
 */
public class UserLoader extends BaseLoader {

    /**
     * Filled by String.format with BACKEND_SERVICE_HOST first, then the id (%d) or the encoded
     * user name (%s); e.g. host "h" and id 7 give "h/user/getUserInfo/7".
     */
    private static final String USER_URL = "%s/user/getUserInfo/%d";
    private static final String USER_BY_NAME_URL = "%s/user/getUserInfoByUserName/%s";
    private static final String CLASS_USERS_URL = "%s/class/getClassInfo/%d";
    /**
     * REQUEST_USER covers both single-user fetches, by id and by name, since both answer one user
     * object; any other type is parsed as a class-member array.
     */
    private static final int REQUEST_USER = 0;
    private static final int REQUEST_USERS = 1;

    private final DbUtils mDbUtils;
    private UserCallback mCallback;
    /**
     * Must be set before requestUser or requestUsers; left unset they are 0 and the URL asks for
     * id 0. mClassId is also stamped on every membership saved from the response.
     */
    private int mUserId;
    private int mClassId;
    /**
     * Results of the last parsed response, handed to the callback and cleared in handleDestroy.
     */
    private UserInfo mUser;
    private List<UserInfo> mUsers;

    public interface UserCallback {
        void onRequestUserSuccessed(UserInfo userInfo);

        void onRequestUserFailed();

        void onRequestUsersSuccessed(List<UserInfo> userInfoList);

        void onRequestUsersFailed();
    }

    public interface ClassUserMapCallback {
        /** The class's users by user type. */
        void onGetUsersMapSuccessed(HashMap<Integer, List<UserInfo>> usersMap);
    }

    public UserLoader(Context context) throws DbException {
        super(context);
        // Each login name gets its own database file, so users saved under one account are not
        // found under another; both tables are created up front so the finds and saves below never
        // meet a missing table.
        mDbUtils = DbUtils.create(context, Session.session().getAccount().getLoginName() + "_db");
        mDbUtils.createTableIfNotExist(UserInfo.class);
        mDbUtils.createTableIfNotExist(ClassUser.class);
    }

    public void setCallback(UserCallback callback) {
        mCallback = callback;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public void setClassId(int classId) {
        mClassId = classId;
    }

    /**
     * Never throws: a failed write is only logged, so handleResponse still returns true and the
     * fetched user still reaches the callback even when caching it fails.
     */
    public void saveUser(UserInfo user) {
        if (user == null) {
            return;
        }
        try {
            mDbUtils.saveOrUpdate(user);
        } catch (DbException e) {
            LogUtil.err("save user: " + e.getMessage());
        }
    }

    public UserInfo findUserByUserID(int userId) throws DbException {
        return mDbUtils.findById(UserInfo.class, userId);
    }

    public UserInfo findUserByUserName(String userName) throws DbException {
        return mDbUtils.findFirst(Selector.from(UserInfo.class).where("userName", "=", userName));
    }

    /** Groups the stored users of the class by their membership's user type. */
    public void queryUsers(int classId, ClassUserMapCallback callback) throws DbException {
        HashMap<Integer, List<UserInfo>> map = new HashMap<Integer, List<UserInfo>>();
        // Memberships come from earlier requestUsers responses; a class with no stored members
        // yields an empty map, never null.
        List<ClassUser> members = mDbUtils.findAll(Selector.from(ClassUser.class).where("classID", "=", classId));
        if (members != null) {
            for (ClassUser member : members) {
                // A member whose UserInfo row is missing is skipped rather than added as null.
                UserInfo user = findUserByUserID(member.getUserID());
                if (user == null) {
                    continue;
                }
                // Lists are created on demand, so the map has keys only for user types with at
                // least one stored user; e.g. two members of type 1 and one of type 2 give {1: [a,
                // b], 2: [c]}.
                List<UserInfo> users = map.get(member.getUserType());
                if (users == null) {
                    users = new ArrayList<UserInfo>();
                    map.put(member.getUserType(), users);
                }
                users.add(user);
            }
        }
        // The callback runs synchronously before queryUsers returns; a DbException from the
        // lookups propagates instead, and the callback is then not called.
        callback.onGetUsersMapSuccessed(map);
    }

    /** Fetches the user set by setUserId. */
    public void requestUser() {
        request_type = REQUEST_USER;
        setUrl(String.format(USER_URL, BACKEND_SERVICE_HOST, mUserId));
        executeGet();
    }

    public void requestUserByUserName(String userName) {
        request_type = REQUEST_USER;
        // The name is URL-encoded so that spaces or slashes stay inside one path segment, e.g. "a
        // b" becomes "a%20b".
        setUrl(String.format(USER_BY_NAME_URL, BACKEND_SERVICE_HOST, Uri.encode(userName)));
        executeGet();
    }

    /** Fetches the members of the class set by setClassId. */
    public void requestUsers() {
        request_type = REQUEST_USERS;
        setUrl(String.format(CLASS_USERS_URL, BACKEND_SERVICE_HOST, mClassId));
        executeGet();
    }

    @Override
    public boolean handleResponse(String response) {
        try {
            if (request_type == REQUEST_USER) {
                mUser = parseUser(new JSONObject(response));
                saveUser(mUser);
            } else {
                // Any JSON error aborts the whole response: users and memberships saved before the
                // bad element stay in the database, but the method returns false.
                JSONArray array = new JSONArray(response);
                mUsers = new ArrayList<UserInfo>();
                for (int i = 0; i < array.length(); i++) {
                    UserInfo user = parseUser(array.getJSONObject(i));
                    mUsers.add(user);
                    saveUser(user);
                    ClassUser member = new ClassUser();
                    member.setClassID(mClassId);
                    member.setUserID(user.getUserID());
                    // The member's role becomes the membership's user type, which is the key
                    // queryUsers groups by.
                    member.setUserType(user.getRole());
                    // An existing membership is left as it is, so a role changed on the server
                    // does not change the stored user type.
                    saveMembership(member);
                }
            }
            return true;
        } catch (JSONException e) {
            LogUtil.err("users: " + e.getMessage());
            return false;
        }
    }

    private void saveMembership(ClassUser member) {
        try {
            // Looks up the (classID, userID) pair first so that fetching the same class again adds
            // no duplicate rows.
            ClassUser stored = mDbUtils.findFirst(Selector.from(ClassUser.class)
                    .where("classID", "=", member.getClassID()).and("userID", "=", member.getUserID()));
            if (stored == null) {
                mDbUtils.save(member);
            }
        } catch (DbException e) {
            LogUtil.err("save member: " + e.getMessage());
        }
    }

    private static UserInfo parseUser(JSONObject json) {
        UserInfo user = new UserInfo();
        user.setUserID(JsonUtil.getInt(json, "userID"));
        user.setUserName(JsonUtil.getString(json, "userName"));
        user.setLoginName(JsonUtil.getString(json, "loginName"));
        user.setName(JsonUtil.getString(json, "name"));
        String studentId = JsonUtil.getString(json, "studentID");
        // Accepts either key spelling; studentID wins whenever that key exists.
        user.setStudentID(JsonUtil.exists(json, "studentID") ? studentId : JsonUtil.getString(json, "studentId"));
        user.setEmail(JsonUtil.getString(json, "email"));
        user.setTelphone(JsonUtil.getString(json, "tel"));
        user.setAvatar(JsonUtil.getString(json, "avatar"));
        // A missing role falls back to UserInfo.ROLE_STU.
        user.setRole(JsonUtil.getInt(json, "role", UserInfo.ROLE_STU));
        // Only an all-digit value is parsed; any other text, e.g. "" or "male", becomes 0.
        String sex = JsonUtil.getString(json, "sex").trim();
        user.setSex(sex.matches("\\d+") ? Integer.parseInt(sex) : 0);
        return user;
    }

    @Override
    public void handleSucceed() {
        // Without a callback the result is only kept in mUser or mUsers until handleDestroy.
        if (mCallback == null) {
            return;
        }
        if (request_type == REQUEST_USER) {
            mCallback.onRequestUserSuccessed(mUser);
        } else {
            mCallback.onRequestUsersSuccessed(mUsers);
        }
    }

    @Override
    public void handleFail() {
        if (mCallback == null) {
            return;
        }
        if (request_type == REQUEST_USER) {
            mCallback.onRequestUserFailed();
        } else {
            mCallback.onRequestUsersFailed();
        }
    }

    @Override
    public void handleCancel() {
    }

    @Override
    public void handleDestroy() {
        // Drops the parsed results so the loader holds no users after it is destroyed.
        mUser = null;
        mUsers = null;
    }
}
