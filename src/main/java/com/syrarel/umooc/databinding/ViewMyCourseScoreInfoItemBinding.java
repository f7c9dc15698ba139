/*
 * Binds the score-info item layout to typed view fields. Inflate or bind reach the constructor,
 * which pulls an image view and four text views out of the inflated tree once and keeps them in
 * public fields for the caller to fill. No variables or observed objects are held, so a rebind
 * only takes and clears the single dirty flag. The shorter overloads pass the default
 * DataBindingComponent, and bind rejects any root whose tag does not name this item layout.
 */
package com.syrarel.umooc.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syrarel.umooc.R;

public class ViewMyCourseScoreInfoItemBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts are passed to mapBindings.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers for id-only views; R.id.text_info goes to slot 5 and ends up in textInfo, while
     * slot 0 is reserved for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.score, 3);
        sViewsWithIds.put(R.id.text, 4);
        sViewsWithIds.put(R.id.text_info, 5);
    }
    // views
    @NonNull
    public final android.widget.ImageView img;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView score;
    @NonNull
    public final android.widget.TextView text;
    @NonNull
    public final android.widget.TextView textInfo;
    @NonNull
    public final android.widget.TextView title;
    /**
     * -1L keeps hasPendingBindings true until the first executeBindings resets it.
     */
    private long mDirtyFlags = -1L;

    /**
     * 0 observed fields, since nothing is watched; mapBindings returns six slots, the root at 0
     * and the ids at 1 to 5, each cast to its view type.
     */
    public ViewMyCourseScoreInfoItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.img = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is removed here, before setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);
        this.score = (android.widget.TextView) bindings[3];
        this.text = (android.widget.TextView) bindings[4];
        this.textInfo = (android.widget.TextView) bindings[5];
        this.title = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Same lock as the flag read in executeBindings, so the reset and the clear do not
        // interleave.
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
     * No variable is stored, so every id is accepted and the value ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    /**
     * Returns false since the constructor registered no observed field.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags atomically; no view is bound to them, so nothing more
        // happens.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ViewMyCourseScoreInfoItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * When attachToRoot is true, the item view is added to root before the binding is returned.
     */
    @NonNull
    public static ViewMyCourseScoreInfoItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ViewMyCourseScoreInfoItemBinding)android.databinding.DataBindingUtil.<ViewMyCourseScoreInfoItemBinding>inflate(inflater, R.layout.view_my_course_score_info_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewMyCourseScoreInfoItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Parentless inflate, then the tag check in bind.
     */
    @NonNull
    public static ViewMyCourseScoreInfoItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_my_course_score_info_item, null, false), bindingComponent);
    }
    @NonNull
    public static ViewMyCourseScoreInfoItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewMyCourseScoreInfoItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this item layout is accepted; since the constructor nulls that
        // tag, a second bind on the same view throws.
        if (!"layout/view_my_course_score_info_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewMyCourseScoreInfoItemBinding(bindingComponent, view);
    }
}
