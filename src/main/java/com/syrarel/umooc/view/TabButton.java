/*
 * A tab button made of an icon, a label and a red point marker, inflated from a layout into
 * itself. The constructor reads the optional normal icon, checked icon, checked text colour and
 * label from XML attributes, then inflates and shows the normal icon and the label. setChecked
 * later swaps the icon and text colour between the two states, and showPoint toggles the marker.
 */
package com.syrarel.umooc.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewTabButtonBinding;
import com.syrarel.umooc.util.ViewUtil;

public class TabButton extends RelativeLayout {
    private ViewTabButtonBinding mBinding;
    private boolean isChecked = false;
    private Drawable mDrawable;
    private Drawable mClickdrawable;
    private int mColor = 0xffaaaaaa;
    /**
     * Checked-state text colour; the cursor_color attribute replaces it when that attribute is
     * set.
     */
    private int mClickColor = 0xff3f9fe0;
    private String mText = "";

    public TabButton(Context context) {
        this(context, null);
    }

    /* 灰度 mColor 默认 0xffaaaaaa */
    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 通过Context类的这个方法获取到自定义属性集合
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabButton);
        int count = typedArray.getIndexCount();
        // getIndexCount covers only the attributes actually given in XML, so any attribute left
        // out keeps its field default: a null drawable or the empty label.
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.TabButton_cursor_nor:
                    mDrawable = typedArray.getDrawable(attr);
                    break;
                case R.styleable.TabButton_cursor_click:
                    mClickdrawable = typedArray.getDrawable(attr);
                    break;
                case R.styleable.TabButton_cursor_color:
                    mClickColor = typedArray.getColor(attr, 0xff3f9fe0);
                    break;
                case R.styleable.TabButton_cursor_text:
                    mText = typedArray.getString(attr);
                default:
                    break;
            }
        }
        typedArray.recycle();
        // Must run after the attribute loop, because it applies mDrawable and mText to the freshly
        // inflated views.
        initView();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void showPoint(boolean isShow) {
        mBinding.redPoint.setVisibility(isShow ? VISIBLE : GONE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setChecked(boolean checked) {
        isChecked = checked;
        // The label colour is set only here, so until the first setChecked call the text keeps
        // whatever colour the layout gives it.
        if (checked) {
            mBinding.text.setTextColor(mClickColor);
            mBinding.image.setBackground(mClickdrawable);
        } else {
            mBinding.image.setBackground(mDrawable);
            mBinding.text.setTextColor(getContext().getResources().getColor(R.color.text_main));
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        // Passing this with true attaches the layout's views inside the button; mBinding then
        // gives direct access to image, text and redPoint.
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_tab_button, this, true);
        mBinding.image.setBackground(mDrawable);
        mBinding.text.setText(mText);
    }
}
