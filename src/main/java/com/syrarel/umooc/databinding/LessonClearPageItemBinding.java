/*
 * Holds direct references to the views of the lesson_clear_page_item layout: a LinearLayout root,
 * a title TextView and a recourseList ListViewInScrollView, each found once by id when the binding
 * is built. Every static inflate and bind factory ends in the constructor, either directly or
 * through DataBindingUtil.inflate, and bind rejects any view whose tag is not this layout's marker
 * string. The layout declares no binding variables, so the rebind cycle of invalidateAll,
 * requestRebind and executeBindings only sets and clears a dirty flag under the object's own lock.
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
import com.syrarel.umooc.view.ListViewInScrollView;

public class LessonClearPageItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is reserved for
     * the root, so the id slots start at 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.recourseList, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final ListViewInScrollView recourseList;

    @NonNull
    public final TextView title;

    /**
     * Starts at -1, with every bit set, so a freshly built binding reports pending work before its
     * first rebind.
     */
    private long mDirtyFlags = -1;

    public LessonClearPageItemBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Walks the view tree once and fills a 3-slot array following sViewsWithIds: the root goes
        // in slot 0, title in slot 1 and recourseList in slot 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.mboundView0 = (LinearLayout) bindings[0];

        // Clears the layout marker tag on the root, so a second bind call on this same view fails
        // the tag check in bind.
        this.mboundView0.setTag(null);

        this.recourseList = (ListViewInScrollView) bindings[2];

        this.title = (TextView) bindings[1];

        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {

            mDirtyFlags = 1;
        }

        requestRebind();
    }

    public boolean hasPendingBindings() {

        synchronized (this) {

            // Any nonzero value counts as pending, whether it is the initial -1 or the 1 written
            // by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // No variables are declared for this layout, yet every variable id is reported as accepted
        // and the value is dropped.
        return true;
    }

    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            // Zeroing the flag under the lock is what makes hasPendingBindings return false after
            // a rebind; no view is updated here.
            mDirtyFlags = 0;
        }
    }


    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // The super constructor was given 0 observed fields, so nothing can report a change, and
        // false requests no rebind.
        return false;
    }

    @NonNull
    public static LessonClearPageItemBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root,
                                                     boolean attachToRoot) {

        return inflate(inflater,
                root,
                attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LessonClearPageItemBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root,
                                                     boolean attachToRoot,
                                                     @Nullable DataBindingComponent bindingComponent) {

        return DataBindingUtil.<LessonClearPageItemBinding>inflate(inflater,
                R.layout.lesson_clear_page_item,
                root,
                attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static LessonClearPageItemBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LessonClearPageItemBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable DataBindingComponent bindingComponent) {

        // Inflates with a null parent and binds the result directly, so the root receives no
        // layout params from a parent.
        return bind(inflater.inflate(R.layout.lesson_clear_page_item, null, false),
                bindingComponent);
    }

    @NonNull
    public static LessonClearPageItemBinding bind(@NonNull View view) {

        return bind(view,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LessonClearPageItemBinding bind(@NonNull View view,
                                                  @Nullable DataBindingComponent bindingComponent) {

        // The root of this layout must carry exactly this marker tag; any other view, including
        // one already bound, throws here.
        if (!"layout/lesson_clear_page_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new LessonClearPageItemBinding(bindingComponent, view);
    }

}
