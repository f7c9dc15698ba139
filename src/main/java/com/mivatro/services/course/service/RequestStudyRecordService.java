/*
 * Downloads a user's course study records from the course host, flattens the nested JSON into one
 * StudyRecordDto per page, stores them through StudyRecordDtoDao and reports the outcome to a
 * Handler.Callback. requestStudyRecord copies the caller's arguments into fields and picks an
 * incremental or full URL from the last saved version. A successful response body goes to
 * analysisCourseRecord, which parses and saves on one background thread and posts the result to
 * the main looper. The saved version is kept per user, so a later call asks only for records newer
 * than the last stored maxVersion. Messages use what=1 for success and what=0 for failure, with
 * any error text in obj.
 */
package com.mivatro.services.course.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.RequestParams;
import com.jifeng.okhttp.exception.RequestException;
import com.mivatro.services.GlobalConfig;
import com.mivatro.services.course.dao.StudyRecordDtoDao;
import com.mivatro.services.course.dto.StudyRecordDto;
import com.syrarel.umooc.util.SharedPreferencesUtils;
import com.syrarel.umooc.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 描述  课程学习记录
 */
public class RequestStudyRecordService {

    /**
     * SharedPreferences key pattern, filled with the user id; under it is kept, as a decimal
     * string, the highest maxVersion already saved for that user.
     */
    private String format = "userID=%s_minVersion";

    /**
     * Per-call state copied from requestStudyRecord and read later by the background task in
     * analysisCourseRecord; a second call on the same instance overwrites it.
     */
    private int userId;
    private Context mContext;
    /**
     * Last saved version as read from preferences, "-1" when none; it is compared with the
     * server's maxVersion before saving.
     */
    private String minVersion;
    private Handler.Callback callback;

    /**
     * Requests records for userId, sending uaAuthorization as the UA-AUTHORIZATION header. Request
     * failures reach callback directly from the request callback, while parsed results are posted
     * to the main thread, so callback may run on different threads depending on the outcome.
     */
    public void requestStudyRecord(int userId, String uaAuthorization, Context mContext, Handler.Callback callback) {
        this.userId = userId;
        this.mContext = mContext;
        this.callback = callback;

        // Defaults to "-1" when nothing was stored, which selects the full download below.
        minVersion = SharedPreferencesUtils.getMsg(mContext, String.format(format, userId), "-1");

        String url = null;
        // A stored version of 0 or more asks only for newer records; for example, a stored "12"
        // gives <course_host>/studyrecord/mobile/minVersion/12. The default "-1" falls back to the
        // full list.
        if (StringUtil.valid(minVersion) && Integer.parseInt(minVersion) >= 0) {
            url = String.format("%s/studyrecord/mobile/minVersion/%s",
                    GlobalConfig.course_host, minVersion);
        } else {
            url = String.format("%s/studyrecord/mobile", GlobalConfig.course_host);
        }

        RequestParams params = new RequestParams(url);
        params.addHeader("UA-AUTHORIZATION", uaAuthorization);
        HttpUtils.cancelRequestCall(url);
        HttpUtils.getCall(params).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException ex) {
                if (callback != null) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = ex.message;
                    callback.handleMessage(msg);
                }
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult response) {
                // A non-successful response or a null callback ends here without any message; only
                // a successful body goes on to parsing.
                if (callback != null && response.isSuccessful()) {
                    try {
                        analysisCourseRecord(response.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = e.getMessage();
                        callback.handleMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Parses and saves off the calling thread. A new single-thread pool runs one task, and calling
     * shutdown right after execute lets that task finish before the pool's thread ends. Results
     * are posted through a Handler on the main looper, so callback runs on the main thread.
     */
    private void analysisCourseRecord(final String data) {
        final Handler handler = new Handler(Looper.getMainLooper());
        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat("course-pool-record-%s").build();
        ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(1024), namedThreadFactory,
                new ThreadPoolExecutor.AbortPolicy());
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<StudyRecordDto> list = parseStudyRecord(data);
                    // Saves only when the server's maxVersion, copied onto every DTO, exceeds the
                    // stored one. For example, a stored "-1" and a maxVersion of 5 saves the
                    // records and stores "5"; a later response with maxVersion 5 is not saved but
                    // still reports what=1. An empty list takes the same what=1 path, so what=1
                    // means the local data is current.
                    if (list != null && list.size() != 0 && list.get(0).getMaxVersion() > Integer.parseInt(minVersion)) {
                        if (list.size() > 0) {
                            saveStudyRecord(list);
                            // The version is stored only after saveStudyRecord returns, so an
                            // exception while saving keeps the old version, and the next call asks
                            // for the same range again.
                            SharedPreferencesUtils.saveMsg(mContext, String.format(format, userId), list.get(0).getMaxVersion() + "");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    callback.handleMessage(msg);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = Message.obtain();
                                    msg.what = 0;
                                    msg.obj = "";
                                    callback.handleMessage(msg);
                                }
                            });
                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = Message.obtain();
                                msg.what = 1;
                                callback.handleMessage(msg);
                            }
                        });
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = Message.obtain();
                            msg.what = 0;
                            msg.obj = e.getMessage();
                            callback.handleMessage(msg);
                        }
                    });
                }
            }
        });
        mThreadPool.shutdown();
    }

    /**
     * Flattens courseStudyRecordDTOList, then chapterStudyRecordDTOList, itemStudyRecordDTOList
     * and pageStudyRecordDTOList into one DTO per page, copying course, chapter and item fields
     * onto each. Items without pages, and a missing list at any level, add nothing. If the root
     * doesn't parse to an object, the result is an empty list rather than null.
     */
    private ArrayList<StudyRecordDto> parseStudyRecord(String data) {
        JSONObject rootObject = JSON.parseObject(data);
        ArrayList<StudyRecordDto> studyRecordDtos = new ArrayList<>();
        if (rootObject != null) {
            // The top-level maxVersion is copied onto every DTO, which is why list.get(0) can
            // stand for the whole response.
            int maxVersion = rootObject.getIntValue("maxVersion");
            JSONArray courseStudyRecordDTOList = rootObject.getJSONArray("courseStudyRecordDTOList");
            if (courseStudyRecordDTOList != null) {
                for (int i = 0; i < courseStudyRecordDTOList.size(); i++) {
                    JSONObject courseStudyRecordDTO = courseStudyRecordDTOList.getJSONObject(i);
                    // getIntValue yields 0 for a missing field, so absent ids, statuses and scores
                    // become 0 rather than throwing.
                    int courseId = courseStudyRecordDTO.getIntValue("courseId");
                    int courseType = courseStudyRecordDTO.getIntValue("courseType");
                    JSONArray chapterStudyRecordDTOList = courseStudyRecordDTO.getJSONArray("chapterStudyRecordDTOList");
                    if (chapterStudyRecordDTOList != null) {
                        for (int j = 0; j < chapterStudyRecordDTOList.size(); j++) {
                            JSONObject chapterStudyRecordDTO = chapterStudyRecordDTOList.getJSONObject(j);
                            int chapterId = chapterStudyRecordDTO.getIntValue("chapterId");
                            JSONArray itemStudyRecordDTOList = chapterStudyRecordDTO.getJSONArray("itemStudyRecordDTOList");
                            if (itemStudyRecordDTOList != null) {
                                for (int z = 0; z < itemStudyRecordDTOList.size(); z++) {
                                    JSONObject itemStudyRecordDTO = itemStudyRecordDTOList.getJSONObject(z);
                                    int relationid = itemStudyRecordDTO.getIntValue("relationid");
                                    int completion_status = itemStudyRecordDTO.getIntValue("completion_status");
                                    int learner_id = itemStudyRecordDTO.getIntValue("learner_id");
                                    int customized = itemStudyRecordDTO.getIntValue("customized");
                                    int score = itemStudyRecordDTO.getIntValue("score");
                                    String activity_title = itemStudyRecordDTO.getString("activity_title");
                                    String learner_name = itemStudyRecordDTO.getString("learner_name");
                                    int item_id = itemStudyRecordDTO.getIntValue("item_id");
                                    int studyTime = itemStudyRecordDTO.getIntValue("studyTime");
                                    int nodeId = itemStudyRecordDTO.getIntValue("node_id");
                                    int version = itemStudyRecordDTO.getIntValue("version");

                                    JSONArray pageStudyRecordDTOList = itemStudyRecordDTO.getJSONArray("pageStudyRecordDTOList");
                                    if (pageStudyRecordDTOList != null) {
                                        for (int j1 = 0; j1 < pageStudyRecordDTOList.size(); j1++) {
                                            JSONObject pageStudyRecordDTO = pageStudyRecordDTOList.getJSONObject(j1);
                                            int pageid = pageStudyRecordDTO.getIntValue("pageid");
                                            int complete = pageStudyRecordDTO.getIntValue("complete");
                                            int pageStudyTime = pageStudyRecordDTO.getIntValue("studyTime");
                                            int pageScore = pageStudyRecordDTO.getIntValue("score");
                                            int pageAnswerTime = pageStudyRecordDTO.getIntValue("answerTime");
                                            // The page version is kept as a string, unlike the
                                            // item version, which is read as an int.
                                            String pageVersion = pageStudyRecordDTO.getString("version");

                                            JSONArray questionsArray = pageStudyRecordDTO.getJSONArray("questions");   //问答记录

                                            JSONArray videosArray = pageStudyRecordDTO.getJSONArray("videos");

                                            JSONArray speaksArray = pageStudyRecordDTO.getJSONArray("speaks");

                                            StudyRecordDto dto = new StudyRecordDto();
                                            dto.setMaxVersion(maxVersion);
                                            dto.setCourseId(courseId);
                                            dto.setCourseType(courseType);
                                            dto.setChapterId(chapterId);
                                            dto.setItemCompletionStatus(completion_status);
                                            dto.setItemRelationId(relationid);
                                            dto.setItemLearnerId(learner_id);
                                            dto.setItemLearnerName(learner_name);
                                            dto.setItemCustomized(customized);
                                            dto.setItemActivityTitle(activity_title);
                                            dto.setItemId(item_id);
                                            dto.setItemNodeId(nodeId);
                                            dto.setItemStudyTime(studyTime);
                                            dto.setItemScore(score);
                                            dto.setItemVersion(version);
                                            dto.setPageId(pageid);
                                            dto.setPageComplete(complete);
                                            dto.setPageStudyTime(pageStudyTime);
                                            dto.setPageAnswerTime(pageAnswerTime);
                                            dto.setPageScore(pageScore);
                                            dto.setPageVersion(pageVersion);
                                            // The questions, videos and speaks arrays are stored
                                            // as their JSON text; when an array is absent, the
                                            // matching DTO field is left unset.
                                            if (questionsArray != null) {
                                                dto.setQuestions(questionsArray.toJSONString());
                                            }
                                            if (videosArray != null) {
                                                dto.setVideos(videosArray.toJSONString());
                                            }
                                            if (speaksArray != null) {
                                                dto.setSpeaks(speaksArray.toJSONString());
                                            }
                                            studyRecordDtos.add(dto);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return studyRecordDtos;
    }

    private void saveStudyRecord(ArrayList<StudyRecordDto> list) {
        // Writes the whole flattened list in one DAO call, with the second argument passed as
        // true.
        StudyRecordDtoDao.getInstance(mContext).saveOrUpdateStudyRecords(list, true);
    }
}
