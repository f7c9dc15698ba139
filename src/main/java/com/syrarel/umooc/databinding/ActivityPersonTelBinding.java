/*
 * Binds the activity_person_tel layout and shows the phone number of an Account's user in telText,
 * next to a TitleView found by id. setAccount stores the account, sets flag 0x1 and schedules a
 * rebind. executeBindings then takes the flags and, when the account flag or the full-rebind flag
 * 0x2 is set, reads account.user.telphone with null checks and writes it to telText. The account
 * is not registered for change events, so a change inside the same Account appears only after
 * setAccount or invalidateAll runs again.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.UserInfo;
import com.syrarel.umooc.R;
import com.syrarel.umooc.widget.TitleView;

public class ActivityPersonTelBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Last account passed to setAccount or setVariable; executeBindings reads it to fill telText.
     */
    @Nullable
    private Account mAccount;
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView telText;
    @NonNull
    public final TitleView titleView;

    public ActivityPersonTelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root, 1 is telText, located by its binding tag since it is absent
        // from sViewsWithIds, and 2 is titleView, located by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.telText = (TextView) bindings[1];
        // Clears the binding tag on telText once it has been located.
        this.telText.setTag(null);
        this.titleView = (TitleView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Only titleView needs an id entry; telText carries an expression and is found by tag
        // instead.
        sViewsWithIds.put(R.id.title_view, 2);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind flag. Because this assigns, a pending 0x1 is replaced, and
            // executeBindings still recomputes since it tests both bits together.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Id 1 is the account variable; any other id returns false and changes nothing. A value of
        // another type fails the cast.
        if (1 == variableId) {
            setAccount((Account) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAccount(@Nullable Account Account) {
        this.mAccount = Account;
        synchronized(this) {
            // Flag 0x1 records that the account changed.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 1, then schedules executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public Account getAccount() {
        return mAccount;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String userTelphone = null;
        Account account = mAccount;
        UserInfo accountUser = null;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x3 covers both flags. After the constructor the flags are 0x2, and 0x2 & 0x3 =
        // 0x2, so the text is computed on the first pass; after setAccount alone the flags are 0x1
        // and also pass.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null account or a null user leaves userTelphone null instead of throwing.
                if (account != null) {
                    // read account.user
                    accountUser = account.getUser();
                }


                if (accountUser != null) {
                    // read account.user.telphone
                    userTelphone = accountUser.getTelphone();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs under the same mask, so telText is set to null when no account or user is
            // present.
            TextViewBindingAdapter.setText(this.telText, userTelphone);
        }
    }

    @NonNull
    public static ActivityPersonTelBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPersonTelBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPersonTelBinding)DataBindingUtil.<ActivityPersonTelBinding>inflate(inflater, R.layout.activity_person_tel, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPersonTelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPersonTelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and sends the view through bind, so the tag check applies.
        return bind(inflater.inflate(R.layout.activity_person_tel, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityPersonTelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPersonTelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root inflated from this layout carries this tag; any other view, or a view
        // whose tag was already cleared by an earlier bind, throws.
        if (!"layout/activity_person_tel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPersonTelBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): account
        flag 1 (0x2L): null
    flag mapping end*/
}
