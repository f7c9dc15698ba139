/*
 * Binds the class detail screen: a title bar, a members view, a class info view and a quit view,
 * separated by two plain line views in a vertical LinearLayout. The static factories either
 * inflate activity_class_detail_layout or accept an already inflated view whose marker tag
 * matches. The constructor maps the tree into seven slots, casts each slot to its field and then
 * marks the binding dirty. One dirty flag, guarded by the instance lock, tracks whether
 * executeBindings still has to run. That method only clears the flag, since the layout binds no
 * data.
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
import com.syrarel.umooc.message.view.ClassDetailsExitClassView;
import com.syrarel.umooc.message.view.ClassDetailsInfoView;
import com.syrarel.umooc.message.view.ClassDetailsPersonView;
import com.syrarel.umooc.widget.TitleView;

/**
 * Binding for activity_class_detail_layout: title, members, class info and the quit button, with
 * the lines between them. There are no variables.
 */
public class ActivityClassDetailLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Pairs each id with a slot; these slots are the indexes cast in the constructor. Here the
     * slots alternate content views and lines: 2 person, 3 line1, 4 info, 5 line3, 6 exit.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ClassDetailsExitClassView classDetailExitClassView;
    @NonNull
    public final ClassDetailsInfoView classDetailInfoView;
    @NonNull
    public final ClassDetailsPersonView classDetailPersonView;
    /**
     * Typed only as View, so any view class placed at line1 in the layout passes the cast.
     */
    @NonNull
    public final View line1;
    /**
     * Same as line1, for the separator held in slot 5.
     */
    @NonNull
    public final View line3;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TitleView titleView;
    /**
     * Non-zero means bindings are pending. Each access is wrapped in synchronized (this).
     */
    private long mDirtyFlags;

    public ActivityClassDetailLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Seven slots: the root at 0 plus the six ids from sViewsWithIds at 1 to 6.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.classDetailExitClassView = (ClassDetailsExitClassView) bindings[6];
        this.classDetailInfoView = (ClassDetailsInfoView) bindings[4];
        this.classDetailPersonView = (ClassDetailsPersonView) bindings[2];
        this.line1 = (View) bindings[3];
        this.line3 = (View) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's marker tag is removed here. After this, bind on the same view sees null and
        // throws.
        this.mboundView0.setTag(null);
        this.titleView = (TitleView) bindings[1];
        // Attaches this binding to the root so the library can look it up from the view later.
        setRootTag(root);
        // Sets mDirtyFlags to 0x1 and schedules the first executeBindings.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // True from construction until executeBindings has run, for example right after
                // inflate returns.
                return true;
            }
        }
        return false;
    }

    /**
     * This layout declares no variables, so any id is accepted and ignored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local observable fields exist, so there is never a change to react to.
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.class_detail_person_view, 2);
        sViewsWithIds.put(R.id.line1, 3);
        sViewsWithIds.put(R.id.class_detail_info_view, 4);
        sViewsWithIds.put(R.id.line3, 5);
        sViewsWithIds.put(R.id.class_detail_exit_class_view, 6);
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing here is what makes hasPendingBindings return false. There is nothing else
            // to apply.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityClassDetailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityClassDetailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through the library mapper, which picks this class by layout id. Passing
        // attachToRoot true adds the view to root.
        return (ActivityClassDetailLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.activity_class_detail_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityClassDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityClassDetailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is used, so the root's layout_ attributes are not turned into LayoutParams.
        // bind then validates the tag.
        return bind(inflater.inflate(R.layout.activity_class_detail_layout, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityClassDetailLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityClassDetailLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_class_detail_layout passes. Any other view throws before the casts.
        if (!"layout/activity_class_detail_layout_0".equals(view.getTag())) {
            // Reached for a view from another layout, a view without a tag, or a view already
            // bound.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityClassDetailLayoutBinding(bindingComponent, view);
    }
}
