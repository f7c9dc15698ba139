/*
 * Presents a popup menu for one stored course, found from the "courseid" extra. Its view click
 * handlers open the detail, score, glossary or bookmark screen, and each finishes this menu after
 * starting its target. Releasing a touch or pressing the menu key also closes it. For type 4
 * courses the glossary entry and its divider line are hidden.
 */
package com.syrarel.umooc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.syrarel.umooc.R;
import com.syrarel.umooc.course.activity.CourseDetailActivity;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.util.UmengRecordUtil;

public class MyStoreCourseMenuItemActivity extends BaseActivity {
    /**
     * Returns a bare intent, so callers must add the "courseid" extra and may add "img_url",
     * because onCreate reads both.
     */
    public static Intent intent(Context context) {
        return new Intent(context, MyStoreCourseMenuItemActivity.class);
    }

    private StoreCourse mStoreCourse;
    private String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystorecoursedetail_menu_item_layout);
        String courseId = getIntent().getStringExtra("courseid");
        imgUrl = getIntent().getStringExtra("img_url");
        // mStoreCourse is used without a null check here and in detail and mark, so the code
        // relies on getCourse returning a course for the id.
        mStoreCourse = getCourse(courseId);
        if (mStoreCourse.getCourseType() == 4) {
            findViewById(R.id.menu_glosarry).setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch closes the menu, and the event is still passed to the
        // superclass.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    public void detail(View v) {
        // Records a "COURSE_DETAIL" event before leaving for the course detail screen.
        UmengRecordUtil.getInstance().startRecord("COURSE_DETAIL");
        Intent i = new Intent(
                this.getBaseContext(), CourseDetailActivity.class);

        i.putExtra("courseid", mStoreCourse.getId());
        startActivity(i);
        finish();
    }

    public void score(View v) {
        Intent i = new Intent(this, ScoreActivity.class);
        // Passes on the image URL received by this menu, which is null if that extra was absent.
        i.putExtra("img_url", imgUrl);
        startActivity(i);
        finish();
    }

    public void glosarry(View v) {
        Intent i = new Intent(this, GlosarryActivity.class);
        startActivity(i);
        finish();
    }

    public void mark(View v) {
        Intent i = new Intent(this, MarkActivity.class);
        i.putExtra("courseid", mStoreCourse.getId());
        startActivity(i);
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key closes the menu. Every key, the menu key included, still reaches the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

}
