/*
 * Stores course notes in a per-user SQLite database through xUtils DbUtils, one NoteModel row per
 * note. A note is keyed by courseId, lessonId, sectionId and pageId. getInstance ties a shared
 * instance to the account in the current Session and rebuilds it when the user ID changes; a
 * separate public constructor opens a database for a given login name without that check.
 * saveNoteModel inserts or updates by the four ids, and the sync column marks rows not yet
 * uploaded (0) until syncNote sets them to 1.
 */
package com.syrarel.umooc.course.note.dao;

import android.content.Context;
import android.os.Environment;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.course.note.model.NoteModel;

import java.util.List;

public class NoteDao {

    private Context mContext;
    private DbUtils mDbutils;
    /**
     * Shared instance for the account held in mAccount.
     */
    private static NoteDao mNoteDao;
    private static Account mAccount;

    /**
     * There is one instance per user ID: a different logged-in user causes a new instance bound to
     * that user's database. Once an account has been recorded, a missing current account returns
     * null. The first call records the current account, or returns null when there is none.
     */
    public synchronized static NoteDao getInstance(Context context) {
        Account cuAccount = Session.session().getAccount();
        if (mAccount == null) {
            if (cuAccount == null)
                return null;
            mAccount = cuAccount;
        } else {
            if (cuAccount == null)
                return null;
            if (cuAccount.getUserID() != mAccount.getUserID()) {
                // The old instance is dropped so the check below builds one on the new user's
                // database.
                mNoteDao = null;
                mAccount = cuAccount;
            }
        }
        if (mNoteDao == null) {
            mNoteDao = new NoteDao(context);
        }
        return mNoteDao;
    }

    /**
     * Keeps mAccount, so the next getInstance builds a fresh instance for the current account.
     */
    public static void destroy() {
        mNoteDao = null;
    }

    /**
     * Relies on getInstance having set mAccount first; the file is named <loginName>_course_db
     * under the app base directory's .dbs folder. A table-creation failure is only printed.
     */
    private NoteDao(Context context) {
        this.mContext = context;
        String loginName = mAccount.getLoginName();
        mDbutils = DbUtils.create(this.mContext,
                LEIApplication.getInstance().getBaseDir() + "/.dbs", loginName
                        + "_course_db");

        try {
            mDbutils.createTableIfNotExist(NoteModel.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bypasses the singleton and the session check, opening <external
     * storage>/syrarel/leistu/<loginName>/.dbs instead of the app base directory.
     */
    public NoteDao(Context context, String loginName) {
        this.mContext = context;
        String basePath = Environment.getExternalStorageDirectory().toString()
                + "/" + "syrarel" + "/" + "leistu" + "/" + loginName;
        mDbutils = DbUtils.create(this.mContext, basePath + "/.dbs", loginName
                + "_course_db");
        try {
            mDbutils.createTableIfNotExist(NoteModel.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveNoteModel(NoteModel noteModel) {
        try {
            // Looks for an existing row with the same four ids to choose between an update and an
            // insert.
            NoteModel model = mDbutils.findFirst(Selector
                    .from(NoteModel.class)
                    .where("courseId", "=", noteModel.getCourseId())
                    .and("lessonId", "=", noteModel.getLessonId())
                    .and("sectionId", "=", noteModel.getSectionId())
                    .and("pageId", "=", noteModel.getPageId()));
            if (model != null) {
                // Only the note and date columns change, so an existing row keeps its sync value
                // and other fields.
                mDbutils.update(
                        noteModel,
                        WhereBuilder.b("courseId", "=", noteModel.getCourseId())
                                .and("lessonId", "=", noteModel.getLessonId())
                                .and("sectionId", "=",
                                        noteModel.getSectionId())
                                .and("pageId", "=", noteModel.getPageId()),
                        "note", "date");
            } else {
                mDbutils.save(noteModel);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteNoteModel(NoteModel noteModel) {
        try {
            mDbutils.delete(noteModel);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveNoteModels(List<NoteModel> data) {
        // Each note goes through its own lookup and write, with no shared transaction; a null list
        // throws.
        for (NoteModel noteModel : data) {
            saveNoteModel(noteModel);
        }
    }

    public List<NoteModel> findByCourseId(int courseId) throws DbException {
        return mDbutils.findAll(Selector.from(NoteModel.class).where(
                "courseId", "=", courseId));
    }

    public List<NoteModel> findAll() throws DbException {
        return mDbutils.findAll(NoteModel.class);
    }

    /**
     * Rows with sync 0 are those not yet marked by syncNote.
     */
    public List<NoteModel> findSyncNoteByCourseId(int courseId)
            throws DbException {
        return mDbutils.findAll(Selector.from(NoteModel.class)
                .where("courseId", "=", courseId).and("sync", "=", 0));
    }

    public void syncNote(List<NoteModel> notes) throws DbException {
        if (notes != null) {
            for (NoteModel noteModel : notes) {
                // Mutates the caller's objects first, so updateAll writes sync = 1 for each of
                // them.
                noteModel.setSync(1);
            }
            mDbutils.updateAll(notes, "sync"); // 只更新sync栏位
        }
    }

    public List<NoteModel> findSyncNoteAll() throws DbException {
        return mDbutils.findAll(Selector.from(NoteModel.class).where("sync", "=", 0));
    }

    public NoteModel findOne(int courseId, int lessonId, int sectionId,
                             int pageId) throws DbException {
        // Returns the first row matching all four ids, or null when none does.
        return mDbutils.findFirst(Selector.from(NoteModel.class)
                .where("courseId", "=", courseId).and("lessonId", "=", lessonId)
                .and("sectionId", "=", sectionId).and("pageId", "=", pageId));
    }
}
