/*
 * Keeps one process-wide context and one activity registrar in static fields. setContext stores
 * both and forwards the context to ServiceContext. It must run before addActivity, which otherwise
 * dereferences a null registrar.
 */
package com.mivatro.courselib.context;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.mivatro.services.context.ServiceContext;

public class CourseLibContext {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private static  CourseLibContextInterface courseLibContextInterface;

    public  static void setContext(Context context, CourseLibContextInterface courseLibContextInterface) {
        CourseLibContext.context = context;
        CourseLibContext.courseLibContextInterface = courseLibContextInterface;
        ServiceContext.setContext(context);
    }

    public static Context getInstance() {
        return context;
    }

    public static void addActivity(Activity activity){
        courseLibContextInterface.addCourseLibActivities(activity);
    }
}
