/*
 * Wraps the message_per_info_set layout, whose only mapped view is its root, a PersonInfoSetView,
 * exposed as personInfoSetView. inflate either hands the layout id to DataBindingUtil or inflates
 * without a parent and calls bind. bind accepts only a view carrying this layout's tag. The
 * constructor maps the root, clears that tag and calls invalidateAll. The three dirty-flag methods
 * share mDirtyFlags under a lock, and executeBindings only clears it.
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
import com.syrarel.umooc.view.PersonInfoSetView;

public class MessagePerInfoSetBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    public final PersonInfoSetView personInfoSetView;

    static {
        sIncludes = null;
        // With no id table, slot 0 for the root is the only entry mapBindings produces.
        sViewsWithIds = null;
    }

    public MessagePerInfoSetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // One slot is enough because only the root is captured; a root of any other type fails the
        // cast.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.personInfoSetView = (PersonInfoSetView) bindings[0];
        // The root tag was already checked by bind, and clearing it here makes a second bind on
        // this view throw.
        this.personInfoSetView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Runs after the lock is released; it schedules executeBindings rather than calling it
        // directly.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            pending = this.mDirtyFlags != 0 ? true : false;
        }
        return pending;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // After this reset, hasPendingBindings is false; no views are updated.
            this.mDirtyFlags = 0;
        }
    }

    public static MessagePerInfoSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MessagePerInfoSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves the binding for R.layout.message_per_info_set and may attach
        // the tree to root when attachToRoot is true.
        return (MessagePerInfoSetBinding) DataBindingUtil.inflate(inflater, R.layout.message_per_info_set, root, attachToRoot, bindingComponent);
    }

    public static MessagePerInfoSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MessagePerInfoSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated detached from any parent, so bind sees the tag the layout carries.
        return bind(inflater.inflate(R.layout.message_per_info_set, null, false), bindingComponent);
    }

    public static MessagePerInfoSetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MessagePerInfoSetBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the tag of this layout passes; a missing or other tag leads to the
        // RuntimeException.
        if ("layout/message_per_info_set_0".equals(view.getTag())) {
            return new MessagePerInfoSetBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores both arguments and always reports success.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever marks this binding dirty.
        return false;
    }
}
