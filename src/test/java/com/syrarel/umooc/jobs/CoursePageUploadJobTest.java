/*
 * Writes a file named 我的笔记, with no extension, into the app's external files directory, opens an
 * empty asset page in WebActivity and calls UCoursePlugin's uploadFile through the Cordova bridge
 * with the file URL and the storage path common/2001/notes. It then waits until the WebView was
 * last told to load the success callback naming both paths while the local file still exists, and
 * compares the local bytes with what the backend serves at that path.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.start.AppHost;
import com.syrarel.umooc.util.WebURLConstans;

import org.json.JSONArray;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A course page uploads a file of the student's (UCoursePlugin uploadFile): the page hears it's done and storage serves it. */
@RunWith(RobolectricTestRunner.class)
public class CoursePageUploadJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void end() {
        Jobs.close();
    }

    @Test
    public void aFileNamedInChineseWithoutAnExtensionIsUploaded() throws Exception {
        Jobs.logIn("student01");
        File notes = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "我的笔记");
        Files.write(notes.toPath(), "Good morning, Mr. Li!".getBytes(StandardCharsets.UTF_8));
        WebActivity page = Jobs.start(WebActivity.class, WebActivity.intentAsset(RuntimeEnvironment.getApplication(), "/empty.html", false));
        // UCoursePlugin0 is the callback id, and the arguments are a JSON array of the file URL
        // and the storage path.
        UpdateCheckJobTest.bridge(page).exec("UCoursePlugin", "uploadFile", "UCoursePlugin0",
                new JSONArray().put("file://" + notes.getPath()).put("common/2001/notes").toString());

        WebView web = Jobs.views(page.getWindow().getDecorView(), WebView.class).get(0);
        String done = "javascript:uploadFileSuccessCallback('" + notes.getPath() + "', 'common/2001/notes')";
        // and the student's file is back under its own name
        Jobs.await("the upload", () -> done.equals(shadowOf(web).getLastLoadedUrl()) && notes.isFile());
        // The bytes read back locally must equal those the backend now serves at the storage path.
        assertArrayEquals(Files.readAllBytes(notes.toPath()), Jobs.download(WebURLConstans.BACKEND_SERVICE_HOST + "/common/2001/notes"));
    }
}
