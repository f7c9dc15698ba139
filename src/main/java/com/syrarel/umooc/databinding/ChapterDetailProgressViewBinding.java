/*
 * Binds the chapter progress layout and hands its five TextViews, for progress, time, score and
 * two marks, to callers as fields. Construction via bind or inflate checks the root tag, then
 * mapBindings fills six slots whose indices come from sViewsWithIds. The root LinearLayout at slot
 * 0 stays private. No data flows into the views from here, and the flag kept under the lock only
 * tracks whether a rebind is due.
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
import android.widget.TextView;

import com.syrarel.umooc.R;

public class ChapterDetailProgressViewBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.course_progress, 1);
        sViewsWithIds.put(R.id.percent_mark, 2);
        sViewsWithIds.put(R.id.course_time, 3);
        sViewsWithIds.put(R.id.course_score, 4);
        // The five ids take slots 1 to 5 in the mapped array. Slot 0 is always the root.
        sViewsWithIds.put(R.id.minute_mark, 5);
    }

    @NonNull
    public final TextView courseProgress;
    @NonNull
    public final TextView courseScore;
    @NonNull
    public final TextView courseTime;
    @NonNull
    public final TextView minuteMark;
    @NonNull
    public final TextView percentMark;
    /**
     * Initialised to all ones, so a pending rebind is reported before the first pass.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public ChapterDetailProgressViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // For example, R.id.course_time is 3, so bindings[3] is cast to TextView and stored as
        // courseTime.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.courseProgress = (TextView) bindings[1];
        this.courseScore = (TextView) bindings[4];
        this.courseTime = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the layout tag cleared after mapping, bind cannot wrap this root a second time
        // without throwing.
        this.mboundView0.setTag(null);
        this.minuteMark = (TextView) bindings[5];
        this.percentMark = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 marks a pass as due, and requestRebind then schedules executeBindings to
            // clear it.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag, whether -1 at start or 1 after invalidateAll, reports pending
            // work.
            if (mDirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so nothing is stored and true is returned for every id.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Only the reset has an effect, since no view is updated from the copied flags.
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, because the super call passed 0, so this reports no rebind is
        // needed.
        return false;
    }

    @NonNull
    public static ChapterDetailProgressViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChapterDetailProgressViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is null or belongs to another layout gets a RuntimeException naming
        // that tag.
        if ("layout/chapter_detail_progress_view_0".equals(view.getTag())) {
            return new ChapterDetailProgressViewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @NonNull
    public static ChapterDetailProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChapterDetailProgressViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent and no attach returns a detached root without parent layout
        // params.
        return bind(inflater.inflate(R.layout.chapter_detail_progress_view, null, false), bindingComponent);
    }

    @NonNull
    public static ChapterDetailProgressViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChapterDetailProgressViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil creates the binding directly here. With attachToRoot true, the inflated
        // view is added to root.
        return (ChapterDetailProgressViewBinding) DataBindingUtil.<ChapterDetailProgressViewBinding>inflate(inflater, R.layout.chapter_detail_progress_view, root, attachToRoot, bindingComponent);
    }
}
