/*
 * Wraps two teacher actions, resetting a student's password and removing a member from a class;
 * each is a GET whose JSON reply is reduced to its status field and posted to a Handler. Both
 * methods share one requestCall field, so starting one replaces the other's reference and cancel()
 * stops only the latest. A parsed reply is posted as what 1 with an Integer status in obj. A
 * network failure, an unsuccessful response, empty data or a parse error is posted as what 0 with
 * null obj.
 */
package com.syrarel.umooc.api;

import android.os.Handler;
import android.os.Message;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.WebURLConstans;

import org.json.JSONObject;

public class ClassDeleteMemberApi extends BaseApi {
    private RequestCall requestCall;

    /* 重置学生密码*/
    public void resetStuPwd(int classID, int userID, int teacherId, final Handler handler) {
        if (handler == null) return;
        // Arguments fill the query keys in teacherId, userID, classId order; %s renders each int
        // as plain decimal text.
        String url = String.format("%s/user/teacher/resetpassword?teacherId=%s&userID=%s&classId=%s",
                WebURLConstans.BACKEND_SERVICE_HOST, teacherId, userID, classID);
        requestCall = HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                handler.sendMessage(Message.obtain(handler, 0));
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                // A non-successful response skips parsing and reports what 0.
                if (result.isSuccessful()) {
                    try {
                        String temp = result.getData();
                        // Data rejected by StringUtil.valid counts as failure. A missing or
                        // non-numeric status makes getInt throw JSONException, which the catch
                        // below turns into what 0.
                        if (StringUtil.valid(temp)) {
                            int status = new JSONObject(temp).getInt("status");
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = status;
                            handler.sendMessage(message);
                        } else {
                            handler.sendMessage(Message.obtain(handler, 0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendMessage(Message.obtain(handler, 0));
                    }

                } else {
                    handler.sendMessage(Message.obtain(handler, 0));
                }

            }
        });
    }

    /* 删除班级成员*/
    public void deleteClassMember(int serial, int teacherId, final Handler handler) {
        if (handler == null) return;
        String url = String.format("%s/class/quitClassByTeacher/%d/%d ", WebURLConstans.BACKEND_SERVICE_HOST, teacherId, serial);
        requestCall = HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                handler.sendMessage(Message.obtain(handler, 0));
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                if (result.isSuccessful()) {
                    try {
                        String temp = result.getData();
                        if (StringUtil.valid(temp)) {
                            int status = new JSONObject(temp).getInt("status");
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = status;
                            handler.sendMessage(message);
                        } else {
                            handler.sendMessage(Message.obtain(handler, 0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendMessage(Message.obtain(handler, 0));
                    }
                } else {
                    handler.sendMessage(Message.obtain(handler, 0));
                }
            }
        });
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
