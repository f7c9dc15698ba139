package com.mivatro.uilib.expandablerecycler.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for every row kind of an expandable list. The ids name the view in each row that takes
 * the click; when a row has no such view the whole row does.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(Context ctx, View itemView, int viewType) {
        super(itemView);
    }

    public abstract void collapseGroup();

    public abstract void expandGroup();

    public abstract int getGroupViewResId();

    public abstract int getChildViewResId();

    public abstract int getHeadViewResId();
}
