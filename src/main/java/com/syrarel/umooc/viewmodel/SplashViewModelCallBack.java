/*
 * Splash outcome: next() to move on, error() with a message when no ad is allowed or loaded.
 */
package com.syrarel.umooc.viewmodel;

public interface SplashViewModelCallBack {

    void next();

    void error(String message);

}
