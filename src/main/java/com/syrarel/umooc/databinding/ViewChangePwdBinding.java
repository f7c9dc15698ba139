/*
 * Gives typed access to the three password inputs and two hint texts of the change-password
 * layout. A static id-to-slot table drives the base class's tree walk into an array, and the
 * constructor casts each slot into its field. The factory methods either go through
 * DataBindingUtil or check the root's layout tag before constructing. A long dirty mask, guarded
 * by the instance lock, tells the base class whether a rebind is pending.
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

/**
 * Binding for view_change_pwd: the current, new and repeated password fields and the two hints.
 * There are no variables.
 */
public class ViewChangePwdBinding extends ViewDataBinding {

    /**
     * With no included layouts, every view comes from this one tree.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slots follow this table, not the order of the field declarations. The old password
        // is slot 1, the repeat field slot 4, and the second hint slot 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.oldpass, 1);
        sViewsWithIds.put(R.id.newpass, 2);
        sViewsWithIds.put(R.id.tishi1, 3);
        sViewsWithIds.put(R.id.twopass, 4);
        sViewsWithIds.put(R.id.tishi2, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.EditText newpass;
    @NonNull
    public final android.widget.EditText oldpass;
    @NonNull
    public final android.widget.TextView tishi1;
    @NonNull
    public final android.widget.TextView tishi2;
    @NonNull
    public final android.widget.EditText twopass;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewChangePwdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The trailing 0 registers no observable local fields.
        super(bindingComponent, root, 0);
        // The count 6 covers slots 0 to 5, one for each view in the table plus the root. An id
        // added to the table needs this number raised to match.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the root's layout tag, which is the value bind() compares. A later direct bind()
        // on this view therefore throws.
        this.mboundView0.setTag(null);
        this.newpass = (android.widget.EditText) bindings[2];
        this.oldpass = (android.widget.EditText) bindings[1];
        this.tishi1 = (android.widget.TextView) bindings[3];
        // Assigned before twopass even though it holds slot 5 and twopass holds slot 4. Each field
        // must take the index from the table, not from its position in this list.
        this.tishi2 = (android.widget.TextView) bindings[5];
        this.twopass = (android.widget.EditText) bindings[4];
        // Links this binding to the root view for later lookup by the library.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the initial -1L with one bit. No variables exist that would need their
            // own bits.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until executeBindings runs and stores 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and any value without keeping them, and always reports success.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever requires a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask in one locked step keeps it consistent with invalidateAll.
        // No view is updated after the mask is cleared.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewChangePwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewChangePwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding. The parent is used for
        // layout parameters and is attached only when attachToRoot is true.
        return DataBindingUtil.<ViewChangePwdBinding>inflate(inflater, R.layout.view_change_pwd, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewChangePwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The detached path: the view has no parent, and the tag check in bind still applies.
        return bind(inflater.inflate(R.layout.view_change_pwd, null, false), bindingComponent);
    }

    @NonNull
    public static ViewChangePwdBinding bind(@NonNull View view) {
        // Passes the default component, which may be null.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewChangePwdBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Example: a root tagged "layout/view_change_pwd_0" passes. Any other string, or null,
        // reaches the throw.
        if (!"layout/view_change_pwd_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewChangePwdBinding(bindingComponent, view);
    }
}
