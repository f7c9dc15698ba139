/*
 * Holds direct references to the views of the lesson_clear_section_item layout. The root is a
 * LinearLayout exposed as controlBackgroundLayout; the remaining views are a
 * DownloadRecourseButton, title, red and grey texts, fold and error images, and a line TextView.
 * The constructor finds all of them by id in one pass, and the inflate and bind factories reach it
 * only once the root's marker tag matches. With no declared variables, executeBindings only clears
 * a lock-guarded dirty flag that invalidateAll had set.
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

import com.syrarel.common.view.DownloadRecourseButton;
import com.syrarel.umooc.R;

public class LessonClearSectionItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Gives each view id its slot in the array from mapBindings; slot 0 belongs to the root, so
     * down_load_btn through line take slots 1 to 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.down_load_btn, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.red_text, 3);
        sViewsWithIds.put(R.id.grey_text, 4);
        sViewsWithIds.put(R.id.fold_img, 5);
        sViewsWithIds.put(R.id.error_img, 6);
        sViewsWithIds.put(R.id.line, 7);
    }

    @NonNull
    public final LinearLayout controlBackgroundLayout;

    @NonNull
    public final DownloadRecourseButton downLoadBtn;

    @NonNull
    public final ImageView errorImg;

    @NonNull
    public final ImageView foldImg;

    @NonNull
    public final TextView greyText;

    @NonNull
    public final TextView line;

    @NonNull
    public final TextView redText;

    @NonNull
    public final TextView title;

    /**
     * Starts at -1 so that a new binding counts as having pending bindings until its first
     * executeBindings.
     */
    private long mDirtyFlags = -1;

    public LessonClearSectionItemBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Collects 8 views in one tree walk; for example, R.id.fold_img is mapped to 5, so
        // bindings[5] is cast to ImageView below.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);

        // Unlike the other views, the root is public here, so callers can reach the outer
        // LinearLayout directly.
        this.controlBackgroundLayout = (LinearLayout) bindings[0];

        // Drops the layout marker tag from the root, so a repeated bind on this view fails the tag
        // check.
        this.controlBackgroundLayout.setTag(null);

        this.downLoadBtn = (DownloadRecourseButton) bindings[1];

        this.errorImg = (ImageView) bindings[6];

        this.foldImg = (ImageView) bindings[5];

        this.greyText = (TextView) bindings[4];

        this.line = (TextView) bindings[7];

        this.redText = (TextView) bindings[3];

        this.title = (TextView) bindings[2];

        // Attaches this binding to the root view so it can later be found from that view.
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {

            // Sets one dirty bit and then asks for a rebind on the next frame.
            mDirtyFlags = 1;
        }

        requestRebind();
    }

    public boolean hasPendingBindings() {

        synchronized (this) {

            // Nonzero means a rebind is outstanding; both -1 and 1 qualify.
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }


    public boolean setVariable(int variableId, @Nullable Object variable) {

        // No variables exist for this layout; any id is reported as accepted and the value is
        // discarded.
        return true;
    }

    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            // Resetting the flag under the lock is the only effect and turns hasPendingBindings
            // back to false.
            mDirtyFlags = 0;
        }
    }


    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // With 0 observed fields registered, there is never a field change to handle, so no rebind
        // is requested.
        return false;
    }

    @NonNull
    public static LessonClearSectionItemBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root,
                                                        boolean attachToRoot) {

        return inflate(inflater,
                root,
                attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LessonClearSectionItemBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root,
                                                        boolean attachToRoot,
                                                        @Nullable DataBindingComponent bindingComponent) {

        // Inflates through DataBindingUtil, which picks this binding class from the layout id and
        // honours attachToRoot.
        return DataBindingUtil.<LessonClearSectionItemBinding>inflate(inflater,
                R.layout.lesson_clear_section_item,
                root,
                attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static LessonClearSectionItemBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LessonClearSectionItemBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable DataBindingComponent bindingComponent) {

        // Passes a null parent, so the inflated root is bound with no parent-derived layout
        // params.
        return bind(inflater.inflate(R.layout.lesson_clear_section_item, null, false),
                bindingComponent);
    }

    @NonNull
    public static LessonClearSectionItemBinding bind(@NonNull View view) {

        return bind(view,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LessonClearSectionItemBinding bind(@NonNull View view,
                                                     @Nullable DataBindingComponent bindingComponent) {

        // Only a root carrying this layout's marker tag is accepted; anything else throws with the
        // tag it actually found.
        if (!"layout/lesson_clear_section_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new LessonClearSectionItemBinding(bindingComponent, view);
    }

}
