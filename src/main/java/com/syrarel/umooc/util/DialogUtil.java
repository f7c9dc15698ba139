/*
 * Builds and shows dialogs for an activity: a dialog from a layout id, a one-button message dialog
 * whose button dismisses it, and a loading dialog that is created but not shown. Each showing
 * method skips show() when the activity is finishing but still returns the dialog, so callers
 * always get a dialog object back.
 */
package com.syrarel.umooc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.view.LoadDialog;
import com.mivatro.uilib.MyDialog;

public class DialogUtil {

    /** 获取error窗口布局 */
    public static Dialog getDialog(Activity activity, int... args) {
        View view = View.inflate(activity, args[0], null);
        Dialog dialog = new MyDialog(activity, R.style.myDialogTheme, view, 1);
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Resolves the string resource id to text, then delegates to the String overload.
     */
    public static Dialog showSingleDialog(final Activity activity, int message) {
        Resources resources = activity.getResources();
        String text = resources.getString(message);
        return showSingleDialog(activity, text);
    }

    /**
     * Reuses CommonUtils' dialog layout: the two-button row is hidden, the single confirm button
     * is shown with the OK label, and tapping it dismisses the dialog; touches outside do not
     * close it.
     */
    public static Dialog showSingleDialog(final Activity activity, String message) {
        final Dialog dialog = CommonUtils.getDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.double_but).setVisibility(View.GONE);
        TextView sureBtn = (TextView) dialog.findViewById(R.id.ikonwn);
        TextView text = (TextView) dialog.findViewById(R.id.forward_name);
        text.setText(message);
        sureBtn.setVisibility(View.VISIBLE);
        sureBtn.setText(R.string.dialog_ok);
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Returned unshown; callers start it themselves, as HeadImageUtil does through startLoading
     * and stopLoading.
     */
    public static LoadDialog getLoadDialog(Activity activity) {
        View v = View.inflate(activity, R.layout.load_dialog_layout, null);
        LoadDialog dialog = new LoadDialog(activity, R.style.myDialogTheme, v, 1);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Display getDisplay(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }

}
