package com.syrarel.umooc.service;

import android.app.IntentService;
import android.content.Intent;

import com.syrarel.umooc.manager.ManagerFactory;

/**
 * Work on the stored course list off the main thread. Action "updateCourses" writes the course
 * manager's current list back to storage (after the lesson-cleaning screen changed it).
 */
public class CoursesService extends IntentService {

    public static final String ACTION_UPDATE_COURSES = "updateCourses";

    public CoursesService() {
        super("CoursesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_UPDATE_COURSES.equals(intent.getAction())) {
            ManagerFactory.checkManagerFactory(getApplicationContext());
            ManagerFactory.managerFactory().courseManager().updateCourses();
        }
    }
}
