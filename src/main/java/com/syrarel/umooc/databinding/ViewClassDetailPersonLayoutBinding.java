/*
 * Exposes the two text views and two grid views of the person layout as typed fields, all found
 * under one LinearLayout root. The constructor is the single point where views are looked up: it
 * asks mapBindings for a five-slot array and casts each slot to its field type. The inflate and
 * bind overloads all lead there. After that, the dirty flag drives one rebind that has no
 * expressions to apply.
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
 * Binding for view_class_detail_person_layout: the teacher and student counts and their grids. There
 * are no variables.
 */
public class ViewClassDetailPersonLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tea_textview, 1);
        sViewsWithIds.put(R.id.tea_gridview, 2);
        sViewsWithIds.put(R.id.stu_textview, 3);
        // Indices 1 to 4 follow the tea and stu pairs; the constructor reads them back from the
        // same slots, for example slot 4 becomes stuGridview.
        sViewsWithIds.put(R.id.stu_gridview, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.GridView stuGridview;
    @NonNull
    public final android.widget.TextView stuTextview;
    @NonNull
    public final android.widget.GridView teaGridview;
    @NonNull
    public final android.widget.TextView teaTextview;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewClassDetailPersonLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus four id views; each cast below throws ClassCastException if
        // the layout puts a different widget type at that id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The plain tag is cleared here, while setRootTag below stores this binding under a keyed
        // tag, so the two do not collide.
        this.mboundView0.setTag(null);
        this.stuGridview = (android.widget.GridView) bindings[4];
        this.stuTextview = (android.widget.TextView) bindings[3];
        this.teaGridview = (android.widget.GridView) bindings[2];
        this.teaTextview = (android.widget.TextView) bindings[1];
        setRootTag(root);
        // Runs after every field is assigned, since it schedules work on this instance.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Scheduling is left to the base class, which merges repeated requests into one pending
        // rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true from construction until the first rebind, since the flag starts at -1
            // and only executeBindings zeroes it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true even for unknown ids, so callers cannot use the result to detect a missing
        // variable.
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
            // Taking the flags and zeroing them in one locked step means a racing invalidateAll
            // either lands before and is cleared, or lands after and stays pending.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewClassDetailPersonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewClassDetailPersonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewClassDetailPersonLayoutBinding>inflate(inflater, R.layout.view_class_detail_person_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewClassDetailPersonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewClassDetailPersonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Uses inflater.inflate with a null parent and attachToRoot false, so the returned root
        // stands alone until the caller adds it to a container.
        return bind(inflater.inflate(R.layout.view_class_detail_person_layout, null, false), bindingComponent);
    }

    @NonNull
    public static ViewClassDetailPersonLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewClassDetailPersonLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag an earlier construction already cleared fails here; for example,
        // binding the same view twice throws on the second call.
        if (!"layout/view_class_detail_person_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewClassDetailPersonLayoutBinding(bindingComponent, view);
    }
}
