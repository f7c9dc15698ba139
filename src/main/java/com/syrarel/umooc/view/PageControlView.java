/*
 * Draws a horizontal row of filled dots, one per page, centered in the view, with the dot at
 * mCurrentPage in the highlight color and all others in the background color. Dot radius and
 * spacing default to 4dp and 20dp at construction, and setters can replace them. Only
 * setCurrentPage triggers a redraw by itself; after the other setters, callers call update() to
 * repaint.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syrarel.umooc.util.MetrisUtil;

public class PageControlView extends View {

    private int mTotalPage;
    private int mCurrentPage;
    private float mRadius;
    private float mSpacing;
    private Paint mPaint;
    private int mHighlightColor;
    private int mBackgroundColor;
    private int mFinishColor;
    private int mLearningColor;


    public PageControlView(Context context) {
        super(context);
        initView(context);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PageControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All three constructors run this, so the paint and the default sizes and colors exist before
     * the first onDraw.
     */
    private void initView(Context context) {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        // Converted from dp through MetrisUtil so the dots keep the same physical size across
        // densities; setRadius and setSpacing store their values without conversion, and drawing
        // uses them as pixels.
        mRadius = MetrisUtil.dip2Pixel(context, 4.0F);
        mSpacing = MetrisUtil.dip2Pixel(context, 20.0F);

        mHighlightColor =  Color.parseColor("#c92020");
        mBackgroundColor = Color.parseColor("#ffcec7");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mTotalPage > 0) {
            float centerX, centerY;
            if (mTotalPage % 2 == 0) {
                // Starts at the first dot's center so the row's midpoint lands on half the width;
                // with width 200, 4 pages, radius 4 and spacing 20: 100 - 16 - 20 - 10 + 4 = 58,
                // giving centers 58, 86, 114 and 142 around 100.
                centerX = (getWidth()/2 - mTotalPage/2 * mRadius * 2 - mSpacing*(mTotalPage/2 - 1) - mSpacing / 2) + mRadius;
            } else {
                // With an odd count the middle dot sits on half the width; for 3 pages, width 200,
                // radius 4 and spacing 20: 100 - 8 - 20 = 72, giving centers 72, 100 and 128.
                centerX = getWidth()/2 - (mTotalPage/2) * mRadius*2 - (mSpacing)*(mTotalPage/2);
            }
            centerY = getHeight() / 2.0f;

            for(int i=0; i< mTotalPage; ++i) {

                // If mCurrentPage is outside 0 to mTotalPage - 1, no dot is highlighted;
                // mCurrentPage starts at 0, so the first dot is highlighted until a page is set.
                if (i==mCurrentPage) {
                    mPaint.setColor(mHighlightColor);
                    canvas.drawCircle(centerX, centerY, mRadius, mPaint);
                } else {
                    mPaint.setColor(mBackgroundColor);
                    canvas.drawCircle(centerX, centerY, mRadius, mPaint);
                }

                // update next center position
                centerX += mRadius*2 + mSpacing;
            }
        }
    }

    public void setCurrentPage(int currentPage) {

        // Skips invalidate when the index is unchanged, so repeated calls with the same page cost
        // no redraw.
        if (mCurrentPage != currentPage) {
            mCurrentPage = currentPage;
            invalidate();
        }
    }

    /**
     * Stores the count only; the row changes on the next invalidate, such as from setCurrentPage
     * or update().
     */
    public void setTotalPage(int totalPage) {
        if (mTotalPage != totalPage) {
            mTotalPage = totalPage;
        }
    }

    public void setRadius(int radius) {
        if (mRadius != radius) {
            mRadius = radius;
        }
    }

    public void setSpacing(int spacing) {
        if (mSpacing != spacing) {
            mSpacing = spacing;
        }
    }

    public void setHighlightColor(int highlightColor) {
        if (mHighlightColor != highlightColor) {
            mHighlightColor = highlightColor;
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (mBackgroundColor != backgroundColor) {
            mBackgroundColor = backgroundColor;
        }
    }

    public synchronized void update() {
        invalidate();
    }
}
