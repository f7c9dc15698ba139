/*
 * Checks the pixels of views that paint themselves in onDraw. Each view is added to a FrameLayout,
 * measured and laid out at a fixed size, and then the parent is drawn into a bitmap. Robolectric's
 * native graphics mode makes that drawing produce real pixels, so they can be read back.
 */
package com.syrarel.umooc.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.mivatro.uilib.common.RadiusView;
import com.syrarel.umooc.R;
import com.syrarel.umooc.vote.view.VoteItemProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Layouts that paint themselves in onDraw, drawn as their parent draws them on screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfDrawnViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aVoteItemsBarFillsItsShareOfTheRow() {
        VoteItemProgress studentBar = new VoteItemProgress(activity);
        com.syrarel.umooctea.vote.ui.view.VoteItemProgress teacherBar = new com.syrarel.umooctea.vote.ui.view.VoteItemProgress(activity);
        // Half filled: on a 100-pixel-wide row the test expects the student bar's colour at x=20
        // and transparency at x=80.
        studentBar.setProgress(50, true, 0);
        teacherBar.setProgress(50, false, 0);

        Bitmap shown = draw(studentBar, 100);
        assertEquals(activity.getResources().getColor(R.color.yellow), shown.getPixel(20, 5));
        assertEquals(Color.TRANSPARENT, shown.getPixel(80, 5));
        assertEquals(activity.getResources().getColor(R.color.secondary), draw(teacherBar, 100).getPixel(20, 5));
    }

    @Test
    public void aWhiteBackgroundIsPainted() {
        RadiusView view = new RadiusView(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.mivatro.uilib.R.attr.backgroundColor, "#FFFFFF").build()) {
            // RadiusView is subclassed with an empty setupView, so the test relies only on the
            // backgroundColor attribute to paint the 10-pixel square white.
            @Override
            public void setupView() {
            }
        };
        assertEquals(Color.WHITE, draw(view, 10).getPixel(5, 5));
    }

    /**
     * Draws through a parent rather than calling draw on the view alone, so the child gets exact
     * measure specs and a layout as it would on screen. The height is fixed at 10 pixels, so y=5
     * is a middle row.
     */
    private static Bitmap draw(View view, int width) {
        FrameLayout parent = new FrameLayout(view.getContext());
        parent.addView(view, new FrameLayout.LayoutParams(width, 10));
        parent.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, width, 10);
        Bitmap bitmap = Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        return bitmap;
    }
}
