package com.syrarel.umooc.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public class ViewUtil {

    public static LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /** Inflates the layout; with a root, the layout is added to it and the root is returned. */
    public static View inflate(Context context, ViewGroup root, int layout) {
        return LayoutInflater.from(context).inflate(layout, root);
    }

    /** Makes the view take the focus (true) or gives it up (false). */
    public static void setViewFocus(View view, boolean focus) {
        if (view == null) {
            return;
        }
        view.setFocusable(focus);
        view.setFocusableInTouchMode(focus);
        if (focus) {
            view.requestFocus();
        } else {
            view.clearFocus();
        }
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
