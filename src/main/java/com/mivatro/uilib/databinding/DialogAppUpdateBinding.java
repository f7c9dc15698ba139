/*
 * Binds an update dialog layout to one int progress value and shows it both as a percentage string
 * and as a progress bar position. setProgress stores the value, sets a dirty bit and schedules a
 * rebind. executeBindings takes and clears the flags under the instance lock, then writes both
 * views from one captured value. The title is the only public view and the only one mapped by id.
 * The percentage text and the progress bar are private and written only in executeBindings. The
 * static inflate and bind methods check the root tag before construction.
 */
package com.mivatro.uilib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivatro.uilib.R;

public class DialogAppUpdateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only title is mapped by id, into slot 3; the root, the percentage text and the progress bar
     * take slots 0 to 2 with no id entry.
     */
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        viewsWithIds.put(R.id.title, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.TextView percentText;
    @NonNull
    private final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    private int mProgress;
    /**
     * Bit 0x1 marks a new progress value and bit 0x2 a full invalidation; the constructor sets
     * 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogAppUpdateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots cover indices 0 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.percentText = (android.widget.TextView) bindings[1];
        this.percentText.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        // title keeps its tag, unlike the three views above that are mapped without an id.
        this.title = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 38 is accepted. The value must be an Integer: null throws
        // NullPointerException on unboxing, and another type throws ClassCastException.
        if (38 == variableId) {
            setProgress((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No range check is done here. For example, 150 is displayed as "150%", while ProgressBar
     * limits the bar itself to its own maximum.
     */
    public void setProgress(int Progress) {
        this.mProgress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    public int getProgress() {
        return mProgress;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside the lock keeps a setProgress call made during
            // the bind pending for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String percentTextTextView = null;
        int progress = mProgress;

        if ((dirtyFlags & 0x3L) != 0) {

                    // Plain concatenation: 45 gives "45%" and -5 gives "-5%".
                    percentTextTextView = (progress) + "%";
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views take the same captured progress value, so the text and the bar agree even
            // if mProgress changes mid-bind.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.percentText, percentTextTextView);
            this.progressBar.setProgress(progress);
        }
    }
    @NonNull
    public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the dialog_app_update layout with the given parent and attach
        // flag, then returns its binding.
        return (DialogAppUpdateBinding)DataBindingUtil.<DialogAppUpdateBinding>inflate(inflater, com.syrarel.umooc.R.layout.dialog_app_update, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attachment, then passes the view to bind for the tag check.
        return bind(inflater.inflate(com.syrarel.umooc.R.layout.dialog_app_update, null, false), bindingComponent);
    }
    @NonNull
    public static DialogAppUpdateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogAppUpdateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must be tagged layout/dialog_app_update_0; any other tag, including null,
        // throws RuntimeException before the constructor runs.
        if (!"layout/dialog_app_update_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogAppUpdateBinding(bindingComponent, view);
    }
}
