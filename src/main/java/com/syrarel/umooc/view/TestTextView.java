/*
 * A TextView that remembers the resource id last passed to setBackgroundResource, so callers can
 * read it back through getBackgroundID.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TestTextView extends TextView {
    private boolean mSelected;
    private int mBackgroundID;

    public TestTextView(Context context) {
        super(context);
    }

    public TestTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // Only calls through setBackgroundResource update this; before any such call it reads 0.
        mBackgroundID = resid;
    }

    public int getBackgroundID() {
        return mBackgroundID;
    }
}
