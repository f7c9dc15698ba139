package com.mivatro.uilib.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivatro.uilib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of strings. The selected one is drawn large in the middle, its neighbours smaller
 * and fainter above and below. Dragging moves the wheel; on release it settles on the nearest
 * entry and reports it to the listener. setSelected alone reports nothing.
 */
public class PickerView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    /**
     * Distance the wheel is dragged from the selected entry, in pixels.
     */
    private float mMoveLen;
    private float mLastDownY;
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(getResources().getColor(R.color.text_main));
    }

    public void setData(List<String> datas) {
        mDataList = datas;
        mCurrentSelected = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setSelected(int selected) {
        if (selected >= 0 && selected < mDataList.size()) {
            mCurrentSelected = selected;
            mMoveLen = 0;
            invalidate();
        }
    }

    private float itemHeight() {
        return 40 * mDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mDataList.size(); i++) {
            float y = centerY + (i - mCurrentSelected) * itemHeight() + mMoveLen;
            if (y < -itemHeight() || y > getHeight() + itemHeight()) {
                continue;
            }
            // Size and opacity fall off with the distance from the middle.
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / getHeight());
            mPaint.setTextSize((14 + 8 * scale) * mDensity);
            mPaint.setAlpha((int) (255 * (0.3f + 0.7f * scale)));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mDataList.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // Dragging down shows earlier entries; the wheel stops at both ends.
                int shift = Math.round(mMoveLen / itemHeight());
                int target = Math.max(0, Math.min(mDataList.size() - 1, mCurrentSelected - shift));
                mMoveLen -= (mCurrentSelected - target) * itemHeight();
                mCurrentSelected = target;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null && !mDataList.isEmpty()) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
