/*
 * Exposes the download-all text and the download progress button of the chapter-resource row as
 * typed fields. The base class walks the view tree into an array using the static id-to-slot
 * table. The constructor then casts the array entries into fields, clears the root tag and marks
 * the binding dirty. The inflate and bind factory methods are the usual ways to get an instance,
 * and bind rejects any view whose tag is not this layout's. The dirty mask is the only state
 * shared between the binding methods, and every access to it holds the instance lock.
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
 * Binding for view_chapter_detail_all_resource: the download-all text and the download progress
 * button. There are no variables.
 */
public class ViewChapterDetailAllResourceBinding extends ViewDataBinding {

    /**
     * No included layouts are set, so the binding maps only views inside this tree.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two ids map to slots 1 and 2, and slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.download_all, 1);
        sViewsWithIds.put(R.id.download_progress_btn, 2);
    }
    // views
    @NonNull
    public final android.widget.TextView downloadAll;
    @NonNull
    public final com.syrarel.common.view.DownloadRecourseButton downloadProgressBtn;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewChapterDetailAllResourceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 0 observable local fields to the base class.
        super(bindingComponent, root, 0);
        // The count 3 is slot 2 plus one for the root. It has to follow the largest slot in the
        // table.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.downloadAll = (android.widget.TextView) bindings[1];
        // Throws ClassCastException here if the view in slot 2 is not this button type.
        this.downloadProgressBtn = (com.syrarel.common.view.DownloadRecourseButton) bindings[2];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag that bind() matches means a second direct bind() on this view throws.
        this.mboundView0.setTag(null);
        // Makes this binding retrievable from its root view through the library.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit marks everything dirty at once.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true for every nonzero mask, including the -1L set by the field initializer.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Holds no variables, yet answers true for every id and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because there are no observed fields for a change to come from.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clears the mask under the lock. No view property is set afterwards, so a pass only
        // resets the pending state.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewChapterDetailAllResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewChapterDetailAllResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The attachToRoot flag decides whether the inflated view is added to the parent or only
        // takes its layout parameters.
        return DataBindingUtil.<ViewChapterDetailAllResourceBinding>inflate(inflater, R.layout.view_chapter_detail_all_resource, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewChapterDetailAllResourceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewChapterDetailAllResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and then relies on bind() to confirm the root tag.
        return bind(inflater.inflate(R.layout.view_chapter_detail_all_resource, null, false), bindingComponent);
    }

    @NonNull
    public static ViewChapterDetailAllResourceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewChapterDetailAllResourceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root whose tag differs from this layout's string, null included, ends in a
        // RuntimeException that names the tag it found.
        if (!"layout/view_chapter_detail_all_resource_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewChapterDetailAllResourceBinding(bindingComponent, view);
    }
}
