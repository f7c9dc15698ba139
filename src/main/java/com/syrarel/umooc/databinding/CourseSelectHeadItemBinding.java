/*
 * Exposes the two views of a course selection header row, a RelativeLayout root and a
 * NoScrollGridView, for callers to configure directly. The row declares no data variable, so a
 * binding pass only resets the dirty flag under a lock. The inflate overloads and bind build
 * instances, and bind rejects any root without this layout's tag before the constructor maps the
 * views.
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
import com.mivatro.uilib.NoScrollGridView;

public class CourseSelectHeadItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds a single entry that sends grid_view to slot 1; the root takes slot 0 through its tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout courseSelectHead;
    @NonNull
    public final NoScrollGridView gridView;
    /**
     * Starts at -1 so the binding is pending until invalidateAll in the constructor sets 1.
     */
    private long mDirtyFlags = -1L;

    public CourseSelectHeadItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Maps the root and the grid into a two-slot array.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.courseSelectHead = (RelativeLayout)bindings[0];
        // Clears the root's locating tag after mapping; the grid, found by id, has none to clear.
        this.courseSelectHead.setTag(null);
        // The cast requires the layout to use NoScrollGridView for grid_view.
        this.gridView = (NoScrollGridView)bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // A single bit stands for a full refresh.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    protected void executeBindings() {
        synchronized(this) {
            // The pass just clears the flag, so the grid's contents stay whatever callers have
            // set.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static CourseSelectHeadItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate((LayoutInflater)inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CourseSelectHeadItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then sends the result through bind for the tag check.
        return bind(inflater.inflate(R.layout.course_select_head_item, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static CourseSelectHeadItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate((LayoutInflater)inflater, (ViewGroup)root, attachToRoot, (DataBindingComponent)DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CourseSelectHeadItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The parent supplies layout params, and the row is attached only when attachToRoot is
        // true.
        return (CourseSelectHeadItemBinding)DataBindingUtil.inflate(inflater, R.layout.course_select_head_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CourseSelectHeadItemBinding bind(@NonNull View view) {
        return bind((View)view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CourseSelectHeadItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root whose tag differs from this layout's, null included, throws instead of being
        // bound.
        if (!"layout/course_select_head_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new CourseSelectHeadItemBinding(bindingComponent, view);
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this always returns false.
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.grid_view, 1);
    }
}
