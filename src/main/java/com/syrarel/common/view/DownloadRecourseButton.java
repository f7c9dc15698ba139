/*
 * Shows a resource's download state as an icon background plus a coloured text label, both taken
 * from a data-binding inflation. Each state method sets the icon, the label's text and colour, and
 * a status code: -1 normal, 2 downloading, 1 finished, 4 waiting.
 */
package com.syrarel.common.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.DownloadRecourseLayoutBinding;
import com.syrarel.umooc.util.ViewUtil;

public class DownloadRecourseButton extends RelativeLayout {
	private ImageView mDownloadImg;
	private TextView mDownloadTv;
	private Context mContext;

	/**
	 * Starts at -1, the same code normal() sets, so a fresh button counts as not downloaded.
	 */
	private int status = -1;

	public DownloadRecourseButton(Context context) {
		super(context);
		mContext = context;
		setup();
	}

	public DownloadRecourseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setup();
	}

	public DownloadRecourseButton(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		setup();
	}

	private void setup() {
		// With this view as parent and attachToRoot true, the inflated layout becomes a child of
		// the button itself.
		DownloadRecourseLayoutBinding downloadRecourseLayoutBinding=DataBindingUtil.inflate(ViewUtil.getInflater(mContext),R.layout.download_recourse_layout,this, true);
		mDownloadImg=downloadRecourseLayoutBinding.downloadImg;
		mDownloadTv=downloadRecourseLayoutBinding.downloadTv;
	}

	public void startDownload(){
		mDownloadTv.setVisibility(View.VISIBLE);
		mDownloadTv.setText(getResources().getText(R.string.download_pause));
		mDownloadTv.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.main_color));
		mDownloadImg.setBackgroundResource(R.drawable.res_pause);
		status = 2;
	}

	public void normal(){
		mDownloadTv.setText(getResources().getText(R.string.download_normal));
		mDownloadTv.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_secon));
		mDownloadTv.setVisibility(View.VISIBLE);
		mDownloadImg.setBackgroundResource(R.drawable.res_loading);
		status = -1;
	}

	/**
	 * Keeps the label's previous text but hides it, so only the completion icon shows.
	 */
	public void finishDownload(){
		mDownloadTv.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_secon));
		mDownloadImg.setBackgroundResource(R.drawable.res_complete);
		mDownloadTv.setVisibility(View.GONE);
		status = 1;
	}

	public void setDownloadWait() {
		mDownloadTv.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_secon));
		mDownloadTv.setText(getResources().getText(R.string.download_wait_text));
		mDownloadTv.setVisibility(View.VISIBLE);
		mDownloadImg.setBackgroundResource(R.drawable.res_waiting);
		status = 4;
	}

	/**
	 * True only after finishDownload (status 1). An active download (2) gives false, unlike
	 * DownloadButton, where only 2 gives true.
	 */
	public boolean isDownload() {
		if (status == 1) {
			return true;
		}
		return false;
	}

}
