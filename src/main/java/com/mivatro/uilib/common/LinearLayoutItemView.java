package com.mivatro.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivatro.uilib.R;
import com.mivatro.uilib.databinding.LinearlayoutItemLayoutBinding;

/**
 * Row view whose children come from an inflated data-binding layout. The XML attributes title,
 * icon, topLine, bottomLine and unreadNum configure it.
 */
public class LinearLayoutItemView extends RelativeLayout{

    private LinearlayoutItemLayoutBinding linearlayoutItemLayoutBinding;

    public LinearLayoutItemView(Context context) {
        this(context, null);
    }

    public LinearLayoutItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearLayoutItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The binding must exist before the attributes are applied, because every setter below
        // goes through it.
        initView();
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinearLayoutItemViewStyle, defStyleAttr, 0);
            String title = typedArray.getString(R.styleable.LinearLayoutItemViewStyle_title);
            // -1 means no icon attribute was given, and the icon view is then hidden instead of
            // loaded.
            int icon = typedArray.getResourceId(R.styleable.LinearLayoutItemViewStyle_icon, -1);
            // Both separator lines show unless the XML turns them off.
            boolean showTopLine = typedArray.getBoolean(R.styleable.LinearLayoutItemViewStyle_topLine, true);
            boolean showBottomLine = typedArray.getBoolean(R.styleable.LinearLayoutItemViewStyle_bottomLine, true);

            setTitle(title);
            if (icon == -1) hiddenIcon();
            else setIcon(icon);
            showTopLine(showTopLine);
            showBottomLine(showBottomLine);
            setUnreadNum(typedArray.getInt(R.styleable.LinearLayoutItemViewStyle_unreadNum, 0));

            // The TypedArray must not be read after this call, so it comes after the last
            // attribute.
            typedArray.recycle();
        }
    }

    private void initView(){
        // attachToRoot is true, so the inflated root becomes a child of this view and is the
        // parent-less top of the binding.
        linearlayoutItemLayoutBinding = (LinearlayoutItemLayoutBinding) DataBindingUtil.inflate(
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                R.layout.linearlayout_item_layout,
                this,
                true);
    }

    public void setTitle(String title){
        linearlayoutItemLayoutBinding.setTitle(title);
    }

    public void setRightText(String rightText){

    }

    /**
     * Makes the icon visible again, undoing hiddenIcon.
     */
    public void setIcon(int resId){
        linearlayoutItemLayoutBinding.icon.setImageResource(resId);
        linearlayoutItemLayoutBinding.icon.setVisibility(VISIBLE);
    }

    public void hiddenIcon() {
        linearlayoutItemLayoutBinding.icon.setVisibility(GONE);
    }

    public void setUnreadNum(int num){
        linearlayoutItemLayoutBinding.setUnReadMessageNumber(num);
    }

    public void showTopLine(boolean show) {
        linearlayoutItemLayoutBinding.topLine.setVisibility(show ? VISIBLE : GONE);
    }

    public void showBottomLine(boolean show) {
        linearlayoutItemLayoutBinding.bottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    public void hiddenRightIcon(){
        linearlayoutItemLayoutBinding.rightIcon.setVisibility(GONE);
    }

    public void setRightIcon(int resId){
        linearlayoutItemLayoutBinding.rightIcon.setImageResource(resId);
    }

    /**
     * The inflated root fills this view and takes the touch itself, so the listener is attached
     * there as well.
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(l);
        linearlayoutItemLayoutBinding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The root's parent is this view, so callers always receive this view as the click
                // source.
                l.onClick((View)v.getParent());
            }
        });
    }
}
