/*
 * Checks two video-player pieces under Robolectric, each test building its own views from one
 * set-up activity. The first covers the controller's fullscreen button and release. The second
 * checks what building a MediaPlayerUtil puts into the layout it is given.
 */
package com.syrarel.umooc.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.player.videoPlayer.MyVideoController;
import com.syrarel.umooc.util.MediaPlayerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

/** The video players' own controls: the controller's fullscreen and release, and MediaPlayerUtil's video view. */
@RunWith(RobolectricTestRunner.class)
public class VideoControlsTest {

    /**
     * Taken through create, start and resume, so views built on it have a live context; JUnit
     * makes a new one for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void goingFullscreenShowsTheBackButtonAndReleaseStopsTheProgressTimer() {
        MyVideoController controller = new MyVideoController(activity);
        // The views looked up below by id are only checked after this call.
        controller.initView(activity, null);

        // the screen starts in portrait; the button turns it to landscape
        controller.findViewById(R.id.full_screen_img).performClick();
        assertEquals(View.VISIBLE, controller.findViewById(R.id.back_img).getVisibility());

        controller.release();
        // The timer is private, so it is read by reflection, and the field name has to match the
        // controller's.
        Timer timer = ReflectionHelpers.getField(controller, "mTimer");
        // java.util.Timer throws IllegalStateException from schedule once it is cancelled, so the
        // throw shows that release cancelled it; the empty task is never meant to run.
        assertThrows("the timer thread still runs", IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void aVideoPlayerPutsItsSurfaceInTheGivenLayout() {
        RelativeLayout layout = new RelativeLayout(activity);
        new MediaPlayerUtil("/sdcard/intro.mp4", activity, true, layout, new SeekBar(activity), new TextView(activity));
        assertTrue(layout.getChildAt(0) instanceof SurfaceView);
        // The surface comes first and one other view follows it; this test checks only the
        // surface.
        assertEquals(2, layout.getChildCount());
    }
}
