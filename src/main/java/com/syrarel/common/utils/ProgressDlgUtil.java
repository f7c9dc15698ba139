package com.syrarel.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrarel.umooc.R;

/**
 * Keeps at most one progress dialog at a time in a static field; only stopProgressDlg clears it.
 */
public class ProgressDlgUtil {
    static Dialog progressDlg;

    /**
     * While a dialog is showing, later calls only replace its message and ignore the given context,
     * unless the dialog's activity is finishing: its window goes with it, so a new dialog is made.
     */
    public static void showProgressDlg(String str,Context context)
    {
        if(progressDlg == null || !progressDlg.isShowing()
                || (progressDlg.getOwnerActivity() != null && progressDlg.getOwnerActivity().isFinishing())){
            progressDlg = new Dialog(context, R.style.no_frame_dialog);
            if (context instanceof Activity) {
                progressDlg.setOwnerActivity((Activity) context);
            }
            progressDlg.setContentView(R.layout.pro_content_view);
            TextView message = (TextView) progressDlg.findViewById(R.id.pro_content_view_message);
            message.setText(str);
            Glide.with(context)
                    .load(R.drawable.loading_toast)
                    .into((ImageView) progressDlg.findViewById(R.id.loading_img_view));
            progressDlg.setCancelable(true);
            progressDlg.show();
        }else{
            TextView message = (TextView) progressDlg.findViewById(R.id.pro_content_view_message);
            message.setText(str);
        }
    }

    public static void stopProgressDlg()
    {
        if(progressDlg!= null)
        {
            progressDlg.dismiss();
            // Clearing the field lets the next showProgressDlg build a fresh dialog.
            progressDlg = null;
        }
    }
}
