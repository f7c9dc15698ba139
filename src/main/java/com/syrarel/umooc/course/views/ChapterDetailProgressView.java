/*
 * Inflates its layout through data binding and sets the percent and minute labels once.
 * setProgress then fills the three numbers from one LearnProgress.
 */
package com.syrarel.umooc.course.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mivatro.services.course.dto.LearnProgress;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ChapterDetailProgressViewBinding;
import com.syrarel.umooc.util.ViewUtil;

/**
 * A chapter's study progress, study time in minutes and score.
 */
public class ChapterDetailProgressView extends LinearLayout {

    private ChapterDetailProgressViewBinding mBinding;

    public ChapterDetailProgressView(Context context) {
        this(context, null);
    }

    public ChapterDetailProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the inflated layout becomes this view's child.
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(context), R.layout.chapter_detail_progress_view, this, true);
        mBinding.percentMark.setText("%");
        mBinding.minuteMark.setText("分钟");
    }

    public void setProgress(LearnProgress progress) {
        mBinding.courseProgress.setText(String.valueOf(progress.getProgress()));
        // getStudyTime is divided by 60 with integer division, so 150 shows as 2.
        mBinding.courseTime.setText(String.valueOf(progress.getStudyTime() / 60));
        mBinding.courseScore.setText(String.valueOf(progress.getScore()));
    }
}
