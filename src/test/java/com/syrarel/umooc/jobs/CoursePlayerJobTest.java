/*
 * Covers how the course player is installed: opening a chapter on MyCourseDetailActivity starts
 * CoursePlayer, which compares the version kept in ACache under course_player_info with the
 * server's and downloads the player when needed, placing its page under h5/coursePlayer in the app
 * directory. The first test opens the chapter three times against the same page file: fresh
 * install, an older version replaced, and an equal version left alone. The second test blocks the
 * download target with a directory and checks that the failure text shows, no WebView is created
 * and nothing is installed.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.mivatro.courselib.player.CoursePlayer;
import com.syrarel.core.utils.AppUtils;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.course.activity.MyCourseDetailActivity;
import com.syrarel.umooc.start.AppHost;

import org.afinal.simplecache.ACache;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * A chapter of a course opens the H5 course player: the player is installed from the server first
 * (or updated when the server's version is newer than the installed one), then its page loads.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayerJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void end() {
        Jobs.close();
    }

    @Test
    public void aChapterOpensThePlayerInstalledOrUpdatedFromTheServer() throws Exception {
        Jobs.logIn("student01");
        Jobs.device();
        MyCourseDetailActivity detail = Jobs.openCourse("英语口语入门");
        Jobs.await("the chapters", () -> AppHost.texts(detail.getWindow().getDecorView()).contains("第一课 问候"));
        // The installed page, whose contents tell which of the three openings downloaded anything.
        File page = new File(AppUtils.appDirectory(detail) + "/h5/coursePlayer/mobile/src/learnCourse/learnCourse.html");
        // The expected page is read from the files the backend serves, so the test follows
        // whatever they contain.
        String served = new String(Files.readAllBytes(new File("stubs/backend/files/player/mobile/src/learnCourse/learnCourse.html").toPath()), StandardCharsets.UTF_8);

        // first install
        awaitPage(openFirstChapter(detail));
        assertEquals(served, read(page));

        // an older player (version 1) is installed: the server's version 2 replaces it
        ACache.get(detail).put("course_player_info", "{\"version\":1,\"url\":\"\"}");
        Files.write(page.toPath(), "旧版播放器".getBytes(StandardCharsets.UTF_8));
        awaitPage(openFirstChapter(detail));
        assertEquals(served, read(page));

        // the installed version is the server's: nothing is downloaded
        Files.write(page.toPath(), "已安装的播放器".getBytes(StandardCharsets.UTF_8));
        awaitPage(openFirstChapter(detail));
        // The versions match, so the text written locally survives and nothing was downloaded.
        assertEquals("已安装的播放器", read(page));
    }

    @Test
    public void aFailedPlayerDownloadSaysSoAndLeavesThePageUnopened() throws Exception {
        Jobs.logIn("student01");
        // nothing can be saved where the download goes
        assertTrue(new File(AppUtils.appDirectory(RuntimeEnvironment.getApplication()) + "/coursePlayer.zip").mkdirs());
        ActivityRouter.chapterToCourseLearn(RuntimeEnvironment.getApplication(), 1, -1);
        CoursePlayer player = Jobs.startNext(CoursePlayer.class);
        Jobs.await("the failure", () -> AppHost.texts(player.getWindow().getDecorView()).contains("课程播放器下载失败，请稍后重试"));
        assertTrue(Jobs.views(player.getWindow().getDecorView(), WebView.class).isEmpty());
        assertFalse(new File(AppUtils.appDirectory(player) + "/h5/coursePlayer").exists());
    }

    private static CoursePlayer openFirstChapter(MyCourseDetailActivity detail) throws Exception {
        ListView chapters = Jobs.views(detail.getWindow().getDecorView(), ListView.class).get(0);
        // Taps the first chapter row, then idles the main looper so the posted start has run
        // before startNext reads it.
        chapters.performItemClick(chapters.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return Jobs.startNext(CoursePlayer.class);
    }

    private static void awaitPage(CoursePlayer player) throws Exception {
        Jobs.await("the player page", () -> {
            List<WebView> web = Jobs.views(player.getWindow().getDecorView(), WebView.class);
            // Only the first WebView counts, and its URL must carry chapter 1 with
            // isPreview=false.
            return !web.isEmpty() && shadowOf(web.get(0)).getLastLoadedUrl().contains("/learnCourse.html?chapterId=1&isPreview=false");
        });
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
