package com.syrarel.umooc.manager;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.loader.SyncLoader;
import com.syrarel.umooc.record.dao.SyncRecordDao;
import com.syrarel.umooc.record.table.StudyRecord;
import com.syrarel.umooc.util.LogUtil;

import java.util.List;

/** Hands the study records that still wait for upload to the backend. */
public class RecordManager {

    /**
     * Uploads the signed-in user's pending study records (SyncRecordDao) on the calling thread,
     * which must not be the main thread; SyncLoader marks them synced on success. Without an
     * account or pending records nothing is sent.
     */
    public static void update() {
        Account account = Session.session().getAccount();
        if (account == null || account.getUserID() <= 0) {
            return;
        }
        List<StudyRecord> records = SyncRecordDao.getInstance(LEIApplication.getInstance()).findAll();
        if (records == null || records.isEmpty()) {
            return;
        }
        SyncLoader loader = new SyncLoader(LEIApplication.getInstance());
        loader.setUserId(account.getUserID() + "");
        loader.setUserName(account.getLoginName());
        try {
            loader.syncLearningRecord(records);
        } catch (Exception e) {
            LogUtil.err("record upload: " + e.getMessage());
        }
    }
}
