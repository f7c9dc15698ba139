/*
 * Binds the activity_my_course_detail_item layout to fourteen public fields. The layout is a
 * RelativeLayout root holding a lesson title, plan text, a progress image and
 * AnimationProgressView, study-time and score texts, and a download button with an image and a
 * label. Views are located by id through the static table and placed in a 15-slot array whose
 * indices the constructor reads back. With no variables or expressions in the layout, the dirty
 * flags carry a single rebind-all bit and executeBindings sets no view state, so callers fill the
 * fields themselves.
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
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.mivatro.uilib.common.AnimationProgressView;

public class ActivityMyCourseDetailItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits are set until the constructor's invalidateAll replaces the value with 0x1.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout downloadBtn;
    @NonNull
    public final ImageView downloadImg;
    @NonNull
    public final TextView downloadTv;
    @NonNull
    public final TextView lessonTitle;
    @NonNull
    public final LinearLayout linearOne;
    @NonNull
    public final LinearLayout linearTwo;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView planText;
    @NonNull
    public final TextView progress;
    @NonNull
    public final ImageView progressImageview;
    @NonNull
    public final AnimationProgressView progressbarViewProgress;
    @NonNull
    public final RelativeLayout relativelayoutthis1;
    @NonNull
    public final TextView scoreTextview;
    @NonNull
    public final TextView sumStytime;
    @NonNull
    public final View viewthis1;

    public ActivityMyCourseDetailItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 15 slots are the root at index 0 plus indices 1 to 14 filled from sViewsWithIds. For
        // example, R.id.download_btn maps to 12, so bindings[12] is cast to LinearLayout and
        // stored as downloadBtn.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.downloadBtn = (LinearLayout) bindings[12];
        this.downloadImg = (ImageView) bindings[13];
        this.downloadTv = (TextView) bindings[14];
        this.lessonTitle = (TextView) bindings[3];
        this.linearOne = (LinearLayout) bindings[5];
        this.linearTwo = (LinearLayout) bindings[9];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's layout tag, which bind checked before calling this constructor.
        this.mboundView0.setTag(null);
        this.planText = (TextView) bindings[2];
        this.progress = (TextView) bindings[8];
        this.progressImageview = (ImageView) bindings[6];
        this.progressbarViewProgress = (AnimationProgressView) bindings[7];
        this.relativelayoutthis1 = (RelativeLayout) bindings[1];
        this.scoreTextview = (TextView) bindings[11];
        this.sumStytime = (TextView) bindings[10];
        // Typed as a plain View, so any view class under that id passes the cast.
        this.viewthis1 = (View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Each value is the array index read in the constructor. A new view needs an entry here, a
        // larger size passed to mapBindings, and a read of the new slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.relativelayoutthis1, 1);
        sViewsWithIds.put(R.id.plan_text, 2);
        sViewsWithIds.put(R.id.lesson_title, 3);
        sViewsWithIds.put(R.id.viewthis1, 4);
        sViewsWithIds.put(R.id.linear_one, 5);
        sViewsWithIds.put(R.id.progress_imageview, 6);
        sViewsWithIds.put(R.id.progressbar_view_progress, 7);
        sViewsWithIds.put(R.id.progress, 8);
        sViewsWithIds.put(R.id.linear_two, 9);
        sViewsWithIds.put(R.id.sum_stytime, 10);
        sViewsWithIds.put(R.id.score_textview, 11);
        sViewsWithIds.put(R.id.download_btn, 12);
        sViewsWithIds.put(R.id.download_img, 13);
        sViewsWithIds.put(R.id.download_tv, 14);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only flag; when set, a full rebind is due.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero covers both the initial -1 and 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so any id is reported as handled and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change notification is ignored.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and reset under the lock; with no expressions, the copy is not used
            // further.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @NonNull
    public static ActivityMyCourseDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMyCourseDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally attaches it to root, and returns this
        // binding type.
        return (ActivityMyCourseDetailItemBinding)DataBindingUtil.<ActivityMyCourseDetailItemBinding>inflate(inflater, R.layout.activity_my_course_detail_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMyCourseDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMyCourseDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and then binds, so the tag check in bind still runs.
        return bind(inflater.inflate(R.layout.activity_my_course_detail_item, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMyCourseDetailItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMyCourseDetailItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from this layout lacks this tag and triggers the exception. The
        // constructor clears the tag, so the same view cannot be bound twice this way.
        if (!"layout/activity_my_course_detail_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMyCourseDetailItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
