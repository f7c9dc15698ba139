/*
 * A title bar that inflates the message_public_title layout through data binding into this
 * RelativeLayout and exposes its middle text, right image button and left back button. The right
 * button is made visible only by setMoreImg. The back button has no click handler until canBack
 * installs one.
 */
package com.syrarel.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.MessagePublicTitleBinding;
import com.syrarel.umooc.util.ViewUtil;

public class TemplateTitle extends RelativeLayout {
    private ImageButton backButton;
    private ImageButton rightButton;
    private TextView titleText;

    private MessagePublicTitleBinding mBinding;

    public TemplateTitle(Context context) {
        this(context, null);
    }

    public TemplateTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated exactly once, whichever constructor
     * is used.
     */
    public TemplateTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpView();
    }

    private void setUpView() {
        // Because attachToRoot is true, the inflated views are added directly as children of this
        // layout.
        mBinding = DataBindingUtil.
                inflate(ViewUtil.getInflater(getContext()), R.layout.message_public_title, this, true);
        backButton= mBinding.ibLeftview;
        rightButton= mBinding.ibRightview;
        titleText= mBinding.tvMidtext;
    }

    public void setTitleText(String str) {
        titleText.setText(str);
    }
    public void setTitleText(int strid) {
        titleText.setText(strid);
    }
    public void setMoreImg(int imgResid) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(imgResid);
    }

    /**
     * Setting the listener does not make the button visible; setMoreImg does that.
     */
    public void setMoreImgAction(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void canBack() {
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finish happens only when the view's context is itself an Activity, and in any
                // other context the click is ignored.
                if(getContext() instanceof Activity){
                    ((Activity) getContext()).finish();
                }
            }
        });
    }
}
