/*
 * Binds the score-info layout to typed view fields. The static inflate and bind methods lead to
 * the constructor, which maps the layout's views into public fields once, so callers reach the
 * header row, the two text views and the list without lookups. No variable or observed object is
 * held, so the invalidateAll, requestRebind and executeBindings cycle only sets and clears one
 * flag. Overloads without a component pass the default DataBindingComponent, and bind accepts only
 * a root view whose tag names this layout.
 */
package com.syrarel.umooc.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syrarel.umooc.R;

public class ViewMyCourseScoreInfoBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each id its slot in the array mapBindings returns; for example R.id.score goes to slot
     * 2, which the constructor casts into score, and slot 0 is the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_linear, 1);
        sViewsWithIds.put(R.id.score, 2);
        sViewsWithIds.put(R.id.remind_tv, 3);
        sViewsWithIds.put(R.id.list_view, 4);
    }
    // views
    @NonNull
    public final com.syrarel.umooc.view.ListViewInScrollView listView;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView remindTv;
    @NonNull
    public final android.widget.TextView score;
    @NonNull
    public final android.widget.LinearLayout topLinear;
    /**
     * Starts fully set, so hasPendingBindings reports work until the first executeBindings clears
     * it.
     */
    private long mDirtyFlags = -1L;

    /**
     * Passes 0 observed fields to the superclass since nothing here is watched; mapBindings then
     * fills five slots, the root at 0 and the id-mapped views at 1 to 4.
     */
    public ViewMyCourseScoreInfoBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.listView = (com.syrarel.umooc.view.ListViewInScrollView) bindings[4];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Removes the layout tag from the root; setRootTag then links the root to this binding.
        this.mboundView0.setTag(null);
        this.remindTv = (android.widget.TextView) bindings[3];
        this.score = (android.widget.TextView) bindings[2];
        this.topLinear = (android.widget.LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds no variables, so the value is dropped and true is returned for any id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    /**
     * False because the constructor registered no observed field.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step; no view depends on them, so the pass ends
        // there.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ViewMyCourseScoreInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewMyCourseScoreInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ViewMyCourseScoreInfoBinding)android.databinding.DataBindingUtil.<ViewMyCourseScoreInfoBinding>inflate(inflater, R.layout.view_my_course_score_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewMyCourseScoreInfoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, then checks the tag and binds the result.
     */
    @NonNull
    public static ViewMyCourseScoreInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_my_course_score_info, null, false), bindingComponent);
    }
    @NonNull
    public static ViewMyCourseScoreInfoBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewMyCourseScoreInfoBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root tag must name this layout, otherwise a RuntimeException reports the tag found;
        // the constructor clears this tag, so binding the same view twice throws.
        if (!"layout/view_my_course_score_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewMyCourseScoreInfoBinding(bindingComponent, view);
    }
}
