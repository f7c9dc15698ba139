package com.syrarel.umooc.message.adapter;

import android.app.Activity;

/**
 * Grid of a class's students, in the same cells as the teachers' grid.
 */
public class StuListAdapter extends TeaListAdapter {

    public StuListAdapter(Activity activity) {
        super(activity);
    }
}
