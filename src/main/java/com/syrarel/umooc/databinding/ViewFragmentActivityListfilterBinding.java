/*
 * Exposes the activity list screen's filter bar, list, loading cover, shadow and reminder view as
 * typed fields, so callers can toggle and fill them directly. The constructor finds all fourteen
 * mapped ids and the root in one mapBindings walk, using the fixed slots in sViewsWithIds. It then
 * requests a single rebind pass. The layout binds no values, so that pass and any later ones only
 * clear the dirty flag, and the binding itself never writes into the views. Instances come from
 * inflate, or from bind on a root that carries this layout's tag.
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
 * Binding for view_fragment_activity_listfilter: the filter bar (class and activity-type choosers
 * and the more icon), the activity list with its loading cover and shadow, and the reminder shown
 * when there is no class. There are no variables.
 */
public class ViewFragmentActivityListfilterBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 14 follow the order of this list. The root keeps slot 0, which gives the
        // array size of 15 used below.
        sViewsWithIds.put(R.id.topline, 1);
        sViewsWithIds.put(R.id.filter_view, 2);
        sViewsWithIds.put(R.id.classes, 3);
        sViewsWithIds.put(R.id.class_tv, 4);
        sViewsWithIds.put(R.id.class_img, 5);
        sViewsWithIds.put(R.id.activity_rela, 6);
        sViewsWithIds.put(R.id.activity_tv, 7);
        sViewsWithIds.put(R.id.activity_img, 8);
        sViewsWithIds.put(R.id.pop_img, 9);
        sViewsWithIds.put(R.id.content_rela, 10);
        sViewsWithIds.put(R.id.activity_listview, 11);
        sViewsWithIds.put(R.id.gif_rela, 12);
        sViewsWithIds.put(R.id.shadow, 13);
        sViewsWithIds.put(R.id.remind_view, 14);
    }
    // views
    @NonNull
    public final android.widget.ImageView activityImg;
    @NonNull
    public final com.syrarel.umooc.fragment.activity.widget.ActivitiesListView activityListview;
    @NonNull
    public final android.widget.RelativeLayout activityRela;
    @NonNull
    public final android.widget.TextView activityTv;
    @NonNull
    public final android.widget.ImageView classImg;
    @NonNull
    public final android.widget.TextView classTv;
    @NonNull
    public final android.widget.RelativeLayout classes;
    @NonNull
    public final android.widget.RelativeLayout contentRela;
    @NonNull
    public final android.widget.LinearLayout filterView;
    @NonNull
    public final android.widget.RelativeLayout gifRela;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.ImageView popImg;
    @NonNull
    public final com.syrarel.umooc.view.RemindView remindView;
    @NonNull
    public final android.widget.ImageView shadow;
    /**
     * Typed as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final android.view.View topline;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewFragmentActivityListfilterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast below reads the slot set in sViewsWithIds, for example 11 for
        // activity_listview. Changing one side without the other casts the wrong view.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.activityImg = (android.widget.ImageView) bindings[8];
        this.activityListview = (com.syrarel.umooc.fragment.activity.widget.ActivitiesListView) bindings[11];
        this.activityRela = (android.widget.RelativeLayout) bindings[6];
        this.activityTv = (android.widget.TextView) bindings[7];
        this.classImg = (android.widget.ImageView) bindings[5];
        this.classTv = (android.widget.TextView) bindings[4];
        this.classes = (android.widget.RelativeLayout) bindings[3];
        this.contentRela = (android.widget.RelativeLayout) bindings[10];
        this.filterView = (android.widget.LinearLayout) bindings[2];
        this.gifRela = (android.widget.RelativeLayout) bindings[12];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Only the root's tag is cleared. The mapped views were found by id, and their tags are
        // not touched.
        this.mboundView0.setTag(null);
        this.popImg = (android.widget.ImageView) bindings[9];
        this.remindView = (com.syrarel.umooc.view.RemindView) bindings[14];
        this.shadow = (android.widget.ImageView) bindings[13];
        this.topline = (android.view.View) bindings[1];
        setRootTag(root);
        // Sets 0x1 and requests the first pass before the instance is returned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from invalidateAll until the next executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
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
            // Swaps the flags out under the same lock that invalidateAll and hasPendingBindings
            // use.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewFragmentActivityListfilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewFragmentActivityListfilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil uses the given parent and attach choice when it inflates this layout.
        return DataBindingUtil.<ViewFragmentActivityListfilterBinding>inflate(inflater, R.layout.view_fragment_activity_listfilter, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewFragmentActivityListfilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewFragmentActivityListfilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then passes the root to bind, so a root without the expected
        // tag throws.
        return bind(inflater.inflate(R.layout.view_fragment_activity_listfilter, null, false), bindingComponent);
    }

    @NonNull
    public static ViewFragmentActivityListfilterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewFragmentActivityListfilterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the exact root tag of this layout passes. Any other tag, or null after an earlier
        // bind, throws RuntimeException.
        if (!"layout/view_fragment_activity_listfilter_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewFragmentActivityListfilterBinding(bindingComponent, view);
    }
}
