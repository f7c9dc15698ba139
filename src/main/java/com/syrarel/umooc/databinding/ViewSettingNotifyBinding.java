/*
 * Holds references to the views of the view_setting_notify layout: three RelativeLayout rows,
 * three ToggleButtons and two TextViews, all under a LinearLayout root. No variable is bound and
 * no object is observed, so the constructor just looks each view up by id. The dirty flag only
 * records that a first pass is pending until executeBindings clears it. Code that uses the layout
 * reaches the views through the public fields after calling inflate or bind.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syrarel.umooc.R;

public class ViewSettingNotifyBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids map to slots 1 to 8 of the bindings array, in the order the constructor reads them.
        sViewsWithIds.put(R.id.rl_switch_notification, 1);
        sViewsWithIds.put(R.id.notification_toggleButton, 2);
        sViewsWithIds.put(R.id.textview1, 3);
        sViewsWithIds.put(R.id.rl_switch_sound, 4);
        sViewsWithIds.put(R.id.sound_toggleButton, 5);
        sViewsWithIds.put(R.id.textview2, 6);
        sViewsWithIds.put(R.id.rl_switch_vibrate, 7);
        sViewsWithIds.put(R.id.vibrate_toggleButton, 8);
    }

    @NonNull
    public final ToggleButton notificationToggleButton;
    @NonNull
    public final RelativeLayout rlSwitchNotification;
    @NonNull
    public final RelativeLayout rlSwitchSound;
    @NonNull
    public final RelativeLayout rlSwitchVibrate;
    @NonNull
    public final ToggleButton soundToggleButton;
    @NonNull
    public final TextView textview1;
    @NonNull
    public final TextView textview2;
    @NonNull
    public final ToggleButton vibrateToggleButton;

    /**
     * Starts with all bits set; invalidateAll in the constructor replaces that with 0x1.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout mboundView0;

    public ViewSettingNotifyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observable slots: this binding never watches an object for changes.
        super(bindingComponent, root, 0);
        // 9 slots: the root at index 0 plus the eight views found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root is the only view whose binding tag is cleared, since it alone was found through
        // a tag.
        this.mboundView0.setTag(null);
        this.notificationToggleButton = (ToggleButton) bindings[2];
        this.rlSwitchNotification = (RelativeLayout) bindings[1];
        this.rlSwitchSound = (RelativeLayout) bindings[4];
        this.rlSwitchVibrate = (RelativeLayout) bindings[7];
        this.soundToggleButton = (ToggleButton) bindings[5];
        this.textview1 = (TextView) bindings[3];
        this.textview2 = (TextView) bindings[6];
        this.vibrateToggleButton = (ToggleButton) bindings[8];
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
            // Becomes false once executeBindings has run after the last invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Any id and value are ignored and true is returned; no variable is stored.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed slots, every change is reported as not relevant.
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Resets the flag; there is nothing to apply to the views.
            mDirtyFlags = 0;
        }
    }
    public static ViewSettingNotifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewSettingNotifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewSettingNotifyBinding)DataBindingUtil.<ViewSettingNotifyBinding>inflate(inflater, com.syrarel.umooc.R.layout.view_setting_notify, root, attachToRoot, bindingComponent);
    }
    public static ViewSettingNotifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewSettingNotifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, and bind then checks the root's tag.
        return bind(inflater.inflate(com.syrarel.umooc.R.layout.view_setting_notify, null, false), bindingComponent);
    }
    public static ViewSettingNotifyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewSettingNotifyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag differs from this layout's, or is null, causes a RuntimeException that
        // carries the tag it found.
        if (!"layout/view_setting_notify_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewSettingNotifyBinding(bindingComponent, view);
    }
}
