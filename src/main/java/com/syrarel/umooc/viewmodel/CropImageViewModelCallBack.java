/*
 * Declares the two image sources offered, camera and picture.
 */
package com.syrarel.umooc.viewmodel;

public interface CropImageViewModelCallBack {
    public void  camera();
    public void picture();
}
