/*
 * Wraps the splash_activity layout: a RelativeLayout root holding an image view, two text views
 * and a frame layout, each exposed as a public field except the root. The views are found by id
 * through the static table and placed into a five-slot array, then the binding is marked dirty. No
 * variables are bound, so executeBindings does nothing beyond clearing the flag, and callers work
 * on the views directly.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;

public class SplashActivityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 through 4 and slot 0 is the root, which gives the array size 5 passed to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView logoText;
    /**
     * Private; callers reach the root through getRoot on the base class instead.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ImageView orgIcon;
    @NonNull
    public final TextView skipView;
    @NonNull
    public final FrameLayout splashContainer;
    private long mDirtyFlags;

    public SplashActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Slots follow the table in the static block, not the field order: splashContainer comes
        // from slot 3 and skipView from slot 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.logoText = (TextView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Only the root had a tag to clear. Once it is null, bind on this view throws.
        this.mboundView0.setTag(null);
        this.orgIcon = (ImageView) bindings[1];
        this.skipView = (TextView) bindings[4];
        this.splashContainer = (FrameLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets the single full-refresh bit before scheduling a rebind.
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id without storing anything.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.org_icon, 1);
        sViewsWithIds.put(R.id.logo_text, 2);
        sViewsWithIds.put(R.id.splash_container, 3);
        sViewsWithIds.put(R.id.skip_view, 4);
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The pass only clears the flags, so a queued rebind leaves the views as the caller
            // set them.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (SplashActivityBinding) DataBindingUtil.inflate(inflater, R.layout.splash_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check still applies.
        return bind(inflater.inflate(R.layout.splash_activity, null, false), bindingComponent);
    }

    @NonNull
    public static SplashActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SplashActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including null after a previous bind, raises a RuntimeException that
        // shows the tag.
        if (!"layout/splash_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SplashActivityBinding(bindingComponent, view);
    }
}
