/*
 * A tab item that inflates a data-bound layout holding a title and an image, then applies the
 * title and icon given as XML attributes. The binding is created before the attributes are read,
 * so the setters called from the constructor already have views to write into. Clicks on the
 * inflated content are passed to the same listener as clicks on the view itself.
 */
package com.mivatro.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivatro.uilib.R;
import com.mivatro.uilib.databinding.TabViewLayoutBinding;

public class TabView extends RelativeLayout{

    private TabViewLayoutBinding binding;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
        if (attrs != null){
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.tabViewStyle, defStyleAttr, 0);
            // getString returns null when the title attribute is absent, and that null is passed
            // on to the binding as the title.
            String title = array.getString(R.styleable.tabViewStyle_title);
            int icon = array.getResourceId(R.styleable.tabViewStyle_icon, -1);
            setTitle(title);
            setIcon(icon);
            array.recycle();
        }
    }

    private void setupView(){
        // attachToRoot is true, so the inflated root is a child of this view; the click relay
        // depends on this when it calls getParent.
        binding = (TabViewLayoutBinding) DataBindingUtil.inflate(
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                R.layout.tab_view_layout,
                this,
                true
        );
    }

    public void setTitle(String title){
        binding.setTitle(title);
    }

    public void setTitle(int resId){
        setTitle(getResources().getString(resId));
    }

    public void setIcon(int resId){
        binding.resourceImg.setImageResource(resId);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(l);
        binding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick((View) v.getParent());
            }
        });
    }
}
