/*
 * Holds direct references to the views of the view_setting_app layout under its LinearLayout root:
 * a TitleView, six LinearLayout rows, a ToggleButton and a Button. Nothing is bound or observed,
 * so the constructor's only real work is looking up each view by id. The dirty flag is set and
 * cleared, but it updates nothing. Callers get an instance through inflate or bind and use the
 * public view fields.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.syrarel.umooc.R;
import com.syrarel.umooc.widget.TitleView;

public class ViewSettingAppBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each view besides the root is found by id, and the number is its slot in the bindings
        // array that the constructor reads.
        sViewsWithIds.put(R.id.titleView, 1);
        sViewsWithIds.put(R.id.pwd_change, 2);
        sViewsWithIds.put(R.id.set_tea_linear, 3);
        sViewsWithIds.put(R.id.clean_course, 4);
        sViewsWithIds.put(R.id.toggle_download_wifi, 5);
        sViewsWithIds.put(R.id.message_remind, 6);
        sViewsWithIds.put(R.id.about_us, 7);
        sViewsWithIds.put(R.id.checkupdate, 8);
        sViewsWithIds.put(R.id.quit, 9);
    }

    @NonNull
    public final LinearLayout aboutUs;
    @NonNull
    public final LinearLayout checkupdate;
    @NonNull
    public final LinearLayout cleanCourse;
    @NonNull
    public final LinearLayout messageRemind;
    @NonNull
    public final LinearLayout pwdChange;
    @NonNull
    public final Button quit;
    @NonNull
    public final LinearLayout setTeaLinear;
    @NonNull
    public final TitleView titleView;
    @NonNull
    public final ToggleButton toggleDownloadWifi;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout mboundView0;

    public ViewSettingAppBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observable slots, so updateRegistration is never used and onFieldChange has nothing to
        // route.
        super(bindingComponent, root, 0);
        // 10 slots: index 0 is the root layout, and 1 to 9 are the views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.aboutUs = (LinearLayout) bindings[7];
        this.checkupdate = (LinearLayout) bindings[8];
        this.cleanCourse = (LinearLayout) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root held a binding tag to clear.
        this.mboundView0.setTag(null);
        this.messageRemind = (LinearLayout) bindings[6];
        this.pwdChange = (LinearLayout) bindings[2];
        this.quit = (Button) bindings[9];
        this.setTeaLinear = (LinearLayout) bindings[3];
        this.titleView = (TitleView) bindings[1];
        this.toggleDownloadWifi = (ToggleButton) bindings[5];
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
            // True only between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Accepts and ignores every id and value, reporting success because there is nothing
            // to bind.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots exist, so every field change is reported as not affecting this binding.
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Only clears the pending flag; no view is updated here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ViewSettingAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewSettingAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewSettingAppBinding)DataBindingUtil.<ViewSettingAppBinding>inflate(inflater, com.syrarel.umooc.R.layout.view_setting_app, root, attachToRoot, bindingComponent);
    }
    public static ViewSettingAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewSettingAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates unattached, then relies on bind to check the tag.
        return bind(inflater.inflate(com.syrarel.umooc.R.layout.view_setting_app, null, false), bindingComponent);
    }
    public static ViewSettingAppBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewSettingAppBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the view's tag is not this layout's, including a view with no tag at all.
        if (!"layout/view_setting_app_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewSettingAppBinding(bindingComponent, view);
    }
}
