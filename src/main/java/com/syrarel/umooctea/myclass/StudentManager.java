/*
 * Fetches the teacher's pending requests in two shapes: the student list of one class, and the
 * per-class counts. Each shape has its own callback interface. Both methods follow the same steps:
 * build the URL from the host and ids, run a GET, let the response decode a JSON array into beans,
 * and report either the list or a bare failure. No reason for a failure is passed on to the
 * caller.
 */
package com.syrarel.umooctea.myclass;

import android.content.Context;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.syrarel.umooc.util.WebURLConstans;

import java.io.IOException;
import java.util.List;

/**
 * Join and leave requests waiting for the teacher: those of one class
 * (GET {host}/class/getClassApply/{teacherId}/{classId}, an array of StudentBean) and the count per
 * class (GET {host}/class/getAllClassApply/{teacherId}, an array of AllApplyBean).
 */
public class StudentManager {

    public interface StudentManagerCallBack {
        void getStudentApplySuccessed(List<StudentBean> studentBean);

        void getStudentApplyFailed();
    }

    public interface AllApplyManagerCallBack {
        void getAllApplySuccessed(List<AllApplyBean> allApplyBean);

        void getAllApplyFailed();
    }

    public StudentManager(Context context) {
    }

    /**
     * Three outcomes end in getStudentApplyFailed: a transport error, an IOException while
     * decoding, and a null list; an empty list counts as success and arrives as an empty list.
     */
    public void getStudentApplyList(String teacherId, String classId, final StudentManagerCallBack callBack) {
        String url = String.format("%s/class/getClassApply/%s/%s", WebURLConstans.BACKEND_SERVICE_HOST,
                teacherId, classId);
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                callBack.getStudentApplyFailed();
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                List<StudentBean> list;
                try {
                    list = result.getListObjectData(StudentBean.class);
                } catch (IOException e) {
                    callBack.getStudentApplyFailed();
                    // list is unassigned after the catch, so the method must leave here.
                    return;
                }
                if (list == null) {
                    callBack.getStudentApplyFailed();
                } else {
                    callBack.getStudentApplySuccessed(list);
                }
            }
        });
    }

    /**
     * Same flow as getStudentApplyList, decoding AllApplyBean elements instead of StudentBean.
     */
    public void getAllApplyList(String teacherId, final AllApplyManagerCallBack callBack) {
        String url = String.format("%s/class/getAllClassApply/%s", WebURLConstans.BACKEND_SERVICE_HOST, teacherId);
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                callBack.getAllApplyFailed();
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                List<AllApplyBean> list;
                try {
                    list = result.getListObjectData(AllApplyBean.class);
                } catch (IOException e) {
                    callBack.getAllApplyFailed();
                    return;
                }
                // Null from the decoder is treated as a failed request, not as zero requests.
                if (list == null) {
                    callBack.getAllApplyFailed();
                } else {
                    callBack.getAllApplySuccessed(list);
                }
            }
        });
    }
}
