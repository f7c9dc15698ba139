/*
 * Fills one chapter or lesson row through a data binding inflated into this view. The two entry
 * points, setChapter for a ChapterDTO with its UnitPlan and setLesson for a Lesson with a progress
 * map, each store mPosition and set the title and plan label. Both then pass the progress to
 * showProgress and the download percent to showDownload. The download button's listener reads
 * mPosition only when clicked, so it posts whatever position the last set call stored, or 0 before
 * any call. lock and unLock change only the alpha and the plan label.
 */
package com.syrarel.umooc.course.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.dto.LearnProgress;
import com.mivatro.services.course.utils.CourseDtoUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.databinding.ActivityMyCourseDetailItemBinding;
import com.syrarel.umooc.model.plan.UnitPlan;
import com.syrarel.umooc.util.TimeUtil;
import com.syrarel.umooc.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * One chapter (lesson) row of a course: its plan state, title, study progress, study time and
 * score, and how much of its resources is downloaded. Tapping the download part posts
 * LESSON_LIST_ITEM_VIEW_PROGRESS_CHANGED with the row's position.
 */
public class LessonListItemView extends RelativeLayout {

    /**
     * Tag value carried by every LessonListItemEvent this view posts.
     */
    public static final String LESSON_LIST_ITEM_VIEW_PROGRESS_CHANGED = "LESSON_LIST_ITEM_VIEW_PROGRESS_CHANGED";

    public static class LessonListItemEvent {
        private String tag;
        private int position;

        public LessonListItemEvent(String tag, int position) {
            this.tag = tag;
            this.position = position;
        }

        public String getTag() {
            return tag;
        }

        public int getPosition() {
            return position;
        }
    }

    private ActivityMyCourseDetailItemBinding mBinding;
    /**
     * Holds the chapter-list position from setChapter or the lesson index from setLesson; it stays
     * 0 until one of them runs.
     */
    private int mPosition;

    public LessonListItemView(Context context) {
        this(context, null);
    }

    public LessonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this RelativeLayout makes the layout's views its children; mBinding must
        // exist before the listener below can use it.
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(context), R.layout.activity_my_course_detail_item, this, true);
        mBinding.downloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPosition is read at click time, so a reused row posts the position from its
                // latest set call, not the one it had when built.
                EventBus.getDefault().post(new LessonListItemEvent(LESSON_LIST_ITEM_VIEW_PROGRESS_CHANGED, mPosition));
            }
        });
    }

    /**
     * A chapter of the whole-page course; position is its index in the chapter list.
     */
    public void setChapter(ChapterDTO chapter, int position, UnitPlan plan, LearnProgress progress) {
        mPosition = position;
        mBinding.lessonTitle.setText(chapter.getTitle());
        // The locked check comes first, so a plan that is both locked and planned shows 未解锁; a
        // null plan hides the label.
        if (plan != null && plan.isLocked()) {
            mBinding.planText.setVisibility(VISIBLE);
            mBinding.planText.setText("未解锁");
        } else if (plan != null && plan.isPlanned()) {
            mBinding.planText.setVisibility(VISIBLE);
            mBinding.planText.setText("计划学习");
        } else {
            mBinding.planText.setVisibility(GONE);
        }
        showProgress(progress);
        showDownload(CourseDtoUtils.getDownloadProgress(chapter));
    }

    /**
     * A lesson of the older course package; its progress is looked up by lesson id.
     */
    public void setLesson(Lesson lesson, HashMap<Integer, LearnProgress> lessonProgress, StoreCourse storeCourse) {
        mPosition = lesson.getIndex();
        mBinding.lessonTitle.setText(lesson.getTitle());
        mBinding.planText.setVisibility(GONE);
        // A null map or an id with no entry gives null, which showProgress renders as 0%, zero
        // study time and score 0.
        showProgress(lessonProgress == null ? null : lessonProgress.get(Integer.valueOf(lesson.getId())));
        showDownload(lesson.getProgress());
    }

    private void showProgress(LearnProgress progress) {
        // Null progress counts as 0 for the percent, time and score; 100 or more switches the icon
        // to complete.
        int percent = progress == null ? 0 : progress.getProgress();
        mBinding.progressbarViewProgress.setProgress(percent);
        mBinding.progressImageview.setImageResource(percent >= 100 ? R.drawable.res_complete : R.drawable.res_waiting);
        // %% prints a literal percent sign, so 40 gives "完成 40%".
        mBinding.progress.setText(String.format("完成 %d%%", percent));
        mBinding.sumStytime.setText("学习时长 " + TimeUtil.secondToString(progress == null ? 0 : progress.getStudyTime()));
        mBinding.scoreTextview.setText("得分 " + (progress == null ? 0 : progress.getScore()));
    }

    private void showDownload(int percent) {
        mBinding.downloadImg.setImageResource(percent >= 100 ? R.drawable.res_complete : R.drawable.res_loading);
        // 100 or more shows 已下载, 1 to 99 shows the percent (37 gives "已下载 37%"), and 0 or less
        // shows 离线资源.
        mBinding.downloadTv.setText(percent >= 100 ? "已下载" : percent > 0 ? String.format("已下载 %d%%", percent) : "离线资源");
    }

    public void lock() {
        // unLock restores only the alpha; the plan label stays as set here until the next
        // setChapter or setLesson.
        setAlpha(0.5f);
        mBinding.planText.setVisibility(VISIBLE);
        mBinding.planText.setText("未解锁");
    }

    public void unLock() {
        setAlpha(1f);
    }
}
