/*
 * Supplies a new ScrollView to the base, whose top check then decides when a pull may begin.
 */
package com.mivatro.uilib.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView that holds the XML child.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // Built with no attributes; the attrs go only to the outer layout.
        return new ScrollView(context);
    }
}
