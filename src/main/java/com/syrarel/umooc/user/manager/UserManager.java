package com.syrarel.umooc.user.manager;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.UserInfo;
import com.syrarel.umooc.user.loader.UserLoader;

import java.util.HashMap;
import java.util.List;

/**
 * @Purpose 管理用户请求，缓存数据<br>
 */
public class UserManager {

    private Context mContext;
    private UserLoader mLoader;
    private Callback mCallback;

    public UserManager(Context context) {
        mContext = context;
    }

    /**
     * @方法名称: requestUser
     * @方法功能: 根据用户id请求用户数据
     * 
     * @param userId
     * @param callback
     */
    public void requestUser(final int userId, final Callback callback) {
        // The callback is stored in a field; the listener below reports to the callback passed
        // to this call, so a later call does not take over its results.
        mCallback = callback;
        // A new loader is made for each request, so a later call does not replace this one's
        // listener. If creating it throws, the caller gets onDbException and no request is sent.
        mLoader = null;
        if (mLoader == null) {
            try {
                mLoader = new UserLoader(mContext);
            }
            catch (DbException e) {
                mCallback.onDbException(e);
                return;
            }
        }
        // Each call installs a listener on its own loader. This listener forwards only single-user
        // results and drops list results.
        mLoader.setCallback(new UserLoader.UserCallback() {

            @Override
            public void onRequestUserSuccessed(UserInfo UserInfo) {
                callback.onRequestUserSuccessed(UserInfo);
            }

            @Override
            public void onRequestUserFailed() {
                callback.onRequestUserFailed();
            }

            @Override
            public void onRequestUsersSuccessed(List<UserInfo> UserInfoList) {
            }

            @Override
            public void onRequestUsersFailed() {
            }
        });
        mLoader.setUserId(userId);
        mLoader.requestUser();
    }

    /**
     * @方法名称: requestUsers
     * @方法功能: 根据课程请求同班同学
     * 
     * @param classId
     * @param callback
     */
    public void requestUsers(int classId, final Callback callback) {
        mCallback = callback;
        mLoader = null;
        if (mLoader == null) {
            try {
                mLoader = new UserLoader(mContext);
            }
            catch (DbException e) {
                mCallback.onDbException(e);
                return;
            }
        }
        // This mirrors requestUser, but the listener forwards only list results and ignores
        // single-user results.
        mLoader.setCallback(new UserLoader.UserCallback() {

            @Override
            public void onRequestUserSuccessed(UserInfo userInfo) {

            }

            @Override
            public void onRequestUserFailed() {

            }

            @Override
            public void onRequestUsersSuccessed(List<UserInfo> userInfoList) {
                callback.onRequestUsersSuccessed(userInfoList);
            }

            @Override
            public void onRequestUsersFailed() {
                callback.onRequestUsersFailed();
            }

        });
        mLoader.setClassId(classId);
        mLoader.requestUsers();
    }

    /**
     * @方法名称: queryClassUsers
     * @方法功能: 根据课程id查询同班同学
     * 
     * @param classId
     * @param callback
     */
    public void queryClassUsers(int classId, final UsersMapCallback callback) {
        // This uses its own loader, so the listener on the shared loader is left alone. On
        // DbException the callback is never called; only the stack trace is printed.
        try {
            UserLoader userLoader = new UserLoader(mContext);
            userLoader.queryUsers(classId, new UserLoader.ClassUserMapCallback() {

                @Override
                public void onGetUsersMapSuccessed(HashMap<Integer, List<UserInfo>> usersMap) {
                    callback.onGetUsersMapSuccessed(usersMap);
                }
            });
        }
        catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * @方法名称: queryUserByUsername
     * @方法功能: 通过username查询用户
     * 
     * @param username
     * @param callback
     */
    public void queryUserByUsername(String username, final Callback callback) {
        try {
            UserLoader userLoader = new UserLoader(mContext);
            // The local lookup comes first. A hit calls onRequestUserSuccessed synchronously; a
            // miss falls back to a request by name. On DbException the callback gets
            // onDbException.
            UserInfo userInfo = userLoader.findUserByUserName(username);
            if (userInfo == null) {
                userLoader.setCallback(new UserLoader.UserCallback() {

                    @Override
                    public void onRequestUserSuccessed(UserInfo userInfo) {
                        callback.onRequestUserSuccessed(userInfo);
                    }

                    @Override
                    public void onRequestUserFailed() {
                        callback.onRequestUserFailed();
                    }

                    @Override
                    public void onRequestUsersSuccessed(List<UserInfo> userInfoList) {
                    }

                    @Override
                    public void onRequestUsersFailed() {
                    }
                });
                userLoader.requestUserByUserName(username);
            }
            else {
                callback.onRequestUserSuccessed(userInfo);
            }
        }
        catch (DbException e) {
            e.printStackTrace();
            callback.onDbException(e);
        }
    }

    /**
     * Both request kinds share this interface. Each request method forwards only its own success
     * and failure pair, plus onDbException.
     */
    public interface Callback {
        public void onRequestUserSuccessed(UserInfo UserInfo);

        public void onRequestUserFailed();

        public void onRequestUsersSuccessed(List<UserInfo> UserInfoList);

        public void onRequestUsersFailed();

        public void onDbException(DbException dbException);
    }

    public interface UsersMapCallback {
        public void onGetUsersMapSuccessed(HashMap<Integer, List<UserInfo>> usersMap);
    }
}
