/*
 * Shows a notice made of an image, a text and an optional button, inflated through data binding;
 * callers set each part through the setters after construction. The button's visibility stays as
 * the layout defines it until a showRemindButton call makes it visible, and clicks on it go to the
 * listener from setOnButtonClickListener.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.RemindViewLayoutBinding;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ViewUtil;

public class RemindView extends RelativeLayout {
    private Context mContext;
    private RemindViewLayoutBinding mBinding;

    public RemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        setup();
    }

    public RemindView(Context context) {
        super(context);
        mContext = context;

        setup();
    }

    private void setup() {
        LayoutInflater layoutInflater = ViewUtil.getInflater(getContext());
        mBinding = DataBindingUtil.inflate(layoutInflater, R.layout.remind_view_layout, this, true);
    }

    public void setRemindImage(int remindImagerId) {
        mBinding.remindImageview.setImageResource(remindImagerId);
    }

    /**
     * Resolves the string resource through the stored context before setting it.
     */
    public void setRemindText(int remindTextId) {
        mBinding.remindText.setText(mContext.getResources().getText(remindTextId));
    }

    public void setRemindText(String remindText) {
        mBinding.remindText.setText(remindText);
    }

    public void showRemindButton(int remindBtnId) {
        mBinding.remindBtn.setVisibility(View.VISIBLE);
        mBinding.remindBtn.setText(mContext.getResources().getText(remindBtnId));
    }

    /**
     * Makes the button visible even when StringUtil.valid rejects the text; in that case the
     * button keeps whatever text it had.
     */
    public void showRemindButton(String remindBtnText) {
        mBinding.remindBtn.setVisibility(View.VISIBLE);
        if(StringUtil.valid(remindBtnText)) {
            mBinding.remindBtn.setText(remindBtnText);
        }
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        mBinding.remindBtn.setOnClickListener(listener);
    }
}
