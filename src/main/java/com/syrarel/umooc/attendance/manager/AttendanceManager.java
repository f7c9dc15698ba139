/*
 * Wraps four backend calls, each built from WebURLConstans.BACKEND_SERVICE_HOST plus IDs and run
 * through HttpUtils. Every response handler parses the body and reports through one
 * AttendanceCallback method, either a success method or the matching fail method with a message.
 * getAttendancingClasses and getAttendanceHistory both report failure through onGetListFail, so a
 * caller that runs them together can't tell which one failed. The manager keeps no state between
 * calls.
 */
package com.syrarel.umooc.attendance.manager;

import android.content.Context;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.JsonRequestParams;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.syrarel.umooc.attendance.model.Attendance;
import com.syrarel.umooc.attendance.model.AttendanceHis;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.WebURLConstans;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Roll calls of the student's classes:
 * GET {host}/attendance/attendancingClasses/{userId} (array of class IDs with a roll call open),
 * GET {host}/attendance/getAttendance/{classId}/{userId} (the class's latest roll call),
 * POST {host}/attendance/submit {attendanceID, userID, classID, location} ({status}),
 * GET {host}/attendance/history/{userId}/{classId}/{page} (array of {id, createDate, status}).
 * Answers arrive on the main thread.
 */
public class AttendanceManager {

    /**
     * One success and one failure method per operation, except the two list calls, which share
     * onGetListFail.
     */
    public interface AttendanceCallback {
        void onGetOneSuccess(Attendance attendance);

        void onGetOneFail(String msg);

        /** status: 200 signed in, 201 too far away, 202 the roll call is over, 203 signed in before. */
        void onSubmitSuccess(int status);

        void onSubmitFail(String msg);

        void onGetListSuccess(List<AttendanceHis> hisList);

        void onGetAttendancingClasses(HashSet<Integer> classIDs);

        void onGetListFail(String msg);
    }

    /**
     * The context is not kept; with no fields, one instance can serve any number of calls.
     */
    public AttendanceManager(Context context) {
    }

    public void getAttendancingClasses(int userId, final AttendanceCallback callback) {
        // For userId 42 this gives "{host}/attendance/attendancingClasses/42".
        String url = String.format("%s/attendance/attendancingClasses/%d", WebURLConstans.BACKEND_SERVICE_HOST, userId);
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                callback.onGetListFail(e.message);
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                // A set drops repeated IDs, so a body of [3, 3, 5] yields {3, 5}.
                HashSet<Integer> classIDs = new HashSet<Integer>();
                try {
                    JSONArray array = new JSONArray(result.getData());
                    for (int i = 0; i < array.length(); i++) {
                        classIDs.add(array.getInt(i));
                    }
                } catch (JSONException e) {
                    callback.onGetListFail(e.getMessage());
                    return;
                } catch (IOException e) {
                    callback.onGetListFail(e.getMessage());
                    return;
                }
                callback.onGetAttendancingClasses(classIDs);
            }
        });
    }

    public void getAttendaceByClassID(int classId, int userId, final AttendanceCallback callback) {
        // Path order is classId then userId, while the history call puts userId first.
        String url = String.format("%s/attendance/getAttendance/%d/%d", WebURLConstans.BACKEND_SERVICE_HOST,
                classId, userId);
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                callback.onGetOneFail(e.message);
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                Attendance attendance;
                try {
                    attendance = result.getObjectData(Attendance.class);
                } catch (IOException e) {
                    callback.onGetOneFail(e.getMessage());
                    return;
                }
                // A body that maps to null counts as failure with a null message, so onGetOneFail
                // must accept null.
                if (attendance == null) {
                    callback.onGetOneFail(null);
                } else {
                    callback.onGetOneSuccess(attendance);
                }
            }
        });
    }

    /**
     * Each entry of params becomes one field of the JSON body, keyed by its map key.
     */
    public void submitAttendance(HashMap<String, Object> params, final AttendanceCallback callback) {
        JsonRequestParams request = new JsonRequestParams(
                String.format("%s/attendance/submit", WebURLConstans.BACKEND_SERVICE_HOST));
        try {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                request.putJsonValue(param.getKey(), param.getValue());
            }
        } catch (JSONException e) {
            callback.onSubmitFail(e.getMessage());
            return;
        }
        HttpUtils.postCall(request).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                callback.onSubmitFail(e.message);
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                try {
                    // Only the "status" field of the reply object is read and passed on.
                    callback.onSubmitSuccess(JsonUtil.getInt(new JSONObject(result.getData()), "status"));
                } catch (JSONException e) {
                    callback.onSubmitFail(e.getMessage());
                } catch (IOException e) {
                    callback.onSubmitFail(e.getMessage());
                }
            }
        });
    }

    public void getAttendanceHistory(int userId, int classId, int page, final AttendanceCallback callback) {
        // For userId 7, classId 3, page 1 this gives "{host}/attendance/history/7/3/1"; page is
        // passed through unchanged.
        String url = String.format("%s/attendance/history/%d/%d/%d", WebURLConstans.BACKEND_SERVICE_HOST,
                userId, classId, page);
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                callback.onGetListFail(e.message);
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                List<AttendanceHis> list;
                try {
                    // The body is read as a JSON array of AttendanceHis; an IOException reports
                    // onGetListFail and skips the success call.
                    list = result.getListObjectData(AttendanceHis.class);
                } catch (IOException e) {
                    callback.onGetListFail(e.getMessage());
                    return;
                }
                callback.onGetListSuccess(list);
            }
        });
    }
}
