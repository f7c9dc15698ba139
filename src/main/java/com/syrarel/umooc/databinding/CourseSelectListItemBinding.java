/*
 * Gives typed access to the RelativeLayout root, the check ImageView and the course name TextView
 * of one course_select_list_item tree. The constructor finds the views via mapBindings, stores
 * itself on the root and requests the first rebind; the static inflate and bind methods are the
 * ways to reach it. The dirty flag is the only state, set by invalidateAll and cleared by
 * executeBindings, which writes nothing to the views.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;

/**
 * Binding for course_select_list_item: the course name and its check mark. There are no
 * variables.
 */
public class CourseSelectListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView checkView;
    @NonNull
    public final TextView classCourseName;
    /**
     * The root, found by its layout tag rather than through sViewsWithIds, so it fills slot 0.
     */
    @NonNull
    public final RelativeLayout courseSelectChild;
    private long mDirtyFlags;

    public CourseSelectListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Slot 1 is check_view and slot 2 is class_course_name, per sViewsWithIds; a type mismatch
        // in the layout would fail in the casts below.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.checkView = (ImageView) bindings[1];
        this.classCourseName = (TextView) bindings[2];
        this.courseSelectChild = (RelativeLayout) bindings[0];
        // Drops the layout tag so the same root cannot pass bind() again.
        this.courseSelectChild.setTag(null);
        setRootTag(root);
        // Sets the flag to 0x1 and requests a rebind, so hasPendingBindings returns true until
        // that pass runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        // Checked under the same lock that guards writes to the flag.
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
     * Always false, since the constructor registered zero observable fields.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.check_view, 1);
        sViewsWithIds.put(R.id.class_course_name, 2);
    }

    /**
     * Consumes the dirty flag; with no bound expressions no view property changes here.
     */
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static CourseSelectListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; the four-argument overload does the inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CourseSelectListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (CourseSelectListItemBinding) DataBindingUtil.inflate(inflater, R.layout.course_select_list_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CourseSelectListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CourseSelectListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent; bind then checks the layout tag before
        // constructing.
        return bind(inflater.inflate(R.layout.course_select_list_item, null, false), bindingComponent);
    }

    @NonNull
    public static CourseSelectListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CourseSelectListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from course_select_list_item passes. Any other view throws before the casts.
        if (!"layout/course_select_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CourseSelectListItemBinding(bindingComponent, view);
    }
}
