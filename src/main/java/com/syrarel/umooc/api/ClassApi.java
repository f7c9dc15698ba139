/*
 * Fetches a class's member list, keeps only members with the student role, and posts the result to
 * a Handler. The running request is kept so cancel() can stop it. Every outcome uses what 0: obj
 * is the filtered list on success, possibly empty, and null on failure or a parse error.
 */
package com.syrarel.umooc.api;

import android.os.Handler;
import android.os.Message;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.mivatro.services.core.UserInfo;
import com.syrarel.umooc.model.ClassMemberPO;
import com.syrarel.umooc.util.WebURLConstans;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClassApi extends BaseApi {
    /**
     * Holds only the most recent request; calling classMember again replaces it, so cancel() stops
     * only the latest call.
     */
    private RequestCall requestCall;

    public void classMember(int classID, final Handler handler) {
        if (handler == null) return;
        String url = String.format("%s/class/getClassInfo/%d", WebURLConstans.BACKEND_SERVICE_HOST, classID);
        requestCall = HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                handler.sendMessage(Message.obtain(handler, 0));
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                try {
                    List<ClassMemberPO> list = result.getListObjectData(ClassMemberPO.class);
                    List<ClassMemberPO> data = new ArrayList<>();
                    for (ClassMemberPO classMemberPO : list) {
                        // Members of any other role are dropped, e.g. a reply with one teacher and
                        // two students yields a two-element list.
                        if (classMemberPO.getRole() == UserInfo.ROLE_STU) {
                            data.add(classMemberPO);
                        }
                    }
                    // Message.obtain() sets no target here; handler.sendMessage supplies it.
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = data;
                    handler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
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
