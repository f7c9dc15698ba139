/*
 * Wraps the message_sys_activity layout: a LinearLayout root holding a TitleView and a
 * SystemMessageView, exposed as titleView and systemMessageView. The inflate overloads and bind
 * lead to the constructor, which maps these views into a three-slot array, clears the root tag and
 * marks the binding dirty. The root stays private as mboundView0. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under a lock, and a rebind only clears
 * it.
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
import com.syrarel.umooc.message.view.SystemMessageView;
import com.syrarel.umooc.widget.TitleView;

public class MessageSysActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;
    public final SystemMessageView systemMessageView;
    public final TitleView titleView;

    static {
        sIncludes = null;
        // Places title_view in slot 1 and system_message_view in slot 2; slot 0 is the root
        // LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.system_message_view, 2);
    }

    public MessageSysActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Three slots hold the root and the two mapped children; a type that differs from the
        // casts below throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag was the layout marker checked by bind, so after clearing it a repeated
        // bind on this view throws.
        this.mboundView0.setTag(null);
        this.systemMessageView = (SystemMessageView) bindings[2];
        this.titleView = (TitleView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the constructor's -1 with 1 before the rebind is requested.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            // Stays true from construction or invalidateAll until executeBindings clears the flag.
            pending = this.mDirtyFlags != 0 ? true : false;
        }
        return pending;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clears the flag under the shared lock; the title and message views are not updated
            // here.
            this.mDirtyFlags = 0;
        }
    }

    public static MessageSysActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MessageSysActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves the binding by layout id and may attach the tree to root when
        // attachToRoot is true.
        return (MessageSysActivityBinding) DataBindingUtil.inflate(inflater, R.layout.message_sys_activity, root, attachToRoot, bindingComponent);
    }

    public static MessageSysActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MessageSysActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then validates the tag through bind.
        return bind(inflater.inflate(R.layout.message_sys_activity, null, false), bindingComponent);
    }

    public static MessageSysActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MessageSysActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag or another layout's tag fails here and reaches the RuntimeException, whose
        // message includes the tag.
        if ("layout/message_sys_activity_0".equals(view.getTag())) {
            return new MessageSysActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field exists, so the binding is never marked dirty by a field change.
        return false;
    }
}
