package com.syrarel.umooc.message.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.jifeng.okhttp.utils.NetWorkUtil;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.mivatro.uilib.MyDialog;

public class CommonUtils {

    /** The dialog that getDialog or showLoadingDialog showed last; its callers dismiss it here. */
    public static Dialog dialog;

    /**
     * Shows the confirm dialog (layout forward_dialog: message forward_name, buttons
     * forward_cancel / forward_confirm). Cancel closes it; the caller sets the rest.
     */
    public static Dialog getDialog(Context context) {
        Dialog d = getDialog(context, R.layout.forward_dialog);
        View cancel = d.findViewById(R.id.forward_cancel);
        if (cancel != null) {
            final Dialog shown = d;
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shown.dismiss();
                }
            });
        }
        return d;
    }

    /** Shows a dialog with the given layout (not when the context is a closing screen). */
    public static Dialog getDialog(Context context, int layout) {
        MyDialog d = new MyDialog(context, R.style.myDialogTheme, ViewUtil.inflate(context, null, layout), 1);
        dialog = d;
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            d.show();
        }
        return d;
    }

    /** A dialog holding the view, not yet shown; style -1 takes the app's dialog theme. */
    public static MyDialog getAttendanceDialog(Activity activity, int style, View view) {
        return new MyDialog(activity, style == -1 ? R.style.myDialogTheme : style, view, 1);
    }

    /** Shows the loading dialog; callers close it with dialog.dismiss(). */
    public static void showLoadingDialog(Activity activity) {
        MyDialog d = new MyDialog(activity, R.style.myDialogTheme,
                ViewUtil.inflate(activity, null, R.layout.commen_load_layout), 1);
        d.setCanceledOnTouchOutside(false);
        dialog = d;
        if (!activity.isFinishing()) {
            d.show();
        }
    }

    /** Shows and returns a loading dialog with the given text. */
    public static MyDialog showLoading(Context context, int text) {
        View view = ViewUtil.inflate(context, null, R.layout.commen_load_layout);
        ((TextView) view.findViewById(R.id.load_title)).setText(text);
        MyDialog d = new MyDialog(context, R.style.myDialogTheme, view, 1);
        d.setCanceledOnTouchOutside(false);
        d.show();
        return d;
    }

    public static View getInflate(int layout) {
        return ViewUtil.inflate(LEIApplication.getInstance(), null, layout);
    }

    public static boolean isNetWorkConnected(Context context) {
        return NetWorkUtil.isNetWorkConnected(context);
    }

    public static void showSoftKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        ViewUtil.hideKeyBoard(activity);
    }

    /** Shows the server's message, or msg when there is none. */
    public static void showErrmsg(String errMsg, String msg, Activity activity) {
        ToastUtil.showToast(activity, errMsg == null || errMsg.trim().length() == 0 ? msg : errMsg);
    }

    /** The text a message shows in a list: its text, or a tag for a voice or picture message. */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message.getBody() instanceof TextMessageBody) {
            return ((TextMessageBody) message.getBody()).getMessage();
        } else if (message.getBody() instanceof VoiceMessageBody) {
            return "[语音]";
        } else if (message.getBody() instanceof ImageMessageBody) {
            return "[图片]";
        }
        return "";
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
