package com.syrarel.umooctea.vote.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The options of a vote: a list as tall as all its rows, inside the detail screen's scroll view.
 */
public class Vote_item_ListView extends ListView {

    public Vote_item_ListView(Context context) {
        super(context);
    }

    public Vote_item_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
