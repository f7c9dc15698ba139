/*
 * A list row for one bookmark: it inflates a data-bound layout with a title text and a delete
 * icon. Taps on the icon are passed to an optional OnDeleteListener along with the row's stored
 * position. The owner must set that position and the listener, because the row only keeps them and
 * reads them at click time.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.CoursemenuactivityBookmarklistviewItemBinding;
import com.syrarel.umooc.util.ViewUtil;

public class BookmarksListViewItem extends LinearLayout {
    private CoursemenuactivityBookmarklistviewItemBinding mBinding;
    private TextView mTitleTextView;
    private ImageView mDeleteImageView;
    /**
     * Index reported to the delete listener. It starts at 0 and changes only through setPosition,
     * so a reused row must be given its new index before it is shown.
     */
    private int mPosition;
    private OnDeleteListener mOnDeleteListener;

    public BookmarksListViewItem(Context context) {
        super(context);
        initView(context);
    }

    public BookmarksListViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.coursemenuactivity_bookmarklistview_item, this, true);
        mTitleTextView = mBinding.moreCard;
        mDeleteImageView =mBinding.listviewSettingHotline;
        // The listener is looked up on every click rather than captured here, so
        // setOnDeleteListener works whether it is called before or after inflation.
        mDeleteImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap does nothing. Otherwise the row itself goes out as
                // the view, with the last stored position, for example 3 after setPosition(3).
                if (mOnDeleteListener != null) mOnDeleteListener.onDelete(BookmarksListViewItem.this, mPosition);
            }
        });
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * Only stores the index. Nothing is redrawn.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        mOnDeleteListener = onDeleteListener;
    }

    public interface OnDeleteListener {
        public void onDelete(View view, int position);
    }
}
