/*
 * Binds the view_modify_info layout to a public EditText for the class text and a TextView for the
 * warning, with no variables. The id table puts class_info in slot 1 and warning_text in slot 2.
 * The constructor copies both slots into fields and then marks the binding dirty. Reading or
 * writing the two views is left to callers, and executeBindings only clears the dirty bit.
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
 * Binding for view_modify_info: the edited class text and the warning below it. There are no
 * variables.
 */
public class ViewModifyInfoBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers come from this table; slot 0 is taken by the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.class_info, 1);
        sViewsWithIds.put(R.id.warning_text, 2);
    }
    // views
    @NonNull
    public final android.widget.EditText classInfo;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView warningText;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewModifyInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No local fields are observed, so the base class never routes a change to onFieldChange
        // here.
        super(bindingComponent, root, 0);
        // Three slots: the root, class_info and warning_text.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // The cast needs the class_info view in the layout to be an EditText.
        this.classInfo = (android.widget.EditText) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag makes a repeated bind on this view throw.
        this.mboundView0.setTag(null);
        this.warningText = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Schedules one pass that only resets the dirty bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is all this binding tracks, so plain assignment is enough.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction until executeBindings has run once.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The lock pairs this reset with invalidateAll so a fresh invalidation is not wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewModifyInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewModifyInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding and adds the view to root only when attachToRoot is
        // true.
        return DataBindingUtil.<ViewModifyInfoBinding>inflate(inflater, R.layout.view_modify_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewModifyInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewModifyInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the root's layout parameters are not applied before bind runs.
        return bind(inflater.inflate(R.layout.view_modify_info, null, false), bindingComponent);
    }

    @NonNull
    public static ViewModifyInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewModifyInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag has to equal the literal exactly, and a null tag fails as well.
        if (!"layout/view_modify_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewModifyInfoBinding(bindingComponent, view);
    }
}
