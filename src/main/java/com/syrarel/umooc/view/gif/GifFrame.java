/*
 * One GIF frame: a bitmap, its delay, and a nextFrame link that chains frames into a singly linked
 * sequence.
 */
package com.syrarel.umooc.view.gif;

import android.graphics.Bitmap;

/**
 * GIF的帧对象
 * 
 * 
 */
public class GifFrame
{
    public GifFrame(Bitmap im, int del)
    {
        image = im;
        delay = del;
    }

    public Bitmap image;
    public int delay;
    public GifFrame nextFrame = null;
}
