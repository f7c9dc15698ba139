/*
 * Row view that shows one course in a list. initView inflates the data-binding layout once and
 * wires the row click. setStoreCourse fills in the title, cover, expiry label and progress each
 * time the row is bound. Students do not get the study button or its divider, and accounts that
 * are not students do not get the expiry label. A row click opens the lesson screen through
 * MainActivity. The study button runs setSche, which looks up class, lesson and year for the
 * course and opens a web progress page.
 */
package com.syrarel.umooc.courses;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatro.services.core.Session;
import com.syrarel.cordova.WebActivity;
import com.syrarel.cordova.listener.CourseListener;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.databinding.CourseListItemLayoutBinding;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.model.LastCourseLearnPage;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.ImageUtil;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.UmengRecordUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.util.WebURLConstans;
import com.syrarel.umooctea.mycourses.manager.ClassManagerTea;

import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CoursesListItemView extends RelativeLayout {

    public static final String IntentKeyCourseID = "courseid";
    private ProgressBar courseProgressLine;
    private RelativeLayout courseLearnHistoryLayout;
    private TextView mCourseTitle;
    private RelativeLayout relativeLayoutStudy;
    private TextView mLimitTime;

    private ImageView mCourseCover;
    private double courseProgress = 0.0;
    private TextView courseLearnGoonTextView;
    private TextView courseLearnHistory;
    private RelativeLayout learGoOnButton;
    private StoreCourse mStoreCourse;
    private LastCourseLearnPage lastCourseLearnPage;
    private boolean isStu;
    private Context mContext;
    private View line;

    public CoursesListItemView(Context context) {
        super(context);
        mContext = context;
        // With no session account, isStu keeps its default false, so the view behaves as for a
        // non-student and shows the study button.
        if (Session.session().getAccount() != null) {
            isStu = Session.session().getAccount().isStu();
        }
        initView();
    }

    private void initView() {
        // Inflating with attachToParent true makes the layout this view's child, and the binding
        // gives typed access to its views.
        CourseListItemLayoutBinding mCourseListItemLayoutBinding = DataBindingUtil.inflate(ViewUtil.getInflater(mContext), R.layout.course_list_item_layout, this, true);
        courseLearnHistoryLayout = mCourseListItemLayoutBinding.courseLearnHistoryLayout;
        courseProgressLine = mCourseListItemLayoutBinding.courseProgressLine;
        line = mCourseListItemLayoutBinding.textView9;
        mCourseTitle = mCourseListItemLayoutBinding.courseTitleTextview;
        relativeLayoutStudy = mCourseListItemLayoutBinding.relativeLayoutStudy;
        mLimitTime = mCourseListItemLayoutBinding.courseLimitTimeTextview;
        // Uses the activity's account rather than isStu. The context must be a BaseActivity with a
        // non-null mAccount.
        if (((BaseActivity) mContext).mAccount.isStu()) {
            // The listener is only added on API 22 and above. On older versions the label keeps
            // whatever setStoreCourse last wrote.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                mLimitTime.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v,
                                               int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // On every layout pass, an unexpired course's label is rewritten with its
                        // expiry date. Expired courses keep the expired text from setStoreCourse.
                        if (mStoreCourse != null && !DateUtil.isExpire(mStoreCourse.getLimit())) {
                            mLimitTime.setText(String.format(getResources().getString(R.string.text_course_expire_date),
                                    DateUtil.toDateString(mStoreCourse.getLimit())));
                        }

                        // 10dp of horizontal padding is converted to pixels for the screen density
                        // and reapplied after each layout.
                        int padding = MetrisUtil.dip2Pixel(mContext, 10.0F);
                        mLimitTime.setPadding(padding, 0, padding, 0);
                    }
                });

            }

        } else {
            mLimitTime.setVisibility(View.GONE);
        }
        mCourseCover = mCourseListItemLayoutBinding.courseCoverImageview;
        courseLearnGoonTextView = mCourseListItemLayoutBinding.courseLearnGoonTextView;
        courseLearnHistory = mCourseListItemLayoutBinding.courseLearnHistory;
        // Hides the study button as soon as the view is built. setStoreCourse sets the visibility
        // again on every bind.
        if (isStu) {
            relativeLayoutStudy.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // This is the same view as relativeLayoutStudy, kept under a second name for its click
        // listener.
        learGoOnButton = mCourseListItemLayoutBinding.relativeLayoutStudy;

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A row clicked before any course is bound does nothing. Contexts other than
                // MainActivity also ignore the click.
                if (mStoreCourse == null) {
                    return;
                }
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).goLessonActivity(mStoreCourse);
                }
            }
        });
    }

    /**
     * The holder calls this on every bind, so a recycled row can still carry the previous course's
     * texts, backgrounds and visibility. Each branch below therefore resets what it shows. The
     * course must not be null, because its title is read at once.
     */
    protected void setStoreCourse(final StoreCourse course) {
        mStoreCourse = course;
        mCourseTitle.setText(mStoreCourse.getTitle());

        // Reads the last-learned page JSON stored under the course id. A missing or unparsable
        // value leaves lastCourseLearnPage null instead of failing the bind.
        String last = ((BaseActivity) mContext).getStringSharedPre(mStoreCourse.getId());
        try {
            lastCourseLearnPage = LastCourseLearnPage.jsonToObj(last);
        } catch (Exception e) {
            lastCourseLearnPage = null;
        }

        if (isStu) {
            relativeLayoutStudy.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            relativeLayoutStudy.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }

        // ImageUtil.getLim() is appended to the cover URL. default_cover shows while loading and
        // on failure, and DiskCacheStrategy.ALL caches both the source and the resized image on
        // disk.
        Glide.with(mContext)
                .load(mStoreCourse.getCover() + ImageUtil.getLim())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.default_cover)
                .placeholder(R.drawable.default_cover)
                .into(mCourseCover);
        // Cleared first, so a recycled row does not show the previous course's expired text.
        courseLearnHistory.setText("");

        // For a student with an expired course, this shows the expired label and date and then
        // returns early. On that path the progress bar and the study-button listener are left
        // untouched.
        if (DateUtil.isExpire(mStoreCourse.getLimit()) && isStu) {
            mLimitTime.setText(R.string.course_learn_status_expired);
            courseLearnHistory.setText(String.format(getResources().getString(R.string.text_course_expired_date),
                    DateUtil.toDateString(mStoreCourse.getLimit())));
            mLimitTime
                    .setBackgroundResource(R.drawable.course_dateend);
            courseLearnHistory.setVisibility(View.VISIBLE);
            return;
        }
        // Restores the normal background, since a recycled row may still have the expired one.
        mLimitTime.setBackgroundResource(
                R.drawable.course_date);
        mLimitTime.setText("");

        mLimitTime.setText(String.format(getResources().getString(R.string.text_course_expire_date), DateUtil.toDateString(mStoreCourse.getLimit())));

        courseProgressLine.setVisibility(View.VISIBLE);
        // The cast truncates toward zero; for example, 42.9 becomes 42.
        courseProgressLine.setProgress((int) courseProgress);


        // courseLearnHistory was cleared above and is not set again on this path, so it is hidden
        // here.
        if (courseLearnHistory.getText().length() == 0) {
            courseLearnHistory.setVisibility(View.GONE);
        } else {
            courseLearnHistory.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind and reads mStoreCourse when clicked, so it acts
        // on the most recently bound course.
        learGoOnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStoreCourse == null) {
                    return;
                }
                setSche();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records a UM_PROGRESS analytics event, passes the course's class id, lesson index and year
     * to CourseListener, then opens the progress page in a WebActivity.
     */
    private void setSche() {
        //友盟统计
        UmengRecordUtil.getInstance().startRecord("UM_PROGRESS");
        ClassManagerTea mClassManager = ManagerFactory.managerFactory().classManager();
        // The event above is recorded even when no course is bound. The toast cast requires an
        // Activity context.
        if (mStoreCourse == null) {
            ToastUtil.showToast((Activity) mContext, R.string.toast_course_no_content);
            return;
        }
        String courseId = mStoreCourse.getId();
        //给课程进度页面传参数
        int mClassId = 0;
        int mLesssonIndex = 0;
        int mYear = 0;
        // Courses missing from the map are sent with class id, lesson index and year all 0. When a
        // course is present, its map must hold all three keys, since unboxing a missing value
        // throws NullPointerException.
        if (mClassManager.getYearClassCourseMap().containsKey(courseId)) {
            HashMap<String, Integer> mCurCourseIdMap = mClassManager
                    .getYearClassCourseMap().get(courseId);
            mLesssonIndex = mCurCourseIdMap.get("lessonIndex");
            mClassId = mCurCourseIdMap.get("classId");
            mYear = mCurCourseIdMap.get("year");
        }
        CourseListener.setClassCourseLesson(courseId, mClassId, mLesssonIndex, mYear);
        // The result is the backend host followed by "/static/view/pages/progress.html". The
        // course parameters go through CourseListener, not the URL.
        String url = String.format("%s/%s",
                WebURLConstans.BACKEND_SERVICE_HOST, "static/view/pages/progress.html");
        mContext.startActivity(WebActivity.intentWeb(mContext, url, false));
    }
}
