/*
 * Binds the login layout's views to a LoginModel in both directions: model values are pushed into
 * the name and password EditTexts, and text typed there is written back to the model. The
 * constructor looks up every view once through mapBindings, and its final invalidateAll call marks
 * everything dirty and requests a rebind. Setting or changing the model ORs bits into mDirtyFlags
 * under the object lock. executeBindings later takes and clears those bits and updates only the
 * views whose bits are set. The click listener is only stored and returned; it sets no dirty bit
 * and executeBindings never reads it.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.view.LoginView.LoginModel;

public class ViewLoginBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView clearBtnName;
    @NonNull
    public final LinearLayout closeView;
    @NonNull
    public final TextView forgetPassword;
    @NonNull
    public final ImageView hideBtn;
    @NonNull
    public final View line;
    @NonNull
    public final Button login;
    @NonNull
    public final ImageView loginIcon;
    @NonNull
    public final LinearLayout loginLayout;
    @NonNull
    public final EditText loginname;
    @NonNull
    public final EditText password;
    @NonNull
    public final TextView registerButton;
    @Nullable
    private View.OnClickListener mClick;
    @Nullable
    private LoginModel mModel;
    /**
     * Runs when the name field's text changes and copies the current text into the model. With no
     * model set, the typed text is not stored anywhere.
     */
    private InverseBindingListener loginnameandroidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String loginnameGetText = TextViewBindingAdapter.getTextString(loginname);
            LoginModel model = mModel;
            boolean modelJavaLangObjectNull = model != null;
            if (modelJavaLangObjectNull) {
                model.setLoginName(loginnameGetText);
            }
        }
    };
    /**
     * Works like the name listener but for the password field. Text typed while mModel is null is
     * not kept.
     */
    private InverseBindingListener passwordandroidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String passwordGetText = TextViewBindingAdapter.getTextString(password);
            LoginModel model = mModel;
            boolean modelJavaLangObjectNull = model != null;
            if (modelJavaLangObjectNull) {
                model.setPassword(passwordGetText);
            }
        }
    };
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it. The bits are:
     * 0x1 when the model is replaced or reports a change to all of its properties, 0x4 for a login
     * name change, 0x8 for a password change, and 0x10 for a full refresh that also attaches the
     * text watchers.
     */
    private long mDirtyFlags = -1l;

    static {
        sViewsWithIds.put(R.id.close_view, 3);
        sViewsWithIds.put(R.id.login_icon, 4);
        sViewsWithIds.put(R.id.clear_btn_name, 5);
        sViewsWithIds.put(R.id.hide_btn, 6);
        sViewsWithIds.put(R.id.login, 7);
        sViewsWithIds.put(R.id.register_button, 8);
        sViewsWithIds.put(R.id.line, 9);
        sViewsWithIds.put(R.id.forget_password, 10);
    }

    public ViewLoginBinding(@NonNull DataBindingComponent bindingComponent,
                            @NonNull View root) {
        // The 1 is the number of observable slots this binding watches, matching slot 0 used by
        // updateRegistration in setModel.
        super(bindingComponent, root, 1);
        // Eleven slots: the root at 0 plus ten child views.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.clearBtnName = (ImageView) bindings[5];
        this.closeView = (LinearLayout) bindings[3];
        this.forgetPassword = (TextView) bindings[10];
        this.hideBtn = (ImageView) bindings[6];
        this.line = (View) bindings[9];
        this.login = (Button) bindings[7];
        this.loginIcon = (ImageView) bindings[4];
        this.loginLayout = (LinearLayout) bindings[0];
        this.loginLayout.setTag(null);
        this.loginname = (EditText) bindings[1];
        this.loginname.setTag(null);
        this.password = (EditText) bindings[2];
        this.password.setTag(null);
        this.registerButton = (TextView) bindings[8];
        setRootTag(root);
        // Called last so that the first binding pass attaches both text watchers and fills both
        // fields once every view field is assigned.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing. Because 0x10 is part of both 0x15 and 0x19, a full pass
            // sets both texts as well as the watchers.
            mDirtyFlags = 0x10l;
        }
        requestRebind();
    }

    /**
     * Stays true until executeBindings clears the flags, which is the only place they are reset to
     * zero.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids: 10 is the click listener, 33 the model
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setClick((View.OnClickListener) variable);
        } else if (33 == variableId) {
            setModel((LoginModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClick(@Nullable View.OnClickListener Click) {
        this.mClick = Click;
    }

    @Nullable
    public View.OnClickListener getClick() {
        return mClick;
    }

    public void setModel(@Nullable LoginModel Model) {
        // Moves observation from the previous model to the new one, so the new model's property
        // changes reach onFieldChange with localFieldId 0. Passing null leaves nothing observed.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Nullable
    public LoginModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((LoginModel) object, fieldId);
        }
        return false;
    }

    // field ids: 0 is the whole model, 29 the login name, 35 the password
    private boolean onChangeModel(LoginModel Model, int fieldId) {
        // Field id 0 means any property may have changed. Setting 0x1 makes the next pass re-read
        // both the name and the password.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1l;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                mDirtyFlags |= 0x4l;
            }
            return true;
        } else if (fieldId == 35) {
            synchronized (this) {
                mDirtyFlags |= 0x8l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelPassword = null;
        java.lang.String modelLoginName = null;
        LoginModel model = mModel;

        // 0x1d is 0x1 | 0x4 | 0x8 | 0x10. For example, a password-only change (0x8) gives 0x8 &
        // 0x15 = 0, so the name is not read, and 0x8 & 0x19 = 0x8, so the password is read.
        if ((dirtyFlags & 0x1dl) != 0) {


            if (((dirtyFlags & 0x15l) != 0)) {

                // With a null model, modelLoginName stays null and null is what reaches setText
                // below.
                if (model != null) {
                    // read model.loginName
                    modelLoginName = model.getLoginName();
                }
            }
            if (((dirtyFlags & 0x19l) != 0)) {

                if (model != null) {
                    // read model.password
                    modelPassword = model.getPassword();
                }
            }
        }
        // TextViewBindingAdapter.setText leaves the view alone when its text already matches.
        // Because of that, a value written back by the watcher does not trigger a loop.
        if ((dirtyFlags & 0x15l) != 0) {
            TextViewBindingAdapter.setText(this.loginname, modelLoginName);
        }
        // Only the full-refresh bit attaches the watchers. They are installed on the first pass or
        // after invalidateAll, not on every model change.
        if ((dirtyFlags & 0x10l) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.loginname, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, loginnameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.password, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, passwordandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x19l) != 0) {
            TextViewBindingAdapter.setText(this.password, modelPassword);
        }
    }

    @NonNull
    public static ViewLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewLoginBinding) DataBindingUtil.<ViewLoginBinding>inflate(inflater, R.layout.view_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the layout tag check applies here
        // as well.
        return bind(inflater.inflate(R.layout.view_login, null, false), bindingComponent);
    }

    @NonNull
    public static ViewLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with no tag, is rejected with a RuntimeException
        // before any lookup happens.
        if (!"layout/view_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewLoginBinding(bindingComponent, view);
    }
}
