/*
 * Backs the class detail screen for the class passed as the "classes" intent extra. It draws the
 * class into the detail view and sends setting edits, year changes and deletion to MyClassManager.
 * On success it updates the local Classes object and the view, or notifies group and class
 * listeners. onActivityResult copies values returned from edit screens into the same object.
 * initView must run before initData, because initView is where the class is read.
 */
package com.syrarel.umooctea.viewmodel;

import android.content.Context;

import com.jifeng.okhttp.utils.NetWorkUtil;
import com.mivatro.chatlib.event.GroupEvent;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.databinding.ActivityClassDetailsBinding;
import com.syrarel.umooc.event.my.ClassManagerEvent;
import com.syrarel.umooc.manager.CourseManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.viewmodel.BaseViewModel;
import com.syrarel.umooctea.myclass.ClassDetailsActivity;
import com.syrarel.umooctea.myclass.MyClassManager;

import java.util.ArrayList;

public class ClassDetailViewModel extends BaseViewModel {

    private ActivityClassDetailsBinding mBinding;
    private BaseActivity mActivity;
    ClassDetailViewModelCallBack callBack;
    private Classes mClass;
    MyClassManager myClassManager;
    private Context mContext;

    public ClassDetailViewModel(Context mContext, ActivityClassDetailsBinding mBinding, ClassDetailViewModelCallBack callBack) {
        this.callBack = callBack;
        this.mBinding = mBinding;
        this.mContext = mContext;

        // The context must be a BaseActivity, or this cast throws ClassCastException.
        this.mActivity = (BaseActivity) mContext;
        myClassManager = ManagerFactory.managerFactory().myClassManager();

        initView();
        initData();
    }

    @Override
    public void initView() {
        mBinding.titleView.setTitle(R.string.class_info);
        mBinding.titleView.showBackButton();
        // Reading the class here, before initData, is what lets initData find it. A missing extra
        // leaves mClass null, and the detail view is then never filled.
        mClass = (Classes) mActivity.getIntent().getSerializableExtra("classes");
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        if (mClass != null) {
            mBinding.classDetailView.setData(mClass);
            // The course row names the courses of the course list, which may not have loaded yet.
            ManagerFactory.managerFactory().courseManager().requestMyStoreCourses(new CourseManager.CourseManagerCallback() {
                @Override
                public void onCoursesRequestFail(String info) {
                }

                @Override
                public void onCoursesRequestSucceed(ArrayList<StoreCourse> courses) {
                    // The courses argument is not read. setData is simply called again with the
                    // same class.
                    mBinding.classDetailView.setData(mClass);
                }
            });
        }
    }

    @Override
    public void cancelLoad() {

    }



    /**
     * option must be a decimal integer string, or parseInt throws NumberFormatException inside
     * the success callback.
     */
    public void updateClassInfo(final String userId, final String value, final String option) {
        MyClassManager manager = new MyClassManager(mActivity);
        manager.updateClassInfo(userId, mClass.getClassID() + "", value, option,new MyClassManager.MyClassUpdateInfoCallBack() {
            @Override
            public void onUpdateClassInfoSuccessed() {
                // The local Classes object is updated first, then the view. For example, option
                // "2" with value "1" sets exit approval to 1.
                setChooseInfo(Integer.parseInt(option), value);
                mBinding.classDetailView.setChooseInfo(Integer.parseInt(option), value, mClass);
                ToastUtil.showToast(mActivity, R.string.toast_set_success);
            }

            @Override
            public void onUpdateClassInfoFailed(String errmsg) {
                // showErrmsg falls back to the generic update failure text when the server message
                // is null or empty.
                showErrmsg(errmsg, ResourceUtils
                        .getString(R.string.toast_update_fail));
            }
        });
    }

    //修改时间
    public void updateYear(final String dateExtra) {
        // When offline, the method returns before showing the progress dialog or contacting the
        // server.
        if (!NetWorkUtil.isNetWorkConnected(mActivity)) {
            ToastUtil.showToast(mActivity, mActivity.getResources().getString(R.string.package_download_none_network_message));
            return;
        }
        mActivity.showProgressDialog( ResourceUtils
                .getString(R.string.updating));

        myClassManager.updateYear(mAccount.getUserID() + "", mClass.getClassID() + "", dateExtra,new MyClassManager.MyClassUpdateDateYearCallBack() {
            @Override
            public void onUpdateClassYearSuccessed() {
                // Only the local object changes here, and the detail view is not redrawn.
                // GroupEvent observers are notified after the dialog closes.
                mClass.setYear(dateExtra);
                mActivity.hideProgressDialog();
                ToastUtil.showToast(mActivity,R.string.hint_classyear_modify_success);
                GroupEvent.getInstance().notifyAllObservers();
            }


            @Override
            public void onUpdateClassYearFailed(String s) {
                mActivity.hideProgressDialog();
                ToastUtil.showToast(mActivity,s);
            }

            // The date callbacks belong to the same interface, but this request leaves them empty.
            @Override
            public void onUpdateClassDateSuccessed() {

            }


            @Override
            public void onUpdateClassDateFailed(String s) {

            }
        });
    }

    public void deleteClass() {
        MyClassManager manager = new MyClassManager(mActivity);
        // mClass must be non-null here, as in the other update methods.
        manager.deleteClass(mAccount.getUserID() + "", mClass.getClassID()
                + "",new MyClassManager.MyClassManagerCallBack() {
            @Override
            public void onDeleteClassSuccessed(){
                // On success, the user leaves the class's chat group and class listeners are
                // notified. The owner is told last, after the toast.
                GroupEvent.getInstance().exitGroup(mClass.getClassID() + "",
                        null);
                ClassManagerEvent.getInstance().notifyClassApplyUpdate();
                ToastUtil.showToast(mActivity,R.string.toast_delete_success);
                callBack.onDeleteClassSuccessed();
            }

            @Override
            public void onDeleteClassFailed(String s) {
                showErrmsg(s, ResourceUtils
                        .getString(R.string.toast_delete_fail));
            }



        });
    }

    /**
     * The result code selects the field. 1 is name, 3 is code, 5 is year, all from input. 7 takes
     * the course IDs from course. Any code redraws the detail view.
     */
    public void onActivityResult(int resultCode,String input,String course) {
        if (resultCode == ClassDetailsActivity.SULT_UPDATE_CLASSNAME) {
            mClass.setClassName(input);
        } else if (resultCode == ClassDetailsActivity.SULT_UPDATE_CLASSCODE) {
            mClass.setCode(input);
        } else if (resultCode == ClassDetailsActivity.SULT_UPDATE_CLASSYEAR) {
            mClass.setYear(input);
        } else if (resultCode == ClassDetailsActivity.SULT_UPDATE_COURSE) {
            mClass.setCoursesID(course);
        }
        mBinding.classDetailView.setData(mClass);
    }


    private void setChooseInfo(int option, String info) {
        // Codes outside 1 to 6 change nothing. Only code 2 parses info as an integer, so it needs
        // a numeric string.
        switch (option) {
            case 1:
                mClass.setJoinClassApproval(info);
                break;
            case 2:
                mClass.setExitClassApproval(Integer.parseInt(info));
                break;
            case 3:
                mClass.setZzhxl(info);
                break;
            case 4:
                mClass.setInzht(info);
                break;
            case 5:
                mClass.setShowAnswer(info);
                break;
            case 6:
                mClass.setRePractice(info);
                break;
        }
    }

    public void showErrmsg(String msg, String errMsg) {
        String message = null;

        // When msg is null or "", the fallback errMsg is shown. Any other msg is shown as given.
        if (msg == null || msg.equals(""))
            message = errMsg;
        else
            message = msg;

        // Appending "" turns a null message into the text "null".
        ToastUtil.showToast(mActivity, message + "");
    }



}
