/*
 * Opens the main screen after log-in and device setup and waits until the app cache holds a speech
 * component entry with version 4. The downloaded resource file is then compared byte for byte with
 * the backend's copy.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.start.AppHost;

import org.afinal.simplecache.ACache;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The main screen fetches the speech engine's resources when the server's version (4) is newer than
 * the one the app comes with (3).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechResourceJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void end() {
        Jobs.close();
    }

    @Test
    public void theMainScreenDownloadsTheNewerSpeechResources() throws Exception {
        Jobs.logIn("student01");
        Jobs.device();
        MainActivity main = Jobs.start(MainActivity.class, null);
        // getAsString can return null; String.valueOf turns that into "null", so the wait keeps
        // going instead of throwing.
        Jobs.await("the speech resources", () -> String.valueOf(ACache.get(main).getAsString("speech_component_version")).contains("\"version\":4"));
        Context app = main.getApplicationContext();
        // Reads the external files directory when it exists and the internal one otherwise.
        File dir = app.getExternalFilesDir(null).exists() ? app.getExternalFilesDir(null) : app.getFilesDir();
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/files/speech/native.res").toPath()),
                Files.readAllBytes(new File(dir, "resupdate/native.res").toPath()));
    }
}
