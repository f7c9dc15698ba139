/*
 * Binds the view_tab_button layout to typed fields. A static table gives four child view ids slots
 * 1 to 4 of a five-slot array, and the constructor casts each slot into its field. Every inflate
 * and bind factory ends in bind, which checks the root's layout tag before constructing. No
 * variables are declared, so the dirty flag only records that one rebind is pending, and
 * executeBindings clears it without touching any view.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrarel.umooc.R;

public class ViewTabButtonBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The numbers stored here are indexes into the array that mapBindings returns; slot 0 is
        // the root, so the four ids take 1 through 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rela, 1);
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.text, 3);
        sViewsWithIds.put(R.id.red_point, 4);
    }
    /**
     * Starts with every bit set (-1), so hasPendingBindings is already true before the
     * constructor's invalidateAll; afterwards only flag 0 (0x1) is ever set.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView redPoint;
    @NonNull
    public final android.widget.RelativeLayout rela;
    @NonNull
    public final android.widget.TextView text;

    public ViewTabButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 is the slot count, the root plus the four table entries; each cast below must use the
        // slot its id got in sViewsWithIds, e.g. R.id.image to 2 and R.id.red_point to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.image = (android.widget.ImageView) bindings[2];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // mboundView0 is the root itself, so this clears the layout marker tag that bind checked,
        // once mapping no longer needs it.
        this.mboundView0.setTag(null);
        this.redPoint = (android.widget.TextView) bindings[4];
        this.rela = (android.widget.RelativeLayout) bindings[1];
        this.text = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Sets flag 0 and schedules a rebind, so executeBindings runs once for the new views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is only written under this object's lock, matching executeBindings, which
        // reads and clears it under the same lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending; once executeBindings resets the field to 0, this
            // returns false until invalidateAll runs again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no layout variables, every id is reported as set and the value is not stored
        // anywhere.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no case exists and every change notification
        // returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags atomically; no view assignments follow because no view
            // depends on a variable.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewTabButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default DataBindingComponent; the four-argument overload does the
        // inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewTabButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewTabButtonBinding)DataBindingUtil.<ViewTabButtonBinding>inflate(inflater, com.syrarel.umooc.R.layout.view_tab_button, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewTabButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewTabButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attaching, then relies on bind for the tag check.
        return bind(inflater.inflate(com.syrarel.umooc.R.layout.view_tab_button, null, false), bindingComponent);
    }
    @NonNull
    public static ViewTabButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewTabButtonBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the layout marker tag; any other view, including one whose tag is
        // null, fails here with that tag in the message.
        if (!"layout/view_tab_button_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTabButtonBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
