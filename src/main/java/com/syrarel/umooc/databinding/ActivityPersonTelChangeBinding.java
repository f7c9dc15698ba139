/*
 * Keeps typed references to the phone-change form and wires its two buttons to a view model's
 * onClick through data binding. Setting a view model marks bit 0x2 and requests a rebind.
 * executeBindings then takes and clears the flags under the lock. When 0x2 or the
 * full-invalidation bit 0x4 is set, it points the shared OnClickListenerImpl at the current view
 * model and attaches it to both buttons. The first pass after construction runs with no view
 * model, so both buttons get a null listener until one is set.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.message.viewmodel.PersonTelChangeViewModel;
import com.syrarel.umooc.widget.TitleView;

/**
 * Binding for activity_person_tel_change: the number and code fields, the code button and the
 * confirm button. Both buttons send their clicks to the view model's onClick. haveTel is only
 * stored. Bits in mDirtyFlags: 0x1 haveTel, 0x2 viewModel, 0x4 everything invalid.
 */
public class ActivityPersonTelChangeBinding extends ViewDataBinding {

    /**
     * No layout is included, so mapBindings receives a null include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the three views read without binding tags to slots 3 to 5.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button changeTel;
    @NonNull
    public final EditText checkNum;
    @NonNull
    public final TextView checkNumBtn;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final EditText phoneNum;
    @NonNull
    public final TitleView titleView;
    private boolean mHaveTel;
    /**
     * Read once into a local at the start of each pass, so a single pass never mixes two view
     * models.
     */
    @Nullable
    private PersonTelChangeViewModel mViewModel;
    /**
     * Reused across passes; setValue points it at the current view model.
     */
    private OnClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;
    /**
     * Taken and zeroed in one locked step by executeBindings; set by invalidateAll and
     * setViewModel.
     */
    private long mDirtyFlags;

    public ActivityPersonTelChangeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits are set until invalidateAll replaces them with 0x4.
        this.mDirtyFlags = -1L;
        // Slots 1 and 2 are the two buttons, found by their binding tags; 3 to 5 are found by id.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.changeTel = (Button) bindings[2];
        // Clears the binding tag that mapBindings used to find this button; the same is done for
        // the code button below.
        this.changeTel.setTag(null);
        this.checkNum = (EditText) bindings[5];
        this.checkNumBtn = (TextView) bindings[1];
        this.checkNumBtn.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag, so bind on this same root would now throw.
        this.mboundView0.setTag(null);
        this.phoneNum = (EditText) bindings[4];
        this.titleView = (TitleView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment may replace a pending 0x2, but executeBindings tests 0x4 with the
            // same mask, so the listener update still happens.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids: 20 is haveTel, 54 the view model
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false, telling the caller that the variable does not belong to this
        // layout.
        boolean variableSet = true;
        if (20 == variableId) {
            // The cast and the unboxing mean that a null value throws NullPointerException here,
            // and a non-Boolean value throws ClassCastException.
            setHaveTel((Boolean) variable);
        } else if (54 == variableId) {
            setViewModel((PersonTelChangeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the flag only. No view depends on it, so no rebind is requested.
     */
    public void setHaveTel(boolean HaveTel) {
        this.mHaveTel = HaveTel;
    }

    /**
     * Example: after the first pass, setViewModel(vm) leaves the flags at 0x2; 0x2 & 0x6 is
     * nonzero, so the next pass attaches a listener for vm to both buttons.
     */
    public void setViewModel(@Nullable PersonTelChangeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Uses 54, the same id that setVariable routes to this setter.
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    /**
     * The constructor passes 0 to super, so no observable field is registered and this has nothing
     * to handle.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 are not listed here because the buttons are found by their binding tags.
        sViewsWithIds.put(R.id.title_view, 3);
        sViewsWithIds.put(R.id.phone_num, 4);
        sViewsWithIds.put(R.id.check_num, 5);
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays null unless a view model is present, and in that case both buttons receive null.
        View.OnClickListener viewModelOnClickAndroidViewViewOnClickListener = null;
        PersonTelChangeViewModel viewModel = mViewModel;

        // 0x6 is 0x4|0x2: a full invalidation or a new view model. A null view model leaves both
        // buttons without a listener.
        if ((dirtyFlags & 0x6L) != 0) {
            // The listener object is created once and then reused; setValue repoints it, so an
            // earlier view model stops receiving clicks.
            if (viewModel != null) {
                // read viewModel::onClick
                viewModelOnClickAndroidViewViewOnClickListener = (((mViewModelOnClickAndroidViewViewOnClickListener == null)
                        ? (mViewModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl())
                        : mViewModelOnClickAndroidViewViewOnClickListener).setValue(viewModel));
            }
        }
        // Both buttons share one listener; the view model's onClick receives the clicked View and
        // can tell the two apart.
        if ((dirtyFlags & 0x6L) != 0) {
            this.changeTel.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
            this.checkNumBtn.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
        }
    }

    /**
     * Forwards each click to the view model it was last given through setValue.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private PersonTelChangeViewModel value;

        /**
         * Returns null for a null value, so the result can go straight to setOnClickListener.
         */
        public OnClickListenerImpl setValue(PersonTelChangeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        /**
         * executeBindings attaches this listener only after setValue has received a non-null view
         * model.
         */
        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }

    @NonNull
    public static ActivityPersonTelChangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPersonTelChangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPersonTelChangeBinding) DataBindingUtil.inflate(inflater, R.layout.activity_person_tel_change, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPersonTelChangeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPersonTelChangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_person_tel_change, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPersonTelChangeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Uses DataBindingUtil's default component when called through the one-argument overload, and
     * that component may be null.
     */
    @NonNull
    public static ActivityPersonTelChangeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_person_tel_change passes. Any other view throws before
        // the casts.
        if (!"layout/activity_person_tel_change_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPersonTelChangeBinding(bindingComponent, view);
    }
}
