/*
 * Binds the activity_my_course_detail layout, whose root is itself a MyCourseDetailView, and
 * exposes that view as the only field. There are no variables or expressions. As a result,
 * sViewsWithIds is null, the binding array has one slot, and executeBindings only clears the dirty
 * flags. Callers create the binding through the static inflate or bind methods and then work with
 * myCourseDetailView directly.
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

import com.syrarel.umooc.R;
import com.syrarel.umooc.course.views.MyCourseDetailView;

public class ActivityMyCourseDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll sets the single flag.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final MyCourseDetailView myCourseDetailView;

    public ActivityMyCourseDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One slot: index 0 is the root, so the layout's root view must be a MyCourseDetailView or
        // the cast below fails.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.myCourseDetailView = (MyCourseDetailView) bindings[0];
        // Clears the layout tag after lookup; bind checks this tag before construction, so the
        // same view cannot pass bind a second time.
        this.myCourseDetailView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        // No id table is needed because the only bound view is the root.
        sViewsWithIds = null;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 0x1 means rebind everything; no other flag exists.
            mDirtyFlags = 0x1L;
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
        // Nothing is stored, and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because nothing is observed, so no field change triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing under the lock makes hasPendingBindings return false after this
            // pass unless a new invalidation arrives.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @NonNull
    public static ActivityMyCourseDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMyCourseDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMyCourseDetailBinding)DataBindingUtil.<ActivityMyCourseDetailBinding>inflate(inflater, R.layout.activity_my_course_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMyCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMyCourseDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment; the result goes through bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.activity_my_course_detail, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMyCourseDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMyCourseDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for a view whose tag is not this layout's root tag. For a view with no tag, the
        // message then ends in "null".
        if (!"layout/activity_my_course_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMyCourseDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
