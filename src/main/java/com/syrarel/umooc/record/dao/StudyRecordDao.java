/*
 * Keeps per-page study progress in a local SQLite table, s_studyrecord_tab, through xUtils
 * DbUtils, with one database file for each logged-in account. getInstance hands out one shared
 * instance tied to the session account and builds a new one when the user ID changes; the public
 * constructor instead opens a database named by an explicit id. Writes go through
 * saveOrUpdateStudyRecord: rows from the server are merged so that time grows and completion only
 * turns on, while local writes overwrite the page row and copy the section columns onto every page
 * row of that section. Reads run grouped SQL that rolls the page rows up into LearnProgress maps
 * keyed by course, lesson, section or page ID. Library exceptions are printed, and most reads then
 * return null, so callers must check.
 */
package com.syrarel.umooc.record.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.mivatro.services.course.dto.LearnProgress;
import com.syrarel.umooc.record.table.StudyRecord;
import com.syrarel.umooc.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Each row is one page, identified by courseID, lessonID, sectionID and pageID. The section-level
 * columns (sectionScore, sectionStudyTime, sectionComplete) are repeated on every page row of a
 * section, which is why the section queries take max over them instead of summing. The lint
 * suppression covers the Integer-keyed HashMaps.
 */
@SuppressLint("UseSparseArrays")
public class StudyRecordDao {

    /**
     * Opened once in the constructor; every query and write in this class goes through it.
     */
    private DbUtils mDbutils;
    private Context mContext;
    /**
     * The account whose database the cached instance uses; getInstance compares its user ID with
     * the current session's.
     */
    private static Account mAccount;
    /**
     * Cached instance. It is cleared by destroy or when the session switches to another user.
     */
    private static StudyRecordDao mStudyRecordDao;

    /**
     * Reads the session account on every call. The context is used only when a new instance has to
     * be built, so later calls ignore the context they pass.
     */
    public static StudyRecordDao getInstance(Context context) {
        Account account = Session.session().getAccount();
        // Example: user 5 is cached and the session now holds user 7. mAccount is replaced and the
        // cache is dropped, so the check below opens a database named after user 7's login name.
        if (mAccount == null || mAccount.getUserID() != account.getUserID()) {
            mAccount = account;
            mStudyRecordDao = null;
        }
        if (mStudyRecordDao == null) {
            mStudyRecordDao = new StudyRecordDao(context);
        }
        return mStudyRecordDao;
    }

    /**
     * Clears only the instance and keeps mAccount. The next getInstance for the same user
     * therefore reaches the null check and opens the database again.
     */
    public static void destroy() {
        mStudyRecordDao = null;
    }

    /**
     * Depends on getInstance having set mAccount first. The database file is
     * "<loginName>_studyrecord_db" in the ".dbs" folder under the application base directory.
     */
    private StudyRecordDao(Context context) {
        mContext = context;
        String loginName = mAccount.getLoginName();
        String configFilePath = LEIApplication.getInstance().getBaseDir() + "/.dbs";
        mDbutils = DbUtils.create(context, configFilePath, loginName + "_studyrecord_db");
        try {
            // A failure here is only printed; every later query on this instance then runs against
            // a table that may not exist.
            mDbutils.createTableIfNotExist(StudyRecord.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the database for an explicit id, in a folder named by that id under external storage,
     * as "<id>_studyrecord_db". It neither reads nor sets mAccount, and the instance is not cached
     * by getInstance.
     */
    public StudyRecordDao(Context context, String id) {
        mContext = context;
        String dir = Environment.getExternalStorageDirectory().toString()
                + "/syrarel/leistu/" + id;
        mDbutils = DbUtils.create(context, dir + "/.dbs", id + "_studyrecord_db");
        try {
            mDbutils.createTableIfNotExist(StudyRecord.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every record is merged with fromServer set to true. A DbException on one record is printed
     * and the loop moves on to the next. A null list throws before the loop starts.
     */
    public void saveOrUpdateStudyRecords(List<StudyRecord> studyRecords) {
        for (StudyRecord studyRecord : studyRecords) {
            try {
                saveOrUpdateStudyRecord(studyRecord, true);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two paths share the four-ID key. A local write (fromServer false) replaces the stored page
     * and spreads its section values. A server write is merged into the stored row only when it
     * carries newer progress. A null record is ignored.
     */
    public void saveOrUpdateStudyRecord(StudyRecord studyRecord, boolean fromServer) throws DbException {
        if (studyRecord == null) {
            return;
        }
        int courseID = studyRecord.getCourseID();
        int lessonID = studyRecord.getLessonID();
        int sectionID = studyRecord.getSectionID();
        int pageID = studyRecord.getPageID();
        // Matches the row for exactly this page; the same condition picks the row to update on the
        // local path and the row to load on the server path.
        WhereBuilder builder = WhereBuilder.b("courseID", "=", courseID).
                and("lessonID", "=", lessonID).
                and("sectionID", "=", sectionID).
                and("pageID", "=", pageID);
        if (!fromServer) {
            // Counting first is needed because update only changes existing rows: with no match it
            // would write nothing, so the row has to be inserted instead.
            long count = mDbutils.count(Selector.from(StudyRecord.class).where(builder));
            if (count > 0) {
                mDbutils.update(studyRecord, builder);
            } else {
                mDbutils.save(studyRecord);
            }
            // pageID is left out so the condition matches all page rows of the section. toString
            // renders it as SQL text that is appended to the raw statement below.
            WhereBuilder sectionBuilder = WhereBuilder.b("courseID", "=", courseID).
                    and("lessonID", "=", lessonID).
                    and("sectionID", "=", sectionID);
            // keep the section values the same on every page row of this section
            mDbutils.execNonQuery("update s_studyrecord_tab set sectionScore = " + studyRecord.getSectionScore()
                    + " , sectionComplete = " + studyRecord.getSectionComplete()
                    + " , sectionStudyTime = " + studyRecord.getSectionStudyTime()
                    + " where " + sectionBuilder.toString());
        } else {
            // The server path loads the stored page so the fields can be compared one by one
            // instead of being overwritten.
            StudyRecord oldStudyRecord = mDbutils.findFirst(Selector.from(StudyRecord.class).where(builder));
            if (oldStudyRecord == null) {
                // When nothing is stored for this page yet, the server row is inserted as it is.
                mDbutils.save(studyRecord);
            } else {
                // These start as the stored values and are replaced below only when the server row
                // wins.
                int score = oldStudyRecord.getScore();
                long studytime = oldStudyRecord.getStudyTime();
                int complete = oldStudyRecord.getComplete();

                int sectionScore = oldStudyRecord.getSectionScore();
                long sectionStudytime = oldStudyRecord.getSectionStudyTime();
                int sectionComplete = oldStudyRecord.getSectionComplete();

                String answerRecord = oldStudyRecord.getAnswerRecord();
                String videoRecord = oldStudyRecord.getVideoRecord();
                String record = oldStudyRecord.getRecord();

                boolean update;

                // The server row wins if it shows more page study time, more section study time,
                // or marks an incomplete page complete. Example: stored studyTime 120,
                // sectionStudyTime 300, complete 0. A server row with 100, 300, complete 1 wins on
                // the third test. A server row with 100, 250, complete 0 fails all three, so the
                // method returns without writing.
                if (studyRecord.getStudyTime() > studytime
                        || studyRecord.getSectionStudyTime() > sectionStudytime
                        || (complete == 0 && studyRecord.getComplete() == 1)
                        ) {
                    // Once the server row wins, both times are taken from it, whichever of the
                    // tests passed.
                    studytime = studyRecord.getStudyTime();
                    sectionStudytime = studyRecord.getSectionStudyTime();

                    // Page and section scores are only ever raised. Example: stored 80 and server
                    // 70 keeps 80.
                    if (studyRecord.getScore() > score) {
                        score = studyRecord.getScore();
                    }
                    // Completion sticks: a stored 1 stays 1, and otherwise the server value is
                    // taken. The section flag below follows the same rule.
                    if (complete != 1) {
                        complete = studyRecord.getComplete();
                    }
                    if (studyRecord.getSectionScore() > sectionScore) {
                        sectionScore = studyRecord.getSectionScore();
                    }
                    if (sectionComplete != 1) {
                        sectionComplete = studyRecord.getSectionComplete();
                    }
                    // The three text records are replaced by the server's values as a whole, not
                    // merged.
                    answerRecord = studyRecord.getAnswerRecord();
                    videoRecord = studyRecord.getVideoRecord();
                    record = studyRecord.getRecord();

                    update = true;
                } else {
                    update = false;
                }

                if (!update) {
                    return;
                }

                // The merged values go into the loaded row object, so saveOrUpdate writes back to
                // that existing row instead of adding a second one.
                oldStudyRecord.setStudyTime(studytime);
                oldStudyRecord.setScore(score);
                oldStudyRecord.setComplete(complete);
                oldStudyRecord.setSectionScore(sectionScore);
                oldStudyRecord.setSectionStudyTime(sectionStudytime);
                oldStudyRecord.setSectionComplete(sectionComplete);
                oldStudyRecord.setAnswerRecord(answerRecord);
                oldStudyRecord.setVideoRecord(videoRecord);
                oldStudyRecord.setRecord(record);

                mDbutils.saveOrUpdate(oldStudyRecord);
            }
        }
    }

    /**
     * Returns all page rows of one course, or null on a DbException.
     */
    public List<StudyRecord> getStudyRecordsByCourseID(int courseID) {
        try {
            List<StudyRecord> studyRecords = mDbutils.findAll(Selector.from(StudyRecord.class).where("courseID", "=", courseID));
            return studyRecords;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns every row in the table, for all courses, or null on a DbException.
     */
    public List<StudyRecord> getStudyRecords() {
        try {
            List<StudyRecord> studyRecords = mDbutils.findAll(Selector.from(StudyRecord.class));
            return studyRecords;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sums the page-level columns per course. If complete holds 0 or 1, the sum is the number of
     * completed pages. Example: three pages with complete 1, 0, 1 and scores 10, 0, 20 give
     * complete 2 and score 30.
     */
    public HashMap<Integer, LearnProgress> getCoursesProgress() {
        try {
            HashMap<Integer, LearnProgress> progressMap = new HashMap<>();
            String sql = "select courseID, sum(score) score, sum(studyTime) studyTime, sum(complete) complete" + " from s_studyrecord_tab group by courseID";
            List<DbModel> coursesLearnProgress = mDbutils.findDbModelAll(new SqlInfo(sql));
            if (coursesLearnProgress != null) {
                for (DbModel dbModel : coursesLearnProgress) {
                    int courseID = dbModel.getInt("courseID");
                    LearnProgress learnProgress;
                    if (progressMap.containsKey(courseID)) {
                        learnProgress = progressMap.get(courseID);
                    } else {
                        learnProgress = new LearnProgress();
                        progressMap.put(courseID, learnProgress);
                    }
                    // The summed complete column is stored as the completed-page count; the summed
                    // score and study time are stored as they are.
                    learnProgress.setCompletePageSize(dbModel.getInt("complete"));
                    learnProgress.setScore(dbModel.getInt("score"));
                    learnProgress.setStudyTime(dbModel.getInt("studyTime"));
                }
            }
            return progressMap;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sums the page columns per section of one course. The map is keyed by sectionID alone while
     * the query groups by lesson too, so if two lessons share a sectionID, the later row
     * overwrites the earlier one.
     */
    public HashMap<Integer, LearnProgress> getScormSectionsProgress(int courseID) {
        try {
            HashMap<Integer, LearnProgress> progressMap = new HashMap<>();
            String sql = "select courseID, lessonID, sectionID, sum(score) score, sum(studyTime) studyTime, sum(complete) complete" +
                    " from s_studyrecord_tab where courseID = ? group by courseID,lessonID,sectionID";
            List<DbModel> lessonsLearnProgress = mDbutils.findDbModelAll(new SqlInfo(sql, courseID));
            if (lessonsLearnProgress != null) {
                for (DbModel dbModel : lessonsLearnProgress) {
                    int sectionID = dbModel.getInt("sectionID");
                    LearnProgress learnProgress;
                    if (progressMap.containsKey(sectionID)) {
                        learnProgress = progressMap.get(sectionID);
                    } else {
                        learnProgress = new LearnProgress();
                        progressMap.put(sectionID, learnProgress);
                    }
                    learnProgress.setCompletePageSize(dbModel.getInt("complete"));
                    learnProgress.setScore(dbModel.getInt("score"));
                    learnProgress.setStudyTime(dbModel.getInt("studyTime"));
                }
            }
            return progressMap;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sums the page columns per lesson of one course, keyed by lessonID. Returns an empty map when
     * the course has no rows, and null on a DbException.
     */
    public HashMap<Integer, LearnProgress> getLessonsProgress(int courseID) {
        try {
            HashMap<Integer, LearnProgress> progressMap = new HashMap<>();
            String sql = "select courseID, lessonID, sum(score) score, sum(studyTime) studyTime, sum(complete) complete" +
                    " from s_studyrecord_tab where courseID = ? group by courseID,lessonID";
            List<DbModel> lessonsLearnProgress = mDbutils.findDbModelAll(new SqlInfo(sql, courseID));
            if (lessonsLearnProgress != null) {
                for (DbModel dbModel : lessonsLearnProgress) {
                    int lessonID = dbModel.getInt("lessonID");
                    LearnProgress learnProgress;
                    if (progressMap.containsKey(lessonID)) {
                        learnProgress = progressMap.get(lessonID);
                    } else {
                        learnProgress = new LearnProgress();
                        progressMap.put(lessonID, learnProgress);
                    }
                    learnProgress.setCompletePageSize(dbModel.getInt("complete"));
                    learnProgress.setScore(dbModel.getInt("score"));
                    learnProgress.setStudyTime(dbModel.getInt("studyTime"));
                }
            }
            return progressMap;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the page sums for one lesson. It returns null both when the lesson has no rows and
     * on a DbException, so callers cannot tell the two apart.
     */
    public LearnProgress getLessonProgress(int courseID, int lessonID) {
        try {
            String sql = "select courseID, lessonID, sum(score) score, sum(studyTime) studyTime, sum(complete) complete" +
                    " from s_studyrecord_tab where courseID = ? and lessonID = ? group by courseID,lessonID";
            List<DbModel> lessonsLearnProgress = mDbutils.findDbModelAll(new SqlInfo(sql, courseID, lessonID));
            if (lessonsLearnProgress != null) {
                Iterator<DbModel> iterator = lessonsLearnProgress.iterator();
                if (iterator.hasNext()) {
                    DbModel dbModel = iterator.next();
                    LearnProgress learnProgress = new LearnProgress();
                    learnProgress.setCompletePageSize(dbModel.getInt("complete"));
                    learnProgress.setScore(dbModel.getInt("score"));
                    learnProgress.setStudyTime(dbModel.getInt("studyTime"));
                    return learnProgress;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sums the page columns per section within one lesson, keyed by sectionID.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, LearnProgress> getSectionsProgress(int courseID, int lessonID) {
        try {
            HashMap<Integer, LearnProgress> progressMap = new HashMap<>();
            String sql = "select courseID, lessonID, sectionID, sum(score) score, sum(studyTime) studyTime, sum(complete) complete" +
                    " from s_studyrecord_tab where courseID = ? and lessonID = ? group by courseID,lessonID,sectionID";
            List<DbModel> sectionsLearnProgress = mDbutils.findDbModelAll(new SqlInfo(sql, courseID, lessonID));
            if (sectionsLearnProgress != null) {
                for (DbModel dbModel : sectionsLearnProgress) {
                    int sectionID = dbModel.getInt("sectionID");
                    LearnProgress learnProgress;
                    if (progressMap.containsKey(sectionID)) {
                        learnProgress = progressMap.get(sectionID);
                    } else {
                        learnProgress = new LearnProgress();
                        progressMap.put(sectionID, learnProgress);
                    }
                    learnProgress.setCompletePageSize(dbModel.getInt("complete"));
                    learnProgress.setScore(dbModel.getInt("score"));
                    learnProgress.setStudyTime(dbModel.getInt("studyTime"));
                }
            }
            return progressMap;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Groups by page within one section. Each group normally holds one row, so the sums equal that
     * row's values; duplicate rows for a page would be added together.
     */
    public HashMap<Integer, LearnProgress> getPagesProgress(int courseID, int lessonID, int sectionID) {
        try {
            HashMap<Integer, LearnProgress> progressMap = new HashMap<>();
            String sql = "select courseID, lessonID, sectionID, pageID, sum(score) score, sum(studyTime) studyTime, sum(complete) complete" +
                    " from s_studyrecord_tab where courseID = ? and lessonID = ? and sectionID = ?" +
                    " group by courseID,lessonID,sectionID,pageID";
            List<DbModel> pagesLearnProgress = mDbutils.findDbModelAll(new SqlInfo(sql, courseID, lessonID, sectionID));
            if (pagesLearnProgress != null) {
                for (DbModel dbModel : pagesLearnProgress) {
                    int pageID = dbModel.getInt("pageID");
                    LearnProgress learnProgress;
                    if (progressMap.containsKey(pageID)) {
                        learnProgress = progressMap.get(pageID);
                    } else {
                        learnProgress = new LearnProgress();
                        progressMap.put(pageID, learnProgress);
                    }
                    learnProgress.setCompletePageSize(dbModel.getInt("complete"));
                    learnProgress.setScore(dbModel.getInt("score"));
                    learnProgress.setStudyTime(dbModel.getInt("studyTime"));
                }
            }
            return progressMap;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads one page and overlays the section totals taken across all pages of its section. The
     * section score counts only if some page has sectionComplete above 0. Example: rows with
     * sectionComplete 0 and 1 and sectionScore 80 and 90 give a score of 90; if every
     * sectionComplete is 0, the score is 0 whatever the stored scores are. On a DbException it
     * returns an empty StudyRecord rather than null.
     */
    public StudyRecord getStudyRecord(int courseID, int lessonID, int sectionID, int pageID) {
        try {
            StudyRecord studyRecord = mDbutils.findFirst(Selector.from(StudyRecord.class).where("courseID", "=", courseID).
                    and("lessonID", "=", lessonID).and("sectionID", "=", sectionID).and("pageID", "=", pageID));
            String sql = "select CASE when max(sectionComplete) > 0 then max(sectionScore) else 0 end score, max(sectionStudyTime) studyTime, max(sectionComplete) complete from s_studyrecord_tab where courseID = ? and lessonID = ? and sectionID = ?" +
                    " group by courseID,lessonID,sectionID";
            // Runs before any insert below, so it sees only stored rows. With no rows for the
            // section it returns null, and the page keeps its own section fields.
            DbModel section = mDbutils.findDbModelFirst(new SqlInfo(sql, courseID, lessonID, sectionID));
            if (studyRecord == null) {
                studyRecord = new StudyRecord();
                studyRecord.setCourseID(courseID);
                studyRecord.setLessonID(lessonID);
                studyRecord.setSectionID(sectionID);
                studyRecord.setPageID(pageID);
                // Reading a missing page inserts an empty row for it. That row then counts in
                // countSyncRecord and in the aggregate queries.
                mDbutils.save(studyRecord);
            }
            if (section != null) {
                studyRecord.setSectionScore(section.getInt("score"));
                studyRecord.setSectionStudyTime(section.getInt("studyTime"));
                studyRecord.setSectionComplete(section.getInt("complete"));
            }
            return studyRecord;
        } catch (DbException e2) {
            e2.printStackTrace();
            return new StudyRecord();
        }
    }

    /**
     * Only the record text is taken from the argument. Every other field comes from the stored
     * page with the section totals overlaid, and the result is written back as a local save.
     */
    public void updateRecord(StudyRecord record) {
        StudyRecord tmp = getStudyRecord(record.getCourseID(), record.getLessonID(), record.getSectionID(), record.getPageID());
        if (tmp == null) {
            return;
        }
        tmp.setRecord(record.getRecord());
        try {
            // The local path also rewrites the section columns on every page of the section, using
            // the max values that getStudyRecord overlaid.
            saveOrUpdateStudyRecord(tmp, false);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // walks the stored records against the new course structure without changing them
    public void onCourseStructUpdate(StoreCourse storeCourse) {
        try {
            // The course ID is parsed from the store ID after trimming. A non-numeric ID throws
            // NumberFormatException, which the broad catch at the end prints.
            int courseID = Integer.valueOf(storeCourse.getId().trim());
            List<Lesson> lessons = storeCourse.getCourse().getLessons();
            List<StudyRecord> studyRecords = mDbutils.findAll(Selector.from(StudyRecord.class).where("courseID", "=", courseID));
            for (StudyRecord record : studyRecords) {
                record.getLessonID();
                record.getSectionID();
                record.getPageID();
                if (lessons != null) {
                    for (Lesson lesson : lessons) {
                        List<LessonSection> sections = lesson.getSections();
                        if (sections != null) {
                            for (LessonSection section : sections) {
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the single page row matched by the four IDs. Errors are printed, not thrown.
     */
    private void deleteStudyRecord(int courseID, int lessonID, int sectionID, int pageID) {
        WhereBuilder builder = WhereBuilder.b("courseID", "=", courseID).
                and("lessonID", "=", lessonID).
                and("sectionID", "=", sectionID).
                and("pageID", "=", pageID);
        try {
            mDbutils.delete(StudyRecord.class, builder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts every row in the table, for all courses. Returns 0 on a DbException, and the long
     * count is cast to int.
     */
    public int countSyncRecord() {
        long size = 0;
        try {
            size = mDbutils.count(Selector.from(StudyRecord.class));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return (int) size;
    }

    /**
     * Deletes the given entities. A null list throws NullPointerException from the log call, and
     * that is not caught, because only DbException is.
     */
    public void delStudyRecords(List<StudyRecord> studyRecords) {
        try {
            LogUtil.err("size=============" + studyRecords.size());
            mDbutils.deleteAll(studyRecords);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in two levels. The inner query reduces each (course, section) to its section values:
     * max study time, max completion, and max score only when complete. The outer query sums those
     * per course, so a section counts once however many page rows it has. Example: section A (time
     * 300, complete 1, score 80) and section B (time 120, complete 0, score 50) give 420, 1 and
     * 80.
     */
    public HashMap<Integer, LearnProgress> getUCoursesProgress() {
        try {
            HashMap<Integer, LearnProgress> progressMap = new HashMap<>();
            String sql = "SELECT t.courseID courseID,"
                    + " sum( t.studytime ) studyTime, sum( t.score ) score, "
                    + "sum( t.complete ) complete"
                    + " FROM (SELECT courseID, sectionID, "
                    + "CASE when max(sectionComplete) > 0 then max(sectionScore) "
                    + "else 0 end score, "
                    + "max( sectionStudyTime ) studyTime, "
                    + "max( sectionComplete ) complete FROM s_studyrecord_tab "
                    + "GROUP BY courseID,sectionID ) t"
                    + " GROUP BY t.courseID";
            List<DbModel> coursesLearnProgress = mDbutils.findDbModelAll(new SqlInfo(sql));
            if (coursesLearnProgress != null) {
                for (DbModel dbModel : coursesLearnProgress) {
                    int courseID = dbModel.getInt("courseID");
                    LearnProgress learnProgress;
                    if (progressMap.containsKey(courseID)) {
                        learnProgress = progressMap.get(courseID);
                    } else {
                        learnProgress = new LearnProgress();
                        progressMap.put(courseID, learnProgress);
                    }
                    learnProgress.setCompletePageSize(dbModel.getInt("complete"));
                    learnProgress.setScore(dbModel.getInt("score"));
                    learnProgress.setStudyTime(dbModel.getInt("studyTime"));
                }
            }
            return progressMap;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same two-level roll-up as the course totals, but the inner grouping is per lesson section
     * and the outer one is per lesson of one course. complete becomes the number of completed
     * sections.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, LearnProgress> getMoocLessonsProgress(int courseID) {
        try {
            HashMap<Integer, LearnProgress> progressMap = new HashMap<>();
            String sql = "SELECT t.courseid courseID, t.lessonid lessonID, "
                    + "sum( t.studytime ) studyTime, sum( t.score ) score, "
                    + "sum( t.complete ) complete FROM "
                    + "(SELECT courseID, lessonID, sectionID, "
                    + "CASE when max(sectionComplete) > 0 then max(sectionScore) "
                    + "else 0 end score, max( sectionStudyTime ) "
                    + "studyTime, max( sectionComplete ) complete "
                    + "FROM s_studyrecord_tab WHERE courseID = ? "
                    + "GROUP BY courseID, lessonID,sectionID ) t "
                    + "GROUP BY t.courseid, t.lessonid";
            List<DbModel> lessonsLearnProgress = mDbutils.findDbModelAll(new SqlInfo(sql, courseID));
            if (lessonsLearnProgress != null) {
                for (DbModel dbModel : lessonsLearnProgress) {
                    int lessonID = dbModel.getInt("lessonID");
                    LearnProgress learnProgress;
                    if (progressMap.containsKey(lessonID)) {
                        learnProgress = progressMap.get(lessonID);
                    } else {
                        learnProgress = new LearnProgress();
                        progressMap.put(lessonID, learnProgress);
                    }
                    learnProgress.setCompletePageSize(dbModel.getInt("complete"));
                    learnProgress.setScore(dbModel.getInt("score"));
                    learnProgress.setStudyTime(dbModel.getInt("studyTime"));
                }
            }
            return progressMap;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Single-lesson form of the per-lesson section roll-up. Returns null when the lesson has no
     * rows or on a DbException.
     */
    @SuppressLint("UseSparseArrays")
    public LearnProgress getMoocLessonProgress(int courseID, int lessonID) {
        try {
            String sql = "SELECT t.courseid courseID, t.lessonid lessonID, "
                    + "sum( t.studytime ) studyTime, sum( t.score ) score, "
                    + "sum( t.complete ) complete FROM "
                    + "(SELECT courseID, lessonID, sectionID, "
                    + "CASE when max(sectionComplete) > 0 then max(sectionScore) "
                    + "else 0 end score, max( sectionStudyTime ) "
                    + "studyTime, max( sectionComplete ) complete "
                    + "FROM s_studyrecord_tab WHERE courseID = ? and lessonID=? "
                    + "GROUP BY courseID, lessonID,sectionID ) t "
                    + "GROUP BY t.courseid, t.lessonid";
            List<DbModel> lessonsLearnProgress = mDbutils.findDbModelAll(new SqlInfo(sql,
                    courseID, lessonID));
            if (lessonsLearnProgress != null) {
                Iterator<DbModel> iterator = lessonsLearnProgress.iterator();
                if (iterator.hasNext()) {
                    DbModel dbModel = iterator.next();
                    LearnProgress learnProgress = new LearnProgress();
                    learnProgress.setCompletePageSize(dbModel.getInt("complete"));
                    learnProgress.setScore(dbModel.getInt("score"));
                    learnProgress.setStudyTime(dbModel.getInt("studyTime"));
                    return learnProgress;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts completed pages per section of one lesson by adding up max(complete) for each page.
     * Example: pages with complete 1, 0, 1 give 2. On a DbException it returns the map built so
     * far rather than null.
     */
    public HashMap<Integer, Integer> sectionCompletePageSize(int courseID, int lessonID) {
        HashMap<Integer, Integer> progressMap = new HashMap<>();
        try {
            String sql = "select courseID, lessonID, sectionID,pageID, "
                    + "max(complete) complete"
                    + " from s_studyrecord_tab where courseID "
                    + "= ? and lessonID=? "
                    + "group by courseID,lessonID,sectionID,pageID";
            List<DbModel> lessonsLearnProgress = mDbutils.findDbModelAll(new SqlInfo(sql, courseID, lessonID));
            if (lessonsLearnProgress != null) {
                for (DbModel dbModel : lessonsLearnProgress) {
                    int sectionID = dbModel.getInt("sectionID");
                    int complete = dbModel.getInt("complete");
                    // The query returns one row per page, so several rows share a sectionID and
                    // their values have to be added up here.
                    if (progressMap.containsKey(sectionID)) {
                        int completeT = progressMap.get(sectionID);
                        progressMap.put(sectionID, completeT + complete);
                    } else {
                        progressMap.put(sectionID, complete);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return progressMap;
    }

    /**
     * Per-section values within one lesson, taken once per section through max. The score is 0
     * unless some page of the section has sectionComplete above 0.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, LearnProgress> getLessonSectionsProgress(int courseID, int lessonID) {
        try {
            HashMap<Integer, LearnProgress> progressMap = new HashMap<>();
            String sql = "select courseID, lessonID, sectionID, "
                    + "CASE when max(sectionComplete) > 0 then max(sectionScore) else 0 end score, "
                    + "max(sectionStudyTime) studyTime, max(sectionComplete) complete"
                    + " from s_studyrecord_tab where courseID = ? and lessonID=? "
                    + "group by courseID,lessonID,sectionID";
            List<DbModel> sectionsLearnProgress = mDbutils.findDbModelAll(new SqlInfo(sql, courseID, lessonID));
            if (sectionsLearnProgress != null) {
                for (DbModel dbModel : sectionsLearnProgress) {
                    int sectionID = dbModel.getInt("sectionID");
                    LearnProgress learnProgress;
                    if (progressMap.containsKey(sectionID)) {
                        learnProgress = progressMap.get(sectionID);
                    } else {
                        learnProgress = new LearnProgress();
                        progressMap.put(sectionID, learnProgress);
                    }
                    learnProgress.setCompletePageSize(dbModel.getInt("complete"));
                    learnProgress.setScore(dbModel.getInt("score"));
                    learnProgress.setStudyTime(dbModel.getInt("studyTime"));
                }
            }
            return progressMap;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The same section values across a whole course, keyed by sectionID alone. A sectionID that
     * appears in two lessons ends up with whichever row comes last.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, LearnProgress> getSectionsProgress(int courseID) {
        try {
            HashMap<Integer, LearnProgress> progressMap = new HashMap<>();
            String sql = "select courseID, lessonID, sectionID, "
                    + "CASE when max(sectionComplete) > 0 then max(sectionScore) else 0 end score, "
                    + "max(sectionStudyTime) studyTime, max(sectionComplete) complete"
                    + " from s_studyrecord_tab where courseID = ? "
                    + "group by courseID,lessonID,sectionID";
            List<DbModel> sectionsLearnProgress = mDbutils.findDbModelAll(new SqlInfo(sql, courseID));
            if (sectionsLearnProgress != null) {
                for (DbModel dbModel : sectionsLearnProgress) {
                    int sectionID = dbModel.getInt("sectionID");
                    LearnProgress learnProgress;
                    if (progressMap.containsKey(sectionID)) {
                        learnProgress = progressMap.get(sectionID);
                    } else {
                        learnProgress = new LearnProgress();
                        progressMap.put(sectionID, learnProgress);
                    }
                    learnProgress.setCompletePageSize(dbModel.getInt("complete"));
                    learnProgress.setScore(dbModel.getInt("score"));
                    learnProgress.setStudyTime(dbModel.getInt("studyTime"));
                }
            }
            return progressMap;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Per-page max values within one section. For a single row per page, these equal the stored
     * page columns.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, LearnProgress> getLessonSectionPagesProgress(int courseID, int lessonID, int sectionID) {
        try {
            HashMap<Integer, LearnProgress> progressMap = new HashMap<>();
            String sql = "select courseID, lessonID, sectionID, pageID, "
                    + "max(score) score, max(studyTime) studyTime, "
                    + "max(complete) complete from s_studyrecord_tab "
                    + "where courseID = ? and lessonID = ? and "
                    + "sectionID = ? group by courseID,lessonID,sectionID,pageID";
            List<DbModel> pagesLearnProgress = mDbutils.findDbModelAll(new SqlInfo(sql, courseID, lessonID, sectionID));
            if (pagesLearnProgress != null) {
                for (DbModel dbModel : pagesLearnProgress) {
                    int pageID = dbModel.getInt("pageID");
                    LearnProgress learnProgress;
                    if (progressMap.containsKey(pageID)) {
                        learnProgress = progressMap.get(pageID);
                    } else {
                        learnProgress = new LearnProgress();
                        progressMap.put(pageID, learnProgress);
                    }
                    learnProgress.setCompletePageSize(dbModel.getInt("complete"));
                    learnProgress.setScore(dbModel.getInt("score"));
                    learnProgress.setStudyTime(dbModel.getInt("studyTime"));
                }
            }
            return progressMap;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Per-page max values across a whole lesson, keyed by pageID alone. The same pageID in two
     * sections ends up with the later row's values.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, LearnProgress> getPagesProgress(int courseID, int lessonID) {
        try {
            HashMap<Integer, LearnProgress> progressMap = new HashMap<>();
            String sql = "select courseID, lessonID, sectionID, pageID, "
                    + "max(score) score, max(studyTime) studyTime, "
                    + "max(complete) complete from s_studyrecord_tab "
                    + "where courseID = ? and lessonID = ? "
                    + "group by courseID,lessonID,sectionID,pageID";
            List<DbModel> pagesLearnProgress = mDbutils.findDbModelAll(new SqlInfo(sql, courseID, lessonID));
            if (pagesLearnProgress != null) {
                for (DbModel dbModel : pagesLearnProgress) {
                    int pageID = dbModel.getInt("pageID");
                    LearnProgress learnProgress;
                    if (progressMap.containsKey(pageID)) {
                        learnProgress = progressMap.get(pageID);
                    } else {
                        learnProgress = new LearnProgress();
                        progressMap.put(pageID, learnProgress);
                    }
                    learnProgress.setCompletePageSize(dbModel.getInt("complete"));
                    learnProgress.setScore(dbModel.getInt("score"));
                    learnProgress.setStudyTime(dbModel.getInt("studyTime"));
                }
            }
            return progressMap;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

}
