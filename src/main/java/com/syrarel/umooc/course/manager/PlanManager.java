/*
 * Thin wrapper that turns PlanLoader requests into IPlanManagerCallback results. Each method
 * builds a fresh PlanLoader, registers an anonymous callback and then issues the request. That
 * callback forwards one pair of results and leaves the other pair empty: getCourseLesson and the
 * overload with pageId pass on the lesson results (a map of UnitPlan), and the five-argument
 * getCourseActivity passes on the set of ids. Every forward checks for a null callback, so a
 * caller may pass null.
 */
package com.syrarel.umooc.course.manager;

import android.content.Context;

import com.syrarel.umooc.course.loader.PlanLoader;
import com.syrarel.umooc.manager.BaseManager;
import com.syrarel.umooc.model.plan.UnitPlan;

import java.util.HashMap;
import java.util.Set;

/**
 * 章节Plan管理
 *
 */
public class PlanManager extends BaseManager {

    /**
     * Two result channels: onGetSuccessed/onGetFailed carry a set of ids, and the Lesson variants
     * carry plans keyed by integer.
     */
    public interface IPlanManagerCallback {
        void onGetSuccessed(Set<Integer> courseIds);

        void onGetFailed(String msg);

        void onGetSuccessedLesson(HashMap<Integer, UnitPlan> unitPlans);

        void onGetFailedLesson(String msg);
    }

    public PlanManager(Context context) {
        super(context);
    }

    public void getCourseLesson(int cataLogId, int courseId, int chapterId, final IPlanManagerCallback callback) {
        PlanLoader loader = new PlanLoader(mContext);
        loader.setIPlanCallback(new PlanLoader.IPlanCallback() {
            // Set-based results are dropped for this request; only the lesson pair is forwarded.
            @Override
            public void onRequestSuccessed(Set<Integer> courseIds) {
            }

            @Override
            public void onRequestFailed(String msg) {
            }

            @Override
            public void onRequestSuccessedLesson(HashMap<Integer, UnitPlan> unitPlans) {
                if (callback != null) {
                    callback.onGetSuccessedLesson(unitPlans);
                }
            }

            @Override
            public void onRequestFailedLesson(String msg) {
                if (callback != null) {
                    callback.onGetFailedLesson(msg);
                }
            }
        });
        loader.requestCourseLesson(cataLogId, courseId, chapterId);
    }

    /**
     * Only the id-set pair reaches the caller; lesson results from this request are dropped.
     */
    public void getCourseActivity(int cataLogId, int courseId, int chapterId, int activityId, final IPlanManagerCallback callback) {
        PlanLoader loader = new PlanLoader(mContext);
        loader.setIPlanCallback(new PlanLoader.IPlanCallback() {
            @Override
            public void onRequestSuccessed(Set<Integer> courseIds) {
                if (callback != null) {
                    callback.onGetSuccessed(courseIds);
                }
            }

            @Override
            public void onRequestFailed(String msg) {
                if (callback != null) {
                    callback.onGetFailed(msg);
                }
            }

            @Override
            public void onRequestSuccessedLesson(HashMap<Integer, UnitPlan> unitPlans) {
            }

            @Override
            public void onRequestFailedLesson(String msg) {
            }
        });
        loader.requestCourseActivity(cataLogId, courseId, chapterId, activityId);
    }

    /**
     * Despite sharing a name with the five-argument method, the pageId overload forwards the
     * lesson pair instead of the id set.
     */
    public void getCourseActivity(int cataLogId, int courseId, int chapterId, int activityId, int pageId, final IPlanManagerCallback callback) {
        PlanLoader loader = new PlanLoader(mContext);
        loader.setIPlanCallback(new PlanLoader.IPlanCallback() {
            @Override
            public void onRequestSuccessed(Set<Integer> unitIds) {
            }

            @Override
            public void onRequestFailed(String msg) {
            }

            @Override
            public void onRequestSuccessedLesson(HashMap<Integer, UnitPlan> unitPlans) {
                if (callback != null) {
                    callback.onGetSuccessedLesson(unitPlans);
                }
            }

            @Override
            public void onRequestFailedLesson(String msg) {
                if (callback != null) {
                    callback.onGetFailedLesson(msg);
                }
            }
        });
        loader.requestCourseActivity(cataLogId, courseId, chapterId, activityId, pageId);
    }

    /**
     * Nothing to release: each loader lives only inside the call that created it.
     */
    @Override
    public void onDestroy() {
    }

}
