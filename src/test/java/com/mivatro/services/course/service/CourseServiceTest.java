/*
 * Fetches course 101 from the local backend through CourseService and checks what the service
 * builds and keeps. That covers the parsed CourseDTO with typed pages and components, one download
 * record per named file, a stored md5 matching the server's, and a cache that opens the course
 * with the server stopped. It also covers course type 4, whose components are left unparsed but
 * whose records carry file sizes, and an unknown course id, which returns the server's error body
 * with what 0. All loads go through getCourse, which passes a callback that copies the first
 * Message and waits for it with await.
 */
package com.mivatro.services.course.service;

import android.app.Application;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.mivatro.services.GlobalConfig;
import com.mivatro.services.context.ServiceContext;
import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.dto.CourseDTO;
import com.mivatro.services.course.dto.PageComponents;
import com.mivatro.services.course.dto.PageDTO;
import com.mivatro.services.resource.CoursePageDownloadModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import backend.BackendServer;

/** A whole course from the course host turned into the CourseDTO, cache and download records the app keeps. */
@RunWith(RobolectricTestRunner.class)
public class CourseServiceTest {

    private BackendServer server;
    private Application app;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // base is kept so that expected download URLs can be built from the same host the service
        // used.
        base = "http://127.0.0.1:" + server.port();
        // What LEIApplication.onCreate sets up: the hosts in GlobalConfig and the services' context.
        GlobalConfig.host = GlobalConfig.course_host = GlobalConfig.host_new = base;
        ServiceContext.setContext(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void moocCourseIsParsedTypedAndStored() throws Exception {
        CourseService service = new CourseService(app);
        Message msg = getCourse(service, true, 1);
        assertEquals(1, msg.what);
        CourseDTO course = (CourseDTO) msg.obj;
        assertEquals(101, course.getCourseId());
        assertEquals(2, course.getWholepageChapterDTOList().size());
        assertEquals(4, course.getSectionSize());

        ChapterDTO chapter = course.getWholepageChapterDTOList().get(0);
        PageDTO hello = chapter.getWholepageItemDTOList().get(0).getWholepageDTOList().get(0);
        PageDTO quiz = chapter.getWholepageItemDTOList().get(1).getWholepageDTOList().get(0);
        assertEquals(PageDTO.PAGE_TYPE_PICTURE_WORD, hello.getType());
        assertEquals(PageDTO.PAGE_TYPE_PRACTICE, quiz.getType());
        // Index 1 is the page's image component. Its resource model ties it to page 111, and its
        // content names the file by a path relative to the host.
        PageComponents image = hello.getCoursepageDTOList().get(1);
        assertEquals(111, image.getResourceModel().pageId);
        assertEquals("course/101/greeting.png", image.getContentObject().getString("image"));

        // each file that a page names (image, audio, video) gets a download record that has not started
        List<CoursePageDownloadModel> records = CoursePageDownloadModel.findListByCourseId(101);
        // The records are read back from the store by course id, so this checks what was saved
        // rather than the DTO. The first record's URL joins the host with the component's relative
        // path: base + "/course/101/greeting.png".
        assertEquals(3, records.size());
        CoursePageDownloadModel record = records.get(0);
        assertEquals(base + "/course/101/greeting.png", record.downloadUrl);
        assertEquals(-1, record.status);
        assertEquals(1, record.lessonId);
        assertEquals(11, record.sectionId);
        assertEquals(111, record.pageId);

        // the stored md5 matches the server's, so MyCourseDetailViewModel offers no refresh
        assertNotNull(course.getMd5());
        assertEquals(course.getMd5(), service.getCourseMD5("101"));
        final Message[] md5 = new Message[1];
        service.getCourseMd5FromNet("101", new Handler.Callback() {
            @Override
            public boolean handleMessage(Message m) {
                md5[0] = Message.obtain(m);
                return false;
            }
        });
        await(md5);
        assertEquals(1, md5[0].what);
        assertEquals(course.getMd5(), md5[0].obj);
    }

    @Test
    public void storedCourseOpensWithoutTheServer() throws Exception {
        assertEquals(1, getCourse(new CourseService(app), true, 1).what);
        // A fresh service instance after the stop shows that the course comes back from storage,
        // not from the first instance.
        server.stop();

        CourseService offline = new CourseService(app);
        assertTrue(offline.haveCache("101"));
        Message msg = getCourse(offline, false, 1);
        assertEquals(1, msg.what);
        CourseDTO course = (CourseDTO) msg.obj;
        PageDTO quiz = course.getWholepageChapterDTOList().get(1).getWholepageItemDTOList().get(1).getWholepageDTOList().get(0);
        assertEquals(221, quiz.getRelationid());
        assertEquals(PageDTO.PAGE_TYPE_PRACTICE, quiz.getType());
        // The practice page's component content is parsed again from the stored copy rather than
        // left null.
        assertNotNull(quiz.getCoursepageDTOList().get(0).getContentObject());
    }

    @Test
    public void offlinePackageCourseRecordsEachResourceWithItsSize() throws Exception {
        Message msg = getCourse(new CourseService(app), true, 4);
        assertEquals(1, msg.what);
        PageComponents image = ((CourseDTO) msg.obj).getWholepageChapterDTOList().get(0).getWholepageItemDTOList().get(0)
                .getWholepageDTOList().get(0).getCoursepageDTOList().get(1);
        assertNull("only MOOC components are parsed", image.getContentObject());

        // The record is looked up by its full key of course, lesson, section, page and URL. Its
        // totalFileSize must equal the length of the served file, read from the backend's files
        // folder relative to the working directory.
        CoursePageDownloadModel record = CoursePageDownloadModel.findListByCourseIdAndLessonIdAndSectionIdAndPageIdAndDownloadUrl(
                101, 1, 11, 111, base + "/course/101/greeting.png");
        long size = new File("stubs/backend/files/course/101/greeting.png").length();
        assertTrue(size > 0);
        assertEquals(size, record.totalFileSize);
    }

    @Test
    public void unknownCourseGivesTheServersErrorBody() throws Exception {
        // Course 999 is unknown to the backend. The failure Message has what 0 and the raw
        // response body as a String in obj.
        Message msg = getCourse(new CourseService(app), true, 1, "999");
        assertEquals(0, msg.what);
        // MyCourseDetailViewModel shows the "message" of this body
        assertEquals("课程不存在", JSON.parseObject((String) msg.obj).getString("message"));
    }

    private Message getCourse(CourseService service, boolean forceNet, int courseType) throws InterruptedException {
        return getCourse(service, forceNet, courseType, "101");
    }

    private Message getCourse(CourseService service, boolean forceNet, int courseType, String courseId)
            throws InterruptedException {
        final Message[] got = new Message[1];
        service.getCourse("", forceNet, app, courseId, courseType, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message m) {
                got[0] = Message.obtain(m);
                return false;
            }
        });
        await(got);
        assertNotNull("no answer", got[0]);
        return got[0];
    }

    /**
     * Unlike the other waits, this one does not assert. Callers check the slot themselves, which
     * lets the md5 wait and getCourse share it.
     */
    private static void await(Object[] slot) throws InterruptedException {
        for (int i = 0; i < 250 && slot[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }
}
