/*
 * Android layout that shows one course's chapter list under a title bar, with pull-to-refresh, a
 * warning banner and, for students, a score panel on top. None of the user actions are handled
 * here: back, more, sync, pull-to-refresh and chapter taps are published on the default EventBus
 * as one shared MyCourseDetailViewEvent, with a tag string naming the action. The usual order is
 * to construct the view, which inflates and wires it, then call initData, which installs the
 * adapter and posts LOAD_PLAN_DATA, then call notifyData with the plan and progress maps.
 * setRefreshView and setmStoreCourse switch the banner between the course-expired and new-data
 * messages, and the expiry message wins over the new-data one.
 */
package com.syrarel.umooc.course.views;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jifeng.okhttp.utils.NetWorkUtil;
import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.CalculationRuleDTO;
import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.dto.CourseDTO;
import com.mivatro.services.course.dto.LearnProgress;
import com.mivatro.services.course.utils.CourseDtoUtils;
import com.mivatro.uilib.pulltorefresh.library.PullToRefreshBase;
import com.mivatro.uilib.pulltorefresh.library.PullToRefreshScrollView;
import com.mivatro.uilib.utils.AnimationUtils;
import com.syrarel.common.view.UToast;
import com.syrarel.common.view.ViewUtils;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.course.adapter.MyCourseDetailAdapter;
import com.syrarel.umooc.course.manager.LessonPageManager;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.databinding.ViewMyCourseDetailBinding;
import com.syrarel.umooc.model.plan.UnitPlan;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.UmengRecordUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:自定义查看课程detail界面 <br/>
 */
public class MyCourseDetailView extends RelativeLayout implements LessonPageManager.LessonPageManagerPercentCallback {
    /**
     * These tags are written into the shared event before each post, so subscribers tell actions
     * apart only by getTag.
     */
    public static final String MY_COURSE_DETAIL_VIEW_LEFT_CLICK = "MY_COURSE_DETAIL_VIEW_LEFT_CLICK";
    public static final String MY_COURSE_DETAIL_VIEW_ONREFRESH = "MY_COURSE_DETAIL_VIEW_ONREFRESH";
    public static final String MY_COURSE_DETAIL_VIEW_ITEM_CLICK = "MY_COURSE_DETAIL_VIEW_ITEM_CLICK";
    public static final String MY_COURSE_DETAIL_VIEW_MIDDLE_CLICK = "MY_COURSE_DETAIL_VIEW_MIDDLE_CLICK";
    public static final String MY_COURSE_DETAIL_VIEW_RIGHT_CLICK = "MY_COURSE_DETAIL_VIEW_RIGHT_CLICK";
    public static final String MY_COURSE_DETAIL_VIEW_LOAD_PLAN_DATA = "MY_COURSE_DETAIL_VIEW_LOAD_PLAN_DATA";
    /**
     * Its whole-page chapter list backs the list view, and a list row's position is used as an
     * index into it.
     */
    private CourseDTO mCourseDTO;

    private StoreCourse mStoreCourse;

    private MyCourseDetailAdapter myCourseDetailAdapter;
    private TitleView titleView;
    private ListView courseListview;

    /**
     * This banner carries two different messages, course expired or newer data available. The
     * current title text is the only record of which one is showing.
     */
    private RelativeLayout courseDateEndLayout;

    /**
     * A running animation on this image means a sync is in progress, and sync() checks for it.
     */
    private ImageView sycimage;

    private Context mContext;

    public TitleView getTitleView() {
        return titleView;
    }

    /**
     * Set by setRefreshView. initData compares it with the course's md5 to hide a stale new-data
     * notice once the loaded data matches.
     */
    private String courseMd5;

    private MyCourseDetailViewTopPlan topPlan;

    /**
     * Keyed by chapter id and filled by notifyData. It stays null until then, so item taps before
     * that post a null plan.
     */
    private HashMap<Integer, UnitPlan> mPlanned;

    /**
     * One instance is reused for every post, so a field that a post does not set (lesson,
     * position, plan) still holds the value from an earlier post.
     */
    private MyCourseDetailViewEvent event = new MyCourseDetailViewEvent();

    /**
     * Finds the first chapter whose id equals lessonid and passes it to CourseDtoUtils. percent is
     * ignored, and an unknown id does nothing. mCourseDTO is read without a null check, so
     * initData must have run first.
     */
    @Override
    public void onLessonRequestProcess(int percent, int lessonid) {
        List<ChapterDTO> courses = mCourseDTO.getWholepageChapterDTOList();
        for (ChapterDTO lessonInCourse : courses) {
            if (lessonInCourse.getChapterid() == lessonid) {
                CourseDtoUtils.getLoadAndLoadingResourceSize(lessonInCourse, mContext);
                break;
            }
        }
    }

    @Override
    public void onLessonRequestFinish() {
    }

    @Override
    public void onLessonRequestFail(String msg) {
    }

    /**
     * Payload of every posted action. setUnitPlan is private, so only the enclosing view can
     * attach a plan, which it does in the item-click handler.
     */
    public class MyCourseDetailViewEvent {
        private ChapterDTO lesson;
        private int position;
        private UnitPlan unitPlan;
        private String tag;


        public ChapterDTO getLesson() {
            return lesson;
        }

        public void setLesson(ChapterDTO lesson) {
            this.lesson = lesson;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public UnitPlan getUnitPlan() {
            return unitPlan;
        }

        private void setUnitPlan(UnitPlan unitPlan) {
            this.unitPlan = unitPlan;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * md5 is stored in both branches. With isRefresh true the banner switches to the new-data
     * notice. For example, if the banner is hidden but still carries the expiry title, the GONE
     * test lets the notice replace it.
     */
    public void setRefreshView(boolean isRefresh, String md5) {
        this.courseMd5 = md5;
        if (isRefresh) {
            TextView titleTv = (TextView) courseDateEndLayout.findViewById(R.id.textView_title);
            TextView messageTv = (TextView) courseDateEndLayout.findViewById(R.id.textView_message);
            String title = null;
            title = LEIApplication.getInstance().getResources().getString(R.string.warning_course_expire);
            // The new-data notice is shown unless the banner is visible with the
            // course-expired title, so an expiry warning is never overwritten by it.
            if (titleTv.getText() == null || (titleTv.getText()
                                              != null && (!titleTv.getText()
                                                             .equals(title) || courseDateEndLayout.getVisibility() == View.GONE))) {
                titleTv.setText(R.string.warning_course_data_expire);
                messageTv.setText(R.string.warning_course_have_new_data);
                courseDateEndLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Hides the banner only when it shows the new-data title, so a visible expiry warning
            // is left in place.
            String title = LEIApplication.getInstance().getResources().getString(R.string.warning_course_data_expire);
            TextView titleTv = (TextView) courseDateEndLayout.findViewById(R.id.textView_title);
            if (titleTv.getText() != null && titleTv.getText().equals(title)) {
                courseDateEndLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only student accounts with an expired store limit get the expiry banner. Taps are disabled
     * by removing the item listener, but a later initData call puts a listener back and removes it
     * again only when isChecked is true.
     */
    public void setmStoreCourse(StoreCourse mStoreCourse) {
        this.mStoreCourse = mStoreCourse;
        if (Session.session().getAccount().isStu() && mStoreCourse != null && DateUtil.isExpire(mStoreCourse.getLimit())) {
            TextView titleTv = (TextView) courseDateEndLayout.findViewById(R.id.textView_title);
            TextView messageTv = (TextView) courseDateEndLayout.findViewById(R.id.textView_message);
            titleTv.setText(R.string.warning_course_expire);
            messageTv.setText(R.string.warning_course_buy_go_on_study);
            courseDateEndLayout.setVisibility(View.VISIBLE);
            courseListview.setFocusable(false);
            courseListview.setOnItemClickListener(null);
        }
    }

    /**
     * Delegates to the two-argument constructor, so the child views are created here as well.
     */
    public MyCourseDetailView(Context context) {
        this(context, null);
    }

    public MyCourseDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Inflates the bound layout attached to this view, then wires the title buttons, the
     * pull-to-refresh labels and the score panel.
     */
    private void initView() {
        ViewMyCourseDetailBinding binding = DataBindingUtil.inflate(ViewUtil.getInflater(mContext),
                                                                    R.layout.view_my_course_detail,
                                                                    this,
                                                                    true);
        titleView = binding.titleView;
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        titleView.setLeftButtonImage(R.drawable.title_back_selector);
        titleView.setRightButtonImage(R.drawable.icon_more_normarl);
        titleView.setMiddleButtonImage(android.R.drawable.stat_notify_sync);
        // Kept so that sync() and clearnAnimation() can start and stop the spin on the middle
        // button's image.
        sycimage = titleView.getmMiddleImage();
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {

            @Override
            public void onRightButtonClick(View view) {
                event.setTag(MY_COURSE_DETAIL_VIEW_RIGHT_CLICK);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onMiddleButtonClick(View view) {
                // Goes through sync() rather than posting directly, so the in-progress and network
                // checks also apply to button taps.
                sync();
            }

            @Override
            public void onLeftButtonClick(View view) {
                event.setTag(MY_COURSE_DETAIL_VIEW_LEFT_CLICK);
                EventBus.getDefault().post(event);
            }
        });

        courseListview = binding.coursedetailListview;
        PullToRefreshScrollView courseDetailScollview = binding.courseDetailScollview;
        courseDetailScollview.getLoadingLayoutProxy()
                             .setPullLabel(getResources().getString(R.string.text_pull_down_update_course));
        courseDetailScollview.getLoadingLayoutProxy()
                             .setReleaseLabel(getResources().getString(R.string.text_put_down_update_course));
        courseDetailScollview.getLoadingLayoutProxy().setTextColor(getResources().getColor(R.color.text_main));
        courseDetailScollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                event.setTag(MY_COURSE_DETAIL_VIEW_ONREFRESH);
                EventBus.getDefault().post(event);
                // The refresh indicator is closed right after posting and does not wait for any
                // work the subscriber starts.
                refreshView.onRefreshComplete();
            }
        });

        courseDateEndLayout = binding.courseDateEndLayout;
        topPlan = binding.topPlan;
        // Only students get the panel, with the default rule until setCalculationRule replaces it.
        // For other accounts its visibility is whatever the layout sets.
        if (Session.session().getAccount().isStu()) {
            topPlan.setVisibility(View.VISIBLE);
            topPlan.setDefaultCalculationRule();
        }
    }

    /**
     * The context is cast to Activity for the toast, so with no network this view must have been
     * created with an Activity context.
     */
    public void sync() {
        UmengRecordUtil.getInstance().startRecord("CLICK_SYNC_STUDY_RECORD");
        // A tap during a spin is dropped. Whoever finishes the sync must call clearnAnimation, or
        // later syncs are blocked.
        if (sycimage.getAnimation() != null) {
            return;
        }

        if (!NetWorkUtil.isNetWorkConnected(mContext)) {
            UToast.makeText((Activity) mContext, R.string.package_download_none_network_message, Toast.LENGTH_SHORT)
                  .show();
            return;
        }

        AnimationUtils.startRotateAnimation(sycimage);
        event.setTag(MY_COURSE_DETAIL_VIEW_MIDDLE_CLICK);
        EventBus.getDefault().post(event);
    }

    /**
     * Invalid titles are ignored and the previous title stays.
     */
    public void setTitle(String title) {
        if (StringUtil.valid(title)) {
            titleView.setTitle(title);
        }
    }

    /**
     * A null rule, null rules or an empty rule list all fall back to the default average-score
     * chart.
     */
    public void setCalculationRule(CalculationRuleDTO calculationRule) {
        if (calculationRule == null || calculationRule.getRules() == null || calculationRule.getRules().size() <= 0) {
            topPlan.setDefaultCalculationRule();
            return;
        }
        topPlan.setCalculationRule(calculationRule);
    }

    /**
     * A new adapter is built only when the store record and its course exist. Otherwise setAdapter
     * gets whatever adapter is already held, which may be null or left from an earlier call. The
     * item listener is always installed before the banner logic below may remove it.
     */
    public void initData(CourseDTO mCourseDTO, final StoreCourse mStoreCourse, boolean isChecked) {
        this.mCourseDTO = mCourseDTO;
        this.mStoreCourse = mStoreCourse;
        if (mStoreCourse != null && mStoreCourse.getCourse() != null) {
            List<ChapterDTO> courseChapterList = mCourseDTO.getWholepageChapterDTOList();
            myCourseDetailAdapter = new MyCourseDetailAdapter(mContext, courseChapterList, mStoreCourse);
        }
        courseListview.setAdapter(myCourseDetailAdapter);
        courseListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a store record, taps do nothing.
                if (mStoreCourse == null) {
                    return;
                }
                ChapterDTO lesson = mCourseDTO.getWholepageChapterDTOList().get(position);
                UnitPlan unitPlan = null;
                // A chapter with no plan entry posts a null plan, overwriting the plan left from
                // the previous tap.
                if (mPlanned != null && mPlanned.containsKey(lesson.getChapterid())) {
                    unitPlan = mPlanned.get(lesson.getChapterid());
                }
                UmengRecordUtil.getInstance().startRecord("INTO_SECTION_LIST");
                event.setTag(MY_COURSE_DETAIL_VIEW_ITEM_CLICK);
                event.setLesson(lesson);
                event.setPosition(position);
                event.setUnitPlan(unitPlan);
                EventBus.getDefault().post(event);
            }
        });

        // Unlike setmStoreCourse, the expiry path here depends on the caller's isChecked flag and
        // not on the account type.
        if (isChecked && mStoreCourse != null && DateUtil.isExpire(mStoreCourse.getLimit())) {
            TextView titleTv = (TextView) courseDateEndLayout.findViewById(R.id.textView_title);
            TextView messageTv = (TextView) courseDateEndLayout.findViewById(R.id.textView_message);
            titleTv.setText(R.string.warning_course_expire);
            messageTv.setText(R.string.warning_course_buy_go_on_study);
            courseDateEndLayout.setVisibility(View.VISIBLE);
            courseListview.setFocusable(false);
            courseListview.setOnItemClickListener(null);
        } else if (courseMd5 != null && courseMd5.equals(mCourseDTO.getMd5())) {
            TextView title = (TextView) courseDateEndLayout.findViewById(R.id.textView_title);
            String str = LEIApplication.getInstance().getResources().getString(R.string.warning_course_data_expire);
            if (title.getText() != null && title.getText().equals(str)) {
                courseDateEndLayout.setVisibility(View.GONE);
                setRefreshView(false, mCourseDTO.getMd5());
            }
        }
        // The list height is recomputed after each adapter change because the list sits inside the
        // pull-to-refresh scroll view.
        ViewUtils.setListViewHeightBasedOnChildren(courseListview);
        // Plan and progress are not loaded here. Those maps are applied later through notifyData.
        event.setTag(MY_COURSE_DETAIL_VIEW_LOAD_PLAN_DATA);
        EventBus.getDefault().post(event);
    }

    /**
     * Creates the adapter if initData did not, or else hands it the current chapter list. The cast
     * requires the chapter list to be an ArrayList. If there is no course yet, only mPlanned is
     * stored.
     */
    public void notifyData(HashMap<Integer, UnitPlan> planned, HashMap<Integer, LearnProgress> lessonProgress) {
        mPlanned = planned;
        ArrayList<ChapterDTO> courseChapterList;
        if (myCourseDetailAdapter == null && mCourseDTO != null && mCourseDTO.getWholepageChapterDTOList() != null) {
            courseChapterList = (ArrayList<ChapterDTO>) mCourseDTO.getWholepageChapterDTOList();
            myCourseDetailAdapter = new MyCourseDetailAdapter(mContext, courseChapterList, mStoreCourse);
            courseListview.setAdapter(myCourseDetailAdapter);
        } else if (myCourseDetailAdapter != null && mCourseDTO != null && mCourseDTO.getWholepageChapterDTOList() != null) {
            courseChapterList = (ArrayList<ChapterDTO>) mCourseDTO.getWholepageChapterDTOList();
            myCourseDetailAdapter.setmList(courseChapterList);
        }
        ViewUtils.setListViewHeightBasedOnChildren(courseListview);
        // The maps are assigned straight into the adapter's fields, and notifyDataSetChanged
        // redraws the rows with them.
        if (myCourseDetailAdapter != null) {
            myCourseDetailAdapter.mPlanned = planned;
            myCourseDetailAdapter.mLessonProgress = lessonProgress;
            myCourseDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops the sync spin. sync() then accepts taps again.
     */
    public void clearnAnimation() {
        AnimationUtils.clearnAnimation(sycimage);
    }

    /**
     * The panel stores the score but shows it only when a calculation rule is next applied, so
     * call this before setCalculationRule.
     */
    public void setCourseText(String complete, int score, String time) {
        topPlan.setCourseText(complete, score, time);
    }
}
