/*
 * Dialog announcing a new version, built from a data-bound layout whose cancel and update buttons
 * forward clicks to a settable OnClickListener. Each constructor calls setupView, which blocks
 * dismissal by back key and by outside touch. setForceUpdate then decides whether the cancel
 * button and outside-touch dismissal come back. setUpdateDesc fills a scrollable description. Both
 * setters use the binding created in setupView.
 */
package com.mivatro.uilib.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.mivatro.uilib.R;
import com.mivatro.uilib.databinding.DialogNewVersionBinding;

/**
 * 有新版本的弹框
 */
public class NewVersionDialog extends Dialog {
    private DialogNewVersionBinding dataBinding;
    private boolean forceUpdate;
    private OnClickListener onClickListener;

    public NewVersionDialog(Context context) {
        super(context);
        setupView();
    }

    public NewVersionDialog(Context context, int themeResId) {
        super(context, themeResId);
        setupView();
    }

    protected NewVersionDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setupView();
    }

    private void setupView() {
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Every back key event is consumed, which keeps the dialog open; other keys fall
                // through to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_new_version, null, true);
        dataBinding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be set after construction or never, so a click with no listener
                // set does nothing.
                if (NewVersionDialog.this.onClickListener != null) {
                    NewVersionDialog.this.onClickListener.onCancel();
                }
            }
        });
        dataBinding.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NewVersionDialog.this.onClickListener != null) {
                    NewVersionDialog.this.onClickListener.onUpdate();
                }
            }
        });
        setContentView(dataBinding.getRoot());
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 设置是否强制更新
     *
     * @param flag 是否为强制更新
     */
    public void setForceUpdate(boolean flag) {
        forceUpdate = flag;
        // A forced update hides the cancel button and keeps outside touches from dismissing the
        // dialog, leaving update as the only button.
        if (forceUpdate) {
            setCanceledOnTouchOutside(false);
            dataBinding.cancelButton.setVisibility(View.GONE);
        } else {
            setCanceledOnTouchOutside(true);
            dataBinding.cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置更新的描述信息
     * @param desc 更新的额外信息
     */
    public void setUpdateDesc(String desc){
        // Text without "http" has auto-linking turned off. desc must be non-null, or contains
        // throws.
        if(!desc.contains("http")){
            dataBinding.newVersionDesc.setAutoLinkMask(0);
        }
        dataBinding.newVersionDesc.setText(desc);
        // Scrolling movement lets a long description scroll inside its text view.
        dataBinding.newVersionDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
    
    /**
     * Receives clicks from the dialog's cancel and update buttons.
     */
    public interface OnClickListener {
        void onCancel();
        void onUpdate();
    }
}
