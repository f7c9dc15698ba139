package com.syrarel.umooc.record.manager;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.syrarel.umooc.record.dao.StudyRecordDao;
import com.syrarel.umooc.record.dao.SyncRecordDao;
import com.syrarel.umooc.record.table.StudyRecord;

import java.util.List;

/**
 * Keeps a page's study progress twice: in the study records (StudyRecordDao, what the screens
 * show) and in the records waiting for upload (SyncRecordDao), which are dropped once uploaded.
 * Both DAOs open the signed-in user's own database.
 */
public class StudyRecordManager {

    private final Context mContext;

    public StudyRecordManager(Context context) {
        mContext = context;
    }

    /** userName names the login whose records these are; the DAOs take it from the session. */
    public StudyRecordManager(Context context, String userName) {
        mContext = context;
    }

    public void record(StudyRecord studyRecord, StudyRecord syncRecord) throws DbException {
        StudyRecordDao.getInstance(mContext).saveOrUpdateStudyRecord(studyRecord, false);
        SyncRecordDao.getInstance(mContext).saveOrUpdateSyncRecord(syncRecord);
    }

    /** The uploaded records no longer wait for upload. */
    public void syncRecordSuccessed(List<StudyRecord> records) {
        SyncRecordDao.getInstance(mContext).deleteSyncSuccessedRecords(records);
    }
}
