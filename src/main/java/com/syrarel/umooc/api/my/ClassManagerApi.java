/*
 * Class-management calls for a teacher: listing pending join applications and creating a class
 * from a CreateClassVO, each posting its result to a Handler. Both store their request in one
 * requestCall field, so cancel() can stop the latest one. The two methods use different message
 * codes: allClassApply signals success with what 1, while createClass reports both success and
 * failure as what 0 and tells them apart by obj.
 */
package com.syrarel.umooc.api.my;

import android.os.Handler;
import android.os.Message;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.JsonRequestParams;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.syrarel.umooc.api.BaseApi;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.WebURLConstans;
import com.syrarel.umooc.vo.CreateClassVO;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级管理
 */
public class ClassManagerApi extends BaseApi {

    private RequestCall requestCall;

    /**
     * Success posts what 1 with the parsed JSONArray. Invalid data, a JSON parse error, an
     * IOException or a network failure posts what 0.
     */
    public void allClassApply(int serial, final Handler handler) {

        String url = String.format("%s/class/getAllClassApply/%d", WebURLConstans.BACKEND_SERVICE_HOST, serial);
        requestCall = HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                try {
                    final String json = result.getData();
                    if (StringUtil.valid(json)) {
                        Message message = Message.obtain();
                        message.what = 1;
                        try {
                            JSONArray jsonArray = new JSONArray(json);
                            // An empty reply such as [] becomes a null obj rather than a
                            // zero-length array, so a receiver reads null as no applications.
                            message.obj = jsonArray.length() <= 0 ? null : jsonArray;
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(0);
                        }
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }

            }
        });

    }

    public void createClass(int serial, CreateClassVO createClassVO, final Handler handler) {

        if (handler == null) return;
        String url = String.format("%s/class/create", WebURLConstans.BACKEND_SERVICE_HOST);
        // Request body fields are userId taken from serial, the class name, the join and quit
        // approval flags, and the selected course IDs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", serial);
            jsonObject.put("name", createClassVO.getClassName());
            jsonObject.put("joinApproval", createClassVO.isJoinClassFlag());
            jsonObject.put("quitApproval", createClassVO.isExitClassFlag());
            jsonObject.put("selectCourseIDs", createClassVO.getChooseCourseIDs());
            requestCall = HttpUtils.postCall(new JsonRequestParams(url).setData(jsonObject)).syncExecute(new RequestCall.RequestCallback() {
                @Override
                public void onFailed(RequestException e) {
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onSuccessed(RequestCall.ResponseResult result) {

                    try {
                        // On success obj is the reply's code value as a string. A reply that is
                        // not a JSON object throws JSONException and posts what 0 with null obj.
                        String code = JsonUtil.getString(new JSONObject(result.getData()), "code");
                        handler.sendMessage(Message.obtain(handler, 0, code));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(0);
                    }

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void cancel() {
        super.cancel();
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
    }
}
