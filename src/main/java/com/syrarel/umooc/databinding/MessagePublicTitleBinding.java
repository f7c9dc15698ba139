/*
 * Wraps the message_public_title layout, a title bar whose root RelativeLayout is exposed as
 * publicTopTitle alongside two ImageButtons and two TextViews. Callers reach the constructor
 * through bind, directly or via an inflate overload. bind first checks that the root carries this
 * layout's tag. The constructor fills a five-slot array from the id table, assigns fields from
 * fixed slots, clears the root tag and marks the binding dirty. The dirty flag is shared by
 * invalidateAll, hasPendingBindings and executeBindings under a lock.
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;

public class MessagePublicTitleBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    public final ImageButton ibLeftview;
    public final ImageButton ibRightview;
    private long mDirtyFlags;
    @NonNull
    public final RelativeLayout publicTopTitle;
    public final TextView tvConfirm;
    public final TextView tvMidtext;

    static {
        sIncludes = null;
        // Children take slots 1 to 4 in the order listed, and slot 0 stays for the root, so
        // tv_midtext ends up in bindings[2] and tv_confirm in bindings[4].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ib_leftview, 1);
        sViewsWithIds.put(R.id.tv_midtext, 2);
        sViewsWithIds.put(R.id.ib_rightview, 3);
        sViewsWithIds.put(R.id.tv_confirm, 4);
    }

    public MessagePublicTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // The length 5 covers the root and the four mapped ids; each cast below must match the
        // view type found at its slot.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ibLeftview = (ImageButton) bindings[1];
        this.ibRightview = (ImageButton) bindings[3];
        this.publicTopTitle = (RelativeLayout) bindings[0];
        // Clears the layout marker that bind relied on, so the same root can't be bound a second
        // time without throwing.
        this.publicTopTitle.setTag(null);
        this.tvConfirm = (TextView) bindings[4];
        this.tvMidtext = (TextView) bindings[2];
        setRootTag(root);
        // The flag goes from -1 to 1 and a rebind is requested, so the binding starts with work
        // pending.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            // Any nonzero flag counts as pending, covering the constructor's state and every
            // invalidateAll.
            pending = this.mDirtyFlags != 0 ? true : false;
        }
        return pending;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // The only effect of a rebind is this reset, done under the lock shared with
            // invalidateAll.
            this.mDirtyFlags = 0;
        }
    }

    public static MessagePublicTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MessagePublicTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true and a non-null root, DataBindingUtil attaches the inflated title
        // bar to that container.
        return (MessagePublicTitleBinding) DataBindingUtil.inflate(inflater, R.layout.message_public_title, root, attachToRoot, bindingComponent);
    }

    public static MessagePublicTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MessagePublicTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent means no container layout params apply, and bind still
        // checks the tag.
        return bind(inflater.inflate(R.layout.message_public_title, null, false), bindingComponent);
    }

    public static MessagePublicTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MessagePublicTitleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Comparing from the literal tolerates a null tag, which then fails the check and throws
        // below.
        if ("layout/message_public_title_0".equals(view.getTag())) {
            return new MessagePublicTitleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and its value discarded.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field changes never request a rebind.
        return false;
    }
}
