/*
 * Exposes the loading image and message text of a view inflated from pro_content_view as typed
 * fields, alongside the private root LinearLayout. The static inflate and bind overloads lead to
 * the constructor. The constructor fills three slots through mapBindings, records the binding on
 * the root and asks for a first rebind. Nothing is bound by value, so each rebind only clears the
 * shared dirty flag that invalidateAll raises.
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
 * Binding for pro_content_view, the progress dialog: the loading image and the message. There are no
 * variables.
 */
public class ProContentViewBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps loading_img_view to slot 1 and pro_content_view_message to slot 2. With slot 0
        // reserved for the root, the constructor requests 3 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_img_view, 1);
        sViewsWithIds.put(R.id.pro_content_view_message, 2);
    }
    // views
    @NonNull
    public final android.widget.ImageView loadingImgView;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView proContentViewMessage;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ProContentViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Trace: bindings[1] becomes loadingImgView, bindings[0] is the root and bindings[2]
        // becomes proContentViewMessage. Each cast must match the widget class declared in the
        // layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.loadingImgView = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout marker tag from the root, so a second direct bind() on the same view
        // is rejected.
        this.mboundView0.setTag(null);
        this.proContentViewMessage = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Runs after all three fields are assigned; raising the flag earlier could schedule a pass
        // on a partly built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets rather than ORs: 0x1L is the only bit in use.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after construction and after each invalidateAll, and false only once
            // executeBindings has zeroed the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id is accepted and the value dropped; there is no variable field to receive it.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no observable fields are registered; the constructor passes 0 for
        // that count.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Takes and clears the flag in one locked step, so an invalidateAll that follows is
            // not overwritten.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ProContentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProContentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ProContentViewBinding>inflate(inflater, R.layout.pro_content_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ProContentViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProContentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and then checked by bind(). Its XML layout
        // parameters are not applied until it is added to a parent.
        return bind(inflater.inflate(R.layout.pro_content_view, null, false), bindingComponent);
    }

    @NonNull
    public static ProContentViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProContentViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // An untagged view or a view from another layout fails here with a RuntimeException.
        if (!"layout/pro_content_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProContentViewBinding(bindingComponent, view);
    }
}
