/*
 * Fetches per-chapter progress for one course and delivers parsed ChapterStudyRecordDTO lists to a
 * Handler. The raw JSON array is cached in ACache per user and course. A cached copy is sent first
 * and the network result after it, so the handler may receive two what=1 messages for one call. On
 * a 401 it logs in again once with the session's saved credentials and repeats the request.
 */
package com.mivatro.services.course.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.mivatro.services.GlobalConfig;
import com.mivatro.services.core.Session;
import com.mivatro.services.model.ChapterStudyRecordDTO;
import org.afinal.simplecache.ACache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述  章的的答题情况记录
 */
public class StudyRecordService {


    private Handler handler;
    private String requestUrl;
    private Context context;
    private int userId;
    private int courseId;
    /**
     * Allows one re-login per run of 401 responses. It is cleared before login and set back after
     * any later success or other failure, which stops a repeated 401 from looping.
     */
    private boolean canRelogin = true;
    private AccountService accountService;
    /**
     * ACache key pattern, filled with userId and then courseId.
     */
    private String format = "study_record_userID=%s_courseID=%s";

    /**
     * 章节的完成情况
     */
    public void getStudyRecord(Context context, final int userId, final int courseId, final Handler handler) {
        this.userId = userId;
        this.context = context;
        this.courseId = courseId;
        this.handler = handler;
        this.requestUrl = String.format("%s/studyrecord/courseProgress/%s", GlobalConfig.course_host, courseId);
        // Sends the cached copy to the handler before the network request starts.
        if (haveCache(userId, courseId)) {
            String cache = ACache.get(context).getAsString(String.format(format, userId, courseId));
            if (!TextUtils.isEmpty(cache)) {
                parser(handler, cache);
            }
        }
        HttpUtils.cancelRequestCall(requestUrl);
        HttpUtils.getCall(requestUrl).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException ex) {
                // Example: a first 401 clears canRelogin and logs in, and a successful login calls
                // getStudyRecord again. A second 401 then falls to the else branch, sends what=0
                // and sets the flag back to true.
                if (ex.code == 401 && canRelogin) {
                    canRelogin = false;
                    login();
                } else {
                    canRelogin = true;
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = ex.getMessage();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult response) {
                canRelogin = true;
                if (response.isSuccessful()) {
                    try {
                        if (!TextUtils.isEmpty(response.getData())) {
                            // The raw body is cached before parsing, so a body that fails to parse
                            // is still stored and is sent again as what=0 from the cache on the
                            // next call.
                            ACache.get(context).put(String.format(format, userId, courseId), response.getData());
                            parser(handler, response.getData());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = e.getMessage();
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    private boolean haveCache(int userId, int courseId) {
        return ACache.get(context).haveCache(String.format(format, userId, courseId));
    }

    /**
     * Reports a parse error as what=0 with its message. A null parse result becomes an empty list,
     * so a what=1 message from here always carries a non-null List.
     */
    private void parser(Handler handler, String data) {
        List<ChapterStudyRecordDTO> result;
        try {
            result = JSONArray.parseArray(data, ChapterStudyRecordDTO.class);
        } catch (Exception e) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = e.getMessage();
            handler.sendMessage(msg);
            return;
        }
        if (result == null) {
            result = new ArrayList<>();
        }
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * Logs in with the account name and password held in Session. On success it reruns
     * getStudyRecord with the saved fields, which resets requestUrl and sends any cached copy
     * again.
     */
    private void login() {
        accountService = new AccountService(context);
        accountService.performLogin(Session.session().getAccount().getLoginName(),
                Session.session().getAccount().getPassword(), "0",
                new AccountService.AccountManagerCallback() {
                    @Override
                    public void onLoginSucceed() {
                        getStudyRecord(context, userId, courseId, handler);
                    }

                    @Override
                    public void onLoginFail(int code, String message) {
                        if (handler != null) {
                            Message msg = Message.obtain();
                            msg.what = 0;
                            msg.obj = message;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Cancels by the last requestUrl, which stays null until getStudyRecord has been called.
     */
    public void cancelRequest() {
        HttpUtils.cancelRequestCall(requestUrl);
    }

}
