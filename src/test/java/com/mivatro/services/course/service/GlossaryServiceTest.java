/*
 * Loads course 101's glossary from the local backend, then stops the server and loads it again
 * with forceNet false, expecting the same term map from what the first load stored. getGlossary
 * hands the service a Handler that copies the first Message. It then pumps the main looper in 20
 * ms rounds, up to 250, until that Message arrives.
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** A course's glossary from the server, parsed from its XML and kept in the Glossary table. */
@RunWith(RobolectricTestRunner.class)
public class GlossaryServiceTest {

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
    public void glossaryIsStoredAndReadBackWithoutTheServer() throws Exception {
        Message fromServer = getGlossary(true);
        assertEquals(1, fromServer.what);
        // obj holds a HashMap from each term to its definition, as parsed from the served
        // glossary.
        Map<?, ?> terms = (HashMap<?, ?>) fromServer.obj;
        assertEquals(2, terms.size());
        assertEquals("问候语，例如 Hello、Good morning。", terms.get("greeting"));
        assertEquals("介绍，例如 introduce yourself：自我介绍。", terms.get("introduce"));

        server.stop();
        Message stored = getGlossary(false);
        assertEquals(1, stored.what);
        // Map equality compares every entry, so the stored copy must hold the same two terms with
        // the same definitions.
        assertEquals(terms, stored.obj);
    }

    private Message getGlossary(boolean forceNet) throws Exception {
        final Message[] got = new Message[1];
        new GlossaryService().getCourseGlossary(app, forceNet, "101", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message m) {
                // Copied because the looper recycles the original Message once handling ends;
                // returning true marks it handled.
                got[0] = Message.obtain(m);
                return true;
            }
        }));
        for (int i = 0; i < 250 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull("no answer", got[0]);
        return got[0];
    }
}
