/*
 * Binds a section layout that has a title, an icon, a divider line and a grid to a single String
 * title, which is the only value pushed into a view. The icon, bottomLine and appsGridview are
 * public fields that this class never writes to. The private title text view is written only by
 * executeBindings. setTitle stores the value, sets a dirty bit and schedules a rebind.
 * executeBindings reads and clears mDirtyFlags under the instance lock before it updates the text.
 * The static inflate and bind methods check the root tag and then construct the binding.
 */
package com.mivatro.uilib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivatro.uilib.R;

public class AppsLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * icon, bottom_line and apps_gridview are mapped by id into slots 2 to 4; the root and the
     * title text take slots 0 and 1 and have no id entry.
     */
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        viewsWithIds.put(R.id.icon, 2);
        viewsWithIds.put(R.id.bottom_line, 3);
        viewsWithIds.put(R.id.apps_gridview, 4);
    }
    // views
    @NonNull
    public final com.mivatro.uilib.NoScrollGridView appsGridview;
    @NonNull
    public final android.view.View bottomLine;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView titleText;
    // variables
    @Nullable
    private String mTitle;
    /**
     * Bit 0x1 marks a new title and bit 0x2 a full invalidation; the constructor narrows the
     * all-ones start value to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AppsLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots cover indices 0 to 4, the highest index cast below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.appsGridview = (com.mivatro.uilib.NoScrollGridView) bindings[4];
        this.bottomLine = (android.view.View) bindings[3];
        this.icon = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared only on the root and titleText, the two views mapped without an id.
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags; 0x2 alone is enough for executeBindings to
                // rewrite the title.
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 49 is accepted; other ids return false, and a value that is not a
        // String throws ClassCastException.
        if (49 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // Bit 0x1 marks the title as changed; listeners for id 49 are notified next, then a
            // rebind is scheduled.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags inside the lock keeps a title set during the bind
            // pending for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;

        // Either bit triggers the write. For example, flags 0x1 from setTitle or 0x2 from
        // invalidateAll both give a nonzero result against 0x3. A null mTitle sets null text.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
    @NonNull
    public static AppsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AppsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the apps_layout layout with the given parent and attach flag,
        // then returns its binding.
        return (AppsLayoutBinding)DataBindingUtil.<AppsLayoutBinding>inflate(inflater, com.syrarel.umooc.R.layout.apps_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AppsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AppsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attachment, then goes through bind so the root tag is
        // checked.
        return bind(inflater.inflate(com.syrarel.umooc.R.layout.apps_layout, null, false), bindingComponent);
    }
    @NonNull
    public static AppsLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AppsLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag is not layout/apps_layout_0, or is null, throws RuntimeException and no
        // binding is created.
        if (!"layout/apps_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppsLayoutBinding(bindingComponent, view);
    }
}
