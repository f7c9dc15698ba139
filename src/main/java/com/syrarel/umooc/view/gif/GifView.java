/*
 * Animates a GIF by redrawing itself. setGifImage decodes the stream into a Movie and requests a
 * draw. Each onDraw shows the frame for the elapsed time and, while running, schedules the next
 * draw 40 ms later. stopDrawThread only ends that rescheduling, so the last frame drawn stays on
 * screen.
 */
package com.syrarel.umooc.view.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF, decoded by the platform, scaled to fit the view, until stopDrawThread.
 */
public class GifView extends View {

    private Movie mMovie;
    private long mStart;
    private boolean mRunning;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(InputStream is) {
        mMovie = Movie.decodeStream(is);
        mStart = 0;
        mRunning = true;
        invalidate();
    }

    public void stopDrawThread() {
        mRunning = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie == null || mMovie.width() == 0 || mMovie.height() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // mStart 0 means not started yet, so time counts from the first draw after setGifImage.
        if (mStart == 0) {
            mStart = now;
        }
        // A GIF reporting no duration loops over 1000 ms. With a duration of 800, 2000 ms elapsed
        // shows time 400.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        mMovie.setTime((int) ((now - mStart) % duration));
        // The smaller ratio keeps the whole image inside the view with its aspect ratio unchanged.
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        canvas.save();
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        if (mRunning) {
            postInvalidateDelayed(40);
        }
    }
}
