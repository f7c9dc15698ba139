/*
 * Lists students' requests to join or leave one class and lets the teacher agree or refuse each
 * one. Each row is built from the StudentBean status: 0 and 1 are join requests, and any other
 * value is a quit or removal request. Status 1 and -1 are already settled, so those rows show
 * agreed or rejected text instead of buttons. A button tap sends the decision through
 * MyClassManager.onOneApply. On success the pending count kept here is lowered and handed to the
 * ApplyCountListener, and either result fires GroupEvent and ClassManagerEvent so listening
 * screens refresh.
 */
package com.syrarel.umooctea.myclass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatro.chatlib.event.GroupEvent;
import com.mivatro.services.core.Session;
import com.mivatro.services.core.UserInfo;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.event.my.ClassManagerEvent;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.message.utils.UserUtils;
import com.syrarel.umooc.util.StringUtil;

import java.util.List;

public class ClassApplyListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private AllApplyBean mApplyBean;//班级申请
    private Activity mActivity;

    private final MyClassManager myClassManager;
    protected UserInfo mUser;
    private static  String opt;
    private List<StudentBean> mStudentsList;
    private int applyCount;
    private ApplyCountListener applyCountListener;

    public ClassApplyListAdapter(Context context, AllApplyBean applyBean, List<StudentBean> studentsList) {
        mContext = context;
        // The context must be an Activity, because the loading dialog and error messages are shown
        // on it; any other Context fails this cast.
        this.mActivity = (Activity) mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mApplyBean = applyBean;
        mStudentsList = studentsList;
        // The pending count is reset from each new list, here and in setNotify; between refreshes
        // only successful decisions lower it.
        applyCount = countPending(studentsList);

        myClassManager = ManagerFactory.managerFactory().myClassManager();
        // The current user's ID is sent as the operating user with every decision.
        mUser = Session.session().getAccount().getUser();
    }

    /**
     * 刷新list数据
     * @param allApplyBean
     */
    public void setNotify(List<StudentBean> allApplyBean){
        mStudentsList = allApplyBean;
        applyCount = countPending(allApplyBean);
        notifyDataSetChanged();
    }

    /**
     * Counts rows still awaiting a decision, meaning every status except 1 (agreed) and -1
     * (rejected). For statuses [0, 1, 2, -1] the result is 2, and a null list counts as 0.
     */
    private static int countPending(List<StudentBean> list) {
        int count = 0;
        if (list != null) {
            for (StudentBean s : list) {
                if (s.getStatus() != 1 && s.getStatus() != -1) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        return (mStudentsList == null) ? 0 : mStudentsList.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list getCount returns 0, so the list view never asks for an item.
        return mStudentsList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A fresh row is inflated on every call instead of reusing convertView, so buttons hidden
        // for a settled row never carry over to a pending one.
        convertView = mInflater.inflate(R.layout.class_applylist_item, null);
        ImageView icon = (ImageView) convertView.findViewById(R.id.person_icon);
        TextView apply_pname = (TextView) convertView.findViewById(R.id.apply_pname);
        TextView apply_pcon = (TextView) convertView.findViewById(R.id.apply_pcon);
        Button mAgreeButon = (Button) convertView.findViewById(R.id.item_ok_bt);
        Button mRefuseButon = (Button) convertView.findViewById(R.id.item_no_bt);
        TextView apply_end = convertView.findViewById(R.id.apply_end);

        final StudentBean student = mStudentsList.get(position);
        // The user ID is turned into a string because the manager call takes string arguments.
        final String userIDs = "" + student.getUserID();
        // A missing sex defaults to "1"; whatever value is used must parse as an integer for the
        // avatar call.
        String sex = StringUtil.valid(student.getSex()) ? student.getSex() : "1";
        UserUtils.setUserAvatar(mContext, 9, Integer.parseInt(sex), icon, student.getAvatar());
        apply_pname.setText(student.getName());
        // Status 0 or 1 is a join request. Status 1 is already agreed, so its buttons give way to
        // the agreed label, while status 0 keeps both buttons.
        if (student.getStatus()==1||student.getStatus()==0){
            apply_pcon.setText(String.format(ResourceUtils.getString(R.string.text_apply_join_class_format), mApplyBean.getClassName()));//被邀请加入；申请加入
            // opt "1" marks a join-type request for the server call, and "0" below marks a quit or
            // removal.
            opt = "1";
            if (student.getStatus() ==1){
                mRefuseButon.setVisibility(View.GONE);
                mAgreeButon.setVisibility(View.GONE);
                apply_end.setVisibility(View.VISIBLE);
                apply_end.setText(R.string.class_status_agreed);
            }
        }else {
            // Every other status is a quit or removal request. Only -1 is settled (rejected, shown
            // in the secondary text colour); status 2, for example, keeps both buttons with opt
            // "0".
            apply_pcon.setText(String.format(ResourceUtils.getString(R.string.text_apply_quit_class_format), mApplyBean.getClassName()));//退出或移除班级
            opt = "0";
            if (student.getStatus() == -1) {
                mRefuseButon.setVisibility(View.GONE);
                mAgreeButon.setVisibility(View.GONE);
                apply_end.setVisibility(View.VISIBLE);
                apply_end.setTextColor(mContext.getResources().getColor(com.mivatro.uilib.R.color.text_secon));
                apply_end.setText(R.string.class_status_rejected);
            }
        }
        // the operation type belongs to this row, not to the last bound one
        final String applyOpt = opt;
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mAgreeButon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showLoadingDialog(mActivity);
                // "1" means agree and the refuse button sends "0". userIDs and applyOpt are
                // captured per row.
                setOneApply("1", userIDs, applyOpt);
            }
        });
        mRefuseButon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showLoadingDialog(mActivity);
                setOneApply("0", userIDs, applyOpt);
            }
        });
        return convertView;
    }

    /**
     * 同意或者拒绝接口
     * @param operation
     * @param userid
     * @param applyOpt
     */
    private void setOneApply(String operation, String userid, String applyOpt) {
        // Sends the caller ID, class ID, target user, decision and request type, all as strings;
        // the result arrives through the callback below.
        myClassManager.onOneApply(mUser.getUserID()+"", mApplyBean.getClassID() + "", userid, operation, applyOpt, new MyClassManager.MyClassApplyCallBack() {

            @Override
            public void onOneApplySuccessed() {
                // The count drops only while a listener is attached; with none, applyCount stays
                // at the value computed from the last list.
                if (applyCountListener != null) {
                    applyCount--;
                    applyCountListener.getApplyCount(applyCount);
                }
                // Observers are notified on success and failure alike, so listening screens
                // refresh whatever the outcome.
                GroupEvent.getInstance().notifyAllObservers();
                ClassManagerEvent.getInstance().notifyClassApplyUpdate();
                CommonUtils.dialog.dismiss();

            }

            @Override
            public void onOneApplyFailed(String errMsg) {
                CommonUtils.dialog.dismiss();
                CommonUtils.showErrmsg(errMsg,ResourceUtils.getString(R.string.networkerror),mActivity);
                GroupEvent.getInstance().notifyAllObservers();
                ClassManagerEvent.getInstance().notifyClassApplyUpdate();
            }

            // This adapter makes no bulk decisions, so the bulk callbacks do nothing.
            @Override
            public void onAllApplySuccessed() {
            }

            @Override
            public void onAllApplyFailed(String mg) {
            }
        });
    }

    /**
     * Registers the receiver of the pending count; only decisions that succeed after this call are
     * reported to it.
     */
    public void adapterApplyCount(ApplyCountListener applyCountListener) {
        this.applyCountListener = applyCountListener;
    }
    public interface ApplyCountListener {
        void getApplyCount(int count);
    }
}
