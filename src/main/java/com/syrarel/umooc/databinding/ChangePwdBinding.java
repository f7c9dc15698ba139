/*
 * Binds the change-password layout, a LinearLayout root holding a TitleView and a ChangePwdView,
 * and hands both out as typed fields. Callers get an instance from bind or inflate, and both
 * routes end in the constructor after the root's tag is checked. The layout declares nothing to
 * bind, so the only state is a pending-rebind flag guarded by this object's lock.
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
import com.syrarel.umooc.view.ChangePwdView;
import com.syrarel.umooc.widget.TitleView;

public class ChangePwdBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 1);
        // Slot 0 is the root, so these two entries make three slots, the count given to
        // mapBindings.
        sViewsWithIds.put(R.id.change_pwd_view, 2);
    }

    @NonNull
    public final ChangePwdView changePwdView;
    @NonNull
    public final TitleView titleView;
    /**
     * All bits are set at first, so a pending rebind is reported from the moment of construction.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public ChangePwdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.changePwdView = (ChangePwdView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag is dropped once mapping is done, so a later bind on this view throws
        // instead of wrapping it twice.
        this.mboundView0.setTag(null);
        this.titleView = (TitleView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Schedules a later executeBindings pass, which resets the flag that was just set to 1.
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
        // The layout has no variables, so the value is dropped and any id is answered with true.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Nothing reads the copied value, because there are no expressions to update; only the
            // reset matters.
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static ChangePwdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChangePwdBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A tag that is missing or belongs to another layout leads to the exception below.
        if ("layout/change_pwd_0".equals(view.getTag())) {
            return new ChangePwdBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @NonNull
    public static ChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChangePwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passing a null parent with false leaves the root unattached and without parent-derived
        // layout params.
        return bind(inflater.inflate(R.layout.change_pwd, null, false), bindingComponent);
    }

    @NonNull
    public static ChangePwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChangePwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated view is added to root before the binding is
        // returned.
        return (ChangePwdBinding) DataBindingUtil.<ChangePwdBinding>inflate(inflater, R.layout.change_pwd, root, attachToRoot, bindingComponent);
    }
}
