/*
 * Callback that receives each activity passed to CourseLibContext.addActivity.
 */
package com.mivatro.courselib.context;

import android.app.Activity;

public interface CourseLibContextInterface {
    /**
     * 添加课程模块的activities。
     */
    void addCourseLibActivities(Activity activity);
}
