/*
 * A RelativeLayout that inflates the remind_dialog layout through its binding class, attaches it
 * to itself, and caches the title, confirm, cancel and image views. The three text setters take
 * string resource ids and return this so calls can be chained. setImage and the two listener
 * setters return nothing.
 */
package com.syrarel.umooc.widget.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.RemindDialogBinding;
import com.syrarel.umooc.util.ViewUtil;

public class RemindDialog extends RelativeLayout {
    private Context mContext;
    private RemindDialogBinding mBinding;
    private TextView mTitle;
    private TextView confirmBtn,cancelBtn;
    private ImageView mContentView;

    public RemindDialog(Context context) {
        super(context);
        // mContext must be set before setupView, which reads it to get the inflater.
        this.mContext = context;
        setupView();
    }

    public RemindDialog(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RemindDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        setupView();
    }

    private void setupView() {
        // With attachToRoot set to true, the inflated layout becomes a child of this view.
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(mContext), R.layout.remind_dialog, this, true);

        mTitle = mBinding.title;
        confirmBtn = mBinding.confirmBtn;
        cancelBtn = mBinding.cancelBtn;
        mContentView = mBinding.contentView;
    }

    public RemindDialog setTitle(int title) {
        // The int overload of setText treats the value as a string resource id, not as a number to
        // display.
        mTitle.setText(title);
        return this;
    }

    public RemindDialog setConfirmBtnText(int text) {
        confirmBtn.setText(text);
        return this;
    }

    public RemindDialog setCancelBtnText(int text) {
        cancelBtn.setText(text);
        return this;
    }

    /**
     * Returns void, so it cannot be chained after the text setters.
     */
    public void setImage(int id){
        mContentView.setImageResource(id);
    }

    public void setConfirmBtnOnClickListener(View.OnClickListener onclickListener) {
        confirmBtn.setOnClickListener(onclickListener);
    }

    public void setCancelButtonOnClickListener(View.OnClickListener onclickListener) {
        cancelBtn.setOnClickListener(onclickListener);
    }

}
