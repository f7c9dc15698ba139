/*
 * Loads a course's glossary as a map from term name to content and delivers it to a Handler:
 * what=1 with the HashMap, or what=0 on failure. Unless forced, the local GlossaryDao is tried
 * first, and a non-empty result is returned at once. Otherwise the glossary is requested from the
 * host, and saveCourse parses, stores and reports it on a worker thread. Messages go through
 * handler.sendMessage, so they are handled on that handler's looper.
 */
package com.mivatro.services.course.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.GlobalConfig;
import com.mivatro.services.course.dao.GlossaryDao;
import com.mivatro.services.course.dto.Glossary;
import com.mivatro.services.course.utils.CourseParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 术语服务类
 */
public class GlossaryService {

    private Context context;
    /**
     * Last glossary URL requested; cancelRequest cancels by this value.
     */
    private String requestUrl;
    private Handler handler;
    private String courseId;

    /**
     * A DbException can come only from the local query; network and parse failures arrive as
     * what=0 messages instead.
     */
    public void getCourseGlossary(Context pContext, boolean forceNet, String pCourseId, final Handler handler) throws DbException {
        context = pContext;
        courseId = pCourseId;
        this.handler = handler;
        if (!forceNet) {    //需要从数据库中读取术语，读取失败再从网络中读取
            HashMap<String,String> glossaries = GlossaryDao.getInstance(pContext).queryGlossaryByCourseId(courseId);
            // A null or empty map falls through to the network request.
            if (null != glossaries && glossaries.size() > 0) {
                Message message = new Message();
                message.what = 1;
                message.obj = glossaries;
                handler.sendMessage(message);
                return;
            }
        }
        // courseID is formatted with %d, so pCourseId must be an integer string. For example, " 12
        // " becomes courseID=12, while non-numeric text throws NumberFormatException before any
        // request is made.
        requestUrl = String.format("%s/courses/glossary?courseID=%d", GlobalConfig.host, Integer.valueOf(pCourseId.trim()));
        HttpUtils.cancelRequestCall(requestUrl);
        HttpUtils.getCall(requestUrl).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                Message message = Message.obtain();
                message.what = 0;
                message.obj = e.message;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                // On success, parsing is handed to saveCourse; a failed result or an IOException
                // from getData sends an empty what=0.
                if (result.isSuccessful()) {
                    try {
                        saveCourse(result.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * 取消查询
     */
    public void cancelRequest(){
        HttpUtils.cancelRequestCall(requestUrl);
    }

    /**
     * Expects a JSON object whose glossary field holds text that CourseParser turns into Glossary
     * items for courseId. Items are saved before the map is built, and a duplicate name keeps the
     * last content. An empty result sends what=0.
     */
    private void saveCourse(final String data) {
        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat("course-pool-glossary-%s").build();
        ExecutorService executorService = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(1024), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                CourseParser courseParser = new CourseParser();
                try {
                    JSONObject object = new JSONObject(data);
                    String courseData = object.getString("glossary");
                    ArrayList<Glossary> mGlossaries = courseParser.parseXmlContent(courseData,courseId);
                    if ( null!=mGlossaries&&mGlossaries.size()>0) {
                        GlossaryDao.getInstance(context).saveOrUpdateGlossary(mGlossaries);
                        Log.i("glossary_save",""+mGlossaries.size());
                        HashMap<String,String> glossaries = new HashMap<>();
                        for (Glossary glossary:mGlossaries){
                            glossaries.put(glossary.getName(),glossary.getContent());
                        }
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = glossaries;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = e.getMessage();
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        });
        // Shutdown after submitting lets the single task finish and then ends the thread.
        executorService.shutdown();
    }
}
