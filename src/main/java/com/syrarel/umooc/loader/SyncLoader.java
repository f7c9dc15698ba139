/*
 * Moves a learner's study progress between the device and the backend in two directions: it
 * uploads locally kept study records as one nested course, lesson, section and page JSON document,
 * and it downloads study records, notes and bookmarks into the per-user local stores. Each public
 * operation first sets mSyncLoaderSyncType, runs its HTTP call with execute() and handles the
 * result in the same thread, passes the body to handleResponse, and then calls handleSucceed or
 * handleFail. Those three handlers branch on that type and report to whichever callback is set,
 * and the upload callback takes precedence. Uploads and downloads share a per-user sync timestamp
 * kept in the "record" shared preferences: a successful upload writes it and a record download
 * reads it.
 */
package com.syrarel.umooc.loader;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.RequestParams;
import com.jifeng.okhttp.utils.NetWorkUtil;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.course.bookmark.dao.BookmarkDao;
import com.syrarel.umooc.course.bookmark.model.BookMarkModel;
import com.syrarel.umooc.course.note.dao.NoteDao;
import com.syrarel.umooc.course.note.model.NoteModel;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.record.dao.StudyRecordDao;
import com.syrarel.umooc.record.dao.SyncRecordDao;
import com.syrarel.umooc.record.manager.StudyRecordManager;
import com.syrarel.umooc.record.model.Course;
import com.syrarel.umooc.record.model.Lesson;
import com.syrarel.umooc.record.model.Page;
import com.syrarel.umooc.record.model.Section;
import com.syrarel.umooc.record.table.StudyRecord;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.StudyRecordUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncLoader extends BaseLoader {

    /**
     * Receives the outcome of upload operations; handleSucceed and handleFail pick the method from
     * mSyncLoaderSyncType, and of the three upload kinds only the records one is started by
     * syncLearningRecord here.
     */
    public interface SyncLoaderCallback {
        // 上传学习记录
        void onPackageLearningRecordsSyncFinish();

        /**
         * The message is err_msg, which syncLearningRecord fills with either the offline text or
         * the response data joined with the response error message.
         */
        void onPackageLearningRecordsSyncFail(String msg);

        // 上传笔记
        void onPackageLearningNotesSyncFinish();

        void onPackageLearningNotesSyncFail(String msg);

        // 上传书签
        void onPackageLearningBookmarksSyncFinish();

        void onPackageLearningBookmarksSyncFail(String msg);

    }

    /**
     * Receives the outcome of the two download operations; it is consulted only while
     * mSyncLoaderCallback is null.
     */
    public interface RequestLoaderCallback {
        // 请求学习记录上次同步时间戳
        void onRequestRecordTimestampSuccess(String timestamp);

        /**
         * No message is passed, so a caller cannot tell an HTTP error from an unparsable body.
         */
        void onRequestRecordTimestampFail();

        // 请求学习记录
        void onRequestRecordSuccess();

        void onRequestRecordFail();
    }

    /**
     * If both callbacks are set, handleResponse, handleSucceed and handleFail all take the
     * mSyncLoaderCallback branch, so request callbacks never fire and download bodies are not
     * parsed.
     */
    private SyncLoaderCallback mSyncLoaderCallback;
    private RequestLoaderCallback mRequestLoaderCallback;
    /**
     * Single field shared by all operations: if another operation starts on this instance before
     * the handlers run, it changes which branch parses the body and which callback fires.
     */
    private int mSyncLoaderSyncType;
    /**
     * Concatenated into request URLs, sent as the userID form field and used to build the
     * timestamp preference key.
     */
    private String mUserId;
    /**
     * Opens every per-user DAO and the StudyRecordManager, so it must be set before
     * syncLearningRecord or requestStudyRecord runs.
     */
    private String mUserName;
    private StoreCourse mStoreCourse;
    /**
     * Written by handleResponse for the timestamp request and handed to
     * onRequestRecordTimestampSuccess.
     */
    private String mTimestamp;
    /**
     * When true, an upload sends version 1, takes each section's study time from its last record
     * instead of summing, and leaves local records unmarked after success.
     */
    public boolean mRecover;
    /**
     * Sent as the "version" field of the upload; it starts at 2 and is set to 1 by overrideRecord
     * or by an upload with mRecover set, and nothing here sets it back, so it stays 1 for later
     * uploads on this instance.
     */
    private int version = 2;

    private final String SYNC_LOADER_RECORDS_GET_FORMAT = "%s/course/records/%s/%s?role=9";

    /**
     * Distinct operation codes stored in mSyncLoaderSyncType; the handlers compare against these
     * exact values.
     */
    private final int PACKAGE_LOADER_TYPE_RECORDS_UPLOAD = 1;
    private final int PACKAGE_LOADER_TYPE_NOTES_UPLOAD = 2;
    private final int PACKAGE_LOADER_TYPE_BOOKMARKS_UPLOAD = 3;
    private final int REQUEST_STUDYRECORD_TYPE = 4;
    private final int REQUEST_STUDYRECORD_TIMESTAMP_TYPE = 5;

    public SyncLoader(Context context) {
        super(context);
    }

    public void setSyncLoaderCallback(SyncLoaderCallback callback) {
        mSyncLoaderCallback = callback;
    }

    public void setRequestLoaderCallback(RequestLoaderCallback callback) {
        mRequestLoaderCallback = callback;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    @Override
    public void setStoreCourse(StoreCourse storeCourse) {
        mStoreCourse = storeCourse;
    }

    @Override
    public StoreCourse getStoreCourse() {
        return mStoreCourse;
    }

    /**
     * Asks the backend for the user's last sync timestamp; on success handleResponse stores it in
     * mTimestamp before handleSucceed passes it on, and an HTTP failure, an empty body or any
     * exception ends in handleFail.
     */
    public void requestStudyRecordTimestamp() {
        mSyncLoaderSyncType = REQUEST_STUDYRECORD_TIMESTAMP_TYPE;
        // mUserId is appended without encoding, so it must be set first; a null id becomes the
        // text "null" in the query.
        String url = BACKEND_SERVICE_HOST + "/study/getTimeStamp?operation=getTimeStamp&userID="
                + mUserId;
        try {
            RequestCall.ResponseResult response = HttpUtils.getCall(url).execute();
            if (response.isSuccessful()) {
                if (handleResponse(response.getData())) {
                    handleSucceed();
                } else {
                    handleFail();
                }
            } else {
                handleFail();
            }
        } catch (IOException e) {
            e.printStackTrace();
            handleFail();
        } catch (Exception e) {
            e.printStackTrace();
            handleFail();
        }
    }

    /**
     * Downloads records changed since the stored timestamp. The preference key comes from the
     * userId argument while the URL uses mUserId, so the saved upload timestamp is found only when
     * they match; with no saved value the query carries "updatetime=null".
     */
    public void requestStudyRecord(int userId) {
        mSyncLoaderSyncType = REQUEST_STUDYRECORD_TYPE;
        String timestampkey = userId + "_recordtimestamp";
        String timestamp = LEIApplication.getInstance().getSharePref("record")
                .getString(timestampkey, null);
        String url = BACKEND_SERVICE_HOST + "/study/getStudyRecord?operation=getStudyRecord&userID="
                + mUserId + "&updatetime=" + timestamp;
        try {
            RequestCall.ResponseResult response = HttpUtils.getCall(url).execute();
            if (response.isSuccessful()) {
                // handleResponse parses the body and writes notes, bookmarks and records into the
                // local stores; a parse failure turns into false and then handleFail.
                if (handleResponse(response.getData())) {
                    handleSucceed();
                } else {
                    handleFail();
                }
            } else {
                handleFail();
            }
        } catch (IOException e) {
            e.printStackTrace();
            handleFail();
        } catch (Exception e) {
            e.printStackTrace();
            handleFail();
        }
    }

    /**
     * Makes later uploads on this instance send version 1; it does not change how section study
     * time is merged, which only mRecover controls.
     */
    public void overrideRecord(){
        version = 1;
    }

    /**
     * Builds and posts the upload in two phases: it first folds the flat record list into Course,
     * Lesson, Section and Page maps keyed by id, then walks those maps into JSON. On a successful
     * response it saves the server timestamp and, unless recovering, marks the records as synced
     * locally. JSON errors and exceptions from execute() are not caught here and reach the caller
     * without any fail callback.
     */
    @SuppressLint("UseSparseArrays")
    public void syncLearningRecord(List<StudyRecord> studyRecords) throws Exception {
        mSyncLoaderSyncType = PACKAGE_LOADER_TYPE_RECORDS_UPLOAD;
        // Offline is reported through the fail callback with a fixed message, and no request is
        // made.
        if (!NetWorkUtil.isNetWorkConnected(LEIApplication.getInstance())) {
            err_msg = "network is not connected";
            handleFail();
        } else {
            mSyncLoaderSyncType = PACKAGE_LOADER_TYPE_RECORDS_UPLOAD;
            String url = BACKEND_SERVICE_HOST + "/study/bao/uploaded/i8/mobileDispatch";
            // The auth token comes from the current session account, so a signed-in account must
            // exist before uploading.
            setToken(Session.session().getAccount().getToken());
            // Keyed by course id; records that share ids at each level merge into one node instead
            // of producing duplicate entries.
            HashMap<Integer, Course> map = new HashMap<>();
            JSONArray coursesJSONArray = new JSONArray();
            JSONObject coursesJSON = new JSONObject();
            if(mRecover){
                version = 1;
            }
            // version goes into the document before any course data; the mRecover check above
            // forces it to 1 for this and later uploads.
            coursesJSON.put("version",version);
            coursesJSON.put("userID", mUserId);
            for (StudyRecord record : studyRecords) {
                // Records with no page study time are dropped from the document entirely, but they
                // stay in studyRecords and are still passed to syncRecordSuccessed after a
                // successful upload.
                if (record.getStudyTime() <= 0) {
                    LogUtil.err("studyTime===0");
                    continue;
                }
                Course course;
                if (map.containsKey(record.getCourseID())) {
                    course = map.get(record.getCourseID());
                } else {
                    course = new Course();
                    map.put(record.getCourseID(), course);
                }

                Lesson lesson;
                if (course.getLessons().containsKey(record.getLessonID())) {
                    lesson = course.getLessons().get(record.getLessonID());
                } else {
                    lesson = new Lesson();
                    course.getLessons().put(record.getLessonID(), lesson);
                }

                Section section;
                if (lesson.getSections().containsKey(record.getSectionID())) {
                    section = lesson.getSections().get(record.getSectionID());
                } else {
                    section = new Section();
                    lesson.getSections().put(record.getSectionID(), section);
                }

                // Section score and completion are overwritten by each record, so the last record
                // of the section in list order wins.
                section.setSectionScore(record.getSectionScore());
                section.setCompletionstatus(record.getSectionComplete());
                // Example: two records of one section with section study times 30 and 40 give 70
                // normally but 40 when recovering, since only the last value is kept.
                if(mRecover){
                    section.setStudyTime(record.getSectionStudyTime());
                }else{
                    section.setStudyTime(section.getStudyTime() + record.getSectionStudyTime());
                }


                Page page;
                if (section.getPages().containsKey(record.getPageID())) {
                    page = section.getPages().get(record.getPageID());
                } else {
                    page = new Page();
                    section.getPages().put(record.getPageID(), page);
                }

                page.setPageID(record.getPageID());
                // Page time is summed over duplicate page records, for example 10 and 15 give 25.
                page.setPageStudyTime(page.getPageStudyTime() + record.getStudyTime());
                // The first nonzero completion value sticks; later records cannot reset it to 0.
                if (page.getComplete() == 0) {
                    page.setComplete(record.getComplete());
                }

                // The page keeps the highest score seen, for example 60 then 80 then 70 gives 80.
                if (page.getScore() < record.getScore()) {
                    page.setScore(record.getScore());
                }
                // The three remark fields are taken from the last record of the page; only the
                // first two go through replacePostDataChar.
                page.setRemark(StringUtil.replacePostDataChar(record.getRecord()));
                page.setRemark1(StringUtil.replacePostDataChar(record.getAnswerRecord()));
                page.setRemark2(record.getVideoRecord());
                page.setPracticeUseTime(record.getPracticeUseTime());

            }
            // Second phase: HashMap key order decides the order of courses, lessons, sections and
            // pages in the JSON arrays, not ascending id.
            Iterator<Integer> courseItr = map.keySet().iterator();
            while (courseItr.hasNext()) {
                int courseId = courseItr.next();
                JSONObject oneCourseJSONObject = new JSONObject();
                oneCourseJSONObject.put("courseID", courseId);
                // Each uploaded course has courseType -1 and empty notes and bookmarks arrays;
                // this upload carries study records only.
                oneCourseJSONObject.put("courseType", -1);
                JSONArray c_notes = new JSONArray();
                JSONArray c_bookmarks = new JSONArray();
                oneCourseJSONObject.put("notes", c_notes);
                oneCourseJSONObject.put("bookmarks", c_bookmarks);

                JSONArray lessonsJSONArray = new JSONArray();
                HashMap<Integer, Lesson> lessonMap = map.get(courseId).getLessons();
                Iterator<Integer> lessonItr = lessonMap.keySet().iterator();
                while (lessonItr.hasNext()) {
                    int lessonId = lessonItr.next();
                    JSONObject oneLessonJSONObject = new JSONObject();
                    oneLessonJSONObject.put("lessonID", lessonId);
                    JSONArray sectionsJSONArray = new JSONArray();
                    HashMap<Integer, Section> sectionMap = lessonMap.get(lessonId).getSections();
                    Iterator<Integer> sectionItr = sectionMap.keySet().iterator();
                    while (sectionItr.hasNext()) {
                        int sectionId = sectionItr.next();
                        JSONObject oneSectionJSONObject = new JSONObject();
                        Section section = sectionMap.get(sectionId);
                        oneSectionJSONObject.put("sectionID", sectionId);
                        oneSectionJSONObject.put("studyTime", section.getStudyTime());
                        oneSectionJSONObject.put("score", section.getSectionScore());
                        oneSectionJSONObject.put("completionstatus", section.getCompletionstatus());
                        JSONArray recordsJSONArray = new JSONArray();
                        HashMap<Integer, Page> pageMap = section.getPages();
                        Iterator<Integer> pageItr = pageMap.keySet().iterator();
                        while (pageItr.hasNext()) {
                            int pageId = pageItr.next();
                            Page page = pageMap.get(pageId);
                            JSONObject onePageJSONObject = new JSONObject();
                            onePageJSONObject.put("pageID", pageId);
                            onePageJSONObject.put("studyTime", page.getPageStudyTime());
                            onePageJSONObject.put("score", page.getScore());
                            onePageJSONObject.put("complete", page.getComplete());
                            JSONArray questionsJSONArray = new JSONArray();
                            // The stored answer text must be a JSON array once each ';' is turned
                            // into "%3b"; if it is not, the JSONException leaves the method before
                            // anything is posted.
                            if (StringUtil.valid(page.getRemark1())) {
                                questionsJSONArray = new JSONArray(page.getRemark1().replaceAll(";", "%3b"));
                            }
                            onePageJSONObject.put("questions", questionsJSONArray);
                            onePageJSONObject.put("videoRecord", page.getRemark2());
                            onePageJSONObject.put("tapeRecord", page.getRemark());
                            // Milliseconds become whole seconds by integer division: 2500 gives 2,
                            // and the -1 used for a missing time gives 0.
                            onePageJSONObject.put("answerTime", page.getPracticeUseTime() / 1000);

                            recordsJSONArray.put(onePageJSONObject);
                        }

                        oneSectionJSONObject.put("record", recordsJSONArray);
                        sectionsJSONArray.put(oneSectionJSONObject);
                    }

                    oneLessonJSONObject.put("sections", sectionsJSONArray);
                    lessonsJSONArray.put(oneLessonJSONObject);
                }

                oneCourseJSONObject.put("lessons", lessonsJSONArray);
                coursesJSONArray.put(oneCourseJSONObject);
            }

            coursesJSON.put("courses", coursesJSONArray);
            RequestParams params = new RequestParams(url);
            // The whole document is sent as a single form field next to the user id and role 9.
            params.addFormData("postbody", coursesJSON.toString());
            params.addFormData("userID", mUserId);
            params.addFormData("role", "9");
            RequestCall.ResponseResult response = HttpUtils.postCall(params).execute();
            // The full request body and response are written through LogUtil.err.
            LogUtil.err(coursesJSON.toString());
            LogUtil.err("success=" + response.isSuccessful());
            LogUtil.err("errorCode=" + response.getCode());
            LogUtil.err("errorMessage=" + response.getErrorMsg());
            LogUtil.err("responseData=" + response.getData());
            // Success needs both a 2xx-style successful response and a body whose status is
            // "success"; handleResponse stores the returned timestamp as part of that check.
            if (response.isSuccessful()) {
                if (handleResponse(response.getData())) {
                    // The local records are marked synced only after the server timestamp has been
                    // saved; with mRecover set they are left as they were.
                    if(!mRecover){
                        //非恢复数据同步记本地
                        StudyRecordManager studyRecordManager = new StudyRecordManager(mContext,
                                mUserName);
                        studyRecordManager.syncRecordSuccessed(studyRecords);
                    }
                    handleSucceed();
                } else {
                    // Both parts are joined as text, so a missing part shows up as "null" in the
                    // message.
                    err_msg = response.getData() + response.getErrorMsg();
                    handleFail();
                }
            } else {
                err_msg = response.getData() + response.getErrorMsg();
                handleFail();
            }
        }
    }

    /**
     * Returns false only when a parsing step fails. For the notes and bookmarks types, and when no
     * callback is set, it returns true without reading the body.
     */
    @Override
    public boolean handleResponse(String response) {
        if (mSyncLoaderCallback != null) {
            if (mSyncLoaderSyncType == PACKAGE_LOADER_TYPE_RECORDS_UPLOAD) {
                try {
                    // An empty or invalid body counts as a failed upload rather than as success
                    // with no data.
                    if (!StringUtil.valid(response)) {
                        LogUtil.err("同步失败~~~~~~~~~~");
                        new Exception("fail msg").printStackTrace();
                        return false;
                    }
                    JSONObject json = new JSONObject(response);
                    String status = JsonUtil.getString(json, "status");
                    // The timestamp is kept per user under a key such as "42_recordtimestamp" for
                    // user id 42; commit writes it before the success callback runs, where
                    // requestStudyRecord later reads it.
                    if (status.equals("success")) {
                        String timestamp = JsonUtil.getString(json, "timestamp");
                        String timestampkey = mUserId + "_recordtimestamp";
                        LEIApplication.getInstance().getSharePref("record").edit()
                                .putString(timestampkey, timestamp).commit();
                    } else {
                        LogUtil.err("同步失败~~~~~~~~~~");
                        new Exception("fail msg").printStackTrace();
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else if (mSyncLoaderSyncType == PACKAGE_LOADER_TYPE_NOTES_UPLOAD) {

            } else if (mSyncLoaderSyncType == PACKAGE_LOADER_TYPE_BOOKMARKS_UPLOAD) {

            }
        } else if (mRequestLoaderCallback != null) {
            if (mSyncLoaderSyncType == REQUEST_STUDYRECORD_TYPE) {
                // parseStudyRecord throws when the body cannot be parsed, and this branch then
                // returns false.
                try {
                    parseStudyRecord(response);
                } catch (Exception e) {
                    return false;
                }
            } else if (mSyncLoaderSyncType == REQUEST_STUDYRECORD_TIMESTAMP_TYPE) {
                // Only the "timestamp" value is read and its contents are not checked; an empty
                // body fails.
                try {
                    if (!StringUtil.valid(response)) {
                        return false;
                    }
                    JSONObject json = new JSONObject(response);
                    mTimestamp = JsonUtil.getString(json, "timestamp");
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Maps the current operation type to its success callback; for a type with no matching branch
     * nothing is called.
     */
    @Override
    public void handleSucceed() {
        if (mSyncLoaderCallback != null) {
            if (mSyncLoaderSyncType == PACKAGE_LOADER_TYPE_RECORDS_UPLOAD) {
                mSyncLoaderCallback.onPackageLearningRecordsSyncFinish();
            } else if (mSyncLoaderSyncType == PACKAGE_LOADER_TYPE_NOTES_UPLOAD) {
                mSyncLoaderCallback.onPackageLearningNotesSyncFinish();
            } else if (mSyncLoaderSyncType == PACKAGE_LOADER_TYPE_BOOKMARKS_UPLOAD) {
                mSyncLoaderCallback.onPackageLearningBookmarksSyncFinish();
            }
        } else if (mRequestLoaderCallback != null) {
            if (mSyncLoaderSyncType == REQUEST_STUDYRECORD_TIMESTAMP_TYPE) {
                mRequestLoaderCallback.onRequestRecordTimestampSuccess(mTimestamp);
            } else if (mSyncLoaderSyncType == REQUEST_STUDYRECORD_TYPE) {
                mRequestLoaderCallback.onRequestRecordSuccess();
            }
        }
    }

    /**
     * Same dispatch as handleSucceed; err_msg may still hold text from an earlier operation, since
     * only the upload path sets it.
     */
    @Override
    public void handleFail() {
        if (mSyncLoaderCallback != null) {
            if (mSyncLoaderSyncType == PACKAGE_LOADER_TYPE_RECORDS_UPLOAD) {
                mSyncLoaderCallback.onPackageLearningRecordsSyncFail(err_msg);
            } else if (mSyncLoaderSyncType == PACKAGE_LOADER_TYPE_NOTES_UPLOAD) {
                mSyncLoaderCallback.onPackageLearningNotesSyncFail(err_msg);
            } else if (mSyncLoaderSyncType == PACKAGE_LOADER_TYPE_BOOKMARKS_UPLOAD) {
                mSyncLoaderCallback.onPackageLearningBookmarksSyncFail(err_msg);
            }
        } else if (mRequestLoaderCallback != null) {
            if (mSyncLoaderSyncType == REQUEST_STUDYRECORD_TIMESTAMP_TYPE) {
                mRequestLoaderCallback.onRequestRecordTimestampFail();
            } else if (mSyncLoaderSyncType == REQUEST_STUDYRECORD_TYPE) {
                mRequestLoaderCallback.onRequestRecordFail();
            }
        }
    }

    /**
     * Cancellation has no effect on this loader.
     */
    @Override
    public void handleCancel() {

    }

    /**
     * Nothing is released when the loader is destroyed.
     */
    @Override
    public void handleDestroy() {

    }

    /**
     * mStoreCourse must be set through setStoreCourse before a content length is reported.
     */
    @Override
    public void handleContentLength(long contentLength) {
        mStoreCourse.setSize(contentLength);
    }

    // 解析学习记录
    private void parseStudyRecord(String jsonStr) {
        // Parses a JSON array of course objects, each with optional notes, bookmarks and lessons
        // arrays. Notes and bookmarks are saved per course as they are read, but study records are
        // saved in one batch at the end, so a failure partway leaves earlier notes and bookmarks
        // stored and no records. Every failure is rethrown unchecked, which handleResponse turns
        // into false.
        try {
            List<StudyRecord> updateStudyRecords = new ArrayList<StudyRecord>();
            // All three stores are opened under mUserName, so downloaded data goes to that user's
            // local tables.
            NoteDao noteDao = new NoteDao(mContext, mUserName);
            BookmarkDao bookmarkDao = new BookmarkDao(mContext, mUserName);
            SyncRecordDao recordDao = new SyncRecordDao(mContext, mUserName);
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject courseobj = array.getJSONObject(i);
                int courseId = JsonUtil.getInt(courseobj, "courseID");
                JSONArray notesArr = null;
                // A missing array is skipped; an array whose elements are not objects throws and
                // aborts the whole parse.
                if (courseobj.has("notes")) {
                    notesArr = courseobj.getJSONArray("notes");
                }
                if (notesArr != null) {
                    List<NoteModel> notes = new ArrayList<NoteModel>();
                    for (int b = 0; b < notesArr.length(); b++) {
                        JSONObject thisObj = notesArr.getJSONObject(b);
                        NoteModel noteModel = new NoteModel();
                        noteModel.setCourseId(courseId);
                        noteModel.setLessonId(JsonUtil.getInt(thisObj, "lessonID"));
                        noteModel.setSectionId(JsonUtil.getInt(thisObj, "sectionID"));
                        noteModel.setPageId(JsonUtil.getInt(thisObj, "pageID"));
                        // The date is read as epoch milliseconds.
                        long time = JsonUtil.getLong(thisObj, "date");
                        noteModel.setDate(new Date(time));
                        noteModel.setNote(JsonUtil.getString(thisObj, "text"));
                        // Downloaded notes are marked as already synced; the bookmarks below are
                        // marked the same way.
                        noteModel.setSync(1);
                        notes.add(noteModel);
                    }
                    noteDao.saveNoteModels(notes);
                }

                JSONArray bookmarkArr = null;
                if (courseobj.has("bookmarks")) {
                    bookmarkArr = courseobj.getJSONArray("bookmarks");
                }
                if (bookmarkArr != null) {
                    List<BookMarkModel> bookMarks = new ArrayList<BookMarkModel>();
                    for (int d = 0; d < bookmarkArr.length(); d++) {
                        JSONObject bObj = bookmarkArr.getJSONObject(d);
                        BookMarkModel book = new BookMarkModel();
                        book.setCourseId(courseId);
                        book.setLessonId(JsonUtil.getInt(bObj, "lessonID"));
                        book.setSectionId(JsonUtil.getInt(bObj, "sectionID"));
                        book.setPageId(JsonUtil.getInt(bObj, "pageID"));
                        long time = JsonUtil.getLong(bObj, "date");
                        book.setDate(new Date(time));
                        book.setSync(1);
                        bookMarks.add(book);
                    }
                    bookmarkDao.saveBookmarks(bookMarks);
                }

                JSONArray lessonArr = null;
                if (courseobj.has("lessons")) {
                    lessonArr = courseobj.getJSONArray("lessons");
                }
                if (lessonArr != null) {
                    for (int j = 0; j < lessonArr.length(); j++) {
                        JSONObject aLesson = lessonArr.getJSONObject(j);
                        int lessonId = JsonUtil.getInt(aLesson, "lessonID");

                        JSONArray sectionArr = null;
                        if (aLesson.has("sections")) {
                            sectionArr = aLesson.getJSONArray("sections");
                        }
                        if (sectionArr != null) {
                            for (int k = 0; k < sectionArr.length(); k++) {
                                JSONObject oneSection = sectionArr.getJSONObject(k);
                                int sectionId = JsonUtil.getInt(oneSection, "sectionID");
                                int sectionScore = JsonUtil.getInt(oneSection, "score");
                                // The server's -1 for a missing section value is stored as 0, for
                                // example a score of -1 becomes 0 while 85 stays 85.
                                sectionScore = sectionScore == -1 ? 0 : sectionScore;
                                int completionStatus = JsonUtil.getInt(oneSection, "completionstatus");
                                completionStatus = completionStatus == -1 ? 0 : completionStatus;
                                long studyTime = JsonUtil.getLong(oneSection, "studyTime");
                                studyTime = studyTime == -1 ? 0 : studyTime;

                                JSONArray recordArr = null;
                                if (oneSection.has("record")) {
                                    recordArr = oneSection.getJSONArray("record");
                                }
                                if (recordArr != null) {
                                    for (int h = 0; h < recordArr.length(); h++) {
                                        JSONObject oneRecordObj = recordArr.getJSONObject(h);
                                        StudyRecord updateStudyRecord = new StudyRecord();
                                        int pageId = JsonUtil.getInt(oneRecordObj, "pageID");
                                        // The section values start from the server's for each page,
                                        // so one page's local record doesn't carry into the next.
                                        int pageSectionScore = sectionScore;
                                        int pageCompletionStatus = completionStatus;
                                        long pageSectionStudyTime = studyTime;

                                        long pageStudyTime = JsonUtil.getLong(oneRecordObj, "studyTime");
                                        pageStudyTime = pageStudyTime == -1 ? 0 : pageStudyTime;

                                        int complete = JsonUtil.getInt(oneRecordObj, "complete");
                                        complete = complete == -1 ? 0 : complete;

                                        int score = JsonUtil.getInt(oneRecordObj, "score");
                                        score = score == -1 ? 0 : score;

                                        // The tape record is URL-decoded; on a malformed escape
                                        // the exception is only printed and the undecoded text is
                                        // kept.
                                        String remark = JsonUtil.getString(oneRecordObj, "tapeRecord");
                                        try {
                                            remark = URLDecoder.decode(remark, "utf-8");
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        String remark1 = null;
                                        // Answers stay as JSON text; without a questions array the
                                        // field is null.
                                        if (oneRecordObj.has("questions")) {
                                            remark1 = oneRecordObj.getJSONArray("questions").toString();
                                        }

                                        String remark2 = null;
                                        if (oneRecordObj.has("videoRecord")) {
                                            remark2 = oneRecordObj.getString("videoRecord");
                                        }

                                        // answerTime arrives in seconds and is stored in
                                        // milliseconds, for example 3 becomes 3000, which the
                                        // upload reverses by dividing by 1000. A missing value
                                        // stays -1.
                                        long useTime = -1;
                                        if (oneRecordObj.has("answerTime")) {
                                            useTime = oneRecordObj.getLong("answerTime");
                                        }

                                        if (useTime > -1) {
                                            useTime = useTime * 1000;
                                        }

                                        // When a local record exists for the same page, local
                                        // score, completion, answers and tape record win. Page and
                                        // section times are summed, for example 20 from the server
                                        // plus 15 locally gives 35, section completion comes from
                                        // the local record unless it is 0, and the video records
                                        // are merged.
                                        StudyRecord oldStudyRecord = recordDao.findStudyRecord(courseId, lessonId,
                                                sectionId, pageId);
                                        if (oldStudyRecord != null) {
                                            score = oldStudyRecord.getScore();
                                            complete = oldStudyRecord.getComplete();
                                            pageStudyTime = pageStudyTime + oldStudyRecord.getStudyTime();
                                            remark1 = oldStudyRecord.getAnswerRecord();
                                            pageSectionScore = oldStudyRecord.getSectionScore();
                                            pageCompletionStatus = oldStudyRecord.getSectionComplete() == 0 ? completionStatus
                                                    : oldStudyRecord.getSectionComplete();
                                            pageSectionStudyTime = studyTime + oldStudyRecord.getSectionStudyTime();
                                            remark2 = StudyRecordUtil.mergeVideoRecord(remark2,
                                                    oldStudyRecord.getVideoRecord());
                                            remark = oldStudyRecord.getRecord();
                                        }

                                        updateStudyRecord.setCourseID(courseId);
                                        updateStudyRecord.setLessonID(lessonId);
                                        updateStudyRecord.setSectionID(sectionId);
                                        updateStudyRecord.setPageID(pageId);

                                        updateStudyRecord.setStudyTime(pageStudyTime);
                                        updateStudyRecord.setComplete(complete);
                                        updateStudyRecord.setScore(score);
                                        updateStudyRecord.setAnswerRecord(remark1);

                                        updateStudyRecord.setSectionScore(pageSectionScore);
                                        updateStudyRecord.setSectionComplete(pageCompletionStatus);
                                        updateStudyRecord.setSectionStudyTime(pageSectionStudyTime);

                                        updateStudyRecord.setVideoRecord(remark2);
                                        updateStudyRecord.setRecord(remark);

                                        updateStudyRecord.setPracticeUseTime(useTime);

                                        updateStudyRecords.add(updateStudyRecord);

                                    }
                                }
                            }
                        }
                    }
                }
            }
            // All pages collected from every course are saved or updated in a single call.
            StudyRecordDao studyRecordDao = new StudyRecordDao(mContext, mUserName);
            studyRecordDao.saveOrUpdateStudyRecords(updateStudyRecords);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

}
