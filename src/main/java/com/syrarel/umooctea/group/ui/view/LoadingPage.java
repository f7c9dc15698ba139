/*
 * A RelativeLayout that holds two full-size children, a loading view and an empty-or-failed view,
 * both inflated from layouts when the page is built. Callers switch between them with
 * showPagerView, passing LOADING or LOADFINISH. Every constructor runs initView, so both children
 * exist before any setter is called. The empty view's image, text and pull-to-refresh child are
 * found by id, so those setters need the empty layout to contain those ids.
 */
package com.syrarel.umooctea.group.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.message.utils.CommonUtils;

/**
 * 加载数据的等待页面, 显示两个状态:1、正在加载；2、加载完成后数据为空或加载失败
 */
public class LoadingPage extends RelativeLayout {
    /**
     * 正在加载
     */
    public static final int LOADING    = 1;
    /**
     * 加载完成
     */
    public static final int LOADFINISH = 2;

    /**
     * Each constructor ends in initView, so the page is built the same way whether it is created
     * in code or inflated from XML.
     */
    public LoadingPage(Context context) {
        super(context);
        initView();
    }

    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private View mLoadingView;
    private View mEmptyView;

    /**
     * Both children fill the parent and are added in this order, so the empty view sits above the
     * loading view.
     */
    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.white_bg));
        mLoadingView = createLoadingView();
        // A null from either factory only skips adding that child. Every method below checks its
        // field for null for the same reason.
        if (mLoadingView != null) {
            addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mEmptyView = createEmptyView();
        if (mEmptyView != null) {
            addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 创建视图, 要显示正在加载的界面
     */
    public View createLoadingView() {
        // This is public and runs during construction, so an override, or a null return, changes
        // or removes the loading child.
        return CommonUtils.getInflate(R.layout.public_loadingview);
    }

    /**
     * 加载数据为空或加载错误的界面
     */
    public View createEmptyView() {
        return CommonUtils.getInflate(R.layout.public_emptyview);
    }

    /**
     * 显示正在加载界面、或者数据为空的界面。 加载数据时显示正在加载界面，如果请求失败则显示数据为空的界面
     */
    public void showPagerView(int state) {
        // Any state other than LOADING or LOADFINISH hides both children, for example 0 leaves
        // both INVISIBLE. INVISIBLE keeps each child's layout space.
        if (mLoadingView != null) mLoadingView.setVisibility(state == LOADING ? View.VISIBLE : View.INVISIBLE);
        if (mEmptyView != null) mEmptyView.setVisibility(state == LOADFINISH ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置自定义提示信息的图片
     */
    public void setImage(int imagerID) {
        if (mEmptyView != null) {
            // The cast assumes that R.id.imageview in the empty layout is an ImageView.
            ImageView imageview = (ImageView) mEmptyView.findViewById(R.id.imageview);
            imageview.setImageResource(imagerID);
        }
    }

    /**
     * 设置自定义提示信息的文本
     */
    public void setEmpText(String txt) {
        if (mEmptyView != null) {
            TextView emptytxt = (TextView) mEmptyView.findViewById(R.id.w_text);
            emptytxt.setText(txt);
        }
    }

    /**
     * As a side effect this makes the empty view's SwipeRefreshLayout visible, then returns it so
     * the caller can attach a listener. It returns null when there is no empty view.
     */
    public SwipeRefreshLayout getNullRefresh() {
        if (mEmptyView != null) {
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) mEmptyView.findViewById(R.id.loading_swipe_refreshLayout);
            swipe.setVisibility(View.VISIBLE);
            return swipe;
        } else {
            return null;
        }
    }

}
