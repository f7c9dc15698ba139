/*
 * Draws a rounded, filled bar across part of a RelativeLayout's width, with its color chosen by a
 * flag. setProgress stores the fraction, flag and corner radius, then invalidates so onDraw
 * repaints from those fields.
 */
package com.syrarel.umooctea.vote.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mivatro.uilib.R;

/**
 * @desc：问卷投票图形
 */
public class VoteItemProgress extends RelativeLayout {

    public void setProgress(int percent,boolean flag,float round){
        this.flag = flag;
        // Casting before dividing keeps the fraction, so 40 becomes 0.4 rather than integer zero.
        this.percent = (float) percent/100;
        this.round = round;
        invalidate();
    }

    private Paint paint;
    private boolean flag;
    private float percent, round;

    public VoteItemProgress(Context context) {
        this(context, null);
    }

    public VoteItemProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteItemProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A RelativeLayout skips onDraw unless told otherwise, and onDraw paints the bar.
        setWillNotDraw(false);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        // A true flag selects the yellow color, otherwise the secondary color.
        if(flag){
            paint.setColor(getResources().getColor(R.color.yellow));
        }else{
            paint.setColor(getResources().getColor(R.color.secondary));
        }
        paint.setStyle(Paint.Style.FILL);// 设置实心
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        // The right edge scales with the stored fraction; with width 500 and 0.4 the bar spans 0
        // to 200 at full height.
        RectF bar = new RectF(0, 0, getWidth()*percent, getHeight());
        // round serves as both corner radii, so corners stay circular.
        canvas.drawRoundRect(bar, round, round, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
