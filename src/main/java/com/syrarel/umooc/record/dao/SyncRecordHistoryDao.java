/*
 * Keeps one database per signed-in user with a StudyRecord table. getInstance rebuilds the
 * instance whenever the session's user id differs from the cached account. The file is named from
 * the login name under the app's base directory.
 */
package com.syrarel.umooc.record.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.record.table.StudyRecord;

/**
 * Study records that have been uploaded, kept per user in a database of their own.
 */
public class SyncRecordHistoryDao {

    private DbUtils mDbutils;
    private static Account mAccount;
    private static SyncRecordHistoryDao mSyncRecordHistoryDao;

    public static SyncRecordHistoryDao getInstance(Context context) {
        Account account = Session.session().getAccount();
        if (mAccount == null || mAccount.getUserID() != account.getUserID()) {
            mAccount = account;
            mSyncRecordHistoryDao = null;
        }
        if (mSyncRecordHistoryDao == null) {
            mSyncRecordHistoryDao = new SyncRecordHistoryDao(context);
        }
        return mSyncRecordHistoryDao;
    }

    public static void destroy() {
        mSyncRecordHistoryDao = null;
    }

    /**
     * Relies on getInstance having set mAccount first, because the file name uses its login name.
     * A failed table creation is only printed.
     */
    private SyncRecordHistoryDao(Context context) {
        mDbutils = DbUtils.create(context, LEIApplication.getInstance().getBaseDir() + "/.dbs",
                mAccount.getLoginName() + "_syncrecordhistory_db");
        try {
            mDbutils.createTableIfNotExist(StudyRecord.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
