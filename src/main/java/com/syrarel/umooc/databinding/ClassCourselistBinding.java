/*
 * Holds the views of a course-list screen: a LinearLayout root, a title view and a class course
 * list view, with no bound variables. The title and list are found by resource id through
 * sViewsWithIds and the root by its binding tag; callers drive these views through the public
 * fields. The dirty mask and rebind cycle are present but carry no values, so executeBindings only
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

public class ClassCourselistBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each id to its slot in the bindings array: 1 for the title view and 2 for the list,
        // with slot 0 left for the root.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.class_course_list_view, 2);
    }
    // views
    @NonNull
    public final com.syrarel.umooctea.view.ClassCourseListView classCourseListView;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final com.syrarel.umooc.widget.TitleView titleView;
    // dirty flag
    private  long mDirtyFlags = -1L;
    /**
     * Only the root's tag is cleared, because the other two views were found by id rather than by
     * tag. A view of another type at either id throws ClassCastException.
     */
    public ClassCourselistBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.classCourseListView = (com.syrarel.umooctea.view.ClassCourseListView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView = (com.syrarel.umooc.widget.TitleView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x1 is the only bit in use; it marks a pending pass that, as executeBindings shows,
     * touches no view.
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
     * No variables are declared, so nothing is stored and the result is true for every id and
     * value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Clearing the mask under the lock is all this pass does; afterwards hasPendingBindings
        // returns false until invalidateAll runs again.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Nothing is observed, so this always reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @NonNull
    public static ClassCourselistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ClassCourselistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ClassCourselistBinding>inflate(inflater, R.layout.class_courselist, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ClassCourselistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ClassCourselistBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then passes the view to bind for the tag check.
        return bind(inflater.inflate(R.layout.class_courselist, null, false), bindingComponent);
    }
    @NonNull
    public static ClassCourselistBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ClassCourselistBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws, showing the tag it found, when the view is not this layout's root, including
        // when that tag is null.
        if (!"layout/class_courselist_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ClassCourselistBinding(bindingComponent, view);
    }
}
