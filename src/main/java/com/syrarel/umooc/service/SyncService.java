/*
 * Synchronises study records for the logged-in account on the IntentService worker thread. Each
 * intent is registered with IntentManagerSingle while it is handled and removed on every return
 * path of onHandleIntent. The handler first stamps a sync date, then asks the backend whether the
 * account's data should be overwritten. If the status is 1, it calls recover, which sends all
 * local study records through SyncManager. A RECOVER action does the same, but only once per user,
 * guarded by a per-user preference flag. Outcomes go out as broadcasts, and sendResult puts a
 * "success" flag on the sync_course action.
 */
package com.syrarel.umooc.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.utils.NetWorkUtil;
import com.mivatro.services.core.Session;
import com.syrarel.core.utils.IntentManagerSingle;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.manager.SyncManager;
import com.syrarel.umooc.record.dao.StudyRecordDao;
import com.syrarel.umooc.record.dao.SyncRecordDao;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.SharedPreferencesUtils;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.WebURLConstans;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SyncService extends IntentService {

  /**
   * The account is read from the session when the service is constructed, so the user id, login
   * name and user name stay fixed for this instance.
   */
  public SyncService() {
    super("SyncService");
    this.mUserID = Session.session().getAccount().getUserID();
    this.userName = Session.session().getAccount().getUser().getUserName();
    this.mLoginame = Session.session().getAccount().getLoginName();
  }

  /**
   * This constructor leaves mUserID at 0, so onHandleIntent returns right after registering the
   * intent.
   */
  public SyncService(String name) {
    super(name);
  }

  public static final String RECOVER = "recover";
  private int mUserID;
  private String mLoginame;
  private String userName;
  /**
   * Formatted with the user id, so user 42 gives "sync_recover_success_userid=42". A true value
   * under that key means a recover already finished for that user.
   */
  public String recover_key = "sync_recover_success_userid=%s";

  /**
   * The manager is fetched again for each intent. Its mRecover field is reset to false per intent
   * and set to true only inside recover.
   */
  private SyncManager syncManager;

  @Override
  protected void onHandleIntent(Intent intent) {
    IntentManagerSingle.intentManagerSingle().addIntent(intent);
    syncManager = ManagerFactory.managerFactory().syncManager();
    syncManager.mRecover = false;
    // An id of -1 or 0 means there is no usable account, so nothing is synced.
    if (mUserID == -1 || mUserID == 0) {
      IntentManagerSingle.intentManagerSingle().removeIntent(intent);
      return;
    }
    // The sync date is written before any network call, so it changes even if everything below
    // fails.
    updateSyncDate();
    // 检查账号后台是否有同步数据，如果有数据则直接覆盖
    RequestCall.ResponseResult responseResult = null;
    try {
      // Only backend status 1 triggers recover. Any other status, an empty body, a non-success
      // response or an exception skips it.
      responseResult = HttpUtils.getCall(String.format("%s/study/user/%d/overwrite", WebURLConstans.BACKEND_SERVICE_HOST, mUserID)).execute();

      if (responseResult != null && responseResult.isSuccessful()) {
        if (StringUtil.valid(responseResult.getData())) {
          JSONObject jsonObject = new JSONObject(responseResult.getData());
          int status = JsonUtil.getInt(jsonObject, "status");
          if (status == 1) {
            recover();
          }
        }
      }
    } catch (Exception e1) {
      e1.printStackTrace();
    }

    // Without an action, only the overwrite check above runs.
    if (intent.getAction() == null) {
      IntentManagerSingle.intentManagerSingle().removeIntent(intent);
      return;
    }
    String action = intent.getAction();
    switch (action) {
      case RECOVER:
        // The flag is written only by recover's success callback, so after a failed recover a
        // later RECOVER intent tries again.
        if (!SharedPreferencesUtils.getMsg(this, String.format(recover_key, String.valueOf(mUserID)), false)) {
          recover();
        }
        break;
      default:
        break;
    }
    LogUtil.err("syncservice end");
    IntentManagerSingle.intentManagerSingle().removeIntent(intent);
  }

  /**
   * Receivers of the sync_course action read the "success" extra.
   */
  private void sendResult(boolean success) {
    Intent intent = new Intent("com.syrarel.umooc.action.sync_course");
    intent.putExtra("success", success);
    this.sendBroadcast(intent);
  }

  private void recover() {

    if (mUserID == -1 || mUserID == 0)
      return;

    // Every local study record is sent, not just the records of one course.
    List records = StudyRecordDao.getInstance(getBaseContext()).getStudyRecords();
    syncManager.mRecover = true;
    syncManager.requestSync("" + mUserID, mLoginame, records, new SyncManager.SyncManagerCallback() {

      @Override
      public void onSyncRequestFinish() {
        // Marks the recover as done for this user, so later RECOVER intents skip it.
        SharedPreferencesUtils.saveMsg(SyncService.this, String.format(recover_key, String.valueOf(mUserID)), true);
      }

      @Override
      public void onRequestStudyRecordTimestampFinish() {
      }

      @Override
      public void onRequestStudyRecordTimestampFail() {
      }

      @Override
      public void onRequestStudyRecordFinish() {
      }

      @Override
      public void onRequestStudyRecordFail() {
      }

      @Override
      public void onSyncRequestFail(String errorMessage) {
        // Only failure is broadcast; a successful recover sends no result.
        sendResult(false);
      }
    });
  }

  /**
   * When StringUtil.valid accepts courseID, only that course's pending records are uploaded;
   * otherwise all pending records are.
   */
  private void sync(final String courseID) {
    if (mUserID == -1 || mUserID == 0)
      return;

    // Without a network connection nothing is requested and no result is broadcast.
    if (!NetWorkUtil.isNetWorkConnected(getApplicationContext())) {
      return;
    }

    // 同步成绩
    syncManager.requestStudyRecord(mUserID, mLoginame, new SyncManager.SyncManagerCallback() {

      @Override
      public void onSyncRequestFinish() {
        // Both this callback and onRequestStudyRecordFinish broadcast the mystorecourseupdate
        // action.
        sendBroadcast(new Intent("com.syrarel.umooc.action.mystorecourseupdate"));
      }

      @Override
      public void onRequestStudyRecordTimestampFinish() {
      }

      @Override
      public void onRequestStudyRecordTimestampFail() {
      }

      @Override
      public void onRequestStudyRecordFinish() {
        sendBroadcast(new Intent("com.syrarel.umooc.action.mystorecourseupdate"));
      }

      @Override
      public void onRequestStudyRecordFail() {
      }

      @Override
      public void onSyncRequestFail(String errorMessage) {
      }
    });

    // 同步记录
    final HashMap<String, String> eventData = new HashMap<>();
    eventData.put("userId", "" + mUserID);
    eventData.put("userName", userName);

    List syncRecords;
    if (StringUtil.valid(courseID)) {
      eventData.put("courseID", courseID);
      // The id is trimmed before parsing, and text that is not an integer throws
      // NumberFormatException out of sync.
      syncRecords = SyncRecordDao.getInstance(getBaseContext()).findByCourseID(Integer.valueOf(courseID.trim()));
    } else {
      syncRecords = SyncRecordDao.getInstance(getBaseContext()).findAll();
    }

    // With nothing pending, a sync_course broadcast with "auto" set to true is sent instead of a
    // success or failure result.
    if (syncRecords == null || syncRecords.size() <= 0) {
      // 没有需要同步的记录
      SyncService.this.sendBroadcast(new Intent("com.syrarel.umooc.action.sync_course").putExtra("auto", true));
      return;
    }

    // startTime and the later endTime are joined as "start/end" into the "userTime" attribute of
    // the analytics event.
    eventData.put("startTime", DateUtil.toLongDateString(Calendar.getInstance().getTime()));

    // The records' audio files are uploaded before the sync request is issued with the same list.
    syncManager.uploadRecordAudioFileAndUpdateRecord(syncRecords);
    syncManager.requestSync("" + mUserID, mLoginame, syncRecords, new SyncManager.SyncManagerCallback() {

      @Override
      public void onSyncRequestFinish() {
        final SharedPreferences sharePref = LEIApplication.getInstance().getSharePref(mLoginame);
        final SharedPreferences.Editor editor = sharePref.edit();
        // On success the sync date is overwritten in the short date form, while updateSyncDate
        // stores the long form under the same key.
        editor.putString("BankAppSharedPreferenceKeySettingSyncDate",
            DateUtil.toSimpleDateString(Calendar.getInstance().getTime()));
        editor.commit();

        eventData.put("endTime", DateUtil.toLongDateString(Calendar.getInstance().getTime()));
        eventData.put("userTime", eventData.get("startTime") + "/" + eventData.get("endTime"));
        MobclickAgent.onEvent(getApplicationContext(), "CLICK_SYNC_STUDY_RECORD", eventData);
        // The map is cleared after reporting so it carries no values into a later event.
        eventData.clear();
        SyncService.this.sendResult(true);
      }

      @Override
      public void onRequestStudyRecordTimestampFinish() {
      }

      @Override
      public void onRequestStudyRecordTimestampFail() {
      }

      @Override
      public void onRequestStudyRecordFinish() {
      }

      @Override
      public void onRequestStudyRecordFail() {
      }

      @Override
      public void onSyncRequestFail(String errorMessage) {
        SyncService.this.sendResult(false);
      }
    });
  }

  /**
   * Stores the current time as the long-form sync date in the per-login preferences, and commit
   * writes it before returning.
   */
  private void updateSyncDate() {
    final SharedPreferences sharePref = LEIApplication.getInstance().getSharePref(mLoginame);
    final SharedPreferences.Editor editor = sharePref.edit();
    editor.putString("BankAppSharedPreferenceKeySettingSyncDate",
        DateUtil.toLongDateString(Calendar.getInstance().getTime()));
    editor.commit();
  }
}
