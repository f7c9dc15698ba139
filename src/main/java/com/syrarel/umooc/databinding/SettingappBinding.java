/*
 * Wraps a layout whose root is a single SettingView and exposes that view as settingView. Whether
 * reached from inflate or bind, construction first passes the root tag check, maps the one view
 * into a one-slot array and marks the binding dirty. There are no variables, so rebinding only
 * clears the dirty flag, and any setup of the SettingView is left to the caller.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrarel.umooc.R;
import com.syrarel.umooc.view.SettingView;

public class SettingappBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null: the only mapped view is the root, which needs no id lookup.
     */
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final SettingView settingView;
    private long mDirtyFlags;

    public SettingappBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // A single slot, index 0, which is the root itself.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.settingView = (SettingView) bindings[0];
        // Clears the layout tag bind checked, so binding this same view again throws.
        this.settingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The one flag, meaning everything is stale, which is also what hasPendingBindings
            // tests for.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and reports every variable id as accepted.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Zeroing the flags under the lock is the only work, which is what turns
            // hasPendingBindings false after a pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static SettingappBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingappBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (SettingappBinding) DataBindingUtil.inflate(inflater, R.layout.settingapp, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SettingappBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingappBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Null parent and no attachment, so the root gets no parent layout params before the tag
        // check in bind.
        return bind(inflater.inflate(R.layout.settingapp, null, false), bindingComponent);
    }

    @NonNull
    public static SettingappBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingappBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException that includes the tag it found, such as null on an
        // already-bound root.
        if (!"layout/settingapp_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingappBinding(bindingComponent, view);
    }
}
