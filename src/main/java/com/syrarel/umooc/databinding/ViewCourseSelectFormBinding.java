/*
 * Binds the course-selection form layout only to give typed references to its views, with no
 * variables and no expressions. The constructor resolves nine slots through mapBindings and then
 * invalidates, but executeBindings only clears the dirty bits, so a rebind changes nothing on
 * screen. Callers get an instance from inflate or bind and use the public fields directly.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatro.uilib.pulltorefreshlib.UmoocHeadFrameLayout;
import com.syrarel.umooc.R;

public class ViewCourseSelectFormBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    public final ListView classCourselistview;
    @NonNull
    public final EditText editText;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final UmoocHeadFrameLayout pullLayout;
    @NonNull
    public final RecyclerView recyclerview;
    @NonNull
    public final RelativeLayout rlEdit;
    @NonNull
    public final RelativeLayout rlSearch;
    @NonNull
    public final TextView searchCancel;
    @NonNull
    public final LinearLayout searchLinear;
    
    public ViewCourseSelectFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observer slots: nothing here is observed, which matches onFieldChange returning
        // false.
        super(bindingComponent, root, 0);
        // Fills a 9-slot array: slot 0 is the root, and slots 1 to 8 come from the id table in the
        // static block.
        Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
        this.classCourselistview = (ListView) bindings[8];
        this.editText = (EditText) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root needs its binding tag cleared, because every other view is found by id.
        this.rootLayout.setTag(null);
        this.pullLayout = (UmoocHeadFrameLayout) bindings[6];
        this.recyclerview = (RecyclerView) bindings[7];
        this.rlEdit = (RelativeLayout) bindings[3];
        this.rlSearch = (RelativeLayout) bindings[1];
        this.searchCancel = (TextView) bindings[4];
        this.searchLinear = (LinearLayout) bindings[2];
        this.setRootTag(root);
        // Sets bit 1 so that hasPendingBindings reports true until the first executeBindings
        // clears it.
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
        // Accepts any id and value without storing anything, because no field here could hold a
        // variable.
        return true;
    }
    
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    protected void executeBindings() {
        // Clearing the flags is the whole pass; there is no view to update, and clearing them lets
        // hasPendingBindings return false afterwards.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
    
    @NonNull
    public static ViewCourseSelectFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ViewCourseSelectFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil matches the layout id back to this class and attaches the result to root
        // only when attachToRoot is true.
        return (ViewCourseSelectFormBinding) DataBindingUtil.inflate(inflater, R.layout.view_course_select_form, root, attachToRoot, bindingComponent);
    }
    
    @NonNull
    public static ViewCourseSelectFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ViewCourseSelectFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(R.layout.view_course_select_form, (ViewGroup) null, false), bindingComponent);
    }
    
    @NonNull
    public static ViewCourseSelectFormBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ViewCourseSelectFormBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag; a view from any other layout throws, with its
        // actual tag in the message.
        if (!"layout/view_course_select_form_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ViewCourseSelectFormBinding(bindingComponent, view);
        }
    }
    
    static {
        includes = null;
        // Slot numbers here must match the casts in the constructor: slot 6 is cast to
        // UmoocHeadFrameLayout and slot 7 to RecyclerView, so changing one side alone throws
        // ClassCastException.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rl_search, 1);
        viewsWithIds.put(R.id.search_linear, 2);
        viewsWithIds.put(R.id.rl_edit, 3);
        viewsWithIds.put(R.id.search_cancel, 4);
        viewsWithIds.put(R.id.edit_text, 5);
        viewsWithIds.put(R.id.pull_layout, 6);
        viewsWithIds.put(R.id.recyclerview, 7);
        viewsWithIds.put(R.id.class_courselistview, 8);
    }
}
