/*
 * Wraps the inflated bottom alert layout and exposes the named children of its root RelativeLayout
 * as typed final fields. Every inflate overload ends in bind or in DataBindingUtil, and both reach
 * the constructor. The constructor puts views into a slot array using the indices in
 * sViewsWithIds, then casts each slot into a field. The layout has no variables and no observed
 * fields, so the dirty flag held under this object's lock only records whether a rebind is
 * pending.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;

public class BottomAlertViewBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the array that mapBindings returns. Slot 0 is
        // the root, so these eight entries fill slots 1 to 8, which matches the size of 9 passed
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shadow, 1);
        sViewsWithIds.put(R.id.content_1, 2);
        sViewsWithIds.put(R.id.text1, 3);
        sViewsWithIds.put(R.id.content_line, 4);
        sViewsWithIds.put(R.id.content_2, 5);
        sViewsWithIds.put(R.id.text2, 6);
        sViewsWithIds.put(R.id.content_3, 7);
        sViewsWithIds.put(R.id.text3, 8);
    }

    @NonNull
    public final RelativeLayout content1;
    @NonNull
    public final RelativeLayout content2;
    @NonNull
    public final RelativeLayout content3;
    @NonNull
    public final View contentLine;
    @NonNull
    public final View shadow;
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text2;
    @NonNull
    public final TextView text3;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    public BottomAlertViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable fields are tracked, which is why onFieldChange returns false.
        super(bindingComponent, root, 0);
        // For example, R.id.text1 maps to 3, so that view lands in bindings[3] and becomes text1.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.content1 = (RelativeLayout) bindings[2];
        this.content2 = (RelativeLayout) bindings[5];
        this.content3 = (RelativeLayout) bindings[7];
        this.contentLine = (View) bindings[4];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked, so a second bind on this same root fails the
        // tag test and throws.
        this.mboundView0.setTag(null);
        this.shadow = (View) bindings[1];
        this.text1 = (TextView) bindings[3];
        this.text2 = (TextView) bindings[6];
        this.text3 = (TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and resetting the flag under one lock means an invalidateAll from another
            // thread is either consumed here or leaves a nonzero flag for the next pass.
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static BottomAlertViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BottomAlertViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag. A view from another layout, or one already
        // bound, has a different or null tag and reaches the exception, whose message includes
        // that tag.
        if ("layout/bottom_alert_view_0".equals(view.getTag())) {
            return new BottomAlertViewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @NonNull
    public static BottomAlertViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BottomAlertViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the returned root is detached and gets
        // no layout params from a parent.
        return bind(inflater.inflate(R.layout.bottom_alert_view, null, false), bindingComponent);
    }

    @NonNull
    public static BottomAlertViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BottomAlertViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (BottomAlertViewBinding) DataBindingUtil.<BottomAlertViewBinding>inflate(inflater, R.layout.bottom_alert_view, root, attachToRoot, bindingComponent);
    }
}
