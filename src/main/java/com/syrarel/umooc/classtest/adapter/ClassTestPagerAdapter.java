/*
 * PagerAdapter over a caller-built list of views, using each view itself as the page key.
 */
package com.syrarel.umooc.classtest.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of page views.
 */
public class ClassTestPagerAdapter extends PagerAdapter {

    /**
     * Held by reference; after changing the list the caller must call notifyDataSetChanged.
     */
    private List<View> mViews;

    public ClassTestPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // The same view object is attached each time; destroyItem detaches it, since a view can
        // have only one parent.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
