/*
 * Shows archived classes in a list with pull-to-refresh. onCreate must call findView before
 * initData, because initData configures the views that findView looks up, and findView binds the
 * adapter to archiveList once. getClassData requests all classes through ClassManagerTea, and
 * getArchiveClass rebuilds archiveList in place before the adapter is notified, so the adapter
 * never needs replacing. When no archived classes remain, or the request fails, the LoadingPage's
 * empty view is shown. That view has its own SwipeRefreshLayout, so the user can retry from there.
 */
package com.syrarel.umooctea.myclass;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooctea.group.ui.view.LoadingPage;
import com.syrarel.umooctea.mycourses.manager.ClassManagerTea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 归档班级
 */
public class ClassArchiveActivity extends BaseActivity {
    private ImageButton back_view;
    private TextView mid_title;
    private ListView archiveListview;
    /**
     * Shared with ClassArchiveAdapter by reference; it must be cleared and refilled, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<Classes> archiveList = new ArrayList<>();
    private ClassArchiveAdapter classArchiveAdapter;
    private LoadingPage loadingPage;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * A refresh layout inside LoadingPage's empty view, separate from swipeRefreshLayout around
     * the list; both are stopped after each success or failure.
     */
    private SwipeRefreshLayout nullRefresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classarchive);
        findView();
        initData();
        getClassData();
    }

    protected void findView() {
        back_view = (ImageButton) findViewById(R.id.ib_leftview);
        mid_title = (TextView) findViewById(R.id.tv_midtext);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refreshLayout);
        loadingPage = (LoadingPage) findViewById(R.id.loading_pager);
        archiveListview = (ListView) findViewById(R.id.archive_listview);
        classArchiveAdapter = new ClassArchiveAdapter(this, archiveList);
        archiveListview.setAdapter(classArchiveAdapter);
        //空页面布局
        nullRefresh = loadingPage.getNullRefresh();
    }

    protected void initData() {
        back_view.setImageResource(R.drawable.public_title_backview);
        mid_title.setText("归档班级");
        loadingPage.showPagerView(LoadingPage.LOADING);
        loadingPage.setEmpText("可以尝试下拉刷新当前页面获取数据!");
        loadingPage.setImage(R.drawable.remind_img_myyh);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nullRefresh.setColorSchemeResources(com.mivatro.uilib.R.color.refresh1, com.mivatro.uilib.R.color.refresh2,
                com.mivatro.uilib.R.color.refresh3, com.mivatro.uilib.R.color.refresh4);
        nullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The empty-view refresh waits 3000 ms before requesting, while the list's own
                // refresh requests at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getClassData();
                    }
                }, 3000);
            }
        });

        swipeRefreshLayout.setColorSchemeResources(com.mivatro.uilib.R.color.refresh1, com.mivatro.uilib.R.color.refresh2,
                com.mivatro.uilib.R.color.refresh3, com.mivatro.uilib.R.color.refresh4);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getClassData();
            }
        });
    }

    public void getClassData() {
        ClassManagerTea classManager = new ClassManagerTea(this);
        // Only the class-progress success and failure callbacks act; the other
        // ClassManagerCallback methods are left empty.
        classManager.requestProgress(new ClassManagerTea.ClassManagerCallback() {
            @Override
            public void onCoursesRequestSucceed(ArrayList<StoreCourse> coursesList) {

            }

            @Override
            public void onCoursesRequestFail(String errMsg) {

            }

            @Override
            public void onCourseProgressRequestSucceed(ArrayList<Classes> courseProgresses) {
                getArchiveClass(courseProgresses);
                // An empty result shows the LoadingPage in its finished state, which displays the
                // empty text and image set in initData; otherwise the page is hidden so the list
                // is visible.
                if (archiveList.size() == 0) {
                    classArchiveAdapter.notifyDataSetChanged();
                    loadingPage.setVisibility(View.VISIBLE);
                    loadingPage.showPagerView(LoadingPage.LOADFINISH);
                } else {
                    loadingPage.setVisibility(View.GONE);
                    classArchiveAdapter.notifyDataSetChanged();
                }
                swipeRefreshLayout.setRefreshing(false);
                nullRefresh.setRefreshing(false);
            }

            @Override
            public void onCourseProgressRequestFail(String errMsg) {
                swipeRefreshLayout.setRefreshing(false);
                nullRefresh.setRefreshing(false);
                loadingPage.setVisibility(View.VISIBLE);
                loadingPage.showPagerView(LoadingPage.LOADFINISH);
            }

            @Override
            public void onPostScoreLineConfigSuccessed() {

            }

            @Override
            public void onPostScoreLineConfigFailed() {

            }

            @Override
            public void onRequsetCourseClassConfigSuccessed(HashMap<String, HashMap<String, Object>> coursePic_map) {

            }

            @Override
            public void onRequsetCourseClassConfigFailed() {

            }
        });
    }

    public void getArchiveClass(ArrayList<Classes> classList) {
        archiveList.clear();
        for (int i = 0; i < classList.size(); i++) {
            Classes mclass = classList.get(i);
            // Only classes whose getLife() returns 1 are kept; all others are dropped.
            if (mclass.getLife() == 1) {
                archiveList.add(mclass);
            }
        }
        // Sorts in ascending order of creation time, so dates 300, 100, 200 end up as 100, 200,
        // 300, oldest first. Long.compare gives the sign without subtracting, so large values
        // cannot overflow.
        Collections.sort(archiveList, new Comparator<Classes>() {
            @Override
            public int compare(Classes lhs, Classes rhs) {
                return Long.compare(lhs.getCreateDate(), rhs.getCreateDate());
            }
        });
    }

}
