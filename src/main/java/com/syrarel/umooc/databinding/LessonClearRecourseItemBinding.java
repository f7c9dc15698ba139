/*
 * Holds direct references to the eight views of the lesson_clear_recourse_item layout: a
 * RelativeLayout root plus the status, size and progress texts, a loading-or-fail container with
 * its progress bar and fail text, and a DownloadRecourseItemButton. The constructor resolves all
 * of them in a single tree walk, and each inflate or bind factory reaches it only after the root's
 * marker tag has been checked, either directly or inside DataBindingUtil. No binding variables
 * exist, so the rebind cycle only sets and clears a lock-guarded dirty flag.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.common.view.DownloadRecourseItemButton;
import com.syrarel.umooc.R;

public class LessonClearRecourseItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Gives each view id its slot in the mapBindings array; slot 0 is kept for the root, so the
     * ids use slots 1 to 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.status, 1);
        sViewsWithIds.put(R.id.size, 2);
        sViewsWithIds.put(R.id.loading_or_fail_linear, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
        sViewsWithIds.put(R.id.fail_remind, 5);
        sViewsWithIds.put(R.id.progress, 6);
        sViewsWithIds.put(R.id.download_btn, 7);
    }

    @NonNull
    public final DownloadRecourseItemButton downloadBtn;

    @NonNull
    public final TextView failRemind;

    @NonNull
    public final LinearLayout loadingOrFailLinear;

    @NonNull
    private final RelativeLayout mboundView0;

    @NonNull
    public final TextView progress;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView size;

    @NonNull
    public final TextView status;

    /**
     * Starts at -1, with every bit set, so hasPendingBindings is true right after construction.
     */
    private long mDirtyFlags = -1;

    public LessonClearRecourseItemBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Builds an 8-slot array, one slot for the root and one for each of the seven ids, so
        // that, for example, R.id.status lands in bindings[1] and R.id.download_btn in
        // bindings[7].
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);

        this.downloadBtn = (DownloadRecourseItemButton) bindings[7];

        this.failRemind = (TextView) bindings[5];

        this.loadingOrFailLinear = (LinearLayout) bindings[3];

        this.mboundView0 = (RelativeLayout) bindings[0];

        // Removes the layout marker tag from the root, so calling bind on this view again throws
        // instead of creating a second binding.
        this.mboundView0.setTag(null);

        this.progress = (TextView) bindings[6];

        this.progressBar = (ProgressBar) bindings[4];

        this.size = (TextView) bindings[2];

        this.status = (TextView) bindings[1];

        // Records this binding on the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {

            // Sets a single bit; every nonzero value is treated as pending.
            mDirtyFlags = 1;
        }

        requestRebind();
    }

    public boolean hasPendingBindings() {

        synchronized (this) {

            // Reads under the same lock that invalidateAll and executeBindings use, so it never
            // sees a half-finished update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }


    public boolean setVariable(int variableId, @Nullable Object variable) {

        // The layout has no variables; every id is answered as accepted and the value is ignored.
        return true;
    }

    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            // Clearing under the lock ends the pending state; no view properties are set by this
            // binding.
            mDirtyFlags = 0;
        }
    }


    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // No observable fields were registered, since the super constructor received 0, so changes
        // are never acted on.
        return false;
    }

    @NonNull
    public static LessonClearRecourseItemBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root,
                                                         boolean attachToRoot) {

        return inflate(inflater,
                root,
                attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LessonClearRecourseItemBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root,
                                                         boolean attachToRoot,
                                                         @Nullable DataBindingComponent bindingComponent) {

        // DataBindingUtil chooses the binding class from the layout id and, when attachToRoot is
        // true, adds the inflated view to root.
        return DataBindingUtil.<LessonClearRecourseItemBinding>inflate(inflater,
                R.layout.lesson_clear_recourse_item,
                root,
                attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static LessonClearRecourseItemBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LessonClearRecourseItemBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable DataBindingComponent bindingComponent) {

        // The null parent means the root's layout params are not resolved against any container
        // before binding.
        return bind(inflater.inflate(R.layout.lesson_clear_recourse_item, null, false),
                bindingComponent);
    }

    @NonNull
    public static LessonClearRecourseItemBinding bind(@NonNull View view) {

        return bind(view,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LessonClearRecourseItemBinding bind(@NonNull View view,
                                                      @Nullable DataBindingComponent bindingComponent) {

        // A view from any other layout, or one whose tag was already cleared by an earlier
        // binding, fails this check and throws.
        if (!"layout/lesson_clear_recourse_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new LessonClearRecourseItemBinding(bindingComponent, view);
    }

}
