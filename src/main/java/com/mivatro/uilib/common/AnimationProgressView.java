/*
 * Draws a circular progress ring: a full grey circle under a coloured arc whose sweep is progress
 * over max. The setters store a value and call postInvalidate, which works from any thread. The
 * volatile fields let onDraw on the UI thread see the latest values.
 */
package com.mivatro.uilib.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mivatro.uilib.R;

/**
 * Round progress: a grey ring that fills clockwise from the top as progress nears max. setProgress
 * may be called from any thread.
 */
public class AnimationProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private volatile int mMax = 100;
    private volatile int mProgress;
    private int mProgressColor;

    public AnimationProgressView(Context context) {
        this(context, null);
    }

    public AnimationProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mProgressColor = getResources().getColor(R.color.main_color);
    }

    public void setMax(int max) {
        mMax = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }

    public void setCricleProgressColor(int color) {
        mProgressColor = color;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth();
        // The stroke is centred on the arc, so insetting by its width keeps the ring inside the
        // view. A 100x80 view with a 4px stroke gets a 72px square at (14,4)-(86,76).
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        mRect.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        mPaint.setColor(getResources().getColor(R.color.grey1));
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        // A max of 0 or less draws only the grey ring and avoids dividing by zero. Progress above
        // max is capped, so 150 of 100 sweeps 360 degrees from -90, the top.
        if (mMax > 0) {
            mPaint.setColor(mProgressColor);
            canvas.drawArc(mRect, -90, 360f * Math.min(mProgress, mMax) / mMax, false, mPaint);
        }
    }
}
