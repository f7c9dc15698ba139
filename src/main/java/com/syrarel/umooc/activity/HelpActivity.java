/*
 * Shows a three-page help screen that the user pages through by swiping sideways on a full-size
 * image. A gesture detector, fed by the image's touch listener, recognizes flings. Each accepted
 * fling updates the shared page index, swaps the image, moves the page indicator and starts slide
 * animations. A second image view holds a snapshot of the outgoing page so it can slide away while
 * the new page shows underneath. Swiping forward past the last page closes the screen.
 */
package com.syrarel.umooc.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.StyleUtil;
import com.syrarel.umooc.view.PageControlView;

public class HelpActivity extends BaseActivity {

    private RelativeLayout mRootLayout;
    private ImageView mImageView;
    private ImageView mSnapImaveView;
    private PageControlView mPageControlView;

    /**
     * Page order of the help images. The fling handler keeps the index below within 0..length-1,
     * and the page indicator takes its total from this length.
     */
    private int[] mImageDrawables = {R.drawable.help_page1, R.drawable.help_page2, R.drawable.help_page3};

    /**
     * Current page, changed only by the fling handler, which keeps the image view and page
     * indicator in step with it.
     */
    private int mImageDrawableIndex;

    /**
     * Distances are in raw MotionEvent pixels and velocity is in pixels per second. A fling must
     * move more than SWIPE_MIN_DISTANCE sideways, drift at most SWIPE_MAX_OFF_PATH vertically, and
     * exceed SWIPE_THRESHOLD_VELOCITY sideways.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    private GestureDetector mGestureDetector;
    private View.OnTouchListener mGestureListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        mImageDrawableIndex = 0;

        mRootLayout = (RelativeLayout) findViewById(R.id.help_rootview);

        mImageView = (ImageView) findViewById(R.id.help_imageView1);
        mImageView.setImageResource(mImageDrawables[mImageDrawableIndex]);

        mGestureDetector = new GestureDetector(new FlingGestureDetector());
        // The detector's result is inverted: the listener reports the touch as consumed when the
        // detector did not handle it, and as not consumed when it did.
        mGestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return !mGestureDetector.onTouchEvent(event);
            }
        };

        mImageView.setOnTouchListener(mGestureListener);

        // Snapshot view, shown only while the previous page slides off and hidden again when that
        // animation ends.
        mSnapImaveView = (ImageView) findViewById(R.id.help_imageView2);
        mPageControlView = new PageControlView(this);

        // The page indicator is built in code rather than in the layout: full width, 10dp tall,
        // pinned to the bottom of the root layout with a 6dp bottom margin and the learn-page
        // margins at the sides.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetrisUtil.dip2Pixel(this, 10));
        lp.setMargins(StyleUtil.getLearnPageMargin(), StyleUtil.getLearnPageSpacing(), StyleUtil.getLearnPageMargin(), MetrisUtil.dip2Pixel(this, 6));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        mPageControlView.setLayoutParams(lp);
        mPageControlView.setTotalPage(mImageDrawables.length);
        mPageControlView.setSpacing(MetrisUtil.dip2Pixel(this, 6));
        // Opaque white, with alpha ff, as the highlight colour.
        mPageControlView.setHighlightColor(0xffffffff);
        mRootLayout.addView(mPageControlView);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class FlingGestureDetector extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        /**
         * Returns false on every path, even after a page change. Example: a fling from x=500 to
         * x=300 with velocityX -800 and 100px of vertical drift passes every check (200 > 120, 800
         * > 200, 100 <= 250) and advances one page.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            try {
                // Mostly vertical gestures are rejected before either horizontal test runs.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                }

                // The finger moved leftwards, so advance to the next page.
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    if (mImageDrawableIndex < mImageDrawables.length - 1) {
                        // The snapshot takes the old page's image before the index changes. The
                        // outgoing page can then animate on its own while the main view already
                        // shows the new page.
                        mSnapImaveView.setImageResource(mImageDrawables[mImageDrawableIndex]);
                        mSnapImaveView.setVisibility(View.VISIBLE);
                        mImageDrawableIndex += 1;
                        mImageView.setImageResource(mImageDrawables[mImageDrawableIndex]);
                        mPageControlView.setCurrentPage(mImageDrawableIndex);

                        // Each animation is loaded fresh for every fling and set to 500ms,
                        // whatever duration the resource declares.
                        Animation rightOutAnimation = AnimationUtils.loadAnimation(HelpActivity.this, R.anim.slide_left_out);
                        rightOutAnimation.setDuration(500);
                        rightOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Hiding the snapshot at the end leaves only the main image
                                // visible.
                                mSnapImaveView.setVisibility(View.INVISIBLE);
                            }
                        });

                        mSnapImaveView.startAnimation(rightOutAnimation);

                        Animation rightInAnimation = AnimationUtils.loadAnimation(HelpActivity.this, R.anim.slide_left_in);
                        rightInAnimation.setDuration(500);
                        rightInAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }
                        });

                        mImageView.startAnimation(rightInAnimation);
                    } else {
                        // Swiping past the last page closes the help screen
                        finish();
                    }

                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    // The finger moved rightwards, so go back one page. On the first page this
                    // fling does nothing.
                    if (mImageDrawableIndex > 0) {
                        mSnapImaveView.setImageResource(mImageDrawables[mImageDrawableIndex]);
                        mSnapImaveView.setVisibility(View.VISIBLE);
                        mImageDrawableIndex -= 1;
                        mImageView.setImageResource(mImageDrawables[mImageDrawableIndex]);
                        mPageControlView.setCurrentPage(mImageDrawableIndex);

                        // When going back, only the snapshot of the newer page slides out to the
                        // right. The main view shows the earlier page without an in-animation.
                        Animation leftOutAnimation = AnimationUtils.loadAnimation(HelpActivity.this, R.anim.slide_right_out);
                        leftOutAnimation.setDuration(500);
                        leftOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mSnapImaveView.setVisibility(View.INVISIBLE);
                            }
                        });
                        mSnapImaveView.startAnimation(leftOutAnimation);
                    }
                }
            } catch (Exception e) {
                // Any exception raised while reading the events or updating the views is printed,
                // and the fling still reports false.
                e.printStackTrace();
            }
            return false;
        }
    }
}
