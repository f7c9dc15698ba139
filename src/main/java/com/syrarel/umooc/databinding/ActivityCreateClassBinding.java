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
 * Holds the views of activity_create_class that carry ids. Its class view comes from package
 * com.syrarel.umooctea, while the title view comes from com.syrarel.umooc.
 */
public class ActivityCreateClassBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root ScrollView; the two id views take slots 1 and 2.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.creat_class_view, 2);
    }
    /**
     * All bits are set, so a new binding counts as pending from the start.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final com.syrarel.umooctea.view.CreateClassView creatClassView;
    @NonNull
    private final android.widget.ScrollView rootLayout;
    @NonNull
    public final com.syrarel.umooc.widget.TitleView titleView;

    public ActivityCreateClassBinding(@NonNull DataBindingComponent brindingComponent, @NonNull View root) {
        // Zero observable fields are tracked, so onFieldChange never has anything to react to.
        super(brindingComponent, root, 0);
        // The count 3 must stay one more than the highest slot in sViewsWithIds, which is 2.
        final Object[] bindings = mapBindings(brindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.creatClassView = (com.syrarel.umooctea.view.CreateClassView) bindings[2];
        // The cast throws ClassCastException if the layout root stops being a ScrollView.
        this.rootLayout = (android.widget.ScrollView) bindings[0];
        // The root's tag served only to recognise the layout. After it is cleared, bind on this
        // root again fails.
        this.rootLayout.setTag(null);
        this.titleView = (com.syrarel.umooc.widget.TitleView) bindings[1];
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
            // The read and the clear share one lock, so bits set concurrently by invalidateAll are
            // never dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Inflates the view hierarchy defined by {@code R.layout.activity_create_class}
     * without a parent.
     *
     * @param inflater The LayoutInflater that should be used to inflate the
     * view hierarchy
     */
    @NonNull
    public static ActivityCreateClassBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is null unless one was installed with
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view hierarchy defined by {@code R.layout.activity_create_class}
     * without a parent.
     *
     * @param inflater The LayoutInflater that should be used to inflate the
     * view hierarchy
     * @param bindingComponent The DataBindingComponent to use with this
     * binding
     */
    @NonNull
    public static ActivityCreateClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent, the root ScrollView's layout_ attributes are not turned into layout
        // params.
        return bind(inflater.inflate(R.layout.activity_create_class, null, false), bindingComponent);
    }

    /**
     * Inflates a new view hierarchy from {@code R.layout.activity_create_class}.
     *
     * @param inflater The LayoutInflater that should be used to inflate the
     * view hierarchy
     * @param root The root viewGroup that is used as both the parent of the
     * view hierarchy and to define the params of the top-level view.
     * @return The Binding object for the new view hierarchy
     */
    @NonNull
    public static ActivityCreateClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean fromRoot) {
        return inflate(inflater, root, fromRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates a new view hierarchy from {@code R.layout.activity_create_class}.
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
    public static ActivityCreateClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean fromRoot, @Nullable DataBindingComponent bindingComponent) {
        // fromRoot is passed on as the attach flag; when it is true the hierarchy is added to
        // root.
        return (ActivityCreateClassBinding)DataBindingUtil.<ActivityCreateClassBinding>inflate(inflater, R.layout.activity_create_class, root, fromRoot, bindingComponent);
    }

    /**
     * Binds the given root View and returns a ActivityCreateClassBinding.
     * @param view The root View for a layout matching the {@code R.layout.activity_create_class}
     * layout file.
     * @return A ActivityCreateClassBinding for the provided root View.
     * @throws RuntimeException when the given View is not tagged for the
     * {@code R.layout.activity_create_class} layout file.
     */
    @NonNull
    public static ActivityCreateClassBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the given root View and returns a ActivityCreateClassBinding.
     * @param view The root View for a layout matching the {@code R.layout.activity_create_class}
     * layout file.
     * @param bindingComponent The DataBindingComponent to use with this binding.
     * @return A ActivityCreateClassBinding for the provided root View.
     * @throws RuntimeException when the given View is not tagged for the
     * {@code R.layout.activity_create_class} layout file.
     */
    @NonNull
    public static ActivityCreateClassBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout might be one of several. Check for the tag to be sure this
        // layout is the correct layout.
        Object tag = view.getTag();
        // equals is called on the literal, so a missing tag fails here instead of throwing
        // NullPointerException.
        if (!"layout/activity_create_class_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityCreateClassBinding(bindingComponent, view);
    }
}
