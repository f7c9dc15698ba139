/*
 * Wraps one inflated activity-list row so callers reach its eight child views through typed
 * fields. A factory method either inflates activities_list_item_view or checks the tag on a view
 * the caller already has. The constructor then collects the views into a slot array, casts each
 * slot to its field and marks the binding dirty. The only shared state is mDirtyFlags, guarded by
 * the instance lock: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears
 * it. There are no variables, so no values are ever written into the views.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;

/**
 * Binding for activities_list_item_view: one row of the activity list, with its month header, type
 * icon, title, red point, classes, creation time, tag and status. There are no variables.
 */
public class ActivitiesListItemViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns. The slot numbers must match
     * the indexes the constructor casts, or a field gets the wrong view or the cast fails.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView activityTag;
    @NonNull
    public final TextView classes;
    @NonNull
    public final TextView createTime;
    @NonNull
    public final TextView date;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView redPoint;
    @NonNull
    public final TextView statusTextview;
    @NonNull
    public final TextView title;
    @NonNull
    public final ImageView typeImg;
    /**
     * 0x1 means a rebind is pending and 0 means none is. It is read and written only inside
     * synchronized (this).
     */
    private long mDirtyFlags;

    public ActivitiesListItemViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The final 0 is the number of observable local fields. None are registered, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Nine slots: slot 0 holds the root, and slots 1 to 8 come from sViewsWithIds. For
        // example, R.id.title lands in bindings[3] and becomes title.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.activityTag = (TextView) bindings[7];
        this.classes = (TextView) bindings[5];
        this.createTime = (TextView) bindings[6];
        this.date = (TextView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout marker tag from the root. A later bind on this same view therefore
        // fails the tag check; DataBindingUtil.getBinding returns this instance instead.
        this.mboundView0.setTag(null);
        this.redPoint = (TextView) bindings[4];
        this.statusTextview = (TextView) bindings[8];
        this.title = (TextView) bindings[3];
        this.typeImg = (ImageView) bindings[2];
        // Stores this binding on the root view so the data binding library can find it from the
        // view.
        setRootTag(root);
        // Leaves mDirtyFlags at 0x1, so hasPendingBindings is true until the first executeBindings
        // runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The flag is set under the lock first, then requestRebind schedules executeBindings
        // instead of running it here.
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
     * This layout declares no variables, so any id is accepted and ignored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no field change can call for a rebind.
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.date, 1);
        sViewsWithIds.put(R.id.type_img, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.red_point, 4);
        sViewsWithIds.put(R.id.classes, 5);
        sViewsWithIds.put(R.id.create_time, 6);
        sViewsWithIds.put(R.id.activity_tag, 7);
        sViewsWithIds.put(R.id.status_textview, 8);
    }

    protected void executeBindings() {
        // Reads and resets the flags in one locked step. No expression is bound, so no view is
        // touched; the only effect is that hasPendingBindings turns false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivitiesListItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitiesListItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate builds the binding through the library's layout mapper, which
        // returns this class for this layout. When attachToRoot is true, the row is added to root
        // and the result is still the binding.
        return (ActivitiesListItemViewBinding) DataBindingUtil.inflate(inflater, R.layout.activities_list_item_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitiesListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitiesListItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout_ attributes get no LayoutParams from a
        // parent. The fresh view still carries its marker tag, so bind accepts it.
        return bind(inflater.inflate(R.layout.activities_list_item_view, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitiesListItemViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitiesListItemViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activities_list_item_view passes. Any other view throws before the casts.
        if (!"layout/activities_list_item_view_0".equals(view.getTag())) {
            // A view with no tag also ends up here, and the message then shows null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitiesListItemViewBinding(bindingComponent, view);
    }
}
