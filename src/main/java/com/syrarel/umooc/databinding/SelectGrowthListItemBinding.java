/*
 * Shows an integer growth value as text and uses a checked flag to pick one of two drawables for a
 * list row's image. Each setter stores its value, ORs in a dirty bit and requests a rebind.
 * executeBindings later takes the bits under a lock and updates only the views whose inputs
 * changed. Bit 0x1 tracks the flag, 0x2 the number and 0x4 a full invalidation, so masks 0x5 and
 * 0x6 each cover one input plus the full-refresh case. Values arrive either through the typed
 * setters or generically through setVariable with ids 3 and 18.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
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

public class SelectGrowthListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so no views are located by id. The three mapped views have their tags cleared once
     * found.
     */
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Defaults to false until setChecked runs. The first full rebind (flags 0x4, which hits mask
     * 0x5) therefore shows the uncho drawable.
     */
    @Nullable
    private boolean mChecked;
    /**
     * Defaults to 0, so the text reads "0" until setGrowth runs.
     */
    @Nullable
    private int mGrowth;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final ImageView mboundView2;
    /**
     * Public handle to the row's root layout. The constructor parameter of the same name is the
     * root View later passed to setRootTag, not this field.
     */
    @NonNull
    public final LinearLayout root;
    private long mDirtyFlags;

    public SelectGrowthListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-refresh bit and is part of both masks in executeBindings, so after
            // this call both the text and the image are rebuilt.
            mDirtyFlags = 0x4L;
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
     * Ids other than 3 and 18 return false, telling the caller the variable was not taken. A null
     * value for either id fails on unboxing before any setter runs.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch(variableId) {
            case 3 :
                setChecked((boolean) variable);
                return true;
            case 18 :
                setGrowth((int) variable);
                return true;
        }
        return false;
    }

    public void setChecked(boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            // ORs rather than assigns, so a pending full refresh or growth change is kept.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged with id 3 tells observers of this binding. requestRebind schedules
        // executeBindings rather than running it at once.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public boolean getChecked() {
        return mChecked;
    }

    public void setGrowth(int Growth) {
        this.mGrowth = Growth;
        synchronized(this) {
            // Same pattern as setChecked, with bit 0x2 and property id 18.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public int getGrowth() {
        return mGrowth;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The values are read after the flags are taken. A setter that runs in between sets its
        // bit again, which leaves another pass pending.
        boolean chochos = mChecked;
        int growthlong = mGrowth;

        java.lang.String growthlongjavalangStringValueOf = null;
        android.graphics.drawable.Drawable androidxDatabindingViewsDataBindingUtilgetDrawableFromResourcemboundView2cho = null;

        // Example: after setChecked(true) alone the flags are 0x1. Then 0x1 & 0x5 is nonzero, so
        // the drawable is rebuilt, while 0x1 & 0x6 is zero, so the text view is left untouched.
        if ((dirtyFlags & 0x5) != 0) {
            if ((dirtyFlags & 0x5) != 0) {
                if (chochos) {
                    dirtyFlags |= 0x10;
                } else {
                    dirtyFlags |= 0x8;
                }
            }
            // Loads cho when checked and uncho otherwise, resolved through the image view's own
            // resources.
            androidxDatabindingViewsDataBindingUtilgetDrawableFromResourcemboundView2cho = getDrawableFromResource(this.mboundView2, chochos ? com.syrarel.umooc.R.drawable.cho : com.syrarel.umooc.R.drawable.uncho);
        }
        if ((dirtyFlags & 0x6) != 0) {
            // Example: setGrowth(7) leaves the flags at 0x2, which hits mask 0x6, so the text
            // becomes "7" and the image is skipped.
            growthlongjavalangStringValueOf = String.valueOf(growthlong);
        }
        if ((dirtyFlags & 0x6) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, growthlongjavalangStringValueOf);
        }
        if ((dirtyFlags & 0x5) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, androidxDatabindingViewsDataBindingUtilgetDrawableFromResourcemboundView2cho);
        }
    }

    @NonNull
    public static SelectGrowthListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SelectGrowthListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (SelectGrowthListItemBinding) DataBindingUtil.inflate(inflater, R.layout.select_growth_list_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SelectGrowthListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SelectGrowthListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.select_growth_list_item, null, false), bindingComponent);
    }

    @NonNull
    public static SelectGrowthListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SelectGrowthListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException carrying the tag found. That includes null on a root this
        // class already bound, since the constructor clears it.
        if (!"layout/select_growth_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SelectGrowthListItemBinding(bindingComponent, view);
    }
}
