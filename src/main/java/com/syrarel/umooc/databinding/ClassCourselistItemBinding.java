/*
 * Holds the views of one child row in a course list: a RelativeLayout root with a check image, a
 * course-name text and a line. No variables are bound; callers set the image and text through the
 * public fields. The three children are found by resource id, the root by its binding tag. A
 * rebind pass only clears the dirty mask, since no value flows into any view.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrarel.umooc.R;

public class ClassCourselistItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 1 is the check image, slot 2 the course name and slot 3 the line; slot 0 is kept
        // for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.check_view, 1);
        sViewsWithIds.put(R.id.class_course_name, 2);
        sViewsWithIds.put(R.id.line, 3);
    }
    // views
    @NonNull
    public final android.widget.ImageView checkView;
    @NonNull
    public final android.widget.TextView classCourseName;
    @NonNull
    public final android.widget.RelativeLayout courseSelectChild;
    @NonNull
    public final android.view.View line;
    // dirty flag
    private  long mDirtyFlags = -1L;
    /**
     * Clears only the root's tag, since the children came from id lookup. If a view at one of
     * these ids has another type, the cast throws ClassCastException.
     */
    public ClassCourselistItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.checkView = (android.widget.ImageView) bindings[1];
        this.classCourseName = (android.widget.TextView) bindings[2];
        this.courseSelectChild = (android.widget.RelativeLayout) bindings[0];
        this.courseSelectChild.setTag(null);
        this.line = (android.view.View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x1 is the whole mask in this class; setting it just marks a pass as pending.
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
     * No variables are declared, so the result is true for any id and nothing is kept.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Zeroing the mask under the lock ends the pass, and hasPendingBindings then returns
        // false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * No fields are observed, so this always returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @NonNull
    public static ClassCourselistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ClassCourselistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ClassCourselistItemBinding>inflate(inflater, R.layout.class_courselist_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ClassCourselistItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ClassCourselistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and without attaching, then checks the result through bind.
        return bind(inflater.inflate(R.layout.class_courselist_item, null, false), bindingComponent);
    }
    @NonNull
    public static ClassCourselistItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ClassCourselistItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's root tag, including a null tag, with a
        // RuntimeException showing the value found.
        if (!"layout/class_courselist_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ClassCourselistItemBinding(bindingComponent, view);
    }
}
