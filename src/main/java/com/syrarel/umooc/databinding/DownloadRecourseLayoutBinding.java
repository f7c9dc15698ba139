/*
 * Gives typed access to the root LinearLayout, the ImageView download_img and the TextView
 * download_tv of one download_recourse_layout tree; the view ids and slots match
 * DownloadRecourseItemLayoutBinding, and only the layout differs. The inflate and bind methods
 * lead to the constructor, which maps the views and triggers one rebind. That rebind reaches
 * executeBindings, which only resets the dirty flag.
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
 * Binding for download_recourse_layout: the icon and the text of DownloadRecourseButton. There are
 * no variables.
 */
public class DownloadRecourseLayoutBinding extends ViewDataBinding {

    /**
     * No included layouts, so no nested bindings are created.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // download_img maps to slot 1 and download_tv to slot 2; slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.download_img, 1);
        sViewsWithIds.put(R.id.download_tv, 2);
    }
    // views
    @NonNull
    public final android.widget.ImageView downloadImg;
    @NonNull
    public final android.widget.TextView downloadTv;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public DownloadRecourseLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots match the root plus the two ids, so indices 1 and 2 read below are always in
        // range.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.downloadImg = (android.widget.ImageView) bindings[1];
        this.downloadTv = (android.widget.TextView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removing the layout tag means a later bind() on this root fails.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 0x1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Single dirty bit; hasPendingBindings checks only whether the flag is non-zero, not
            // which bit is set.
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
        // Reports the variable as set even though the layout declares none and the value is
        // dropped.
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Resetting to 0 ends the pending state reported by hasPendingBindings.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DownloadRecourseLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DownloadRecourseLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DownloadRecourseLayoutBinding>inflate(inflater, R.layout.download_recourse_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DownloadRecourseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DownloadRecourseLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent and no attach: the root is returned on its own, then validated by bind.
        return bind(inflater.inflate(R.layout.download_recourse_layout, null, false), bindingComponent);
    }

    @NonNull
    public static DownloadRecourseLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DownloadRecourseLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/download_recourse_layout_0".equals(view.getTag())) {
            // Thrown for any view lacking the layout tag, including a root already bound once,
            // since the constructor cleared its tag.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DownloadRecourseLayoutBinding(bindingComponent, view);
    }
}
