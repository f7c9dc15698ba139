/*
 * A Dialog that hosts a given view or an inflated layout, sized by default to the full display.
 * The display size is read from the first Activity context used and cached in static fields shared
 * by every instance, where -1 means not yet read. setMargin and setWidthPercent later adjust the
 * hosted view's layout params.
 */
package com.mivatro.uilib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivatro.uilib.utils.ViewUtil;

public class MyDialog extends Dialog {

    /**
     * These are only written while still -1, so every later dialog reuses the first size read,
     * even after the display changes.
     */
    private static int height = -1;
    private static int width = -1;

    private View view;

    public MyDialog(Context context, int themeResId, View view,
                    int... dialogMatchParent) {
        super(context, themeResId);
        this.view = view;
        // Any extra argument, whatever its value, switches to wrap-content sizing and skips the
        // display lookup.
        if (dialogMatchParent != null && dialogMatchParent.length != 0) {
            addContentView(view, new android.view.ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            if (MyDialog.height == -1) {
                // The context must be an Activity here or the cast throws, but only while the size
                // has not yet been cached.
                Activity activity = (Activity) context;
                MyDialog.height = activity.getWindowManager().getDefaultDisplay()
                        .getHeight();
                MyDialog.width = activity.getWindowManager().getDefaultDisplay()
                        .getWidth();
            }
            addContentView(view, new android.view.ViewGroup.LayoutParams(
                    MyDialog.width, MyDialog.height));
        }
    }

    /**
     * 可以直接使用layout布局
     */
    public MyDialog(Context context, int themeResId, int layoutId) {
        super(context, themeResId);
        if (MyDialog.height == -1) {
            Activity activity = (Activity) context;
            MyDialog.height = activity.getWindowManager().getDefaultDisplay()
                    .getHeight();
            MyDialog.width = activity.getWindowManager().getDefaultDisplay()
                    .getWidth();
        }
        // Inflated with no parent, so the layout's root params are replaced by the full-display
        // ones added next.
        this.view = ViewUtil.inflate(context, null, layoutId);
        addContentView(this.view, new android.view.ViewGroup.LayoutParams(
                MyDialog.width, MyDialog.height));
    }

    public View getView() {
        return view;
    }

    public void setMargin(int top, int right, int bottom, int left) {
        // The cast relies on the dialog's content parent, a FrameLayout, having converted the
        // params when the view was added.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
                .getLayoutParams();
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        params.leftMargin = left;
        view.setLayoutParams(params);
    }

    public void setWidthPercent(double percent) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
                .getLayoutParams();
        // Percent is out of 100, e.g. width 1080 at 80 gives 864. It uses the cached screen width
        // (or the display width if none is cached yet), not the current view width.
        int screenWidth = MyDialog.width != -1 ? MyDialog.width
                : getContext().getResources().getDisplayMetrics().widthPixels;
        params.width = (int) (screenWidth * percent / 100.d);
        view.setLayoutParams(params);
    }
}
