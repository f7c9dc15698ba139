/*
 * Binds the views of permission_store_hint_layout to fields: a close image, a hint text and a
 * button inside a RelativeLayout root. There are no variables. After the constructor maps the tree
 * and marks it dirty, executeBindings only clears the flag and writes to no view. An instance
 * comes from an inflate overload or from bind, which first checks the root's layout tag.
 */
package com.mivatro.uilib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivatro.uilib.R;

/**
 * Binding for permission_store_hint_layout: the close icon, the hint text and the button that opens
 * the settings. There are no variables.
 */
public class PermissionStoreHintLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives slots 1 to 3 to the three views with ids. Slot 0 is the root, found by its tag, which
     * the constructor then clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_close, 1);
        sViewsWithIds.put(R.id.hint_text, 2);
        sViewsWithIds.put(R.id.look_setting, 3);
    }
    // views
    @NonNull
    public final android.widget.ImageView dialogClose;
    @NonNull
    public final android.widget.TextView hintText;
    @NonNull
    public final android.widget.Button lookSetting;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public PermissionStoreHintLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots, matching the root plus the three listed ids, so bindings[3] is the last
        // index read.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.dialogClose = (android.widget.ImageView) bindings[1];
        this.hintText = (android.widget.TextView) bindings[2];
        this.lookSetting = (android.widget.Button) bindings[3];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root view with this binding after every field is assigned.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit marks a pending pass; hasPendingBindings reports true until
            // executeBindings runs and zeroes it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There is nothing to store: any id returns true and the value is not read.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under one lock, so an invalidateAll on another thread is
        // not lost between the read and the reset; no view update follows.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static PermissionStoreHintLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PermissionStoreHintLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PermissionStoreHintLayoutBinding>inflate(inflater, com.syrarel.umooc.R.layout.permission_store_hint_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PermissionStoreHintLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PermissionStoreHintLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then runs bind so the tag check applies.
        return bind(inflater.inflate(com.syrarel.umooc.R.layout.permission_store_hint_layout, null, false), bindingComponent);
    }

    @NonNull
    public static PermissionStoreHintLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PermissionStoreHintLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A differing tag, null included, throws here before the constructor casts any slot.
        if (!"layout/permission_store_hint_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PermissionStoreHintLayoutBinding(bindingComponent, view);
    }
}
