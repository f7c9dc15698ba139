/*
 * Backs the screen where the user picks courses for a class. initData runs from the constructor.
 * It reads the current course IDs from the class passed in the intent or from a comma-separated
 * extra, reports how many there are, and starts loading the user's course list into the list view
 * with that selection. updateCheckedCourse then does one of two things. When no class was passed,
 * it hands the selection back to the caller without a server call. Otherwise it saves the
 * selection to the server first and returns it only on success.
 */
package com.syrarel.umooctea.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jifeng.okhttp.utils.NetWorkUtil;
import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.CourseListDTO;
import com.mivatro.services.course.service.CourseListService;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ClassCourselistBinding;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.viewmodel.BaseViewModel;
import com.syrarel.umooctea.myclass.ClassDetailsActivity;
import com.syrarel.umooctea.myclass.MyClassManager;

import java.util.ArrayList;

public class ClassCourseListViewModel extends BaseViewModel {

    MyClassManager myClassManager;

    ClassCourseListViewModelCallBack callBack;

    /**
     * Holds the trimmed, non-blank selected course IDs. They are passed with the course data on
     * every list refresh and joined back into a comma string when saved.
     */
    private ArrayList<String> mCurrCourses;
    private Classes mClass;
    private ClassCourselistBinding binding;
    private BaseActivity mActivity;
    private CourseListService service;
    /**
     * Holds the last course list received from the service. It stays null until a message with
     * what 1 arrives.
     */
    private CourseListDTO courseListDTO;

    public ClassCourseListViewModel(Context mContext,ClassCourseListViewModelCallBack callBack,ClassCourselistBinding binding) {
        this.callBack = callBack;
        this.binding = binding;
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        this.mActivity = (BaseActivity) mContext;

        myClassManager = ManagerFactory.managerFactory().myClassManager();

        initView();
        initData();
    }

    @Override
    public void initData() {
         service = new CourseListService();

        mClass = (Classes) mActivity.getIntent()
                .getSerializableExtra("myclass");

        String selectedCourse = mActivity.getIntent().getStringExtra("selectedCourse");
        String[] split = {};
        // Without a class, the extra decides. A null value, or one StringUtil.valid rejects, gives
        // no IDs, and "3,7" gives "3" and "7". With a class, its stored course IDs are used and
        // the extra is ignored.
        if (mClass == null){
            if (!StringUtil.valid(selectedCourse)) {
                split = new String[0];
            } else {
                split  = selectedCourse.split(",");
            }

        }else{
            selectedCourse = mClass.getCoursesID();
            split  = selectedCourse.split(",");
        }


        mCurrCourses = new ArrayList<>();
        // Splitting can leave empty or padded parts. For " 3,,7 " the loop keeps only "3" and "7".
        for (String string : split) {
            if (!"".equals(string.trim())) {
                mCurrCourses.add(string.trim());
            }
        }

        // The initial count reaches the callback before any course data arrives.
        callBack.currCoursesSize(mCurrCourses.size());

        loadCourse(false);
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void cancelLoad() {
        service.cancelRequest();
    }





    public void updateCheckedCourse() {

        // This check comes first, so no progress dialog is shown while offline.
        if (!NetWorkUtil.isNetWorkConnected(mActivity)) {
            ToastUtil.showToast(
                    mActivity,
                    mActivity.getResources().getString(
                            R.string.package_download_none_network_message));
            return;
        }
        mActivity.showProgressDialog(ResourceUtils
                .getString(R.string.updating));
        final String selectCourseIDs = StringUtil.List2S(mCurrCourses);
        // With no class, the selection is only handed back. The dialog shown just above closes at
        // once. The result carries the display names from StringUtil.getCourse and the joined IDs.
        if (mClass == null) {
            mActivity.hideProgressDialog();
            Intent intent = new Intent();
            String[] split = selectCourseIDs.split(",");
            intent.putExtra("input", StringUtil.getCourse(split));
            intent.putExtra("course", selectCourseIDs);
            mActivity.setResult(ClassDetailsActivity.SULT_UPDATE_COURSE, intent);

            mActivity.finish();
            return;
        }


        // Both callbacks close the progress dialog. Only success sets the result and finishes, so
        // on failure the screen stays open with the selection unchanged.
        myClassManager.updateCheckedCourse(mAccount.getUserID() + "",
                mClass.getClassID() + "", selectCourseIDs,new MyClassManager.MyClassCoursesCallBack() {
                    @Override
                    public void onUpdateCheckedCourseSuccessed() {
                        mActivity.hideProgressDialog();
                        Intent intent = new Intent();
                        String[] split = selectCourseIDs.split(",");
                        intent.putExtra("input", StringUtil.getCourse(split));
                        intent.putExtra("course", selectCourseIDs);
                        mActivity.setResult(ClassDetailsActivity.SULT_UPDATE_COURSE, intent);
                        ToastUtil.showToast(mActivity,R.string.toast_course_update_success);
                        mActivity.finish();
                    }

                    @Override
                    public void onUpdateCheckedCourseFailed(String msg) {
                       mActivity.hideProgressDialog();
                        ToastUtil.showToast(mActivity, msg);
                    }
                });
    }

    /**
     * Replaces the selection used by the next save and the next list refresh. It does not redraw
     * the list by itself.
     */
    public void setCurrCourses(ArrayList<String> currCourses){

        this.mCurrCourses = currCourses;
    }

    //加载课程
    public void loadCourse(boolean isPullUp) {
        // The Handler binds to the calling thread's looper, so messages are handled there. A
        // message with what 1 carries a new CourseListDTO and stores it. A message with what 0
        // redraws with the stored one, which may still be null, and other codes are ignored.
        // Returning false lets the Handler's own handleMessage run as well.
        service.getCourseList(mActivity,Session.session()
                .getAccount().getUserID(), isPullUp,new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case 0:
                        binding.classCourseListView.setDataAndNotify(courseListDTO,mCurrCourses);
                        break;
                    case 1:
                        courseListDTO = (CourseListDTO)msg.obj;
                        binding.classCourseListView.setDataAndNotify(courseListDTO,mCurrCourses);
                        break;
                }
                return false;
            }
        }));
    }
}
