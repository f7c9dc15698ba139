/*
 * Data binding for the aboutactivity layout. The constructor maps the views of the inflated tree
 * into an array, with the root LinearLayout at index 0 and the TitleView at index 1. The static
 * inflate and bind overloads fall back to DataBindingUtil's default component and end in bind,
 * which checks the layout tag before constructing. The layout has no variables, so the dirty flags
 * only record that a rebind is pending, and executeBindings just clears them.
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
import com.syrarel.umooc.widget.TitleView;

/**
 * Binding for aboutactivity: the title bar above the about content. There are no variables.
 */
public class AboutactivityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.title_view to index 1 of the bindings array built in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TitleView titleView;
    private long mDirtyFlags;

    public AboutactivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits start set; invalidateAll below then leaves the single bit 1 and requests a
        // rebind.
        this.mDirtyFlags = -1L;
        // 2 is the number of bound views, the root and titleView.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the "layout/aboutactivity_0" tag that bind checked, before setRootTag stores the
        // binding on the root.
        this.mboundView0.setTag(null);
        this.titleView = (TitleView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This binding uses only one dirty bit, since nothing else can change.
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

    /**
     * No observable fields are bound, so no change triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 1);
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared under the lock; with no variables there is nothing
            // else to apply.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static AboutactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AboutactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AboutactivityBinding) DataBindingUtil.inflate(inflater, R.layout.aboutactivity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AboutactivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AboutactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind, so the tag check runs here too.
        return bind(inflater.inflate(R.layout.aboutactivity, null, false), bindingComponent);
    }

    @NonNull
    public static AboutactivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AboutactivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from aboutactivity passes. Any other view throws before the casts.
        if (!"layout/aboutactivity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AboutactivityBinding(bindingComponent, view);
    }
}
