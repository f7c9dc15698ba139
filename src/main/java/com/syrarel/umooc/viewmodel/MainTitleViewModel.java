/*
 * Controls the main screen's title bar. It sets the images on the left, middle and right buttons,
 * relays their clicks to MainTitleViewModelCallBack, and reshapes the bar for each bottom tab. On
 * the home tab the title text shows the current portal. When the user is logged in and arrows are
 * enabled, tapping the title asks the callback to open or close a portal picker, and the arrow
 * flips between its up and down drawables. The portal, the showPic flag, the portal id and
 * popIsShowing are state shared by setPortalDto, onClick and onPopDisMiss.
 */
package com.syrarel.umooc.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mivatro.services.core.Session;
import com.mivatro.services.portal.model.PortalDto;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivityMainBinding;
import com.syrarel.umooc.widget.TitleView;
import com.syrarel.umooc.widget.TopPopView;

/**
 * 主页标题View Model层
 */
public class MainTitleViewModel extends BaseViewModel implements TitleView.OnTitleClickListener, View.OnClickListener {

    private Context mContext;

    private ActivityMainBinding mBinding;

    private TitleView mTitleView;

    /**
     * Arrow icons for the title text. They stay null until homeClick loads them, so calls before
     * that show no arrow.
     */
    private Drawable drawableRightUp;
    private Drawable drawableRightDown;

    private MainTitleViewModelCallBack callBack;

    private PortalDto portalDto;

    private TopPopView topPopView;

    /**
     * Last isShow flag passed to setPortalDto; homeClick passes it again.
     */
    private boolean showPic;

    /**
     * True while the portal picker is open. onClick uses it to ask for the opposite state.
     */
    private boolean popIsShowing;

    /**
     * Id of the last non-null portal. It is passed to the callback whenever the picker is opened
     * or closed.
     */
    private int id;

    public MainTitleViewModel(Context mContext, ActivityMainBinding mBinding, MainTitleViewModelCallBack callBack) {
        this.mContext = mContext;
        this.mBinding = mBinding;
        this.callBack = callBack;
        initView();
    }

    @Override
    public void initView() {
        mTitleView = mBinding.title;
        mTitleView.setMiddleButtonImage(R.drawable.selector_main_title_nav);
        mTitleView.setRightButtonImage(R.drawable.selector_main_title_add);
        mTitleView.setLeftButtonImage(R.drawable.selector_main_title_remind);
        mTitleView.setOnTitleClickListener(this);
    }

    @Override
    public void onLeftButtonClick(View v) {
        // A left click hides the middle button's red dot before the callback runs.
        mTitleView.showMiddleRedPoint(false);
        callBack.onLeftButtonClick(v);
    }

    @Override
    public void onRightButtonClick(View v) {
        callBack.onRightButtonClick(v);
    }

    @Override
    public void onMiddleButtonClick(View v) {
        callBack.onMiddleButtonClick(v);
    }

    /**
     * 显示中间按钮红点
     */
    public void showMiddleRedPoint(boolean show) {
        mTitleView.showMiddleRedPoint(show);
    }

    /**
     * Course tab: the middle button shows the nav image and stays clickable. resetTitle then hides
     * the portal title and drops its listener.
     */
    public void courseClick() {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.getmMiddleImage().setVisibility(View.VISIBLE);
        mTitleView.getmMiddleImage().setImageResource(R.drawable.selector_main_title_nav);
        mTitleView.getmRightImage().setImageResource(R.drawable.selector_main_title_add);
        mTitleView.getmMiddleButton().setClickable(true);
        resetTitle();
    }

    public void resourceClick() {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.getmMiddleImage().setVisibility(View.VISIBLE);
        mTitleView.getmMiddleImage().setImageResource(R.drawable.title_search);
        mTitleView.getmRightImage().setImageResource(R.drawable.selector_main_title_add);
        mTitleView.getmMiddleButton().setClickable(true);
        resetTitle();
    }

    /**
     * Activity tab hides the middle image and sets its button unclickable.
     */
    public void activityClick() {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.getmMiddleImage().setVisibility(View.GONE);
        mTitleView.getmMiddleButton().setClickable(false);
        resetTitle();
    }

    /**
     * Mine tab hides the whole title bar.
     */
    public void mineClick() {
        mTitleView.setVisibility(View.GONE);
        resetTitle();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the title text keeps its layout space.
     */
    private void resetTitle() {
        mTitleView.getTitleTextView().setVisibility(View.INVISIBLE);
        mTitleView.setTitleTextClickListener(null);
    }

    /**
     * Home is the only tab that makes the title text visible. It reloads both arrow drawables,
     * then reapplies the stored portal and showPic, so the title and arrow match the last
     * setPortalDto call.
     */
    public void homeClick() {
        mTitleView.getTitleTextView().setVisibility(View.VISIBLE);
        mTitleView.getmMiddleButton().setClickable(true);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.getmMiddleImage().setVisibility(View.VISIBLE);
        mTitleView.getmMiddleImage().setImageResource(R.drawable.selector_main_title_nav);
        mTitleView.getmRightImage().setImageResource(R.drawable.selector_main_title_add);
        drawableRightDown = mContext.getResources().getDrawable(
                R.drawable.home_switch_normal);
        drawableRightUp = mContext.getResources().getDrawable(
                R.drawable.home_switch_click);
        setPortalDto(portalDto, showPic);
    }

    /**
     * 设置门户标题，并决定是否显示门户界面箭头图标
     */
    public void setPortalDto(PortalDto portalDto, boolean isShow) {
        showPic = isShow;
        this.portalDto = portalDto;
        // The title becomes tappable only when the session is logged in and isShow is true, and
        // the arrow starts pointing down. Example: logged out with isShow true gives no listener
        // and no arrow.
        if (Session.session().isLoginSuccess() && showPic) {
            mTitleView.setTitleTextClickListener(MainTitleViewModel.this);
            mTitleView.setTitlePic(null, null, drawableRightDown, null);
        } else {
            mTitleView.setTitleTextClickListener(null);
            mTitleView.setTitlePic(null, null, null, null);
        }
        // A null portal keeps the previous title and id, so homeClick can pass a stored null
        // without clearing them.
        if (portalDto != null) {
            mTitleView.setTitle(portalDto.getTitle());
            id = portalDto.getId();
        }
    }

    /**
     * 门户选择框关闭时复位箭头图标
     */
    public void onPopDisMiss() {
        // Resets the state when the picker closes, so the next title tap asks to open it again.
        popIsShowing = false;
        mTitleView.setTitlePic(null, null, drawableRightDown, null);
    }

    /**
     * 弹出门户选择框
     */
    private void showPopWindow(boolean isShow) {
        // The callback runs for both open and close requests. Only an open sets the flag and turns
        // the arrow up; after a close, onPopDisMiss resets them.
        callBack.onTitleTextClick(isShow, id);
        if (isShow) {
            popIsShowing = true;
            mTitleView.setTitlePic(null, null, drawableRightUp, null);
        }

    }

    @Override
    public void cancelLoad() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    /**
     * The pop view is built on first use and reused afterwards, so it keeps the view passed on
     * that first call. mContext must be an Activity, or the cast throws.
     */
    public void showTopPop(View view) {
        if (null == topPopView) {
            topPopView = new TopPopView((Activity) mContext, view);
            topPopView
                    .setOnTopPopClickListener(new TopPopView.OnTopPopClickListener() {
                        @Override
                        public void onItemClick(String index) {
                            // Item ids are compared as strings. "first" opens class joining and
                            // "second" opens course activation, both for the session account.
                            switch (index) {
                                case "first":
                                    ActivityRouter.joinClass(mContext, Session.session()
                                            .getAccount());
                                    break;
                                case "second":
                                    ActivityRouter.activateCourse(mContext, Session.session()
                                            .getAccount());
                                    break;
                                case "three":
                                    break;
                            }
                        }
                    });

        }
        topPopView.show();
    }

    @Override
    public void onClick(View v) {
        // Each title tap toggles: when the picker is closed it asks to open, when open it asks to
        // close.
        showPopWindow(!popIsShowing);
    }
}
