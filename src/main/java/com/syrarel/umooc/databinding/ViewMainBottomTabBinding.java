/*
 * Gives typed references to the bottom tab bar's views: five TabButtons, a shadow image and the
 * RelativeLayout root. No variables or observable fields are bound, so the dirty flag only records
 * that a binding pass is pending. executeBindings clears that flag without touching any view.
 * Instances come from the inflate overloads or from bind, which checks the root view's layout tag
 * first.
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
import android.widget.RelativeLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.view.TabButton;

public class ViewMainBottomTabBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView shadowImg;
    @NonNull
    public final TabButton tabFifth;
    @NonNull
    public final TabButton tabFirst;
    @NonNull
    public final TabButton tabFourth;
    @NonNull
    public final TabButton tabSecond;
    @NonNull
    public final TabButton tabThird;
    /**
     * The root is kept private; callers reach it through the base class's root view.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1l;

    static {
        sViewsWithIds.put(R.id.tab_fifth, 1);
        sViewsWithIds.put(R.id.tab_first, 2);
        sViewsWithIds.put(R.id.tab_second, 3);
        sViewsWithIds.put(R.id.tab_third, 4);
        sViewsWithIds.put(R.id.tab_fourth, 5);
        sViewsWithIds.put(R.id.shadow_img, 6);
    }

    public ViewMainBottomTabBinding(@NonNull DataBindingComponent bindingComponent,
                                    @NonNull View root) {
        // Zero observable slots, because this layout watches no model.
        super(bindingComponent, root, 0);
        // Seven slots: the root plus the six mapped child views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's layout tag once it has been found.
        this.mboundView0.setTag(null);
        this.shadowImg = (ImageView) bindings[6];
        this.tabFifth = (TabButton) bindings[1];
        this.tabFirst = (TabButton) bindings[2];
        this.tabFourth = (TabButton) bindings[5];
        this.tabSecond = (TabButton) bindings[3];
        this.tabThird = (TabButton) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough, since the flag only marks that a pass was requested.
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
     * Accepts every id and value but stores nothing, and reports true even for ids that no layout
     * variable uses.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Only resets the flag so that hasPendingBindings turns false; no view is updated.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewMainBottomTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMainBottomTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewMainBottomTabBinding) DataBindingUtil.<ViewMainBottomTabBinding>inflate(inflater, R.layout.view_main_bottom_tab, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewMainBottomTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMainBottomTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds through the tag-checking bind below.
        return bind(inflater.inflate(R.layout.view_main_bottom_tab, null, false), bindingComponent);
    }

    @NonNull
    public static ViewMainBottomTabBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMainBottomTabBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException unless the root carries this layout's tag, naming the tag that
        // was actually found.
        if (!"layout/view_main_bottom_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewMainBottomTabBinding(bindingComponent, view);
    }
}
