/*
 * A ViewPager that hosts a single page: the course list, plus an empty-state panel shown in its
 * place when there are no courses. Both touch handlers return false, so the user cannot swipe
 * between pages. createViews must run before setData, listRefreshComplete or startAnimat, because
 * those three only forward to the list field that createViews assigns. Pulling down on the list
 * casts the saved context to MainActivity and asks it to reload courses. Page changes made in code
 * animate over 500 ms through the custom scroller.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.classtest.adapter.ClassTestPagerAdapter;
import com.syrarel.umooc.classtest.utils.ViewPagerScroller;
import com.syrarel.umooc.courses.CoursesListView;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.pulllistview.RTPullListView;
import com.syrarel.umooc.util.ApplicationSettings;
import com.syrarel.umooc.util.UmengRecordUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.util.WebURLConstans;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表VIewPager
 */
public class CourseListViewPager extends ViewPager {

    /**
     * Saved by createViews and read later by the refresh listener, which casts it to MainActivity,
     * so refresh only works when createViews got a MainActivity.
     */
    private Context mContext;
    /**
     * Pages handed to the adapter; after createViews it holds exactly one view.
     */
    private List<View> list;
    /**
     * Null until createViews runs, so setData, listRefreshComplete and startAnimat throw
     * NullPointerException if called earlier.
     */
    private CoursesListView coursesListView;

    public CourseListViewPager(Context context) {
        super(context);
    }

    public CourseListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false here and in onInterceptTouchEvent means the pager never claims a gesture:
     * swipes reach the child list and never turn pages.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Asks the course list to redraw from its current data.
     */
    public void setData() {
        coursesListView.notifyChanged();
    }

    /**
     * Ends the pull-to-refresh indicator that onRefresh started.
     */
    public void listRefreshComplete() {
        coursesListView.onRefreshComplete();
    }

    public void startAnimat(Animation animation) {
        coursesListView.startAnimation(animation);
    }

    /**
     * One-time setup that builds the page views, wires the refresh and activation handlers, and
     * installs the adapter.
     */
    public void createViews(final Context context) {
        this.mContext = context;

        // The scroller is attached to this pager so that page changes made in code take 500 ms.
        ViewPagerScroller scroller = new ViewPagerScroller(mContext);
        scroller.setScrollDuration(500);
        scroller.initViewPagerScroll(this);

        list = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(mContext);

        /** 课程列表 **/
        View courseListView = inflater.inflate(R.layout.course_list_viewpager_layout, null);
        // The list lives inside the inflated page layout; its parent is reused below to hold the
        // empty-state panel.
        coursesListView = (CoursesListView) courseListView
                .findViewById(R.id.courses_listview);
        coursesListView
                .setOnRefreshListener(new RTPullListView.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // On pull-down, the stored value under this key is overwritten with an
                        // empty string before MainActivity is asked to load courses again.
                        SharedPreferences sp = mContext.getSharedPreferences(
                                ApplicationSettings.SHARED_USER_PREFERNECE_NAME,
                                Context.MODE_PRIVATE);
                        sp.edit()
                                .putString(
                                        "BankAppSharedPreferenceKeyMyStoreTimestamp",
                                        "").commit();
                        ((MainActivity)mContext).loadCourses();
                    }
                });

        // The panel is added as a sibling of the list in the same parent and given MATCH_PARENT
        // RelativeLayout params so it fills that parent.
        View courseView = ViewUtil.inflate(mContext, null,
                R.layout.remind_no_courseactive_layout);
        ((ViewGroup) coursesListView.getParent()).addView(courseView);
        courseView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        TextView mRemindTextView = (TextView) courseView
                .findViewById(R.id.textView1);
        TextView remind_course_to = (TextView) courseView
                .findViewById(R.id.remind_course_to);
        ImageView mRemindImageView = (ImageView) courseView
                .findViewById(R.id.remind_imageview);
        // Configures the panel for the no-active-course case, showing the "go activate" link that
        // is otherwise hidden.
        remind_course_to.setVisibility(View.VISIBLE);
        mRemindTextView.setText(R.string.remind_no_courseactive);
        mRemindImageView.setImageResource(R.drawable.app_h6);
        remind_course_to.setOnClickListener(new View.OnClickListener() {
            // 课程未激活时,点击跳转到webview界面
            @Override
            public void onClick(View v) {
                // Records the event, then opens WebActivity on the ACTIVITY URL with the current
                // account token appended, and passes the "notitle" extra.
                UmengRecordUtil.getInstance().startRecord("ACTIVATE_COURSE");
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("weburl", WebURLConstans.ACTIVITY
                        + ManagerFactory.managerFactory().accountManager()
                        .getAccount().getToken());
                intent.putExtra("notitle", "notitle");
                context.startActivity(intent);
            }
        });
        // Registered as the list's empty view, so the panel takes the list's place whenever the
        // list has no items.
        coursesListView.setEmptyView(courseView);
        list.add(courseListView);

        // The adapter pages over the one-element list built above.
        setAdapter(new ClassTestPagerAdapter(list));
    }
}
