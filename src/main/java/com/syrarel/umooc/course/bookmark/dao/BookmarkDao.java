/*
 * Stores course bookmarks in a per-user SQLite database through xUtils DbUtils, in one table of
 * BookMarkModel rows. getInstance ties one shared instance to the account logged in through
 * Session. It rebuilds that instance when the user id changes, so each user works on a database
 * named after their own login name. Writes print and swallow DbException, while the query methods
 * pass it to the caller. Rows carry a sync flag: 0 marks bookmarks not yet sent to the server, and
 * syncBookmark sets them to 1.
 */
package com.syrarel.umooc.course.bookmark.dao;

import android.content.Context;
import android.os.Environment;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.course.bookmark.model.BookMarkModel;

import java.util.List;

/**
 * 书签保存的数据库操作接口
 * 
 * 
 */
public class BookmarkDao {

    /**
     * Account the shared instance was opened for; it decides which database file the instance
     * uses.
     */
    private static Account mAccount;
    private Context        mContext;
    private DbUtils        mDbutils;
    /**
     * Shared instance; it is rebuilt whenever the logged-in user changes.
     */
    private static BookmarkDao mBookmarkDao;

    /**
     * 获取对象
     * 
     * @param context
     * @return
     */
    public synchronized static BookmarkDao getInstance(Context context) {

        // Returns null whenever no account is logged in, so callers must check the result. The
        // context is only kept when a new instance is built, and later calls reuse the first one.
        Account currentAccount = Session.session().getAccount();
        if (mAccount == null) {
            // 没有登录账号时无法打开按登录名命名的数据库
            if (currentAccount == null) {
                return null;
            }
            mAccount = currentAccount;
        } else {

            if (currentAccount == null) {
                return null;
            }

            // A different user id drops the old instance, so the code below opens the new user's
            // database instead of handing back the previous user's bookmarks.
            if (currentAccount.getUserID() != mAccount.getUserID()) {
                mBookmarkDao = null;
                mAccount = currentAccount;
            }
        }
        if (mBookmarkDao == null) {
            mBookmarkDao = new BookmarkDao(context);
        }
        return mBookmarkDao;
    }

    /**
     * Clears only the instance and keeps mAccount, so the next getInstance for the same user opens
     * a fresh instance on the same file.
     */
    public static void destroy() {
        mBookmarkDao = null;
    };

    private BookmarkDao(Context context) {
        mContext = context;
        // The login name picks the file: for login "u1" the database is "u1_course_db" in the app
        // base dir plus "/.dbs". mAccount must already be set, and getInstance sets it before
        // calling here.
        String loginName = mAccount.getLoginName();
        mDbutils = DbUtils.create(mContext, LEIApplication
                .getInstance ().getBaseDir ()
                + "/.dbs", loginName + "_course_db");
        try {
            // A failure to create the table is only printed, so later reads and writes fail on
            // their own.
            mDbutils.createTableIfNotExist(BookMarkModel.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * This public constructor bypasses both the singleton and the session. It puts the same file
     * name under external storage at syrarel/leistu/<loginName>/.dbs.
     */
    public BookmarkDao(Context context, String loginName) {
        mContext = context;
        String baseDir = Environment.getExternalStorageDirectory().toString();
        baseDir += "/syrarel/leistu/" + loginName;

        mDbutils = DbUtils.create(mContext, baseDir + "/.dbs", loginName
                + "_course_db");
        try {
            mDbutils.createTableIfNotExist(BookMarkModel.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加书签
     * 
     * @param bookMarkModel
     */
    public void saveBookmark(BookMarkModel bookMarkModel) {
        try {
            // 先检查要插入的书签是否存在，存在则返回
            BookMarkModel checkBookmark = mDbutils.findFirst(Selector
                    .from(BookMarkModel.class)
                    .where("courseId", "=", bookMarkModel.getCourseId())
                    .and("lessonId", "=", bookMarkModel.getLessonId())
                    .and("sectionId", "=", bookMarkModel.getSectionId())
                    .and("pageId", "=", bookMarkModel.getPageId()));
            if (checkBookmark != null) {
                return;
            }

            mDbutils.save(bookMarkModel);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除书签
     * 
     * @param bookMarkModel
     */
    public void deleteBookmark(BookMarkModel bookMarkModel) {
        try {
            // DbUtils matches the row from the model passed in; any error is printed and ignored.
            mDbutils.delete(bookMarkModel);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存书签列表
     * 
     * @param bookmarks
     */
    public void saveBookmarks(List<BookMarkModel> bookmarks) {
        // Each item runs its own lookup and insert, so duplicates inside the list are skipped as
        // well; a null list throws NullPointerException.
        for (BookMarkModel bookMarkModel : bookmarks) {
            saveBookmark(bookMarkModel);
        }
    }

    /**
     * 查看课程下的书签列表
     * 
     * @param courseId
     * @return
     * @throws DbException
     */
    public List<BookMarkModel> findByCourseId(int courseId)
            throws DbException {
        return mDbutils.findAll(Selector.from(BookMarkModel.class).where(
                "courseId", "=", courseId));
    }

    public List<BookMarkModel> findAll()
            throws DbException {
        return mDbutils.findAll(BookMarkModel.class);
    }

    /**
     * 查看指定课程没有同步到服务器的数据
     * 
     * @param courseId
     * @return
     * @throws DbException
     */
    public List<BookMarkModel> findSyncBookmarkByCourseId(int courseId)
            throws DbException {

        return mDbutils.findAll(Selector.from(BookMarkModel.class)
                .where("courseId", "=", courseId)
                .and("sync", "=", Integer.valueOf("0")));
    }

    /**
     * 将书签同步置为已同步状态
     * 
     * @param bookmarks
     * @throws DbException
     */
    public void syncBookmark(List<BookMarkModel> bookmarks)
            throws DbException {
        if (bookmarks != null) {
            for (BookMarkModel model : bookmarks) {
                // The passed objects are changed before the write, so they read as synced even if
                // updateAll throws.
                model.setSync(Integer.valueOf("1"));
            }
            // Only the sync column is written, and the other stored fields stay as they are.
            mDbutils.updateAll(bookmarks, "sync");
        }
    }

    /**
     * 获取没有会传到服务器的数据
     * 
     * @return
     * @throws DbException
     */
    public List<BookMarkModel> findSyncBookmarkAll()
            throws DbException {
        return mDbutils.findAll(Selector.from(BookMarkModel.class)
                .where("sync", "=", Integer.valueOf("0")));
    }

    /**
     * 获取单个书签
     * 
     * @param courseId
     * @param lessonId
     * @param sectionId
     * @param pageId
     * @return
     * @throws DbException
     */
    public BookMarkModel findOne(int courseId,
            int lessonId, int sectionId,
            int pageId) throws DbException {
        // Uses the same four-id match that saveBookmark uses to detect duplicates, and returns
        // null when no row matches.
        return mDbutils.findFirst(Selector.from(BookMarkModel.class)
                .where("courseId", "=", courseId)
                .and("lessonId", "=", lessonId)
                .and("sectionId", "=", sectionId)
                .and("pageId", "=", pageId));
    }

}
