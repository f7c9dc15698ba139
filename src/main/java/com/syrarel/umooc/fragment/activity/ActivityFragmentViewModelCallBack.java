/*
 * Lets the view model ask its host to open live-session creation.
 */
package com.syrarel.umooc.fragment.activity;

public interface ActivityFragmentViewModelCallBack {
    public void liveCreate();
}
