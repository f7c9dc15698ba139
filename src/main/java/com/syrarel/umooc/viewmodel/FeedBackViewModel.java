/*
 * Runs the feedback screen. It sets up the title bar, limits the text field to 500 characters,
 * sends the trimmed text through the feedback manager and reports back to the activity. A
 * non-empty submission shows a progress dialog until the manager answers. Success then shows a
 * confirmation dialog whose OK button calls succeed, while failure only hides the progress dialog.
 * The back button calls finish, and 200 ms after setup a synthetic tap focuses the field.
 */
package com.syrarel.umooc.viewmodel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.FeedbackactivityBinding;
import com.syrarel.umooc.manager.FeedsManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.widget.TitleView;

public class FeedBackViewModel
        implements TitleView.OnTitleClickListener {

    private FeedbackactivityBinding binding;
    private Context context;
    private FeedBackViewModelCallBack callBack;
    private BaseActivity mActivity;
    private EditText mFeedbackDetailEditText;
    private Button mFeedbackSubmitButton;


    public FeedBackViewModel(Context context, FeedbackactivityBinding binding, FeedBackViewModelCallBack callBack) {
        this.context = context;

        // The context must be a BaseActivity, because the progress dialog methods are called on
        // it.
        mActivity = (BaseActivity) context;
        this.callBack = callBack;
        this.binding = binding;
        initView();
    }

    private void initView() {
        TitleView mTitleView = binding.titleView;
        mTitleView.setBackgroundResource(R.color.white_bg);
        mTitleView.setLeftButtonImage(R.drawable.title_back_selector);
        mTitleView.setTitle(R.string.feedback_activity_title);
        mTitleView.setOnTitleClickListener(this);
        mFeedbackDetailEditText = binding.feedbackDetailEdittext;
        mFeedbackSubmitButton = binding.feedbackSubmitButton;
        mFeedbackDetailEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Past 500 characters, the text is cut to its first 500 in one pass, so the watcher
                // call that setText fires again finds nothing to trim.
                if (s.toString().length() > 500) {
                    mFeedbackDetailEditText.setText(s.toString().substring(0, 500));
                    // setText moves the cursor, so it is put back at the end of the 500 kept
                    // characters; for example, pasting up to 520 characters leaves the first 500
                    // with the cursor after them.
                    mFeedbackDetailEditText.setSelection(500);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mFeedbackSubmitButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Leading and trailing whitespace is trimmed, so text of only spaces counts as
                // empty and shows the warning toast instead of sending; "  hi " is sent as "hi".
                String detail = mFeedbackDetailEditText.getText().toString().trim();
                if (detail.length() > 0) {
                    mActivity.showProgressDialog();
                    ManagerFactory.managerFactory().feedbackManager().requestFeedback(detail, new FeedsManager.FeedsFeedbackCallback() {

                        public void onFeedbackSucceed() {

                            mActivity.hideProgressDialog();
                            AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
                            alert.setMessage(R.string.main_menu_feedback_confirm_message);
                            alert.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // succeed runs only when the user taps OK, not when the
                                    // request returns.
                                    callBack.succeed();
                                }
                            });
                            alert.create().show();

                        }

                        // The error text is not shown; the user sees only the progress dialog
                        // closing.
                        public void onFeedbackFail(String error) {
                            mActivity.hideProgressDialog();
                        }
                    });
                } else {
                    Toast.makeText(context, R.string.main_menu_invalid_warn_message, Toast.LENGTH_SHORT).show();
                }
                // The keyboard is hidden after every tap on submit, whether or not a request was
                // sent.
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mFeedbackDetailEditText.getWindowToken(), 0);
            }
        });
        // The Handler posts to the thread that runs initView. After 200 ms, a down event and then
        // an up event at point (0, 0) of the field are sent, each stamped with the current uptime.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                // 编辑框获取焦点
                mFeedbackDetailEditText.dispatchTouchEvent(
                        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                mFeedbackDetailEditText.dispatchTouchEvent(
                        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 200);

    }

    @Override
    public void onLeftButtonClick(View view) {
        // Back goes straight to the callback's finish, whatever text was typed.
        callBack.finish();
    }

    @Override
    public void onMiddleButtonClick(View view) {

    }

    @Override
    public void onRightButtonClick(View view) {

    }
}
