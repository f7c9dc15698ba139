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
 * Holds the views of activity_classmemeber that carry ids, plus the one variable the layout
 * declares, classInfo.
 */
public class ActivityClassmemeberBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 6 come from this map and slot 0 is the root. Slot 1, childLayout, has no entry
     * here; it is filled from the view's own tag, which is cleared below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.loading_anim, 2);
        sViewsWithIds.put(R.id.title_view, 3);
        sViewsWithIds.put(R.id.class_member_class_view, 4);
        sViewsWithIds.put(R.id.class_member_sort_view, 5);
        sViewsWithIds.put(R.id.class_member_recycle_view, 6);
    }
    /**
     * All bits are set, so a new binding counts as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final com.syrarel.umooc.view.ClassMemberClassView classMemberClassView;
    @NonNull
    public final com.syrarel.umooc.view.ClassMemberRecyclerView classMemberRecycleView;
    @NonNull
    public final com.syrarel.umooc.view.ClassMembeSortView classMemberSortView;
    @Nullable
    public final View loadingAnim;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout childLayout;
    @NonNull
    public final com.syrarel.umooc.widget.TitleView titleView;
    // variables
    @Nullable
    private com.syrarel.umooc.dto.ClassItemInfoDTO mClassInfo;

    public ActivityClassmemeberBinding(@NonNull DataBindingComponent brindingComponent, @NonNull View root) {
        // Zero observable fields are tracked, matching onFieldChange always returning false.
        super(brindingComponent, root, 0);
        // The count 7 is one more than the highest slot, 6. Lowering it would leave no room for
        // classMemberRecycleView.
        final Object[] bindings = mapBindings(brindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.classMemberClassView = (com.syrarel.umooc.view.ClassMemberClassView) bindings[4];
        this.classMemberRecycleView = (com.syrarel.umooc.view.ClassMemberRecyclerView) bindings[6];
        this.classMemberSortView = (com.syrarel.umooc.view.ClassMembeSortView) bindings[5];
        // Unlike the other views, loadingAnim is marked @Nullable. It is typed as a plain View, so
        // any view class at that slot passes the cast.
        this.loadingAnim = (android.view.View) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Both tags served only to locate the views during mapping. After clearing the root's tag,
        // a second bind on this root throws.
        this.rootLayout.setTag(null);
        this.childLayout = (android.widget.LinearLayout) bindings[1];
        this.childLayout.setTag(null);
        this.titleView = (com.syrarel.umooc.widget.TitleView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // hasPendingBindings only tests for non-zero, so this single bit is enough to mark
                // the binding dirty.
                mDirtyFlags = 0x2L;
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
        // 6 is the generated id of the classInfo variable
        if (6 == variableId) {
            setClassInfo((com.syrarel.umooc.dto.ClassItemInfoDTO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClassInfo(@Nullable com.syrarel.umooc.dto.ClassItemInfoDTO ClassInfo) {
        // Only stores the reference; it sets no dirty bit and requests no rebind.
        this.mClassInfo = ClassInfo;
    }
    @Nullable
    public com.syrarel.umooc.dto.ClassItemInfoDTO getClassInfo() {
        return mClassInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The lock pairs the read and the clear, so a concurrent invalidateAll is never lost
        // between them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Inflates the view hierarchy defined by {@code R.layout.activity_classmemeber}
     * without a parent.
     *
     * @param inflater The LayoutInflater that should be used to inflate the
     * view hierarchy
     */
    @NonNull
    public static ActivityClassmemeberBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is null unless one was installed with
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view hierarchy defined by {@code R.layout.activity_classmemeber}
     * without a parent.
     *
     * @param inflater The LayoutInflater that should be used to inflate the
     * view hierarchy
     * @param bindingComponent The DataBindingComponent to use with this
     * binding
     */
    @NonNull
    public static ActivityClassmemeberBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the root element's layout_ attributes are not applied. The
        // view then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_classmemeber, null, false), bindingComponent);
    }

    /**
     * Inflates a new view hierarchy from {@code R.layout.activity_classmemeber}.
     *
     * @param inflater The LayoutInflater that should be used to inflate the
     * view hierarchy
     * @param root The root viewGroup that is used as both the parent of the
     * view hierarchy and to define the params of the top-level view.
     * @return The Binding object for the new view hierarchy
     */
    @NonNull
    public static ActivityClassmemeberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean fromRoot) {
        return inflate(inflater, root, fromRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates a new view hierarchy from {@code R.layout.activity_classmemeber}.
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
    public static ActivityClassmemeberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean fromRoot, @Nullable DataBindingComponent bindingComponent) {
        // fromRoot is passed on as the attach flag; when it is true the hierarchy is added to
        // root.
        return (ActivityClassmemeberBinding)DataBindingUtil.<ActivityClassmemeberBinding>inflate(inflater, R.layout.activity_classmemeber, root, fromRoot, bindingComponent);
    }

    /**
     * Binds the given root View and returns a ActivityClassmemeberBinding.
     * @param view The root View for a layout matching the {@code R.layout.activity_classmemeber}
     * layout file.
     * @return A ActivityClassmemeberBinding for the provided root View.
     * @throws RuntimeException when the given View is not tagged for the
     * {@code R.layout.activity_classmemeber} layout file.
     */
    @NonNull
    public static ActivityClassmemeberBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the given root View and returns a ActivityClassmemeberBinding.
     * @param view The root View for a layout matching the {@code R.layout.activity_classmemeber}
     * layout file.
     * @param bindingComponent The DataBindingComponent to use with this binding.
     * @return A ActivityClassmemeberBinding for the provided root View.
     * @throws RuntimeException when the given View is not tagged for the
     * {@code R.layout.activity_classmemeber} layout file.
     */
    @NonNull
    public static ActivityClassmemeberBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout might be one of several. Check for the tag to be sure this
        // layout is the correct layout.
        Object tag = view.getTag();
        // Calling equals on the literal makes a missing tag fail the check rather than throw
        // NullPointerException.
        if (!"layout/activity_classmemeber_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityClassmemeberBinding(bindingComponent, view);
    }
}
