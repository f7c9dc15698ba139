/*
 * Keeps the user's course list in a shared CourseLoader that is created lazily, restored from
 * local storage, and refreshed from the server only when the server's list timestamp differs from
 * the one saved in shared preferences. Reads, updates and requestMyStoreCourses all work on that
 * one loader's mMyStoreCourses list, while progress, note and bookmark requests each build a
 * throwaway loader. getStoreCourses sorts the shared list by last study date and filters it by
 * page type using expiry dates and local study records. Results reach callers through the nested
 * callback interfaces.
 */
package com.syrarel.umooc.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.loader.CourseLoader;
import com.syrarel.umooc.record.dao.StudyRecordDao;
import com.mivatro.services.course.dto.LearnProgress;
import com.syrarel.umooc.util.ApplicationSettings;
import com.syrarel.umooc.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;

@SuppressLint("SimpleDateFormat")
public class CourseManager {
    /**
     * Receives the outcome of requestMyStoreCourses; success carries either the in-memory list or
     * a freshly fetched one.
     */
    public interface CourseManagerCallback {
        void onCoursesRequestFail(String info);

        void onCoursesRequestSucceed(ArrayList<StoreCourse> courses);
    }

    public interface NoteAndBookMarkCallback {
        void onDeleteFailed();

        void onDeleteSuccessed();
    }

    public interface CourseProgressCallback {
        void onCourseProgressRequestFail(String info);

        void onCourseProgressRequestSucceed(HashMap<Integer, Float> progresses);
    }

    private Context mContext;
    /**
     * Replaced on every requestMyStoreCourses call and read only when a reply arrives, so replies
     * go to the latest caller.
     */
    private CourseManagerCallback mCourseManagerCallback;
    /**
     * Shared loader owning mMyStoreCourses; null until initCourseLoader or requestMyStoreCourses
     * creates it, then kept for the manager's life.
     */
    private CourseLoader mCourseLoader;


    /**
     * Persists the shared list through storeData; does nothing if no loader has been created yet.
     */
    public void updateCourses() {
        if (mCourseLoader != null) {
            mCourseLoader.storeData();
        }
    }

    /**
     * Sorts in place by last study date, newest first, with undated courses after all dated ones;
     * a null list is ignored. Example: courses dated on days 1, none and 5 end up ordered 5, 1,
     * none.
     */
    public void sortCourses(ArrayList<StoreCourse> courses) {
        if (courses == null) {
            return;
        }
        Collections.sort(courses, new Comparator<StoreCourse>() {
            @Override
            public int compare(StoreCourse info1, StoreCourse info2) {
                if (info1.getLastStudyDate() != null
                        && info2.getLastStudyDate() != null) {
                    // Arguments are reversed relative to natural order, which gives the descending
                    // sort.
                    return info2.getLastStudyDate().compareTo(
                            info1.getLastStudyDate());
                } else {
                    // A dated course compared with an undated one returns -1, and the reverse
                    // returns 1. Two null dates return 0.
                    if (info1.getLastStudyDate() != null
                            && info2.getLastStudyDate() == null) {
                        return -1;
                    } else if (info1.getLastStudyDate() == null
                            && info2.getLastStudyDate() != null) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
        });
    }

    /**
     * Creates the loader if needed and returns its own list rather than a copy, so changes by
     * callers change the shared data; the result may be null, as the null checks in other methods
     * allow.
     */
    public ArrayList<StoreCourse> getMyStoreCourses() {
        initCourseLoader();
        return mCourseLoader.mMyStoreCourses;
    }

    /**
     * The course at this position of getMyStoreCourses.
     */
    public StoreCourse getMyStoreCourse(int position) {
        // Throws if position is outside the list or the list is null.
        return getMyStoreCourses().get(position);
    }

    /**
     * Puts the course in place of the stored one with the same id; with store, the list is also
     * written to the cache.
     */
    public void updateStoreCourse(StoreCourse storeCourse, boolean store) {
        // Matches ids with equals and replaces only the first match; with no match nothing
        // changes, yet store still triggers a write.
        ArrayList<StoreCourse> courses = getMyStoreCourses();
        if (courses != null) {
            for (int i = 0; i < courses.size(); i++) {
                if (courses.get(i).getId().equals(storeCourse.getId())) {
                    courses.set(i, storeCourse);
                    break;
                }
            }
        }
        if (store) {
            updateCourses();
        }
    }

    /**
     * Asks for the user's progress in each course (course id to progress). Each request uses a
     * fresh loader, so it does not disturb a course list request.
     */
    public void requestCoursesProgress(final CourseProgressCallback callback) {
        CourseLoader loader = new CourseLoader(mContext);
        loader.setCourseProgresCallback(new CourseLoader.CourseProgresCallback() {
            @Override
            public void onCoursesListProgerssSucceed(HashMap<Integer, Float> result) {
                callback.onCourseProgressRequestSucceed(result);
            }

            @Override
            public void onCoursesListProgerssFail(String result) {
                callback.onCourseProgressRequestFail(result);
            }
        });
        loader.requestCouresProgress();
    }

    /**
     * Linear search by id; returns null when the list is null or no course has that id.
     */
    public StoreCourse getStoreCourse(String id) {
        initCourseLoader();
        if (mCourseLoader.mMyStoreCourses != null) {
            for (StoreCourse course : mCourseLoader.mMyStoreCourses) {
                if (course.getId().equals(id)) {
                    return course;
                }

            }
        }
        return null;
    }

    /**
     * Builds a new list from the shared one after sorting it. Page type 2 keeps only expired
     * courses; 1 keeps unexpired ones with status COURSE_STATUS_READY_FOR_LEARN that have at least
     * one local lesson progress record; 0 keeps all, unexpired first and expired after, each group
     * in sorted order; any other value yields an empty list. Example for 0: sorted A expired, B
     * valid, C expired gives B, A, C.
     */
    public ArrayList<StoreCourse> getStoreCourses(int pageType) {
        ArrayList<StoreCourse> mCourses = new ArrayList<StoreCourse>();
        ArrayList<StoreCourse> tmpCourses = new ArrayList<StoreCourse>();

        initCourseLoader();
        if (mCourseLoader.mMyStoreCourses != null) {
            // Sorting goes through the factory's instance; sortCourses uses no instance state, so
            // the shared list itself is reordered either way.
            ManagerFactory.managerFactory().courseManager()
                    .sortCourses(mCourseLoader.mMyStoreCourses);
            for (StoreCourse info : mCourseLoader.mMyStoreCourses) {
                Date end_date = info.getLimit();
                if (pageType == 2 && DateUtil.isExpire(end_date)) {
                    mCourses.add(info);
                    continue;
                }
                if (StoreCourse.COURSE_STATUS_READY_FOR_LEARN == info.getStatus() && pageType == 1
                        && !DateUtil.isExpire(end_date)) {
                    StudyRecordDao dao = StudyRecordDao.getInstance(mContext);
                    HashMap<Integer, LearnProgress> learnRecords = dao
                            .getLessonsProgress(Integer.valueOf(info.getId()));
                    if (learnRecords != null && learnRecords.size() > 0) {
                        mCourses.add(info);
                    }
                    continue;
                }
                if (pageType == 0) {
                    if (DateUtil.isExpire(end_date)) {
                        tmpCourses.add(info);
                    } else {
                        mCourses.add(info);
                    }
                }
            }
            // Only page 0 fills tmpCourses, so this appends its expired courses after the
            // unexpired ones and adds nothing for other types.
            mCourses.addAll(tmpCourses);
        }
        return mCourses;
    }

    public CourseManager(Context context) {
        // Keeps the application context, used for every loader, the preferences and the
        // study-record DAO.
        mContext = context.getApplicationContext();

    }

    /**
     * Sends the notes to delete through a new loader; only its two delete results are forwarded,
     * every other loader callback is empty, and a null callback drops the result.
     */
    public void deleteNotes(final NoteAndBookMarkCallback deleteNoteAndBookMarkCallback,
                            JSONArray jsonArray) {
        // Each call's result goes to the callback passed with that call.

        CourseLoader.CourseLoaderCallback courseLoaderCallback = new CourseLoader.CourseLoaderCallback() {
            @Override
            public void onCourseStructRequestSucceed(StoreCourse course) {

            }

            @Override
            public void onCourseStructRequestFail() {

            }

            @Override
            public void onCoursesListRequestFail(String info) {

            }

            @Override
            public void onCoursesListRequestSucceed(
                    ArrayList<StoreCourse> courses) {

            }

            @Override
            public void onCoursesListTimestampRequestSucceed(String timestamp) {
            }

            @Override
            public void onCoursesListTimestampRequestFail(String info) {
            }

            @Override
            public void onDeleteNoteOrBookMarkSuccessed() {
                if (deleteNoteAndBookMarkCallback != null) {
                    deleteNoteAndBookMarkCallback.onDeleteSuccessed();
                }
            }

            @Override
            public void onDeleteNoteOrBookMarkFailed() {
                if (deleteNoteAndBookMarkCallback != null) {
                    deleteNoteAndBookMarkCallback.onDeleteFailed();
                }
            }
        };
        CourseLoader loader = new CourseLoader(mContext);
        loader.setCourseLoaderCallback(courseLoaderCallback);
        loader.deleteNotes(jsonArray);
    }

    /**
     * Bookmark counterpart of deleteNotes, calling deleteBookMarks on its own new loader.
     */
    public void deleteMarks(final NoteAndBookMarkCallback deleteNoteAndBookMarkCallback,
                            JSONArray jsonArray) {
        // As in deleteNotes, the result goes to the callback passed with this call.

        CourseLoader.CourseLoaderCallback courseLoaderCallback = new CourseLoader.CourseLoaderCallback() {
            @Override
            public void onCourseStructRequestSucceed(StoreCourse course) {

            }

            @Override
            public void onCourseStructRequestFail() {

            }

            @Override
            public void onCoursesListRequestFail(String info) {

            }

            @Override
            public void onCoursesListRequestSucceed(
                    ArrayList<StoreCourse> courses) {

            }

            @Override
            public void onCoursesListTimestampRequestSucceed(String timestamp) {
            }

            @Override
            public void onCoursesListTimestampRequestFail(String info) {
            }

            @Override
            public void onDeleteNoteOrBookMarkSuccessed() {
                if (deleteNoteAndBookMarkCallback != null) {
                    deleteNoteAndBookMarkCallback.onDeleteSuccessed();
                }
            }

            @Override
            public void onDeleteNoteOrBookMarkFailed() {
                if (deleteNoteAndBookMarkCallback != null) {
                    deleteNoteAndBookMarkCallback.onDeleteFailed();
                }
            }
        };
        CourseLoader loader = new CourseLoader(mContext);
        loader.setCourseLoaderCallback(courseLoaderCallback);
        loader.deleteBookMarks(jsonArray);
    }

    /**
     * Delivers the course list, using the in-memory copy when the server's timestamp matches the
     * saved one and fetching it otherwise. The first call creates and restores the shared loader;
     * later calls cancel its pending work and reuse the list already in memory. The session's
     * token and user id are set again on every call.
     */
    public void requestMyStoreCourses(
            final CourseManagerCallback requestCallback) {
        mCourseManagerCallback = requestCallback;
        // True once the loader existed before this call, meaning its data was already restored.
        boolean isDataRestored = false;
        if (mCourseLoader == null) {
            initCourseLoader();
        } else {
            isDataRestored = true;
            mCourseLoader.cancel();
        }
        // Read on every call so a changed session's token and id take effect.
        Account account = Session.session().getAccount();
        mCourseLoader.setToken(account.getToken());
        mCourseLoader.setUserId(account.getUserID() + "");

        if (!isDataRestored) {
            mCourseLoader.restoreData();
        }

        CourseLoader.CourseLoaderCallback courseLoaderCallback = new CourseLoader.CourseLoaderCallback() {
            @Override
            public void onCourseStructRequestSucceed(StoreCourse course) {

            }

            @Override
            public void onCourseStructRequestFail() {

            }

            @Override
            public void onCoursesListRequestSucceed(ArrayList<StoreCourse> courses) {
                if (mCourseManagerCallback != null) {
                    mCourseManagerCallback.onCoursesRequestSucceed(courses);
                }
            }

            @Override
            public void onCoursesListRequestFail(String info) {
                // commit writes synchronously, so the key is gone before the caller hears of the
                // failure.
                mContext.getSharedPreferences(
                        ApplicationSettings.SHARED_USER_PREFERNECE_NAME,
                        Context.MODE_PRIVATE).edit()
                        .remove("BankAppSharedPreferenceKeyMyStoreTimestamp").commit();
                if (mCourseManagerCallback != null) {
                    mCourseManagerCallback.onCoursesRequestFail(info);
                }
            }

            @Override
            public void onCoursesListTimestampRequestSucceed(String timestamp) {
                SharedPreferences sp = mContext.getSharedPreferences(
                        ApplicationSettings.SHARED_USER_PREFERNECE_NAME,
                        Context.MODE_PRIVATE);
                String localTimestamp = sp.getString(
                        "BankAppSharedPreferenceKeyMyStoreTimestamp",
                        "");
                // The stored list is reused only if the timestamps match and it has entries; a
                // null or empty list forces a fetch even with a matching timestamp.
                if (localTimestamp.equals(timestamp)
                        && mCourseLoader.mMyStoreCourses != null
                        && mCourseLoader.mMyStoreCourses.size() != 0) {
                    if (mCourseManagerCallback != null) {
                        mCourseManagerCallback.onCoursesRequestSucceed(mCourseLoader.mMyStoreCourses);
                    }
                } else {
                    // The timestamp is saved before the list arrives. If requestCourses then
                    // fails, the saved timestamp is cleared so a later call fetches the list.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(
                            "BankAppSharedPreferenceKeyMyStoreTimestamp",
                            timestamp);
                    editor.commit();
                    if (mCourseLoader != null) {
                        mCourseLoader.requestCourses();
                    }
                }
            }

            @Override
            public void onCoursesListTimestampRequestFail(String info) {
                // A timestamp failure is reported as a list failure, and the in-memory list is not
                // delivered.
                if (mCourseManagerCallback != null) {
                    mCourseManagerCallback.onCoursesRequestFail(info);
                }
            }

            @Override
            public void onDeleteNoteOrBookMarkSuccessed() {

            }

            @Override
            public void onDeleteNoteOrBookMarkFailed() {

            }
        };

        // Installed before requestTimestamp so the reply reaches it; it replaces whatever callback
        // the shared loader held from an earlier call.
        mCourseLoader.setCourseLoaderCallback(courseLoaderCallback);
        mCourseLoader.requestTimestamp();
    }

    /**
     * Creates the shared loader once, with the session's user id, and restores its stored data;
     * the token is set only by requestMyStoreCourses.
     */
    private void initCourseLoader() {
        if (mCourseLoader == null) {
            mCourseLoader = new CourseLoader(mContext);
            mCourseLoader.setUserId(Session.session().getAccount().getUserID()
                    + "");
            mCourseLoader.restoreData();
        }
    }

    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                File temp = new File(fileOrDirectory, children[i]);
                if (temp.isDirectory()) {
                    deleteRecursive(temp);
                } else {
                    temp.delete();
                }
            }
            fileOrDirectory.delete();
        }
    }
}
