/*
 * Binds the activity_modify_info layout to typed fields: the root LinearLayout, a TitleView and a
 * ModifyInfoView, found by id through the static id table. The layout declares no variables or
 * expressions. The dirty flags therefore track only a single rebind-all bit, and executeBindings
 * applies nothing. Every static inflate and bind path ends in the constructor, and callers then
 * use titleView and modifyInfoView directly.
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
import android.widget.LinearLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.widget.TitleView;
import com.syrarel.umooctea.view.ModifyInfoView;

public class ActivityModifyInfoBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so the object counts as dirty until the constructor's
     * invalidateAll narrows it to the one flag this class uses.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final ModifyInfoView modifyInfoView;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TitleView titleView;

    public ActivityModifyInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the inflated tree and fills a 3-slot array. Slot 0 is the root, and
        // slots 1 and 2 come from sViewsWithIds, so the casts below depend on the layout holding
        // views of those types under those ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag, which bind checked before calling this constructor.
        this.mboundView0.setTag(null);
        this.modifyInfoView = (ModifyInfoView) bindings[2];
        this.titleView = (TitleView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Id-to-slot table for views that carry no binding expression; each number must match the
        // array index read in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.modify_info_view, 2);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x1 is the only flag and means everything must be
            // rebound.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so the value is dropped and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are taken and cleared under the same lock as invalidateAll, so a change made
            // during this pass stays set for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @NonNull
    public static ActivityModifyInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityModifyInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil, which inflates the layout, optionally attaches it to root,
        // and returns the matching binding.
        return (ActivityModifyInfoBinding)DataBindingUtil.<ActivityModifyInfoBinding>inflate(inflater, R.layout.activity_modify_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityModifyInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityModifyInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind so the same tag check
        // applies.
        return bind(inflater.inflate(R.layout.activity_modify_info, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityModifyInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityModifyInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag, so a view from another layout, or one with no
        // tag, throws. Because the constructor clears the tag, a second bind on the same view also
        // throws.
        if (!"layout/activity_modify_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityModifyInfoBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
