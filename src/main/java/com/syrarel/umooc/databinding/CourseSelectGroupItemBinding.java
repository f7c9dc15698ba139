/*
 * Gives typed access to the views of a course selection group row: the root RelativeLayout, an
 * image, a title and a divider line. Nothing in the row is bound to data, so callers set the views
 * directly, and the binding pass just clears its flag. Building an instance through inflate or
 * bind checks the root's layout tag, and the constructor then fills every field from one mapped
 * array.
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

public class CourseSelectGroupItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout courseSelectGroup;
    @NonNull
    public final ImageView groupImg;
    @NonNull
    public final TextView groupTitle;
    @NonNull
    public final View line;
    /**
     * Begins at -1 so the binding is pending until the constructor's invalidateAll sets 1.
     */
    private long mDirtyFlags = -1L;

    public CourseSelectGroupItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Maps the four views at once; the slot indexes below must agree with the static table.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.courseSelectGroup = (RelativeLayout)bindings[0];
        // The root is public here and also the only view whose locating tag is cleared.
        this.courseSelectGroup.setTag(null);
        this.groupImg = (ImageView)bindings[1];
        this.groupTitle = (TextView)bindings[2];
        // Typed as a plain View, so any widget class in the layout for this id casts without
        // error.
        this.line = (View)bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        // One dirty bit covers the whole binding.
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    protected void executeBindings() {
        // The pass only resets the flag under the lock, so it never changes what callers have put
        // into the image or title.
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static CourseSelectGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate((LayoutInflater)inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CourseSelectGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the tag through bind.
        return bind(inflater.inflate(R.layout.course_select_group_item, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static CourseSelectGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate((LayoutInflater)inflater, (ViewGroup)root, attachToRoot, (DataBindingComponent)DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CourseSelectGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Uses the given parent for layout params and attaches only when attachToRoot is true.
        return (CourseSelectGroupItemBinding)DataBindingUtil.inflate(inflater, R.layout.course_select_group_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CourseSelectGroupItemBinding bind(@NonNull View view) {
        return bind((View)view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CourseSelectGroupItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws RuntimeException, and the message includes the
        // tag that was found.
        if (!"layout/course_select_group_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new CourseSelectGroupItemBinding(bindingComponent, view);
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing ever triggers a rebind from here.
        return false;
    }

    static {
        // Each entry must match the slot read in the constructor; if they drift apart, the casts
        // hand the wrong views to the fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.group_img, 1);
        sViewsWithIds.put(R.id.group_title, 2);
        sViewsWithIds.put(R.id.line, 3);
    }
}
