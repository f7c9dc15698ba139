/*
 * Runs the sync path against the local backend replacement. Records stored for a seed user are
 * uploaded by SyncService on the recover intent, then fetched back by SyncLoader into a DAO built
 * for that login name. The second test first keeps unsent records in SyncRecordDao, so the
 * download has to combine the server's section values with local page values. Both tests depend on
 * the seed data the backend serves.
 */
package com.syrarel.umooc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.loader.SyncLoader;
import com.syrarel.umooc.record.dao.StudyRecordDao;
import com.syrarel.umooc.record.dao.SyncRecordDao;
import com.syrarel.umooc.record.table.StudyRecord;
import com.syrarel.umooc.start.AppHost;
import com.syrarel.umooc.util.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The study records handed to the server: MainActivity starts SyncService with "recover", which
 * uploads every local record of a user whom the server asks to overwrite (seed user student03).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    /**
     * AppHost starts the server only once per JVM, so every test class calling this shares it.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void recoverUploadsTheLocalRecordsThatTheRecordLoaderBringsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account();
        account.setUserID(2004);
        account.setLoginName("student03");
        Session.session().setAccount(account);
        // Makes the singleton rebuild for the account just set.
        StudyRecordDao.destroy();

        StudyRecord page = page(111, 30);
        page.setScore(80);
        page.setComplete(1);
        // The media URL holds ?, & and +, so the round trip below checks that these come back
        // unchanged after upload and parsing.
        page.setRecord("[{\"mediaUrl\":\"http://media/a.mp3?x=1&y=2+3\"}]");
        page.setAnswerRecord("[{\"questionID\":5,\"answer\":\"B\",\"score\":80,\"totalScore\":100}]");
        StudyRecordDao.getInstance(app).saveOrUpdateStudyRecord(page, false);
        // Page 112 has zero study time, and the download below finds only page 111.
        StudyRecordDao.getInstance(app).saveOrUpdateStudyRecord(page(112, 0), false);

        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        // Called directly rather than through startService, so the upload runs on this thread and
        // is done before the flag is read.
        service.onHandleIntent(new Intent(SyncService.RECOVER));
        // The service keeps its result under a key built from the user ID; the default of false
        // fails the check if nothing was written.
        assertTrue(SharedPreferencesUtils.getMsg(app, "sync_recover_success_userid=2004", false));

        // With no stamp kept yet, the record loader asks for all of the user's records and parses
        // them into the login's own store.
        LEIApplication.getInstance().getSharePref("record").edit().clear().commit();
        download(2004, "student03");
        // A DAO built directly for the login name, apart from the singleton, reads what the loader
        // parsed.
        List<StudyRecord> back = new StudyRecordDao(app, "student03").getStudyRecordsByCourseID(101);
        assertEquals("a page with no study time is not sent", 1, back.size());
        StudyRecord record = back.get(0);
        assertEquals(111, record.getPageID());
        assertEquals(30, record.getStudyTime());
        assertEquals(80, record.getScore());
        assertEquals(1, record.getComplete());
        // Section time 30 and section completion 1 are page()'s defaults, sent with page 111.
        assertEquals(30, record.getSectionStudyTime());
        assertEquals(1, record.getSectionComplete());
        assertEquals(page.getRecord(), record.getRecord());
        // Only a substring is checked; on failure the message shows the whole answer record.
        assertTrue(record.getAnswerRecord(), record.getAnswerRecord().contains("\"questionID\":5"));
    }

    @Test
    public void eachDownloadedPageAddsOnlyItsOwnLocalTimeToTheServersSectionTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Not yet uploaded: both pages of section 11 of course 101, whose server section (seed,
        // student02) has study time 100 and completion 0.
        SyncRecordDao unsent = new SyncRecordDao(app, "student02");
        // Page 111 keeps 10 seconds with section time 10 and, from page(), section completion 1.
        StudyRecord first = page(111, 10);
        first.setSectionStudyTime(10);
        unsent.saveOrUpdateSyncRecord(first);
        StudyRecord second = page(112, 20);
        second.setSectionStudyTime(20);
        // Page 112 replaces page()'s section completion of 1 with 0.
        second.setSectionComplete(0);
        unsent.saveOrUpdateSyncRecord(second);

        // User ID 2003 is the one the seed pairs with this login.
        download(2003, "student02");
        List<StudyRecord> back = new StudyRecordDao(app, "student02").getStudyRecordsByCourseID(101);
        assertEquals(2, back.size());
        // The test does not rely on row order, so page 112 is picked by its ID.
        StudyRecord page2 = back.get(0).getPageID() == 112 ? back.get(0) : back.get(1);
        // The server's time for page 112 plus the 20 local seconds not yet sent.
        assertEquals(60 + 20, page2.getStudyTime());
        assertEquals("server 100 + this page's 20, not also page 111's 10", 120, page2.getSectionStudyTime());
        assertEquals("page 111's local completion does not carry over", 0, page2.getSectionComplete());
    }

    /** Downloads the user's records as the record loader does, with no stamp kept yet. */
    private static void download(int userId, String name) {
        // An array so the anonymous callback can set it.
        final boolean[] got = new boolean[1];
        SyncLoader loader = new SyncLoader(RuntimeEnvironment.getApplication());
        loader.setUserId(String.valueOf(userId));
        loader.setUserName(name);
        loader.setRequestLoaderCallback(new SyncLoader.RequestLoaderCallback() {
            public void onRequestRecordTimestampSuccess(String timestamp) {
            }

            public void onRequestRecordTimestampFail() {
            }

            public void onRequestRecordSuccess() {
                got[0] = true;
            }

            public void onRequestRecordFail() {
            }
        });
        // The assertion follows at once, so the callback has to have run before this call returns.
        loader.requestStudyRecord(userId);
        assertTrue(got[0]);
    }

    /**
     * Every page here sits in course 101, lesson 1, section 11, with section time 30 and section
     * completion 1 unless a test changes them.
     */
    private static StudyRecord page(int pageID, long studyTime) {
        StudyRecord record = new StudyRecord();
        record.setCourseID(101);
        record.setLessonID(1);
        record.setSectionID(11);
        record.setPageID(pageID);
        record.setStudyTime(studyTime);
        record.setSectionStudyTime(30);
        record.setSectionComplete(1);
        return record;
    }
}
