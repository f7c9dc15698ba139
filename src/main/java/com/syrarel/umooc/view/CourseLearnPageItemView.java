package com.syrarel.umooc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.LessonSectionItem;
import com.syrarel.umooc.courseparse.StoreCourse;

/**
 * One item of a course page in the native reader. The page gives it the course, lesson, section
 * and item; setting the item builds the view through onSectionItemLayout.
 */
public abstract class CourseLearnPageItemView extends LinearLayout {

    public interface CourseLearnPageItemViewCallback {
        void onClickGlossary(CourseLearnPageItemView view, String glossaryId);
    }

    protected Context mContext;
    protected StoreCourse mStoreCourse;
    protected Lesson mLesson;
    protected LessonSection mLessonSection;
    protected LessonSectionItem mLessonSectionItem;
    protected CourseLearnPageItemViewCallback mCourseLearnPageItemViewCallback;

    public CourseLearnPageItemView(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
    }

    public CourseLearnPageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
    }

    protected abstract void onSectionItemLayout();

    public void setmStoreCourse(StoreCourse storeCourse) {
        mStoreCourse = storeCourse;
    }

    public StoreCourse getmStoreCourse() {
        return mStoreCourse;
    }

    public void setmLessonSection(LessonSection lessonSection) {
        mLessonSection = lessonSection;
    }

    public LessonSection getmLessonSection() {
        return mLessonSection;
    }

    public void setLesson(Lesson lesson) {
        mLesson = lesson;
    }

    public void setLessonSectionItem(LessonSectionItem lessonSectionItem) {
        mLessonSectionItem = lessonSectionItem;
        onSectionItemLayout();
    }

    public LessonSectionItem getLessonSectionItem() {
        return mLessonSectionItem;
    }

    public void setCourseLearnPageItemViewCallback(CourseLearnPageItemViewCallback callback) {
        mCourseLearnPageItemViewCallback = callback;
    }

    /**
     * The downloaded file of a course resource, when the lesson has one; else the path itself.
     */
    public String getResourceUrl(String path) {
        if (mLesson != null && mLesson.getLessonResourceMap() != null) {
            String local = mLesson.getLessonResourceMap().get(path);
            if (local != null && !local.equals("")) {
                return local;
            }
        }
        return path;
    }

    /**
     * The page is going away; items that play or record stop here.
     */
    public void handleDestroy() {
    }
}
