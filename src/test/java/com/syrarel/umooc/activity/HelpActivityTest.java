/*
 * Drives the first help image with synthetic touch gestures and reads the page indicator's
 * mCurrentPage by reflection after each gesture. A fling from x 400 to x 100 should move to page
 * 1, and one from 100 to 400 should move back to page 0.
 */
package com.syrarel.umooc.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syrarel.umooc.R;
import com.syrarel.umooc.view.PageControlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The help pages: a fling left turns to the next page, a fling right back, and the dots follow. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void theDotsFollowThePage() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        View page = help.findViewById(R.id.help_imageView1);
        // The indicator is taken as the root view's third child, so this lookup depends on the
        // layout's child order.
        PageControlView dots = (PageControlView) ((android.view.ViewGroup) help.findViewById(R.id.help_rootview)).getChildAt(2);

        fling(page, 400, 100);
        assertEquals(1, (int) ReflectionHelpers.getField(dots, "mCurrentPage"));
        fling(page, 100, 400);
        assertEquals(0, (int) ReflectionHelpers.getField(dots, "mCurrentPage"));
    }

    private static void fling(View view, float fromX, float toX) {
        long start = SystemClock.uptimeMillis();
        // Down, a move at the midpoint and up, spread over 100 ms at y 100, make one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
