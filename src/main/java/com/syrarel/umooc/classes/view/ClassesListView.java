/*
 * A pull-to-refresh list of the user's classes that reloads through ClassLoaderCom and routes taps
 * by role and class status. A student tapping a class with status 0 gets a dialog offering to
 * close it or to revoke the join application. Revoking leads to a confirmation dialog whose
 * confirm button calls ClassManager.cancelJoinClass and, on success, broadcasts ACTION_CLASS. Any
 * other tap on a row that has a class opens its member list. After each reload, the
 * pull-to-refresh state ends two seconds after the loader answers.
 */
package com.syrarel.umooc.classes.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mivatro.services.core.Session;
import com.syrarel.table.Classes;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.activity.ClassMemberActivity;
import com.syrarel.umooc.classes.adapter.ClassesListViewAdapter;
import com.syrarel.umooc.classes.manager.ClassManager;
import com.syrarel.umooc.loader.ClassLoaderCom;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.pulllistview.RTPullListView;
import com.syrarel.umooc.util.ToastUtil;

import java.util.ArrayList;

public class ClassesListView extends RTPullListView
        implements AdapterView.OnItemClickListener {

    /**
     * Set from the context in initView, so the host must be a BaseActivity.
     */
    private BaseActivity activity;
    private ClassesListViewAdapter mAdapter;
    public Context mContext;
    public ArrayList<Classes> mClassess;
    /**
     * Shared by both dialogs. showDialog overwrites it, so later dismiss calls act on the newest
     * dialog.
     */
    private Dialog dialog;
    public static final int CLASS_TYPE = 0;
    public static final int ACTIVITY_TYPE = 1;
    /**
     * Set to 0, 1 or 2 by the show methods before each reload.
     */
    protected int mCurrentTab = 0;
    private ClassManager mClassManager;
    /**
     * Created with the constructing thread's looper. Any message, whatever its what value, ends
     * the refresh animation.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            onRefreshComplete();
        }
    };

    protected boolean isStu;

    public ClassesListView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ClassesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            // ignore exceptions thrown while drawing
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        if (view instanceof ClassListItemView) {
            final ClassListItemView item = (ClassListItemView) view;
            // A row with no class does nothing in either role, and views that are not
            // ClassListItemView are ignored.
            if (isStu && item.mClasses != null) {
                if (item.mClasses.getStatus() == 0) {
                    // Status 0 is the pending-join status that ClassListItemView also shows a
                    // badge for. Here the cancel button is relabelled to revoke and the confirm
                    // button to close.
                    dialog = CommonUtils.getDialog(activity);
                    TextView name = (TextView) dialog.findViewById(R.id.forward_name);
                    name.setText(R.string.hint_apply_join_class_wait_teacher_approval);
                    TextView confirm = (TextView) dialog.findViewById(R.id.forward_confirm);
                    TextView cancel = (TextView) dialog.findViewById(R.id.forward_cancel);
                    cancel.setText(R.string.operation_revocation_apply);
                    confirm.setText(R.string.close);
                    cancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The first dialog is dismissed before the confirmation dialog
                            // replaces it in the shared field.
                            dialog.dismiss();
                            showDialog(item);
                        }
                    });
                    confirm.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                } else if (item.mClasses != null) {
                    activity.startActivity(ClassMemberActivity.intent(activity,
                            item.mClasses));
                }
            } else if (item.mClasses != null) {
                activity.startActivity(ClassMemberActivity.intent(activity, item.mClasses));
            }

        }
    }

    public void showDialog(final ClassListItemView view) {
        // Built on the application's last activity rather than this view's host, while the toasts
        // below use the host activity.
        dialog = CommonUtils.getDialog(LEIApplication.getInstance().getLastActivity());
        TextView name = (TextView) dialog.findViewById(R.id.forward_name);
        name.setText(R.string.hint_confirm_revocation_join_class_apply);
        TextView confirm = (TextView) dialog.findViewById(R.id.forward_confirm);
        confirm.setText(R.string.operation_revocation);
        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses its own ClassManager, created once per view instead of using the singleton,
                // so its callback does not replace another screen's.
                if (mClassManager == null)
                    mClassManager = new ClassManager(mContext);
                mClassManager.cancelJoinClass(view.mClasses.getClassID(), activity.mAccount.getUserID(),
                        new ClassManager.ManagerCallback() {
                            @Override
                            public void onGetClassList(ArrayList<Classes> classes) {

                            }

                            @Override
                            public void onSuccess(int... result) {
                                ToastUtil.showToast(activity, R.string.hint_revocation_success);
                                // Broadcasts a plain ACTION_CLASS intent for receivers to react
                                // to; this view itself is not reloaded here.
                                activity.sendBroadcast(new Intent("ACTION_CLASS"));
                            }

                            @Override
                            public void onFail() {
                                ToastUtil.showToast(activity, R.string.hint_revocation_fail);
                            }
                        });
                // Dismissed right after the request is sent, before its result arrives.
                dialog.dismiss();
            }
        });


    }

    @TargetApi(9)
    private void initView() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        activity = (BaseActivity) getContext();
        isStu = Session.session().getAccount().isStu();
        mAdapter = new ClassesListViewAdapter(this);
        setOnItemClickListener(this);
        setAdapter(mAdapter);
    }

    public void setType(int type) {
        mAdapter.setType(type);
    }

    public void setCurrentClass(int classId) {
        mAdapter.setCurrentClass(classId);
    }

    /**
     * Tabs 0, 1 and 2 map to all, learning and limit. Any other value leaves both the tab and the
     * list unchanged.
     */
    public void show(int tab) {
        switch (tab) {
            case 0:
                showAll();
                break;
            case 1:
                showLearning();
                break;
            case 2:
                showLimit();
                break;

            default:
                break;
        }
    }

    public void showAll() {
        mCurrentTab = 0;
        notifyChanged();
    }

    public void showLearning() {
        mCurrentTab = 1;
        notifyChanged();
    }

    public void showLimit() {
        mCurrentTab = 2;
        notifyChanged();
    }

    public void refreshMessage() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Every call builds a new loader. A success replaces mClassess with the loaded list and
     * redraws the adapter, and both outcomes post a message that ends the refresh state 2000 ms
     * later.
     */
    public void notifyChanged() {
        new ClassLoaderCom((Activity) mContext, new ClassLoaderCom.ClassListCallBack() {
            @Override
            public void onGetClassListSuccess(final ArrayList<Classes> mClassess) {
                ClassesListView.this.mClassess = mClassess;
                mAdapter.notifyDataSetChanged();
                handler.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onGetClassListFail() {
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        });
    }

    public static final int REQUEST_CODE_GROUP_DETAIL = 21;
}
