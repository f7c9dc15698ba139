/*
 * Gives code typed references to the five TextViews of a view inflated from view_about_content,
 * plus the private root LinearLayout. The static inflate and bind overloads reach the constructor.
 * The constructor fills six slots with mapBindings, stores each view, records the binding on the
 * root and requests a first rebind. Since nothing is bound by value, that rebind and later ones
 * only lower the dirty flag that invalidateAll raises, with every access under the instance lock.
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
 * Binding for view_about_content: the app name and version, and the rows for the function guide,
 * the feedback and the update notes. There are no variables.
 */
public class ViewAboutContentBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 1 to 5. Slot 0 holds the root, which is why the constructor requests 6
        // slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.about_version_textview, 1);
        sViewsWithIds.put(R.id.version_textview, 2);
        sViewsWithIds.put(R.id.function_use_desc_textview, 3);
        sViewsWithIds.put(R.id.feedback_textview, 4);
        // Trace: update_notify_textview maps to 5, so bindings[5] is cast to TextView and becomes
        // updateNotifyTextview.
        sViewsWithIds.put(R.id.update_notify_textview, 5);
    }
    // views
    @NonNull
    public final android.widget.TextView aboutVersionTextview;
    @NonNull
    public final android.widget.TextView feedbackTextview;
    @NonNull
    public final android.widget.TextView functionUseDescTextview;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView updateNotifyTextview;
    @NonNull
    public final android.widget.TextView versionTextview;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewAboutContentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Assignments below follow slot numbers from the table, not field order. A layout change
        // that gives one of these ids a class that is not a TextView makes its cast throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.aboutVersionTextview = (android.widget.TextView) bindings[1];
        this.feedbackTextview = (android.widget.TextView) bindings[4];
        this.functionUseDescTextview = (android.widget.TextView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout marker from the root, so a later bind() on this view fails its tag
        // check.
        this.mboundView0.setTag(null);
        this.updateNotifyTextview = (android.widget.TextView) bindings[5];
        this.versionTextview = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Comes last so the flag is raised only after all six fields are assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites with 0x1L, the only bit in use; the initial -1L also counts as pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after construction and after every invalidateAll; false only after
            // executeBindings zeroes the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id is accepted and its value discarded, as no field stores variables.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 observable fields registered in the constructor, no field change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing under one lock keeps an invalidation that races with this pass
            // from being lost.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewAboutContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewAboutContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // A given root supplies layout parameters; attachToRoot true also adds the view to it.
        return DataBindingUtil.<ViewAboutContentBinding>inflate(inflater, R.layout.view_about_content, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewAboutContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewAboutContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates parentless, so XML layout parameters are not applied, then checks the tag
        // through bind().
        return bind(inflater.inflate(R.layout.view_about_content, null, false), bindingComponent);
    }

    @NonNull
    public static ViewAboutContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewAboutContentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying exactly this marker tag is bound; any other tag, or none, throws a
        // RuntimeException.
        if (!"layout/view_about_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewAboutContentBinding(bindingComponent, view);
    }
}
