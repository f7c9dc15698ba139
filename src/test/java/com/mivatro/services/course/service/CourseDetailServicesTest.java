/*
 * Checks the two loads behind the course detail screen against a local backend: a student's
 * chapter study records and a course's scoring rule. Each setUp starts the server, points the
 * hosts at it and uploads one study record for user 2001 through a form post, so the records
 * request has data to return. Tests log in through AccountService and pass a Handler that copies
 * the first Message into a one-slot array. They then pump the main looper in await until that slot
 * is filled.
 */
package com.mivatro.services.course.service;

import android.app.Application;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Message;

import com.mivatro.services.GlobalConfig;
import com.mivatro.services.context.ServiceContext;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.CalculationRuleDTO;
import com.mivatro.services.model.ChapterStudyRecordDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What MyCourseDetailViewModel loads for a logged-in student beside the course: the chapters' study
 * records and the course's scoring rule.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailServicesTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // as LEIApplication.onCreate does (through CourseLibContext): Session reads the cached account with it
        ServiceContext.setContext(app);
        Session.destroy();
        startServer();
    }

    private void startServer() throws Exception {
        // The port is chosen anew on every start, so the hosts are set here rather than once in
        // setUp. That keeps them matching after the restart in
        // expiredSessionLogsInAgainAndRetries.
        server = BackendServer.start(0);
        String base = "http://127.0.0.1:" + server.port();
        // the hosts that LEIApplication.onCreate copies into GlobalConfig
        GlobalConfig.host = GlobalConfig.course_host = GlobalConfig.host_new = base;
        // input: student01 has studied page 111 of course 101 (lesson 1 has four pages)
        String record = "{\"version\":2,\"userID\":2001,\"courses\":[{\"courseID\":101,\"lessons\":[{\"lessonID\":1,"
                + "\"sections\":[{\"sectionID\":11,\"studyTime\":600,\"score\":80,\"completionstatus\":1,"
                + "\"record\":[{\"pageID\":111,\"studyTime\":600,\"score\":80,\"complete\":1}]}]}]}]}";
        // Posts the record as the form fields postbody, userID and role directly with OkHttp,
        // outside the services under test. The response must be 2xx, and it is closed to release
        // the connection.
        Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(base + "/study/bao/uploaded/i8/mobileDispatch")
                .post(new FormBody.Builder().add("postbody", record).add("userID", "2001").add("role", "9").build())
                .build()).execute();
        assertTrue(response.isSuccessful());
        response.close();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chapterRecordsOfTheLoggedInStudent() throws Exception {
        Account account = login();
        final Message[] got = new Message[1];
        new StudyRecordService().getStudyRecord(app, account.getUserID(), 101, handler(got));
        await(got);

        // what 1 marks success. The one studied section gives one chapter, which carries over the
        // time 600 and score 80. One completed page out of four gives a percentage of 0.25.
        assertEquals(1, got[0].what);
        // MyCourseDetailViewModel casts the list to ArrayList
        ArrayList<?> chapters = (ArrayList<?>) got[0].obj;
        assertEquals(1, chapters.size());
        ChapterStudyRecordDTO chapter = (ChapterStudyRecordDTO) chapters.get(0);
        assertEquals(1, chapter.getChapterId());
        assertEquals(600, chapter.getStudyTime());
        assertEquals(80f, chapter.getScore(), 0.01f);
        assertEquals(1f / 4, chapter.getPercentage(), 0.01f);
    }

    @Test
    public void expiredSessionLogsInAgainAndRetries() throws Exception {
        Account account = login();
        // a new server knows no session of the old one: the request answers 401
        server.stop();
        startServer();

        final Message[] got = new Message[1];
        new StudyRecordService().getStudyRecord(app, account.getUserID(), 101, handler(got));
        await(got);
        assertEquals(1, got[0].what);
        assertEquals(1, ((ArrayList<?>) got[0].obj).size());
        // The retried request could only succeed after a new login, which stores a new token in
        // Session. So the token differs from the one taken before the restart.
        assertNotEquals(account.getToken(), Session.session().getAccount().getToken());
    }

    @Test
    public void scoringRuleOfTheCourse() throws Exception {
        final Message[] got = new Message[1];
        // No login happens in this test; the rule is requested directly for user 2001 and course
        // 101.
        new CalculationRuleService().getCalculationRule(app, 2001, 101, handler(got));
        await(got);

        assertEquals(1, got[0].what);
        CalculationRuleDTO rule = (CalculationRuleDTO) got[0].obj;
        assertEquals("2030-06-30 23:59:59", rule.getEndTime());
        // MyCourseDetailViewTopPlan reads the total with Integer.valueOf and draws a slice per rule
        assertTrue(Integer.valueOf(rule.getTotalScore()) > 0);
        assertEquals(3, rule.getRules().size());
        assertEquals(2, rule.getRules().get(1).getCalculationRule());
        assertEquals(20, rule.getRules().get(1).getWeight());
    }

    private Account login() throws InterruptedException {
        final boolean[] done = new boolean[1];
        new AccountService(app).performLogin("student01", "123456", "0", new AccountService.AccountManagerCallback() {
            @Override
            public void onLoginSucceed() {
                done[0] = true;
            }

            @Override
            public void onLoginFail(int code, String message) {
            }
        });
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // A login that does not succeed within the wait fails the test here, before any service
        // call uses the account.
        assertTrue("login failed", done[0]);
        return Session.session().getAccount();
    }

    private static Handler handler(final Message[] got) {
        return new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message m) {
                // The Message is copied because the looper recycles the original once dispatch
                // ends. Returning true marks it handled.
                got[0] = Message.obtain(m);
                return true;
            }
        });
    }

    private static void await(Message[] got) throws InterruptedException {
        // The same 250 × 20 ms wait as login: each round runs what the services posted to the main
        // looper. The assertion turns a timeout into a "no answer" failure.
        for (int i = 0; i < 250 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull("no answer", got[0]);
    }
}
