/*
 * Wraps one LessonLoader per lesson download and keeps the lesson's status and the
 * LessonManagerPool in step with it. requestLesson stores the callback and key and configures the
 * loader with the course, lesson and user. It then installs the loader callback and marks the
 * lesson as downloading, and only after that starts the loader. On finish or failure the manager
 * removes itself from the pool by its key and then forwards the outcome. Progress is forwarded as
 * it comes. Events go to whatever mCallback holds when they arrive.
 */
package com.syrarel.umooc.manager;

import android.content.Context;

import com.mivatro.services.core.Session;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.loader.LessonLoader;

/**
 * Downloads and unpacks one lesson of a course through LessonLoader, keeping the lesson's status
 * (downloading, then finished) and passing the progress on to the current callback.
 */
public class LessonManager {

    private final Context mContext;
    private LessonManagerCallback mCallback;
    /**
     * Null until requestLesson, so cancelPackageRequest does nothing before a download has
     * started.
     */
    private LessonLoader mLoader;
    private String mKey;

    public interface LessonManagerCallback {
        void onLessonRequestFinish();

        void onLessonRequestProcess(int percentage);

        void onLessonRequestFail(String error);
    }

    public LessonManager(Context context) {
        mContext = context;
    }

    /** The screen showing the lesson may change while it downloads; the newest one is told. */
    public void setLessonManagerCallback(LessonManagerCallback callback) {
        mCallback = callback;
    }

    /** "courseId-lessonId", the key of this download in LessonManagerPool. */
    public String getKey() {
        return mKey;
    }

    public void requestLesson(StoreCourse storeCourse, final Lesson lesson, LessonManagerCallback callback) {
        mCallback = callback;
        // Example: course "7" and lesson "3" give key "7-3", the key under which the pool holds
        // and later removes this manager.
        mKey = storeCourse.getId() + "-" + lesson.getId();
        mLoader = new LessonLoader(mContext);
        mLoader.setStoreCourse(storeCourse);
        mLoader.setLesson(lesson);
        // Appending "" turns the numeric user id into the String the loader takes.
        mLoader.setUserId(Session.session().getAccount().getUserID() + "");
        mLoader.setLessonLoaderCallback(new LessonLoader.LessonLoaderCallback() {
            @Override
            public void onLessonDownloadRequestFinish() {
                // Status is set to finished before the callback runs, so a screen refreshing in
                // onLessonRequestFinish already sees it.
                lesson.setStatus(Lesson.DOWNLOAD_FINISH);
                ManagerFactory.managerFactory().lessonManagerPool().removeLessonManager(mKey);
                if (mCallback != null) {
                    mCallback.onLessonRequestFinish();
                }
            }

            @Override
            public void onLessonDownloadRequestProcess(long progress) {
                if (mCallback != null) {
                    // The loader's long progress is narrowed to int before it reaches the
                    // callback.
                    mCallback.onLessonRequestProcess((int) progress);
                }
            }

            @Override
            public void onLessonDownloadRequestFail(String msg) {
                // Leaving the pool frees a slot for canAddDownload, which allows three downloads
                // at once.
                ManagerFactory.managerFactory().lessonManagerPool().removeLessonManager(mKey);
                if (mCallback != null) {
                    mCallback.onLessonRequestFail(msg);
                }
            }
        });
        // Marking the lesson as downloading before the request starts means this line cannot
        // overwrite a finished status set by the loader's callback.
        lesson.setStatus(Lesson.DOWNLOAD_PROCESS);
        mLoader.requestLesson();
    }

    public void cancelPackageRequest() {
        if (mLoader != null) {
            mLoader.cancel();
        }
    }
}
