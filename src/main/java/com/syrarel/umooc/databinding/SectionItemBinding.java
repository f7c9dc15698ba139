/*
 * Wraps an inflated section_item layout and keeps direct references to its twelve views, so
 * callers reach them without lookups. The static inflate overloads either inflate through
 * DataBindingUtil, or inflate plainly and hand the view to bind, which checks the root tag before
 * constructing. The constructor resolves views through mapBindings using the id-to-slot table
 * built in the static block, then marks everything dirty. No variables are bound, so a rebind only
 * clears the dirty flags and callers set view content themselves.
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
import android.widget.TextView;

import com.syrarel.umooc.R;

public class SectionItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the array mapBindings returns. Slot 0 holds the root,
     * so the indices run from 1 to 11 and the size passed to mapBindings must be 12.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout controlBackgroundLayout;
    @NonNull
    public final ImageView finishImg;
    @NonNull
    public final ImageView foldImg;
    @NonNull
    public final View line;
    @NonNull
    public final ImageView lockImage;
    @NonNull
    public final LinearLayout lockedLinear;
    @NonNull
    public final TextView sectionName;
    @NonNull
    public final TextView sectionScore;
    @NonNull
    public final TextView sectionScoreTitle;
    @NonNull
    public final TextView sectionStudyTime;
    @NonNull
    public final LinearLayout sectionTimeLayout;
    @NonNull
    public final TextView studyProgress;
    /**
     * Bit set of pending updates; any nonzero value means a rebind is still owed. Every read and
     * write of it is guarded by synchronizing on this instance.
     */
    private long mDirtyFlags;

    public SectionItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set; invalidateAll then narrows it to the single bit this class
        // uses.
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.controlBackgroundLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked, once the root has been mapped. Because of this,
        // calling bind again on the same root throws.
        this.controlBackgroundLayout.setTag(null);
        this.finishImg = (ImageView) bindings[3];
        this.foldImg = (ImageView) bindings[10];
        this.line = (View) bindings[11];
        this.lockImage = (ImageView) bindings[9];
        this.lockedLinear = (LinearLayout) bindings[8];
        this.sectionName = (TextView) bindings[1];
        this.sectionScore = (TextView) bindings[6];
        this.sectionScoreTitle = (TextView) bindings[5];
        this.sectionStudyTime = (TextView) bindings[7];
        this.sectionTimeLayout = (LinearLayout) bindings[2];
        this.studyProgress = (TextView) bindings[4];
        // Records this binding on the root view so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x1 is the only flag here and it means a full
            // refresh.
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

    /**
     * Stores nothing and returns true for every id, so no variable passed here is ever reported as
     * rejected.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.section_name, 1);
        sViewsWithIds.put(R.id.section_time_layout, 2);
        sViewsWithIds.put(R.id.finish_img, 3);
        sViewsWithIds.put(R.id.study_progress, 4);
        sViewsWithIds.put(R.id.section_score_title, 5);
        sViewsWithIds.put(R.id.section_score, 6);
        sViewsWithIds.put(R.id.section_study_time, 7);
        sViewsWithIds.put(R.id.locked_linear, 8);
        sViewsWithIds.put(R.id.lock_image, 9);
        sViewsWithIds.put(R.id.fold_img, 10);
        sViewsWithIds.put(R.id.line, 11);
    }

    protected void executeBindings() {
        // Taking and zeroing the flags under the lock is the whole pass. After it,
        // hasPendingBindings returns false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static SectionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SectionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The parent supplies layout params for the root, and the view is added to it only when
        // attachToRoot is true.
        return (SectionItemBinding) DataBindingUtil.inflate(inflater, R.layout.section_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SectionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SectionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, then routes through bind for
        // the tag check.
        return bind(inflater.inflate(R.layout.section_item, null, false), bindingComponent);
    }

    @NonNull
    public static SectionItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SectionItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout fails here with a RuntimeException naming the tag found. So
        // does a root already bound, whose tag is now null.
        if (!"layout/section_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SectionItemBinding(bindingComponent, view);
    }
}
