/*
 * A RelativeLayout that paints a filled, rounded bar from its left edge across a share of its
 * width, underneath its child views. setProgress stores the percentage, the colour choice and the
 * corner radius and then invalidates, and onDraw reads them on the next pass.
 */
package com.syrarel.umooc.vote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.syrarel.umooc.R;

public class VoteItemProgress extends RelativeLayout {

	private float percent;
	private boolean flag;
	private Paint paint;
	private float round;

	public void setProgress(int i, boolean flag, float round) {
		this.flag = flag;
		// For example, 40 becomes 0.4, so on a view 500 px wide the bar spans 200 px; the value is
		// not clamped to 0–100.
		this.percent = i / 100.0f;
		this.round = round;

		invalidate();
	}

	public VoteItemProgress(Context context) {
		this(context, null);
	}

	public VoteItemProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VoteItemProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A RelativeLayout skips onDraw unless told otherwise, and onDraw paints the bar.
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint = new Paint();
		// The flag only chooses between the yellow and the secondary colour.
		if (flag) {
			paint.setColor(getResources().getColor(R.color.yellow));
		} else {
			paint.setColor(getResources().getColor(R.color.secondary));
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		// The bar always fills the full view height, and round is used as both corner radii.
		RectF oval3 = new RectF(0, 0, getWidth() * percent,
				getHeight());
		canvas.drawRoundRect(oval3, round, round, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
