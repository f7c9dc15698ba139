/*
 * Lists the account's courses from one ArrayList that the adapter receives once in init.
 * notifyChanged refills that same list from the course manager and tells the adapter, so the
 * adapter never has to be replaced.
 */
package com.syrarel.umooc.courses;

import android.content.Context;
import android.util.AttributeSet;

import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.pulllistview.RTPullListView;

import java.util.ArrayList;

/**
 * Pull-to-refresh list of the account's stored courses, as the course manager holds them.
 */
public class CoursesListView extends RTPullListView {

    private ArrayList<StoreCourse> mCourses = new ArrayList<>();
    private CoursesListViewAdapter mAdapter;

    public CoursesListView(Context context) {
        super(context);
        init();
    }

    public CoursesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        // The adapter keeps this list instance, which is why notifyChanged must modify it rather
        // than assign a new one.
        mAdapter = new CoursesListViewAdapter(mCourses, getContext());
        setAdapter(mAdapter);
    }

    /**
     * Reloads the rows from the course manager's list.
     */
    public void notifyChanged() {
        // Clearing first means a null result from the manager leaves the list empty rather than
        // stale.
        mCourses.clear();
        ArrayList<StoreCourse> courses = ManagerFactory.managerFactory().courseManager().getMyStoreCourses();
        if (courses != null) {
            mCourses.addAll(courses);
        }
        mAdapter.notifyDataSetChanged();
    }
}
