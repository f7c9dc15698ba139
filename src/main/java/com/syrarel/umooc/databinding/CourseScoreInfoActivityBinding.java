/*
 * Wraps the score information screen layout: a root LinearLayout holding a TitleView and a
 * MyCourseScoreInfoView that callers reach through the two public fields. No data variable exists,
 * so the binding pass only resets the dirty flag. Instances come from the inflate overloads or
 * from bind, and bind first checks that the root view carries this layout's tag.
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

import com.syrarel.umooc.R;
import com.syrarel.umooc.course.views.MyCourseScoreInfoView;
import com.syrarel.umooc.widget.TitleView;

public class CourseScoreInfoActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final MyCourseScoreInfoView scoreInfoView;
    @NonNull
    public final TitleView titleView;
    /**
     * Set to -1 at first and to 1 by invalidateAll; it drops to 0 only after a binding pass.
     */
    private long mDirtyFlags = -1L;

    public CourseScoreInfoActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Builds a three-slot array: the root and the two custom views found by id.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout)bindings[0];
        // The root's locating tag is cleared once it has been mapped.
        this.mboundView0.setTag(null);
        // Both custom views are cast straight from their slots, so the layout must use these exact
        // classes for the two ids.
        this.scoreInfoView = (MyCourseScoreInfoView)bindings[2];
        this.titleView = (TitleView)bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        // The single dirty bit means everything needs a refresh; there are no finer bits.
        synchronized(this) {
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
        // Resetting the flags under the lock is the whole pass, so after it hasPendingBindings
        // reports false and the two views keep whatever state callers gave them.
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static CourseScoreInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate((LayoutInflater)inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CourseScoreInfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates the root tag through bind.
        return bind(inflater.inflate(R.layout.course_score_info_activity, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static CourseScoreInfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate((LayoutInflater)inflater, (ViewGroup)root, attachToRoot, (DataBindingComponent)DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CourseScoreInfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The parent, when given, supplies layout params, and attachToRoot decides whether the
        // inflated root is added to it.
        return (CourseScoreInfoActivityBinding)DataBindingUtil.inflate(inflater, R.layout.course_score_info_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CourseScoreInfoActivityBinding bind(@NonNull View view) {
        return bind((View)view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CourseScoreInfoActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any root that lacks this layout's tag, so a screen inflated from another
        // layout cannot be cast to this class.
        if (!"layout/course_score_info_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new CourseScoreInfoActivityBinding(bindingComponent, view);
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields, so this always reports that nothing
        // changed.
        return false;
    }

    static {
        // Each entry pairs a resource id with the slot the constructor reads; changing one slot
        // without the matching cast would put the wrong view into a field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.score_info_view, 2);
    }
}
