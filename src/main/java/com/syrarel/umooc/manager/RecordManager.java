package com.syrarel.umooc.manager;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.record.dao.SyncRecordDao;
import com.syrarel.umooc.record.table.StudyRecord;

import java.util.List;

/** Hands the study records that still wait for upload to the backend. */
public class RecordManager {

    /**
     * Uploads the signed-in user's pending study records (SyncRecordDao) through
     * SyncManager.requestSync, on the calling thread, which must not be the main thread; they are
     * marked synced once the server answers success. Without an account or pending records nothing
     * is sent.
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
        new SyncManager(LEIApplication.getInstance()).requestSync(account.getUserID() + "",
                account.getLoginName(), records, null);
    }
}
