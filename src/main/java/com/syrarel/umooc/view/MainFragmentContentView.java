/*
 * Hosts the main screen's five tab fragments in one container of an inflated layout and switches
 * between them by tag. setTabSelection opens one transaction that first hides or removes whatever
 * exists, then creates or shows the requested fragment and commits. The course, activity and mine
 * fragments are kept and toggled, while the resource and home fragments are torn down whenever
 * another tab is chosen. The load and showPop methods pass requests to a fragment only if it
 * currently exists, and detaching the view removes every fragment. The hosting Context must be an
 * Activity, since its FragmentManager is fetched at construction.
 */
package com.syrarel.umooc.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewMainFragmentContentBinding;
import com.syrarel.umooc.fragment.BaseFragment;
import com.syrarel.umooc.fragment.activity.ActivityFragment;
import com.syrarel.umooc.fragment.course.CourseFragment;
import com.syrarel.umooc.fragment.home.HomeFragment;
import com.syrarel.umooc.fragment.mine.MineFragment;
import com.syrarel.umooc.fragment.recourse.ResourceFragment;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ViewUtil;

public class MainFragmentContentView extends LinearLayout {
    /**
     * Tab keys passed to setTabSelection. Each one is also the fragment's tag in the manager,
     * which onActivityResult relies on to find the visible fragment.
     */
    public static final String COURSE_CLICK = "course_click";
    public static final String RESOURCE_CLICK = "recource_click";
    public static final String ACTIVTY_CLICK = "activity_click";
    public static final String HOME_CLICK = "home_click";
    public static final String MINE_CLICK = "mine_click";

    private Context mContext;
    private FragmentManager fragmentManager = null;
    private FragmentTransaction fragmentTransaction = null;
    /**
     * Tag of the tab last requested. It starts empty, so the first real tag never matches it and
     * always triggers a transaction.
     */
    private String currFragTag = "";

    private ViewMainFragmentContentBinding mBinding;
    private CourseFragment courseFragment;
    private ActivityFragment activityFragment;
    private ResourceFragment resourceFragment;
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    /**
     * Cached class-apply flag, pushed into the mine fragment when it is created or shown, so a
     * value set before the fragment exists is not lost.
     */
    private boolean hasClassApply;


    public MainFragmentContentView(Context context) {
        this(context, null);
    }

    public MainFragmentContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }


    private void initView() {
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_main_fragment_content, this, true);
        // The cast means this view can only be built with an Activity context; any other Context
        // throws ClassCastException here.
        fragmentManager = ((Activity) mContext).getFragmentManager();
    }


    /**
     * 根据传入的fragTag值显示对应的Fragment
     *
     * @param fragTag
     */

    public void setTabSelection(String fragTag) {

        // Reselecting the current tab does nothing, so a repeated tap neither rebuilds nor
        // re-shows anything.
        if (StringUtil.eqStr(currFragTag, fragTag)) {
            return;
        }

        currFragTag = fragTag;

        fragmentTransaction = fragmentManager
                .beginTransaction();

        // Hiding first means the transaction ends with only the requested fragment visible. An
        // unrecognised tag leaves every fragment hidden, yet it still becomes currFragTag.
        hideFragment(fragmentTransaction);

        if (COURSE_CLICK.equals(fragTag)) {
            // The course fragment is created and added once, then only shown on later visits, so
            // its state survives between tabs.
            if (courseFragment == null) {
                courseFragment = (CourseFragment) BaseFragment.newInstance(mContext, COURSE_CLICK);
                fragmentTransaction.add(R.id.fragment_content, courseFragment, COURSE_CLICK);
            }
            fragmentTransaction.show(courseFragment);
        } else if (RESOURCE_CLICK.equals(fragTag)) {
            // hideFragment has just removed and nulled any resource fragment, so this check always
            // passes and a fresh instance is added on every visit to this tab.
            if (resourceFragment == null) {
                resourceFragment = (ResourceFragment) BaseFragment.newInstance(mContext, RESOURCE_CLICK);
            }
            fragmentTransaction.add(R.id.fragment_content, resourceFragment, RESOURCE_CLICK);
            fragmentTransaction.show(resourceFragment);

        } else if (ACTIVTY_CLICK.equals(fragTag)) {
            if (activityFragment == null) {
                activityFragment = (ActivityFragment) BaseFragment.newInstance(mContext, ACTIVTY_CLICK);
                fragmentTransaction.add(R.id.fragment_content, activityFragment, ACTIVTY_CLICK);
            }
            fragmentTransaction.show(activityFragment);
        } else if (HOME_CLICK.equals(fragTag)) {
            // As with the resource tab, hideFragment nulls the home fragment first, so each visit
            // adds a new one and the earlier state is gone.
            if (homeFragment == null) {
                homeFragment = (HomeFragment) BaseFragment.newInstance(mContext, HOME_CLICK);
            }
            fragmentTransaction.add(R.id.fragment_content, homeFragment, HOME_CLICK);
            fragmentTransaction.show(homeFragment);
        } else if (MINE_CLICK.equals(fragTag)) {
            if (mineFragment == null) {
                mineFragment = (MineFragment) BaseFragment.newInstance(mContext, MINE_CLICK);
                mineFragment.setClassApllyStatus(hasClassApply);
                fragmentTransaction.add(R.id.fragment_content, mineFragment, MINE_CLICK);
            }
            // Applied on every show, not only at creation, so a flag changed through
            // setClassApllyStatus while the tab was hidden reaches the fragment.
            mineFragment.setClassApllyStatus(hasClassApply);
            fragmentTransaction.show(mineFragment);
        }

        // Committing with state loss allowed lets a switch go through even after the activity has
        // saved its state, though the change may then not be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有的Fragment
     *
     * @param ft
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideFragment(FragmentTransaction ft) {
        // Course, activity and mine fragments are only hidden so they survive. Resource and home
        // are removed and their fields cleared, which forces setTabSelection to recreate them.
        if (courseFragment != null) {
            ft.hide(courseFragment);
        }
        if (activityFragment != null) {
            ft.hide(activityFragment);
        }

        if (resourceFragment != null) {
            ft.remove(resourceFragment);
            resourceFragment = null;
        }

        if (mineFragment != null) {
            ft.hide(mineFragment);
        }

        if (homeFragment != null) {
            ft.remove(homeFragment);
            homeFragment = null;
        }
    }


    /**
     * Stores the flag for a later creation and forwards it at once if the mine fragment already
     * exists.
     */
    public void setClassApllyStatus(boolean hasClassApply) {
        this.hasClassApply = hasClassApply;
        if (mineFragment != null) {
            mineFragment.setClassApllyStatus(this.hasClassApply);
        }
    }

    /**
     * Each load method below does nothing while its fragment has not been created, or after a tab
     * switch or detach has removed it.
     */
    public void loadCourse() {
        if (courseFragment != null) {
            courseFragment.loadData();
        }
    }


    public void loadPortal() {
        if (homeFragment != null) {
            homeFragment.loadData();
        }
    }

    public void showPop(boolean isShow, int backType) {
        if (homeFragment != null) {
            homeFragment.showPop(isShow, backType);
        }
    }

    public void loadActivity() {
        if (activityFragment != null) {
            activityFragment.notifyData();
        }
    }


    public void loadResource() {
        if (resourceFragment != null) {
            resourceFragment.onRefresh();
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Looks up by the current tag rather than a field, so the result goes to whatever fragment
        // the manager holds for the visible tab. Nothing happens if none is found.
        Fragment fragment = fragmentManager.findFragmentByTag(currFragTag);
        if (fragment == null) {
            return;
        } else {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching tears down all fragments, so none stays in the activity's manager after this
        // view is gone.
        onDestroy();
    }

    private void onDestroy() {
        // All fragments are removed in one transaction and every field is cleared, so a later
        // setTabSelection must create new instances. Any exception thrown here is swallowed.
        try {
            if (fragmentManager != null) {
                fragmentTransaction = fragmentManager
                        .beginTransaction();
                if (mineFragment != null) {
                    fragmentTransaction.remove(mineFragment);
                    mineFragment = null;
                }
                if (activityFragment != null) {
                    fragmentTransaction.remove(activityFragment);
                    activityFragment = null;
                }
                if (resourceFragment != null) {
                    fragmentTransaction.remove(resourceFragment);
                    resourceFragment = null;
                }
                if (courseFragment != null) {
                    fragmentTransaction.remove(courseFragment);
                    courseFragment = null;
                }
                if (homeFragment != null) {
                    fragmentTransaction.remove(homeFragment);
                    homeFragment = null;
                }
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

}
