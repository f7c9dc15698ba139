/*
 * Drives a download control made of a progress ring, an icon and a waiting label. Each state
 * method sets which of the three are visible and records a status code: 2 while downloading, 3
 * when paused, 4 when waiting. The code stays 0 until one of them runs, and isDownload reads it
 * back.
 */
package com.syrarel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.ViewUtil;
import com.mivatro.uilib.common.AnimationProgressView;

public class DownloadButton extends RelativeLayout {
	private ImageView mDownloadImg;
	private AnimationProgressView mProgressView;
	private TextView mDownloadWait;

	private Context mContext;
	/**
	 * Only the state methods set this; 2 is the one code that isDownload treats as downloading.
	 */
	private int status;

	public DownloadButton(Context context) {
		super(context);
		mContext = context;
		setup();
	}

	public DownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setup();
	}

	public DownloadButton(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		setup();
	}

	private void setup() {
		ViewUtil.inflate(mContext, this, R.layout.downloadbutton_layout);

		mProgressView = (AnimationProgressView) findViewById(R.id.downloadprogress);
		mDownloadImg = (ImageView) findViewById(R.id.download_img);
		mDownloadWait = (TextView) findViewById(R.id.download_wait);
	}

	public void setProgress(int progress) {
		mProgressView.setProgress(progress);
	}

	public void showDownloadImage(boolean show) {
		int visibility = View.GONE;
		if (show) {
			visibility = View.VISIBLE;
		}
		mDownloadImg.setVisibility(visibility);
	}

	public void setDownloadImage() {
		mDownloadImg.setImageResource(R.drawable.cloud);
	}

	public void startDownload() {
		mDownloadWait.setVisibility(View.GONE);
		mProgressView.setVisibility(View.VISIBLE);
		mDownloadImg.setVisibility(View.VISIBLE);

		mProgressView.setCricleProgressColor(getResources().getColor(
				com.mivatro.uilib.R.color.secondary));
		mDownloadImg.setImageResource(R.drawable.download_break);

		status = 2;
	}

	/**
	 * Sets the same status as startDownload. The icon becomes INVISIBLE rather than visible, so it
	 * keeps its layout space, and its image is left as it was.
	 */
	public void startDownloadPage() {
		mDownloadWait.setVisibility(View.GONE);
		mProgressView.setVisibility(View.VISIBLE);
		mDownloadImg.setVisibility(View.INVISIBLE);

		mProgressView.setCricleProgressColor(getResources().getColor(
				com.mivatro.uilib.R.color.secondary));

		status = 2;
	}

	/**
	 * Empties the ring, so the shown progress stays at zero until setProgress is called again.
	 */
	public void pauseDownload() {
		mDownloadWait.setVisibility(View.GONE);
		mDownloadImg.setVisibility(View.VISIBLE);
		mProgressView.setVisibility(View.VISIBLE);
		mProgressView.setProgress(0);
		mDownloadImg.setImageResource(R.drawable.arrowdown);

		status = 3;
	}

	public void setDownloadWait() {
		mProgressView.setVisibility(View.GONE);
		mDownloadImg.setVisibility(View.GONE);
		mDownloadWait.setVisibility(View.VISIBLE);
		status = 4;
	}

	public void setOnDownloadClick(OnClickListener onClickListener) {

	}

	/**
	 * Only the icon takes clicks, so while it is GONE, as in the waiting state, this listener
	 * cannot fire.
	 */
	public void setOnPauseAndResumeListener(OnClickListener onClickListener) {
		mDownloadImg.setOnClickListener(onClickListener);
	}

	public void setProgressBackGound(int resId) {
		mProgressView.setBackgroundResource(resId);
	}

	/**
	 * Paused, waiting and the initial state all give false.
	 */
	public boolean isDownload() {
		if (status == 2) {
			return true;
		}
		return false;
	}

}
