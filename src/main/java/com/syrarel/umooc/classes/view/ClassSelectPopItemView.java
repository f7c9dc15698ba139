/*
 * Wraps one class row of a selection popup whose content lives entirely in a data binding. The
 * class, a checked flag and a last-row flag are each pushed into the binding, which redraws the
 * layout.
 */
package com.syrarel.umooc.classes.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ClassActivitySelectItemLayoutBinding;
import com.syrarel.umooc.util.ViewUtil;

public class ClassSelectPopItemView extends LinearLayout {

    private ClassActivitySelectItemLayoutBinding binding;
    private Context mContext;
    public Classes mClasses;

    public ClassSelectPopItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ClassSelectPopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.class_activity_select_item_layout, this, true);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setClasses(Classes classes) {
        mClasses = classes;
        binding.setClasses(mClasses);
    }

    /**
     * Only forwards the flag: the view keeps no checked state of its own, so the value must be set
     * again whenever the row is rebound.
     */
    public void checked(boolean check) {
        binding.setChecked(check);
    }

    public void isLast(boolean last) {
        binding.setIsLast(last);
    }
}
