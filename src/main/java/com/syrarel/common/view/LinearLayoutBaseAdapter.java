package com.syrarel.common.view;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Adapter of a MyLinearLayoutForListView: one row view per item of the list.
 */
public abstract class LinearLayoutBaseAdapter {

    protected Context context;
    protected List<? extends Object> list;
    private MyLinearLayoutForListView mLayout;

    public LinearLayoutBaseAdapter(Context context, List<? extends Object> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public abstract View getView(int position);

    void setLayout(MyLinearLayoutForListView layout) {
        mLayout = layout;
    }

    /**
     * Asks the layout that shows this adapter to rebind its rows.
     */
    public void notifyDataSetChanged() {
        if (mLayout != null) {
            mLayout.bindViews();
        }
    }
}
