/*
 * Loads a user's class list and sends join and exit requests through one lazily created
 * ClassLoader, reporting outcomes to a ManagerCallback. All methods share the loader and the
 * mCallback field. Each request method stores its caller's callback in mCallback and installs a
 * fresh loader callback, so only the latest caller hears results. The loader callbacks read
 * mCallback when they fire, not the value it had when the request was made. Class lists returned
 * by the loader are cached in mClasses.
 */
package com.syrarel.umooc.classes.manager;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Session;
import com.syrarel.table.Classes;

import java.util.ArrayList;

public class ClassManager {

    /**
     * Filled only by classManager(); instances built with the public constructor are separate and
     * have their own loader, callback and cache.
     */
    private static ClassManager instance;

    public ClassManager(Context context) {
        mContext = context;
    }

    /**
     * Lazy singleton: the first caller's context is kept for the life of the instance, and
     * contexts passed by later callers are ignored.
     */
    public static ClassManager classManager(Context context) {
        if (instance == null) {
            instance = new ClassManager(context);
        }
        return instance;
    }

    private Context mContext;
    private com.syrarel.umooc.classes.loader.ClassLoader mLoader;
    private ArrayList<Classes> mClasses;

    /**
     * Reads the list from the local database only and reports synchronously: onGetClassList on
     * success, onFail on a DbException. isRefresh is not read here.
     */
    public void getClassesFromDB(boolean isRefresh, int select, ManagerCallback callback) {
        mCallback = callback;
        int userId = Session.session().getAccount().getUserID();
        if (mLoader == null) {
            mLoader = new com.syrarel.umooc.classes.loader.ClassLoader(mContext);
        } else {
            // A reused loader has cancel() called before the query; a freshly created one has
            // nothing earlier to cancel.
            mLoader.cancel();
        }
        try {
            mClasses = mLoader.queryClassList(select, userId);
            mCallback.onGetClassList(mClasses);
        } catch (DbException e) {
            mCallback.onFail();
            e.printStackTrace();
        }
    }

    /**
     * Always queries with status 0 and always calls success, even when the query throws. In that
     * case success receives whatever mClasses already held, which is null if nothing was loaded
     * before. The interface's onFail is not called here.
     */
    public void getClassesYearFromDB(OnClassYearFromDb onClassYearFromDb) {
        int userId = Session.session().getAccount().getUserID();
        if (mLoader == null) {
            mLoader = new com.syrarel.umooc.classes.loader.ClassLoader(mContext);
        } else {
            mLoader.cancel();
        }
        try {
            mClasses = mLoader.queryClassList(0, userId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        onClassYearFromDb.success(mClasses);
    }

    /**
     * 获取班级列表
     */
    public void getClasses(boolean isRefresh, int select, ManagerCallback callback) {
        // Normally reports twice: first the database list synchronously, then the network result
        // through the loader callback below. On a database error the first report still goes out,
        // carrying the previous mClasses instead of calling onFail.
        mCallback = callback;
        int userId = Session.session().getAccount().getUserID();
        if (mLoader == null) {
            mLoader = new com.syrarel.umooc.classes.loader.ClassLoader(mContext);
        } else {
            mLoader.cancel();
        }
        try {
            mClasses = mLoader.queryClassList(select, userId);
            mCallback.onGetClassList(mClasses);
        } catch (DbException e) {
            mCallback.onGetClassList(mClasses);
            e.printStackTrace();
        }
        // Installed after the database read and replaces any callback left on the shared loader by
        // an exit or cancel request. The status overload is unused for list requests.
        mLoader.setCallback(new com.syrarel.umooc.classes.loader.ClassLoader.Callback() {
            @Override
            public void onRequestSuccess(int... classStatus) {

            }

            @Override
            public void onRequestSuccess(ArrayList<Classes> classes) {
                try {
                    mClasses = classes;
                    if (mCallback != null) {
                        mCallback.onGetClassList(classes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail() {
                if (mCallback != null) {
                    mCallback.onFail();
                }
            }
        });
        // Refresh flag, user and status are put on the loader before requestClasses() starts the
        // request.
        mLoader.setRefresh(isRefresh);
        mLoader.setUserId(userId);
        mLoader.setStatus(select);
        mLoader.requestClasses();
    }

    /**
     * Looks up one stored class by group id for the current user. It creates the loader if needed
     * but does not cancel it, and lets DbException reach the caller.
     */
    public Classes getClassesByGroupID(String groupId) throws DbException {
        if (mLoader == null) {
            mLoader = new com.syrarel.umooc.classes.loader.ClassLoader(mContext);
        }
        int userId = Session.session().getAccount().getUser().getUserID();
        return mLoader.findClasses(groupId, userId);
    }

    /**
     * Overwritten by every request method and read when loader results arrive, rather than
     * captured per request.
     */
    private ManagerCallback mCallback;

    /**
     * Sends an exit request for classId on behalf of userId. Unlike the list methods, it does not
     * cancel earlier loader work first.
     */
    public void exitClass(int classId, int userId, ManagerCallback callback) {
        mCallback = callback;
        if (mLoader == null) {
            mLoader = new com.syrarel.umooc.classes.loader.ClassLoader(mContext);
        }
        mLoader.setCallback(new com.syrarel.umooc.classes.loader.ClassLoader.Callback() {
            @Override
            public void onRequestSuccess(int... classStatus) {
                // Only the first returned status is forwarded. A null or empty result becomes
                // onSuccess() with no arguments.
                if (classStatus != null && classStatus.length > 0) {
                    mCallback.onSuccess(classStatus[0]);
                } else {
                    mCallback.onSuccess();
                }
            }

            @Override
            public void onRequestSuccess(ArrayList<Classes> classes) {

            }

            @Override
            public void onRequestFail() {
                mCallback.onFail();
            }
        });
        mLoader.setUserId(userId);
        mLoader.setClassId(classId);
        mLoader.requestExitClass();
    }

    /**
     * Withdraws a pending exit request; it is wired like exitClass but calls
     * cancelRequestExitClass().
     */
    public void cancelExitClass(int classId, int userId, ManagerCallback callback) {
        mCallback = callback;
        if (mLoader == null) {
            mLoader = new com.syrarel.umooc.classes.loader.ClassLoader(mContext);
        }
        mLoader.setCallback(new com.syrarel.umooc.classes.loader.ClassLoader.Callback() {
            @Override
            public void onRequestSuccess(int... classStatus) {
                // Any statuses returned by the loader are dropped here, and callers always get
                // onSuccess() with no arguments.
                mCallback.onSuccess();
            }

            @Override
            public void onRequestSuccess(ArrayList<Classes> classes) {

            }

            @Override
            public void onRequestFail() {
                mCallback.onFail();
            }
        });
        mLoader.setUserId(userId);
        mLoader.setClassId(classId);
        mLoader.cancelRequestExitClass();
    }

    /**
     * Withdraws a pending join request; success carries no status.
     */
    public void cancelJoinClass(int classId, int userId, ManagerCallback callback) {
        mCallback = callback;
        if (mLoader == null) {
            mLoader = new com.syrarel.umooc.classes.loader.ClassLoader(mContext);
        }
        mLoader.setCallback(new com.syrarel.umooc.classes.loader.ClassLoader.Callback() {
            @Override
            public void onRequestSuccess(int... classStatus) {
                mCallback.onSuccess();
            }

            @Override
            public void onRequestSuccess(ArrayList<Classes> classes) {

            }

            @Override
            public void onRequestFail() {
                mCallback.onFail();
            }
        });
        mLoader.setUserId(userId);
        mLoader.setClassId(classId);
        mLoader.cancelRequestJoinClass();
    }

    public void cancel() {
        if (mLoader != null) {
            mLoader.cancel();
        }
    }

    public interface OnClassYearFromDb {
        void onFail();

        void success(ArrayList<Classes> classes);
    }

    public interface ManagerCallback {
        /**
         * 获取班级列表成功后回调
         *
         * @param classes classes
         */
        void onGetClassList(ArrayList<Classes> classes);

        /**
         * 退出班级、撤销申请成功
         *
         * @param result
         */
        void onSuccess(int... result);

        /**
         * 请求失败
         */
        void onFail();
    }
}
