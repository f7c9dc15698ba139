/*
 * Shows a single lesson image scaled to the screen width and reports taps to a registered
 * callback. onSectionItemLayout sizes the image view and swaps a remote http URL for a local copy
 * when the lesson's resource map has one. It then loads the image with Glide. Touches on the image
 * go first to a GestureDetector: a single tap fires the callback, and any other event is passed to
 * the listener recorded by the overridden setOnTouchListener. A click listener fires the same
 * callback for clicks that reach the image view's own click handling.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.LessonImageItem;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.StyleUtil;

/**
 * 一张图片
 * 
 * 
 */
public class CourseLearnPageImageItemView extends CourseLearnPageItemView
{

    public CourseLearnPageImageItemView(Context context)
    {
        super(context);
    }

    public CourseLearnPageImageItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public static interface CourseLearnPageImageItemViewCallback
    {
        public void onCourseLearnPageImageSelected(
                CourseLearnPageImageItemView view);
    }

    private int mIconImageViewItemWidth;
    private int mIconImageViewItemHeight;
    private int mIconImageViewItemOutlineWidth;

    private ImageView mIconImageView;
    private CourseLearnPageImageItemViewCallback mCourseLearnPageImageItemViewCallback;

    private GestureDetector mGestureDetector;
    private OnTouchListener mGestureListener;

    /**
     * Outer touch listener recorded by setOnTouchListener below. Touches on the image that are not
     * a single tap are forwarded to it, so it also sees touches made on the image.
     */
    private OnTouchListener mOnTouchListener;

    @Override
    public void onSectionItemLayout()
    {
        int width = MetrisUtil.screenWidthInPixels(mContext);

        // Sizing matches the flash item. With a 720 px screen where 10dp is 20 px, the width is
        // 680 and the height is (int)(680 * 0.65) = 442.
        mIconImageViewItemWidth = width - MetrisUtil.dip2Pixel(mContext, 10f) * 2;
        mIconImageViewItemHeight = (int) (mIconImageViewItemWidth * 0.65f);
        mIconImageViewItemOutlineWidth = 1;
        this.setOrientation(LinearLayout.VERTICAL);

        LessonImageItem imageItem = (LessonImageItem) getLessonSectionItem();
        mIconImageView = new ImageView(mContext);
        LinearLayout.LayoutParams iconImageViewlayoutParam = new LinearLayout.LayoutParams(
                mIconImageViewItemWidth, mIconImageViewItemHeight);
        iconImageViewlayoutParam.setMargins(StyleUtil.getLearnPageMargin(), 0,
                StyleUtil.getLearnPageMargin(), 0);
        mIconImageView.setLayoutParams(iconImageViewlayoutParam);

        // 远程图片若已有本地资源则使用本地资源
        String image = imageItem.getImage();
        if (image != null && image.startsWith("http://"))
        {
            if (mLesson.getLessonResourceMap() != null
                    && mLesson.getLessonResourceMap().containsKey(image))
            {
                if (mLesson.getLessonResourceMap().get(image) != null)
                {
                    image = mLesson.getLessonResourceMap().get(image);
                }
            }
        }

        // fitCenter keeps the picture's aspect ratio inside the fixed 0.65 box. The placeholder
        // shows until the load completes, and DiskCacheStrategy.ALL caches both the source and the
        // resized data.
        Glide.with(mContext)
                .load(image)
                .fitCenter()
                .placeholder(R.drawable.study_noimg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mIconImageView);

        addView(mIconImageView);

        mGestureDetector = new GestureDetector(new TapGestureDetector());
        mGestureListener = new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // onTouchEvent returns true for the up event of a single tap, because
                // TapGestureDetector returns true there. That event is consumed, so the image
                // view's own click handling does not see it and the callback fires once.
                if (mGestureDetector.onTouchEvent(event))
                {
                    if (mCourseLearnPageImageItemViewCallback != null)
                        mCourseLearnPageImageItemViewCallback
                                .onCourseLearnPageImageSelected(CourseLearnPageImageItemView.this);

                    return true;
                }
                else
                {
                    if (mOnTouchListener != null)
                        return mOnTouchListener.onTouch(v, event);
                    else
                        return false;
                }
            }
        };

        mIconImageView.setOnTouchListener(mGestureListener);
        // Covers clicks that reach the image view without a single-tap up passing through the
        // touch listener above, such as a programmatic performClick.
        mIconImageView.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (mCourseLearnPageImageItemViewCallback != null)
                    mCourseLearnPageImageItemViewCallback
                            .onCourseLearnPageImageSelected(CourseLearnPageImageItemView.this);
            }
        });

    }

    public void setCourseLearnPageImageItemViewCallback(
            CourseLearnPageImageItemViewCallback callback)
    {
        mCourseLearnPageImageItemViewCallback = callback;
    }

    /**
     * 单击
     * 
     * 
     */
    class TapGestureDetector extends GestureDetector.SimpleOnGestureListener
    {

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            return true;
        }
    }

    /**
     * Records the listener so the image's touch handler can forward non-tap events to it, and
     * still installs it on this layout. The call on mIconImageView in onSectionItemLayout goes to
     * ImageView's own method, not to this override.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l)
    {
        mOnTouchListener = l;
        super.setOnTouchListener(l);
    }
}
