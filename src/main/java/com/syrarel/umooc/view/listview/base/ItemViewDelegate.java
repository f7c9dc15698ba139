/*
 * Describes one list row type: its layout, which items it matches at a position, and how it binds
 * an item into a ViewHolder.
 */
package com.syrarel.umooc.view.listview.base;

import com.syrarel.umooc.view.listview.ViewHolder;

public interface ItemViewDelegate<T>
{

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

}
