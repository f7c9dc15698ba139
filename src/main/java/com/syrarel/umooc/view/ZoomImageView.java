/*
 * An ImageView that moves itself with a one-finger drag and grows or shrinks with a two-finger
 * pinch by changing its own bounds. onTouchEvent keeps a small state machine. Down starts a drag,
 * and a second finger more than 10px away starts a zoom. Moves act on the current state, and any
 * finger lifting resets it. Drag moves the view through layout, while zoom steps the frame through
 * setScale.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {
    private static final int STATUS_NONE = 0;
    private static final int STATUS_DRAG = 1;
    private static final int STATUS_ZOOM = 2;
    private static final int STATUS_BIGGER = 3;
    private static final int STATUS_SMALLER = 4;

    private int mStatus = STATUS_NONE;
    private int mScreenW;
    private int mScreenH;
    private int mStartX;
    private int mStartY;
    private int mStopX;
    private int mStopY;

    private float mBeforeLength;
    private float mAfterLength;
    /**
     * Fraction of the current size each zoom step moves every edge. A 200px-wide view grows by 8px
     * per side, to 216px.
     */
    private float mScale = 0.04f;

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSize(int screenW, int screenH) {
        mScreenW = screenW;
        mScreenH = screenH;
    }

    private float touchSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            mStatus = STATUS_DRAG;
            mStopX = (int) event.getRawX();
            mStopY = (int) event.getRawY();
            mStartX = (int) event.getX();
            // mStopY minus mStartY then equals getTop(), so the first drag move keeps the view's
            // top where it is.
            mStartY = mStopY - getTop();
            if (event.getPointerCount() == 2)
                mBeforeLength = touchSpacing(event);
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // Zoom starts only if the two fingers are more than 10px apart; that spacing becomes
            // the baseline for later moves.
            if (touchSpacing(event) > 10) {
                mStatus = STATUS_ZOOM;
                mBeforeLength = touchSpacing(event);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mStatus == STATUS_DRAG) {
                // The view moves only while the new left and top stay under 88px and 85px away
                // from the current ones. It is placed at the finger position saved on the previous
                // event, and only then is the current raw position stored for the next move.
                if (Math.abs(mStopX - mStartX - getLeft()) < 88 && Math.abs(mStopY - mStartY - getTop()) < 85) {
                    setPosition(mStopX - mStartX, mStopY - mStartY, mStopX + getWidth() - mStartX, mStopY - mStartY
                            + getHeight());
                    mStopX = (int) event.getRawX();
                    mStopY = (int) event.getRawY();
                }
            } else if (mStatus == STATUS_ZOOM) {
                if (touchSpacing(event) > 10) {
                    mAfterLength = touchSpacing(event);
                    // Example: a baseline of 100 and a spacing of 108 give a gap of 8. That is
                    // over 5, so the view grows one step. A gap of 3 is ignored and the baseline
                    // kept, so small moves add up until they pass 5.
                    float gapLenght = mAfterLength - mBeforeLength;
                    if (gapLenght == 0) {
                        break;
                    } else if (Math.abs(gapLenght) > 5) {
                        if (gapLenght > 0) {
                            setScale(mScale, STATUS_BIGGER);
                        } else {
                            setScale(mScale, STATUS_SMALLER);
                        }
                        // The baseline is reset so each further step needs another change of more
                        // than 5px.
                        mBeforeLength = mAfterLength;
                    }
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            mStatus = STATUS_NONE;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            mStatus = STATUS_NONE;
            break;
        }
        // Consuming every event keeps the later MOVE and UP events coming to this view.
        return true;
    }

    /**
     * A step of scale times width and height is applied to each edge. Example: 200x100 at 0.04
     * moves left and right by 8px and top and bottom by 4px. Any status other than BIGGER or
     * SMALLER changes nothing.
     */
    private void setScale(float scale, int status) {
        if (status == STATUS_BIGGER) {
            setFrame(this.getLeft() - (int) (getWidth() * scale), this.getTop() - (int) (getHeight() * scale),
                    this.getRight() + (int) (getWidth() * scale), this.getBottom() + (int) (getHeight() * scale));
        } else if (status == STATUS_SMALLER) {
            setFrame(this.getLeft() + (int) (getWidth() * scale), this.getTop() + (int) (getHeight() * scale),
                    this.getRight() - (int) (getWidth() * scale), this.getBottom() - (int) (getHeight() * scale));
        }
    }

    private void setPosition(int left, int top, int right, int bottom) {
        this.layout(left, top, right, bottom);
    }
}
