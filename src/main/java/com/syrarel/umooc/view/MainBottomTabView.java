/*
 * Bottom bar of five tab buttons. A tap reads the index stored as the button's tag and posts a
 * MainBottomTabViewEvent with the matching tag string on the default EventBus. The checked state
 * moves to that tab only when the session reports a successful login. setDefault maps those tag
 * strings back to indices, and the same event object is reused for every post.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivatro.services.core.Session;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewMainBottomTabBinding;
import com.syrarel.umooc.util.ImageUtil;
import com.syrarel.umooc.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainBottomTabView extends LinearLayout implements View.OnClickListener {

    public static final String HOME_CLICK = "home_click";
    public static final String COURSE_CLICK = "course_click";
    public static final String RESOURCE_CLICK = "recource_click";
    public static final String ACTIVTY_CLICK = "activity_click";
    public static final String MINE_CLICK = "mine_click";

    private ViewMainBottomTabBinding mBinding;
    /**
     * List order fixes the indices: 0 is tabFifth, then tabFirst, tabSecond, tabThird and
     * tabFourth are 1 to 4.
     */
    private List<TabButton> mTabButtonList = new ArrayList<>();
    /**
     * Starts at 0 to match tabFifth being checked in initView.
     */
    private int current = 0;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * One shared instance whose tag is overwritten before each post, so a subscriber that keeps it
     * sees the tag change on the next tap.
     */
    private MainBottomTabViewEvent event = new MainBottomTabViewEvent();

    public MainBottomTabView(Context context) {
        this(context, null);
    }


    public MainBottomTabView(Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()),
                R.layout.view_main_bottom_tab, this, true);
        mBinding.tabFifth.setChecked(true);
        mTabButtonList.add(mBinding.tabFifth);
        mTabButtonList.add(mBinding.tabFirst);
        mTabButtonList.add(mBinding.tabSecond);
        mTabButtonList.add(mBinding.tabThird);
        mTabButtonList.add(mBinding.tabFourth);

        initEvent();
    }

    private void initEvent() {
        for (int i = 0; i < mTabButtonList.size(); i++) {
            mTabButtonList.get(i).setOnClickListener(this);
            // The tag is the list index that onClick casts back to int.
            mTabButtonList.get(i).setTag(i);
        }
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        changeState(index);

    }

    public void changeState(int index) {
        // Tapping the already selected tab posts nothing.
        if (current == index) {
            return;
        }
        // Posted before the login check, so a logged-out tap still sends its event while the
        // selection stays put: from current 0, tapping index 4 posts MINE_CLICK and tabFifth stays
        // checked, and tapping 4 again posts again.
        postEvent(index);
        // only switch the selected tab when logged in
        if (Session.session().isLoginSuccess()) {
            current = index;
            for (int i = 0; i < mTabButtonList.size(); i++) {
                if (current == i) {
                    mTabButtonList.get(i).setChecked(true);
                } else {
                    mTabButtonList.get(i).setChecked(false);
                }
            }
        }
    }

    public void showShadow(boolean show) {
        if (show) {
            Bitmap blurBitmap = ImageUtil.blur(this);
            // If the blur returns null, any previous bitmap stays, but the shadow is still made
            // visible.
            if(blurBitmap != null) {
                mBinding.shadowImg.setImageBitmap(blurBitmap);
            }
            mBinding.shadowImg.setVisibility(VISIBLE);
        } else {
            mBinding.shadowImg.setVisibility(GONE);
        }
    }

    public void showActivityPoint(boolean visible) {
        mBinding.tabThird.showPoint(visible);
    }

    public void showMinePoint(boolean visible) {
        mBinding.tabFourth.showPoint(visible);
    }

    public void setDefault(String tag) {
        // Unknown tags do nothing; MINE_CLICK leads to changeState(4), which posts the event again
        // and checks tabFourth if logged in.
        switch (tag) {
            case HOME_CLICK:
                changeState(0);
                break;
            case COURSE_CLICK:
                changeState(1);
                break;
            case RESOURCE_CLICK:
                changeState(2);
                break;
            case ACTIVTY_CLICK:
                changeState(3);
                break;
            case MINE_CLICK:
                changeState(4);
                break;
        }
    }

    public RelativeLayout getMineRela() {
        return mBinding.tabFourth;
    }

    public RelativeLayout getActivityRela() {
        return mBinding.tabThird;
    }

    public void postEvent(int index) {
        // An index outside 0 to 4 keeps the previous tag, or null before any post, and still posts
        // the event.
        switch (index) {
            case 0:
                event.setTag(HOME_CLICK);
                break;
            case 1:
                event.setTag(COURSE_CLICK);
                break;
            case 2:
                event.setTag(RESOURCE_CLICK);
                break;
            case 3:
                event.setTag(ACTIVTY_CLICK);
                break;
            case 4:
                event.setTag(MINE_CLICK);
                break;
        }
        eventBus.post(event);
    }

    public class MainBottomTabViewEvent {
        private String tag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
