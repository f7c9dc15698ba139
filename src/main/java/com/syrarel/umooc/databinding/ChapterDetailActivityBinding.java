/*
 * Maps the chapter detail screen, a LinearLayout root with a title bar, a lock row and three
 * chapter views, into typed fields. The inflate overloads and bind all lead to the constructor,
 * which fills a six-slot array by the ids below and casts each slot into its field. No variables
 * or observables exist, so the binding's only moving part is a dirty flag. invalidateAll sets that
 * flag, hasPendingBindings reads it, and executeBindings clears it, each under this object's
 * monitor.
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

import com.syrarel.umooc.R;
import com.syrarel.umooc.course.views.ChapterDetailAllResourceView;
import com.syrarel.umooc.course.views.ChapterDetailListRelaView;
import com.syrarel.umooc.course.views.ChapterDetailProgressView;
import com.syrarel.umooc.widget.TitleView;

public class ChapterDetailActivityBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.lock_linear, 2);
        sViewsWithIds.put(R.id.chapter_detail_progress_view, 3);
        sViewsWithIds.put(R.id.chapter_detail_all_resource_view, 4);
        // Values are slots in the mapped array. Slot 0 stays for the root, and these five fill
        // slots 1 through 5.
        sViewsWithIds.put(R.id.chapter_detail_list_rela_view, 5);
    }

    @NonNull
    public final ChapterDetailAllResourceView chapterDetailAllResourceView;
    @NonNull
    public final ChapterDetailListRelaView chapterDetailListRelaView;
    @NonNull
    public final ChapterDetailProgressView chapterDetailProgressView;
    @NonNull
    public final LinearLayout lockLinear;
    @NonNull
    public final TitleView titleView;
    /**
     * Holds -1, every bit set, until the constructor's invalidateAll sets it to 1. Any nonzero
     * value counts as pending.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public ChapterDetailActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six is the root plus five id-mapped views. For example, R.id.lock_linear is 2, so
        // bindings[2] becomes lockLinear.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.chapterDetailAllResourceView = (ChapterDetailAllResourceView) bindings[4];
        this.chapterDetailListRelaView = (ChapterDetailListRelaView) bindings[5];
        this.chapterDetailProgressView = (ChapterDetailProgressView) bindings[3];
        this.lockLinear = (LinearLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removing the layout tag means a repeated bind on this root fails the check in bind and
        // throws.
        this.mboundView0.setTag(null);
        this.titleView = (TitleView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // The flag is set inside the lock but the rebind request is made after releasing it, so
        // the scheduling call runs unlocked.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids belong to this layout, and every call returns true without storing
        // anything.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copy and reset are atomic with respect to invalidateAll, so a request made during a
            // pass is not lost.
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed objects, because the super call passed 0, so any change report is
        // ignored.
        return false;
    }

    @NonNull
    public static ChapterDetailActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChapterDetailActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted. Anything else, including a null tag,
        // throws with the tag shown in the message.
        if ("layout/chapter_detail_activity_0".equals(view.getTag())) {
            return new ChapterDetailActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @NonNull
    public static ChapterDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChapterDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent and false leave the root standalone, with no layout params taken from a
        // container.
        return bind(inflater.inflate(R.layout.chapter_detail_activity, null, false), bindingComponent);
    }

    @NonNull
    public static ChapterDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChapterDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil does the inflating and binding here, and with attachToRoot true it also
        // adds the view to root.
        return (ChapterDetailActivityBinding) DataBindingUtil.<ChapterDetailActivityBinding>inflate(inflater, R.layout.chapter_detail_activity, root, attachToRoot, bindingComponent);
    }
}
