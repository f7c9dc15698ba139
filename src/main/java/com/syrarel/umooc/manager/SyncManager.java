/*
 * Fetches a user's study records only when the server's record timestamp is newer than the one
 * saved locally, pushes local study records to the server, and uploads local audio files that
 * records point to, rewriting their media URLs. Each request builds a fresh SyncLoader, stores it
 * in mSyncLoader and reports through an optional SyncManagerCallback. Fetching is a chain:
 * requestStudyRecordTimestamp, then a comparison against the "record" shared preferences, then
 * possibly requestStudyRecord. The server stamp is persisted only once that fetch succeeds.
 * cancelSync acts only on the loader of the latest request.
 */
package com.syrarel.umooc.manager;

import android.content.Context;
import android.content.Intent;

import com.mivatro.services.core.Session;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.loader.SyncLoader;
import com.syrarel.umooc.record.dao.StudyRecordDao;
import com.syrarel.umooc.record.dao.SyncRecordDao;
import com.syrarel.umooc.record.table.StudyRecord;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.JNIUtil;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.UploadUtil;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncManager {

    private StoreCourse mStoreCourse;

    /**
     * Loader of the most recent request; each request method replaces it, so cancelSync can reach
     * only the newest one.
     */
    private SyncLoader mSyncLoader;

    private Context mContext;

    /**
     * Copied into the loader when requestSync is called, so it must be set before that call to
     * take effect.
     */
    public boolean mRecover;

    public SyncManager(Context context) {
        // The application context is kept so this manager does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    public StoreCourse getStoreCourse() {
        return mStoreCourse;
    }

    /**
     * Results arrive only through the loader callbacks below; the method itself returns before any
     * network result.
     */
    public void requestStudyRecord(final int userID, final String _loginName, final SyncManagerCallback callback) {
        // The final local copy lets the anonymous callback reuse this same loader for the second
        // step.
        final SyncLoader mSyncLoader = this.mSyncLoader = new SyncLoader(mContext);
        mSyncLoader.setToken(Session.session().getAccount().getToken());
        mSyncLoader.setUserId(userID + "");
        mSyncLoader.setUserName(_loginName);
        mSyncLoader.setRequestLoaderCallback(new SyncLoader.RequestLoaderCallback() {
            // Set when a fetch is triggered by a newer server stamp; it carries that stamp to
            // onRequestRecordSuccess.
            private boolean mSaveTimestamp;

            private String mServerTimestamp;

            @Override
            public void onRequestRecordSuccess() {
                // The stamp is written only after a timestamp-triggered fetch, and the flag is
                // cleared so a later success cannot write it again.
                if (mSaveTimestamp) {
                    LEIApplication.getInstance().getSharePref("record").edit()
                            .putString(userID + "_recordtimestamp", mServerTimestamp).commit();
                    mSaveTimestamp = false;
                }
                if (callback != null)
                    callback.onRequestStudyRecordFinish();
            }

            @Override
            public void onRequestRecordFail() {
                if (callback != null)
                    callback.onRequestStudyRecordFail();
            }

            @Override
            public void onRequestRecordTimestampSuccess(String timestamp) {
                String timestampKey = userID + "_recordtimestamp";
                // For user 42 the key is "42_recordtimestamp"; it is null before the first
                // successful fetch.
                String lastTimeStamp = LEIApplication.getInstance().getSharePref("record").getString(timestampKey, null);
                long lastTime = 0;
                long serverTime = 0;
                // A parse failure is reported by starting a service with the
                // "ACTION_MobclickAgent" action, and the flow continues with whatever numbers were
                // parsed.
                try {
                    if (StringUtil.valid(lastTimeStamp))
                        lastTime = Long.valueOf(lastTimeStamp);
                    if (StringUtil.valid(timestamp))
                        serverTime = Long.valueOf(timestamp);
                } catch (Exception e) {
                    Intent intent = new Intent("ACTION_MobclickAgent");
                    intent.putExtra("action", "exception");
                    intent.putExtra("msg", String.format("client=%s  server=%s", lastTimeStamp, timestamp));
                    mContext.startService(intent);
                }
                // Example: local "1500" and server "1400" give 1500 >= 1400, so it finishes
                // without fetching. A missing local or server stamp always fetches. If either
                // string fails to parse, serverTime stays 0, so 0 or any larger lastTime counts as
                // up to date.
                if (StringUtil.valid(lastTimeStamp) && StringUtil.valid(timestamp) && lastTime >= serverTime) {
                    if (callback != null)
                        callback.onRequestStudyRecordFinish();
                } else {
                    // The server stamp is saved only after the records are fetched successfully.
                    mServerTimestamp = timestamp;
                    mSaveTimestamp = true;
                    mSyncLoader.setUserName(_loginName);
                    // Runs on the same loader, whose success or failure comes back to the
                    // callbacks above.
                    mSyncLoader.requestStudyRecord(userID);
                }
            }

            @Override
            public void onRequestRecordTimestampFail() {
                if (callback != null)
                    callback.onRequestStudyRecordTimestampFail();
            }
        });
        // Starts the chain; the record fetch happens only inside onRequestRecordTimestampSuccess.
        mSyncLoader.requestStudyRecordTimestamp();
    }

    /**
     * Only the learning-record outcome reaches the callback; the bookmark and note callbacks do
     * nothing.
     */
    public void requestSync(String userId, String userName, List<StudyRecord> records,
            final SyncManagerCallback callback) {
        SyncLoader loader = mSyncLoader = new SyncLoader(mContext);
        loader.setToken(Session.session().getAccount().getToken());
        loader.setUserId(userId);
        loader.setUserName(userName);
        loader.mRecover = mRecover;
        loader.setSyncLoaderCallback(new SyncLoader.SyncLoaderCallback() {
            @Override
            public void onPackageLearningRecordsSyncFinish() {
                if (callback != null)
                    callback.onSyncRequestFinish();
            }

            @Override
            public void onPackageLearningRecordsSyncFail(String message) {
                // The loader's message is dropped and null is passed as ifCourseNotExist.
                if (callback != null)
                    callback.onSyncRequestFail(null);
            }

            @Override
            public void onPackageLearningBookmarksSyncFinish() {

            }

            @Override
            public void onPackageLearningBookmarksSyncFail(String message) {

            }

            @Override
            public void onPackageLearningNotesSyncFinish() {

            }

            @Override
            public void onPackageLearningNotesSyncFail(String message) {

            }
        });
        // An exception thrown synchronously by syncLearningRecord is reported through the same
        // failure path as a loader failure.
        try {
            loader.syncLearningRecord(records);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onSyncRequestFail(null);
        }
    }

    /**
     * Each record's text is a JSON array of entries with "filepath" and "mediaUrl". Each upload is
     * awaited inside the loop. Records with an empty text are skipped. Any exception, such as bad
     * JSON or a DAO error, silently drops the rest of that record's work and moves on to the next
     * record.
     */
    public List<StudyRecord> uploadRecordAudioFileAndUpdateRecord(List<StudyRecord> records) {
        for (StudyRecord studyRecord : records) {
            String rawRecord = studyRecord.getRecord();
            if (!StringUtil.valid(rawRecord))
                continue;
            try {
                JSONArray slide = new JSONArray(rawRecord);
                UploadUtil mUploadUtil = new UploadUtil();
                for (int i = 0; i < slide.length(); i++) {
                    JSONObject jo = slide.getJSONObject(i);
                    String audiofilepath = JsonUtil.getString(jo, "filepath");
                    String mediaUrl = JsonUtil.getString(jo, "mediaUrl");
                    // Entries with no local path, and entries that FileUtil.equalTwoFile reports
                    // as matching their mediaUrl, are not uploaded.
                    if (!FileUtil.equalTwoFile(audiofilepath, mediaUrl) && StringUtil.valid(audiofilepath)) {
                        File file = new File(audiofilepath);
                        if (file.exists()) {
                            String result = mUploadUtil.upload2Qiniu(file, UploadUtil.COURSERECORD, null);
                            // A null or "error" result leaves mediaUrl unchanged; success stores
                            // the Qiniu domain followed by the returned key.
                            if (result != null && !result.equals("error")) {
                                jo.put("mediaUrl", JNIUtil.getQiNiuDomain() + result);
                            }
                        }
                    }
                }
                // The record is saved to both DAOs even when no entry was uploaded.
                studyRecord.setRecord(slide.toString());
                SyncRecordDao.getInstance(mContext).saveOrUpdateSyncRecord(studyRecord);
                StudyRecordDao.getInstance(mContext).updateRecord(studyRecord);
            } catch (Exception e) {

            }
        }
        // The same list instance, with its records changed in place.
        return records;
    }

    public void syncRecord(StoreCourse storeCourse) {

    }

    /**
     * Receives the outcomes of requestStudyRecord and requestSync; the calls may come from loader
     * callbacks.
     */
    public interface SyncManagerCallback {
        void onRequestStudyRecordFinish();

        void onRequestStudyRecordFail();

        void onRequestStudyRecordTimestampFinish();

        void onRequestStudyRecordTimestampFail();

        void onSyncRequestFinish();

        /**
         * Every call in this class passes null.
         */
        void onSyncRequestFail(String ifCourseNotExist);
    }

    /**
     * Does nothing when no request has been made yet.
     */
    public void cancelSync() {
        if (mSyncLoader != null) {
            mSyncLoader.cancel();
        }
    }

    public interface UploadFileCallback {
        public void onUploadSuccessed();

        public void onUploadFailed();
    }
}
