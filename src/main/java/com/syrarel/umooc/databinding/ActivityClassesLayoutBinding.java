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
 * Holds direct references to the views of activity_classes_layout that carry ids. They are looked
 * up once, when the binding is built. The layout declares no variables.
 */
public class ActivityClassesLayoutBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * ids start at slot 1; the highest slot here is 2.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.classesView, 2);
    }
    /**
     * All bits are set, so a new binding counts as pending from the moment it exists.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final com.syrarel.umooc.classes.view.ClassesView classesView;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final com.syrarel.umooc.widget.TitleView titleView;

    public ActivityClassesLayoutBinding(@NonNull DataBindingComponent brindingComponent, @NonNull View root) {
        // No observable fields are tracked, which is why onFieldChange always returns false.
        super(brindingComponent, root, 0);
        // The count 3 must be one more than the highest slot in sViewsWithIds (2). A smaller count
        // would leave no slot for classesView.
        final Object[] bindings = mapBindings(brindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.classesView = (com.syrarel.umooc.classes.view.ClassesView) bindings[2];
        // The casts throw ClassCastException if a view in the layout changes type, for example if
        // the root stops being a RelativeLayout.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is only needed to recognise the layout. Once it is cleared, passing this
        // root to bind again fails the tag check.
        this.rootLayout.setTag(null);
        this.titleView = (com.syrarel.umooc.widget.TitleView) bindings[1];
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with the read-and-clear in executeBindings.
        synchronized(this) {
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
        // Reading and clearing under one lock means a concurrent invalidateAll is never
        // half-applied. Its bits are either taken here or left for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Inflates the view hierarchy defined by {@code R.layout.activity_classes_layout}
     * without a parent.
     *
     * @param inflater The LayoutInflater that should be used to inflate the
     * view hierarchy
     */
    @NonNull
    public static ActivityClassesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is null unless one was installed with
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view hierarchy defined by {@code R.layout.activity_classes_layout}
     * without a parent.
     *
     * @param inflater The LayoutInflater that should be used to inflate the
     * view hierarchy
     * @param bindingComponent The DataBindingComponent to use with this
     * binding
     */
    @NonNull
    public static ActivityClassesLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent, the root element's layout_ attributes are not turned into layout
        // params. The inflated view still has to pass the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_classes_layout, null, false), bindingComponent);
    }

    /**
     * Inflates a new view hierarchy from {@code R.layout.activity_classes_layout}.
     *
     * @param inflater The LayoutInflater that should be used to inflate the
     * view hierarchy
     * @param root The root viewGroup that is used as both the parent of the
     * view hierarchy and to define the params of the top-level view.
     * @return The Binding object for the new view hierarchy
     */
    @NonNull
    public static ActivityClassesLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean fromRoot) {
        return inflate(inflater, root, fromRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates a new view hierarchy from {@code R.layout.activity_classes_layout}.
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
    public static ActivityClassesLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean fromRoot, @Nullable DataBindingComponent bindingComponent) {
        // fromRoot is passed on as the attach flag, so when it is true the hierarchy is added to
        // root.
        return (ActivityClassesLayoutBinding)DataBindingUtil.<ActivityClassesLayoutBinding>inflate(inflater, R.layout.activity_classes_layout, root, fromRoot, bindingComponent);
    }

    /**
     * Binds the given root View and returns a ActivityClassesLayoutBinding.
     * @param view The root View for a layout matching the {@code R.layout.activity_classes_layout}
     * layout file.
     * @return A ActivityClassesLayoutBinding for the provided root View.
     * @throws RuntimeException when the given View is not tagged for the
     * {@code R.layout.activity_classes_layout} layout file.
     */
    @NonNull
    public static ActivityClassesLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the given root View and returns a ActivityClassesLayoutBinding.
     * @param view The root View for a layout matching the {@code R.layout.activity_classes_layout}
     * layout file.
     * @param bindingComponent The DataBindingComponent to use with this binding.
     * @return A ActivityClassesLayoutBinding for the provided root View.
     * @throws RuntimeException when the given View is not tagged for the
     * {@code R.layout.activity_classes_layout} layout file.
     */
    @NonNull
    public static ActivityClassesLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout might be one of several. Check for the tag to be sure this
        // layout is the correct layout.
        Object tag = view.getTag();
        // equals is called on the literal, so a view with no tag fails the check instead of
        // throwing NullPointerException.
        if (!"layout/activity_classes_layout_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityClassesLayoutBinding(bindingComponent, view);
    }
}
