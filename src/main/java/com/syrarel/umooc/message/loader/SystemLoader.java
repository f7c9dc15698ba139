/*
 * Stores and reads system notifications in a per-user SQLite database through xUtils DbUtils. The
 * constructor opens a database named after the signed-in user's ID and creates the SysNotify table
 * if it is missing, so the save and query methods work right after construction. Writes go through
 * saveOrUpdateSysToDb. Reads come back newest first, either ten rows at a time or every unread
 * row. Database errors are printed and swallowed, so both query methods return a list and never
 * null.
 */
package com.syrarel.umooc.message.loader;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.table.SysNotify;
import com.syrarel.umooc.loader.BaseLoader;

import java.util.ArrayList;
import java.util.List;

public class SystemLoader extends BaseLoader {
    private Context context;
    private DbUtils dbUtils;
    /**
     * Read from the session when the loader is created; the database name below is fixed from it
     * at that moment.
     */
    private Account account = Session.session().getAccount();

    public SystemLoader(Context context) {
        super(context);
        this.context = context;
        // Each user gets a separate database file: user ID 42 opens a database named 42_db.
        dbUtils = DbUtils
                .create(context, account.getUserID() + "_db");
        try {
            // The table must exist before the first query; a failure here is only printed, and
            // later queries then fall into their own catch blocks.
            dbUtils.createTableIfNotExist(SysNotify.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleSucceed() {
    }

    @Override
    public void handleCancel() {

    }

    @Override
    public void handleFail() {
    }

    @Override
    public void handleDestroy() {

    }

    @Override
    public boolean handleResponse(String response) {
        return false;
    }

    /**
     * Inserts the notification or updates the row with the same primary key; a DbException is only
     * printed, so the caller cannot tell the save failed.
     */
    public void saveOrUpdateSysToDb(SysNotify sysNotify) {

        try {
            dbUtils.saveOrUpdate(sysNotify);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<SysNotify> querySystemList(int pageNum) {

        List<SysNotify> noticesList = null;
        // orderBy with true sorts createTime descending, so page 1 holds the ten newest rows;
        // pageNum 3 gives offset 20, which returns rows 21 to 30.
        try {
            // pages of 10 entries, pageNum starts at 1
            noticesList = dbUtils.findAll(Selector.from(SysNotify.class).orderBy("createTime", true).limit(10).offset((pageNum-1)*10));
            if (null ==noticesList ){
                noticesList = new ArrayList<SysNotify>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            noticesList = new ArrayList<SysNotify>();
        }
        return noticesList;

    }

    public List<SysNotify> queryUnreadSystemList() {

        List<SysNotify> noticesList = null;
        try {
            // Unread means readed is false; there is no limit, so every unread row comes back,
            // newest first.
            noticesList = dbUtils.findAll(Selector.from(SysNotify.class).where("readed", "=", false).orderBy("createTime", true));
            if (null ==noticesList ){
                noticesList = new ArrayList<SysNotify>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            noticesList = new ArrayList<SysNotify>();
        }
        return noticesList;

    }

}
