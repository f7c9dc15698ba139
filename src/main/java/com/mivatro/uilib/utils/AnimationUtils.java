package com.mivatro.uilib.utils;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 动画工具
 */
public class AnimationUtils {

    /**
     * Plays the image's frame animation when it has one; any other view spins.
     */
    public static void startAnimation(View view) {
        Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        } else {
            startRotateAnimation(view);
        }
    }

    /**
     * Stops what startAnimation started; the view keeps its current frame or angle until
     * clearnAnimation.
     */
    public static void stopAnimation(View view) {
        Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        } else if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
    }

    public static void clearnAnimation(View view) {
        view.clearAnimation();
    }

    /**
     * Endless clockwise turn about the view's centre, one turn a second.
     */
    public static void startRotateAnimation(View view) {
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotate);
    }
}
