package com.syrarel.umooc.record.dao;

import android.content.Context;
import android.os.Environment;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.record.table.StudyRecord;

import java.util.List;

/**
 * Study records not yet uploaded, in a database of their own beside the study records. A row holds
 * what was learned since the last upload and is deleted once the upload succeeds.
 */
public class SyncRecordDao {

    private DbUtils mDbutils;
    private static Account mAccount;
    private static SyncRecordDao mSyncRecordDao;

    /**
     * One instance per logged-in user, as for StudyRecordDao.
     */
    public static SyncRecordDao getInstance(Context context) {
        Account account = Session.session().getAccount();
        if (mAccount == null || mAccount.getUserID() != account.getUserID()) {
            mAccount = account;
            mSyncRecordDao = null;
        }
        if (mSyncRecordDao == null) {
            mSyncRecordDao = new SyncRecordDao(context, LEIApplication.getInstance().getBaseDir() + "/.dbs",
                    mAccount.getLoginName());
        }
        return mSyncRecordDao;
    }

    public static void destroy() {
        mSyncRecordDao = null;
    }

    /**
     * Opens the database of the given id under external storage, like StudyRecordDao(context, id).
     */
    public SyncRecordDao(Context context, String id) {
        this(context, Environment.getExternalStorageDirectory().toString() + "/syrarel/leistu/" + id + "/.dbs", id);
    }

    private SyncRecordDao(Context context, String dir, String name) {
        mDbutils = DbUtils.create(context, dir, name + "_syncrecord_db");
        try {
            mDbutils.createTableIfNotExist(StudyRecord.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static WhereBuilder where(int courseID, int lessonID, int sectionID, int pageID) {
        return WhereBuilder.b("courseID", "=", courseID).
                and("lessonID", "=", lessonID).
                and("sectionID", "=", sectionID).
                and("pageID", "=", pageID);
    }

    /**
     * The stored record of the page, or null when there is none or the query fails.
     */
    public StudyRecord findStudyRecord(int courseID, int lessonID, int sectionID, int pageID) {
        try {
            return mDbutils.findFirst(Selector.from(StudyRecord.class).where(where(courseID, lessonID, sectionID, pageID)));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The stored record of the page, or a new empty one with the page's ids that is saved with
     * saveOrUpdateSyncRecord.
     */
    public StudyRecord getStudyRecord(int courseID, int lessonID, int sectionID, int pageID) {
        StudyRecord studyRecord = findStudyRecord(courseID, lessonID, sectionID, pageID);
        if (studyRecord == null) {
            studyRecord = new StudyRecord();
            studyRecord.setCourseID(courseID);
            studyRecord.setLessonID(lessonID);
            studyRecord.setSectionID(sectionID);
            studyRecord.setPageID(pageID);
        }
        return studyRecord;
    }

    /**
     * Replaces the row of the record's page, or adds one.
     */
    public void saveOrUpdateSyncRecord(StudyRecord studyRecord) {
        WhereBuilder builder = where(studyRecord.getCourseID(), studyRecord.getLessonID(),
                studyRecord.getSectionID(), studyRecord.getPageID());
        try {
            if (mDbutils.count(Selector.from(StudyRecord.class).where(builder)) > 0) {
                mDbutils.update(studyRecord, builder);
            } else {
                mDbutils.save(studyRecord);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<StudyRecord> findByCourseID(int courseID) {
        try {
            return mDbutils.findAll(Selector.from(StudyRecord.class).where("courseID", "=", courseID));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<StudyRecord> findAll() {
        try {
            return mDbutils.findAll(Selector.from(StudyRecord.class));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the uploaded records, each by its row id.
     */
    public void deleteSyncSuccessedRecords(List<StudyRecord> studyRecords) {
        try {
            mDbutils.deleteAll(studyRecords);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
