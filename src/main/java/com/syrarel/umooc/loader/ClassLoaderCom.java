/*
 * Loads the class list for the signed-in account and hands it to one ClassListCallBack. The
 * session's account picks the path: a student account asks a ClassManager built on the activity,
 * and any other account asks the shared manager from ManagerFactory for course progress. Each path
 * forwards only a list or a failure and ignores the rest of its manager's callbacks. The load
 * starts inside the constructor, so both fields are set before it runs.
 */
package com.syrarel.umooc.loader;

import android.app.Activity;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.table.Classes;
import com.syrarel.umooc.classes.manager.ClassManager;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooctea.mycourses.manager.ClassManagerTea;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassLoaderCom {

    private ClassListCallBack callBack;
    private Activity activity;

    /**
     * Building an instance is enough to start a load; the fields are assigned before getClasses
     * because it and its callbacks read them.
     */
    public ClassLoaderCom(Activity activity, ClassListCallBack callBack) {
        this.callBack = callBack;
        this.activity = activity;
        getClasses();
    }

    /**
     * Can be called again to reload; each call reads the account from the current session, so
     * switching accounts between calls changes the path taken.
     */
    public void getClasses() {
        Session session = Session.session();
        Account account = session.getAccount();
        if (account.isStu()) {
            getStuClasses();

        } else {
            getTeaClasses();
        }
    }

    private void getStuClasses() {
        ClassManager manager = new ClassManager(activity);
        // The arguments false and 0 are passed to ClassManager as they stand. Only onGetClassList
        // and onFail reach the caller; onSuccess is left empty.
        manager.getClasses(false, 0,
                new ClassManager.ManagerCallback() {

                    @Override
                    public void onSuccess(int... what) {
                    }

                    @Override
                    public void onGetClassList(ArrayList<Classes> classes) {
                        callBack.onGetClassListSuccess(classes);
                    }

                    @Override
                    public void onFail() {
                        callBack.onGetClassListFail();
                    }
                });

    }

    private void getTeaClasses() {
        // Of this callback's eight methods, only the two course-progress results are forwarded;
        // the progress list of Classes becomes the class list.
        ManagerFactory.managerFactory().classManager()
                .requestProgress(new ClassManagerTea.ClassManagerCallback() {

                    @Override
                    public void onRequsetCourseClassConfigSuccessed(
                            HashMap<String, HashMap<String, Object>> data) {
                    }

                    @Override
                    public void onRequsetCourseClassConfigFailed() {
                    }

                    @Override
                    public void onPostScoreLineConfigSuccessed() {
                    }

                    @Override
                    public void onPostScoreLineConfigFailed() {
                    }

                    @Override
                    public void onCoursesRequestSucceed(
                            ArrayList<StoreCourse> mStoreCourses) {
                    }

                    @Override
                    public void onCoursesRequestFail(String result) {
                    }

                    @Override
                    public void onCourseProgressRequestFail(String result) {
                        callBack.onGetClassListFail();
                    }

                    @Override
                    public void onCourseProgressRequestSucceed(
                            ArrayList<Classes> data) {
                        callBack.onGetClassListSuccess(data);
                    }
                });
    }

    // ----------------- CALLBACK START -----------------------

    public static interface ClassListCallBack {
        /**
         * Receives the list as the manager delivered it; this loader passes the same reference on
         * without filtering it.
         */
        void onGetClassListSuccess(ArrayList<Classes> classes);

        void onGetClassListFail();
    }

}
