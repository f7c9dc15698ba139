/*
 * Inflates the connection-failure layout into itself and lets a caller attach a click listener to
 * its refresh button.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.WebConnectFailLayoutBinding;
import com.syrarel.umooc.util.ViewUtil;

public class WebRemindView extends RelativeLayout {
    private WebConnectFailLayoutBinding mBinding;
    private Context mContext;

    public WebRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setup();
    }

    public WebRemindView(Context context) {
        super(context);
        mContext = context;
        setup();
    }

    private void setup() {
        // Both constructors call this, so mBinding is set before setOnRefreshListener can be used.
        // The layout's views become children of this view.
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.web_connect_fail_layout, this,
                true);
    }

    public void setOnRefreshListener(View.OnClickListener listener) {
        mBinding.refreshPageButton.setOnClickListener(listener);
    }
}
