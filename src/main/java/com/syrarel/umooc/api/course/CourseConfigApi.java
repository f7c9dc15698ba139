/*
 * Loads a course's answer-plan configuration for a class and posts it to a Handler as a
 * CourseConfigDTO. Connectivity is checked first: when offline it posts what 0 with null obj and
 * makes no request. All outcomes use what 0; success carries the parsed DTO in obj, and failures
 * carry null. No request is stored, so the inherited cancel() does nothing here.
 */
package com.syrarel.umooc.api.course;

import android.os.Handler;
import android.os.Message;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.jifeng.okhttp.utils.NetWorkUtil;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.api.BaseApi;
import com.syrarel.umooc.dto.CourseConfigDTO;
import com.syrarel.umooc.util.WebURLConstans;

import java.io.IOException;

/**
 * 获取课程相关配置
 */
public class CourseConfigApi extends BaseApi {
    public void courseConfig(int classID, int courseID, final Handler handler) {
        if (handler == null) return;
        if (!NetWorkUtil.isNetWorkConnected(LEIApplication.getInstance())) {
            handler.sendEmptyMessage(0);
            return;
        }
        // The path takes courseID before classID, the reverse of the parameter order.
        String url = String.format("%s/courses/answerPlan/%d/%d", WebURLConstans.BACKEND_SERVICE_HOST, courseID, classID);
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                try {
                    Message message = Message.obtain(handler, 0, result.getObjectData(CourseConfigDTO.class));
                    handler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
}
