/*
 * Exercises the per-user note and bookmark stores under Robolectric, with records keyed by course,
 * lesson, section and page. setUp signs a fixed account in and then calls destroy() on both DAOs,
 * so each test gets its DAO from getInstance under that account. note() and bookmark() both fill
 * course 201, lesson 1 and section 11. Between saves only the page id varies, and for bookmarks
 * also the date, which lets the tests see whether a save on the same page replaced the stored
 * record or kept it.
 */
package com.syrarel.umooc.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.course.bookmark.dao.BookmarkDao;
import com.syrarel.umooc.course.bookmark.model.BookMarkModel;
import com.syrarel.umooc.course.note.dao.NoteDao;
import com.syrarel.umooc.course.note.model.NoteModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** A learner's notes and bookmarks on course pages (CourseLearnActivity, NoteActivity, MarkViewModel). */
@RunWith(RobolectricTestRunner.class)
public class NotesAndBookmarksTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Account account = new Account();
        // User id and login name make up the account the DAOs open their store for; the bookmark
        // test clears it later to show that getInstance then returns null.
        account.setUserID(9002);
        account.setLoginName("notes01");
        Session.session().setAccount(account);
        // Destroyed only after the new account is set, so the next getInstance call starts from
        // this account.
        NoteDao.destroy();
        BookmarkDao.destroy();
    }

    @Test
    public void noteIsKeptOncePerPageEditedSyncedAndDeleted() throws Exception {
        NoteDao notes = NoteDao.getInstance(app);
        notes.saveNoteModel(note(111, "第一稿", 1));
        // Saving on the same page changes the text and keeps the stored sync state.
        notes.saveNoteModel(note(111, "第二稿", 0));
        // findOne takes course, lesson, section and page in the order note() fills them: 201, 1,
        // 11, 111.
        NoteModel stored = notes.findOne(201, 1, 11, 111);
        assertEquals("第二稿", stored.getNote());
        assertEquals(1, stored.getSync());

        // A second page makes two notes for course 201. Only page 112 was saved with sync 0, so
        // the sync query lists just that page; page 111 kept sync 1 and is left out.
        notes.saveNoteModel(note(112, "新笔记", 0));
        assertEquals(2, notes.findByCourseId(201).size());
        assertEquals(112, notes.findSyncNoteByCourseId(201).get(0).getPageId());
        // syncNote takes the pending list and marks each entry, so the same query afterwards comes
        // back empty.
        notes.syncNote(notes.findSyncNoteByCourseId(201));
        assertTrue(notes.findSyncNoteByCourseId(201).isEmpty());

        // Deleting by the stored model removes page 111 only; page 112 remains, so one note is
        // left.
        notes.deleteNoteModel(stored);
        assertNull(notes.findOne(201, 1, 11, 111));
        assertEquals(1, notes.findByCourseId(201).size());
    }

    @Test
    public void bookmarkIsAddedOncePerPageSyncedAndRemoved() throws Exception {
        BookmarkDao bookmarks = BookmarkDao.getInstance(app);
        // Two saves on the same page, dated 1000 and 2000 ms: one bookmark is kept and its date
        // stays 1000, so the repeated save does not overwrite the first.
        bookmarks.saveBookmark(bookmark(new Date(1000)));
        bookmarks.saveBookmark(bookmark(new Date(2000)));
        assertEquals(1, bookmarks.findByCourseId(201).size());
        BookMarkModel stored = bookmarks.findOne(201, 1, 11, 111);
        assertEquals(1000, stored.getDate().getTime());

        // A fresh bookmark counts as waiting for sync, even though bookmark() sets no sync value.
        assertEquals(1, bookmarks.findSyncBookmarkByCourseId(201).size());
        bookmarks.syncBookmark(bookmarks.findSyncBookmarkByCourseId(201));
        assertTrue(bookmarks.findSyncBookmarkByCourseId(201).isEmpty());

        bookmarks.deleteBookmark(stored);
        assertTrue(bookmarks.findByCourseId(201).isEmpty());

        // Signed out: there is no user's database to open.
        Session.session().setAccount(null);
        assertNull(BookmarkDao.getInstance(app));
    }

    /**
     * Builds a note for the given page, text and sync value, dated at call time.
     */
    private static NoteModel note(int pageId, String text, int sync) {
        NoteModel note = new NoteModel();
        note.setCourseId(201);
        note.setLessonId(1);
        note.setSectionId(11);
        note.setPageId(pageId);
        note.setNote(text);
        note.setDate(new Date());
        note.setSync(sync);
        return note;
    }

    /**
     * Fixed on page 111, so the date is the one thing that tells two saved bookmarks apart.
     */
    private static BookMarkModel bookmark(Date date) {
        BookMarkModel bookmark = new BookMarkModel();
        bookmark.setCourseId(201);
        bookmark.setLessonId(1);
        bookmark.setSectionId(11);
        bookmark.setPageId(111);
        bookmark.setDate(date);
        return bookmark;
    }
}
