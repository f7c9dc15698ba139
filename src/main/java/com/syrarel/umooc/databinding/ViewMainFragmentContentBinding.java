/*
 * Wraps a layout whose only referenced view is its LinearLayout root, exposed as fragmentContent.
 * With no id map and a single slot, mapBindings returns just the root. The dirty flag only records
 * that a rebind was requested, and executeBindings clears it without changing the view. Both
 * inflate paths end in the same tag check as bind.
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
import android.widget.LinearLayout;

import com.syrarel.umooc.R;

public class ViewMainFragmentContentBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because no child view needs an id lookup; only the root is bound.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout fragmentContent;
    private long mDirtyFlags = -1l;

    public ViewMainFragmentContentBinding(@NonNull DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        super(bindingComponent, root, 0);
        // A single slot, holding the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.fragmentContent = (LinearLayout) bindings[0];
        // Clears the layout tag from the root after lookup.
        this.fragmentContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A single bit marks that a pass is pending.
            mDirtyFlags = 0x1l;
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

    /**
     * Ignores both arguments and always reports success.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Resetting the flag is the whole pass, because nothing is bound.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewMainFragmentContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMainFragmentContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewMainFragmentContentBinding) DataBindingUtil.<ViewMainFragmentContentBinding>inflate(inflater, R.layout.view_main_fragment_content, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewMainFragmentContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMainFragmentContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes through bind, so the tag check still runs.
        return bind(inflater.inflate(R.layout.view_main_fragment_content, null, false), bindingComponent);
    }

    @NonNull
    public static ViewMainFragmentContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMainFragmentContentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag, throwing a RuntimeException that
        // names the tag it found.
        if (!"layout/view_main_fragment_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewMainFragmentContentBinding(bindingComponent, view);
    }
}
