package com.mivatro.uilib.expandablerecycler.listener;

import android.view.View;

/**
 * Listeners of an expandable list.
 */
public interface OnRecyclerViewListener {

    /**
     * position is the adapter row. groupPosition counts groups only, head rows excluded, and
     * childPosition is the index in that group's children.
     */
    interface OnItemClickListener {
        void onGroupItemClick(int position, int groupPosition, View view);

        void onChildItemClick(int position, int groupPosition, int childPosition, View view);
    }
}
