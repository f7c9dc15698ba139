/*
 * Exercises course 101 of student01 from its structure to the screens that use it: the course and
 * lesson downloads on MyStoreCourseDetailActivity, the native reader CourseLearnActivity with
 * notes, bookmarks, transcript, objectives and practice scoring, the mark, note and bookmark
 * lists, the player's response-list bridge, the course detail's sync and the lesson activity list.
 * fresh rebuilds ManagerFactory before each test so no user or manager survives from the last one;
 * login signs in and clears local notes, bookmarks and study records of course 101, and course
 * adds the downloaded structure. The helpers build reader intents, seed the local stores and read
 * screens back.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatro.courselib.player.CoursePlayer;
import com.syrarel.common.view.MyLinearLayoutForListView;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BookmarkActivity;
import com.syrarel.umooc.activity.CourseDirectoryActivity;
import com.syrarel.umooc.activity.CourseLearnActivity;
import com.syrarel.umooc.activity.CourseLearnObjectiveActivity;
import com.syrarel.umooc.activity.CourseLearnSectionResultActivity;
import com.syrarel.umooc.activity.CourseLearnTranscriptActivity;
import com.syrarel.umooc.activity.HeaderMenuNoteBookmarkActivity;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.activity.MarkActivity;
import com.syrarel.umooc.activity.MyStoreCourseDetailActivity;
import com.syrarel.umooc.activity.MyStoreCourseMenuItemActivity;
import com.syrarel.umooc.activity.NotesActivity;
import com.syrarel.umooc.course.activity.LessonActivitiesActivity;
import com.syrarel.umooc.course.activity.MyCourseDetailActivity;
import com.syrarel.umooc.course.bookmark.dao.BookmarkDao;
import com.syrarel.umooc.course.bookmark.model.BookMarkModel;
import com.syrarel.umooc.course.note.dao.NoteDao;
import com.syrarel.umooc.course.note.model.NoteModel;
import com.syrarel.umooc.course.views.MyCourseDetailView;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonLEIAudioItem;
import com.syrarel.umooc.courseparse.LessonLEIPracticeItem;
import com.syrarel.umooc.courseparse.LessonLEIVideoItem;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.loader.CourseLoader;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.manager.PackageManager;
import com.syrarel.umooc.manager.RecordManager;
import com.syrarel.umooc.record.dao.StudyRecordDao;
import com.syrarel.umooc.record.dao.SyncRecordDao;
import com.syrarel.umooc.record.manager.StudyRecordManager;
import com.syrarel.umooc.record.table.StudyRecord;
import com.syrarel.umooc.start.AppHost;
import com.syrarel.umooc.util.TimeUtil;
import com.syrarel.umooc.view.GenericHeaderView;
import com.syrarel.umooc.view.practice.PracticeAnswer;
import com.syrarel.umooc.view.practice.PracticePullSelect;
import com.syrarel.umooc.view.question.Fill;
import com.syrarel.umooc.view.question.Judge;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

/**
 * The course structure (courses/content) and the screens that read it: the course download, the
 * native reader with its practice items, the marks, notes and bookmarks, and the course detail's
 * sync, for student01's course 101 of the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseReaderJobTest {

    /**
     * A package callback that ignores every event, for requests whose outcome is read from the
     * course status instead.
     */
    private static final PackageManager.PackageManagerCallback QUIET = new PackageManager.PackageManagerCallback() {
        public void onPackageRequestFinish() {
        }

        public void onPackageRequestFail(String msg) {
        }

        public void onPackageRequestProcess(int percent) {
        }
    };

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before any test; every scenario reads the course, its packages or records from
        // this backend.
        AppHost.startBackend();
    }

    /** Starts as a new process would: no user's data or managers of an earlier test, the managers on this application. */
    @Before
    public void fresh() throws Exception {
        // Logs out through the current factory while it is still set, before its static fields are
        // dropped.
        ManagerFactory.managerFactory().performLogout();
        // Both static fields are nulled by reflection, with a null receiver since they are static,
        // so checkManagerFactory builds a fresh factory on this test's application.
        for (String name : new String[]{"mManagerFactory", "mContext"}) {
            Field field = ManagerFactory.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        ManagerFactory.checkManagerFactory(RuntimeEnvironment.getApplication());
    }

    @After
    public void end() {
        // Runs even after a failure, so open screens don't carry into the next test.
        Jobs.close();
    }

    @Test
    public void downloadTheCourseAndALessonThenOpenIt() throws Exception {
        int position = login();
        MyStoreCourseDetailActivity detail = Jobs.start(MyStoreCourseDetailActivity.class,
                new Intent().putExtra("GenericActivityCoursePositionInt", position));
        // Tapping 下载课程 fetches the structure, and the reminder view shows once it is complete.
        Jobs.tap(detail.getWindow().getDecorView(), "下载课程");
        Jobs.await("the course structure", () -> detail.findViewById(R.id.download_text_ok_remind).isShown());
        // Completion leaves the progress at 100% and the status text empty.
        assertEquals("100%", ((TextView) detail.findViewById(R.id.course_download_progress_text_view)).getText().toString());
        assertEquals("", ((TextView) detail.findViewById(R.id.course_download_status_text_view)).getText().toString());
        // Closes the reminder so the lesson list below can be used.
        detail.findViewById(R.id.i_know_button1).performClick();
        ListView lessons = detail.findViewById(R.id.wait_for_download_listview);
        // Course 101 has two lessons, one row each.
        Jobs.await("the lessons", () -> lessons.getChildCount() == 2);
        assertTrue(texts(detail).containsAll(List.of("第一课 问候", "第二课 自我介绍")));

        View row = lessons.getChildAt(0);
        // check_imageView1 downloads the first lesson's package, and the test waits for its
        // progress layout to show.
        row.findViewById(R.id.check_imageView1).performClick();
        Jobs.await("the lesson", () -> row.findViewById(R.id.lesson_process_layout).isShown());
        Lesson lesson = ManagerFactory.managerFactory().courseManager().getMyStoreCourse(position).getCourse().getLessons().get(0);
        // Item 1 of page 112 in section 11 is an audio item, and its path must name a file already
        // on disk.
        LessonLEIAudioItem audio = (LessonLEIAudioItem) lesson.getSection(11).getPage(112).getItems().get(1);
        assertTrue("the package holds what its items name", new File(audio.getAudio()).isFile());

        // The lesson title opens the directory, and its first section opens the reader on the
        // first page.
        row.findViewById(R.id.lesson_title_textView_layout).performClick();
        CourseDirectoryActivity directory = Jobs.startNext(CourseDirectoryActivity.class);
        ListView sections = Jobs.views(directory.getWindow().getDecorView(), ListView.class).get(0);
        sections.performItemClick(sections.getChildAt(0), 0, 0);
        CourseLearnActivity learn = Jobs.startNext(CourseLearnActivity.class);
        Jobs.await("the first page", () -> texts(learn).contains("Hello! Good morning! 见面时最常用的问候。"));
    }

    @Test
    public void theCourseDownloadFinishesAfterBackLeavesItsScreen() throws Exception {
        int position = login();
        MyStoreCourseDetailActivity detail = Jobs.start(MyStoreCourseDetailActivity.class,
                new Intent().putExtra("GenericActivityCoursePositionInt", position));
        Jobs.tap(detail.getWindow().getDecorView(), "下载课程");
        // Back goes straight to onKeyDown while the download runs; the course must still reach
        // status 3, the value the other tests read as downloaded.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StoreCourse course = ManagerFactory.managerFactory().courseManager().getMyStoreCourse(position);
        Jobs.await("the course structure", () -> course.getStatus() == 3);
    }

    @Test
    public void readASectionWithABookmarkANoteTheTranscriptAndObjectivesThenGoOn() throws Exception {
        course();
        // page(0, 0, 0) opens the first page of the first section of the first lesson.
        CourseLearnActivity learn = Jobs.start(CourseLearnActivity.class, page(0, 0, 0));
        // The page counts as ready only once courseConfig is set as well as the text shown.
        Jobs.await("the first page, after answerPlan", () -> learn.courseConfig() != null && texts(learn).contains("Hello"));
        ((GenericHeaderView) learn.findViewById(R.id.generic_header_view)).rightButton().performClick();
        learn.findViewById(R.id.course_learn_toolbar_note).performClick();
        // The note editor opens inside the page view, which is where the note item is looked up.
        Jobs.await("the note", () -> learn.mCourseLearnPageView.isNoteEditing());
        View note = learn.mCourseLearnPageView.findViewWithTag("CourseLearnPageNoteItemView");
        Jobs.views(note, EditText.class).get(0).setText("问候要看时间");
        Jobs.tap(note, "保存");
        Thread.sleep(1500); // a second on the page, by the reader's own clock
        // Leaving page 111 records it as complete and keeps its note and bookmark.
        learn.findViewById(R.id.course_learn_toolbar_next).performClick();
        Jobs.await("the second page", () -> texts(learn).containsAll(List.of("How are you", "2/2")));
        Application app = RuntimeEnvironment.getApplication();
        // The local stores hold the completion, the note text and a bookmark on page 111.
        assertEquals(1, StudyRecordDao.getInstance(app).getStudyRecord(101, 1, 11, 111).getComplete());
        assertEquals("问候要看时间", NoteDao.getInstance(app).findOne(101, 1, 11, 111).getNote());
        assertEquals(111, BookmarkDao.getInstance(app).findByCourseId(101).get(0).getPageId());

        // 原文 starts the transcript screen for the current page.
        Jobs.tap(learn.getWindow().getDecorView(), "原文");
        CourseLearnTranscriptActivity transcript = Jobs.startNext(CourseLearnTranscriptActivity.class);
        assertTrue(texts(transcript).contains("A: How are you? B: I'm fine, thank you. And you?"));
        // The objectives screen is started directly with the course id rather than through the
        // reader.
        CourseLearnObjectiveActivity objective = Jobs.start(CourseLearnObjectiveActivity.class, new Intent().putExtra("courseid", "101"));
        assertTrue(texts(objective).contains("能用英语完成日常问候和自我介绍。"));

        // Another second on page 112 before the section ends, by the same clock as above.
        Thread.sleep(1500);
        learn.findViewById(R.id.course_learn_toolbar_next).performClick();
        CourseLearnSectionResultActivity result = Jobs.startNext(CourseLearnSectionResultActivity.class);
        // Both pages complete gives 100分, and the result names the following section.
        assertTrue(texts(result).containsAll(List.of("下一节：课堂练习", "100分")));
        result.findViewById(R.id.study_goon).performClick();
        // study_goon asks for the plan first and starts the next reader only after the answer, so
        // await peeks without taking the intent.
        Jobs.await("the plan's answer", () -> shadowOf(app).peekNextStartedActivity() != null);
        CourseLearnActivity next = Jobs.startNext(CourseLearnActivity.class);
        Jobs.await("the next section", () -> texts(next).contains("选择题"));
    }

    @Test
    public void answerEachKindOfPracticePageByPageThenTheSectionScore() throws Exception {
        course();
        // page(0, 1, 0) opens the first page of the second section, the practice section 12.
        CourseLearnActivity learn = Jobs.start(CourseLearnActivity.class, page(0, 1, 0));
        Jobs.await("the first practice", () -> learn.courseConfig() != null && texts(learn).contains("1.早上见到老师应该说："));
        View page = learn.mCourseLearnPageView;
        ((ViewGroup) Jobs.views(page, MyLinearLayoutForListView.class).get(0)).getChildAt(1).performClick();
        Jobs.views(page, Judge.class).get(0).findViewById(R.id.correct_img).performClick(); // wrong: it is false
        Jobs.tap(page, "提交");
        // Page 121 holds two questions and one answer is wrong, so the score is 50分.
        Jobs.await("the first score", () -> texts(learn).contains("50分"));
        learn.findViewById(R.id.course_learn_toolbar_next).performClick();
        Jobs.await("the practice", () -> texts(learn).contains("综合练习"));
        ((ViewGroup) Jobs.views(page, MyLinearLayoutForListView.class).get(0)).getChildAt(1).performClick();
        PracticePullSelect pull = Jobs.views(page, PracticePullSelect.class).get(0);
        // Each blank's options open from a clickable span; the code takes every second span, so
        // blank 0 uses span 0 and blank 1 uses span 2.
        for (int blank = 0; blank < 2; blank++) {
            TextView stem = Jobs.views(pull, TextView.class).get(0);
            ((Spanned) stem.getText()).getSpans(0, stem.length(), ClickableSpan.class)[blank * 2].onClick(stem);
            View options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The option at the blank's own index is picked: option 0 for blank 0, option 1 for
            // blank 1.
            Jobs.views(options, ListView.class).get(0).performItemClick(null, blank, blank);
        }
        Jobs.views(Jobs.views(page, Fill.class).get(0), EditText.class).get(0).setText("Name");
        Jobs.views(page, Judge.class).get(0).findViewById(R.id.correct_img).performClick();
        Jobs.tap(page, "提交");

        Jobs.await("the score", () -> texts(learn).contains("80分"));
        // The 80 is stored on page 122's study record as well as shown.
        assertEquals(80, StudyRecordDao.getInstance(RuntimeEnvironment.getApplication()).getStudyRecord(101, 1, 12, 122).getScore());
        assertEquals("a review for each but the pull-down select", 4, Jobs.views(page, PracticeAnswer.class).size());
        // The stem now shows the chosen words after each blank marker, and 重做 offers a retry.
        assertTrue(texts(learn).containsAll(List.of("2.Good  [1] morning , Mr. Li! Nice to  [2] meet  you.", "重做")));
        learn.findViewById(R.id.course_learn_toolbar_next).performClick();
        CourseLearnSectionResultActivity result = Jobs.startNext(CourseLearnSectionResultActivity.class);
        // The section result averages its two pages: (50 + 80) / 2 = 65.
        assertTrue(texts(result).contains("65分"));
    }

    @Test
    public void thePlayerPageListsASectionsResponsesOnceTheCourseIsDownloaded() throws Exception {
        StoreCourse course = ManagerFactory.managerFactory().courseManager().getMyStoreCourse(login());
        // Status 1 is the value the refused request below also leaves.
        course.setStatus(1); // not downloaded here: the first call downloads it
        ActivityRouter.chapterToCourseLearn(RuntimeEnvironment.getApplication(), 1, -1);
        CoursePlayer player = Jobs.startNext(CoursePlayer.class);
        Jobs.await("the player page", () -> !Jobs.views(player.getWindow().getDecorView(), WebView.class).isEmpty());
        WebView web = Jobs.views(player.getWindow().getDecorView(), WebView.class).get(0);
        // The first call starts the course download; its callback id CourseListener1 is not
        // checked.
        UpdateCheckJobTest.bridge(player).exec("CourseListener", "responselist", "CourseListener1", "[\"101\",0,0]");
        Jobs.await("the download", () -> course.getStatus() == 3);
        // Once downloaded, the second call answers CourseListener2 with an empty list inside the
        // result array.
        UpdateCheckJobTest.bridge(player).exec("CourseListener", "responselist", "CourseListener2", "[\"101\",0,0]");
        assertEquals("cordova.callbackFromNative(\"CourseListener2\",true,[[]],false)", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void marksFromTheCourseMenuAreListedDeletedAndOpened() throws Exception {
        StoreCourse course = course();
        // Each keep adds a note and a bookmark, so pages 111 and 112 get one of each.
        keep(111);
        keep(112);
        ListView rows = marks(course);
        Jobs.await("two marks", () -> rows.getChildCount() == 2);
        // The 第1页 row is deleted through its hotline button and the dialog's confirm.
        row(rows, "第1页").findViewById(R.id.listview_setting_hotline).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.forward_confirm).performClick();
        Jobs.await("one mark", () -> rows.getAdapter().getCount() == 1);
        // Only the bookmark on page 112 remains.
        assertEquals(112, BookmarkDao.getInstance(RuntimeEnvironment.getApplication()).findByCourseId(101).get(0).getPageId());
        // The 第2页 row opens the reader on the second page of its section.
        rows.performItemClick(row(rows, "第2页"), 0, 0);
        CourseLearnActivity learn = Jobs.startNext(CourseLearnActivity.class);
        Jobs.await("the marked page", () -> texts(learn).containsAll(List.of("How are you", "2/2")));
    }

    @Test
    public void aMarkInALessonsSecondSectionOpensThatSection() throws Exception {
        StoreCourse course = course();
        // A bookmark on page 122 of section 12, written straight to the DAO rather than through
        // keep, which only uses section 11.
        BookMarkModel mark = new BookMarkModel();
        mark.setCourseId(101);
        mark.setLessonId(1);
        mark.setSectionId(12);
        mark.setPageId(122);
        mark.setDate(new Date());
        BookmarkDao.getInstance(RuntimeEnvironment.getApplication()).saveBookmark(mark);
        ListView rows = marks(course);
        Jobs.await("the mark", () -> rows.getChildCount() == 1);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        CourseLearnActivity learn = Jobs.startNext(CourseLearnActivity.class);
        // The reader opens in section 12, not in the lesson's first section.
        Jobs.await("the marked section's page", () -> texts(learn).contains("综合练习"));
    }

    /** The bookmark list that the course detail's menu opens. */
    private static ListView marks(StoreCourse course) throws Exception {
        // The detail's title right button opens the course menu, where 书签 starts the mark list.
        MyCourseDetailActivity detail = Jobs.start(MyCourseDetailActivity.class, new Intent().putExtra("IntentKeyStoreCourse", course));
        ((MyCourseDetailView) detail.findViewById(R.id.my_course_detail_view)).getTitleView().getmRightButton().performClick();
        MyStoreCourseMenuItemActivity menu = Jobs.startNext(MyStoreCourseMenuItemActivity.class);
        Jobs.tap(menu.getWindow().getDecorView(), "书签");
        MarkActivity marks = Jobs.startNext(MarkActivity.class);
        return Jobs.views(marks.getWindow().getDecorView(), ListView.class).get(0);
    }

    @Test
    public void theMainScreenOpensTheReaderAtAStudyPosition() throws Exception {
        StoreCourse course = course();
        MainActivity main = Jobs.start(MainActivity.class, null);
        // The position given opens the reader on the second page, as the 2/2 check below shows.
        main.goStudyAitivty(course, 0, 0, 1);
        // The reader starts only after the plan answers, so await peeks at started intents without
        // taking them.
        Jobs.await("the plan's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        CourseLearnActivity learn = Jobs.startNext(CourseLearnActivity.class);
        Jobs.await("the page", () -> texts(learn).containsAll(List.of("How are you", "2/2")));
    }

    @Test
    public void notesAndBookmarksAreListedOpenedAndDeleted() throws Exception {
        StoreCourse course = course();
        keep(111);
        keep(112);
        // The menu screen takes the course's position in the manager's list, not its id.
        int position = ManagerFactory.managerFactory().courseManager().getMyStoreCourses().indexOf(course);
        // textView1 opens the bookmarks and textView2 the notes, so the same steps run against
        // both lists.
        for (int item : new int[]{R.id.textView1, R.id.textView2}) {
            HeaderMenuNoteBookmarkActivity menu = Jobs.start(HeaderMenuNoteBookmarkActivity.class,
                    new Intent().putExtra("GenericActivityCoursePositionInt", position));
            // An ACTION_UP at 0,0 is dispatched to the menu item to open its list.
            menu.findViewById(item).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            Class<? extends Activity> type = item == R.id.textView1 ? BookmarkActivity.class : NotesActivity.class;
            Activity list = Jobs.startNext(type);
            ListView rows = Jobs.views(list.getWindow().getDecorView(), ListView.class).get(0);
            Jobs.await("two rows", () -> rows.getChildCount() == 2);
            // The position passed is the row's child index in the ListView.
            rows.performItemClick(row(rows, "第2页"), rows.indexOfChild(row(rows, "第2页")), 0);
            CourseLearnActivity learn = Jobs.startNext(CourseLearnActivity.class);
            Jobs.await("the page", () -> texts(learn).contains("How are you"));
            row(rows, "第1页").findViewById(R.id.listview_setting_hotline).performClick();
            // Deleting goes through the alert dialog's positive button.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Jobs.await("one row", () -> rows.getAdapter().getCount() == 1);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Both lists lost page 111, so page 112 is the only note and the only bookmark left.
        assertEquals(112, NoteDao.getInstance(app).findByCourseId(101).get(0).getPageId());
        assertEquals(112, BookmarkDao.getInstance(app).findByCourseId(101).get(0).getPageId());
    }

    @Test
    public void theSyncButtonRefreshesTheProgress() throws Exception {
        StoreCourse course = course();
        MyCourseDetailActivity detail = Jobs.start(MyCourseDetailActivity.class, new Intent().putExtra("IntentKeyStoreCourse", course));
        // the grading rule is asked for once the study records have come
        Jobs.await("the progress", () -> texts(detail).contains("考核截止日期：2030-06-30"));
        // The first lesson's study time before the upload, in seconds.
        int before = studyTime(detail);
        // a page read in the reader, handed to the server as RecordService does
        Application app = RuntimeEnvironment.getApplication();
        StudyRecord page = StudyRecordDao.getInstance(app).getStudyRecord(101, 1, 11, 111);
        StudyRecord sync = SyncRecordDao.getInstance(app).getStudyRecord(101, 1, 11, 111);
        // Both the local record and its sync copy get 30 seconds and completion, the same values
        // on each.
        for (StudyRecord record : new StudyRecord[]{page, sync}) {
            record.setStudyTime(30);
            record.setSectionStudyTime(30);
            record.setComplete(1);
        }
        new StudyRecordManager(app).record(page, sync);
        // RecordManager.update runs on its own thread and is joined, so the upload has finished
        // before sync is tapped.
        Thread upload = new Thread(RecordManager::update);
        upload.start();
        upload.join();
        ((MyCourseDetailView) detail.findViewById(R.id.my_course_detail_view)).getTitleView().getmMiddleButton().performClick();
        // At least 30 seconds more, so time the server already counted does not fail the check.
        Jobs.await("the new progress", () -> studyTime(detail) >= before + 30);
    }

    @Test
    public void aLessonsActivitiesShowTimeScoreAndLockState() throws Exception {
        course();
        CourseLearnActivity learn = Jobs.start(CourseLearnActivity.class, page(0, 0, 0));
        Jobs.await("the first page", () -> learn.courseConfig() != null && texts(learn).contains("Hello"));
        Thread.sleep(1500); // a second on the page, by the reader's own clock
        learn.findViewById(R.id.course_learn_toolbar_next).performClick();
        Jobs.await("the second page", () -> texts(learn).contains("2/2"));
        // The time recorded for page 111 is what the section's row must show.
        long time = StudyRecordDao.getInstance(RuntimeEnvironment.getApplication()).getStudyRecord(101, 1, 11, 111).getStudyTime();
        assertTrue(time > 0);
        ListView read = Jobs.start(LessonActivitiesActivity.class, new Intent().putExtra("courseid", "101")).findViewById(R.id.listview);
        // Lesson 1 lists its two sections, one row each.
        Jobs.await("the sections", () -> read.getChildCount() == 2);
        // the first page's 100 over the section's two pages
        assertEquals(List.of("常用问候语", TimeUtil.secondToString(time), "50分"), AppHost.texts(row(read, "常用问候语")));
        // The first section's flag shows the complete icon.
        assertEquals(R.drawable.icon_complete, flag(row(read, "常用问候语")));

        // the plan of student01's class hides section 22
        ListView rows = Jobs.start(LessonActivitiesActivity.class, new Intent().putExtra("courseid", "101")
                .putExtra("GenericActivityCourseLessonPositionInt", 1)).findViewById(R.id.listview);
        Jobs.await("the lock", () -> rows.getChildCount() == 2 && flag(row(rows, "课堂练习")) == R.drawable.unit_lock);
        // The unread section shows no study time and -- for its score.
        assertEquals(List.of("介绍自己", "00:00:00", "--", "1"), AppHost.texts(row(rows, "介绍自己")));
        // Tapping the hidden section only shows a toast and opens nothing.
        rows.performItemClick(row(rows, "课堂练习"), 1, 1);
        assertEquals("该活动页面已被你的老师隐藏！", ShadowToast.getTextOfLatestToast());
        // The other section still opens the reader at that section.
        rows.performItemClick(row(rows, "介绍自己"), 0, 0);
        CourseLearnActivity open = Jobs.startNext(CourseLearnActivity.class);
        Jobs.await("the tapped section", () -> texts(open).contains("My name is Li Ming. I am a student."));
    }

    @Test
    public void theStructureHasEachKindOfItemAndABodyThatDoesNotParseFails() throws Exception {
        List<Lesson> lessons = course().getCourse().getLessons();
        // The video path is the lesson's extract directory joined with the item's relative path.
        assertEquals(lessons.get(1).getExtract() + "res/intro.mp4",
                ((LessonLEIVideoItem) lessons.get(1).getSection(21).getPage(211).getItems().get(1)).getVideo());
        Lesson first = lessons.get(0);
        // Page 121 holds two questions, and page 122 is a practice page whose second question has
        // two child questions.
        assertEquals(2, ((LessonLEIPracticeItem) first.getSection(12).getPage(121).getItems().get(0)).getTskQuestions().size());
        assertTrue(first.getSection(12).getPage(122).isPractice());
        assertEquals(2, ((LessonLEIPracticeItem) first.getSection(12).getPage(122).getItems().get(0))
                .getTskQuestions().get(1).getChildQuestions().size());
        // Lesson 1 has four pages across its two sections.
        assertEquals(4, first.getPageSize());

        // a course that is not the user's: the server refuses it
        StoreCourse other = new StoreCourse();
        other.setId("103");
        // The request for a course student01 does not have leaves its status at 1.
        new PackageManager(RuntimeEnvironment.getApplication()).requestPackage(other, QUIET);
        Jobs.await("the refusal", () -> other.getStatus() == 1);
        // bodies that are not a course structure fail and leave the course as it was
        CourseLoader loader = new CourseLoader(RuntimeEnvironment.getApplication());
        // requestCourseStruct ties the loader to course 103 before bodies are fed straight to
        // handleResponse.
        loader.requestCourseStruct(other);
        // XML, JSON without lessons, and a lesson whose only section has an id and nothing else
        // each return false.
        assertFalse(loader.handleResponse("<course id=\"103\"/>"));
        assertFalse(loader.handleResponse("{\"id\":\"103\",\"title\":\"职场沟通\"}"));
        assertFalse(loader.handleResponse("{\"id\":\"103\",\"lessons\":[{\"id\":\"1\",\"sections\":[{\"id\":11}]}]}"));
        // None of the failed parses sets a structure on the course.
        assertNull(other.getCourse());
    }

    /**
     * Logs student01 in with the course list loaded (the position of course 101 in it), without
     * local notes, bookmarks or records of course 101 that an earlier test left.
     */
    private static int login() throws Exception {
        // Jobs.courses logs student01 in and gives course 101's position in the loaded list.
        int position = Jobs.courses("student01", "101");
        Application app = RuntimeEnvironment.getApplication();
        for (NoteModel note : NoteDao.getInstance(app).findByCourseId(101)) {
            NoteDao.getInstance(app).deleteNoteModel(note);
        }
        for (BookMarkModel bookmark : BookmarkDao.getInstance(app).findByCourseId(101)) {
            BookmarkDao.getInstance(app).deleteBookmark(bookmark);
        }
        // Study records and synced records of course 101 go too, so study time and completion
        // start from nothing.
        StudyRecordDao.getInstance(app).delStudyRecords(StudyRecordDao.getInstance(app).getStudyRecordsByCourseID(101));
        SyncRecordDao.getInstance(app).deleteSyncSuccessedRecords(SyncRecordDao.getInstance(app).findByCourseID(101));
        return position;
    }

    /** Course 101 of student01 with its structure, fetched as the course download does. */
    private static StoreCourse course() throws Exception {
        // Jobs.downloaded fetches the structure of the course at the position login gives.
        return Jobs.downloaded(ManagerFactory.managerFactory().courseManager().getMyStoreCourse(login()));
    }

    /** The reader at a lesson, section and page position of course 101. */
    private static Intent page(int lesson, int section, int page) {
        // The three position extras pick the lesson, the section within it and the page within
        // that.
        return new Intent().putExtra("courseid", "101").putExtra("GenericActivityCourseLessonPositionInt", lesson)
                .putExtra("GenericActivityCourseLessonSectionPositionInt", section)
                .putExtra("GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT", page);
    }

    /** A note and a bookmark on a page of section 11, as the reader keeps them. */
    private static void keep(int page) {
        // Both the note and the bookmark go into lesson 1, section 11, at the given page, with the
        // note text 笔记 followed by the page id.
        Application app = RuntimeEnvironment.getApplication();
        NoteModel note = new NoteModel();
        note.setCourseId(101);
        note.setLessonId(1);
        note.setSectionId(11);
        note.setPageId(page);
        note.setNote("笔记" + page);
        note.setDate(new Date());
        NoteDao.getInstance(app).saveNoteModel(note);
        BookMarkModel bookmark = new BookMarkModel();
        bookmark.setCourseId(101);
        bookmark.setLessonId(1);
        bookmark.setSectionId(11);
        bookmark.setPageId(page);
        bookmark.setDate(new Date());
        BookmarkDao.getInstance(app).saveBookmark(bookmark);
    }

    /** The first lesson's study time on the course detail, in seconds. */
    private static int studyTime(Activity detail) {
        // Parses the H:M:S after the five-character prefix 学习时长 plus a space; for example 学习时长
        // 00:01:30 gives 0*3600 + 1*60 + 30 = 90, and -1 when no such text shows.
        for (String text : texts(detail)) {
            if (text.startsWith("学习时长 ")) {
                String[] time = text.substring(5).split(":");
                return Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]);
            }
        }
        return -1;
    }

    /** The list row that shows the text. */
    private static View row(ListView rows, String text) {
        // Only visible children are searched, and a missing row throws at once instead of
        // returning null.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppHost.texts(rows.getChildAt(i)).toString().contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The drawable behind a lesson activity row's flag. */
    private static int flag(View row) {
        // Robolectric's drawable shadow reports the resource id the background was created from,
        // so rows can be compared by icon.
        return shadowOf(row.findViewById(R.id.flag_textview).getBackground()).getCreatedFromResId();
    }

    private static List<String> texts(Activity activity) {
        // All texts in the activity's window, in view-tree order.
        return AppHost.texts(activity.getWindow().getDecorView());
    }
}
