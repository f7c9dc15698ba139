/*
 * Shows a class's code and name in the inflated view_class_detail_info layout; setClass fills both
 * texts.
 */
package com.syrarel.umooc.message.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewClassDetailInfoBinding;
import com.syrarel.umooc.util.ViewUtil;

public class ClassDetailsInfoView extends LinearLayout {

    private ViewClassDetailInfoBinding mBinding;

    public ClassDetailsInfoView(Context context) {
        this(context, null);
    }

    public ClassDetailsInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(context),R.layout.view_class_detail_info,this,true);
    }

    /**
     * clazz must not be null; its code and name are written straight into the two text views.
     */
    public void setClass(Classes clazz){
        mBinding.classCodeTextview.setText(clazz.getCode());
        mBinding.classNameTextview.setText(clazz.getName());
    }
}
