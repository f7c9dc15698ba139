/*
 * Holds references to the views of the view_system_message layout under a LinearLayout root: a
 * RelativeLayout null_msg, an ImageView remind_img and an RTPullListView. There are no bound
 * variables or observed objects, so the constructor only looks the views up by id. The dirty-flag
 * methods track a single pending pass that executeBindings clears without changing any view.
 * Instances come from inflate or bind, which checks the layout tag.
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
import android.widget.RelativeLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.pulllistview.RTPullListView;

public class ViewSystemMessageBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These three ids fill slots 1 to 3 of the bindings array; slot 0 is the root.
        sViewsWithIds.put(R.id.null_msg, 1);
        sViewsWithIds.put(R.id.remind_img, 2);
        sViewsWithIds.put(R.id.lv_sys_messagelist, 3);
    }

    @NonNull
    public final RTPullListView lvSysMessagelist;
    @NonNull
    public final RelativeLayout nullMsg;
    @NonNull
    public final ImageView remindImg;

    /**
     * Begins with all bits set, then invalidateAll in the constructor sets it to 0x1.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout mboundView0;

    public ViewSystemMessageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observable slots, as nothing in this layout is observed.
        super(bindingComponent, root, 0);
        // 4 slots: the root plus the three views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.lvSysMessagelist = (RTPullListView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root had a binding tag, and it is cleared here.
        this.mboundView0.setTag(null);
        this.nullMsg = (RelativeLayout) bindings[1];
        this.remindImg = (ImageView) bindings[2];
        setRootTag(root);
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
            // True between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Every id is accepted and ignored, and true is returned.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots, so no field change ever affects this binding.
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flag is the only work, as there are no expressions.
            mDirtyFlags = 0;
        }
    }
    public static ViewSystemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewSystemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewSystemMessageBinding)DataBindingUtil.<ViewSystemMessageBinding>inflate(inflater, com.syrarel.umooc.R.layout.view_system_message, root, attachToRoot, bindingComponent);
    }
    public static ViewSystemMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewSystemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates unattached, then validates the view in bind.
        return bind(inflater.inflate(com.syrarel.umooc.R.layout.view_system_message, null, false), bindingComponent);
    }
    public static ViewSystemMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewSystemMessageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, or none, throws.
        if (!"layout/view_system_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewSystemMessageBinding(bindingComponent, view);
    }
}
