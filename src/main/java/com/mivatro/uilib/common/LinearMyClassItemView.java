/*
 * A list row that inflates a data-bound item layout into itself when it is built, then offers
 * setters that push a title and unread count into that binding or swap and show or hide its icons,
 * apply marker and divider lines. All constructors chain to the three-argument one, which calls
 * initView, so the binding exists before any setter or click registration can touch it.
 */
package com.mivatro.uilib.common;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivatro.uilib.R;
import com.mivatro.uilib.databinding.LinearlayoutMyclassItemLayoutBinding;

public class LinearMyClassItemView extends RelativeLayout {

    /**
     * Filled once by initView during construction; the setters dereference it directly and depend
     * on that ordering.
     */
    private LinearlayoutMyclassItemLayoutBinding linearlayoutItemLayoutBinding;

    public LinearMyClassItemView(Context context) {
        this(context, null);
    }

    public LinearMyClassItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearMyClassItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void showApply(boolean show){
        linearlayoutItemLayoutBinding.newApply.setVisibility(show ? VISIBLE : GONE);
    }

    private void initView() {
        // attachToRoot is true, so the inflated layout's root becomes a child of this
        // RelativeLayout and the returned binding holds its views.
        linearlayoutItemLayoutBinding = (LinearlayoutMyclassItemLayoutBinding) DataBindingUtil.inflate(
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                R.layout.linearlayout_myclass_item_layout,
                this,
                true);
    }

    public void setTitle(String title) {
        linearlayoutItemLayoutBinding.setTitle(title);
    }

    public void setRightText(String rightText) {

    }

    /**
     * Setting an icon also makes it visible again, undoing an earlier hiddenIcon call.
     */
    public void setIcon(int resId) {
        linearlayoutItemLayoutBinding.icon.setImageResource(resId);
        linearlayoutItemLayoutBinding.icon.setVisibility(VISIBLE);
    }

    public void hiddenIcon() {
        linearlayoutItemLayoutBinding.icon.setVisibility(GONE);
    }

    /**
     * A count of zero hides the message badge before the value is handed to the binding, so the
     * layout's expressions still receive the zero.
     */
    public void setUnreadNum(int num) {
        if (num == 0){
            linearlayoutItemLayoutBinding.mineMessageNum.setVisibility(GONE);
        }
        linearlayoutItemLayoutBinding.setUnReadMessageNumber(num);

    }

    public void showTopLine(boolean show) {
        linearlayoutItemLayoutBinding.topLine.setVisibility(show ? VISIBLE : GONE);
    }

    public void showBottomLine(boolean show) {
        linearlayoutItemLayoutBinding.bottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    public void hiddenRightIcon() {
        linearlayoutItemLayoutBinding.rightIcon.setVisibility(GONE);
    }

    public void setRightIcon(int resId) {
        linearlayoutItemLayoutBinding.rightIcon.setImageResource(resId);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(l);
        linearlayoutItemLayoutBinding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick((View) v.getParent());
            }
        });
    }
}
