/*
 * Handles a broadcast that carries a scanned code string in its "msg" extra and acts only on the
 * course-learn action; the other two actions are accepted but do nothing. The receiver searches
 * the user's stored courses for one whose code map contains the scanned string, and splits the
 * mapped value into lesson, section and page positions. It then opens CourseLearnActivity at that
 * spot and records the scan, or shows a toast when no page is found.
 */
package com.syrarel.zxing.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.syrarel.umooc.activity.CourseLearnActivity;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.UmengRecordUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ZxingResultReceiver extends BroadcastReceiver {
	public static final String ACTION_COURSELEARN = "com.syrarel.courselearn";
	public static final String ACTION_JOINCLASS = "com.syrarel.joinclass";
	public static final String ACTION_ACTIVIE = "com.syrarel.active";

	@Override
	public void onReceive(Context context, Intent intent) {
		String content = intent.getExtras().getString("msg");

		if (ACTION_ACTIVIE.equals(intent.getAction())) {

		} else if (ACTION_JOINCLASS.equals(intent.getAction())) {

		} else if (ACTION_COURSELEARN.equals(intent.getAction())) {
			// The -1 values act as "not found" markers, checked together with the null course
			// before launching.
			StoreCourse matchedCourse = null;
			int lessonPosition = -1;
			int sectionPosition = -1;
			int pagePosition = -1;

			ArrayList<StoreCourse> courses = ManagerFactory.managerFactory()
					.courseManager().getMyStoreCourses();
			if (courses != null) {
				for (StoreCourse course : courses) {
					// only courses with status 3 are searched for the scanned code
					if (course.getStatus() != 3) {
						continue;
					}

					HashMap<String, String> zxingMap = ManagerFactory
							.managerFactory().courseManager()
							.getZxingMap(course.getId());
					// The loop breaks on the first course whose map holds the code, so earlier
					// courses in the list win over later ones.
					if (zxingMap.containsKey(content)) {
						String posistion = zxingMap.get(content);
						matchedCourse = course;
						// value format: "<prefix>-<lesson>-<section>-<page>"
						String[] posistions = posistion.split("-");
						// Element 0 is skipped; for a value "x-2-0-5" this gives lesson 2, section
						// 0 and page 5.
						lessonPosition = Integer.valueOf(posistions[1]);
						sectionPosition = Integer.valueOf(posistions[2]);
						pagePosition = Integer.valueOf(posistions[3]);

						break;
					}
				}

				// If the course list itself is null, neither branch runs, so no activity starts
				// and no toast is shown.
				if (matchedCourse != null && pagePosition != -1) {
					Intent activityIntent = new Intent(context,
							CourseLearnActivity.class);
					activityIntent.putExtra("courseid", matchedCourse.getId());
					activityIntent.putExtra(
							"GenericActivityCourseLessonPositionInt",
							lessonPosition);
					activityIntent.putExtra(
							"GenericActivityCourseLessonSectionPositionInt",
							sectionPosition);
					activityIntent
							.putExtra(
									"GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT",
									pagePosition);
					// A receiver's context is not an Activity, so starting an activity from it
					// requires the new-task flag.
					activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					// The three positions are converted to strings by concatenating them with an
					// empty string.
					UmengRecordUtil
					.getInstance()
					.scanCodeSuccess(
							"" + lessonPosition,
							""
									+ sectionPosition, "" + pagePosition);

					context.startActivity(activityIntent);
				} else {
					Toast.makeText(context, "无法定位到课程页面，请联系客服！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
