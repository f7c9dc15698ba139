/*
 * Turns an inflated activity-list layout into typed view fields. A static table gives each view
 * with an id a slot number. The constructor has the base class walk the view tree into an array
 * indexed by those slots, then casts each slot into its field. Every factory method ends in
 * DataBindingUtil.inflate or in the tag-checked bind. The only mutable state is the long dirty
 * mask, which invalidateAll, hasPendingBindings and executeBindings read and write under the
 * instance lock.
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
 * Binding for view_activity_list: the activity list inside its pull-to-refresh layout, and the
 * reminder shown while the list is empty. There are no variables.
 */
public class ViewActivityListBinding extends ViewDataBinding {

    /**
     * No layout is included here, so the tree walk has no nested bindings to resolve.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings builds. Slot 0 holds the
        // root, so numbering starts at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pull_layout, 1);
        sViewsWithIds.put(R.id.activity_listview, 2);
        sViewsWithIds.put(R.id.remind_view_child, 3);
    }
    // views
    @NonNull
    public final com.syrarel.umooc.pulllistview.RTPullListView activityListview;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final com.mivatro.uilib.pulltorefreshlib.UmoocHeadFrameLayout pullLayout;
    @NonNull
    public final com.syrarel.umooc.view.RemindView remindViewChild;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewActivityListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class that this binding observes no local fields.
        super(bindingComponent, root, 0);
        // The count 4 is the highest slot (3, the reminder view) plus one for the root. A view
        // added at slot 4 would need a count of 5, or the array would be too short.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // A cast fails with ClassCastException here if the layout changes this view's type.
        this.activityListview = (com.syrarel.umooc.pulllistview.RTPullListView) bindings[2];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag from the root, which sits in slot 0. Because bind() checks that
        // tag, calling bind() directly on this same view again finds null and throws.
        this.mboundView0.setTag(null);
        this.pullLayout = (com.mivatro.uilib.pulltorefreshlib.UmoocHeadFrameLayout) bindings[1];
        this.remindViewChild = (com.syrarel.umooc.view.RemindView) bindings[3];
        // Attaches this binding to the root view so the library can find it from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough when nothing is tracked separately. This replaces the -1L
            // from the field initializer when the constructor calls it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero mask counts as pending, including the initial -1L, until executeBindings
            // sets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for every id and value, null included.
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
        // Reads and zeroes the mask under the same lock that invalidateAll uses, so the two never
        // interleave. Nothing is written to any view afterwards.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewActivityListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewActivityListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, the parent only supplies layout parameters and the view is not
        // added to it.
        return DataBindingUtil.<ViewActivityListBinding>inflate(inflater, R.layout.view_activity_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewActivityListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewActivityListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no container layout parameters. The result
        // then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.view_activity_list, null, false), bindingComponent);
    }

    @NonNull
    public static ViewActivityListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewActivityListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout fails this check. For example, one inflated from
        // view_change_pwd carries "layout/view_change_pwd_0", so the call throws with that tag in
        // the message. A null tag fails the same way.
        if (!"layout/view_activity_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewActivityListBinding(bindingComponent, view);
    }
}
