/*
 * Wraps the message_per_info layout, whose root view is itself a PersonInfoView, and exposes that
 * root as personInfoView. Every inflate overload and bind lead to the constructor, which maps the
 * single root view, clears its layout tag and marks the binding dirty. invalidateAll,
 * hasPendingBindings and executeBindings then share mDirtyFlags under a lock, and a rebind only
 * resets it.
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
import com.syrarel.umooc.view.PersonInfoView;

public class MessagePerInfoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    public final PersonInfoView personInfoView;

    static {
        sIncludes = null;
        // No child ids are mapped, so mapBindings below fills only slot 0, the root.
        sViewsWithIds = null;
    }

    public MessagePerInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // The length 1 holds just the root, and the cast requires the layout's root to be a
        // PersonInfoView.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.personInfoView = (PersonInfoView) bindings[0];
        // Once the tag is cleared, calling bind on the same view fails its tag check and throws.
        this.personInfoView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The value 1 replaces the constructor's -1, so hasPendingBindings reports true until
            // the next rebind.
            this.mDirtyFlags = 1;
        }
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
            // Clearing to 0 is the whole rebind; hasPendingBindings reports false until
            // invalidateAll sets the flag again.
            this.mDirtyFlags = 0;
        }
    }

    public static MessagePerInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MessagePerInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MessagePerInfoBinding) DataBindingUtil.inflate(inflater, R.layout.message_per_info, root, attachToRoot, bindingComponent);
    }

    public static MessagePerInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MessagePerInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToRoot false, then relies on bind to verify the
        // tag.
        return bind(inflater.inflate(R.layout.message_per_info, null, false), bindingComponent);
    }

    public static MessagePerInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MessagePerInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is null or names another layout reaches the throw below.
        if ("layout/message_per_info_0".equals(view.getTag())) {
            return new MessagePerInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and keeps nothing.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
