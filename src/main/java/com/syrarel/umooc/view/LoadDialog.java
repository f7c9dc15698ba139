/*
 * Dialog that shows a spinner, with an optional message, while work runs and then closes.
 * startLoading shows the spinner and, when the text is valid, the message. stopLoading hides the
 * spinner and either dismisses at once or leaves a final message up for one second before
 * dismissing; after that delay it also finishes the host activity if finishWhenStop is set. Every
 * start and stop call returns early when the activity is finishing. The two static helpers spin
 * and stop any view, independently of the dialog.
 */
package com.syrarel.umooc.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.StringUtil;
import com.mivatro.uilib.MyDialog;

public class LoadDialog extends MyDialog {

    private ProgressBar loadImag;

    private TextView loadText;

    /**
     * Read only by the delayed close in stopLoading; the immediate close never finishes the
     * activity.
     */
    private boolean finishWhenStop = false;

    private Activity mActivity;

    public LoadDialog(Context context, int theme, View view, int... dms) {
        super(context, theme, view, dms);
        // The context has to be an Activity or this cast throws ClassCastException; the view
        // handed to MyDialog must contain load_img and load_title.
        mActivity = (Activity) context;
        loadImag = (ProgressBar) getView().findViewById(R.id.load_img);
        loadText = (TextView) getView().findViewById(R.id.load_title);
    }

    public boolean isFinishWhenStop() {
        return finishWhenStop;
    }

    public void setFinishWhenStop(boolean finishWhenStop) {
        this.finishWhenStop = finishWhenStop;
    }

    public void startLoading(String msg) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        loadImag.setVisibility(View.VISIBLE);
        if (StringUtil.valid(msg)) {
            loadText.setVisibility(View.VISIBLE);
            loadText.setText(msg);
        } else {
            loadText.setVisibility(View.GONE);
        }
        show();
    }

    public void startLoading(int resId) {
        if (null == mActivity || mActivity.isFinishing()){
            return;
        }
        loadImag.setVisibility(View.VISIBLE);
        // The resource is resolved to a string only to decide whether the message line is shown.
        if (StringUtil.valid(getContext().getString(resId))) {
            loadText.setVisibility(View.VISIBLE);
            loadText.setText(resId);
        } else {
            loadText.setVisibility(View.GONE);
        }
        show();
    }

    public void stopLoading(String msg) {
        if (null == mActivity || mActivity.isFinishing()){
            return;
        }
        loadImag.setVisibility(View.GONE);
        if (msg != null && !msg.equals("")) {
            loadText.setVisibility(View.VISIBLE);
            loadText.setText(msg);
            // show the message briefly, then close
            new Handler() {
                // The Handler binds to the calling thread's Looper, so this must run on a thread
                // that has one, normally the main thread; the single message sent after 1000 ms
                // closes the dialog.
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    dismiss();
                    if (finishWhenStop) {
                        // Checked again because the activity may have started finishing during the
                        // one-second delay.
                        if (!mActivity.isFinishing()) {
                            mActivity.finish();
                        }
                    }
                }
            }.sendEmptyMessageDelayed(0, 1000);
        } else {
            // A null or empty message closes at once, with no delay and without finishing the
            // activity.
            if (!mActivity.isFinishing()){
                loadText.setVisibility(View.GONE);
                dismiss();
            }
        }
    }

    public void stopLoading(int resId) {
        if (null == mActivity || mActivity.isFinishing()){
            return;
        }
        loadImag.setVisibility(View.GONE);
        // A resId of -1, or a resource that resolves to an empty string, skips the message and
        // closes at once.
        if (resId != -1 && getContext().getString(resId) != null && !getContext().getString(resId).equals("")) {
            loadText.setVisibility(View.VISIBLE);
            loadText.setText(resId);
            new Handler() {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    dismiss();
                    if (finishWhenStop) {
                        if (!mActivity.isFinishing()) {
                            mActivity.finish();
                        }
                    }
                }
            }.sendEmptyMessageDelayed(0, 1000);
        } else {
            if (!mActivity.isFinishing()) {
                loadText.setVisibility(View.GONE);
                dismiss();
            }
        }
    }


    public static void startRotateAnimation(View animView) {
        // The pivot is in absolute pixels taken from the current size, so a view not yet laid out
        // has width and height 0 and spins around its top-left corner.
        float pivotXValue = animView.getWidth() / 2.0f;
        float pivotYValue = animView.getHeight() / 2.0f;
        float fromDegrees = 0f;
        float toDegrees = 360f;
        Animation rotate = new RotateAnimation(fromDegrees, toDegrees, pivotXValue, pivotYValue);
        rotate.setDuration(1000);
        // With the linear interpolator it turns at a constant 360 degrees per second.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        animView.startAnimation(rotate);
    }


    /**
     * Stops the infinite rotation started above; without it the animation keeps repeating.
     */
    public static void clearnAnimation(View animView) {
        animView.clearAnimation();
    }
}
