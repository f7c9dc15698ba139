/*
 * A full-cover loading overlay on a white background that plays an animated GIF only while
 * visible. Changes in visibility start the animation, or stop and rewind it. Detaching from the
 * window frees the decoded GIF, and reattaching reloads it if it was freed. The overlay also
 * consumes every touch.
 */
package com.mivatro.uilib;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivatro.uilib.databinding.ViewPageLoadingBinding;
import com.mivatro.uilib.utils.ViewUtil;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PageLoadingView extends RelativeLayout {
    private GifImageView gifImg;
    private GifDrawable gifDrawable;

    public PageLoadingView(Context context) {
        this(context, null);
    }

    public PageLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ViewPageLoadingBinding binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_page_loading, this, true);
        setBackgroundColor(getResources().getColor(R.color.white_bg));
        gifImg = binding.gifImg;
        gifImg.setImageResource(R.drawable.loading_page);
        // The GIF library's image view decodes the resource as a GifDrawable, which this cast
        // relies on.
        gifDrawable = (GifDrawable) gifImg.getDrawable();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (gifDrawable != null) {
                gifDrawable.start();
            }
        } else {
            // Stops and resets only while playing; reset rewinds to the first frame, so the next
            // show starts from the beginning.
            if (gifDrawable != null && gifDrawable.isPlaying()) {
                gifDrawable.stop();
                gifDrawable.reset();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A recycled drawable cannot be drawn again, so after a detach and reattach the resource
        // is reloaded to replace it.
        if (gifDrawable != null && gifDrawable.isRecycled()) {
            gifImg.setImageResource(R.drawable.loading_page);
            gifDrawable = (GifDrawable) gifImg.getDrawable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so taps do not reach views beneath the overlay while it is
        // shown.
        return true;
    }
}
