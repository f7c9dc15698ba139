/*
 * Lets the signed-in user edit one field of their own profile: name, student number, email or
 * gender, chosen by the type passed in. The constructor reads the session account and fills the
 * bound edit model with that field's current value. A right title click validates the edited value
 * and builds a parameter map from the whole current profile with only that field replaced, then
 * sends it through AccountService. An unchanged value just closes the screen. On success the local
 * UserInfo is patched and succeed() is called; on failure the server message is toasted and
 * failed() is called.
 */
package com.syrarel.umooc.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.services.core.UserInfo;
import com.mivatro.services.course.service.AccountService;
import com.syrarel.core.utils.PatternUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.MessagePerInfoSetBinding;
import com.syrarel.umooc.util.DialogUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.view.LoadDialog;
import com.syrarel.umooc.widget.TitleView;

import java.util.HashMap;

public class PersonInfoSetViewModel implements TitleView.OnTitleClickListener {

    /**
     * Which field the screen edits: one of NAME (1), STUDENTNO (2), EMAIL (3) or GENDER (4).
     */
    private int type;
    private BaseActivity activity;
    public Account mAccount;
    private UserInfo userInfo;
    private final int NAME = 1;
    private final int STUDENTNO = 2;
    private final int EMAIL = 3;
    private final int GENDER = 4;
    /**
     * Becomes false only when the user's role is ROLE_TEA.
     */
    private boolean isStudent = true;
    private LoadDialog dialog;

    private MessagePerInfoSetBinding binding;
    private PersonInfoSetViewModelCallBack callBack;
    /**
     * Gender state shown by the model: isMale is true and mSex is 1 only when the stored sex is 1.
     */
    private boolean isMale;
    private int mSex;

    /**
     * The context is cast to BaseActivity, so any other Context throws ClassCastException.
     */
    public PersonInfoSetViewModel(MessagePerInfoSetBinding binding, PersonInfoSetViewModelCallBack callBack, Context context, int type) {
        this.binding = binding;
        this.callBack = callBack;
        this.type = type;
        activity = (BaseActivity) context;
        initView();
        initData();
    }

    private void initView() {
        mAccount = Session.session().getAccount();
        userInfo = mAccount.getUser();
        if (userInfo.getRole() == UserInfo.ROLE_TEA) {
            isStudent = false;
        }
        setInfo();
    }

    private void setInfo() {
        // For an unknown type the title stays 0 and the text stays empty; GENDER also leaves the
        // text empty.
        int title = 0;
        String editTExt = "";
        switch (type) {
            case NAME:
                title = R.string.name;
                editTExt = userInfo.getName();
                break;
            case STUDENTNO:
                title = R.string.student_number;
                editTExt = userInfo.getStudentID();
                break;
            case EMAIL:
                title = R.string.email;
                editTExt = userInfo.getEmail();
                break;
            case GENDER://是否设置性别分男女
                binding.personInfoSetView.getPersonSetModel().setGender(true);
                // Any stored sex other than 1, including -1, is shown as 0 (not male).
                if (userInfo.getSex() == 1) {
                    isMale = true;
                    mSex = 1;
                } else {
                    isMale = false;
                    mSex = 0;
                }
                title = R.string.gender;
                break;
            default:
                break;
        }
        // Every type pushes all four values, so non-gender screens send isMale false and sex 0.
        binding.personInfoSetView.getPersonSetModel().setTitle(title);
        binding.personInfoSetView.getPersonSetModel().setEditText(editTExt);
        binding.personInfoSetView.getPersonSetModel().setMale(isMale);
        binding.personInfoSetView.getPersonSetModel().setSex(mSex);
    }

    public void initData() {

    }

    @Override
    public void onLeftButtonClick(View v) {
        callBack.finish();
    }

    @Override
    public void onRightButtonClick(View v) {
        updatePersonInfo();
    }

    @Override
    public void onMiddleButtonClick(View v) {

    }

    public void updatePersonInfo() {
        // Every current field is included so the request carries the full profile; the switch
        // below overwrites just the edited key.
        final HashMap<String, String> params = new HashMap<>();
        params.put("userID", mAccount.getUserID() + "");
        params.put("userName", mAccount.getLoginName());
        params.put("studentID", userInfo.getStudentID());
        params.put("name", userInfo.getName());
        params.put("email", userInfo.getEmail());
        params.put("sex", userInfo.getSex() + "");
        params.put("telephone", userInfo.getTelphone());
        activity.Mobclick("UPDATE_USERINFO");
        // The text is trimmed first, so a space can only survive the name and student-number
        // checks if it sits between other characters, and those checks reject it.
        String text = binding.personInfoSetView.getPersonSetModel().getEditText().trim();
        // The sex is read back from the model for every type but is used only by GENDER.
        mSex = binding.personInfoSetView.getPersonSetModel().getSex();
        switch (type) {
            case NAME:
                if (TextUtils.isEmpty(text) || text.contains(" ")) {
                    showToast(R.string.toast_name_empty);
                    return;
                }
                // An unchanged value closes the screen without sending a request.
                if (text.equals(mAccount.getUser().getName())) {
                    callBack.finish();
                    return;
                }
                params.put("name", text);
                break;
            case STUDENTNO:
                // For teachers the student number is neither checked nor replaced, and the request
                // still goes out with the existing values.
                if (isStudent) {
                    if (TextUtils.isEmpty(text) || text.contains(" ")) {
                        showToast(R.string.toast_student_number_empty);
                        return;
                    }
                    if (text.equals(mAccount.getUser().getStudentID())) {
                        callBack.finish();
                        return;
                    }
                    params.put("studentID", text);
                }
                break;
            case EMAIL:
                if (TextUtils.isEmpty(text)) {
                    showToast(R.string.toast_email_empty);
                    return;
                }
                if (!PatternUtils.validEmail(text)) {
                    showToast(R.string.toast_email_format_error);
                    return;
                }
                if (text.equals(mAccount.getUser().getEmail())) {
                    callBack.finish();
                    return;
                }
                params.put("email", text);
                break;
            case GENDER:
                if (mSex == mAccount.getUser().getSex()) {
                    callBack.finish();
                    return;
                }
                params.put("sex", mSex + "");
                break;
        }
        // A sex of -1, whether stored or chosen, is sent as "1".
        if ("-1".equals(params.get("sex"))) {
            params.put("sex", "1");
        }
        params.put("role", mAccount.getUser().getRole() + "");
        // The dialog is kept in a field so cancel() can dismiss it later.
        dialog = DialogUtil.getLoadDialog(activity);
        dialog.startLoading(R.string.saving);
        AccountService accountService = new AccountService(activity);
        accountService.updateUserInfo(params, new AccountService.AccountUpdateCallback() {
            @Override
            public void onUpdateInfoSuccessed() {
                // Success sets the dialog to finish when it stops; failure clears that flag.
                dialog.setFinishWhenStop(true);
                dialog.stopLoading(R.string.hint_save_success);
                // The local UserInfo changes only after the server accepts, and only the edited
                // field; for GENDER the value sent, after the -1 mapping, is parsed back with
                // Integer.valueOf.
                switch (type) {
                    case NAME:
                        if (params.containsKey("name")) {
                            userInfo.setName(params.get("name"));
                        }
                        break;
                    case STUDENTNO:
                        if (params.containsKey("studentID")) {
                            userInfo.setStudentID(params.get("studentID"));
                        }
                        break;
                    case EMAIL:
                        if (params.containsKey("email")) {
                            userInfo.setEmail(params.get("email"));
                        }
                        break;
                    case GENDER:
                        if (params.containsKey("sex")) {
                            userInfo.setSex(Integer.valueOf(params.get("sex")));
                        }
                        break;
                }
                callBack.succeed();
            }

            @Override
            public void onUpdateInfoFailed(String msg) {
                dialog.setFinishWhenStop(false);
                dialog.stopLoading(R.string.hint_save_fail);
                showToast(msg);
                callBack.failed();
            }

            // Password callbacks are left empty because this request only updates profile info.
            @Override
            public void onUpdatePwdSuccessed() {

            }

            @Override
            public void onUpdatePwdFailed(String message) {

            }
        });
    }

    /**
     * Safe to call before any save has started, since dialog is checked for null first.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shows a server-supplied message; the overload below takes a string resource id.
     */
    private void showToast(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    private void showToast(int id) {
        ToastUtil.showToast(activity, id);
    }
}
