package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;

import com.syrarel.umooc.message.loader.MessageLoader;
import com.syrarel.umooc.start.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A chat message forwarded to the server as the app's message service does (MessageLoader.sendMsg on
 * a worker thread, the JSON MessageService builds): the sender hears how it went.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSendJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void end() {
        Jobs.close();
    }

    @Test
    public void sentMessageIsReportedAsSent() throws Exception {
        Jobs.logIn("student01");
        final StringBuilder heard = new StringBuilder();
        final MessageLoader loader = MessageLoader.getInstance(RuntimeEnvironment.getApplication());
        loader.setCallback(new MessageLoader.MessageLoaderCallback() {
            @Override
            public void onSendSuccessed() {
                heard.append("sent");
            }

            @Override
            public void onSendFailed() {
                heard.append("failed");
            }
        });
        // a text message to one user, as MessageService builds it
        final JSONObject msg = new JSONObject()
                .put("message", new JSONObject().put("content", "老师好，作业已交").put("contentType", 0))
                .put("conversationType", 1)
                .put("receiverIds", new JSONArray().put("2002"));
        Thread worker = new Thread(() -> loader.sendMsg(msg));
        worker.start();
        Jobs.await("the send answered", () -> !worker.isAlive());
        assertEquals("sent", heard.toString());
    }
}
