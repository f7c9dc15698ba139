/*
 * Static helpers that build views in code. createView picks a builder by a type constant, and each
 * builder reads its settings from a map keyed by the Attr strings. Other helpers build a GIF view,
 * a web view through WebViewFactory, a dialog builder and a centred reminder label. newInstance
 * hands out one shared object, but every builder is static and the class keeps no per-call state.
 */
package com.syrarel.umooc.view.factory;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.view.gif.GifView;

import java.util.Map;

public class ViewFactory {
    public final static int TEXTVIEW = 0;
    public final static int LINEARLAYOUT_C = 1;
    public final static int LINEARLAYOUT_H = 2;
    public final static int IMAGEVIEW = 3;
    public final static int BUTTON = 4;
    private static ViewFactory instance = null;

    /**
     * Creates the object on the first call and returns that same object afterwards; it has no
     * fields to hold state.
     */
    public static ViewFactory newInstance() {
        if (instance == null) {
            instance = new ViewFactory();
        }
        return instance;
    }

    private ViewFactory() {
    }

    /**
     * Expected value types per key: CONTEXT_KEY a Context, LAYOUTPARAM a ViewGroup.LayoutParams,
     * TEXT_SIZE a Float, TEXT_COLOR an Integer colour, BACKGROUND an Integer resource id. Any
     * other type makes the cast throw ClassCastException.
     */
    public final static class Attr {
        public static final String CONTEXT_KEY = "context";
        public static final String LAYOUTPARAM = "layoutParam";
        public static final String TEXT_SIZE = "size";
        public static final String BACKGROUND = "bg";
        public static final String TEXT_COLOR = "textcolor";

    }

    /**
     * Only TEXTVIEW, LINEARLAYOUT_C, LINEARLAYOUT_H and BUTTON have builders; any other index,
     * IMAGEVIEW included, returns null, so callers must check.
     */
    public static View createView(Map<Object, Object> map, int index) {
        switch (index) {
        case TEXTVIEW:
            return makeTextView(map);
        case LINEARLAYOUT_C:
            return makeLinearLayout(map, LinearLayout.VERTICAL);
        case LINEARLAYOUT_H:
            return makeLinearLayout(map, LinearLayout.HORIZONTAL);
        case BUTTON:
            return makeButtonView(map);
        }
        return null;
    }

    private static TextView makeTextView(Map<Object, Object> map) {
        Context context = (Context) map.get(Attr.CONTEXT_KEY);
        TextView view = new TextView(context);
        // Each optional key is applied only if present; absent keys leave the TextView defaults.
        if (map.containsKey(Attr.LAYOUTPARAM)) {
            view.setLayoutParams((ViewGroup.LayoutParams) map.get(Attr.LAYOUTPARAM));
        }
        if (map.containsKey(Attr.TEXT_SIZE)) {
            // setTextSize with a single float reads the value as scaled pixels (sp).
            view.setTextSize(((Float) map.get(Attr.TEXT_SIZE)).floatValue());
        }
        if (map.containsKey(Attr.TEXT_COLOR)) {
            view.setTextColor(((Integer) map.get(Attr.TEXT_COLOR)).intValue());
        }
        if (map.containsKey(Attr.BACKGROUND)) {
            view.setBackgroundResource(((Integer) map.get(Attr.BACKGROUND)).intValue());
        }
        return view;
    }

    private static LinearLayout makeLinearLayout(Map<Object, Object> map, int gravity) {
        Context context = (Context) map.get(Attr.CONTEXT_KEY);
        LinearLayout layout = new LinearLayout(context);
        // The gravity argument is used as the orientation: VERTICAL for LINEARLAYOUT_C and
        // HORIZONTAL for LINEARLAYOUT_H.
        layout.setOrientation(gravity);
        if (map.containsKey(Attr.LAYOUTPARAM)) {
            layout.setLayoutParams((ViewGroup.LayoutParams) map.get(Attr.LAYOUTPARAM));
        }
        return layout;
    }

    public static GifView createGifView(Context context) {
        return new GifView(context);
    }

    private static Button makeButtonView(Map<Object, Object> map) {
        Context context = (Context) map.get(Attr.CONTEXT_KEY);
        Button button = new Button(context);
        if (map.containsKey(Attr.LAYOUTPARAM)) {
            button.setLayoutParams((ViewGroup.LayoutParams) map.get(Attr.LAYOUTPARAM));
        }
        return button;
    }

    public static WebView createWebView(Context context, ViewGroup.LayoutParams layoutParams,
            WebViewFactory.VideoCallback callback) {
        // A null layoutParams makes WebViewFactory fall back to its match-parent defaults.
        return WebViewFactory.createWebView(context, layoutParams, callback);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static AlertDialog.Builder createDialogBuilder(Context context, int themeRes, String title, String message,
            int iconRes) {
        AlertDialog.Builder builder;
        // The themed constructor exists only from Honeycomb on; older devices ignore themeRes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(context, themeRes);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // Title and message are set only when StringUtil.valid accepts them, and an iconRes of -1
        // means no icon. The builder comes back unbuilt so the caller can add buttons.
        if (StringUtil.valid(title)) {
            builder.setTitle(title);
        }
        if (iconRes != -1) {
            builder.setIcon(iconRes);
        }
        if (StringUtil.valid(message)) {
            builder.setMessage(message);
        }
        return builder;
    }

    public static TextView createRemindTextView(Context context, int bgResId, int textResId) {
        TextView remindTextView = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        remindTextView.setLayoutParams(layoutParams);
        remindTextView.setGravity(Gravity.CENTER);
        // White text is applied only on Honeycomb or later; older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            remindTextView.setTextColor(context.getResources().getColor(R.color.white));
        }
        remindTextView.setTextSize(14);
        remindTextView.setBackgroundResource(bgResId);
        remindTextView.setText(textResId);
        return remindTextView;
    }
}
