/*
 * A hint panel that inflates a data-bound layout into itself, shows a settable message, and
 * reports taps on its close and settings controls to one listener. The click handlers are wired
 * once in setupView but read the listener field at tap time, so the listener can be set, replaced
 * or cleared afterwards; while it is null, taps do nothing.
 */
package com.mivatro.uilib.common;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mivatro.uilib.R;
import com.mivatro.uilib.databinding.PermissionStoreHintLayoutBinding;
import com.mivatro.uilib.utils.ViewUtils;

public class PermisstionStorageDialogView extends LinearLayout {

    private PermissionStoreHintLayoutBinding binding;
    private IOperationListener operationListener;

    public PermisstionStorageDialogView(Context context) {
        this(context, null);
    }

    public PermisstionStorageDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView(){
        // attachToRoot is true, so the layout's root is added as a child of this LinearLayout
        // rather than returned detached.
        binding = DataBindingUtil.inflate(ViewUtils.getInflater(getContext()), R.layout.permission_store_hint_layout, this, true);
        binding.dialogClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    operationListener.onCloseClick();
                }
            }
        });

        binding.lookSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               if (operationListener != null){
                   operationListener.onLookSettingClick();
               }
            }
        });
    }

    public void setHintText(String hintText){
        binding.hintText.setText(hintText);
    }

    public void setHintText(int resId){
        setHintText(getResources().getString(resId));
    }

    public void setOperationListener(IOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Receives the panel's two actions; only one instance is held at a time, and
     * setOperationListener overwrites the previous one.
     */
    public interface IOperationListener{
        void onCloseClick();
        void onLookSettingClick();
    }
}
