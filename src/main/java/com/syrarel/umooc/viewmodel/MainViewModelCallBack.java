/*
 * Reports the result of a lesson plan request, passing back the course id and the unit, lesson and
 * activity indices it was made for.
 */
package com.syrarel.umooc.viewmodel;

import com.syrarel.umooc.model.plan.UnitPlan;

import java.util.HashMap;

/**
 * 主页View Model层回调
 */
public interface MainViewModelCallBack {

    void onGetSuccessedLesson(final String courseID, int unitIndex, int lessonIndex, int activityIndex,
                              HashMap<Integer, UnitPlan> unitPlans);

    void onGetFailedLesson(final String courseID, int unitIndex, int lessonIndex, int activityIndex);
}
