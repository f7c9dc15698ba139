/*
 * Dialog for updating the app that the user cannot close by touch or back key. Each constructor
 * calls setupView, which inflates a data-bound layout, blocks outside touches and consumes
 * back-key events. setUpdateProgress pushes a percentage into the binding so the layout can show
 * it.
 */
package com.mivatro.uilib.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.mivatro.uilib.R;
import com.mivatro.uilib.databinding.DialogAppUpdateBinding;

/**
 * 更新应用自身的弹框
 */
public class UpdateDialog extends Dialog {
    private DialogAppUpdateBinding dataBinding;

    public UpdateDialog(Context context) {
        super(context);
        setupView();
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        setupView();
    }

    protected UpdateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setupView();
    }

    private void setupView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_app_update, null, true);
        setContentView(dataBinding.getRoot());
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key events are consumed, so the user cannot leave the dialog that way.
                return KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }
    /**
     * 设置更新进度
     * @param percent 下载进度
     */
    public void setUpdateProgress(int percent) {
        // The value goes into the binding as given, with no range check here.
        dataBinding.setProgress(percent);
    }
}
