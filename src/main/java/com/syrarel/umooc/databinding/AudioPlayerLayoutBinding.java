/*
 * Connects the views of the audio_player_layout layout to typed fields. A static table gives each
 * view id a slot index, and the constructor casts each slot into a public field. Instances come
 * from the inflate overloads or from bind, which first checks the view's tag. Because the binding
 * declares no variables or observed fields, a rebind only clears its dirty flags and updates no
 * view.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrarel.umooc.R;

public class AudioPlayerLayoutBinding extends ViewDataBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is left for the
     * root layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.audio_player_style_normal, 1);
        sViewsWithIds.put(R.id.audio_play_ctl_img, 2);
        sViewsWithIds.put(R.id.audio_player_style_controller, 3);
        sViewsWithIds.put(R.id.play_img, 4);
        sViewsWithIds.put(R.id.audio_progress, 5);
        sViewsWithIds.put(R.id.audio_play_loading_img, 6);
        sViewsWithIds.put(R.id.audio_play_time, 7);
    }
    // views
    private final LinearLayout mboundView0;

    // processed bindings
    public final ImageView audioPlayCtlImg;
    public final ImageView audioPlayLoadingImg;
    public final TextView audioPlayTime;
    public final LinearLayout audioPlayerStyleController;
    public final LinearLayout audioPlayerStyleNormal;
    public final SeekBar audioProgress;
    public final ImageView playImg;
    /**
     * Starts with every bit set; the constructor's call to invalidateAll narrows this to the
     * single bit 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AudioPlayerLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots are needed: slot 0 for the root plus slots 1 through 7 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.audioPlayCtlImg = (ImageView) bindings[2];
        this.audioPlayLoadingImg = (ImageView) bindings[6];
        this.audioPlayTime = (TextView) bindings[7];
        this.audioPlayerStyleController = (LinearLayout) bindings[3];
        this.audioPlayerStyleNormal = (LinearLayout) bindings[1];
        this.audioProgress = (SeekBar) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playImg = (ImageView) bindings[4];
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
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
            // Any nonzero flag means a rebind is still waiting; only executeBindings resets the
            // flags to zero.
            if (mDirtyFlags != 0x0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No binding variables exist, so every variable id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the same lock that invalidateAll uses, so a
        // concurrent invalidation is not lost. Nothing is bound afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
        
    public static AudioPlayerLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AudioPlayerLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (AudioPlayerLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.audio_player_layout, root, attachToRoot, bindingComponent);
    }
    public static AudioPlayerLayoutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static AudioPlayerLayoutBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind, which performs the
        // tag check.
        return bind(inflater.inflate(R.layout.audio_player_layout, null, false), bindingComponent);
    }
    public static AudioPlayerLayoutBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static AudioPlayerLayoutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must match this layout's marker string exactly; a view from another layout, or
        // one with a null tag, makes bind throw instead of returning a binding.
        if (!"layout/audio_player_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AudioPlayerLayoutBinding(bindingComponent, view);
    }
}
