/*
 * Shows one lesson image as a fixed-ratio picture in a vertical layout and reports taps on it to a
 * registered callback. onSectionItemLayout builds everything: it sizes the image from the screen
 * width, swaps the image address for a lesson resource entry when there is one, loads it with
 * Glide, and installs the touch and click handlers. Touch events that the tap detector does not
 * claim are passed on to whatever listener was last given to setOnTouchListener.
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
import com.syrarel.umooc.courseparse.LessonLEIPlainImageItem;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.StyleUtil;

public class CourseLearnPageLEIPlainImageItemView extends CourseLearnPageItemView {

	public CourseLearnPageLEIPlainImageItemView(Context context) {
		super(context);
	}

	public CourseLearnPageLEIPlainImageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onSectionItemLayout() {

		int screenWidth = MetrisUtil.screenWidthInPixels(mContext);
		// The width is the screen width less 10dp on each side. On a 1080px screen where 10dp
		// converts to 30px, that gives 1080 - 60 = 1020px, and the 0.65 ratio below makes the
		// height 663px.
		mIconImageViewItemWidth = screenWidth - (MetrisUtil.dip2Pixel(mContext, 10.0f) * 2);
		mIconImageViewItemHeight = (int) (mIconImageViewItemWidth * 0.65f);
		mIconImageViewItemOutlineWidth = 1;

		this.setOrientation(LinearLayout.VERTICAL);

		LessonLEIPlainImageItem lessonLEIPlainImageItem = (LessonLEIPlainImageItem) this.getLessonSectionItem();

		mIconImageView = new ImageView(mContext);
		LinearLayout.LayoutParams iconImageViewlayoutParam = new LinearLayout.LayoutParams(mIconImageViewItemWidth, mIconImageViewItemHeight);
		iconImageViewlayoutParam.setMargins(StyleUtil.getLearnPageMargin(), 0, StyleUtil.getLearnPageMargin(), 0);
		mIconImageView.setLayoutParams(iconImageViewlayoutParam);
		String image = lessonLEIPlainImageItem.getImage();
		if (image != null && image.startsWith("http://") && mLesson.getLessonResourceMap() != null && mLesson.getLessonResourceMap().containsKey(image)) {
			if (mLesson.getLessonResourceMap().get(image) != null) {
				image = mLesson.getLessonResourceMap().get(image);
			}
		}

		// The placeholder shows until the load finishes, and fitCenter keeps the whole picture
		// inside the fixed box.
		Glide.with(mContext).load(image).fitCenter().placeholder(R.drawable.study_noimg).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIconImageView);
		this.addView(mIconImageView);

		mGestureDetector = new GestureDetector(new TapGestureDetector());
		mGestureListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean processed = false;
				// The detector reports true only for a single tap-up, so a tap selects the image
				// while every other event falls through to the outer listener, if one is set.
				if (mGestureDetector.onTouchEvent(event)) {
					processed = true;
					if (mCourseLearnPageImageItemViewCallback != null) {
						mCourseLearnPageImageItemViewCallback.onCourseLearnPageImageSelected(CourseLearnPageLEIPlainImageItemView.this);
					}
				} else if (mOnTouchListener != null) {
					processed = mOnTouchListener.onTouch(view, event);
				}
				return processed;
			}

		};

		mIconImageView.setOnTouchListener(mGestureListener);
		mIconImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mCourseLearnPageImageItemViewCallback != null) {
					mCourseLearnPageImageItemViewCallback.onCourseLearnPageImageSelected(CourseLearnPageLEIPlainImageItemView.this);
				}
			}

		});

	}

	public void setCourseLearnPageLEIPlainImageItemViewCallback(CourseLearnPageLEIPlainImageItemViewCallback callback) {
		mCourseLearnPageImageItemViewCallback = callback;
	}

	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		// The listener is kept so the image's own touch handler can forward the events the tap
		// detector leaves. It is also still installed on this view itself.
		mOnTouchListener = onTouchListener;
		super.setOnTouchListener(onTouchListener);
	}

	class TapGestureDetector extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Returning true here is what makes the detector's onTouchEvent report the tap to the
		 * image's touch handler.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent singleTapUpEvent) {
			return true;
		}

	}

	private ImageView mIconImageView;

	private int mIconImageViewItemWidth;
	private int mIconImageViewItemHeight;
	private int mIconImageViewItemOutlineWidth;

	private View.OnTouchListener mGestureListener;
	private GestureDetector mGestureDetector;

	private OnTouchListener mOnTouchListener;

	private CourseLearnPageLEIPlainImageItemViewCallback mCourseLearnPageImageItemViewCallback;

	public interface CourseLearnPageLEIPlainImageItemViewCallback {

		void onCourseLearnPageImageSelected(CourseLearnPageLEIPlainImageItemView courseLearnPageImageItemView);
	}
}
