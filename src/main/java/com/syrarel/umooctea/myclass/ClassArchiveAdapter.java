/*
 * Binds archived classes to list rows and lets each row undo the archiving. Each row shows the
 * class name, code, student count and creation date. Its cancel button shows a loading dialog,
 * then calls MyClassManager.unArchiveClass with the activity account's user ID and the class ID.
 * On success the activity's getClassData reloads and re-filters the list. The shared CommonUtils
 * dialog is dismissed whether the call succeeds or fails.
 */
package com.syrarel.umooctea.myclass;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.ToastUtil;

import java.util.ArrayList;

public class ClassArchiveAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ClassArchiveActivity mActivity;
    private ArrayList<Classes> classList;
    public ClassArchiveAdapter(Context context, ArrayList<Classes> archiveList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        classList = archiveList;
        // The context must be a ClassArchiveActivity, or this cast throws; the adapter relies on
        // that activity for the account, toasts, dialogs and reloads.
        mActivity = (ClassArchiveActivity) mContext;
    }

    @Override
    public int getCount() {
        return classList == null ? 0 : classList.size();
    }

    @Override
    public Object getItem(int position) {
        return classList == null ? null : classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_classarchive_item, null);
            holder.className = (TextView) convertView.findViewById(R.id.class_title);
            holder.classcode = (TextView) convertView.findViewById(R.id.class_code);
            holder.stus = (TextView) convertView.findViewById(R.id.class_stus);
            holder.time = (TextView) convertView.findViewById(R.id.class_createtime);
            holder.cancel = (Button) convertView.findViewById(R.id.cancel_archive);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below captures this row's class. The listener is
        // set again on every bind, so a recycled row never acts on the class it showed before.
        final Classes classes = classList.get(position);
        holder.className.setText(classes.getClassName());
        holder.classcode.setText(classes.getCode());
        holder.stus.setText(classes.getStudents() + " 学生");
        holder.time.setText("创建时间:" + DateUtil.getTimeSt("yyyy/MM/dd", classes.getCreateDate()));
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showLoadingDialog(mActivity);
                unArchiveClass(classes);
            }
        });
        return convertView;
    }
    // 取消归档
    private void unArchiveClass(Classes mClass) {
        MyClassManager myClassManager = new MyClassManager(mContext);
        // Both IDs are sent as strings, built by appending an empty string.
        myClassManager.unArchiveClass(mActivity.mAccount.getUserID() + "", mClass.getClassID() + "", new MyClassManager.MyClassUpdateArchiveCallBack() {
            @Override
            public void onUpdateClassArchiveSuccessed() {

            }

            @Override
            public void onUpdateClassArchiveFailed(String errMsg) {

            }

            @Override
            public void onUpdateClassUNArchiveSuccessed() {
                ToastUtil.showToast(mActivity, "取消归档成功");
                // The list is reloaded rather than edited locally, so the row disappears only if
                // the next request no longer reports a life of 1 for this class.
                mActivity.getClassData();
                // The loading dialog is reached through the static CommonUtils.dialog field. It is
                // dismissed on both the success and failure paths so it never stays on screen.
                CommonUtils.dialog.dismiss();
            }

            @Override
            public void onUpdateClassUNArchiveFailed(String errMsg) {
                showErrmsg(errMsg, "取消归档失败!");
                CommonUtils.dialog.dismiss();
            }
        });
    }

    public void showErrmsg(String errMsg, String msg) {
        // TextUtils.isEmpty is true for null or zero-length text, so a missing error message falls
        // back to msg, while a non-empty errMsg is shown as it is.
        String message = TextUtils.isEmpty(errMsg) ? msg : errMsg;
        ToastUtil.showToast(mActivity, "" + message);
    }
    public class ViewHolder{
        TextView className;
        TextView classcode;
        TextView stus;
        TextView time;
        Button cancel;
    }
}
