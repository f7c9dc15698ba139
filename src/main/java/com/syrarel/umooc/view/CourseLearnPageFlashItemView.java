/*
 * Shows a fixed notice image in place of a flash section item, sized from the screen width.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.StyleUtil;

public class CourseLearnPageFlashItemView extends CourseLearnPageItemView
{
	/**
	 * 图像宽、高
	 */
	private int mIconImageViewItemWidth;
	private int mIconImageViewItemHeight;

	public CourseLearnPageFlashItemView(Context context)
	{
		super(context);
	}

	@Override
	protected void onSectionItemLayout()
	{
		int width = MetrisUtil.screenWidthInPixels(mContext);
		// The image spans the screen minus 10dp on each side, and its height is 0.65 of that
		// width. On a 1080 px screen where 10dp is 30 px, the width is 1080 - 60 = 1020 and the
		// height is (int)(1020 * 0.65) = 663.
		mIconImageViewItemWidth = width - MetrisUtil.dip2Pixel(mContext, 10f) * 2;
		mIconImageViewItemHeight = (int) (mIconImageViewItemWidth * 0.65f);

		LinearLayout.LayoutParams courseLearnPageFlashItemViewlayoutParam = new LinearLayout.LayoutParams(
				mIconImageViewItemWidth, mIconImageViewItemHeight);
		courseLearnPageFlashItemViewlayoutParam.setMargins(StyleUtil
				.getLearnPageMargin(), 0, StyleUtil.getLearnPageMargin(), 0);
		ImageView img=new ImageView(mContext);
		img.setLayoutParams(courseLearnPageFlashItemViewlayoutParam);
		img.setImageResource(R.drawable.flash_notice);
		addView(img);
	}

}
