/*
 * Shows a list of store courses and keeps it current. onPostCreate first fills mStoreCourses from
 * the course manager's cached copy, then loadCourse requests a fresh list; a non-empty reply
 * replaces the list and starts courseProgress, whose callbacks store per-course progress and
 * redraw the list. Pull-to-refresh and a COURSE_CHANGED_ACTION broadcast both rerun loadCourse,
 * and onResume rereads two study-record maps from StudyRecordDao before redrawing. When nothing
 * can be listed, the LoadingPage view covers the screen with an empty or network-error message.
 */
package com.syrarel.umooctea.mycourses.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.activity.CourseLearnActivity;
import com.syrarel.umooc.course.activity.MyCourseDetailActivity;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.courses.CoursesListView;
import com.syrarel.umooc.manager.CourseManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.pulllistview.RTPullListView;
import com.syrarel.umooc.record.dao.StudyRecordDao;
import com.mivatro.services.course.dto.LearnProgress;
import com.syrarel.umooc.util.ApplicationSettings;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooctea.group.ui.view.LoadingPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCoursesActivity extends BaseActivity {

    /**
     * The receiver in initData both registers for and checks this action, so any broadcast
     * carrying it makes an open instance reload its courses.
     */
    public static final String COURSE_CHANGED_ACTION = "course_changed_action";
    private CoursesListView coursesListView;
    /**
     * Course id to progress from requestCoursesProgress; it stays null until the first successful
     * progress reply, and getProgress returns it as is.
     */
    private HashMap<Integer, Float> coursesProgress;

    private LoadingPage nullLoadpage;
    private BroadcastReceiver updateCourseReceiver;

    /**
     * The one list instance is only cleared and refilled, never reassigned; the loadCourse
     * branches read an empty list as nothing on screen.
     */
    private List<StoreCourse> mStoreCourses = new ArrayList<StoreCourse>();

    /**
     * Both maps are replaced from StudyRecordDao on every onResume, so they are reread each time
     * the screen returns to the front.
     */
    public HashMap<Integer, LearnProgress> mStudyRecordMap;
    public HashMap<Integer, LearnProgress> mUStudyRecordMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tea_mycourses_activity);

        // findView must run first, because the receiver registered in initData calls loadCourse,
        // which uses nullLoadpage and coursesListView.
        findView();
        initData();
    }

    protected void findView() {
        ImageButton back_image = (ImageButton) findViewById(R.id.ib_leftview);
        back_image.setImageResource(R.drawable.public_title_backview);
        TextView title = (TextView) findViewById(R.id.tv_midtext);
        title.setTextColor(getResources().getColor(
                com.mivatro.uilib.R.color.text_main));
        title.setText(R.string.main_menu_courses_title);

        back_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nullLoadpage = (LoadingPage) findViewById(R.id.load_view);
        nullLoadpage.setImage(R.drawable.remind_img_myyh);
        nullLoadpage.setEmpText(getString(R.string.remind_no_courseactive));
        coursesListView = (CoursesListView) findViewById(R.id.course_listview);
        coursesListView.setOnRefreshListener(new RTPullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SharedPreferences userPreferences = getSharedPreferences(
                        ApplicationSettings.SHARED_USER_PREFERNECE_NAME,
                        Context.MODE_PRIVATE);
                // Writes an empty string over the stored timestamp with a synchronous commit
                // before the reload starts.
                userPreferences.edit()
                        .putString(
                                "BankAppSharedPreferenceKeyMyStoreTimestamp",
                                "").commit();

                loadCourse();
            }
        });
    }

    protected void initData() {
        updateCourseReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (COURSE_CHANGED_ACTION.equals(intent.getAction())) {
                    loadCourse();
                }
            }
        };

        IntentFilter mainFilter = new IntentFilter(COURSE_CHANGED_ACTION);
        registerReceiver(updateCourseReceiver, mainFilter);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Cached courses are shown at once when present; a null cache leaves the list empty, and
        // the network request follows either way.
        List<StoreCourse> acacheCourses = ManagerFactory.managerFactory()
                .courseManager().getMyStoreCourses();
        if (acacheCourses != null) {
            mStoreCourses.clear();
            mStoreCourses.addAll(acacheCourses);
        }
        if (mStoreCourses != null && coursesListView != null) {
            coursesListView.notifyChanged();
        }
        loadCourse();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mStudyRecordMap = StudyRecordDao.getInstance(this)
                .getCoursesProgress();
        mUStudyRecordMap = StudyRecordDao.getInstance(this)
                .getUCoursesProgress();
        if (coursesListView != null) {
            coursesListView.notifyChanged();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadCourse() {
        // Offline with nothing listed, the empty page shows the network-error text; with courses
        // already listed they stay and only a toast appears. Either way the refresh spinner is
        // stopped here, since no request callback will run to stop it.
        if (!CommonUtils.isNetWorkConnected(this)) {
            if (mStoreCourses.size() <= 0) {
                if (nullLoadpage.getVisibility() == View.GONE) {
                    nullLoadpage.setVisibility(View.VISIBLE);
                    nullLoadpage.showPagerView(LoadingPage.LOADFINISH);
                }
                nullLoadpage.setEmpText("网络异常,请检查网络~~");
            } else {
                ToastUtil.showToast(this, "网络异常,请检查网络~~");
            }
            coursesListView.onRefreshComplete();
            return;
        }

        ManagerFactory.managerFactory().courseManager()
                .requestMyStoreCourses(new CourseManager.CourseManagerCallback() {
                    @Override
                    public void onCoursesRequestSucceed(
                            ArrayList<StoreCourse> courses) {
                        // A null or empty reply leaves the old list and empty-page state
                        // untouched. The list is not redrawn here: courseProgress redraws it from
                        // both of its callbacks, so new courses appear once the progress request
                        // ends.
                        if (courses != null && courses.size() > 0) {

                            if (nullLoadpage.getVisibility() == View.VISIBLE) {
                                nullLoadpage.setVisibility(View.GONE);
                            }
                            // 重新加载courses
                            mStoreCourses.clear();
                            mStoreCourses.addAll(courses);
                            courseProgress();
                        }
                        coursesListView.onRefreshComplete();
                    }

                    @Override
                    public void onCoursesRequestFail(String error) {
                        // The empty page is raised only when nothing is listed; an error after
                        // courses are shown keeps them visible with no message.
                        if (mStoreCourses.size() <= 0
                                && nullLoadpage.getVisibility() == View.GONE) {
                            nullLoadpage.setVisibility(View.VISIBLE);
                            nullLoadpage
                                    .showPagerView(LoadingPage.LOADFINISH);
                        }
                        coursesListView.onRefreshComplete();

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registerReceiver call made from onCreate through initData.
        unregisterReceiver(updateCourseReceiver);
    }


    public HashMap<Integer, Float> getProgress() {
        return coursesProgress;
    }

    /**
     * coursesProgress changes only on success; on failure the previous map, possibly null, is
     * kept, yet the list is still redrawn so freshly loaded courses show.
     */
    public void courseProgress() {
        ManagerFactory.managerFactory().courseManager()
                .requestCoursesProgress(new CourseManager.CourseProgressCallback() {
                    @Override
                    public void onCourseProgressRequestSucceed(
                            HashMap<Integer, Float> CourseProgress) {
                        coursesProgress = CourseProgress;
                        if (coursesListView != null) {
                            coursesListView.notifyChanged();
                        }
                    }

                    @Override
                    public void onCourseProgressRequestFail(String string) {
                        if (coursesListView != null) {
                            coursesListView.notifyChanged();
                        }
                    }
                });
    }

    public void goLessonActivity(StoreCourse storeCourse) {
        Intent i = new Intent(this, MyCourseDetailActivity.class);
        i.putExtra("courseid", storeCourse.getId());
        startActivity(i);
    }

    /**
     * The three positions go under separate extra keys beside courseid; CourseLearnActivity must
     * read the same key strings.
     */
    public void goStudyAitivty(String courseId, int position, int sectionPosition, int pagePosition) {
        Intent intent = new Intent(this, CourseLearnActivity.class);
        intent.putExtra("courseid", courseId);
        intent.putExtra("GenericActivityCourseLessonPositionInt",
                position);
        intent.putExtra(
                "GenericActivityCourseLessonSectionPositionInt", sectionPosition);
        intent.putExtra("GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT", pagePosition);
        startActivity(intent);
    }

}
