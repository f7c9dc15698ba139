/*
 * Shows one page of a course transcript in a highlightable text view, and pops up a glossary panel
 * when a highlighted word matches a glossary entry. onCreate reads three position extras and a
 * course id from the launching intent, then walks lesson, section and page of the stored course to
 * fill the title bar and the two header views. The transcript body comes from a separate string
 * extra. The highlight callback searches the course glossaries and calls showGlossaryView, and a
 * tap on the panel calls hideGlossaryView. The panel's visibility is the state those two methods
 * share: show returns early when it is already visible, and hide returns early when it is not.
 */
package com.syrarel.umooc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.mivatro.services.course.dto.Glossary;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.StyleUtil;
import com.syrarel.umooc.view.HightlightTextView;
import com.syrarel.umooc.view.HightlightTextView.HightlightTextViewCallback;
import com.syrarel.umooc.widget.TitleView;
import com.syrarel.umooc.widget.TitleView.OnTitleClickListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * 课程学习界面：抄本界面
 * 
 */
public class CourseLearnTranscriptActivity extends BaseActivity
{
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courselearntranscriptactivity);
        titleView = (TitleView)findViewById(R.id.title_view);

        Intent intent = getIntent();
        // All three positions default to -1 when the extra is missing. The list lookups below rely
        // on every one being supplied, since -1 is not a valid index.
        int courseLessonPosition = intent.getIntExtra("GenericActivityCourseLessonPositionInt", -1);
        int courseLessonSectionPosition = intent.getIntExtra("GenericActivityCourseLessonSectionPositionInt", -1);
        int courseLessonSectionPagePosition = intent.getIntExtra("GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT", -1);

        // The course is resolved from the "courseid" extra, and the chain below dereferences it
        // without a null check.
        mStoreCourse = getCourse(getIntent().getStringExtra("courseid"));

        Lesson lesson = mStoreCourse.getCourse().getLessons().get(courseLessonPosition);
        LessonSection section = lesson.getSections().get(courseLessonSectionPosition);
        // Pages are LessonSection objects too. The page title goes to the title bar, while the
        // lesson and section titles fill the two header views.
        LessonSection sectionPage = section.getPages().get(courseLessonSectionPagePosition);
        titleView.setTitle(sectionPage.getTitle());
        titleView.setLeftButtonImage(R.drawable.title_back_selector);
        titleView.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onMiddleButtonClick(View view)
            {
            }

            @Override
            public void onRightButtonClick(View view)
            {
            }

            // Only the left button acts, closing the screen; the middle and right handlers do
            // nothing.
            @Override
            public void onLeftButtonClick(View view)
            {
                finish();
            }
        });

        // The transcript body is taken from its own extra, not from the page object.
        String content = intent.getStringExtra("CourseLearnTranscriptActivityContentString");

        // 初始化控件
        mHeadTextView = (TextView)findViewById(R.id.course_head_textview);
        mTitleTextView = (TextView)findViewById(R.id.course_title_textview);
        mHeadTextView.setText(lesson.getTitle());
        mTitleTextView.setText(section.getTitle());

        mTranscriptDetailTextView = (HightlightTextView)findViewById(R.id.course_learn_transcript_detail_textview);
        mTranscriptDetailTextView.setUnderlineColor(Color.rgb(243, 223, 153));
        // The added spacing is MetrisUtil.dip2Pixel of the text size, doubled. Because the
        // multiplier is 0.0f, the font's own line height adds nothing, so the line pitch is just
        // that added amount.
        mTranscriptDetailTextView.setLineSpacing(MetrisUtil.dip2Pixel(this, StyleUtil.getLearnPageTextSize()) * 2, 0.0f);
        mTranscriptDetailTextView.setTextColor(StyleUtil.getLearnPageTextColor());
        mTranscriptDetailTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StyleUtil.getLearnPageTextSize());
        mTranscriptDetailTextView.setText(content);
        mTranscriptDetailTextView.setHightlightTextViewCallback(new HightlightTextViewCallback() {
            public void onGlossaryHighlighted(HightlightTextView textView, String text)
            {
                // The glossaries are read from the course on each highlight, not cached. A null
                // list means nothing is shown.
                ArrayList<Glossary> glossaries = mStoreCourse.getCourse().getGlossaries();
                if (glossaries == null)
                    return;

                Iterator<Glossary> iterator = glossaries.iterator();
                // This is a linear scan where the first exact, case-sensitive name match wins.
                // Later duplicates are never reached, entries with a null name are skipped, and no
                // match leaves the panel unchanged.
                while (iterator.hasNext())
                {
                    Glossary glossary = iterator.next();
                    if (glossary.getName() != null && glossary.getName().equals(text))
                    {
                        showGlossaryView(true, glossary.getContent());
                        break;
                    }
                }
            };
        });

        mGlossaryViewLayout = (RelativeLayout)findViewById(R.id.course_learn_glossary_view_layout);
        mGlossaryTextView = (TextView)findViewById(R.id.course_learn_glossary_title_textview);
        // The listener returns true for every event, so touches on the panel are consumed and
        // never reach views beneath it.
        mGlossaryViewLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only ACTION_DOWN hides the panel, so one tap triggers one hide rather than one
                // per move or up event.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    hideGlossaryView(true);
                }
                return true;
            }
        });
    }

    /**
     * The text is set before the visibility check. Highlighting another word while the panel is
     * open therefore swaps the definition without replaying the slide-up.
     */
    private void showGlossaryView(boolean animated, String content)
    {
        mGlossaryTextView.setText(content);
        if (mGlossaryViewLayout.getVisibility() == View.VISIBLE)
            return;

        if (animated)
        {
            // The layout is made visible before the animation starts so that the slide-up is
            // actually drawn.
            mGlossaryViewLayout.setVisibility(View.VISIBLE);
            Animation slideUpAnimation = AnimationUtils.loadAnimation(CourseLearnTranscriptActivity.this, R.anim.slide_up_in);
            mGlossaryViewLayout.startAnimation(slideUpAnimation);
        }
        else
        {
            mGlossaryViewLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideGlossaryView(boolean animated)
    {
        if (mGlossaryViewLayout.getVisibility() != View.VISIBLE)
            return;

        if (animated)
        {
            Animation slideDownAnimation = AnimationUtils.loadAnimation(CourseLearnTranscriptActivity.this, R.anim.slide_down_out);
            slideDownAnimation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                // GONE is applied only when the slide-down ends, so the panel stays drawn while it
                // moves out. Until then it still counts as visible to both show and hide.
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    mGlossaryViewLayout.setVisibility(View.GONE);
                }
            });
            mGlossaryViewLayout.startAnimation(slideDownAnimation);
        }
        else
        {
            mGlossaryViewLayout.setVisibility(View.GONE);
        }
    }

    private boolean isGlossaryViewShown()
    {
        return (mGlossaryViewLayout.getVisibility() == View.VISIBLE) || (mGlossaryViewLayout.getAnimation() != null);
    }

    private TitleView titleView;
    /**
     * Set once in onCreate and read again by the highlight callback to reach the glossaries.
     */
    private StoreCourse mStoreCourse;

    private TextView mHeadTextView, mTitleTextView;
    private HightlightTextView mTranscriptDetailTextView;
    /**
     * Glossary panel whose visibility is the state that showGlossaryView and hideGlossaryView
     * test.
     */
    private RelativeLayout mGlossaryViewLayout;
    private TextView mGlossaryTextView;
}
