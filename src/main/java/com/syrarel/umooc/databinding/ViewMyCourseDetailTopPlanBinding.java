/*
 * Holds typed references to the seven views of view_my_course_detail_top_plan, found once when the
 * layout is inflated or bound. The static table maps each view id to a slot in the array that
 * mapBindings fills, and the constructor casts each slot to its field. The layout has no variables
 * or observed fields, so the dirty flag only records that a first binding pass is pending, and
 * executeBindings just clears it. The inflate overloads go through DataBindingUtil or bind, and
 * bind checks the root's layout tag before constructing.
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
 * Binding for view_my_course_detail_top_plan: the score pie chart, its title, the completed lessons,
 * the study time, the end date and the rule link. There are no variables.
 */
public class ViewMyCourseDetailTopPlanBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings is given null here.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is kept for the root view, so the views with ids take slots 1 to 6. The
        // constructor reads back the same numbers, so both places must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pie_chart, 1);
        sViewsWithIds.put(R.id.title_tv, 2);
        sViewsWithIds.put(R.id.course_learn_complete_lessons_textview, 3);
        sViewsWithIds.put(R.id.course_learn_study_time, 4);
        sViewsWithIds.put(R.id.end_date_tv, 5);
        sViewsWithIds.put(R.id.info, 6);
    }
    // views
    @NonNull
    public final android.widget.TextView courseLearnCompleteLessonsTextview;
    @NonNull
    public final android.widget.TextView courseLearnStudyTime;
    @NonNull
    public final android.widget.TextView endDateTv;
    @NonNull
    public final android.widget.TextView info;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final com.mivatro.uilib.charting.charts.PieChart pieChart;
    @NonNull
    public final android.widget.TextView titleTv;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewMyCourseDetailTopPlanBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable fields are tracked, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);
        // 7 is the slot count: the root plus the six views in sViewsWithIds. It must grow if a
        // slot is added.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.courseLearnCompleteLessonsTextview = (android.widget.TextView) bindings[3];
        this.courseLearnStudyTime = (android.widget.TextView) bindings[4];
        this.endDateTv = (android.widget.TextView) bindings[5];
        this.info = (android.widget.TextView) bindings[6];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag once it has been bound.
        this.mboundView0.setTag(null);
        this.pieChart = (com.mivatro.uilib.charting.charts.PieChart) bindings[1];
        this.titleTv = (android.widget.TextView) bindings[2];
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag, since the layout has no variables to track.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock ends the pending state that
        // hasPendingBindings reports. Nothing is written to the views.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewMyCourseDetailTopPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMyCourseDetailTopPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewMyCourseDetailTopPlanBinding>inflate(inflater, R.layout.view_my_course_detail_top_plan, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewMyCourseDetailTopPlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMyCourseDetailTopPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then binds explicitly, so the result is not attached
        // anywhere.
        return bind(inflater.inflate(R.layout.view_my_course_detail_top_plan, null, false), bindingComponent);
    }

    @NonNull
    public static ViewMyCourseDetailTopPlanBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewMyCourseDetailTopPlanBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // bind accepts only a root that carries this layout's tag; any other view throws, with the
        // tag it has in the message.
        if (!"layout/view_my_course_detail_top_plan_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewMyCourseDetailTopPlanBinding(bindingComponent, view);
    }
}
