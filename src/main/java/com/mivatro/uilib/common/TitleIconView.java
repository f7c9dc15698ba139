/*
 * An app-icon tile that inflates a data-bound layout into itself and fills it either by binding a
 * TitleIconVO as a whole or by setting the icon directly. The icon comes from a drawable resource
 * or from a URL loaded asynchronously with Glide, with a default icon shown while loading and on
 * failure.
 */
package com.mivatro.uilib.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatro.uilib.R;
import com.mivatro.uilib.databinding.AppsItemViewBinding;
import com.mivatro.uilib.vo.TitleIconVO;

public class TitleIconView extends LinearLayout{

    private AppsItemViewBinding appsItemViewBinding;

    public TitleIconView(Context context) {
        this(context, null);
    }

    public TitleIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TitleIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView(){
        appsItemViewBinding = (AppsItemViewBinding) DataBindingUtil.inflate(
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                R.layout.apps_item_view,
                this,
                true);
    }

    public void setTitleIconVO(TitleIconVO vo){
        appsItemViewBinding.setTitleIconVO(vo);
    }

    public void setIcon(int resId){
        appsItemViewBinding.appIcon.setImageResource(resId);
    }

    /**
     * DiskCacheStrategy.ALL keeps both the downloaded original and the resized result on disk, so
     * a repeated URL can load without the network.
     */
    public void setIcon(String url){
        Glide.with(getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_app_icon)
                .error(R.drawable.default_app_icon)
                .into(appsItemViewBinding.appIcon);
    }
}
