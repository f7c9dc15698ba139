/*
 * Supplies a count plus an indexed view and item, like an adapter.
 */
package com.syrarel.common.view;

import android.view.View;

public interface MyLinearLayoutInterface {

	public int getCount();

	public View getView(int index);

	public Object getItem(int index);
}
