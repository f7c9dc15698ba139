/*
 * Holds direct references to the views of the message_chat_textcopy layout: a LinearLayout root
 * exposed as llConview and the three TextViews copy, delete and forward. The constructor finds all
 * four in one tree walk, and the static inflate and bind factories reach it only after the root's
 * marker tag is confirmed. Because no binding variables exist, invalidateAll sets a dirty flag,
 * and executeBindings clears it under the same lock without touching any view.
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
import android.widget.TextView;

import com.syrarel.umooc.R;

public class MessageChatTextcopyBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Gives each id its slot in the mapBindings result; slot 0 is taken by the root, so copy,
     * delete and forward use slots 1, 2 and 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.copy, 1);
        sViewsWithIds.put(R.id.delete, 2);
        sViewsWithIds.put(R.id.forward, 3);
    }

    @NonNull
    public final TextView copy;

    @NonNull
    public final TextView delete;

    @NonNull
    public final TextView forward;

    @NonNull
    public final LinearLayout llConview;

    /**
     * Starts at -1, with all bits set, so a new binding reports pending bindings until the first
     * rebind.
     */
    private long mDirtyFlags = -1;

    public MessageChatTextcopyBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Produces a 4-slot array: the root in slot 0 and the three TextViews in the slots listed
        // in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.copy = (TextView) bindings[1];

        this.delete = (TextView) bindings[2];

        this.forward = (TextView) bindings[3];

        this.llConview = (LinearLayout) bindings[0];

        // Removes the layout marker tag from the root, so binding the same view a second time
        // throws in bind.
        this.llConview.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {

            // One bit is enough because there is only ever a single all-or-nothing rebind.
            mDirtyFlags = 1;
        }

        requestRebind();
    }

    public boolean hasPendingBindings() {

        synchronized (this) {

            // Returns true for any nonzero flag, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {

        // The layout has no variables; every id is reported as accepted and the value is
        // discarded.
        return true;
    }

    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            // Clearing the flag under the lock makes hasPendingBindings false again; no view is
            // updated.
            mDirtyFlags = 0;
        }
    }


    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // No observable fields were registered (the super constructor was given 0), so changes are
        // never handled.
        return false;
    }

    @NonNull
    public static MessageChatTextcopyBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root,
                                                     boolean attachToRoot) {

        return inflate(inflater,
                root,
                attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MessageChatTextcopyBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root,
                                                     boolean attachToRoot,
                                                     @Nullable DataBindingComponent bindingComponent) {

        // DataBindingUtil chooses the binding class from the layout id and honours root and
        // attachToRoot.
        return DataBindingUtil.<MessageChatTextcopyBinding>inflate(inflater,
                R.layout.message_chat_textcopy,
                root,
                attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static MessageChatTextcopyBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MessageChatTextcopyBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable DataBindingComponent bindingComponent) {

        // Inflates without a parent and binds directly, so no parent layout params reach the root.
        return bind(inflater.inflate(R.layout.message_chat_textcopy, null, false),
                bindingComponent);
    }

    @NonNull
    public static MessageChatTextcopyBinding bind(@NonNull View view) {

        return bind(view,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MessageChatTextcopyBinding bind(@NonNull View view,
                                                  @Nullable DataBindingComponent bindingComponent) {

        // Only a root tagged with this layout's marker passes; other views, or one whose tag an
        // earlier binding cleared, cause an exception.
        if (!"layout/message_chat_textcopy_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new MessageChatTextcopyBinding(bindingComponent, view);
    }

}
