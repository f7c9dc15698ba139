/*
 * The GestureDetector is fed every touch the RecyclerView offers to onInterceptTouchEvent; on a
 * single tap or long press it finds the row under the touch point and reports that view with its
 * adapter position. Intercepting is always refused, so scrolling and the rows' own touch handling
 * go on as usual and this class only watches.
 */
package com.syrarel.core;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.syrarel.core.interfaces.OnItemClickListener;

/** Turns taps and long presses on the rows of a RecyclerView into OnItemClickListener calls. */
public class ItemClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector mGestureDetector;

    public ItemClickListener(final RecyclerView recyclerView, final OnItemClickListener listener) {
        mGestureDetector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null && listener != null) {
                            // getChildAdapterPosition can be RecyclerView.NO_POSITION (-1) for a
                            // row being removed; that value is passed on unchanged.
                            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                        }
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null && listener != null) {
                            listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                        }
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so the RecyclerView keeps handling it.
        return false;
    }

    /**
     * Left empty, since this is only called after intercepting, which never happens here.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
