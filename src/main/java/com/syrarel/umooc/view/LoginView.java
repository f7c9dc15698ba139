/*
 * Login form whose two fields are backed by a LoginModel set on the data binding. Text watchers on
 * both fields enable and brighten the login button only while both hold text, and show the clear
 * and visibility buttons alongside their field. The login button and the keyboard's done action
 * both end in login, which checks the model values and either posts the LOGIN string on the
 * default EventBus or shows a hint dialog. Forget-password and register post their own strings,
 * and close finishes the activity. The host must subscribe to String events, and the context must
 * be an Activity.
 */
package com.syrarel.umooc.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.BR;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewLoginBinding;
import com.syrarel.umooc.util.DialogUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * Posted as plain String events, so subscribers receive them by declaring a String parameter.
     */
    public static final String FORGET_PASSWORD = "forget_password";
    public static final String LOGIN = "login";
    public static final String REGISTER = "register";
    private ViewLoginBinding binding;
    private LoginModel loginModel;
    /**
     * True while the password shows as plain text; starts false and flips on each tap of hideBtn.
     */
    private boolean show;


    public LoginModel getLoginModel() {
        return loginModel;
    }

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The model exists before setupView inflates the layout, so its setters see binding as
        // null if called during construction.
        loginModel = new LoginModel();
        setupView();
    }

    private void setupView() {
        LayoutInflater layoutInflater = ViewUtil.getInflater(getContext());
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.view_login, this, true);
        binding.setModel(loginModel);
        binding.login.setOnClickListener(this);
        // Must follow setOnClickListener, which makes the view clickable again; the button starts
        // disabled until both fields have text.
        binding.login.setClickable(false) ;
        binding.closeView.setOnClickListener(this);
        binding.forgetPassword.setOnClickListener(this);
        binding.registerButton.setOnClickListener(this);

        // toggle password visibility
        binding.hideBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping while shown masks the text and swaps to the hide icon; tapping while
                // masked shows plain text with the show icon.
                if(show){
                    binding.hideBtn.setImageResource(R.drawable.password_hide);
                    binding.password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    show = false;
                }else{
                    binding.password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    binding.hideBtn.setImageResource(R.drawable.password_show);
                    show = true;
                }
            }
        });


        binding.clearBtnName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.loginname.setText("");
            }
        });

        binding.loginname.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With a name but no password, the button keeps the state the password watcher
                // left, which is disabled; emptying the name always disables and dims it.
                if (!TextUtils.isEmpty(binding.loginname.getText())) {
                    if(!TextUtils.isEmpty(binding.password.getText())){
                        ColorStateList textColor = getResources().getColorStateList(R.color.btn_alpha_white_text);
                        binding.login.setTextColor(textColor);
                        binding.login.setClickable(true);
                    }
                    binding.clearBtnName.setVisibility(View.VISIBLE);
                } else {
                    binding.clearBtnName.setVisibility(View.GONE);
                    binding.login.setTextColor(getResources().getColor(R.color.white_bg_alpha_70));
                    binding.login.setClickable(false) ;
                }
            }
        });


        binding.password.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the name watcher: the button enables only when the name also has text,
                // and an empty password hides the visibility toggle.
                if (!TextUtils.isEmpty(binding.password.getText())) {
                    if(!TextUtils.isEmpty(binding.loginname.getText())){
                        ColorStateList textColor = getResources().getColorStateList(R.color.btn_alpha_white_text);
                        binding.login.setTextColor(textColor);
                        binding.login.setClickable(true);
                    }
                    binding.hideBtn.setVisibility(View.VISIBLE);
                } else {
                    binding.hideBtn.setVisibility(View.GONE);
                    binding.login.setTextColor(getResources().getColor(R.color.white_bg_alpha_70));
                    binding.login.setClickable(false) ;
                }
            }
        });


        binding.password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                // Returning false leaves the action unconsumed, so the framework's default
                // handling for done still runs after login.
                return false;
            }
        });
        ViewUtil.setViewFocus(binding.loginname, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_view:
                ((Activity) mContext).finish();
                break;
            case R.id.login:
                login();
                break;
            case R.id.forget_password:
                EventBus.getDefault().post(FORGET_PASSWORD);
                break;
            case R.id.register_button:
                EventBus.getDefault().post(REGISTER);
                break;

        }
    }

    /**
     * Validates the model's loginName and password, not the EditText contents; on failure it shows
     * a hint dialog and returns focus to the fields.
     */
    private void login() {
        ViewUtil.setViewFocus(binding.loginname, false);
        ViewUtil.setViewFocus(binding.password, false);
        if (StringUtil.valid(loginModel.getLoginName()) &&
                StringUtil.valid(loginModel.getPassword())) {
            EventBus.getDefault().post(LOGIN);
        } else {
            DialogUtil.showSingleDialog((Activity) getContext(), getContext().getResources().getString(R.string.hint_input_username_pwd));
            setFocus();
        }
    }

    /**
     * Focuses the password field last, so it ends up holding the focus.
     */
    public void setFocus() {
        ViewUtil.setViewFocus(binding.password, true);
        ViewUtil.setViewFocus(binding.loginname, true);
        binding.password.requestFocus();
    }


    public void onResume() {
        ViewUtil.setViewFocus(binding.password, true);
    }


    /**
     * Inner rather than static so the setters can reach LoginView.this.binding to move the cursor.
     */
    public class LoginModel extends BaseObservable {

        private String loginName;
        private String password;


        @Bindable
        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
            // Places the cursor at the end of the text the field holds at this moment, then
            // notifies observers of loginName.
            if (LoginView.this.binding != null) {
                LoginView.this.binding.loginname.setSelection(LoginView.this.binding.loginname.getText().toString().length());
            }
            notifyPropertyChanged(BR.loginName);
        }

        @Bindable
        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            // The cursor moves before the new password is stored; a null binding, as during
            // construction, skips the move.
            if (LoginView.this.binding != null) {
                LoginView.this.binding.password.setSelection(LoginView.this.binding.password.getText().toString().length());
            }
            this.password = password;
            notifyPropertyChanged(BR.password);
        }
    }

}
