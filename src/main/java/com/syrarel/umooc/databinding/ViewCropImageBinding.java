/*
 * Gives typed access to the crop screen's title view and its large image, both found once when the
 * binding is built. The constructor fills three slots through mapBindings, the root and then the
 * two mapped ids, and stores the binding on the root. There are no variables or expressions, so
 * every rebind pass only clears the dirty flag. Instances come from inflate or bind, and bind
 * requires the layout's root tag.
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
 * Binding for view_crop_image: the title and the large avatar image. There are no variables.
 */
public class ViewCropImageBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 follow the root at 0, which is why mapBindings below is given 3.
        sViewsWithIds.put(R.id.top_title, 1);
        sViewsWithIds.put(R.id.big_img, 2);
    }
    // views
    @NonNull
    public final android.widget.ImageView bigImg;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final com.syrarel.umooc.widget.TitleView topTitle;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewCropImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Each cast relies on the view at that slot having this type. A different type at a slot
        // throws ClassCastException here.
        this.bigImg = (android.widget.ImageView) bindings[2];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.topTitle = (com.syrarel.umooc.widget.TitleView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules the rebind pass. The flag is only cleared when executeBindings runs.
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
            // Clearing under the lock means hasPendingBindings reports false once this pass has
            // run.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewCropImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewCropImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates with the given parent and attach choice and returns the binding
        // for this layout.
        return DataBindingUtil.<ViewCropImageBinding>inflate(inflater, R.layout.view_crop_image, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewCropImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewCropImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent, the new root is not attached to anything.
        return bind(inflater.inflate(R.layout.view_crop_image, null, false), bindingComponent);
    }

    @NonNull
    public static ViewCropImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewCropImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Fails for any view whose tag is not this layout's root tag, including a root that has
        // already been bound once.
        if (!"layout/view_crop_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewCropImageBinding(bindingComponent, view);
    }
}
