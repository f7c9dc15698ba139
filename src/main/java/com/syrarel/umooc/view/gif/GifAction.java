/*
 * Callback that receives a parse status flag and a frame index.
 */
package com.syrarel.umooc.view.gif;

public interface GifAction
{
    public void parseOk(boolean parseStatus, int frameIndex);
}
