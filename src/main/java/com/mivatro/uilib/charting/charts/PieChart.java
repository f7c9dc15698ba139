package com.mivatro.uilib.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.mivatro.uilib.charting.components.ComponentBase;
import com.mivatro.uilib.charting.data.PieData;
import com.mivatro.uilib.charting.data.PieDataSet;
import com.mivatro.uilib.charting.data.PieEntry;

import java.util.List;

/**
 * Pie chart: one slice per entry, sized by its share of the total and starting at the top,
 * clockwise. Each slice shows its icon and label in white; values are written when the data asks
 * for it. An optional white hole in the middle holds the centre text. The chart takes no touch
 * input and draws no description or legend.
 */
public class PieChart extends View {

    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final ComponentBase mDescription = new ComponentBase();
    private final ComponentBase mLegend = new ComponentBase();
    private final float mDensity;
    private PieData mData;
    private CharSequence mCenterText;
    private boolean mDrawHole = true;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(12 * mDensity);
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /**
     * Hole radius in percent of the pie radius.
     */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    /**
     * Radius of the translucent ring around the hole, in percent of the pie radius; a value not
     * above the hole radius shows no ring.
     */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    /**
     * The chart does not rotate by touch; the switch has nothing to turn off.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * The chart does not highlight by touch; the switch has nothing to turn off.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public ComponentBase getDescription() {
        return mDescription;
    }

    public ComponentBase getLegend() {
        return mLegend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            return;
        }
        PieDataSet dataSet = mData.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        if (total <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float holeRadius = mDrawHole ? radius * mHoleRadius / 100f : 0;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The slice space is a width at the rim, turned into an angle.
        float spaceAngle = (float) Math.toDegrees(dataSet.getSliceSpace() * mDensity / radius);
        float contentRadius = (radius + holeRadius) / 2f;

        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = 360f * entry.getValue() / total;
            mSlicePaint.setColor(dataSet.getColor(i));
            canvas.drawArc(mRect, angle + spaceAngle / 2, Math.max(0, sweep - spaceAngle), true, mSlicePaint);

            double middle = Math.toRadians(angle + sweep / 2);
            float x = cx + (float) Math.cos(middle) * contentRadius;
            float y = cy + (float) Math.sin(middle) * contentRadius;
            Drawable icon = entry.getIcon();
            if (icon != null) {
                int size = (int) Math.min(Math.max(icon.getIntrinsicWidth(), 1), (radius - holeRadius) / 2);
                icon.setBounds((int) x - size / 2, (int) y - size, (int) x + size / 2, (int) y);
                icon.draw(canvas);
            }
            mTextPaint.setColor(Color.WHITE);
            if (entry.getLabel() != null) {
                mTextPaint.setTextSize(10 * mDensity);
                canvas.drawText(entry.getLabel(), x, y + mTextPaint.getTextSize(), mTextPaint);
            }
            if (mData.isDrawValues()) {
                mTextPaint.setTextSize(mData.getValueTextSize() * mDensity);
                String value = mData.getValueFormatter() != null
                        ? mData.getValueFormatter().getFormattedValue(entry.getValue())
                        : String.valueOf(entry.getValue());
                canvas.drawText(value, x, y, mTextPaint);
            }
            angle += sweep;
        }

        if (mDrawHole) {
            if (mTransparentCircleRadius > mHoleRadius) {
                mSlicePaint.setColor(Color.argb(100, 255, 255, 255));
                canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mSlicePaint);
            }
            mSlicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, holeRadius, mSlicePaint);
        }
        if (mCenterText != null && mCenterText.length() > 0) {
            // Centre text keeps its own spans (colour, size); the paint only gives the defaults.
            int width = (int) Math.max(1, (holeRadius > 0 ? holeRadius : radius) * 1.8f);
            StaticLayout layout = new StaticLayout(mCenterText, mCenterTextPaint, width,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
