/*
 * Inflates view_download_clear and appends a full-size ListView fed by DownloadsListViewAdapter,
 * which reports taps to onAdapterItemClick with this view as its listener. A tap opens a
 * confirmation dialog. Only its positive button posts a DownLoadClearViewEvent on the default
 * EventBus, carrying the tapped position for a subscriber to act on. setDataAndNotify hands a new
 * course list to the adapter.
 */
package com.syrarel.umooc.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.adapter.DownloadsListViewAdapter;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.databinding.ViewDownloadClearBinding;
import com.syrarel.umooc.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The courses that have downloaded resources. Tapping one asks for confirmation and then posts
 * DOWNLOAD_CLEAR_VIEW_ITEM_CLICK with its position.
 */
public class DownLoadClearView extends LinearLayout implements DownloadsListViewAdapter.onDownLoadCleanCallBack {

    /**
     * The tag set on every event this view posts, so subscribers can tell these events apart.
     */
    public static final String DOWNLOAD_CLEAR_VIEW_ITEM_CLICK = "DOWNLOAD_CLEAR_VIEW_ITEM_CLICK";

    /**
     * Tag and position are set only in the constructor; no setter changes them afterwards.
     */
    public static class DownLoadClearViewEvent {
        private String tag;
        private int position;

        public DownLoadClearViewEvent(String tag, int position) {
            this.tag = tag;
            this.position = position;
        }

        public String getTag() {
            return tag;
        }

        public int getPosition() {
            return position;
        }
    }

    private DownloadsListViewAdapter mAdapter;

    public DownLoadClearView(Context context) {
        this(context, null);
    }

    public DownLoadClearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attach set to true adds the layout to this view. Its root must be a
        // LinearLayout for the cast below.
        ViewDownloadClearBinding binding = DataBindingUtil.inflate(ViewUtil.getInflater(context), R.layout.view_download_clear, this, true);
        ListView listView = new ListView(context);
        mAdapter = new DownloadsListViewAdapter(context, this);
        listView.setAdapter(mAdapter);
        ((LinearLayout) binding.getRoot()).addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDataAndNotify(ArrayList<StoreCourse> courses) {
        mAdapter.setNotify(courses);
    }

    @Override
    public void onAdapterItemClick(View view, final int position) {
        new AlertDialog.Builder(getContext())
                .setMessage("确定清除这门课程已下载的资源吗？")
                .setPositiveButton("清除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is the adapter position captured when the dialog opened. It is
                        // final so that this inner listener can read it.
                        EventBus.getDefault().post(new DownLoadClearViewEvent(DOWNLOAD_CLEAR_VIEW_ITEM_CLICK, position));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
