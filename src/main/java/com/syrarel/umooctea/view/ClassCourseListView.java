/*
 * Keeps two lists in step: mCourses, every course the caller supplied, and mCurrCourses, the ids
 * of the chosen ones. A toggle in the list adapter or a delete in the grid header edits
 * mCurrCourses. notifyViews then rebuilds both adapters from the two lists, and the new selection
 * is posted on the default EventBus. setDataAndNotify is the way in for fresh data and also ends a
 * pull-to-refresh.
 */
package com.syrarel.umooctea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mivatro.services.course.dto.CourseListBean;
import com.mivatro.services.course.dto.CourseListDTO;
import com.mivatro.uilib.NoScrollGridView;
import com.syrarel.umooc.pulllistview.RTPullListView;
import com.syrarel.umooctea.myclass.ClassCourseListAdapter;
import com.syrarel.umooctea.myclass.ClassCourseListGridAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Course picker of a class: the chosen courses on top (tap one to drop it), then every course of
 * the school and outside it with a check mark. Each change posts CLASS_COURSE_LIST_VIEW_ITEM_CLICK
 * with the chosen course ids; pulling down posts CLASS_COURSE_LIST_VIEW_ON_REFRESH.
 */
public class ClassCourseListView extends LinearLayout implements ClassCourseListAdapter.MyCourseAdapterItemClick,
        ClassCourseListGridAdapter.MyCourseGridAdapterItemDelete {

    public static final String CLASS_COURSE_LIST_VIEW_ON_REFRESH = "CLASS_COURSE_LIST_VIEW_ON_REFRESH";
    public static final String CLASS_COURSE_LIST_VIEW_ITEM_CLICK = "CLASS_COURSE_LIST_VIEW_ITEM_CLICK";

    /**
     * Event posted to the default EventBus; it holds the view's own selection list, not a copy, so
     * later toggles show up in an event already received.
     */
    public static class ClassCourseListViewEvent {
        private String tag;
        private ArrayList<String> mCurrCourses;

        public ClassCourseListViewEvent(String tag, ArrayList<String> currCourses) {
            this.tag = tag;
            this.mCurrCourses = currCourses;
        }

        public String getTag() {
            return tag;
        }

        public ArrayList<String> getmCurrCourses() {
            return mCurrCourses;
        }
    }

    private RTPullListView mListView;
    private ClassCourseListAdapter mAdapter;
    private ClassCourseListGridAdapter mGridAdapter;
    private ArrayList<CourseListBean> mCourses = new ArrayList<>();
    /**
     * Empty until setDataAndNotify; after that it is the very list the caller passed in, so
     * toggles also change the caller's list.
     */
    private ArrayList<String> mCurrCourses = new ArrayList<>();

    public ClassCourseListView(Context context) {
        this(context, null);
    }

    public ClassCourseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mListView = new RTPullListView(context);
        GridView gridView = new NoScrollGridView(context);
        gridView.setNumColumns(3);
        mGridAdapter = new ClassCourseListGridAdapter(context, this);
        gridView.setAdapter(mGridAdapter);
        // The chosen courses form a non-selectable header grid of three columns above the full
        // list.
        mListView.addHeaderView(gridView, null, false);
        mAdapter = new ClassCourseListAdapter(context);
        mAdapter.setCallback(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new RTPullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EventBus.getDefault().post(new ClassCourseListViewEvent(CLASS_COURSE_LIST_VIEW_ON_REFRESH, mCurrCourses));
            }
        });
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDataAndNotify(CourseListDTO courseList, ArrayList<String> currCourses) {
        // Ends the pull-down state first; a null courseList still clears the list and redraws.
        mListView.onRefreshComplete();
        mCurrCourses = currCourses;
        mCourses.clear();
        if (courseList != null) {
            if (courseList.getCampusList() != null) {
                // Campus courses come before outside ones, and onItemClick indexes positions into
                // this combined order.
                mCourses.addAll(courseList.getCampusList());
            }
            if (courseList.getOutsideList() != null) {
                mCourses.addAll(courseList.getOutsideList());
            }
        }
        notifyViews();
    }

    private void notifyViews() {
        mAdapter.setNotify(mCourses, mCurrCourses);
        ArrayList<CourseListBean> chosen = new ArrayList<>();
        for (CourseListBean course : mCourses) {
            // Ids are compared as strings, so a course counts as chosen when the text of its id is
            // in the list; the grid follows mCourses order, and ids with no matching course are
            // not shown.
            if (mCurrCourses.contains(String.valueOf(course.getId()))) {
                chosen.add(course);
            }
        }
        mGridAdapter.setNotify(chosen);
    }

    @Override
    public void onItemClick(int position) {
        String id = String.valueOf(mCourses.get(position).getId());
        // Toggle: with selection ["3","7"], tapping course 7 removes it, leaving ["3"]; tapping
        // course 9 finds nothing to remove and appends it, giving ["3","7","9"].
        if (!mCurrCourses.remove(id)) {
            mCurrCourses.add(id);
        }
        changed();
    }

    @Override
    public void delete(int position, String courseID) {
        // Removes by id, not by position; if the id is absent the list is unchanged, but the event
        // is still posted.
        mCurrCourses.remove(courseID);
        changed();
    }

    private void changed() {
        notifyViews();
        EventBus.getDefault().post(new ClassCourseListViewEvent(CLASS_COURSE_LIST_VIEW_ITEM_CLICK, mCurrCourses));
    }
}
