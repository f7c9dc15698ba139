/*
 * Holds typed references to the four views of the activity_main layout and runs its binding cycle.
 * Each factory produces a root view and reaches the constructor. The constructor maps the tree
 * into five slots using the id table from the static block, keeps the title, tabs, fragment
 * content and shadow, and schedules a first pass. The layout has no expressions, so passes only
 * reset the dirty flags.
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
import android.widget.RelativeLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.view.MainBottomTabView;
import com.syrarel.umooc.view.MainFragmentContentView;
import com.syrarel.umooc.widget.TitleView;

/**
 * Binding for activity_main: the title bar, the fragment content, the bottom tabs and the shadow
 * shown over them. There are no variables.
 */
public class ActivityMainBinding extends ViewDataBinding {

    /**
     * This layout includes no other layout, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table for mapBindings, filled in the static block with four entries.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final MainBottomTabView bottomTableLayout;
    @NonNull
    public final MainFragmentContentView fragmentContentView;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final View shadow;
    @NonNull
    public final TitleView title;
    /**
     * Guarded by this object's lock; nonzero while a pass is waiting.
     */
    private long mDirtyFlags;

    public ActivityMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Every bit is set until invalidateAll replaces the value with 0x1.
        this.mDirtyFlags = -1L;
        // Five slots: slot 0 is the root RelativeLayout and slots 1 to 4 are the views listed in
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.bottomTableLayout = (MainBottomTabView) bindings[2];
        this.fragmentContentView = (MainFragmentContentView) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked; a second bind on this root would then throw.
        this.mboundView0.setTag(null);
        this.shadow = (View) bindings[4];
        this.title = (TitleView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assignment drops whatever was set before and leaves only bit 0x1, then schedules a pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Stays true from construction until executeBindings runs and zeroes the flags.
     */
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
     * No observable field is watched, because the constructor passes 0 to super, so there is no
     * change to handle.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 here must match the indices cast in the constructor; for example,
        // fragment_content_view at 3 is read as bindings[3].
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.bottom_table_layout, 2);
        sViewsWithIds.put(R.id.fragment_content_view, 3);
        sViewsWithIds.put(R.id.shadow, 4);
    }

    /**
     * Takes and clears the flags under the lock; with no expressions in the layout there is
     * nothing else to apply.
     */
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil creates the binding registered for activity_main, which is this class, so
     * the cast succeeds.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMainBinding) DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and unattached, then calls bind, so the tag check runs.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }

    /**
     * Uses DataBindingUtil's default component, which may be null.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_main passes. Any other view throws before the casts.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
}
