package com.syrarel.umooctea.group.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView of group members that is as tall as all its rows, for use inside a scrolling parent.
 */
public class GroupResultGridView extends GridView {

    public GroupResultGridView(Context context) {
        super(context);
    }

    public GroupResultGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
