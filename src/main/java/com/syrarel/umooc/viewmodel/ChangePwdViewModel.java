/*
 * Changes the password of the session's current account and reports the result. loadData calls the
 * activity's Mobclick with an event name, then calls updatePassword with the user id, the stored
 * current password and the new one. Success and failure each show a toast at the top centre of the
 * screen, and success also tells the callback one second later through a handler. savePwd passes
 * the account to the bound change-password view.
 */
package com.syrarel.umooc.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.library.SuperToast;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.services.course.service.AccountService;
import com.syrarel.common.view.UToast;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ChangePwdBinding;

public class ChangePwdViewModel {
    private Context context;
    private BaseActivity mActivity;
    private Account mAccount;
    private ChangePwdViewModelCallBack callBack;
    private ChangePwdBinding binding;
    public ChangePwdViewModel(Context context, ChangePwdBinding binding, ChangePwdViewModelCallBack callBack) {
        this.context = context;
        // The context must be a BaseActivity, or this cast throws.
        mActivity = (BaseActivity) context;
        mAccount = Session.session().getAccount();
        this.callBack = callBack;
        this.binding = binding;
    }

    /**
     * 重置密码
     * @param pwd 新密码
     */
    public void loadData(String pwd){
        mActivity.Mobclick("UPDATE_USER_PWD");
        new AccountService(context).updatePassword(mAccount.getUserID(), mAccount.getPassword(),
                pwd, new AccountService.AccountUpdateCallback() {

                    @Override
                    public void onUpdatePwdSuccessed() {
                        SuperToast st = UToast.makeText(mActivity, R.string.hint_pwd_modify_success, Toast.LENGTH_SHORT);
                        st.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        st.show();
                        // succeed runs about 1000 ms after the success toast appears; the failure
                        // path never reaches it.
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }

                    @Override
                    public void onUpdatePwdFailed(String error) {
                        SuperToast st = UToast.makeText(mActivity, R.string.hint_pwd_modify_fail, Toast.LENGTH_SHORT);
                        st.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        st.show();
                    }

                    // Only the two password results are used; the two info-update results are left
                    // empty.
                    @Override
                    public void onUpdateInfoSuccessed() {
                    }

                    @Override
                    public void onUpdateInfoFailed(String error) {
                    }
                });

    }
    /**
     * Any message delivered here, whatever its what value, leads to succeed; only the success path
     * of loadData sends one.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            callBack.succeed(); }
    };

    public void savePwd(){
        binding.changePwdView.savePwd(mAccount);
    }
}
