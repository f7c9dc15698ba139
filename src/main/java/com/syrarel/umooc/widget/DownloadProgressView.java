/*
 * Lays out a horizontal row: a 0 to 100 progress bar with a size line under it on the left, taking
 * the spare width, and a cancel label on the right. setDownloadSize updates the bar and the text
 * from byte counts, and setCancelDownloadListener wires the label. The view itself starts or stops
 * nothing.
 */
package com.syrarel.umooc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.DipPxUtils;
import com.syrarel.umooc.util.FileUtil;

/**
 * A file download in progress: a bar, "downloaded / total", and a cancel button.
 */
public class DownloadProgressView extends LinearLayout {

    private ProgressBar mProgressBar;
    private TextView mSizeText;
    private TextView mCancel;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DipPxUtils.dip2px(context, 8);
        setPadding(padding, padding, padding, padding);
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 makes the progress a percentage, matching setDownloadSize.
        mProgressBar.setMax(100);
        left.addView(mProgressBar);
        mSizeText = new TextView(context);
        mSizeText.setTextColor(getResources().getColor(R.color.text_secon));
        left.addView(mSizeText);
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCancel = new TextView(context);
        mCancel.setPadding(padding, padding, padding, padding);
        mCancel.setTextColor(getResources().getColor(R.color.main_color));
        mCancel.setText("取消");
        addView(mCancel);
    }

    public void setDownloadSize(long current, long total) {
        // The percentage is current*100/total in long arithmetic, truncated: 1,500 of 4,000 bytes
        // gives 37. A total of 0 or less shows 0 instead of dividing by zero.
        mProgressBar.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
        mSizeText.setText(FileUtil.getFileSize(current) + " / " + FileUtil.getFileSize(total));
    }

    public void setCancelDownloadListener(OnClickListener listener) {
        mCancel.setOnClickListener(listener);
    }
}
