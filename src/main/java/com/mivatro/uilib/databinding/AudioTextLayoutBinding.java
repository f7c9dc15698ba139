/*
 * Binds an audio row layout that has a progress view, a control image and a text view, but pushes
 * no value into any of them. setText and getText only store and return a String. setText sets no
 * dirty bit and requests no rebind, and executeBindings only clears the flags. All three child
 * views are mapped by id and exposed as public fields. The static inflate and bind methods check
 * the root view's tag before the constructor maps the views and calls invalidateAll.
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

public class AudioTextLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * All three children are mapped by id, into slots 1 to 3; only the root, in slot 0, has no id
     * entry.
     */
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        viewsWithIds.put(R.id.audio_progress, 1);
        viewsWithIds.put(R.id.ctr_img, 2);
        viewsWithIds.put(R.id.audio_text, 3);
    }
    // views
    @NonNull
    public final com.mivatro.uilib.common.AnimationProgressView audioProgress;
    @NonNull
    public final android.widget.TextView audioText;
    @NonNull
    public final android.widget.ImageView ctrImg;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // variables
    @Nullable
    private String mText;
    /**
     * The constructor's invalidateAll replaces the all-ones start value with 0x2; no other bit is
     * ever set.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AudioTextLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots cover indices 0 to 3, matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.audioProgress = (com.mivatro.uilib.common.AnimationProgressView) bindings[1];
        this.audioText = (android.widget.TextView) bindings[3];
        this.ctrImg = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared; the three id-mapped views keep theirs.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // After this, hasPendingBindings reports true until the next executeBindings runs,
                // even though that pass writes nothing to the views.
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
        // Only variable id 48 is accepted and returns true after storing the value; other ids
        // return false, and a value that is not a String throws ClassCastException.
        if (48 == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setText(@Nullable String Text) {
        // Stores the value only: mDirtyFlags, listeners and the views are untouched, so audioText
        // keeps whatever text it already shows.
        this.mText = Text;
    }
    @Nullable
    public String getText() {
        return mText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is the whole effect. It ends the pending state reported by
        // hasPendingBindings, and no view is written, because no flag bit is tied to a view here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static AudioTextLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AudioTextLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the audio_text_layout layout from this library's own R class
        // with the given parent and attach flag.
        return (AudioTextLayoutBinding)DataBindingUtil.<AudioTextLayoutBinding>inflate(inflater, R.layout.audio_text_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AudioTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AudioTextLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attachment, then hands the view to bind for the tag check.
        return bind(inflater.inflate(R.layout.audio_text_layout, null, false), bindingComponent);
    }
    @NonNull
    public static AudioTextLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AudioTextLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must be tagged layout/audio_text_layout_0; any other tag, including null,
        // throws RuntimeException.
        if (!"layout/audio_text_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AudioTextLayoutBinding(bindingComponent, view);
    }
}
