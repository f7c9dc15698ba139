/*
 * Adapts TitleView to the older header methods. Each method forwards to a TitleView button getter
 * or setter, with the menu mapped to the right button and sync mapped to the middle one.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.widget.TitleView;

/**
 * 页面头部: the title bar of the older screens. The menu sits on the right button and the sync
 * button on the middle one.
 */
public class GenericHeaderView extends TitleView {

    public GenericHeaderView(Context context) {
        super(context);
        // Both constructors give the right image the header_right_button id, so it can be found by
        // that id.
        getmRightImage().setId(R.id.header_right_button);
    }

    public GenericHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getmRightImage().setId(R.id.header_right_button);
    }

    public void setBackButtonListener(OnClickListener listener) {
        showBackButton(listener);
    }

    public ImageView leftButton() {
        return getmLeftImage();
    }

    public View rightButton() {
        return getmRightButton();
    }

    public void setRightButton(int resId, OnClickListener listener) {
        setRightButtonImage(resId);
        setRightButtonClickListener(listener);
    }

    public void setRightButtonListener(OnClickListener listener) {
        setRightButtonClickListener(listener);
    }

    public void setRightButtonText(String text) {
        // -1 is passed for each of the three remaining arguments of TitleView's
        // setRightButtonText.
        setRightButtonText(text, -1, -1, -1);
    }

    public void showMenu(boolean show) {
        if (show) {
            setRightButtonImage(R.drawable.icon_more_normarl);
        } else {
            // Hiding applies to the whole right button view, not only to its image.
            getmRightButton().setVisibility(GONE);
        }
    }

    /**
     * Has the same effect as setRightButtonListener, because the menu shares the right button.
     */
    public void setMyStoreMenuOnClickListener(OnClickListener listener) {
        setRightButtonClickListener(listener);
    }

    public void showSyncImageView() {
        setMiddleButtonImage(android.R.drawable.stat_notify_sync);
    }

    public View syncImageView() {
        return getmMiddleButton();
    }
}
