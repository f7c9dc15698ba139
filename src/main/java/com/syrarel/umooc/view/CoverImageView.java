/*
 * Draws an ImageView with a diagonal ribbon across its top-left corner carrying the text given to
 * setText. The ribbon is blue normally and translucent black when expired; the label is always
 * white. setExpired redraws only when the state actually changes, but setText does not request a
 * redraw, so new text appears on the next draw.
 */
package com.syrarel.umooc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CoverImageView extends ImageView {
    private Paint mPaint;
    private String mText;
    private boolean mExpired;

    public CoverImageView(Context context) {
        super(context);
        initView();
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        mExpired = false;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The size is in raw pixels, not scaled for screen density.
        mPaint.setTextSize(14);
        mPaint.setColor(Color.WHITE);
    }

    public void setText(String text) {
        mText = text;
    }

    public void setExpired(boolean isExpired) {
        if (mExpired != isExpired) {
            mExpired = isExpired;
            invalidate();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // If the image itself fails to draw, the error is printed and the ribbon is skipped for
        // this frame.
        try {
            super.onDraw(canvas);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        if (mText != null) {
            canvas.save();

            Rect rect = new Rect();
            mPaint.getTextBounds(mText, 0, mText.length(), rect);

            // Rotating by -45 degrees around the top-left corner makes the horizontal band below
            // cross that corner diagonally.
            canvas.rotate(-45.0f, 0, 0);

            if (!mExpired) {
                mPaint.setColor(0xff008dc2);
            } else {
                mPaint.setColor(0x9a000000);
            }
            Path triangle = new Path();
            // The trapezoid is sized from the text bounds. For text 40 wide and 10 high, the top
            // edge runs at y 27 from x -24 to 25, and the bottom edge runs at y 45 from x -42 to
            // 43.
            triangle.moveTo((-rect.width()) / 2 - 4,
                    (rect.width() / 2 + rect.height() - 3));
            triangle.lineTo((rect.width() / 2 + 5), (rect.width() / 2
                    + rect.height() - 3));
            triangle.lineTo((rect.width() / 2 + rect.height() + 13),
                    (rect.width() / 2 + rect.height() * 2 + 5));
            triangle.lineTo((-rect.width() / 2 - rect.height() - 12),
                    (rect.width() / 2 + rect.height() * 2 + 5));
            triangle.close();
            canvas.drawPath(triangle, mPaint);

            mPaint.setColor(Color.WHITE);
            // Centred on the rotated axis; with the same 40 by 10 text, the baseline is at y 40,
            // starting at x -20.
            canvas.drawText(mText, -rect.width() / 2,
                    rect.width() / 2 + rect.height() * 2, mPaint);

            // Undoes the rotation so later drawing on this canvas is not skewed.
            canvas.restore();
        }
    }

}
