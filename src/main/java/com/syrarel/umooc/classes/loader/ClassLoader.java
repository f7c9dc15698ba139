/*
 * Fetches a user's class list and class-membership changes from the backend, mirrors them into a
 * per-account local database, and reports results through Callback. Each request method records a
 * requestType, formats a URL from the values given to the setters, and runs the call; a successful
 * response goes to handleResponse, which parses it by requestType and updates the class and
 * membership tables, and then handleSucceed chooses which callback overload to fire. When the
 * network is unavailable, requestClasses instead reads the cached list on a worker thread and
 * posts the result to a Handler. requestType, mClassess and mClassStatus are shared across these
 * steps, so an instance should run one request at a time, after setCallback, setUserId and (as
 * needed) setStatus or setClassId.
 */
package com.syrarel.umooc.classes.loader;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Session;
import com.mivatro.services.core.UserInfo;
import com.syrarel.table.ClassUser;
import com.syrarel.table.Classes;
import com.syrarel.umooc.loader.BaseLoader;
import com.syrarel.umooc.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassLoader extends BaseLoader {

    /**
     * What the offline worker thread sends to mHttpHandler; the Handler in requestClasses treats
     * any other code as a no-op.
     */
    private final int SUCCEED = 1;
    private final int FAIL = 0;
    private final int WAIT = -2;
    /**
     * Each template takes the service host and then two integers, filled in the order the request
     * method passes them (user id first in every call here).
     */
    private final String REQUEST_CLASSLIST_URL = "%s/class/getUserClasses/%d/%d";
    private final String REQUEST_EXIT_CLASS_URL = "%s/class/quitClass/%d/%d";
    private final String REQUEST_CANCELEXIT_CLASS_URL = "%s/class/cancelQuitClass/%d/%d";
    private final String REQUEST_CANCELJOIN_CLASS_URL = "%s/class/cancelJoinClass/%d/%d";
    private final String REQUEST_CLASSINFO_URL = "%s/class/getUserInfo/%d/%d";
    /**
     * Values for requestType, which handleResponse and handleSucceed both switch on to interpret
     * the same response differently.
     */
    private final int REQUEST_CLASS_TYPE = 0;
    private final int REQUEST_CLASSLIST_TYPE = 1;
    private final int REQUEST_EXIT_CLASS_TYPE = 2;
    private final int REQUEST_CANCEL_EXIT_CLASS_TYPE = 3;
    private final int REQUEST_CANCEL_JOIN_CLASS_TYPE = 4;

    /**
     * The last class list produced, either by queryClassList or as a single entry built by
     * requestClass; it is handed to onRequestSuccess(ArrayList).
     */
    private ArrayList<Classes> mClassess;
    private Callback mCallback;
    private int requestType;
    private int mUserId;
    /**
     * Class-list filter passed to queryClassList: 0 returns every membership of the user, 1
     * returns active memberships in classes with life 0, and any other value does the same for
     * life 1.
     */
    private int mStatus;
    private boolean mRefresh;
    private int mClassId;
    /**
     * Holds 100 as a marker meaning "no new status from the server"; handleResponse replaces it
     * only when the exit-class response carries a status other than 0 or 1.
     */
    private int mClassStatus;
    private DbUtils dbUtils;

    /**
     * Receives the outcome of each request; the varargs overload gets either a single new
     * membership status or no arguments at all, depending on the request type.
     */
    public interface Callback {
        void onRequestSuccess(ArrayList<Classes> classes);

        void onRequestFail();

        void onRequestSuccess(int... classStatus);
    }

    public ClassLoader(Context context) {
        super(context);
        // Opens a database named after the session's login name, so each account keeps its own
        // cached classes.
        dbUtils = DbUtils
                .create(context,
                        Session.session().getAccount().getLoginName() + "_db");
        // Table creation failures are only printed; later queries against a missing table would
        // then throw DbException.
        try {
            dbUtils.createTableIfNotExist(Classes.class);
            dbUtils.createTableIfNotExist(ClassUser.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setRefresh(boolean refresh) {
        mRefresh = refresh;
    }

    public void setClassId(int classId) {
        mClassId = classId;
    }

    /**
     * Online, the list is parsed into the local tables and re-read from them, so the caller always
     * receives database rows filtered by mStatus, never the raw response.
     */
    public void requestClasses() {
        requestType = REQUEST_CLASSLIST_TYPE;
        if (!isNetworkAvailable()) {
            // Offline: load the cached class list from the local database
            mHttpHandler = new Handler() {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    switch (msg.what) {
                        case FAIL:
                            if (mCallback != null) {
                                mCallback.onRequestFail();
                            }
                            break;
                        case SUCCEED:
                            if (mCallback != null) {
                                mCallback.onRequestSuccess(mClassess);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

            mHttpThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // Runs off the calling thread; the list is stored in the shared field
                        // before SUCCEED is posted, so the handler reads a completed list.
                        mClassess = queryClassList(mStatus, mUserId);
                        mHttpHandler.sendEmptyMessage(SUCCEED);
                    } catch (DbException e) {
                        e.printStackTrace();
                        mHttpHandler.sendEmptyMessage(FAIL);
                    }
                }
            };
            mHttpThread.start();
            return;
        }
        // Arguments follow the template order: host, user id, status filter.
        mUrl = String.format(REQUEST_CLASSLIST_URL, BACKEND_SERVICE_HOST,
                mUserId, mStatus);
        RequestCall call = HttpUtils.getCall(mUrl);
        // Both outcomes end in exactly one callback: handleFail on transport errors, a false parse
        // result or IOException, handleSucceed otherwise.
        call.syncExecute(new RequestCall.RequestCallback() {

            @Override
            public void onFailed(RequestException e) {
                handleFail();
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult responseResult) {
                try {
                    if (handleResponse(responseResult.getData())) {
                        handleSucceed();
                    }
                    else {
                        handleFail();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handleFail();
                }
            }
        });
    }

    public void requestExitClass() {
        // Reset the marker first, so a status left over from an earlier request cannot leak into
        // this request's callback.
        mClassStatus = 100;
        requestType = REQUEST_EXIT_CLASS_TYPE;
        mUrl = String.format(REQUEST_EXIT_CLASS_URL, BACKEND_SERVICE_HOST,
                mUserId, mClassId);
        RequestCall call = HttpUtils.getCall(mUrl);
        call.syncExecute(new RequestCall.RequestCallback() {

            @Override
            public void onFailed(RequestException e) {
                handleFail();
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult responseResult) {
                try {
                    if (handleResponse(responseResult.getData())) {
                        handleSucceed();
                    }
                    else {
                        handleFail();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handleFail();
                }
            }
        });
    }

    public void cancelRequestExitClass() {
        mClassStatus = 100;
        requestType = REQUEST_CANCEL_EXIT_CLASS_TYPE;
        mUrl = String.format(REQUEST_CANCELEXIT_CLASS_URL, BACKEND_SERVICE_HOST,
                mUserId, mClassId);
        RequestCall call = HttpUtils.getCall(mUrl);
        call.syncExecute(new RequestCall.RequestCallback() {

            @Override
            public void onFailed(RequestException e) {
                handleFail();
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult responseResult) {
                try {
                    if (handleResponse(responseResult.getData())) {
                        handleSucceed();
                    }
                    else {
                        handleFail();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handleFail();
                }
            }
        });
    }
    
    /**
     * A failed parse leaves the local membership row untouched; only a response with success true
     * deletes it.
     */
    public void cancelRequestJoinClass() {
        mClassStatus = 100;
        requestType = REQUEST_CANCEL_JOIN_CLASS_TYPE;
        mUrl = String.format(REQUEST_CANCELJOIN_CLASS_URL, BACKEND_SERVICE_HOST,
                mUserId, mClassId);
        RequestCall call = HttpUtils.getCall(mUrl);
        call.syncExecute(new RequestCall.RequestCallback() {
            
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

    /**
     * Takes the ids as arguments instead of using the setters, and its result lives only in
     * mClassess, never in the database.
     */
    public void requestClass(int userId, int classId) {
        requestType = REQUEST_CLASS_TYPE;
        mUrl = String.format(REQUEST_CLASSINFO_URL, BACKEND_SERVICE_HOST,
                userId, classId);
        RequestCall call = HttpUtils.getCall(mUrl);
        call.syncExecute(new RequestCall.RequestCallback() {

            @Override
            public void onFailed(RequestException e) {
                handleFail();
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult responseResult) {
                try {
                    if (handleResponse(responseResult.getData())) {
                        handleSucceed();
                    }
                    else {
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
        switch (requestType) {
            case REQUEST_CLASSLIST_TYPE:
                JSONArray array;
                try {
                    array = new JSONArray(response);
                    try {
                        // Deleting the user's memberships before parsing makes the response
                        // authoritative: a class absent from the array loses its membership row,
                        // while its Classes row stays. Example: a response of [] removes every
                        // membership, the follow-up query returns an empty list, and the request
                        // still succeeds.
                        dbUtils.delete(ClassUser.class,
                                WhereBuilder.b("userID", "=", mUserId));
                        parseClasses(array);
                        // Any DbException from the delete, the save loop or this query makes the
                        // whole request fail; rows already written stay written.
                        mClassess = queryClassList(mStatus, mUserId);
                        return true;
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_EXIT_CLASS_TYPE:
                try {
                    JSONObject jobj = new JSONObject(response);
                    // Three outcomes: 1 means the user left, so the membership, the push tag
                    // "class_" plus the id and the local state are removed and a broadcast
                    // announces the tag change; 0 is a failure; any other value, say 2, is stored
                    // as the membership's new status and later passed to the callback.
                    int status = JsonUtil.getInt(jobj, "status");
                    if (status == 1) {
                        exitClass(mUserId, mClassId);
                        Session.session().getAccount().getPushIDs()
                                .remove("class_" + mClassId);
                        mContext.sendBroadcast(new Intent("tags_changed_action"));
                        return true;
                    }
                    else if (status == 0) {
                        return false;
                    }
                    else {
                        try {
                            mClassStatus = status;
                            updateClassUserStatus(mClassId, mUserId,
                                    mClassStatus);
                            return true;
                        } catch (DbException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case REQUEST_CANCEL_EXIT_CLASS_TYPE:
                try {
                    JSONObject jobj = new JSONObject(response);
                    // Here status is compared as a string, unlike the numeric status of the exit
                    // response.
                    if (JsonUtil.getString(jobj, "status").equals("success")) {
                        try {
                            // A local database error is only printed; the request still reports
                            // success because the server accepted it.
                            cancelExitClass(mClassId, mUserId);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case REQUEST_CLASS_TYPE:
                try {
                    JSONObject jobj = new JSONObject(response);
                    String className = JsonUtil.getString(jobj, "name");
                    String code = JsonUtil.getString(jobj, "code");
                    int status = JsonUtil.getInt(jobj, "status");
                    // Builds a one-element list holding only name, code and status; other class
                    // fields keep their defaults.
                    mClassess = new ArrayList<Classes>();
                    Classes classes = new Classes();
                    classes.setName(className);
                    classes.setCode(code);
                    classes.setStatus(status);
                    mClassess.add(classes);
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CANCEL_JOIN_CLASS_TYPE:
                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unlike the other cases, a parse error does not stop here: evaluation continues
                // with whatever jobj holds.
                if (JsonUtil.getBoolean(jobj, "success")) {
                    try {
                        cancelJoinClass(mClassId,mUserId);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void handleSucceed() {
        switch (requestType) {
            case REQUEST_CLASSLIST_TYPE:
                mCallback.onRequestSuccess(mClassess);
                return;
            case REQUEST_EXIT_CLASS_TYPE:
                if (mClassStatus != 100) {
                    mCallback.onRequestSuccess(mClassStatus);
                    return;
                }
                break;
            case REQUEST_CANCEL_JOIN_CLASS_TYPE:
                if (mClassStatus != 100) {
                    mCallback.onRequestSuccess(mClassStatus);
                    return;
                }
                break;
            case REQUEST_CLASS_TYPE:
                mCallback.onRequestSuccess(mClassess);
                break;
            default:
                break;
        }
        mCallback.onRequestSuccess();
    }

    @Override
    public void handleCancel() {

    }

    @Override
    public void handleFail() {
        // No null check on mCallback, unlike the offline Handler, so setCallback must precede any
        // network request.
        mCallback.onRequestFail();
    }

    @Override
    public void handleDestroy() {

    }

    /**
     * Writes each array element as a Classes row plus a student membership row for mUserId, so a
     * later queryClassList can join them.
     */
    private void parseClasses(JSONArray array) throws JSONException {
        JSONObject jsonObject;
        Classes temp;
        ClassUser tempUser;
        for (int i = 0; i < array.length(); i++) {
            jsonObject = array.getJSONObject(i);
            temp = new Classes();
            temp.setStudents(JsonUtil.getInt(jsonObject, "students"));
            temp.setClassID(JsonUtil.getInt(jsonObject, "classID"));
            temp.setCode(JsonUtil.getString(jsonObject, "code"));
            temp.setName(JsonUtil.getString(jsonObject, "name"));
            temp.setLife(JsonUtil.getInt(jsonObject, "life"));
            temp.setYear(JsonUtil.getString(jsonObject, "year"));
            temp.setGroupID(JsonUtil.getString(jsonObject, "groupID"));
            temp.setTeaname(JsonUtil.getString(jsonObject, "teaname"));
            temp.setGroupsNum(JsonUtil.getInt(jsonObject, "groupsNum"));
            // Per-row save errors are swallowed so one bad row does not stop the loop, whereas a
            // JSONException from getJSONObject aborts the rest of the array.
            try {
                saveOrUpdateClassToDB(temp);
            } catch (DbException e) {
                e.printStackTrace();
            }
            tempUser = new ClassUser();
            tempUser.setClassID(temp.getClassID());
            // The membership status comes from the same element as the class fields; it is what
            // queryClassList later filters on with status != 0.
            tempUser.setStatus(JsonUtil.getInt(jsonObject, "status"));
            tempUser.setUserType(UserInfo.ROLE_STU);
            tempUser.setUserID(mUserId);
            // joinDate is read as epoch milliseconds and set only when the key exists and is not
            // JSON null; otherwise the field is left unset.
            if (jsonObject.has("joinDate") && !jsonObject.isNull("joinDate")) {
                tempUser.setJoinDate(new Date(JsonUtil.getLong(jsonObject,
                        "joinDate")));
            }

            try {
                saveOrUpdateClassUserToDB(tempUser);
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Never returns null: with no matching rows the list is empty. Results are ordered by year
     * descending, then class id descending, and distinct collapses duplicate joined rows.
     */
    public ArrayList<Classes> queryClassList(int status, int userId)
            throws DbException {
        ArrayList<Classes> classes = new ArrayList<Classes>();
        List<DbModel> dbModels = null;

        // Filter 0 ignores both membership status and class life; filters 1 and others keep only
        // memberships whose status is not 0, split by c.life being 0 or 1.
        if (status == 0) {
            dbModels = dbUtils
                    .findDbModelAll(new SqlInfo(
                            "select distinct c.classid, c.year, c.name, c.students, cu.status, c.groupID, c.code, c.teaname, c.groupsNum from c_class_tab c join c_classuser_tab cu on c.classid = cu.classid where cu.userid = "
                                    + userId + " order by c.year desc,c.classid "
                                    + " desc"));
        } else if (status == 1) {
            dbModels = dbUtils
                    .findDbModelAll(new SqlInfo(
                            "select distinct c.classid, c.year,c.name, c.students, cu.status, c.groupID, c.code, c.teaname, c.groupsNum from c_class_tab c join c_classuser_tab cu on c.classid = cu.classid where cu.status != 0 and c.life = 0 and cu.userid = "
                                    + userId + " order by c.year desc,c.classid "
                                    + " desc"));
        }
        else {
            dbModels = dbUtils
                    .findDbModelAll(new SqlInfo(
                            "select distinct c.classid, c.year,c.name, c.students, cu.status, c.groupID, c.code, c.teaname, c.groupsNum from c_class_tab c join c_classuser_tab cu on c.classid = cu.classid where cu.status != 0 and c.life = 1 and cu.userid = "
                                    + userId + " order by c.year desc,c.classid "
                                    + " desc"));
        }
        if (dbModels != null) {
            for (int i = 0; i < dbModels.size(); i++) {
                DbModel dbModel = dbModels.get(i);
                HashMap<String, String> datamap = (HashMap<String, String>) dbModel
                        .getDataMap();
                Classes tempClass = new Classes();
                tempClass.setClassID(dbModel.getInt("classID"));
                tempClass.setClassName(dbModel.getString("name"));
                tempClass.setStatus(dbModel.getInt("status"));
                tempClass.setGroupID(dbModel.getString("groupID"));
                tempClass.setCode(dbModel.getString("code"));
                tempClass.setTeaname(dbModel.getString("teaname"));
                tempClass.setYear(dbModel.getString("year"));
                tempClass.setGroupsNum(dbModel.getInt("groupsNum"));
                // The raw data map is checked first because the students column may be null in the
                // table; such rows report 0 students.
                if (datamap.get("students") == null) {
                    tempClass.setStudents(0);
                }
                else {
                    tempClass.setStudents(dbModel.getInt("students"));
                }
                classes.add(tempClass);
            }
        }
        return classes;
    }

    public void exitClass(int userId, int classId) {
        Classes exitClass;
        try {
            exitClass = getClassByID(classId);
            if (exitClass != null) {
                exitClass.getGroupID();
            }
            // Only the student-role membership for this user and class is removed; the class row
            // itself stays cached.
            dbUtils.delete(
                    ClassUser.class,
                    WhereBuilder
                            .b("userID", "=", userId)
                            .and("classID",
                                    "=",
                                    classId)
                            .and("userType", "=", UserInfo.ROLE_STU));
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public Classes getClassByID(int classId) throws DbException {
        // Looks up by the Classes table's primary key, returning null when no row matches.
        return dbUtils.findById(Classes.class, classId);
    }

    public Classes getClassByGroupID(String groupId) throws DbException {
        Classes classes = dbUtils.findFirst(Selector.from(Classes.class).where(
                "groupID", "=", groupId));
        return classes;
    }

    public Classes getClassByClassID(String classId) throws DbException {
        Classes classes = dbUtils.findFirst(Selector.from(Classes.class).where(
                "classID", "=", classId));
        return classes;
    }

    /**
     * Returns null both when the user has no membership in a class with this group id and when the
     * query throws; otherwise only id, name, membership status and group id are filled.
     */
    public Classes findClasses(String groupId, int userId) {
        DbModel dbModel;
        try {
            dbModel = dbUtils
                    .findDbModelFirst(new SqlInfo(
                            "select distinct c.classid, c.name, cu.status, c.groupID from c_class_tab c join c_classuser_tab cu on c.classid = cu.classid where c.groupID="
                                    + "? and cu.userid = " + userId, groupId));
            if (dbModel == null) {
                return null;
            }

            Classes tempClass = new Classes();
            tempClass.setClassID(dbModel.getInt("classID"));
            tempClass.setClassName(dbModel.getString("name"));
            tempClass.setStatus(dbModel.getInt("status"));
            tempClass.setGroupID(dbModel.getString("groupID"));

            return tempClass;
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Returned when the query throws.
        return null;
    }

    public void joinClass(Classes classes, ClassUser classUser)
            throws DbException {
        // Class row is written before the membership so the join in queryClassList finds both.
        saveOrUpdateClassToDB(classes);
        saveOrUpdateClassUserToDB(classUser);
    }

    public void updateStatus(ClassUser classUser) throws DbException {
        saveOrUpdateClassUserToDB(classUser);
    }

    public void updateClass(Classes classes) throws DbException {
        saveOrUpdateClassToDB(classes);
    }

    private void saveOrUpdateClassToDB(Classes classes) throws DbException {
        dbUtils.saveOrUpdate(classes);
    }

    private void updateClassUserStatus(int classId, int userId, int status)
            throws DbException {
        // Arguments must be formatted as status, then classId, then userId to match the
        // placeholders; every row for that pair is updated regardless of userType.
        String sql = "update c_classuser_tab set status = %d where classID=%d and userID=%d";
        sql = String.format(sql, status, classId, userId);
        dbUtils.execNonQuery(sql);
    }

    private void cancelExitClass(int classId, int userId) throws DbException {
        // Status 1 marks the membership as active again after a pending exit.
        updateClassUserStatus(classId, userId, 1);
    }
    
    private void cancelJoinClass(int classId, int userId)
            throws DbException {
        // Deletes every membership row for the class and user, with no userType condition, unlike
        // exitClass.
        String sql = "delete from c_classuser_tab where classID=%d and userID=%d";
        sql = String.format(sql, classId, userId);
        dbUtils.execNonQuery(sql);
    }

    private void saveOrUpdateClassUserToDB(ClassUser classUser)
            throws DbException {
        // An existing student-role row is detected by class id, user id and role; only its status
        // column is then updated, so fields such as joinDate on an existing row are kept, while a
        // missing row is inserted whole.
        ClassUser temp = dbUtils.findFirst(Selector.from(ClassUser.class)
                .where("classID", "=", classUser.getClassID()).and("userID",
                        "=", classUser.getUserID()).and("userType", "=", UserInfo.ROLE_STU));
        if (temp != null) {
            dbUtils.update(classUser, WhereBuilder.b("classID", "=",
                    classUser.getClassID()).and("userID", "=",
                    classUser.getUserID()).and("userType", "=", UserInfo.ROLE_STU), "status");
        }
        else {
            dbUtils.save(classUser);
        }
    }
}
