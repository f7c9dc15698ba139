/*
 * Lets the title view model hand its right-button tap to the owning screen.
 */
package com.syrarel.umooc.classes.viewmodel;

public interface ClassesTitleViewModelCallBack {
    void joinOrCreate();
}
