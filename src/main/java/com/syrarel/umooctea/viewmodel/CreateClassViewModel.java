/*
 * Backs the create class form. The constructor binds one CreateClassVO to the form view,
 * onActivityResult writes course picks returned from another screen into it, and loadData sends it
 * to the server. When a reply arrives, the loading dialog stops. A null payload shows a failure
 * toast. Any other payload notifies group and class listeners, broadcasts a class change and shows
 * a dialog with the returned value, whose button closes the dialog and asks the owner to finish.
 */
package com.syrarel.umooctea.viewmodel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mivatro.chatlib.event.GroupEvent;
import com.syrarel.common.view.UToast;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.api.my.ClassManagerApi;
import com.syrarel.umooc.databinding.ActivityCreateClassBinding;
import com.syrarel.umooc.event.my.ClassManagerEvent;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.DialogUtil;
import com.syrarel.umooc.view.LoadDialog;
import com.syrarel.umooc.viewmodel.BaseViewModel;
import com.syrarel.umooc.vo.CreateClassVO;

public class CreateClassViewModel extends BaseViewModel {

    /**
     * Duration passed to UToast.makeText for the failure toast.
     */
    protected final int TOAST_SHORT = 0;

    CreateClassViewModelCallBack callBack;
    /**
     * The instance given to the form view in initView is the one loadData later sends.
     */
    private CreateClassVO createClassVO = new CreateClassVO("",false,true);
    private ActivityCreateClassBinding binding;
    private Context context;

    private BaseActivity activity;
    private LoadDialog loadDialog;
    private ClassManagerApi classManagerApi;
    private Dialog dialog;



    public CreateClassViewModel(Context mContext,CreateClassViewModelCallBack callBack,ActivityCreateClassBinding binding){
        this.context = mContext;
        this.callBack = callBack;
        this.binding = binding;

        this.activity = (BaseActivity) context;

        initView();
        initData();
    }


    public CreateClassVO getCreateClassVO() {
        return createClassVO;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        binding.creatClassView.setData(createClassVO);
    }

    @Override
    public void loadData() {

        // Cancelling first stops any earlier request and its dialog, so a second call leaves only
        // one request running.
        cancelLoad();

        // The dialog and the API client are created on first use and reused across calls.
        if (loadDialog == null){
            loadDialog = DialogUtil.getLoadDialog(activity);
        }

        loadDialog.startLoading( ResourceUtils
                .getString(R.string.class_creating));

        if (classManagerApi == null){
            classManagerApi = new ClassManagerApi();
        }

        // A Handler built without a looper binds to the calling thread's looper, so loadData must
        // run on a thread that has one, such as the main thread.
        classManagerApi.createClass(mAccount.getUserID(), createClassVO,new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Nothing is touched once the activity is finishing, including the loading dialog.
                if (activity.isFinishing()) {
                    return;
                }
                loadDialog.stopLoading("");
                // A null obj means failure. Otherwise obj is formatted into the success text with
                // String.format.
                if (msg.obj == null) {
                    UToast.makeText(activity,
                            R.string.toast_create_class_fail, TOAST_SHORT).show();
                } else {
                    GroupEvent.getInstance().notifyAllObservers();
                    ClassManagerEvent.getInstance().notifyClassApplyUpdate();
                    activity.sendBroadcast(new Intent("class_changed_action"));
                    dialog = CommonUtils.getDialog(activity);
                    // Touches outside do not dismiss the dialog. forward_confirm is hidden, and
                    // forward_cancel is relabelled as the only button.
                    dialog.setCanceledOnTouchOutside(false);
                    ((TextView) dialog.findViewById(R.id.forward_name))
                            .setText(String
                                    .format(ResourceUtils
                                                    .getString(R.string.hint_class_create_success_tell_class_code_to_student),
                                            msg.obj));
                    dialog.findViewById(R.id.forward_confirm).setVisibility(
                            View.GONE);
                    TextView statement = (TextView) dialog
                            .findViewById(R.id.forward_cancel);
                    statement.setText(R.string.comfirm);
                    statement.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same finishing check guards the button, since the tap can come
                            // long after the reply.
                            if (activity.isFinishing()) {
                                return;
                            }
                            dialog.dismiss();
                            callBack.finish();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void cancelLoad() {
        // Both fields are checked for null because cancelLoad runs at the start of every loadData,
        // before either object exists on the first call.
        if (classManagerApi != null){
            classManagerApi.cancel();
        }

        if (loadDialog != null){
            loadDialog.stopLoading("");
        }
    }


    /**
     * data must be non-null, and a missing extra sets its VO field to null. "input" holds the
     * course names and "course" holds the joined IDs, as the course list screen returns them.
     */
    public void onActivityResult(Intent data) {

        String chooseCoursesName = data.getStringExtra("input");
        String coureseIds = data.getStringExtra("course");

        createClassVO.setChooseCourseIDs(coureseIds);
        createClassVO.setChooseCoursesName(chooseCoursesName);
    }

}
