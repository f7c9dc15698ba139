/*
 * Binds the web_connect_fail_layout, a root RelativeLayout holding an image, a text view and a
 * refresh button, to typed fields. The id table assigns each child a slot in the array from
 * mapBindings, and the constructor casts those slots into fields. All inflate and bind overloads
 * meet in bind, which verifies the layout tag first. Since the layout declares no variables, the
 * dirty flag only marks a pending rebind, and executeBindings just clears it.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrarel.umooc.R;

public class WebConnectFailLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot indexes for mapBindings; 0 belongs to the root RelativeLayout, so the four child
        // ids occupy 1 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout1, 1);
        sViewsWithIds.put(R.id.imageView1, 2);
        sViewsWithIds.put(R.id.textView1, 3);
        sViewsWithIds.put(R.id.refresh_page_button, 4);
    }
    /**
     * -1 sets every bit so a binding is pending from construction on; invalidateAll later narrows
     * it to flag 0 alone.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.ImageView imageView1;
    @NonNull
    public final android.widget.LinearLayout linearLayout1;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.Button refreshPageButton;
    @NonNull
    public final android.widget.TextView textView1;

    public WebConnectFailLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has 5 entries, root plus four children; the casts below rely on the table,
        // e.g. refresh_page_button sits in slot 4 and linearLayout1 in slot 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.imageView1 = (android.widget.ImageView) bindings[2];
        this.linearLayout1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root is bindings[0]; clearing its tag removes the layout marker that bind matched,
        // now that the views are mapped.
        this.mboundView0.setTag(null);
        // Exposed as a public field so callers can hang the refresh action on it.
        this.refreshPageButton = (android.widget.Button) bindings[4];
        this.textView1 = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Marks flag 0 and requests a rebind so executeBindings runs once after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarded by this object's lock, the same one executeBindings takes when it reads and
        // zeroes the flags.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag bit is set; becomes false after executeBindings zeroes the
            // field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist in this layout, so any id is answered with true and the object is
        // dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty because no observable fields are tracked; notifications always report no change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen under one lock so a concurrent invalidateAll is never lost
            // between them; no view updates follow.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static WebConnectFailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default DataBindingComponent and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WebConnectFailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (WebConnectFailLayoutBinding)DataBindingUtil.<WebConnectFailLayoutBinding>inflate(inflater, com.syrarel.umooc.R.layout.web_connect_fail_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WebConnectFailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WebConnectFailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then passes the root through bind's tag check.
        return bind(inflater.inflate(com.syrarel.umooc.R.layout.web_connect_fail_layout, null, false), bindingComponent);
    }
    @NonNull
    public static WebConnectFailLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WebConnectFailLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without the layout marker tag, or with a null tag, is rejected here and the
        // exception message shows the tag found.
        if (!"layout/web_connect_fail_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WebConnectFailLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
