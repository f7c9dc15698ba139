package com.syrarel.umooc.widget.listview;

import android.content.Context;
import android.view.View;

/**
 * Holds one row of a MyBaseAdapter: the row view is built once by initView and rebound to each
 * item by refreshView. Subclasses override one of the two initView methods.
 */
public abstract class MyBaseHolder<T> {

    private Context mContext;
    private View mRootView;

    public MyBaseHolder() {
    }

    public MyBaseHolder(Context context) {
        mContext = context;
    }

    public View initView() {
        return initView(mContext);
    }

    public View initView(Context context) {
        return null;
    }

    public abstract void refreshView(T data);

    public View getRootView() {
        if (mRootView == null) {
            mRootView = initView();
            mRootView.setTag(this);
        }
        return mRootView;
    }

    public void setData(T data) {
        refreshView(data);
    }
}
