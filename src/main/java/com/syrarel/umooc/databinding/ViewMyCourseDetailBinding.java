/*
 * Binds the view_my_course_detail layout to public fields for its title bar, the pull-to-refresh
 * scroll view, the plan header and chapter list inside it, and the course-ended notice with its
 * title and message texts. Nothing is observed, and there are no variables. The id table fixes
 * which slot of the mapped array each of the seven views fills, and the constructor copies those
 * slots into the fields. Showing the list, the plan or the notice is up to callers through these
 * fields, and a rebind only clears the dirty bit.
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

import com.syrarel.umooc.R;

/**
 * Binding for view_my_course_detail: the title, the pull-to-refresh scroll view holding the
 * plan header and the chapter list, and the notice shown when the course has ended. There are
 * no variables.
 */
public class ViewMyCourseDetailBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 7 in order: title_view, course_detail_scollview, top_plan,
        // coursedetail_listview, course_date_end_layout, textView_title and textView_message; slot
        // 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.course_detail_scollview, 2);
        sViewsWithIds.put(R.id.top_plan, 3);
        sViewsWithIds.put(R.id.coursedetail_listview, 4);
        sViewsWithIds.put(R.id.course_date_end_layout, 5);
        sViewsWithIds.put(R.id.textView_title, 6);
        sViewsWithIds.put(R.id.textView_message, 7);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout courseDateEndLayout;
    @NonNull
    public final com.mivatro.uilib.pulltorefresh.library.PullToRefreshScrollView courseDetailScollview;
    @NonNull
    public final com.syrarel.umooc.view.ListViewInScrollView coursedetailListview;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView textViewMessage;
    @NonNull
    public final android.widget.TextView textViewTitle;
    @NonNull
    public final com.syrarel.umooc.widget.TitleView titleView;
    @NonNull
    public final com.syrarel.umooc.course.views.MyCourseDetailViewTopPlan topPlan;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewMyCourseDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, which matches the onFieldChange below returning false.
        super(bindingComponent, root, 0);
        // Eight slots: the root plus the seven views in sViewsWithIds; adding an id to the table
        // needs this count raised to match.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // The casts must agree with the view classes declared in the layout, or construction
        // throws a ClassCastException.
        this.courseDateEndLayout = (android.widget.RelativeLayout) bindings[5];
        // The field keeps the spelling of the layout id course_detail_scollview, so renaming the
        // id renames the field.
        this.courseDetailScollview = (com.mivatro.uilib.pulltorefresh.library.PullToRefreshScrollView) bindings[2];
        this.coursedetailListview = (com.syrarel.umooc.view.ListViewInScrollView) bindings[4];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Only the root loses its tag, so handing this view to bind again fails the check.
        this.mboundView0.setTag(null);
        this.textViewMessage = (android.widget.TextView) bindings[7];
        this.textViewTitle = (android.widget.TextView) bindings[6];
        this.titleView = (com.syrarel.umooc.widget.TitleView) bindings[1];
        this.topPlan = (com.syrarel.umooc.course.views.MyCourseDetailViewTopPlan) bindings[3];
        setRootTag(root);
        // Leaves one dirty bit and schedules a pass that writes nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment is enough, since 0x1 is the only bit in use.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work between construction or invalidateAll and the next
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No change is ever handled, because the base class was given no fields to watch.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step keeps a concurrent invalidateAll from
        // being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewMyCourseDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMyCourseDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates and builds the binding, attaching the view to root only when
        // attachToRoot is true.
        return DataBindingUtil.<ViewMyCourseDetailBinding>inflate(inflater, R.layout.view_my_course_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewMyCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMyCourseDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent and then checked by bind, so the root's layout parameters are
        // not applied.
        return bind(inflater.inflate(R.layout.view_my_course_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ViewMyCourseDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMyCourseDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, or none, throws before a binding is built.
        if (!"layout/view_my_course_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewMyCourseDetailBinding(bindingComponent, view);
    }
}
