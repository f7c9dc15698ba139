/*
 * Binds the member list header, whose LinearLayout root holds the two sort text views, and carries
 * an int sort and a boolean isStu. Values arrive either through setVariable, which dispatches on
 * the numeric id, or through the typed setters. Neither path marks the binding dirty, and
 * executeBindings touches no view. Creation follows the same inflate, bind and constructor path as
 * the other layouts.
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
 * Binding for view_class_member_sort, the header of the class member list with its two sort
 * choices. The sort and isStu variables are only stored and read back.
 */
public class ViewClassMemberSortBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sort_growth_textview, 1);
        sViewsWithIds.put(R.id.sort_student_id_textview, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView sortGrowthTextview;
    @NonNull
    public final android.widget.TextView sortStudentIdTextview;
    // variables
    private int mSort;
    /**
     * Defaults to false and has no getter here; it changes only through setIsStu or setVariable
     * with id 23.
     */
    private boolean mIsStu;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewClassMemberSortBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, sort_growth_textview at 1 and sort_student_id_textview at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.sortGrowthTextview = (android.widget.TextView) bindings[1];
        this.sortStudentIdTextview = (android.widget.TextView) bindings[2];
        // The root tag is cleared after all three fields are read, so a second bind on this root
        // fails the tag check.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses 0x4 here rather than 0x1; hasPendingBindings only tests for nonzero, so any set
            // bit reports pending.
            mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        if (43 == variableId) {
            // Unboxes the Integer: a null variable throws NullPointerException, and a value of
            // another type throws ClassCastException.
            setSort((Integer) variable);
        } else if (23 == variableId) {
            // The same casting rule applies with Boolean; ids other than 43 and 23 fall to the
            // else branch and return false.
            setIsStu((Boolean) variable);
        } else {
            // Example: setVariable(7, x) stores nothing and returns false, while setVariable(43,
            // 2) sets mSort to 2 and returns true.
            variableSet = false;
        }
        return variableSet;
    }

    public void setSort(int Sort) {
        // Assignment only: no dirty bit is set and no rebind is requested, so hasPendingBindings
        // is unaffected.
        this.mSort = Sort;
    }

    public int getSort() {
        // Returns the last value set, or 0 if nothing has set it.
        return mSort;
    }

    public void setIsStu(boolean IsStu) {
        // Like setSort, this stores the value without scheduling a rebind.
        this.mIsStu = IsStu;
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
            // The flags are reset but no view is touched, so mSort and mIsStu have no effect on
            // the layout.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewClassMemberSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewClassMemberSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewClassMemberSortBinding>inflate(inflater, R.layout.view_class_member_sort, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewClassMemberSortBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewClassMemberSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With detached inflation, the header root has no parent until the caller adds it.
        return bind(inflater.inflate(R.layout.view_class_member_sort, null, false), bindingComponent);
    }

    @NonNull
    public static ViewClassMemberSortBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewClassMemberSortBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Anything other than the untouched root of this layout fails here, and the message shows
        // the tag the view actually has.
        if (!"layout/view_class_member_sort_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewClassMemberSortBinding(bindingComponent, view);
    }
}
