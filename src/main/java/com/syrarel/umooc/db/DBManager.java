/*
 * Keeps one shared writable SQLite database for the logged-in user, in a file named after that
 * user's ID. getSqlite builds the helper and database on first use and, if the database was later
 * closed, reopens it through the same helper. closeDB closes and drops both, so the next getSqlite
 * builds them again and reads the user ID afresh. The helper defines no tables and no upgrade
 * steps.
 */
package com.syrarel.umooc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.manager.ManagerFactory;

public class DBManager {
    private static SQLiteDatabase sqlite;
    private static DBHelper dbHelper;

    public static SQLiteDatabase getSqlite() {
        if (null == sqlite) {
            // The file name comes from the current user's ID; for example, ID 42 gives "42.db". It
            // is read only while sqlite is null, so a different user gets their own file only
            // after closeDB.
            String userId = "" + ManagerFactory.managerFactory().accountManager()
                    .getUser().getUserID();
            String dbName = userId + ".db";
            dbHelper = new DBHelper(LEIApplication.getInstance(), dbName,
                    null, LEIApplication.DBVERSION);
            sqlite = dbHelper.getWritableDatabase();
        } else {
            if (!sqlite.isOpen()) {
                // Reopens through the helper kept from the first call, so the same user's file is
                // opened again.
                sqlite = dbHelper.getWritableDatabase();
            }
        }
        return sqlite;
    }

    /**
     * This clears both fields, so the next getSqlite builds them again. It clears them even if the
     * database is already closed.
     */
    public static void closeDB() {
        if (sqlite != null && sqlite.isOpen()) {
            sqlite.close();
        }
        sqlite = null;
        if (dbHelper != null) {
            dbHelper.close();
        }
        dbHelper = null;
    }

    public static void checkColumnChange() {
    }

    static class DBHelper extends SQLiteOpenHelper {
        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
