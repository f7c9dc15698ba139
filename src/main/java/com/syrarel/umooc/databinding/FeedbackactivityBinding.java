/*
 * Gives typed access to the root LinearLayout, the TitleView, the feedback EditText and the submit
 * Button of one feedbackactivity tree. The constructor maps four slots in one pass, stores the
 * binding on the root and requests a rebind; all static inflate and bind methods end there, bind
 * after a tag check. The only state is the dirty flag, set by invalidateAll and cleared by
 * executeBindings, which writes nothing to the views.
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
 * Binding for feedbackactivity: the title, the feedback text and the submit button. There are no
 * variables.
 */
public class FeedbackactivityBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots follow this table: title_view 1, feedback_detail_edittext 2,
        // feedback_submit_button 3; slot 0 is reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.feedback_detail_edittext, 2);
        sViewsWithIds.put(R.id.feedback_submit_button, 3);
    }
    // views
    @NonNull
    public final android.widget.EditText feedbackDetailEdittext;
    @NonNull
    public final android.widget.Button feedbackSubmitButton;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final com.syrarel.umooc.widget.TitleView titleView;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FeedbackactivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root plus three id-mapped views, so the highest index read below, 3,
        // fits the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.feedbackDetailEdittext = (android.widget.EditText) bindings[2];
        this.feedbackSubmitButton = (android.widget.Button) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag; the same root passed to bind() again would throw.
        this.mboundView0.setTag(null);
        this.titleView = (com.syrarel.umooc.widget.TitleView) bindings[1];
        // Lets the binding be found later from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1 with 0x1; either way the flag is non-zero until
            // executeBindings runs.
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
        // Success is reported for any id, although nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag under the lock used by invalidateAll and hasPendingBindings; no
        // expressions exist to evaluate.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FeedbackactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FeedbackactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent and attach choice; the generic
        // argument types the result.
        return DataBindingUtil.<FeedbackactivityBinding>inflate(inflater, R.layout.feedbackactivity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FeedbackactivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FeedbackactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and sends the root through bind's tag check.
        return bind(inflater.inflate(R.layout.feedbackactivity, null, false), bindingComponent);
    }

    @NonNull
    public static FeedbackactivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FeedbackactivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/feedbackactivity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeedbackactivityBinding(bindingComponent, view);
    }
}
