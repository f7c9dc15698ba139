/*
 * Checks the video items of a course page: whether it has any at all, and whether the study record
 * shows each one watched to its full length, using StudyRecordUtil's per-video times.
 */
package com.syrarel.umooc.util;

import com.syrarel.umooc.courseparse.LessonLEIVideoItem;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.LessonSectionItem;
import com.syrarel.umooc.record.table.StudyRecord;

public class CoursePageUtil {

    public static boolean containVideoItem(LessonSection page) {
        for (LessonSectionItem item : page.getItems()) {
            if (item instanceof LessonLEIVideoItem) {
                return true;
            }
        }
        return false;
    }

    /** True when every video of the page has been watched for at least its whole length. */
    public static boolean videoPageStatus(LessonSection page, StudyRecord record) {
        // A page with no video items counts as complete. A video with no recorded length (total <=
        // 0) fails, and so does one watched 30 of 60.
        for (LessonSectionItem item : page.getItems()) {
            if (item instanceof LessonLEIVideoItem) {
                int id = ((LessonLEIVideoItem) item).getId();
                float total = StudyRecordUtil.getStudyTotalTime(record, id);
                if (total <= 0 || StudyRecordUtil.getStudyRecordTime(record, id) < total) {
                    return false;
                }
            }
        }
        return true;
    }
}
