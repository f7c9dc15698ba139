/*
 * Shows a profile on the bound PersonInfoView, either the signed-in user's own or another
 * contact's. initData reads the "user" intent extra. When a "who" extra is also present, "user" is
 * treated as the user's own Account and shown at once. Otherwise it is a ContactUser whose full
 * info is fetched by user ID through UserManager and shown when the callback arrives. setUserInfo
 * copies the fields into the view's PersonModel and refreshes the view. The isMe and isStudent
 * flags are written at the end of initData, before any asynchronous fetch completes.
 */
package com.syrarel.umooc.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.services.core.UserInfo;
import com.syrarel.umooc.R;
import com.syrarel.umooc.contact.model.ContactUser;
import com.syrarel.umooc.databinding.MessagePerInfoBinding;
import com.syrarel.umooc.user.manager.UserManager;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.UmengRecordUtil;
import com.syrarel.umooc.view.PersonInfoView;

import java.io.Serializable;
import java.util.List;

public class PersonInfoViewModel {

    public Account mAccount;
    private Context context;
    private Activity activity;

    private boolean isStudent = true;
    private boolean isMe = false;
    private UserInfo userInfo;
    private ContactUser mContact;

    private MessagePerInfoBinding binding;

    public PersonInfoViewModel(MessagePerInfoBinding binding, Context context) {
        this.binding = binding;
        this.context = context;
        this.activity = (Activity) context;
        mAccount = Session.session().getAccount();
        initData();
    }

    public void initData() {
        // "user" holds an Account for the user's own profile or a ContactUser for someone else;
        // "who" only marks the own-profile case.
        Serializable who = activity.getIntent().getSerializableExtra("user");
        String me = activity.getIntent().getStringExtra("who");
        if (who != null) {
            // Only the presence of "who" matters; its value is not read.
            if (me != null) {//查看个人信息
                isMe = true;
                UmengRecordUtil.getInstance().startRecord("PERSON_INFO");
                // The Account from the intent decides only isStudent; setUserInfo re-reads the
                // profile from the session.
                mAccount = (Account) who;
                if (mAccount.getUser().getRole() != UserInfo.ROLE_STU) {
                    isStudent = false;
                }
                userInfo = mAccount.getUser();
                setUserInfo();
            } else {// 查看他人信息
                // The same "user" extra is read again and cast to ContactUser, which throws if it
                // holds another type.
                mContact = (ContactUser) activity.getIntent().getSerializableExtra("user");
                int userID = mContact.getUserID();
                UserManager manager = new UserManager(context);
                // The fetch is asynchronous; on any failure the callbacks do nothing, so the view
                // keeps its defaults.
                manager.requestUser(userID, new UserManager.Callback() {
                    @Override
                    public void onRequestUserSuccessed(UserInfo userInfo) {
                        PersonInfoViewModel.this.userInfo = userInfo;
                        // Name and user name come from the contact, overriding the fetched values.
                        PersonInfoViewModel.this.userInfo.setName(mContact.getName());
                        PersonInfoViewModel.this.userInfo.setUserName(mContact.getUserName());
                        setUserInfo();//设置信息
                    }

                    @Override
                    public void onRequestUserFailed() {

                    }

                    @Override
                    public void onRequestUsersSuccessed(List<UserInfo> users) {

                    }

                    @Override
                    public void onRequestUsersFailed() {

                    }

                    @Override
                    public void onDbException(DbException ex) {

                    }
                });
            }
        } else {
            // With no "user" extra only a toast is shown, and the defaults isMe false and
            // isStudent true still reach the model.
            ToastUtil.showToast(activity, R.string.toast_not_get_user_info);
        }
        binding.personInfoView.getPersonModel().setMe(isMe);
        // For another user isStudent stays true; their actual role reaches the model through
        // setRole.
        binding.personInfoView.getPersonModel().setStudent(isStudent);
    }

    public void setUserInfo() {
        // The own profile is re-read from the session on every call, so calling again after an
        // edit shows the saved values.
        if (isMe) {
            mAccount = Session.session().getAccount();
            userInfo = this.mAccount.getUser();
        }
        PersonInfoView.PersonModel personModel = binding.personInfoView.getPersonModel();
        personModel.setRole(userInfo.getRole());
        personModel.setSex(userInfo.getSex());
        personModel.setMe(isMe);
        personModel.setAvatar(userInfo.getAvatar());
        personModel.setUserName(userInfo.getUserName());
        personModel.setName(userInfo.getName());
        personModel.setStudentID(userInfo.getStudentID());
        personModel.setEmail(userInfo.getEmail());
        personModel.setTelphone(userInfo.getTelphone());
        binding.personInfoView.setUserInfo();
    }

    /**
     * Delegates to the view; no model field is changed here.
     */
    public void updateHeadImage(String imagePath) {
        binding.personInfoView.updateHeadImage(imagePath);
    }
}
