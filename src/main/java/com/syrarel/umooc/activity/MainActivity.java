/*
 * Hosts the app's main screen: a title bar, a bottom tab bar and the tab content, each driven by
 * its own view model that shares the data-binding object created in onCreate and calls back into
 * this activity. Tab changes arrive from the bottom bar over EventBus or from the DEFAULT_CLICK
 * intent extra, and go through setTabSelection, which records currFragTag for the title-button
 * handlers. Work that needs a logged-in user runs in init, either at creation or after
 * LoginActivity returns to onActivityResult with request code 100. Broadcasts, EventBus posts and
 * Observable notifications become red dots and reloads in the view models, and onDestroy undoes
 * each of these registrations.
 */
package com.syrarel.umooc.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.mivatro.chatlib.event.MessageEvent;
import com.mivatro.services.core.Session;
import com.mivatro.services.portal.model.PortalDto;
import com.mivatro.uilib.utils.StatusBarUtils;
import com.syrarel.common.view.UToast;
import com.syrarel.core.event.NetworkEvent;
import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.core.service.CoreService;
import com.syrarel.core.utils.LoginUtils;
import com.syrarel.core.utils.PermissionCheckUtils;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.generic.UnCeHandler;
import com.syrarel.umooc.contact.ContactLoader;
import com.syrarel.umooc.contact.model.ContactModel;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.databinding.ActivityMainBinding;
import com.syrarel.umooc.event.my.ClassManagerEvent;
import com.syrarel.umooc.event.my.GrowthEvent;
import com.syrarel.umooc.fragment.home.HomeFragment;
import com.syrarel.umooc.fragment.home.view.HomeFragmentPopContentView;
import com.syrarel.umooc.model.plan.UnitPlan;
import com.syrarel.umooc.service.SyncService;
import com.syrarel.umooc.util.WebURLConstans;
import com.syrarel.umooc.view.MainBottomTabView;
import com.syrarel.umooc.viewmodel.MainBottomViewModel;
import com.syrarel.umooc.viewmodel.MainBottomViewModelCallBack;
import com.syrarel.umooc.viewmodel.MainTitleViewModel;
import com.syrarel.umooc.viewmodel.MainTitleViewModelCallBack;
import com.syrarel.umooc.viewmodel.MainViewModel;
import com.syrarel.umooc.viewmodel.MainViewModelCallBack;
import com.syrarel.umooc.widget.TitleView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Observer for the NetworkEvent, MessageEvent, GrowthEvent and ClassManagerEvent
 * observables, and the three view-model callback interfaces so the view models can route button
 * clicks and lesson lookups back here.
 */
public class MainActivity extends BaseActivity implements
        IEventBus,
        Observer,
        MainTitleViewModelCallBack,
        MainBottomViewModelCallBack,
        MainViewModelCallBack {

    //首页
    public static final String HOME_CLICK = "home_click";
    //课程
    public static final String COURSE_CLICK = "course_click";
    //资源
    public static final String RESOURCE_CLICK = "recource_click";
    //活动
    public static final String ACTIVTY_CLICK = "activity_click";
    //我的
    public static final String MINE_CLICK = "mine_click";
    //默认
    public static final String DEFAULT_CLICK = "default_click";

    /**
     * The action strings from here on are broadcast actions that init registers on mMainReceiver,
     * together with two literal sync and store-course actions.
     */
    public static final String SYNC_STUDYRECORD_ACTION = "sync_studyrecord_action";


    public static final String TAGS_CHANGED_ACTION = "tags_changed_action";

    public static final String CLASS_CHANGED_ACTION = "class_changed_action";

    public static final String COURSE_CHANGED_ACTION = "course_changed_action";

    public static final String ACTION_COURSE_STUDY_UPDATE = "ACTION_COURSE_STUDY_UPDATE";

    /**
     * Not a broadcast action: it arrives as a plain String EventBus post and is handled by
     * receiveEventBus(String).
     */
    public static final String ACTION_LOGOUT = "logout";

    public static final String ACTION_ACTIVITY_CHANGED = "activity_changed";

    public static final String ACTION_CLASSES_CHANGED = "classes_changed";

    public static final String ACTION_RECOURCE_CHANGED = "recource_changed";

    public static final String ACTION_HAVE_MESSAGE_UNREAD = "message_unread";

    public static final String ACTION_HAVE_ACTIVITY_UNREAD = "activity_unread";

    public static final String ACTION_HAVE_SYSTEM_UNREAD = "system_unread";

    /**
     * Tag of the tab last passed to setTabSelection; onMiddleButtonClick and onTitleTextClick
     * branch on it.
     */
    private String currFragTag = "";
    private ActivityMainBinding mBinding;
    private MainTitleViewModel mTitleViewModel;
    private MainBottomViewModel mBottomViewModel;
    private MainViewModel mMainViewModel;

    private BroadcastReceiver mMainReceiver;
    private boolean mHasFocus;
    /**
     * Resource search pages opened by onMiddleButtonClick on the resource tab; students get
     * stuSearchUrl and everyone else teaSearchUrl.
     */
    public String teaSearchUrl = WebURLConstans.BACKEND_SERVICE_HOST + "/static/view/pages/res-search.html";
    public String stuSearchUrl = WebURLConstans.BACKEND_SERVICE_HOST + "/static/view/pagestu/res-search.html";

    private final String REMIND_VIEW = "main_bottom_remind_int";
    /**
     * Created with the activity on the main thread, so updateContact's posted work runs there
     * after the current message.
     */
    private Handler mMainHandler = new Handler();
    /**
     * Stays true until the activity tab is first selected; while true, activity-change broadcasts
     * and growth notifications light a red dot instead of reloading activities.
     */
    private boolean isActivityFragmentNull = true;

    /**
     * Overridden without calling super, so no view or fragment state is written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Plain launch intent; callers may add DEFAULT_CLICK with a tab tag to choose the tab shown.
     */
    public static Intent intentMain(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent, so the tab tag read next comes from it
        // and not from the intent that created the activity.
        setIntent(intent);
        String click = getIntent().getStringExtra(DEFAULT_CLICK);
        // Without a tag the current tab is kept; with one, both the tab content and the bottom
        // bar's checked item switch to it.
        if (!TextUtils.isEmpty(click)) {

            setTabSelection(click);
            mBottomViewModel.setDefaultCheck(click);

        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the three view models, which each take it.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // Empties the shared contact cache before updateContact refills it; onDestroy empties it
        // again.
        ContactModel.getContactModel().clear();
        eventBusRegister();
        mTitleViewModel = new MainTitleViewModel(this, mBinding, this);
        mBottomViewModel = new MainBottomViewModel(this, mBinding, this);
        mMainViewModel = new MainViewModel(this, mBinding, this);
        mMainViewModel.pushCrashLog();
        // When not logged in, init waits until LoginActivity returns a successful result to
        // onActivityResult.
        if (Session.session().isLoginSuccess()) {
            init();
        }
        String click = getIntent().getStringExtra(DEFAULT_CLICK);
        // A DEFAULT_CLICK tag in the launch intent picks the first tab and the bottom bar's
        // checked item; otherwise the home tab is shown and the bottom bar is left as it is.
        if (!TextUtils.isEmpty(click)) {

            setTabSelection(click);
            mBottomViewModel.setDefaultCheck(click);

        } else {
            setTabSelection(HOME_CLICK);
        }

        checkUpdate();
        // These three observables call update; ClassManagerEvent is added later in init, and only
        // for non-students.
        NetworkEvent.networkEvent().addObserver(this);
        MessageEvent.getInstance().addObserver(this);
        GrowthEvent.getInstance().addObserver(this);
        initSpeech();
        // Installs a StrictMode VM policy built from a fresh builder, replacing the current VM
        // policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }


    /**
     * Calls recordNative once storage access is there: at once if the storage group is granted and
     * PermissionCheckUtils reports storage usable, otherwise after a runtime request, whose grant
     * path does not re-check storageValid. A denial only shows a long toast.
     */
    private void initSpeech() {
        if (AndPermission.hasPermissions(this, Permission.Group.STORAGE) && PermissionCheckUtils.storageValid()) {
            loadNative();
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            loadNative();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            Toast.makeText(MainActivity.this, R.string.permisstion_store_record_hint, Toast.LENGTH_LONG).show();
                        }
                    })
                    .start();
        }
    }

    private void loadNative() {
        mMainViewModel.recordNative();
    }

    /**
     * Needs mAccount to hold the logged-in account, since it uses its login name and user ID; it
     * runs from onCreate or from onActivityResult after login.
     */
    private void init() {
        LEIApplication.getInstance().makeTskBaseDir(mAccount.getLoginName());
        logInEm();
        updateTags();
        updateContact();
        // Dispatches on the action: tag changes re-push tags, class changes also reload contacts,
        // course changes reload courses, and the unread actions toggle red dots on the bottom bar
        // or the title.
        mMainReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Guards the equals calls below against a null intent or a null action.
                if (intent == null || intent.getAction() == null) {
                    return;
                }
                if (intent.getAction().equals(TAGS_CHANGED_ACTION)) {
                    updateTags();
                } else if (intent.getAction().equals(CLASS_CHANGED_ACTION)) {
                    updateTags();
                    updateContact();
                } else if (COURSE_CHANGED_ACTION.equals(intent.getAction())) {
                    // When the select extra is true, the bottom bar is also checked on the course
                    // tab; courses reload either way.
                    boolean isPublic = intent.getBooleanExtra("select", false);
                    if (isPublic) {
                        mBottomViewModel.setDefaultCheck(COURSE_CLICK);
                    }
                    mMainViewModel.loadCourse();
                } else if ("com.syrarel.umooc.action.sync_course".equals(intent.getAction())) {
                    boolean autoSync = intent.getBooleanExtra("auto", false);
                    if (autoSync) {
                        return;
                    }
                    boolean success = intent.getBooleanExtra("success", false);
                    Activity activity = LEIApplication.getInstance().getLastActivity();
                    if (activity != null && !activity.isFinishing()) {
                    }
                    return;
                } else if (ACTION_ACTIVITY_CHANGED.equals(intent.getAction())) {
                    // refresh defaults to true. Activities reload only if the activity tab has
                    // been opened; otherwise, or when refresh is false, the bottom bar shows the
                    // activity dot. Example: refresh true before the tab was ever selected gives
                    // the red dot only.
                    boolean refresh = intent.getBooleanExtra("refresh", true);
                    if (refresh && !isActivityFragmentNull) {
                        mMainViewModel.loadActivity();
                    } else {
                        mBottomViewModel.showActivityPoint(true);
                    }
                } else if (ACTION_HAVE_ACTIVITY_UNREAD.equals(intent.getAction())) {
                    boolean activityUnread = intent.getBooleanExtra("haveActivityUnread", false);
                    mBottomViewModel.showActivityPoint(activityUnread);
                } else if (ACTION_HAVE_MESSAGE_UNREAD.equals(intent.getAction())) {
                    boolean messageUnread = intent.getBooleanExtra("haveMessageUnread", false);
                    mBottomViewModel.showMinePoint(messageUnread);
                } else if (ACTION_HAVE_SYSTEM_UNREAD.equals(intent.getAction())) {
                    // Only this branch touches the title's middle red point in this class, and it
                    // only ever turns it on.
                    mTitleViewModel.showMiddleRedPoint(true);
                } else if (ACTION_RECOURCE_CHANGED.equals(intent.getAction())) {
                    mMainViewModel.loadResource();
                }
            }
        };
        IntentFilter filter = new IntentFilter(TAGS_CHANGED_ACTION);
        filter.addAction(CLASS_CHANGED_ACTION);
        filter.addAction(ACTION_HAVE_SYSTEM_UNREAD);
        filter.addAction(SYNC_STUDYRECORD_ACTION);
        filter.addAction(ACTION_HAVE_MESSAGE_UNREAD);
        filter.addAction(ACTION_RECOURCE_CHANGED);
        filter.addAction(ACTION_CLASSES_CHANGED);
        filter.addAction("com.syrarel.umooc.action.sync_course");
        filter.addAction("com.syrarel.umooc.action.mystorecourseupdate");
        filter.addAction(COURSE_CHANGED_ACTION);
        filter.addAction(ACTION_COURSE_STUDY_UPDATE);
        filter.addAction(ACTION_ACTIVITY_CHANGED);
        filter.addAction(ACTION_HAVE_ACTIVITY_UNREAD);
        // onDestroy unregisters it; mMainReceiver stays null if init never ran, which onDestroy
        // checks.
        registerReceiver(mMainReceiver, filter);

        mMainViewModel.reuqestActivities();
        getStudyRecord();
        // Non-students observe ClassManagerEvent and fetch class applications; students only
        // refresh the class-apply view.
        if (!mAccount.isStu()) {
            ClassManagerEvent.getInstance().addObserver(this);
            mMainViewModel.updateClassApply();
        } else {
            mMainViewModel.updateClassApplyView();
        }
    }

    /**
     * Bottom-tab clicks arrive here on the main thread; when logged out the tab is left unchanged
     * and the login screen opens instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(MainBottomTabView.MainBottomTabViewEvent event) {
        if (Session.session().isLoginSuccess()) {
            currFragTag = event.getTag();
            setTabSelection(currFragTag);
        } else {
            goToLogin();
        }
    }

    public TitleView getTitleView() {
        return mBinding.title;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(HomeFragment.HomeFragmentEvent event) {
        String tag = event.getTag();
        // A chosen home item sets the title's portal, with the picture shown as the event says; a
        // popup dismissal is passed on to the title view model.
        switch (tag) {
            case "HOME_FRAGMENT_VIEW_CHOOSE_ITEM":
                PortalDto portalDto = event.getPortalDto();
                mTitleViewModel.setPortalDto(portalDto, event.isShowPic());
                break;
            case "HOME_FRAGMENT_POP_DISMISS":
                mTitleViewModel.onPopDisMiss();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(HomeFragmentPopContentView.HomeFragmentPopContentViewEvent event) {
        String tag = event.getTag();
        // An item clicked in the home popup always sets the title portal with its picture shown.
        switch (tag) {
            case "HOME_FRAGMENT_ITEM_CLICK":
                PortalDto portalDto = event.getPortalDto();
                mTitleViewModel.setPortalDto(portalDto, true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(String tag) {
        // Only ACTION_LOGOUT is acted on: crash info is written to a file before LoginUtils logs
        // out.
        switch (tag) {
            case ACTION_LOGOUT:
                UnCeHandler.saveCrashInfo2File(this);
                LoginUtils.logout();
                break;
        }
    }


    /**
     * 设置选中状态
     *
     * @param tag 标签 当前fragment标签
     */
    private void setTabSelection(final String tag) {
        // The view model switches the content for any tag, but only the five known tags update the
        // title and status bar. MINE_CLICK uses status bar mode 2 with main_color; the other four
        // use mode 1 with white_bg.
        mMainViewModel.setTabSelection(tag);
        currFragTag = tag;
        if (COURSE_CLICK.equals(tag)) {
            mTitleViewModel.courseClick();
            StatusBarUtils.setMode(this, 1, R.color.white_bg);
        } else if (RESOURCE_CLICK.equals(tag)) {
            mTitleViewModel.resourceClick();
            StatusBarUtils.setMode(this, 1, R.color.white_bg);
        } else if (ACTIVTY_CLICK.equals(tag)) {
            // Marks the activity tab as opened; nothing sets it back to true, so later activity
            // broadcasts reload the list directly.
            isActivityFragmentNull = false;
            mTitleViewModel.activityClick();
            StatusBarUtils.setMode(this, 1, R.color.white_bg);
        } else if (MINE_CLICK.equals(tag)) {
            StatusBarUtils.setMode(this, 2, R.color.main_color);
            mTitleViewModel.mineClick();
        } else if (HOME_CLICK.equals(tag)) {
            StatusBarUtils.setMode(this, 1, R.color.white_bg);
            mTitleViewModel.homeClick();
        }
    }


    //启动同步服务恢复学习记录
    public void getStudyRecord() {
        Intent intent = new Intent(this, SyncService.class);
        intent.setAction("recover");
        startService(intent);
    }

    @Override
    public void onLeftButtonClick(View v) {
        // Each title button opens the login screen when logged out; when logged in, the left one
        // opens system messages.
        if (Session.session().isLoginSuccess()) {
            ActivityRouter.systemMessage(this);
        } else {
            goToLogin();
        }
    }

    @Override
    public void onRightButtonClick(View v) {
        if (Session.session().isLoginSuccess()) {
            // Students get the MainTopPlusActivity menu with the shadow overlay shown behind it,
            // and onResume hides the overlay when this activity returns; everyone else goes
            // straight to class creation.
            if (mAccount.isStu()) {
                Intent intent = MainTopPlusActivity.intent(this);
                mBinding.shadow.setVisibility(View.VISIBLE);
                startActivity(intent);
            } else {
                ActivityRouter.createClass(this);
            }
        } else {
            goToLogin();
        }
    }

    @Override
    public void onMiddleButtonClick(View v) {
        if (Session.session().isLoginSuccess()) {
            // On the resource tab the middle button opens the role-specific search page; on every
            // other tab it opens the scanner, first requesting the camera group if the camera is
            // not usable.
            if (currFragTag.equals(RESOURCE_CLICK)) {
                ActivityRouter.resourceSearch(this, mAccount.isStu() ? stuSearchUrl : teaSearchUrl);
            } else {
                if (PermissionCheckUtils.cameraIsCanUse()) {
                    ActivityRouter.capture(this);
                } else {
                    AndPermission.with(this)
                            .runtime()
                            .permission(Permission.Group.CAMERA)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    ActivityRouter.capture(MainActivity.this);
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    UToast.makeText(MainActivity.this, R.string.permission_camera_string_help_text, Toast.LENGTH_SHORT).show();
                                }
                            })
                            .start();
                }
            }
        } else {
            goToLogin();
        }
    }

    @Override
    public void onTitleTextClick(boolean isNeedShow, int drawableId) {
        // The title popup belongs to the home tab only; title clicks on other tabs are ignored.
        if (currFragTag.equals(HOME_CLICK)) {
            mMainViewModel.showPop(isNeedShow, drawableId);
        }
    }

    public void showShadow(boolean isShow) {
        mBottomViewModel.showShadow(isShow);
    }

    private void logInEm() {
        startService(CoreService.loginIMIntent());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the overlay that onRightButtonClick shows before launching MainTopPlusActivity.
        if (mBinding.shadow.getVisibility() == View.VISIBLE) {
            mBinding.shadow.setVisibility(View.GONE);
        }
        // Refreshes the class-apply view each time the activity comes back to the foreground while
        // logged in.
        if (Session.session().isLoginSuccess()) {
            mMainViewModel.updateClassApplyView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mMainReceiver is set only by init, so it is null if the user never logged in while this
        // activity lived.
        if (mMainReceiver != null) {
            unregisterReceiver(mMainReceiver);
        }
        if (mMainViewModel != null) {
            mMainViewModel.cancelLoad();
        }
        eventBusUnregister();
        NetworkEvent.networkEvent().deleteObserver(this);
        MessageEvent.getInstance().deleteObserver(this);
        GrowthEvent.getInstance().deleteObserver(this);
        // Removed even for students who never added it; deleteObserver on an Observable without
        // this observer does nothing.
        ClassManagerEvent.getInstance().deleteObserver(this);
        ContactModel.getContactModel().clear();
    }

    private void checkUpdate() {
        startService(CoreService.checkUpdateIntent());
    }

    private void updateContact() {
        if (!Session.session().isLoginSuccess()) {
            return;
        }
        // Runs on the main handler after the current message; any contact request still in flight
        // is cancelled before a new one is made for the current user ID.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ContactLoader.getLoader(getBaseContext()).cancel();
                ContactLoader.getLoader(getBaseContext()).requestContacts(mAccount.getUserID());
            }
        });

    }


    private void updateTags() {
        startService(CoreService.pushTagsIntent());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the view model first; request code 100 is the login screen started
        // by goToLogin.
        mMainViewModel.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data != null) {
                // Only a login extra of true counts as success; mAccount is refreshed before init
                // because init reads it.
                if (data.getBooleanExtra("login", false)) {
                    mAccount = Session.session().getAccount();
                    mMainViewModel.loadPortal();
                    init();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing this activity;
        // returning false means the back key never reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * With no course or no lesson list it goes straight to the course detail. Otherwise a progress
     * dialog that swallows every key, back included, and ignores outside touches stays up until
     * onGetSuccessedLesson or onGetFailedLesson dismisses it. If anything here throws, the dialog
     * is dismissed and the detail screen opens instead.
     */
    public void goStudyAitivty(StoreCourse item, int unitId, int lesId, int studyType) {
        if (item == null) {
            return;
        }
        if (item.getCourse() == null || item.getCourse().getLessons() == null) {
            goLessonActivity(item);
            return;
        }
        try {
            showProgressDialog();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    return true;
                }
            });
            mMainViewModel.goStudyAitivty(item, item.getId(), unitId, lesId, studyType);
        } catch (Exception e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            goLessonActivity(item);
        }
    }

    private void studyActivity(String courseId, int unitId, int lessonId, int studyType) {
        ActivityRouter.mainToCourseLearn(this, courseId, unitId, lessonId, studyType);
    }


    public void goLessonActivity(StoreCourse courseSummary) {
        ActivityRouter.mainToMyCourseDetail(this, courseSummary);
    }


    /**
     * Ignores every notification while logged out. Class-manager changes refetch applications,
     * messages refresh the class-apply view, and growth events light the activity dot only for
     * students who have not opened the activity tab yet.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (!Session.session().isLoginSuccess()) {
            return;
        }
        if (o instanceof ClassManagerEvent) {
            mMainViewModel.updateClassApply();
        } else if (o instanceof MessageEvent) {
            mMainViewModel.updateClassApplyView();
        } else if (o instanceof GrowthEvent) {
            if (!mAccount.isStu() || !isActivityFragmentNull) {
                return;
            }
            mBottomViewModel.showActivityPoint(true);
        }
    }

    @Override
    public void onGetSuccessedLesson(String courseId, int unitId, int lessonId, int studyType, HashMap<Integer, UnitPlan> map) {
        // Dismisses the dialog from goStudyAitivty; the first unit plan in the map decides: a
        // hidden one shows a toast instead of opening the lesson, while a null map opens it.
        progressDialog.dismiss();
        if (map != null && map.values().iterator().next().isHide) {
            UToast.makeText(this, R.string.hint_section_study_close, Toast.LENGTH_SHORT).show();
            return;
        }
        studyActivity(courseId, unitId, lessonId, studyType);
    }

    @Override
    public void onGetFailedLesson(String courseId, int unitId, int lessonId, int studyType) {
        // A failed plan lookup still opens the lesson; only a hidden unit blocks it.
        progressDialog.dismiss();
        studyActivity(courseId, unitId, lessonId, studyType);
    }

    @Override
    public void eventBusRegister() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void eventBusUnregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Time in ms of the last accepted login launch; rejected clicks leave it unchanged.
     */
    private long lastClickTime = 0;

    /**
     * Debounces login launches with FAST_CLICK_DELAY_TIME 500: a click at 1000 ms is accepted, one
     * at 1300 ms (300 < 500) is dropped, and one at 1600 ms (600 after 1000) is accepted.
     */
    private void goToLogin() {
        long time = System.currentTimeMillis();
        //至少间隔500毫秒
        if (time - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = time;
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 100);
    }

    private static final int FAST_CLICK_DELAY_TIME = 500;  // 快速点击间隔
}
