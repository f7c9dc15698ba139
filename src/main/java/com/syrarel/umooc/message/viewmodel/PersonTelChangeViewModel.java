/*
 * Runs the screen for linking or changing the signed-in user's phone number. The constructor reads
 * the account from the session, and the title depends on whether a number is already stored. The
 * get-code button goes through checkTel, which asks the server whether the number is free, then
 * getCode, which sends the code and starts a 60-second countdown on the button. The change button
 * goes through checkCode, which submits number, code and user ID. Both the countdown and the
 * delayed success notice run through timeHandler, and cancel() stops pending requests and clears
 * that handler.
 */
package com.syrarel.umooc.message.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jifeng.okhttp.utils.NetWorkUtil;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.services.core.UserInfo;
import com.syrarel.core.utils.PatternUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ActivityPersonTelChangeBinding;
import com.syrarel.umooc.message.manager.AccountTelManager;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.widget.TitleView;

public class PersonTelChangeViewModel implements TitleView.OnTitleClickListener {
    private ActivityPersonTelChangeBinding binding;
    private Context context;
    private BaseActivity activity;
    private PersonTelChangeViewModelCallBack callBack;

    public Account mAccount;
    private UserInfo userInfo;

    private TextView checkNumBtn;//获取短信验证码按钮
    private AccountTelManager telManager;

    /**
     * Seconds left on the countdown; reset to 60 each time a countdown starts.
     */
    private int time = 60;//60秒计时器秒数

    /**
     * Chooses the title text and is bound into the layout, so the screen differs for linking a
     * first number and changing an existing one.
     */
    private boolean haveTel;  //手机号是否存在

    public PersonTelChangeViewModel(ActivityPersonTelChangeBinding binding,
                                    PersonTelChangeViewModelCallBack callBack, Context context) {
        this.binding = binding;
        this.callBack = callBack;
        this.context = context;
        activity = (BaseActivity) context;
        mAccount = Session.session().getAccount();
        userInfo = mAccount.getUser();

        initView();
    }

    private void initView() {
        haveTel = StringUtil.valid(mAccount.getUser().getTelphone());
        checkNumBtn = binding.checkNumBtn;
        binding.setHaveTel(haveTel);
        binding.titleView.setTitle(haveTel ? R.string.text_change_related_cell_phone : R.string.text_related_cell_phone);
        binding.titleView.setLeftButtonImage(R.drawable.title_back_selector);
        binding.titleView.setOnTitleClickListener(this);
    }

    public void onClick(View view) {
        // Both buttons are blocked while offline, so no request is sent without a connection.
        if (!NetWorkUtil.isNetWorkConnected(context)) {
            showToast(R.string.networkerror);
            return;
        }

        switch (view.getId()) {
            case R.id.changeTel:
                checkCode();
                break;

            case R.id.check_num_btn:
                //获取验证码
                checkTel();
                break;
        }
    }

    /**
     * 校验手机号
     */
    private void checkTel() {
        // Checks run in order: empty input, then number format, then whether the number is the one
        // already stored; each failure shows its own toast.
        final String phone = binding.phoneNum.getText().toString().trim();
        if (StringUtil.valid(phone)) {
            if (PatternUtils.validTel(phone)) {
                if (phone.equals(mAccount.getUser().getTelphone())) {
                    showToast(R.string.toast_same_telphone);
                    return;
                }

                // The manager is created lazily and shared by all three request paths; cancel()
                // discards it so the next request builds a new one.
                if (telManager == null) {
                    telManager = new AccountTelManager(context);
                }

                activity.showProgressDialog();
                telManager.checkTel(phone, new AccountTelManager.AccountCheckTelCallback() {
                    @Override
                    public void onCheckTelSuccessed() {
                        activity.hideProgressDialog();
                        getCode();
                    }

                    @Override
                    public void onCheckTelFailed(String msg) {
                        // Any failure is shown as the number already being taken; msg is not
                        // displayed.
                        showToast(R.string.toast_phone_number_has_been_occupied);
                        activity.hideProgressDialog();
                    }
                });
            } else {
                showToast(R.string.toast_telphone_format_error);
            }

        } else {
            showToast(R.string.toast_telhpone_empty1);
        }
    }

    /**
     * 校验验证码
     */
    public void checkCode() {
        final String phone = binding.phoneNum.getText().toString().trim();
        String code = binding.checkNum.getText().toString().trim();
        if (StringUtil.valid(phone) && StringUtil.valid(code)) {
            if (PatternUtils.validTel(phone)) {
                if (phone.equals(mAccount.getUser().getTelphone())) {
                        showToast(R.string.toast_same_telphone);
                    return;
                }
                if (telManager == null) {
                    telManager = new AccountTelManager(context);
                }

                activity.showProgressDialog();
                // The user ID is turned into a string by concatenation before it is sent.
                telManager.checkCode(phone, code, "" + mAccount.getUserID(), new AccountTelManager.AccountCheckTelCallback() {
                    @Override
                    public void onCheckTelSuccessed() {
                        // Updating the in-memory user means later checks reject this number as the
                        // current one.
                        mAccount.getUser().setTelphone(phone);
                        activity.hideProgressDialog();
                        // The progress dialog is reused to show the success text, and message 1
                        // one second later hides it and reports success.
                        activity.showProgressDialog(R.string.hint_change_success);
                        timeHandler.sendEmptyMessageDelayed(1, 1000);
                    }

                    @Override
                    public void onCheckTelFailed(String msg) {
                        showToast(msg);
                        activity.hideProgressDialog();
                    }
                });
            } else {
                showToast(R.string.toast_telphone_format_error);
            }
        } else {
            showToast(R.string.toast_telhpone_empty);
        }
    }

    /**
     * 触发验证码倒计时
     */
    private Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Trace: starting from 60, each tick shows the new value and posts the next;
                    // once time goes from 0 to -1 the button is reset, so it unlocks after 61
                    // ticks.
                    time--;
                    checkNumBtn.setText(time + "s");
                    if (time >= 0) {
                        timeHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        isGettingCode(false);
                    }
                    break;
                case 1:
                    activity.hideProgressDialog();
                    // Success reaches the screen only here, after the one-second delay, so a
                    // cancel() before then stops it.
                    callBack.succeed();
                    break;
            }
        }
    };

    /**
     * @param flag true:正在获取验证码，按钮倒计时；false:允许获取验证码
     */
    public void isGettingCode(boolean flag) {
        if (flag) {
            // Starting a countdown always restarts from 60 and locks the button until it is reset.
            time = 60;
            checkNumBtn.setClickable(false);
            checkNumBtn.setBackgroundResource(R.drawable.shape_person_get_code_btn);
            checkNumBtn.setTextColor(context.getResources().getColor(R.color.text_secon));
            checkNumBtn.setText("60s");
            timeHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            checkNumBtn.setClickable(true);
            checkNumBtn.setBackgroundResource(R.drawable.selector_button);
            checkNumBtn.setTextColor(context.getResources().getColor(R.color.white_bg));
            checkNumBtn.setText(R.string.operation_get_verification_code);
            // Only tick messages are removed, so a pending success message is not affected.
            timeHandler.removeMessages(0);
        }
    }

    /**
     * 获取验证码
     */
    public void getCode() {
        if (telManager == null) {
            telManager = new AccountTelManager(context);
        }

        // Repeats the same checks as checkTel, because getCode is public and can be called on its
        // own.
        final String phone = binding.phoneNum.getText().toString().trim();
        if (StringUtil.valid(phone)) {
            if (PatternUtils.validTel(phone)) {
                if (phone.equals(mAccount.getUser().getTelphone())) {
                    showToast(R.string.toast_same_telphone);
                    return;
                }

                checkNumBtn.setClickable(false);
                isGettingCode(true);
                telManager.getCode(phone, new AccountTelManager.AccountCheckTelCallback() {
                    @Override
                    public void onCheckTelSuccessed() {

                    }

                    @Override
                    public void onCheckTelFailed(String msg) {
                        // A failed send stops the countdown at once so the user can retry.
                        isGettingCode(false);
                        showToast(R.string.toast_send_fail);
                    }
                });
            } else {
                showToast(R.string.toast_telphone_format_error);
            }
        } else {
            showToast(R.string.toast_telhpone_empty1);
        }
    }

    public void cancel() {
        if (telManager != null) {
            telManager.cancel();
        }
        telManager = null;
        // Passing null removes every pending tick and success message from the handler.
        timeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows text from the server, such as a failure message from checkCode.
     */
    private void showToast(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    /**
     * Shows a string resource by its ID.
     */
    private void showToast(int msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void onLeftButtonClick(View leftButton) {
        // The back button only asks the screen to close; any request still running is left to
        // cancel().
        callBack.finish();
    }

    @Override
    public void onMiddleButtonClick(View middleButton) {

    }

    @Override
    public void onRightButtonClick(View rightButton) {

    }
}
