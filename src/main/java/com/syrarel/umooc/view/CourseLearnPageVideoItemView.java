/*
 * Lays out a video item as a 180 dp tall black frame, with a centre-cropped cover image and a play
 * icon centred over it, then loads the cover with Glide.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.LessonVideoItem;
import com.syrarel.umooc.util.DipPxUtils;

import java.io.File;

/**
 * A video of the page: its cover with a play mark. The page plays it when the item is tapped.
 */
public class CourseLearnPageVideoItemView extends CourseLearnPageItemView {

    public CourseLearnPageVideoItemView(Context context) {
        super(context);
    }

    @Override
    protected void onSectionItemLayout() {
        removeAllViews();
        FrameLayout frame = new FrameLayout(mContext);
        ImageView cover = new ImageView(mContext);
        // CENTER_CROP fills the full width and the fixed height, cutting off what overflows
        // instead of letterboxing.
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setBackgroundResource(R.color.black);
        frame.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DipPxUtils.dip2px(mContext, 180)));
        ImageView play = new ImageView(mContext);
        play.setImageResource(R.drawable.course_learn_video_play);
        frame.addView(play, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(frame);
        String image = getResourceUrl(((LessonVideoItem) mLessonSectionItem).getCover());
        // A null or empty path leaves only the black background. A path starting with "http" is
        // loaded as a url, and anything else is loaded as a local file.
        if (image != null && image.length() > 0) {
            if (image.startsWith("http")) {
                Glide.with(mContext).load(image).into(cover);
            } else {
                Glide.with(mContext).load(new File(image)).into(cover);
            }
        }
    }
}
