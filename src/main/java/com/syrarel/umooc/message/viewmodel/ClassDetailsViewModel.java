/*
 * Drives the class detail screen and reads its class and entry source from the launching Intent.
 * initView decides which sections are visible and then starts loadData. loadData fetches the class
 * record, which sets the action button text from its status, and the member list for the person
 * view. exitOrCancel then uses that cached class and status to cancel a pending request, or to
 * quit after the user confirms in a dialog.
 */
package com.syrarel.umooc.message.viewmodel;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.mivatro.chatlib.event.GroupEvent;
import com.mivatro.services.core.UserInfo;
import com.syrarel.common.view.UToast;
import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.classes.loader.ClassLoader;
import com.syrarel.umooc.classes.manager.ClassManager;
import com.syrarel.umooc.databinding.ActivityClassDetailLayoutBinding;
import com.syrarel.umooc.user.loader.UserLoader;
import com.syrarel.umooc.viewmodel.BaseViewModel;
import com.mivatro.uilib.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class ClassDetailsViewModel extends BaseViewModel {
    private ActivityClassDetailLayoutBinding mBinding;
    private BaseActivity mActivity;
    private static final String GROUP_KEY = "group";
    /**
     * Starts as the "classId" extra, or -1 when it is absent, and is replaced by the id of the
     * serialized Classes extra when one is present.
     */
    private int mClassId;
    private ClassManager mClassManager;
    private Classes mClasses;
    public boolean isStu;
    /**
     * Last known class status. It picks the button label in loadData and the branch in
     * exitOrCancel, and it is updated after successful server calls.
     */
    private int status;

    public ClassDetailsViewModel(BaseActivity activity, ActivityClassDetailLayoutBinding binding) {
        mBinding = binding;
        mActivity = activity;
        initView();
        initData();
    }

    @Override
    public void initView() {
        Intent intent = mActivity.getIntent();
        mClasses = (Classes) intent.getSerializableExtra(GROUP_KEY);
        mClassId = intent.getIntExtra("classId", -1);
        boolean isFromGroupMember = intent.getBooleanExtra("isFromChat", false);

        // Creates the manager only once, even if initView runs again.
        if (mClassManager == null) {
            mClassManager = new ClassManager(mActivity);
        }

        // Coming from a chat hides the exit button, the class info section and two divider lines.
        if (isFromGroupMember) {
            mBinding.classDetailExitClassView.setVisibility(View.GONE);
            mBinding.classDetailInfoView.setVisibility(View.GONE);
            mBinding.line1.setVisibility(View.GONE);
            mBinding.line3.setVisibility(View.GONE);
        }
        isStu = mAccount.isStu();

        // A class object passed in the Intent takes priority over the "classId" extra, and
        // non-students never see the exit button in that case.
        if (mClasses != null) {
            mClassId = mClasses.getClassID();
            if (!isStu) {
                mBinding.classDetailExitClassView.setVisibility(View.GONE);
            }
        }

        mBinding.classDetailPersonView.setData(mAccount);


        // Loading starts here inside initView, so it is already under way when the constructor
        // calls initData.
        loadData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        ClassLoader loader = new ClassLoader(mActivity);
        loader.setCallback(new ClassLoader.Callback() {
            @Override
            public void onRequestSuccess(ArrayList<Classes> classList) {
                // Only the first class in the reply is used. An empty reply, like a failed
                // request, leaves the exit button hidden.
                if (classList.size() > 0) {
                    mClasses = classList.get(0);
                    // Writes the requested id back onto the returned record, so that exitOrCancel
                    // later sends the same id that was requested.
                    mClasses.setClassID(mClassId);

                    mBinding.classDetailInfoView.setClass(mClasses);

                    // Status 1 shows the quit label, 0 and -2 both show the revoke label, -1 shows
                    // the re-apply label, and any other value keeps the current text.
                    status = mClasses.getStatus();
                    if (status == 1) {
                        mBinding.classDetailExitClassView.setText(R.string.operation_quit_class);
                    } else if (status == -2) {
                        mBinding.classDetailExitClassView.setText(R.string.operation_revocation_apply);
                    } else if (status == -1) {
                        mBinding.classDetailExitClassView.setText(R.string.operation_re_apply);
                    } else if (status == 0) {
                        mBinding.classDetailExitClassView.setText(R.string.operation_revocation_apply);
                    }
                    // The button is shown only to students not coming from a chat, and only after
                    // a non-empty reply.
                    if (isStu && !mActivity.getIntent().getBooleanExtra("isFromChat", false)) {
                        mBinding.classDetailExitClassView.setVisibility(View.VISIBLE);
                    } else {
                        mBinding.classDetailExitClassView.setVisibility(View.GONE);
                    }
                } else {
                    mBinding.classDetailExitClassView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onRequestSuccess(int... params) {
            }

            @Override
            public void onRequestFail() {
                mBinding.classDetailExitClassView.setVisibility(View.GONE);
            }
        });
        // The class request and the member request are started one after the other without
        // waiting, so their callbacks can arrive in either order.
        loader.requestClass(mAccount.getUserID(), mClassId);
        // The member list load can throw DbException. It is caught here so that the class request
        // already sent still completes.
        try {
            UserLoader userLoader = new UserLoader(mActivity);
            userLoader.setClassId(mClassId);
            userLoader.setCallback(new UserLoader.UserCallback() {
                @Override
                public void onRequestUserSuccessed(UserInfo userInfo) {

                }

                @Override
                public void onRequestUsersSuccessed(List<UserInfo> userInfoList) {
                    mBinding.classDetailPersonView.notifyData(userInfoList);
                }

                @Override
                public void onRequestUsersFailed() {

                }

                @Override
                public void onRequestUserFailed() {

                }
            });
            userLoader.requestUsers();
        } catch (DbException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Acts only for students with a loaded class, and only when the status is -2 or 1. Any other
     * status, such as 0 or -1, does nothing.
     */
    public void exitOrCancel() {
        if (!isStu) {
            return;
        }
        if (mClasses != null) {
            // Status -2 cancels the pending request. On success the status is reset to 1 locally,
            // the quit label is restored and an "ACTION_CLASS" broadcast is sent.
            if (status == -2) {
                mClassManager.cancelExitClass(mClasses.getClassID(), mAccount.getUserID(), new ClassManager.ManagerCallback() {
                    @Override
                    public void onSuccess(int... params) {
                        mClasses.setStatus(1);
                        status = 1;
                        mBinding.classDetailExitClassView.setText(R.string.operation_quit_class);
                        UToast.makeText(mActivity, R.string.hint_revocation_success,
                                Toast.LENGTH_LONG).show();
                        Intent intent = new Intent("ACTION_CLASS");
                        mActivity.sendBroadcast(intent);
                    }

                    @Override
                    public void onGetClassList(ArrayList<Classes> classList) {

                    }

                    @Override
                    public void onFail() {
                        UToast.makeText(mActivity, R.string.hint_revocation_fail,
                                Toast.LENGTH_LONG).show();
                    }

                });
            } else if (status == 1) {
                // Status 1 first asks for confirmation in the activity's shared dialog. Its
                // content view is hidden and its text and buttons are reset before showing it.
                final MyDialog dialog = mActivity.getDialog();
                dialog.findViewById(R.id.content).setVisibility(View.GONE);
                TextView forwardName = ((TextView) dialog.findViewById(R.id.forward_name));
                forwardName.setText(R.string.hint_quit_class_info);

                TextView cancelTextView = (TextView) dialog
                        .findViewById(R.id.forward_cancel);
                cancelTextView.setText(R.string.cancel);
                cancelTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

                TextView comfirmTextView = (TextView) dialog
                        .findViewById(R.id.forward_confirm);
                comfirmTextView.setText(R.string.comfirm);

                comfirmTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Quits only from the confirm button. The callback parameter named status
                        // shadows the field, so the field is reached through
                        // ClassDetailsViewModel.this.
                        mClassManager.exitClass(mClasses.getClassID(), mAccount.getUserID(), new ClassManager.ManagerCallback() {
                            @Override
                            public void onSuccess(int... status) {
                                // The dialog is closed only while the activity is still alive,
                                // since cancelling it after finish could fail.
                                if (!mActivity.isFinishing()) {
                                    dialog.cancel();
                                }

                                Intent intent = new Intent("ACTION_CLASS");
                                mActivity.sendBroadcast(intent);
                                // A non-empty reply means the server returned a new status that
                                // replaces the cached one; for example, -2 switches the button to
                                // the revoke label. An empty or null reply means the user has left
                                // the class.
                                if (status != null && status.length > 0) {
                                    GroupEvent.getInstance().notifyAllObservers();
                                    int newStatus = status[0];

                                    mClasses.setStatus(newStatus);
                                    ClassDetailsViewModel.this.status = newStatus;

                                    if (newStatus == -2) {
                                        UToast.makeText(mActivity, R.string.toast_apply_submited_wait_approve, Toast.LENGTH_SHORT).show();
                                        mBinding.classDetailExitClassView.setText(R.string.operation_revocation_apply);
                                    }
                                } else {
                                    // After leaving, the chat group for the class is exited and
                                    // the activity finishes with result -1, which is
                                    // Activity.RESULT_OK.
                                    mActivity.sendBroadcast(new Intent("class_changed_action"));
                                    GroupEvent.getInstance().exitGroup(mClassId + "", null);
                                    UToast.makeText(mActivity, R.string.hint_quit_class_success,
                                            Toast.LENGTH_SHORT).show();
                                    mActivity.setResult(-1);
                                    mActivity.finish();
                                }
                            }

                            @Override
                            public void onGetClassList(ArrayList<Classes> classList) {

                            }

                            @Override
                            public void onFail() {
                                if (!mActivity.isFinishing()) {
                                    dialog.cancel();
                                }
                                UToast.makeText(mActivity, R.string.hint_quit_class_fail,
                                        Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                });
                dialog.show();
            }
        }
    }
    @Override
    public void cancelLoad() {

    }
}
