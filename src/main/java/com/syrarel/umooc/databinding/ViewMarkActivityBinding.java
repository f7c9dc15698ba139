/*
 * Gives typed access to the mark screen's views: a TitleView, a plain View, a ListView and a
 * RemindView under a LinearLayout root. Every view is looked up once in the constructor and kept
 * in a final field. Nothing is bound to data, so the dirty flag only marks a pending pass, which
 * executeBindings clears without updating any view.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.view.RemindView;
import com.syrarel.umooc.widget.TitleView;

public class ViewMarkActivityBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the four child view ids to slots 1 to 4; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ListView listView;
    @NonNull
    public final RemindView markRemindLayout;
    @NonNull
    public final TitleView titleView;
    @NonNull
    public final View view1;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1l;

    static {
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.view1, 2);
        sViewsWithIds.put(R.id.listView, 3);
        sViewsWithIds.put(R.id.mark_remind_layout, 4);
    }

    public ViewMarkActivityBinding(@NonNull DataBindingComponent bindingComponent,
                                   @NonNull View root) {
        // Zero observable slots, since no model is bound.
        super(bindingComponent, root, 0);
        // Five slots: the root plus four children.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.listView = (ListView) bindings[3];
        this.markRemindLayout = (RemindView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once it has been found.
        this.mboundView0.setTag(null);
        this.titleView = (TitleView) bindings[1];
        this.view1 = (View) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough to mark a pending pass.
            mDirtyFlags = 0x1l;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any id and value without storing them, and always returns true.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never requests a rebind, because nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the flag is all this pass does.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewMarkActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMarkActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The root is inflated through DataBindingUtil using this screen's layout resource.
        return (ViewMarkActivityBinding) DataBindingUtil.<ViewMarkActivityBinding>inflate(inflater, R.layout.view_mark_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewMarkActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMarkActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then applies bind's tag check.
        return bind(inflater.inflate(R.layout.view_mark_activity, null, false), bindingComponent);
    }

    @NonNull
    public static ViewMarkActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMarkActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag differs from this layout's tag causes a RuntimeException that
        // includes the tag found.
        if (!"layout/view_mark_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewMarkActivityBinding(bindingComponent, view);
    }
}
