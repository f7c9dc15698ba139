/*
 * Binds activity_face_scan while holding only its root LinearLayout, since no child is registered
 * by id. Factories either inflate the layout or check the marker tag on a given view, then
 * construct the binding. The constructor maps a one-slot array, clears the root's marker tag and
 * marks the binding dirty. A locked dirty flag is the only state; executeBindings resets it and
 * writes nothing to the views.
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

/**
 * Binding for activity_face_scan. No view of it is read by id, so only the root is kept. There
 * are no variables.
 */
public class ActivityFaceScanBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no child id is registered, so mapBindings fills only the root slot.
     */
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * 0x1 while a rebind is pending, 0 afterwards. It is accessed only under synchronized (this).
     */
    private long mDirtyFlags;

    public ActivityFaceScanBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // One slot, index 0, which the root occupies after being matched by its marker tag.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears that marker tag. From then on, bind on this view throws.
        this.mboundView0.setTag(null);
        // Stores the binding on the root so the library can return it for this view.
        setRootTag(root);
        // The first rebind is scheduled here, so hasPendingBindings is true at first.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This layout declares no variables, so any id is accepted and ignored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields exist, so there is no change to report.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reset under the lock. This only makes hasPendingBindings false, since nothing is
            // bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityFaceScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFaceScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Routed through the library mapper, which returns this class for the face scan layout id.
        return (ActivityFaceScanBinding) DataBindingUtil.inflate(inflater, R.layout.activity_face_scan, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityFaceScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFaceScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Parentless inflation; the root keeps its marker tag, so bind accepts it.
        return bind(inflater.inflate(R.layout.activity_face_scan, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityFaceScanBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFaceScanBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_face_scan passes. Any other view throws before the casts.
        if (!"layout/activity_face_scan_0".equals(view.getTag())) {
            // Raised for a foreign, untagged or already bound view.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFaceScanBinding(bindingComponent, view);
    }
}
