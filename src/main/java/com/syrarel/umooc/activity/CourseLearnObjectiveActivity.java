/*
 * Shows a course's learning objective in two text views styled with the shared learn-page line
 * spacing, color and size. The course is looked up by the courseid intent extra, and its objective
 * text is split at the first bullet character into a title part and a bulleted detail part.
 */
package com.syrarel.umooc.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.util.StyleUtil;
import com.syrarel.umooc.view.GenericHeaderView;

public class CourseLearnObjectiveActivity extends BaseActivity {
    private TextView mObjectiveTitleTextView, mObjectiveDetailTextView;
    private StoreCourse mStoreCourse;
    private GenericHeaderView mGenericHeaderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.courselearnobjectiveactivity);

        getIntent();
        String id = getIntent().getStringExtra("courseid");
        mStoreCourse = this.getCourse(id);
        mGenericHeaderView = (GenericHeaderView) this.findViewById(R.id.generic_header_view);
        mGenericHeaderView.setTitle(this.getResources().getString(R.string.course_learn_objective_activity_title));
        mObjectiveTitleTextView = (TextView) this.findViewById(R.id.course_learn_objective_title_textview);
        mObjectiveDetailTextView = (TextView) this.findViewById(R.id.course_learn_objective_detail_textview);

        mObjectiveTitleTextView.setLineSpacing(StyleUtil.getLearnPageLineSpacing(), 1.0f);
        mObjectiveTitleTextView.setTextColor(StyleUtil.getLearnPageTextColor());
        mObjectiveTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StyleUtil.getLearnPageTextSize());

        mObjectiveDetailTextView.setLineSpacing(StyleUtil.getLearnPageLineSpacing(), 1.0f);
        mObjectiveDetailTextView.setTextColor(StyleUtil.getLearnPageTextColor());
        mObjectiveDetailTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StyleUtil.getLearnPageTextSize());

        String content = mStoreCourse.getCourse().getObjective();
        // A missing objective is treated as empty text, which gives an empty title and detail.
        if (content == null) content = "";
        String detail = "";
        // Everything before the first bullet becomes the title; the bullet and everything after it
        // become the detail.
        int split_index = content.indexOf("•");
        if (split_index >= 0) {
            detail = content.substring(split_index);
            content = content.substring(0, split_index);
        }
        // Each bullet starts a new line followed by a space, and trim drops the leading line
        // break; for example, Aims•Read•Write gives the title Aims and the detail lines "• Read"
        // and "• Write".
        detail = detail.replace("•", "\n• ").trim();
        mObjectiveTitleTextView.setText(content);
        mObjectiveDetailTextView.setText(detail);
    }
}
