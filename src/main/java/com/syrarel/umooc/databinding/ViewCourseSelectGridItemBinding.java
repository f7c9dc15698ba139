/*
 * Binds one grid-item layout (a text, a delete icon and a click area) and gives typed references
 * to them, with no variables or expressions. The constructor fills four slots and invalidates
 * once, and executeBindings only clears the resulting bit. Instances come from inflate or bind,
 * and bind insists on this layout's root tag.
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

public class ViewCourseSelectGridItemBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    public final View clickSpace;
    @NonNull
    public final ImageView delete;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView text;
    
    public ViewCourseSelectGridItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observer slots, which matches onFieldChange returning false for every change.
        super(bindingComponent, root, 0);
        // Four slots: the root at 0, and the text, delete and click-space views at 1 to 3 from the
        // id table below.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.clickSpace = (View) bindings[3];
        this.delete = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's binding tag is only needed to find it, so it is cleared; the other three
        // views were found by id.
        this.rootLayout.setTag(null);
        this.text = (TextView) bindings[1];
        this.setRootTag(root);
        // After this call, hasPendingBindings is true until executeBindings runs once.
        this.invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        
        this.requestRebind();
    }
    
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id without storing it, because this layout has nothing to bind.
        return true;
    }
    
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    protected void executeBindings() {
        // Clearing the flags is all this pass does, and it lets hasPendingBindings return false
        // afterwards.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
    
    @NonNull
    public static ViewCourseSelectGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ViewCourseSelectGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil matches the layout id back to this class and attaches the result to root
        // only when attachToRoot is true.
        return (ViewCourseSelectGridItemBinding) DataBindingUtil.inflate(inflater, R.layout.view_course_select_grid_item, root, attachToRoot, bindingComponent);
    }
    
    @NonNull
    public static ViewCourseSelectGridItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ViewCourseSelectGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(R.layout.view_course_select_grid_item, (ViewGroup) null, false), bindingComponent);
    }
    
    @NonNull
    public static ViewCourseSelectGridItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ViewCourseSelectGridItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Fails on any view not inflated from this layout, before any child is cast to a field
        // type.
        if (!"layout/view_course_select_grid_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ViewCourseSelectGridItemBinding(bindingComponent, view);
        }
    }
    
    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Indices line up with the casts in the constructor: text at 1 is a TextView, delete at 2
        // an ImageView, and click_space at 3 a plain View.
        viewsWithIds.put(R.id.text, 1);
        viewsWithIds.put(R.id.delete, 2);
        viewsWithIds.put(R.id.click_space, 3);
    }
}
