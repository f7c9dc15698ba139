/*
 * A compact download control that shows either an icon or a text label, both bound through data
 * binding. The state methods either swap the icon background or switch to the label, and each
 * records a status: -1 normal, 2 downloading, 1 finished, 4 waiting.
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
import com.syrarel.umooc.databinding.DownloadRecourseItemLayoutBinding;
import com.syrarel.umooc.util.ViewUtil;

public class DownloadRecourseItemButton extends RelativeLayout {
	private ImageView mDownloadImg;
	private TextView mDownloadTv;
	private Context mContext;

	/**
	 * Starts at 0, a value no state method sets, until one of them runs; isDownload gives false in
	 * that case.
	 */
	private int status;

	public DownloadRecourseItemButton(Context context) {
		super(context);
		mContext = context;
		setup();
	}

	public DownloadRecourseItemButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setup();
	}

	public DownloadRecourseItemButton(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		setup();
	}

	private void setup() {
		DownloadRecourseItemLayoutBinding downloadRecourseItemLayoutBinding=DataBindingUtil.inflate(ViewUtil.getInflater(mContext),R.layout.download_recourse_item_layout,this, true);
		mDownloadImg=downloadRecourseItemLayoutBinding.downloadImg;
		mDownloadTv=downloadRecourseItemLayoutBinding.downloadTv;
	}

	public void startDownload(){
		mDownloadTv.setVisibility(View.GONE);
		mDownloadImg.setVisibility(View.VISIBLE);
		mDownloadImg.setBackgroundResource(R.drawable.res2_pause);
		status = 2;
	}

	public void normal(){
		mDownloadTv.setVisibility(View.GONE);
		mDownloadImg.setVisibility(View.VISIBLE);
		mDownloadImg.setBackgroundResource(R.drawable.res2_loading);
		status = -1;
	}

	public void finishDownload(){
		mDownloadTv.setVisibility(View.GONE);
		mDownloadImg.setVisibility(View.VISIBLE);
		// A finished item shows a delete icon in place of the pause or loading icon.
		mDownloadImg.setBackgroundResource(R.drawable.res2_delete);
		status = 1;
	}

	/**
	 * Hides the icon and shows the label. Nothing here sets the label's text, so it shows whatever
	 * the layout or an earlier caller put there.
	 */
	public void setDownloadWait() {
		mDownloadTv.setVisibility(View.VISIBLE);
		mDownloadImg.setVisibility(View.GONE);
		status = 4;
	}

	/**
	 * True only in status 1, after finishDownload.
	 */
	public boolean isDownload() {
		if (status == 1) {
			return true;
		}
		return false;
	}

}
