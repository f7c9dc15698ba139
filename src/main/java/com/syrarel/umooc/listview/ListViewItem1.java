/*
 * Builds one row of the account "more" section by inflating a fixed layout into itself, chosen by
 * position: top at 0, two middle variants at 1 and 2, bottom at 3. No data is bound, and any other
 * position leaves the row empty.
 */
package com.syrarel.umooc.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.syrarel.umooc.R;

public class ListViewItem1 extends LinearLayout {

    private int count = 0;
    private int position = 0;

    public ListViewItem1(Context context, int count, int position) {
        super(context);
        this.count = count;
        // Must be set before initView, which reads it.
        this.position = position;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (position == 0) {
            layoutInflater.inflate(R.layout.current_account_more_top, this);
        } else if (position == 1) {
            layoutInflater.inflate(R.layout.current_account_more_middle, this);
        } else if (position == 2) {
            layoutInflater.inflate(R.layout.current_account_more_middle1, this);
        } else if (position == 3) {
            layoutInflater.inflate(R.layout.current_account_more_bottom, this);
        }
    }

}
