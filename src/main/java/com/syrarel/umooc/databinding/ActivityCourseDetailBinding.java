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
 * Holds the twelve views of activity_course_detail that carry ids, plus the root. The layout
 * declares no variables, so nothing here is bound to data.
 */
public class ActivityCourseDetailBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 12 follow this map and slot 0 is the root. Every slot must be distinct, or two
     * fields would receive the same view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.view1, 2);
        sViewsWithIds.put(R.id.scrollView1, 3);
        sViewsWithIds.put(R.id.course_cover_imageview, 4);
        sViewsWithIds.put(R.id.course_title_textview, 5);
        sViewsWithIds.put(R.id.LinearLayout1, 6);
        sViewsWithIds.put(R.id.textView2, 7);
        sViewsWithIds.put(R.id.author_textview, 8);
        sViewsWithIds.put(R.id.view2, 9);
        sViewsWithIds.put(R.id.copyright_textview, 10);
        sViewsWithIds.put(R.id.textView4, 11);
        sViewsWithIds.put(R.id.introduction_textview, 12);
    }
    /**
     * All bits are set, so a new binding counts as pending from the start.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout LinearLayout1;
    @NonNull
    public final android.widget.TextView authorTextview;
    @NonNull
    public final android.widget.TextView copyrightTextview;
    @NonNull
    public final android.widget.ImageView courseCoverImageview;
    @NonNull
    public final android.widget.TextView courseTitleTextview;
    @NonNull
    public final android.widget.TextView introductionTextview;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.ScrollView scrollView1;
    @NonNull
    public final android.widget.TextView textView2;
    @NonNull
    public final android.widget.TextView textView4;
    @NonNull
    public final com.syrarel.umooc.widget.TitleView titleView;
    @NonNull
    public final android.view.View view1;
    @NonNull
    public final android.view.View view2;

    public ActivityCourseDetailBinding(@NonNull DataBindingComponent brindingComponent, @NonNull View root) {
        // Zero observable fields are tracked, so onFieldChange never has anything to react to.
        super(brindingComponent, root, 0);
        // The count 13 is the twelve id views plus the root, one more than the highest slot, 12.
        final Object[] bindings = mapBindings(brindingComponent, root, 13, sIncludes, sViewsWithIds);
        // Each cast throws ClassCastException if the matching view in the layout changes type.
        this.LinearLayout1 = (android.widget.LinearLayout) bindings[6];
        this.authorTextview = (android.widget.TextView) bindings[8];
        this.copyrightTextview = (android.widget.TextView) bindings[10];
        this.courseCoverImageview = (android.widget.ImageView) bindings[4];
        this.courseTitleTextview = (android.widget.TextView) bindings[5];
        this.introductionTextview = (android.widget.TextView) bindings[12];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's tag only identified the layout. Once it is cleared, a second bind on this
        // root fails the tag check.
        this.rootLayout.setTag(null);
        this.scrollView1 = (android.widget.ScrollView) bindings[3];
        this.textView2 = (android.widget.TextView) bindings[7];
        this.textView4 = (android.widget.TextView) bindings[11];
        this.titleView = (com.syrarel.umooc.widget.TitleView) bindings[1];
        this.view1 = (android.view.View) bindings[2];
        this.view2 = (android.view.View) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings report true until executeBindings
                // clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the lock so the answer is not torn by a concurrent invalidateAll or
            // executeBindings.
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
        // The read and the clear share one lock, so bits set concurrently by invalidateAll are
        // either taken here or left for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Inflates the view hierarchy defined by {@code R.layout.activity_course_detail}
     * without a parent.
     *
     * @param inflater The LayoutInflater that should be used to inflate the
     * view hierarchy
     */
    @NonNull
    public static ActivityCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is null unless one was installed with
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view hierarchy defined by {@code R.layout.activity_course_detail}
     * without a parent.
     *
     * @param inflater The LayoutInflater that should be used to inflate the
     * view hierarchy
     * @param bindingComponent The DataBindingComponent to use with this
     * binding
     */
    @NonNull
    public static ActivityCourseDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent, the root LinearLayout's layout_ attributes are not turned into
        // layout params.
        return bind(inflater.inflate(R.layout.activity_course_detail, null, false), bindingComponent);
    }

    /**
     * Inflates a new view hierarchy from {@code R.layout.activity_course_detail}.
     *
     * @param inflater The LayoutInflater that should be used to inflate the
     * view hierarchy
     * @param root The root viewGroup that is used as both the parent of the
     * view hierarchy and to define the params of the top-level view.
     * @return The Binding object for the new view hierarchy
     */
    @NonNull
    public static ActivityCourseDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean fromRoot) {
        return inflate(inflater, root, fromRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates a new view hierarchy from {@code R.layout.activity_course_detail}.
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
    public static ActivityCourseDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean fromRoot, @Nullable DataBindingComponent bindingComponent) {
        // fromRoot is passed on as the attach flag; when it is true the hierarchy is added to
        // root.
        return (ActivityCourseDetailBinding)DataBindingUtil.<ActivityCourseDetailBinding>inflate(inflater, R.layout.activity_course_detail, root, fromRoot, bindingComponent);
    }

    /**
     * Binds the given root View and returns a ActivityCourseDetailBinding.
     * @param view The root View for a layout matching the {@code R.layout.activity_course_detail}
     * layout file.
     * @return A ActivityCourseDetailBinding for the provided root View.
     * @throws RuntimeException when the given View is not tagged for the
     * {@code R.layout.activity_course_detail} layout file.
     */
    @NonNull
    public static ActivityCourseDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the given root View and returns a ActivityCourseDetailBinding.
     * @param view The root View for a layout matching the {@code R.layout.activity_course_detail}
     * layout file.
     * @param bindingComponent The DataBindingComponent to use with this binding.
     * @return A ActivityCourseDetailBinding for the provided root View.
     * @throws RuntimeException when the given View is not tagged for the
     * {@code R.layout.activity_course_detail} layout file.
     */
    @NonNull
    public static ActivityCourseDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout might be one of several. Check for the tag to be sure this
        // layout is the correct layout.
        Object tag = view.getTag();
        // equals is called on the literal, so a view with no tag fails here instead of throwing
        // NullPointerException.
        if (!"layout/activity_course_detail_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityCourseDetailBinding(bindingComponent, view);
    }
}
