/*
 * Shows a centred placeholder made of an image stacked above one line of grey, 14sp, centred text.
 * Screens fill it through setImage and setText; both children exist from construction, so either
 * setter can be called at any time.
 */
package com.syrarel.umooc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.DipPxUtils;

/**
 * Empty-list placeholder: an image above a line of text, centered.
 */
public class EmptyView extends LinearLayout {

    private ImageView mImage;
    private TextView mText;

    public EmptyView(Context context) {
        // Chains to the two-argument constructor with no attributes, so both ways of creating the
        // view build the same children.
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImage = new ImageView(context);
        addView(mImage);
        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setTextColor(getResources().getColor(R.color.text_secon));
        mText.setGravity(Gravity.CENTER);
        // The top padding on the text, not a margin on the image, is what opens the gap between
        // picture and caption.
        mText.setPadding(0, DipPxUtils.dip2px(context, 12), 0, 0);
        addView(mText);
    }

    public void setImage(int resId) {
        mImage.setImageResource(resId);
    }

    public void setText(int resId) {
        mText.setText(resId);
    }
}
