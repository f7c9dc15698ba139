/*
 * Scroller that ignores the duration asked for by callers and always uses mScrollDuration.
 * initViewPagerScroll installs it into a ViewPager's private mScroller field by reflection, so the
 * pager's own scroll animations take that duration. setScrollDuration can be called before or
 * after installing, as the value is read at each scroll start.
 */
package com.syrarel.umooc.classtest.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller that gives a ViewPager's page changes a fixed duration.
 */
public class ViewPagerScroller extends Scroller {

    /**
     * Duration of every scroll in milliseconds; 250 until setScrollDuration changes it.
     */
    private int mScrollDuration = 250;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is dropped in favour of mScrollDuration.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * Puts this scroller in the pager's place of its own.
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // If the field is missing or can't be set, the exception is printed and the pager
            // keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
