/*
 * Loads teacher 2002's course list twice: once from the local backend, and once from what that
 * first load stored, with the server stopped. It checks that both answers give the same split into
 * campus and outside courses. getCourseList passes a Handler that copies the first Message into a
 * slot and pumps the main looper until the slot is filled.
 */
package com.mivatro.services.course.service;

import android.app.Application;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Message;

import com.mivatro.services.GlobalConfig;
import com.mivatro.services.course.dto.CourseListDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The courses a teacher can pick for a class (CourseSelectViewModel, ClassCourseListViewModel). */
@RunWith(RobolectricTestRunner.class)
public class CourseListServiceTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // What LEIApplication.onCreate sets up: the hosts in GlobalConfig.
        GlobalConfig.host = GlobalConfig.course_host = GlobalConfig.host_new = "http://127.0.0.1:" + server.port();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void courseListIsSplitByOrganisationAndKeptForLater() throws Exception {
        // Only obj is read here; the cast fails if the answer carries anything but a
        // CourseListDTO.
        CourseListDTO fromServer = (CourseListDTO) getCourseList(true).obj;
        assertEquals(2, fromServer.getCampusList().size());
        assertEquals(101, fromServer.getCampusList().get(0).getId());
        assertEquals("英语口语入门", fromServer.getCampusList().get(0).getTitle());
        assertEquals(103, fromServer.getOutsideList().get(0).getId());

        // With the server stopped, a successful answer to a load with fromNet false shows the list
        // was kept locally by the first load.
        server.stop();
        Message cached = getCourseList(false);
        assertEquals(1, cached.what);
        CourseListDTO stored = (CourseListDTO) cached.obj;
        assertEquals(2, stored.getCampusList().size());
        assertEquals("职场沟通", stored.getOutsideList().get(0).getTitle());
    }

    private Message getCourseList(boolean fromNet) throws Exception {
        final Message[] got = new Message[1];
        new CourseListService().getCourseList(app, 2002, fromNet, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message m) {
                got[0] = Message.obtain(m);
                return true;
            }
        }));
        // Up to 250 rounds of 20 ms. A Message that never arrives fails on the assertion below.
        for (int i = 0; i < 250 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull("no answer", got[0]);
        return got[0];
    }
}
