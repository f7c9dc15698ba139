/*
 * Receives tap and long-press callbacks, each with the item's view and position.
 */
package com.syrarel.core.interfaces;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);

    public void onItemLongClick(View view, int position);
}
