/*
 * Gives typed access to the two text views of the class info layout, which sit inside a root
 * LinearLayout. Instances come from the inflate overloads, which go either to
 * DataBindingUtil.inflate with the layout id or to a plain LayoutInflater call followed by bind.
 * The constructor fills the final view fields from one mapBindings array and then requests a
 * rebind. With no expressions in the layout, that rebind only resets mDirtyFlags.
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
 * Binding for view_class_detail_info: the class name and the class code. There are no variables.
 */
public class ViewClassDetailInfoBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.class_name_textview, 1);
        // The order of these puts does not matter; each index must match the slot the constructor
        // reads, here 1 for the name and 2 for the code.
        sViewsWithIds.put(R.id.class_code_textview, 2);
    }
    // views
    @NonNull
    public final android.widget.TextView classCodeTextview;
    @NonNull
    public final android.widget.TextView classNameTextview;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewClassDetailInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, then the two text views; the count must be one more than the
        // largest index in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.classCodeTextview = (android.widget.TextView) bindings[2];
        this.classNameTextview = (android.widget.TextView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removing the layout tag after mapping means a second bind on this root fails the tag
        // check.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The flag is set before the rebind is requested, so the scheduled rebind always finds it
        // nonzero.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the lock, so a value written by invalidateAll on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids exist here, so every call reports success without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flag is the whole effect of a rebind, since there are no expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewClassDetailInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewClassDetailInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate inflates the layout into root, attaching it when attachToRoot is
        // true, and returns the binding it finds for this layout id.
        return DataBindingUtil.<ViewClassDetailInfoBinding>inflate(inflater, R.layout.view_class_detail_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewClassDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewClassDetailInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_class_detail_info, null, false), bindingComponent);
    }

    @NonNull
    public static ViewClassDetailInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewClassDetailInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The expected tag names the layout and index 0, the root; a child view or a view from
        // another layout causes a RuntimeException that shows the tag it found.
        if (!"layout/view_class_detail_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewClassDetailInfoBinding(bindingComponent, view);
    }
}
