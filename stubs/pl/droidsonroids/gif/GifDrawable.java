// Stand-in for android-gif-drawable's GifDrawable (the served AAR needs native libraries that can't
// load here): shows the first frame of the resource as the platform decodes it, or a plain grey
// when it does not decode, and keeps the play state (start/stop/reset/recycle).
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap mBitmap;
    private boolean mPlaying;
    private boolean mRecycled;

    GifDrawable(Resources res, int id) {
        mBitmap = BitmapFactory.decodeResource(res, id);
        mPaint.setColor(0xFFCCCCCC);
    }

    public void start() {
        mPlaying = !mRecycled;
        invalidateSelf();
    }

    public void stop() {
        mPlaying = false;
    }

    public void reset() {
        invalidateSelf();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    public void recycle() {
        mPlaying = false;
        mRecycled = true;
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap != null ? mBitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap != null ? mBitmap.getHeight() : -1;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
        } else {
            canvas.drawRect(getBounds(), mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
