/*
 * Holds the views of one group row in a course list: a RelativeLayout root plus an image, a title
 * and a line. No variables are bound, so the class serves as typed access to these views through
 * its public fields. The three child views are looked up by resource id and the root by its
 * binding tag. invalidateAll and executeBindings keep the usual dirty-mask cycle, but a pass only
 * clears the mask.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrarel.umooc.R;

public class ClassCourselistGroupItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to slots 1 to 3 of the bindings array (image, title, line), and slot 0 holds the
        // root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.group_img, 1);
        sViewsWithIds.put(R.id.group_title, 2);
        sViewsWithIds.put(R.id.line, 3);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout courseSelectGroup;
    @NonNull
    public final android.widget.ImageView groupImg;
    @NonNull
    public final android.widget.TextView groupTitle;
    @NonNull
    public final android.view.View line;
    // dirty flag
    private  long mDirtyFlags = -1L;
    /**
     * mapBindings is sized for four views. Only the root's tag is cleared, since the rest were
     * found by id, and a mismatched view type throws ClassCastException at the casts.
     */
    public ClassCourselistGroupItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.courseSelectGroup = (android.widget.RelativeLayout) bindings[0];
        this.courseSelectGroup.setTag(null);
        this.groupImg = (android.widget.ImageView) bindings[1];
        this.groupTitle = (android.widget.TextView) bindings[2];
        this.line = (android.view.View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single bit 0x1 and requests a pass; hasPendingBindings stays true until that pass
     * runs.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables are declared, so every id is reported as set while nothing is stored or
     * rebound.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the mask under the lock; no view is updated, because no value feeds any
        // view.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * No observable fields exist, so no change is ever reported.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @NonNull
    public static ClassCourselistGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ClassCourselistGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ClassCourselistGroupItemBinding>inflate(inflater, R.layout.class_courselist_group_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ClassCourselistGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ClassCourselistGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated without a parent, so bind performs the tag check.
        return bind(inflater.inflate(R.layout.class_courselist_group_item, null, false), bindingComponent);
    }
    @NonNull
    public static ClassCourselistGroupItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ClassCourselistGroupItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any root without this layout's tag, a null tag included, makes bind throw a
        // RuntimeException naming the tag found.
        if (!"layout/class_courselist_group_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ClassCourselistGroupItemBinding(bindingComponent, view);
    }
}
