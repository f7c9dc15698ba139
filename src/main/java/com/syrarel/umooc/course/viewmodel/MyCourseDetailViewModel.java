/*
 * Runs the "my course" detail screen. It reads the chosen course from the launching intent, then
 * takes the course structure from the session cache or downloads it, with network, permission and
 * storage checks first. After the course loads it fetches the study records and, for students, the
 * score calculation rule, and pushes the results into the detail view. Results come back through
 * Handler messages: this class handles the course request itself (0 for error, 1 for CourseDTO),
 * while inline handlers deal with MD5, glossary, study-record and rule replies. Call
 * loadCourseData to start; onCancelPackageRequest stops pending work.
 */
package com.syrarel.umooc.course.viewmodel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jifeng.okhttp.utils.NetWorkUtil;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.courselib.player.CoursePlayer;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.CalculationRuleDTO;
import com.mivatro.services.course.dto.CourseDTO;
import com.mivatro.services.course.dto.LearnProgress;
import com.mivatro.services.course.service.CalculationRuleService;
import com.mivatro.services.course.service.CourseService;
import com.mivatro.services.course.service.GlossaryService;
import com.mivatro.services.course.service.StudyRecordService;
import com.mivatro.services.model.ChapterStudyRecordDTO;
import com.mivatro.uilib.common.PermisstionStorageDialogView;
import com.syrarel.common.view.UToast;
import com.syrarel.core.utils.PermissionCheckUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.course.manager.PlanManager;
import com.syrarel.umooc.course.views.MyCourseDetailView;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.databinding.ActivityMyCourseDetailBinding;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.model.plan.UnitPlan;
import com.syrarel.umooc.util.ApplicationUtil;
import com.syrarel.umooc.util.DialogUtil;
import com.syrarel.umooc.util.SharedPreferencesUtils;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.TimeUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.UmengRecordUtil;
import com.syrarel.umooc.view.LoadDialog;
import com.syrarel.umooc.view.factory.ViewFactory;
import com.mivatro.uilib.MyDialog;
import com.syrarel.umooctea.activity.BrowswerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MyCourseDetailViewModel implements Handler.Callback {

    /**
     * Host activity: it supplies the intent, resources and dialogs, and its isFinishing state
     * stops late callbacks from touching the UI.
     */
    private BaseActivity mActivty;
    private Account mAccount;
    private StoreCourse mStoreCourse;
    private CourseDTO mCourseDTO;
    private ActivityMyCourseDetailBinding mBinding;
    private MyCourseDetailView mDetailView;
    private MyCourseDetailViewModelCallBack callBack;
    private String courseID;
    private int courseType;
    /**
     * Set by loadCourseData. performPackageDownload forces it to true so getCourse skips any
     * cached copy.
     */
    private boolean isPullToRefresh = false;
    private CourseService service;
    private StudyRecordService studyRecordService;
    private GlossaryService glossaryService;
    private CalculationRuleService calculationRuleService;
    private LoadDialog dialog;
    private MyDialog myDialog;
    private LearnProgress mLearnProgress;
    /**
     * Per-chapter progress keyed by chapter id, rebuilt on each updateProgress call. It stays null
     * until the study records arrive.
     */
    private HashMap<Integer, LearnProgress> mLessonProgress;
    private ArrayList<ChapterStudyRecordDTO> chapterStudyRecordList;
    /**
     * Plan map from PlanManager. It stays null until loadPlanData succeeds and is passed to the
     * view with whatever lesson progress exists at that time.
     */
    private HashMap<Integer, UnitPlan> mPlanned;
    /**
     * Keeps the last rule received. A failed rule request leaves the earlier value, which may be
     * null, and that value still goes to the view.
     */
    private CalculationRuleDTO calculationRuleDTO;

    public MyCourseDetailViewModel(BaseActivity mActivty, ActivityMyCourseDetailBinding mBinding, MyCourseDetailViewModelCallBack callBack) {
        this.callBack = callBack;
        this.mBinding = mBinding;
        this.mAccount = Session.session().getAccount();
        this.mActivty = mActivty;
        initData();
    }

    /**
     * Expects the intent extra "IntentKeyStoreCourse" to hold a StoreCourse; every later step
     * reads courseID and courseType from it. It also stores the course id as the recently studied
     * course and publishes the course to CoursePlayer's static field.
     */
    private void initData() {
        mStoreCourse = (StoreCourse) mActivty.getIntent().getSerializableExtra("IntentKeyStoreCourse");
        SharedPreferencesUtils.saveMsg(mActivty, "RECENTLY_STUDY_COURSE", mStoreCourse.getId());
        CoursePlayer.iStoreCourse = mStoreCourse;
        courseID = mStoreCourse.getId();
        courseType = mStoreCourse.getCourseType();
        mDetailView = mBinding.myCourseDetailView;
        mDetailView.setmStoreCourse(mStoreCourse);
        mDetailView.setTitle(mStoreCourse.getTitle());
    }

    /**
     * Only students load plans. Success stores the map and refreshes the view; both failure
     * callbacks and the plain onGetSuccessed are ignored.
     */
    public void loadPlanData() {
        if (!mAccount.isStu()) return;
        PlanManager planManager = new PlanManager(mActivty);
        planManager.getCourseLesson(mAccount.getUserID(), Integer.valueOf(mStoreCourse.getId()), -1, new PlanManager.IPlanManagerCallback() {
            @Override
            public void onGetSuccessed(Set<Integer> finished) {
            }

            @Override
            public void onGetSuccessedLesson(HashMap<Integer, UnitPlan> plannedMap) {
                mPlanned = plannedMap;
                mDetailView.notifyData(mPlanned, mLessonProgress);
            }

            @Override
            public void onGetFailed(String msg) {
            }

            @Override
            public void onGetFailedLesson(String msg) {

            }
        });
    }


    /**
     * A cached CourseDTO is reused unless the user pulled to refresh. In the cached case the view
     * setup is posted to initHandler with a 100 ms delay rather than run inline. The MD5 check and
     * glossary load run in both cases.
     */
    public void loadCourseData(boolean isPullToRefresh) {
        this.isPullToRefresh = isPullToRefresh;
        mCourseDTO = Session.session().getCourseDTO(Integer.valueOf(mStoreCourse.getId()));
        service = new CourseService(mActivty);
        if (isPullToRefresh || mCourseDTO == null) {
            startDownload();
        } else {
            // The cached DTO gets the store course's type and is published to CoursePlayer and the
            // session, the same way a freshly downloaded course is in handleMessage.
            mCourseDTO.setCourseType(mStoreCourse.getCourseType());
            CoursePlayer.iCourseDTO = mCourseDTO;
            Session.session().setCourseDTO(mCourseDTO);
            initHandler.sendEmptyMessageDelayed(0, 100l);
        }

        // Read before the network request and captured as final, so the reply is compared with the
        // cached value as it was when loading began.
        final String cachedCourseMd5 = service.getCourseMD5(mStoreCourse.getId());

        // Offer a refresh when the server's course MD5 differs from the cached one
        Handler.Callback localHandler = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String md5 = (String) msg.obj;
                        // The refresh prompt needs a non-empty cached MD5 that differs from the
                        // server's. With no cached MD5, or an equal one, nothing is shown; for
                        // example, cached "a1" against server "b2" shows the refresh view carrying
                        // "b2".
                        if ((cachedCourseMd5 == null) || (cachedCourseMd5.length() <= 0)
                                || (cachedCourseMd5.equals(md5)))
                            break;
                        mDetailView.setRefreshView(true, md5);
                        break;
                }
                return false;
            }
        };

        service.getCourseMd5FromNet(mStoreCourse.getId(), localHandler);

        // Only zip courses load a glossary. The pull-to-refresh flag is passed on, reply 1 stores
        // the map in the session, reply 0 is only logged, and a DbException is printed without
        // stopping the rest of the load.
        if (mStoreCourse.isZipCourse()) {
            try {
                glossaryService = new GlossaryService();
                glossaryService.getCourseGlossary(mActivty, isPullToRefresh,
                        mStoreCourse.getId(),
                        new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                switch (msg.what) {
                                    case 1:
                                        Session.session().setGlossaryMap(
                                                (HashMap) msg.obj);
                                        break;
                                    case 0:
                                        Log.i("glossary_load_fail", String.valueOf(msg.obj));
                                        break;
                                }
                                return false;
                            }
                        }));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Clears the loading animation every time. Progress is recomputed only on success, for a
     * course that has chapters and a section size above zero.
     */
    public void onReceiveMessage(boolean isSuccess) {
        mDetailView.clearnAnimation();
        if (isSuccess && mStoreCourse != null && mCourseDTO != null
                && mCourseDTO.getWholepageChapterDTOList() != null
                && mCourseDTO.getWholepageChapterDTOList().size() > 0) {
            int sectionSize = (mCourseDTO != null) ? mCourseDTO.getSectionSize() : 0;
            if (sectionSize > 0) {
                updateProgress();
            }
        }
    }

    public StoreCourse getStoreCourse() {
        return mStoreCourse;
    }

    public CourseDTO getCourse() {
        return mCourseDTO;
    }

    /**
     * Leaves the view unchanged until both the course and the study records exist. Scores and
     * percentages are averaged over the number of records, not the number of chapters. Example:
     * two records with percentages 0.5 and 1.0 and scores 80 and 90 give progress (50+100)/2 = 75
     * and score 170/2 = 85, using integer division.
     */
    public void updateProgress() {
        if (mStoreCourse == null || mCourseDTO == null
                || mCourseDTO.getWholepageChapterDTOList() == null
                || chapterStudyRecordList == null) {
            return;
        }
        //更新学习的状态。
        int totalScore = 0;
        int totalProgress = 0;
        long totalStudyTime = 0l;
        mLessonProgress = new HashMap<Integer, LearnProgress>();
        for (ChapterStudyRecordDTO studyRecordDTO : chapterStudyRecordList) {
            totalStudyTime += studyRecordDTO.getStudyTime();
            totalScore += studyRecordDTO.getScore();
            // The compound assignment narrows the running sum to int at each step, so fractions of
            // a percent are dropped as the total grows.
            totalProgress += studyRecordDTO.getPercentage() * 100;
            LearnProgress progress = new LearnProgress();
            progress.setScore((int) studyRecordDTO.getScore());
            progress.setProgress((int) (studyRecordDTO.getPercentage() * 100));
            progress.setStudyTime(studyRecordDTO.getStudyTime());
            mLessonProgress.put(studyRecordDTO.getChapterId(), progress);
        }
        mLearnProgress = new LearnProgress();
        // Guards against dividing by zero when no chapter has a record; score and progress then
        // keep LearnProgress defaults.
        if (chapterStudyRecordList.size() != 0) {
            mLearnProgress.setScore(totalScore / chapterStudyRecordList.size());
        }
        mLearnProgress.setStudyTime(totalStudyTime);
        if (chapterStudyRecordList.size() != 0) {
            mLearnProgress.setProgress(totalProgress / chapterStudyRecordList.size());
        }
        initProgress();
        mDetailView.notifyData(mPlanned, mLessonProgress);
    }

    /**
     * Checks the network only when a fresh download is needed (refresh, or no local cache). With
     * no network only a toast is shown. On mobile data with the wifi-only setting on (default
     * true) the user must confirm; otherwise the download starts directly. With a cache present it
     * loads at once behind a loading dialog, passing this class as the reply callback.
     */
    private void startDownload() {
        if (isPullToRefresh || !service.haveCache(courseID)) {
            boolean useWifi = mActivty.getSharedPreferences("BankAppSharedPreference", 0).getBoolean("BankAppSharedPreferenceKeySettingWifi", true);
            if (!NetWorkUtil.isNetWorkConnected(mActivty)) {
                UToast.makeText(mActivty, R.string.package_download_none_network_message
                        , Toast.LENGTH_SHORT).show();
            } else if ((!NetWorkUtil.isWifiConnected(mActivty)) && useWifi) {
                if (NetWorkUtil.isMobileConnected(mActivty)) {
                    AlertDialog.Builder builder = ViewFactory.createDialogBuilder(mActivty, 3,
                            "", mActivty.getResources().getString(R.string.package_download_none_wifi_confirm),
                            -1);

                    builder.setPositiveButton(R.string.operation_goon_study,
                            new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    performPackageDownload();
                                }
                            });
                    builder.setNegativeButton(R.string.operation_not_study,
                            new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {
                    performPackageDownload();
                }
            } else {
                performPackageDownload();
            }
        } else {
            dialog = DialogUtil.getLoadDialog(mActivty);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back on the loading dialog closes it and leaves the screen through the
                    // callback. Returning false leaves the key event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        callBack.back();
                    }
                    return false;
                }
            });
            downloadUpdate(1);
            if (service == null) {
                service = new CourseService(mActivty);
            }
            service.getCourse(mAccount.getToken(), isPullToRefresh, mActivty, courseID, courseType, this);
        }
    }

    /**
     * Storage access comes first. When it is missing, a runtime request (API 23 and up, request
     * code 100) is made, an explanatory dialog is shown on every API level, and the method returns
     * without downloading, so it must be called again once access is granted.
     */
    private void performPackageDownload() {
        if (!PermissionCheckUtils.storageValid()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(mActivty, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
            PermisstionStorageDialogView packageDownloadDialogView = new PermisstionStorageDialogView(mActivty);
            myDialog = CommonUtils.getAttendanceDialog(mActivty, -1, packageDownloadDialogView);
            myDialog.show();

            packageDownloadDialogView.setOperationListener(new PermisstionStorageDialogView.IOperationListener() {
                @Override
                public void onCloseClick() {
                    myDialog.dismiss();
                }

                @Override
                public void onLookSettingClick() {
                    BrowswerActivity.navSelf(mActivty, "http://help.example/?p=4264");
                }
            });
            return;
        } else {
            // Closes the permission dialog left over from an earlier failed attempt once storage
            // access is available.
            if (myDialog != null && myDialog.isShowing()) {
                myDialog.dismiss();
            }
        }

        // Stops with a warning toast when free space is too low, before any dialog or request is
        // created.
        boolean canUse = ApplicationUtil.checkSpaceAvailability(mActivty);
        if (!canUse) {
            ToastUtil.showToast(mActivty, R.string.warning_storage_short);
            return;
        }
        dialog = DialogUtil.getLoadDialog(mActivty);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    callBack.back();
                }
                return false;
            }
        });
        downloadUpdate(1);
        if (service == null) {
            service = new CourseService(mActivty);
        }
        isPullToRefresh = true;

        service.getCourse(mAccount.getToken(), isPullToRefresh, mActivty, courseID, courseType, MyCourseDetailViewModel.this);
    }

    /**
     * Builds the header texts. Progress is "finished/total chapters", where a chapter counts as
     * finished at 100 or more; for example, 2 chapters at 100 out of 5 gives "2/5". The score is
     * capped at 100 and study seconds are formatted by TimeUtil.
     */
    private void initProgress() {
        String progress;
        String time;
        int score = 0;
        if (mLearnProgress == null) {
            progress = String.format("%d/%d", 0, mCourseDTO.getWholepageChapterDTOList().size());
            time = "00:00:00";
        } else {
            int finishedNum = 0;
            for (LearnProgress  learnProgress : mLessonProgress.values()) {
                if (learnProgress.getProgress() >= 100){
                    finishedNum ++;
                }
            }
            progress = String.format("%d/%d",
                    finishedNum, mCourseDTO.getWholepageChapterDTOList().size());
            score = mLearnProgress.getScore() > 100 ? 100 : mLearnProgress.getScore();
            time = TimeUtil.secondToString(mLearnProgress.getStudyTime());
        }
        mDetailView.setCourseText(progress, score, time);
    }

    /**
     * Logs the success event, then downloadUpdate(3) closes the loader and triggers the
     * study-record request.
     */
    private void onPackageRequestFinish() {
        UmengRecordUtil.getInstance(). startRecord("DOWNLOAD_COURSE_SUCCESS");
        downloadUpdate(3);
        dialog.stopLoading("");
    }

    /**
     * Removes the pending delayed view setup and cancels every service request that has been
     * started. Services never created are skipped.
     */
    public void onCancelPackageRequest() {
        if (initHandler != null) {
            initHandler.removeMessages(0);
        }
        if (service != null) {
            service.cancelRequest();
        }
        if (studyRecordService != null) {
            studyRecordService.cancelRequest();
        }
        if (glossaryService != null) {
            glossaryService.cancelRequest();
        }
        if (calculationRuleService != null){
            calculationRuleService.cancelRequest();
        }
    }

    /**
     * Does nothing at all, not even closing the loader, once the activity is finishing. Codes "1"
     * and "2" show fixed dialogs, with phone numbers in the "2" dialog made clickable, and the
     * analytics event gets a fixed message instead of the code. Any other text is shown as it is.
     * Analytics is recorded only for a non-null error.
     */
    private void onPackageRequestFail(String error) {
        if (mActivty == null || mActivty.isFinishing()) {
            return;
        } else {
            String userName = Session.session().getAccount().getUser().getUserName();

            if (error != null) {
                if ("1".equals(error)) {
                    error = mActivty.getResources().getString(R.string.warning_file_download_course_fail);
                    DialogUtil.showSingleDialog(mActivty, mActivty.getResources().getString(R.string.network_timeout));
                } else if ("2".equals(error)) {
                    Dialog customViews = DialogUtil.showSingleDialog(mActivty, mActivty.getResources().getString(R.string.course_detail_download_fail));
                    TextView tv_detail = (TextView) customViews.findViewById(R.id.forward_name);
                    tv_detail.setLinkTextColor(mActivty.getResources().getColor(R.color.main_color));
                    Linkify.addLinks(tv_detail, Linkify.PHONE_NUMBERS);

                    error = mActivty.getResources().getString(R.string.warning_course_fail);
                } else {
                    DialogUtil.showSingleDialog(mActivty, error);
                }

                UmengRecordUtil.getInstance().downloadCourseFail(userName, error, mStoreCourse.getTitle());
            }
        }
        downloadUpdate(2);
    }

    /**
     * Status 1 starts the loader, 2 stops it after a failure, and 3 stops it after success and
     * requests study records when the course has chapters. Nothing happens once the activity is
     * finishing.
     */
    private void downloadUpdate(int downloadStatus) {
        if (mActivty.isFinishing()) {
            return;
        }
        switch (downloadStatus) {
            case 1:
                if (dialog != null) {
                    dialog.startLoading(mActivty.getResources().getString(R.string.text_get_course));
                }
                break;
            case 2:
                if (dialog != null) {
                    dialog.stopLoading("");
                }
                break;
            case 3:
                if (dialog != null) {
                    dialog.stopLoading("");
                }

                if (mCourseDTO != null
                        && mCourseDTO.getWholepageChapterDTOList().size() > 0) {
                    requestStudyRecord();
                }
                break;
        }

    }

    /**
     * The service is created before the courseID check, so cancelling later finds a service even
     * when no request was sent. For students the rule request follows every reply, successful or
     * not; the record list is replaced only by a non-null success payload.
     */
    public void requestStudyRecord() {
        studyRecordService = new StudyRecordService();
        if (!StringUtil.valid(courseID))
            return;
        studyRecordService.getStudyRecord(mActivty, mAccount.getUserID(),
                Integer.parseInt(courseID), new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                if (msg.obj != null) {
                                    chapterStudyRecordList = (ArrayList<ChapterStudyRecordDTO>) msg.obj;
                                }
                                onReceiveMessage(true);
                                break;
                        }
                        if (mAccount.isStu()) {
                            requestCalculationRule();
                        }
                        return false;
                    }
                }));
    }

    /**
     * On any reply the current rule is pushed to the view, so a failed request still refreshes the
     * view with the previous or null rule.
     */
    private void requestCalculationRule() {
        calculationRuleService = new CalculationRuleService();
        if (!StringUtil.valid(courseID))
            return;
        calculationRuleService.getCalculationRule(mActivty, mAccount.getUserID(),
                Integer.parseInt(courseID), new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                if (msg.obj != null) {
                                    calculationRuleDTO = (CalculationRuleDTO) msg.obj;
                                }
                                break;
                        }
                        mBinding.myCourseDetailView.setCalculationRule(calculationRuleDTO);
                        return false;
                    }
                }));
    }

    /**
     * Reply handler for getCourse. Case 0 carries a JSON error body whose "message" is shown,
     * falling back to a generic download-failure text when parsing throws or no non-null message
     * exists. Case 1 carries the course.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case 0:
                String error = (String) msg.obj;
                JSONObject errorObject;
                try {
                    errorObject = JSON.parseObject(error);
                } catch (Exception e) {
                    error = mActivty.getResources().getString(R.string.warning_file_download_course_fail);
                    onPackageRequestFail(error);
                    return false;
                }

                if (errorObject != null
                        && errorObject.containsKey("message")
                        && errorObject.getString("message") != null) {
                    error = errorObject.getString("message");
                } else {
                    error = mActivty.getResources().getString(R.string.warning_file_download_course_fail);
                }
                onPackageRequestFail(error);
                break;
            case 1:
                mCourseDTO = (CourseDTO) msg.obj;
                // A null course in a success reply triggers a new request with the refresh flag
                // forced on, skipping the cache.
                if (mCourseDTO == null) {
                    if (service == null) {
                        service = new CourseService(mActivty);
                    }
                    service.getCourse(mAccount.getToken(), true, mActivty, courseID, courseType, this);
                } else {
                    mCourseDTO.setCourseType(mStoreCourse.getCourseType());
                    CoursePlayer.iCourseDTO = mCourseDTO;
                    Session.session().setCourseDTO(mCourseDTO);
                    mDetailView.initData(mCourseDTO, mStoreCourse, mAccount.isStu());
                    onPackageRequestFinish();
                }
                break;
        }
        return false;
    }

    /**
     * Bound to the main looper so the delayed setup touches views on the UI thread. It is created
     * as a field initializer, before the constructor body runs, so it is ready when loadCourseData
     * posts to it.
     */
    private Handler initHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mDetailView.initData(mCourseDTO, mStoreCourse, mAccount.isStu());
            requestStudyRecord();
        }
    };
}
