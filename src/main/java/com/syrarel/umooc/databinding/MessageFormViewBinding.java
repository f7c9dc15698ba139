/*
 * Wraps the message_form_view layout, whose root is a LinearLayout, and exposes eleven of its
 * child views as public final fields. Callers get an instance from one of the inflate overloads or
 * from bind. bind checks the root's tag before building the object. The constructor places each
 * view into an array slot, clears the root tag and marks the binding dirty. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under a lock, and a rebind here only
 * resets that flag.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;

public class MessageFormViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    public final RelativeLayout chatRela;
    public final TextView chatText;
    public final RelativeLayout contactRela;
    public final TextView contactText;
    public final RelativeLayout fragmentContent;
    public final RelativeLayout leftButtonRela;
    public final ImageView leftImage;
    public final View line;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;
    public final RelativeLayout rightButtonRela;
    public final TextView rightText;
    public final TextView titleText;

    static {
        sIncludes = null;
        // Maps each child's resource id to its slot in the bindings array. Slot 0 is kept for the
        // root, so the children fill slots 1 to 11; for example, R.id.chat_rela lands in
        // bindings[5].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.left_button_rela, 1);
        sViewsWithIds.put(R.id.left_image, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.line, 4);
        sViewsWithIds.put(R.id.chat_rela, 5);
        sViewsWithIds.put(R.id.chat_text, 6);
        sViewsWithIds.put(R.id.contact_rela, 7);
        sViewsWithIds.put(R.id.contact_text, 8);
        sViewsWithIds.put(R.id.right_button_rela, 9);
        sViewsWithIds.put(R.id.right_text, 10);
        sViewsWithIds.put(R.id.fragment_content, 11);
    }

    public MessageFormViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // The length 12 covers the root plus the eleven ids above. Each cast below must match the
        // view type at that slot, or construction throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.chatRela = (RelativeLayout) bindings[5];
        this.chatText = (TextView) bindings[6];
        this.contactRela = (RelativeLayout) bindings[7];
        this.contactText = (TextView) bindings[8];
        this.fragmentContent = (RelativeLayout) bindings[11];
        this.leftButtonRela = (RelativeLayout) bindings[1];
        this.leftImage = (ImageView) bindings[2];
        this.line = (View) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tag removes the layout marker that bind checked, so passing this same root
        // to bind again fails the check and throws.
        this.mboundView0.setTag(null);
        this.rightButtonRela = (RelativeLayout) bindings[9];
        this.rightText = (TextView) bindings[10];
        this.titleText = (TextView) bindings[3];
        setRootTag(root);
        // Replaces the -1 set above with 1 and schedules a rebind, so the new binding starts with
        // work pending.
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
            // True whenever any flag is set, which holds from construction or invalidateAll until
            // executeBindings runs.
            pending = this.mDirtyFlags != 0 ? true : false;
        }
        return pending;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Resetting under the same lock as invalidateAll means hasPendingBindings reports
            // false afterward. No view values are set by a rebind.
            this.mDirtyFlags = 0;
        }
    }

    public static MessageFormViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MessageFormViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil finds the binding from the layout id and, when attachToRoot is true,
        // attaches the inflated tree to root.
        return (MessageFormViewBinding) DataBindingUtil.inflate(inflater, R.layout.message_form_view, root, attachToRoot, bindingComponent);
    }

    public static MessageFormViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MessageFormViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so no container layout params apply,
        // then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.message_form_view, null, false), bindingComponent);
    }

    public static MessageFormViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MessageFormViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Calling equals on the literal keeps a null tag from throwing NullPointerException; a
        // null tag falls through to the RuntimeException, whose message then ends in "null".
        if ("layout/message_form_view_0".equals(view.getTag())) {
            return new MessageFormViewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for every id without storing the value.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }
}
