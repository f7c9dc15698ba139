/*
 * Walks the avatar change from the profile screen. Clicking the head row asks for a crop result,
 * and the test answers it with a copied picture. It then waits until the session user's avatar
 * takes the server address. The bytes downloaded from that address must equal the picture, and a
 * fresh login must return the same address, which shows the server stored it and not only the
 * local session.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mivatro.services.core.Session;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.CropImageActivity;
import com.syrarel.umooc.message.activity.PersonInfoActivity;
import com.syrarel.umooc.start.AppHost;
import com.syrarel.umooc.util.WebURLConstans;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * My profile → head image: the picture the crop screen returns is uploaded to storage with a token
 * from the server, the server keeps its address as the avatar, and the address serves the file back.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void end() {
        Jobs.close();
    }

    @Test
    public void newHeadImageIsUploadedKeptAndServedBack() throws Exception {
        Jobs.logIn("student01");
        // A plain activity is started only as the context from which ActivityRouter opens the
        // profile.
        Activity from = Jobs.start(Activity.class, null);
        ActivityRouter.personInfo(from, Session.session().getAccount());
        PersonInfoActivity info = Jobs.startNext(PersonInfoActivity.class);
        info.findViewById(R.id.head_linear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The head row starts the crop screen for a result; its intent is kept so the result can
        // be delivered against it.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());

        // The picture goes into the app's cache directory, and its path is handed back in the url
        // extra of the crop result.
        File picture = new File(info.getCacheDir(), "head.png");
        Files.copy(new File("stubs/backend/files/course/101/greeting.png").toPath(), picture.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("url", picture.getPath()));

        // The upload runs asynchronously, so the test polls until the avatar begins with the
        // backend host plus /umooc/head/2001/. String.valueOf turns a null avatar into text, so
        // the check stays false instead of throwing.
        String prefix = WebURLConstans.BACKEND_SERVICE_HOST + "/umooc/head/2001/";
        Jobs.await("the avatar saved", () -> String.valueOf(Session.session().getAccount().getUser().getAvatar()).startsWith(prefix));
        String avatar = Session.session().getAccount().getUser().getAvatar();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Jobs.download(avatar));

        // the server answers the next login with it
        Jobs.logIn("student01");
        assertEquals(avatar, Session.session().getAccount().getUser().getAvatar());
    }
}
