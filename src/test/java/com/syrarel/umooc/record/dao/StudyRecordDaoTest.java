/*
 * Exercises StudyRecordDao, the store of page study records for the signed-in user. setUp signs in
 * a fixed account and rebuilds the singleton for it. The first test saves pages locally and reads
 * the progress summaries built from them. The second feeds server record lists through
 * saveOrUpdateStudyRecords and checks which stored fields survive.
 */
package com.syrarel.umooc.record.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.LearnProgress;
import com.syrarel.umooc.record.table.StudyRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The signed-in user's study records: what a learned page stores, what the screens read, and how
 * records from the server merge.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyRecordDaoTest {

    /**
     * Obtained anew in setUp after destroy, so no test reuses another's instance.
     */
    private StudyRecordDao dao;

    @Before
    public void setUp() {
        Account account = new Account();
        account.setUserID(9001);
        account.setLoginName("records01");
        // Set before the DAO is built below, so that DAO belongs to this account.
        Session.session().setAccount(account);
        // Dropping the singleton makes getInstance build a new DAO for the account just set,
        // rather than return one from an earlier test.
        StudyRecordDao.destroy();
        dao = StudyRecordDao.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void learnedPagesGiveTheirSectionAndCourseProgress() throws Exception {
        // Opening a page with no record yet stores an empty one.
        StudyRecord first = dao.getStudyRecord(101, 1, 11, 111);
        assertEquals(1, dao.getStudyRecordsByCourseID(101).size());
        first.setStudyTime(30);
        first.setScore(80);
        first.setComplete(1);
        first.setSectionStudyTime(30);
        dao.saveOrUpdateStudyRecord(first, false);

        StudyRecord second = dao.getStudyRecord(101, 1, 11, 112);
        second.setStudyTime(45);
        second.setSectionStudyTime(75);
        second.setSectionScore(90);
        second.setSectionComplete(1);
        dao.saveOrUpdateStudyRecord(second, false);
        // Saving the same record twice must not add a row, so the count stays at two: pages 111
        // and 112.
        dao.saveOrUpdateStudyRecord(second, false);
        assertEquals(2, dao.getStudyRecordsByCourseID(101).size());
        // Opening another page of the section keeps what the section reached.
        dao.getStudyRecord(101, 1, 11, 113);

        // The section's values reach every page row of the section; the page keeps its own.
        StudyRecord again = dao.getStudyRecordsByCourseID(101).get(0);
        // Row 0 is page 111, the first stored. It keeps its own time 30 and score 80, and takes
        // section time 75, section score 90 and section completion 1 from page 112's save.
        assertEquals(111, again.getPageID());
        assertEquals(30, again.getStudyTime());
        assertEquals(80, again.getScore());
        assertEquals(90, again.getSectionScore());
        assertEquals(75, again.getSectionStudyTime());
        assertEquals(1, again.getSectionComplete());

        // Keyed by section ID. The section shows score 90 and time 75 from the latest save, and
        // one complete page: 111, whose complete flag is 1.
        LearnProgress section = dao.getLessonSectionsProgress(101, 1).get(11);
        assertEquals(90, section.getScore());
        assertEquals(75, section.getStudyTime());
        assertEquals(1, section.getCompletePageSize());
        // Both course summaries are keyed by course ID and report the section's study time of 75.
        LearnProgress byPages = dao.getCoursesProgress().get(101);
        assertEquals(1, byPages.getCompletePageSize());
        assertEquals(75, byPages.getStudyTime());
        LearnProgress bySections = dao.getUCoursesProgress().get(101);
        assertEquals(1, bySections.getCompletePageSize());
        assertEquals(90, bySections.getScore());
        assertEquals(75, bySections.getStudyTime());
        // Lesson 2 has no records, so no progress entry exists for it.
        assertNull(dao.getLessonProgress(101, 2));
    }

    @Test
    public void serverRecordsMergeOnlyWhenTheyAddTimeAndNeverLowerWhatWasReached() {
        StudyRecord stored = page(102, 300, 500, 80, 1, "stored");
        dao.saveOrUpdateStudyRecords(Arrays.asList(stored));

        // Study time 200 is below the stored 300, so this record is not merged, and "stored" stays
        // as the answers.
        dao.saveOrUpdateStudyRecords(Arrays.asList(page(102, 200, 400, 100, 1, "older")));
        assertEquals("stored", dao.getStudyRecordsByCourseID(102).get(0).getAnswerRecord());

        // Study time 400 is above 300, so this record merges. Time, section time (450, though
        // below 500) and answers are taken from it, while score 80 and completion 1 are kept over
        // its 60 and 0; the null entry is passed over without error.
        dao.saveOrUpdateStudyRecords(Arrays.asList(page(102, 400, 450, 60, 0, "newer"), null));
        StudyRecord merged = dao.getStudyRecordsByCourseID(102).get(0);
        assertEquals(400, merged.getStudyTime());
        assertEquals(450, merged.getSectionStudyTime());
        assertEquals(80, merged.getScore());
        assertEquals(1, merged.getComplete());
        assertEquals("newer", merged.getAnswerRecord());
        // Course, lesson, section and page all match, so the merge updates the one row.
        assertEquals(1, dao.getStudyRecordsByCourseID(102).size());
    }

    /**
     * Builds a record for lesson 1, section 11, page 111 of the given course; only time, section
     * time, score, completion and answers vary.
     */
    private static StudyRecord page(int courseID, long studyTime, long sectionStudyTime, int score, int complete,
            String answers) {
        StudyRecord record = new StudyRecord();
        record.setCourseID(courseID);
        record.setLessonID(1);
        record.setSectionID(11);
        record.setPageID(111);
        record.setStudyTime(studyTime);
        record.setSectionStudyTime(sectionStudyTime);
        record.setScore(score);
        record.setComplete(complete);
        record.setAnswerRecord(answers);
        return record;
    }
}
