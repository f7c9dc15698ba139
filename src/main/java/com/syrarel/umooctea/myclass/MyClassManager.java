/*
 * Turns each teacher action on a class into one HTTP call and reports the outcome through a
 * matching callback interface. Every public method builds a URL from HOST or a JSON body and
 * passes it to get or post. It also supplies an anonymous Result that maps the generic outcome
 * onto the success or failure method of its own callback. get and post both wrap that Result with
 * the shared callback factory, which reduces any reply to a success flag and an optional message.
 * No state is kept between calls beyond the constant host.
 */
package com.syrarel.umooctea.myclass;

import android.content.Context;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.JsonRequestParams;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.WebURLConstans;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The teacher's changes to a class. Each call answers {success, message?}; a failure passes the
 * message (or null) on. Paths under {host}/class/:
 * GET updateYear/{userId}/{classId}/{year}, POST updateCourses {userId, classId, courseIDs},
 * POST updateClassInfo {userId, classId, option, value}, GET unArchive/{userId}/{classId},
 * GET delete/{userId}/{classId}, GET handleApply/{teacherId}/{classId}/{userId}/{operation}/{applyOpt},
 * GET handleAllApply/{teacherId}/{classId}/{operation}/{applyOpt}
 * (operation "1" agrees, "0" refuses; applyOpt "1" join requests, otherwise leave requests).
 */
public class MyClassManager {

    /**
     * Base address shared by every path built below.
     */
    private static final String HOST = WebURLConstans.BACKEND_SERVICE_HOST;

    public interface MyClassCoursesCallBack {
        void onUpdateCheckedCourseSuccessed();

        void onUpdateCheckedCourseFailed(String msg);
    }

    public interface MyClassUpdateInfoCallBack {
        void onUpdateClassInfoSuccessed();

        void onUpdateClassInfoFailed(String errmsg);
    }

    public interface MyClassUpdateDateYearCallBack {
        void onUpdateClassYearSuccessed();

        void onUpdateClassYearFailed(String s);

        void onUpdateClassDateSuccessed();

        void onUpdateClassDateFailed(String s);
    }

    public interface MyClassManagerCallBack {
        void onDeleteClassSuccessed();

        void onDeleteClassFailed(String s);
    }

    public interface MyClassUpdateArchiveCallBack {
        void onUpdateClassArchiveSuccessed();

        void onUpdateClassArchiveFailed(String errMsg);

        void onUpdateClassUNArchiveSuccessed();

        void onUpdateClassUNArchiveFailed(String errMsg);
    }

    public interface MyClassApplyCallBack {
        void onOneApplySuccessed();

        void onOneApplyFailed(String errMsg);

        void onAllApplySuccessed();

        void onAllApplyFailed(String message);
    }

    /** The outcome of one request. */
    private interface Result {
        /**
         * Common shape every public method adapts to its own callback: success is the server's
         * flag, and message is its text, or null when there is none or the call failed.
         */
        void done(boolean success, String message);
    }

    public MyClassManager(Context context) {
    }

    /**
     * The year goes into the URL as a path segment exactly as the caller formatted it; only the
     * year pair of the callback is invoked here.
     */
    public void updateYear(String userId, String classId, String year, final MyClassUpdateDateYearCallBack callBack) {
        get(String.format("%s/class/updateYear/%s/%s/%s", HOST, userId, classId, year), new Result() {
            @Override
            public void done(boolean success, String message) {
                if (success) {
                    callBack.onUpdateClassYearSuccessed();
                } else {
                    callBack.onUpdateClassYearFailed(message);
                }
            }
        });
    }

    public void updateCheckedCourse(String userId, String classId, String courseIDs,
                                    final MyClassCoursesCallBack callBack) {
        JsonRequestParams params = new JsonRequestParams(String.format("%s/class/updateCourses", HOST));
        try {
            params.putJsonValue("userId", userId).putJsonValue("classId", classId).putJsonValue("courseIDs", courseIDs);
        } catch (JSONException e) {
            // A JSON build error is reported through the same failure method as a server refusal,
            // with the exception's message instead of the server's.
            callBack.onUpdateCheckedCourseFailed(e.getMessage());
            // Without this return the request would still be posted after the failure was
            // reported, and the callback would fire a second time.
            return;
        }
        post(params, new Result() {
            @Override
            public void done(boolean success, String message) {
                if (success) {
                    callBack.onUpdateCheckedCourseSuccessed();
                } else {
                    callBack.onUpdateCheckedCourseFailed(message);
                }
            }
        });
    }

    /**
     * value comes before option in the parameters, while the body lists option first; callers must
     * keep this order, as in updateClassInfo(userId, classId, "New name", "name", cb).
     */
    public void updateClassInfo(String userId, String classId, String value, String option,
                                final MyClassUpdateInfoCallBack callBack) {
        JsonRequestParams params = new JsonRequestParams(String.format("%s/class/updateClassInfo", HOST));
        try {
            params.putJsonValue("userId", userId).putJsonValue("classId", classId)
                    .putJsonValue("option", option).putJsonValue("value", value);
        } catch (JSONException e) {
            callBack.onUpdateClassInfoFailed(e.getMessage());
            return;
        }
        post(params, new Result() {
            @Override
            public void done(boolean success, String message) {
                if (success) {
                    callBack.onUpdateClassInfoSuccessed();
                } else {
                    callBack.onUpdateClassInfoFailed(message);
                }
            }
        });
    }

    /**
     * Only the unarchive half of the archive callback is invoked here.
     */
    public void unArchiveClass(String userId, String classId, final MyClassUpdateArchiveCallBack callBack) {
        get(String.format("%s/class/unArchive/%s/%s", HOST, userId, classId), new Result() {
            @Override
            public void done(boolean success, String message) {
                if (success) {
                    callBack.onUpdateClassUNArchiveSuccessed();
                } else {
                    callBack.onUpdateClassUNArchiveFailed(message);
                }
            }
        });
    }

    /**
     * Success here only means the server answered with success true; nothing local is removed.
     */
    public void deleteClass(String userId, String classId, final MyClassManagerCallBack callBack) {
        get(String.format("%s/class/delete/%s/%s", HOST, userId, classId), new Result() {
            @Override
            public void done(boolean success, String message) {
                if (success) {
                    callBack.onDeleteClassSuccessed();
                } else {
                    callBack.onDeleteClassFailed(message);
                }
            }
        });
    }

    /**
     * operation and applyOpt are passed through as given; per the table above, operation "1" with
     * applyOpt "1" agrees to this student's join request.
     */
    public void onOneApply(String teacherId, String classId, String userId, String operation, String applyOpt,
                           final MyClassApplyCallBack callBack) {
        get(String.format("%s/class/handleApply/%s/%s/%s/%s/%s", HOST, teacherId, classId, userId, operation, applyOpt),
                new Result() {
                    @Override
                    public void done(boolean success, String message) {
                        if (success) {
                            callBack.onOneApplySuccessed();
                        } else {
                            callBack.onOneApplyFailed(message);
                        }
                    }
                });
    }

    /**
     * Like onOneApply but the path carries no student id, and results go to the All pair of the
     * same callback interface.
     */
    public void onAllApply(String teacherId, String classId, String operation, String applyOpt,
                           final MyClassApplyCallBack callBack) {
        get(String.format("%s/class/handleAllApply/%s/%s/%s/%s", HOST, teacherId, classId, operation, applyOpt),
                new Result() {
                    @Override
                    public void done(boolean success, String message) {
                        if (success) {
                            callBack.onAllApplySuccessed();
                        } else {
                            callBack.onAllApplyFailed(message);
                        }
                    }
                });
    }

    /**
     * get and post differ only in how the request is built; both pass the same response handling
     * from callback.
     */
    private void get(String url, Result result) {
        HttpUtils.getCall(url).syncExecute(callback(result));
    }

    private void post(JsonRequestParams params, Result result) {
        HttpUtils.postCall(params).syncExecute(callback(result));
    }

    /**
     * A transport failure, an unparsable body and a read error all end as done(false, null), so
     * callers cannot tell them apart; only the server's own reply can carry text.
     */
    private static RequestCall.RequestCallback callback(final Result result) {
        return new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                result.done(false, null);
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult response) {
                try {
                    // Reading the body and parsing it share one try, so a failure in either is
                    // handled by the catches below.
                    JSONObject json = new JSONObject(response.getData());
                    String message = JsonUtil.getString(json, "message");
                    // An empty message string is turned into null, so a reply that leaves message
                    // empty looks to the caller exactly like one without text.
                    result.done(JsonUtil.getBoolean(json, "success"), message.length() == 0 ? null : message);
                } catch (JSONException e) {
                    result.done(false, null);
                } catch (IOException e) {
                    result.done(false, null);
                }
            }
        };
    }
}
