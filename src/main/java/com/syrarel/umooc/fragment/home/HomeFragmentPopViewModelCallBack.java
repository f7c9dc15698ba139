/*
 * Lets the pop-up view model tell its owner that the chooser pop-up was dismissed.
 */
package com.syrarel.umooc.fragment.home;

public interface HomeFragmentPopViewModelCallBack {
     public void popDisMiss();
}
