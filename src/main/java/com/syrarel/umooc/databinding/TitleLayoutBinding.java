/*
 * Wraps title_layout: a RelativeLayout root holding three RelativeLayout areas named left, middle
 * and right, three image views and five text views, all exposed as public fields except the root.
 * The constructor locates the views by id through the static table into a twelve-slot array,
 * clears the root's tag and marks the binding dirty. With no variables, the dirty flag is only set
 * and cleared, and callers configure every view themselves, for example hiding buttons or setting
 * titleTv's text.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;

public class TitleLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Twelve slots: root at 0, then the left group at 1 to 3, the red point at 4, the title at 5,
     * the right group at 6 to 8 and the middle group at 9 to 11.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout leftButtonRela;
    @NonNull
    public final ImageView leftImage;
    @NonNull
    public final TextView leftText;
    /**
     * Private root; use getRoot on the base class to reach it.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RelativeLayout middleButtonRela;
    @NonNull
    public final ImageView middleImage;
    @NonNull
    public final TextView middleText;
    @NonNull
    public final TextView redPoint;
    @NonNull
    public final RelativeLayout rightButtonRela;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final TextView rightText;
    @NonNull
    public final TextView titleTv;
    private long mDirtyFlags;

    public TitleLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Twelve is the highest table index, 11 for middleText, plus one.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.leftButtonRela = (RelativeLayout) bindings[1];
        this.leftImage = (ImageView) bindings[2];
        this.leftText = (TextView) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked, so binding this root a second time throws.
        this.mboundView0.setTag(null);
        // The middle fields come from slots 9 to 11, after the right group, even though they are
        // declared before it.
        this.middleButtonRela = (RelativeLayout) bindings[9];
        this.middleImage = (ImageView) bindings[10];
        this.middleText = (TextView) bindings[11];
        this.redPoint = (TextView) bindings[4];
        this.rightButtonRela = (RelativeLayout) bindings[6];
        this.rightImage = (ImageView) bindings[7];
        this.rightText = (TextView) bindings[8];
        this.titleTv = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A single bit marks the whole binding stale and schedules a pass.
            mDirtyFlags = 0x1L;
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Takes no variables: stores nothing and returns true for any id.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.left_button_rela, 1);
        sViewsWithIds.put(R.id.left_image, 2);
        sViewsWithIds.put(R.id.left_text, 3);
        sViewsWithIds.put(R.id.red_point, 4);
        sViewsWithIds.put(R.id.title_tv, 5);
        sViewsWithIds.put(R.id.right_button_rela, 6);
        sViewsWithIds.put(R.id.right_image, 7);
        sViewsWithIds.put(R.id.right_text, 8);
        sViewsWithIds.put(R.id.middle_button_rela, 9);
        sViewsWithIds.put(R.id.middle_image, 10);
        sViewsWithIds.put(R.id.middle_text, 11);
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is the only effect. No view is touched, so text or images set by
            // callers survive every rebind.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates and binds in one call through DataBindingUtil. The parent, if given, provides
        // layout params, and the view is attached only when attachToRoot is true.
        return (TitleLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.title_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then runs the same tag check as bind.
        return bind(inflater.inflate(R.layout.title_layout, null, false), bindingComponent);
    }

    @NonNull
    public static TitleLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views from other layouts and roots already bound (tag now null) with a
        // RuntimeException naming the tag.
        if (!"layout/title_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TitleLayoutBinding(bindingComponent, view);
    }
}
