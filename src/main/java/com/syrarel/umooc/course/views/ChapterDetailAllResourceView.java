/*
 * Builds a horizontal row in code: a count text that takes the spare width, a "download all" text
 * and a hidden DownloadButton. Callers switch between two states. downLoadingAll and
 * startDownloadAll hide the text and show the button. notDownLoading does the reverse and disables
 * the text once everything is downloaded. progressChanged rewrites only the count line and
 * setProgress moves only the button, and one click listener can serve both controls.
 */
package com.syrarel.umooc.course.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.common.view.DownloadButton;
import com.syrarel.umooc.R;
import com.syrarel.umooc.util.DipPxUtils;
import com.syrarel.umooc.util.FileUtil;

/**
 * The chapter's offline resources: how many are downloaded and their size, and either a
 * "download all" text or, while the whole chapter downloads, a progress button that pauses and
 * resumes it. Tapping the row opens the resource list.
 */
public class ChapterDetailAllResourceView extends LinearLayout {

    /**
     * Public so callers can drive it directly. It stays GONE until a whole-chapter download is
     * shown.
     */
    public DownloadButton mDownloadButton;
    private TextView mCountText;
    private TextView mDownloadAll;

    public ChapterDetailAllResourceView(Context context) {
        this(context, null);
    }

    public ChapterDetailAllResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels for this screen and used on all four sides.
        int padding = DipPxUtils.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        mCountText = new TextView(context);
        mCountText.setTextColor(getResources().getColor(R.color.text_main));
        // Width 0 with weight 1 lets the count text fill whatever width the other two children
        // leave.
        addView(mCountText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDownloadAll = new TextView(context);
        // The ids let a listener shared by both controls tell which one was tapped.
        mDownloadAll.setId(R.id.download_all);
        mDownloadAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mDownloadAll.setTextColor(getResources().getColor(R.color.main_color));
        mDownloadAll.setText("全部下载");
        addView(mDownloadAll);
        mDownloadButton = new DownloadButton(context);
        mDownloadButton.setId(R.id.download_progress_btn);
        mDownloadButton.setVisibility(GONE);
        addView(mDownloadButton);
    }

    public void setDownLoadAllClickListener(OnClickListener listener) {
        mDownloadAll.setOnClickListener(listener);
        mDownloadButton.setOnClickListener(listener);
    }

    public void progressChanged(int total, int downloaded, long downloadedSize) {
        // Example: total 10, downloaded 3 and 2048 bytes give the offline-resource label followed
        // by 3/10 and the size text that FileUtil.getFileSize makes from 2048.
        mCountText.setText(String.format("离线资源 %d/%d  %s", downloaded, total, FileUtil.getFileSize(downloadedSize)));
    }

    public void setProgress(int progress) {
        mDownloadButton.setProgress(progress);
    }

    public void startDownloadAll() {
        mDownloadAll.setVisibility(GONE);
        mDownloadButton.setVisibility(VISIBLE);
        mDownloadButton.startDownload();
    }

    /**
     * The chapter is being downloaded as a whole; isLoading false means it is paused.
     */
    public void downLoadingAll(int progress, boolean isLoading, OnClickListener listener) {
        mDownloadAll.setVisibility(GONE);
        mDownloadButton.setVisibility(VISIBLE);
        if (isLoading) {
            mDownloadButton.startDownload();
        } else {
            mDownloadButton.pauseDownload();
        }
        mDownloadButton.setProgress(progress);
        // Replaces, for the button only, any listener set earlier through
        // setDownLoadAllClickListener.
        mDownloadButton.setOnClickListener(listener);
    }

    public void notDownLoading(boolean allDownloaded) {
        mDownloadButton.setVisibility(GONE);
        mDownloadAll.setVisibility(VISIBLE);
        mDownloadAll.setText(allDownloaded ? "已全部下载" : "全部下载");
        // Disabled once all are downloaded, so tapping the text no longer reaches the click
        // listener.
        mDownloadAll.setEnabled(!allDownloaded);
    }
}
