/*
 * Draws a one-row volume meter of MAX (20) dots, with current of them in the main colour and the
 * rest in grey. setProgress turns a percentage into a dot count, stores which end the filled dots
 * start from, and requests a redraw. onDraw then places the dots left to right at fixed dp
 * spacing.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.DipPxUtils;

public class VolumeView extends View {
    private static final String TAG = "VolumeView";

    /**
     * Values for the gravity argument of setProgress; any value other than LEFT draws like RIGHT.
     */
    public static int LEFT = 0;
    public static int RIGHT = 1;

    private Paint paint = new Paint();

    private int MAX = 20;
    private int current = 0;

    private int gravity;

    public VolumeView(Context context) {
        super(context);
        init();
    }

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setProgress(int progress, int gravity) {
        this.gravity = gravity;
        // Integer cast truncates: progress 37 gives 37/100.0*20 = 7.4, so 7 filled dots. Above
        // 100, current exceeds MAX and the grey loop runs zero times.
        current = (int) (progress / 100.0 * MAX);
        invalidate();
    }

    // 绘制音量
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first centre sits 2.5dp from the left edge, so a dot of radius 2.5dp touches it.
        // Each later centre is 7dp further on, at a fixed y of 5dp. With 20 dots the last centre
        // is at 2.5+19*7 = 135.5dp and its right edge at 138dp.
        int firstSpot = DipPxUtils.dip2px(getContext(), 2.5f);
        // With LEFT the filled dots are drawn first, on the left. Otherwise the grey ones go
        // first, so the filled dots end up at the right end.
        if (gravity == LEFT) {
            paint.setColor(getResources().getColor(R.color.main_color));
            for (int i = 0; i < current; i++) {
                canvas.drawCircle(firstSpot, DipPxUtils.dip2px(getContext(), 5), DipPxUtils.dip2px(getContext(), 2.5f),
                        paint);
                firstSpot += DipPxUtils.dip2px(getContext(), 7);
            }
            paint.setColor(getResources().getColor(R.color.grey1));
            for (int i = 0; i < MAX - current; i++) {
                canvas.drawCircle(firstSpot, DipPxUtils.dip2px(getContext(), 5), DipPxUtils.dip2px(getContext(), 2.5f),
                        paint);
                firstSpot += DipPxUtils.dip2px(getContext(), 7);
            }
        } else {
            paint.setColor(getResources().getColor(R.color.grey1));
            for (int i = 0; i < MAX - current; i++) {
                canvas.drawCircle(firstSpot, DipPxUtils.dip2px(getContext(), 5), DipPxUtils.dip2px(getContext(), 2.5f),
                        paint);
                firstSpot += DipPxUtils.dip2px(getContext(), 7);
            }
            paint.setColor(getResources().getColor(R.color.main_color));
            for (int i = 0; i < current; i++) {
                canvas.drawCircle(firstSpot, DipPxUtils.dip2px(getContext(), 5), DipPxUtils.dip2px(getContext(), 2.5f),
                        paint);
                firstSpot += DipPxUtils.dip2px(getContext(), 7);
            }
        }
    }
}
