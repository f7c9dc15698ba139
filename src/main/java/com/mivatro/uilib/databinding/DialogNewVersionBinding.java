/*
 * Ties the views of the dialog_new_version layout to typed fields and offers the ways to create
 * that tie. Each inflate overload ends at the same layout resource, either through DataBindingUtil
 * or by inflating and then calling bind, and bind checks the root tag before the constructor runs.
 * The constructor maps the view tree into a four-slot array, fills the fields and marks everything
 * dirty. Because the binding carries no variables, executeBindings only clears the dirty flags and
 * never writes to a view.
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
 * Binding for dialog_new_version: the description text and the cancel and update buttons of the
 * new-version dialog. There are no variables.
 */
public class DialogNewVersionBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each listed view id to its slot in the array that mapBindings fills. Slot 0, the root,
     * is not listed; it is reached through its tag, which the constructor then clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.new_version_desc, 1);
        sViewsWithIds.put(R.id.cancel_button, 2);
        sViewsWithIds.put(R.id.update_button, 3);
    }
    // views
    @NonNull
    public final android.widget.Button cancelButton;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView newVersionDesc;
    @NonNull
    public final android.widget.Button updateButton;
    // dirty flag
    private long mDirtyFlags = -1L;

    public DialogNewVersionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 4 covers the root plus the three listed ids, so the casts below read slots 0 to
        // 3 and nothing beyond.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cancelButton = (android.widget.Button) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newVersionDesc = (android.widget.TextView) bindings[1];
        this.updateButton = (android.widget.Button) bindings[3];
        // Tags the root view with this binding once all fields are set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because nothing is bound; it keeps hasPendingBindings true
            // until executeBindings zeroes it.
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
        // There are no variables to store: the id and value are not read and true comes back for
        // any id.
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
        // The flags are read and zeroed under one lock, so an invalidateAll on another thread
        // cannot slip in between the read and the reset; no view update follows because no view
        // depends on a variable.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogNewVersionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogNewVersionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogNewVersionBinding>inflate(inflater, com.syrarel.umooc.R.layout.dialog_new_version, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogNewVersionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogNewVersionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind so the tag check still
        // applies.
        return bind(inflater.inflate(com.syrarel.umooc.R.layout.dialog_new_version, null, false), bindingComponent);
    }

    @NonNull
    public static DialogNewVersionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogNewVersionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws before the constructor casts the slots, since
        // equals is called on the literal.
        if (!"layout/dialog_new_version_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogNewVersionBinding(bindingComponent, view);
    }
}
