package com.syrarel.umooc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrarel.umooc.R;

/**
 * Holds the views of activity_course_select that carry ids: the title and the course list. The
 * layout declares no variables.
 */
public class ActivityCourseSelectBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root, so the two id views take slots 1 and 2.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.class_course_list_view, 2);
    }
    /**
     * All bits are set, so a new binding counts as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final com.syrarel.umooc.course.views.CourseSelectFormView classCourseListView;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final com.syrarel.umooc.widget.TitleView titleView;

    public ActivityCourseSelectBinding(@NonNull DataBindingComponent brindingComponent, @NonNull View root) {
        // Zero observable fields are tracked, matching onFieldChange always returning false.
        super(brindingComponent, root, 0);
        // The count 3 is one more than the highest slot, 2. A smaller count would leave
        // classCourseListView without a slot.
        final Object[] bindings = mapBindings(brindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.classCourseListView = (com.syrarel.umooc.course.views.CourseSelectFormView) bindings[2];
        // The cast throws ClassCastException if the layout root stops being a LinearLayout.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's tag only identified the layout. After it is cleared, a second bind on this
        // root throws.
        this.rootLayout.setTag(null);
        this.titleView = (com.syrarel.umooc.widget.TitleView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // hasPendingBindings only tests for non-zero, so this one bit marks the binding
                // dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock keeps a concurrent invalidateAll from being lost
            // between the two steps.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Inflates the view hierarchy defined by {@code R.layout.activity_course_select}
     * without a parent.
     *
     * @param inflater The LayoutInflater that should be used to inflate the
     * view hierarchy
     */
    @NonNull
    public static ActivityCourseSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is null unless one was installed with
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view hierarchy defined by {@code R.layout.activity_course_select}
     * without a parent.
     *
     * @param inflater The LayoutInflater that should be used to inflate the
     * view hierarchy
     * @param bindingComponent The DataBindingComponent to use with this
     * binding
     */
    @NonNull
    public static ActivityCourseSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the root's layout_ attributes are not applied before the
        // tag check in bind.
        return bind(inflater.inflate(R.layout.activity_course_select, null, false), bindingComponent);
    }

    /**
     * Inflates a new view hierarchy from {@code R.layout.activity_course_select}.
     *
     * @param inflater The LayoutInflater that should be used to inflate the
     * view hierarchy
     * @param root The root viewGroup that is used as both the parent of the
     * view hierarchy and to define the params of the top-level view.
     * @return The Binding object for the new view hierarchy
     */
    @NonNull
    public static ActivityCourseSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean fromRoot) {
        return inflate(inflater, root, fromRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates a new view hierarchy from {@code R.layout.activity_course_select}.
     *
     * @param inflater The LayoutInflater that should be used to inflate the
     * view hierarchy
     * @param root The root viewGroup that is used as both the parent of the
     * view hierarchy and to define the params of the top-level view.
     * @param bindingComponent The DataBindingComponent to use with this
     * binding
     * @return The Binding object for the new view hierarchy
     */
    @NonNull
    public static ActivityCourseSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean fromRoot, @Nullable DataBindingComponent bindingComponent) {
        // fromRoot is passed on as the attach flag; when it is true the hierarchy is added to
        // root.
        return (ActivityCourseSelectBinding)DataBindingUtil.<ActivityCourseSelectBinding>inflate(inflater, R.layout.activity_course_select, root, fromRoot, bindingComponent);
    }

    /**
     * Binds the given root View and returns a ActivityCourseSelectBinding.
     * @param view The root View for a layout matching the {@code R.layout.activity_course_select}
     * layout file.
     * @return A ActivityCourseSelectBinding for the provided root View.
     * @throws RuntimeException when the given View is not tagged for the
     * {@code R.layout.activity_course_select} layout file.
     */
    @NonNull
    public static ActivityCourseSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the given root View and returns a ActivityCourseSelectBinding.
     * @param view The root View for a layout matching the {@code R.layout.activity_course_select}
     * layout file.
     * @param bindingComponent The DataBindingComponent to use with this binding.
     * @return A ActivityCourseSelectBinding for the provided root View.
     * @throws RuntimeException when the given View is not tagged for the
     * {@code R.layout.activity_course_select} layout file.
     */
    @NonNull
    public static ActivityCourseSelectBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout might be one of several. Check for the tag to be sure this
        // layout is the correct layout.
        Object tag = view.getTag();
        // Calling equals on the literal makes an untagged view fail the check rather than throw
        // NullPointerException.
        if (!"layout/activity_course_select_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityCourseSelectBinding(bindingComponent, view);
    }
}
