/*
 * Shows one lesson's sections as a simple list and opens the course reader at the tapped section.
 * The course is found by its position in the course manager's stored list and the lesson by its
 * index in that course, and the list rows follow getSections() order, so the adapter position is
 * the section index.
 */
package com.syrarel.umooc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.widget.TitleView;

/**
 * 课程目录: the sections of one lesson of a stored course (extras "GenericActivityCoursePositionInt"
 * and "GenericActivityCourseLessonPositionInt"). A section opens in the course reader.
 */
public class CourseDirectoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private StoreCourse mStoreCourse;
    private Lesson mLesson;
    private int mLessonPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are required: the -1 default is not a valid lesson index, and List.get(-1)
        // throws IndexOutOfBoundsException.
        int coursePosition = getIntent().getIntExtra("GenericActivityCoursePositionInt", -1);
        mLessonPosition = getIntent().getIntExtra("GenericActivityCourseLessonPositionInt", -1);
        mStoreCourse = ManagerFactory.managerFactory().courseManager().getMyStoreCourse(coursePosition);
        mLesson = mStoreCourse.getCourse().getLessons().get(mLessonPosition);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleView titleView = new TitleView(this);
        titleView.setTitle(mLesson.getTitle());
        titleView.showBackButton();
        root.addView(titleView);
        ListView listView = new ListView(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (LessonSection section : mLesson.getSections()) {
            adapter.add(section.getTitle());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Height 0 with weight 1 lets the list take all the height left under the title.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CourseLearnActivity.class);
        // The reader gets the course by id, not by the list position this screen used, plus the
        // lesson and section indexes.
        intent.putExtra(IntentKeyCourseID, mStoreCourse.getId());
        intent.putExtra("GenericActivityCourseLessonPositionInt", mLessonPosition);
        intent.putExtra("GenericActivityCourseLessonSectionPositionInt", position);
        // Page 0 opens the section at its first page; for example, tapping the second title sends
        // section position 1 and page 0.
        intent.putExtra("GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT", 0);
        startActivity(intent);
    }
}
