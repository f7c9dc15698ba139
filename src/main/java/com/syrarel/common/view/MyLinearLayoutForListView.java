/*
 * setAdapter links the adapter back to this layout, so the adapter's notifyDataSetChanged reruns
 * bindViews. bindViews asks the adapter for the view at each position, puts it at that index
 * unless it is already there, sets its click handling, then drops children beyond the count.
 * setOnItemClickListener rebinds so the rows pick up the new listener.
 */
package com.syrarel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A LinearLayout that shows every row of its adapter at once, for lists inside a scrolling
 * parent. A row that the adapter returns again stays in place.
 */
public class MyLinearLayoutForListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClicked(View v, Object data, int position);
    }

    private LinearLayoutBaseAdapter mAdapter;
    private OnItemClickListener mListener;

    public MyLinearLayoutForListView(Context context) {
        super(context);
    }

    public MyLinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(LinearLayoutBaseAdapter adapter) {
        mAdapter = adapter;
        adapter.setLayout(this);
        bindViews();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        if (mAdapter != null) {
            bindViews();
        }
    }

    void bindViews() {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View view = mAdapter.getView(i);
            // A view already at index i is kept; otherwise it is taken from any parent, this
            // layout at another index included, and inserted at i, pushing the rest down for the
            // final trim.
            if (getChildAt(i) != view) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addView(view, i);
            }
            final int position = i;
            // position is copied per row for the listener; with no listener, clicks are cleared
            // and the row made non-clickable.
            view.setOnClickListener(mListener == null ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClicked(v, mAdapter.getItem(position), position);
                }
            });
            view.setClickable(mListener != null);
        }
        // With 5 children and 3 items, the last two are removed.
        while (getChildCount() > mAdapter.getCount()) {
            removeViewAt(getChildCount() - 1);
        }
    }
}
