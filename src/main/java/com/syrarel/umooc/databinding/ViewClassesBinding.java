/*
 * Wraps the classes layout, a RelativeLayout root holding a ClassesListView, and exposes the list
 * as a final field. Callers obtain it through inflate or bind. Both paths pass the tag check in
 * bind and then construct the object, which collects both views from one mapBindings call. With no
 * variables, the rest of the class only keeps the dirty flag that hasPendingBindings reports.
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
 * Binding for view_classes: the class list, whose parent also holds the empty view. There are no
 * variables.
 */
public class ViewClassesBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 holds the list; a view with this id that is not a ClassesListView makes the
        // constructor's cast throw ClassCastException.
        sViewsWithIds.put(R.id.classes_listview, 1);
    }
    // views
    @NonNull
    public final com.syrarel.umooc.classes.view.ClassesListView classesListview;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewClassesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root plus the list; a larger index in sViewsWithIds would need a larger
        // count here.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.classesListview = (com.syrarel.umooc.classes.view.ClassesListView) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // After this the root no longer has the layout tag, so bind cannot wrap it again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind once the views are assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets the flag to exactly 0x1 whatever its previous value, including the initial
            // -1.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Returns true while the flag is nonzero, for example between construction and the
                // first executeBindings.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts any id, since there is no variable to reject it.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change notification never calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the flag is the whole rebind here; the lock matches the one in
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewClassesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewClassesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil with the layout id; when attachToRoot is true, the tree is
        // added to root first.
        return DataBindingUtil.<ViewClassesBinding>inflate(inflater, R.layout.view_classes, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewClassesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewClassesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Skips DataBindingUtil and checks the fresh tree through bind directly.
        return bind(inflater.inflate(R.layout.view_classes, null, false), bindingComponent);
    }

    @NonNull
    public static ViewClassesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewClassesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or foreign tag fails: equals is called on the constant, so a null tag reaches the
        // exception instead of a NullPointerException.
        if (!"layout/view_classes_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewClassesBinding(bindingComponent, view);
    }
}
