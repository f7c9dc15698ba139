/*
 * Lists the lessons of one stored course and opens the directory of a tapped lesson. mLessons is
 * kept as a field so a click checks the lesson at the same index the adapter was filled from;
 * lessons with status 0 are marked and blocked.
 */
package com.syrarel.umooc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.widget.TitleView;

import java.util.List;

/**
 * 开始学习: the lessons of a stored course (extra "GenericActivityCoursePositionInt"). A lesson
 * that the teacher has not closed opens its directory.
 */
public class CourseLearnMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private int mCoursePosition;
    private List<Lesson> mLessons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The position extra is required; it is passed on unchanged, so both screens look the
        // course up in the same list.
        mCoursePosition = getIntent().getIntExtra("GenericActivityCoursePositionInt", -1);
        StoreCourse storeCourse = ManagerFactory.managerFactory().courseManager().getMyStoreCourse(mCoursePosition);
        mLessons = storeCourse.getCourse().getLessons();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleView titleView = new TitleView(this);
        titleView.setTitle(storeCourse.getTitle());
        titleView.showBackButton();
        root.addView(titleView);
        ListView listView = new ListView(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (Lesson lesson : mLessons) {
            // Status 0 adds the suffix meaning not yet open; any other status shows the plain
            // title.
            adapter.add(lesson.getLessonStatus() == 0 ? lesson.getTitle() + "（未开放）" : lesson.getTitle());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same test as the label: a status-0 lesson shows a toast saying the teacher has not
        // opened it and starts nothing.
        if (mLessons.get(position).getLessonStatus() == 0) {
            Toast.makeText(this, "老师尚未开放这一课", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, CourseDirectoryActivity.class);
        intent.putExtra("GenericActivityCoursePositionInt", mCoursePosition);
        // The tapped position is the lesson index, so the third row gives 2, which the directory
        // screen passes to get.
        intent.putExtra("GenericActivityCourseLessonPositionInt", position);
        startActivity(intent);
    }
}
