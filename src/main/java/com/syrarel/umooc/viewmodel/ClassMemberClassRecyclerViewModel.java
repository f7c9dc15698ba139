/*
 * Drives the list of one class's members. It fetches the members, sorts them and hands them to the
 * recycler view, and it also resets a student's password or removes a member on request. Each
 * server call answers through a Handler; reset and removal read msg.what and msg.obj, and a
 * removal reloads the list afterwards. The context must be a ClassMemberActivity for reset and
 * removal, and cancelLoad stops both APIs.
 */
package com.syrarel.umooc.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivatro.services.core.Session;
import com.syrarel.core.GrowthSortUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.activity.ClassMemberActivity;
import com.syrarel.umooc.api.ClassApi;
import com.syrarel.umooc.api.ClassDeleteMemberApi;
import com.syrarel.umooc.databinding.ActivityClassmemeberBinding;
import com.syrarel.umooc.dto.ClassItemInfoDTO;
import com.syrarel.umooc.dto.ClassMemberDTO;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.view.ClassMembeSortView;
import com.syrarel.umooc.view.ClassMemberRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责班级成员界面
 */

public class ClassMemberClassRecyclerViewModel extends BaseViewModel {

    private ActivityClassmemeberBinding mBinding;
    private BaseActivity mActivity;
    /**
     * The same list object is cleared and refilled by each load and reordered in place by
     * sortData.
     */
    private List<ClassMemberDTO> classMemberDTOList = new ArrayList<ClassMemberDTO>();
    private ClassItemInfoDTO classItemInfoDTO;
    private ClassApi classApi = new ClassApi();
    private ClassDeleteMemberApi deleteMemberApi = new ClassDeleteMemberApi();
    private  ClassMemberRecyclerView  classMemberRecycleView;
    private RelativeLayout loadingView;
    /**
     * The context must be a BaseActivity, and its layout must already hold loading_anim, because
     * initView looks it up right away.
     */
    public ClassMemberClassRecyclerViewModel(Context context, ActivityClassmemeberBinding mBinding, ClassItemInfoDTO classItemInfo){
        this.mActivity = (BaseActivity) context;
        this.mBinding = mBinding;
        this.classItemInfoDTO = classItemInfo;
        initView();
    }
    @Override
    public void initData() {

    }



    @Override
    public void initView() {
        classMemberRecycleView = mBinding.classMemberRecycleView;
        loadingView =(RelativeLayout) mActivity.findViewById(R.id.loading_anim);
    }

    @Override
    public void loadData() {
        classApi.classMember(classItemInfoDTO.getClassId(), new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                classMemberDTOList.clear();
                if (msg.obj != null) {
                    classMemberDTOList.addAll((List<ClassMemberDTO>) msg.obj);
                }
                // Sorting with mode 0 happens before the finishing check, so the view gets the new
                // list even while the screen is closing; a null obj leaves the list empty.
                sortData(0);
                if (mActivity.isFinishing()) {
                    return;
                }
                // If no data came back but the class reports at least one student, the empty text
                // says the network timed out; a class with zero students keeps whatever empty text
                // the view already has.
                if (msg.obj == null) {
                    if (classItemInfoDTO.getStudentNumber() > 0) {
                        classMemberRecycleView.setEmptyText(R.string.network_timeout);
                    }
                }
                // Any result that gets past the finishing check hides the loader, whether data
                // came back or not.
                loadingView.setVisibility(View.GONE);

            }
        });
    }

    //根据成员ID重置密码
    public void resetStuPwd(int id) {
        // Sends the class id, the member id and the current user's id; every outcome is shown
        // through the activity's reset view with a fail or success text.
        deleteMemberApi.resetStuPwd(classItemInfoDTO.getClassId(), id, Session.session().getAccount().getUserID(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String resetMessage = "";
                // what 0 means no usable answer; with 1 the server status in obj (0 fails) decides.
                switch (msg.what) {
                    case 0:
                        resetMessage = mActivity.getResources().getString(R.string.stu_pwd_reset_fail);
                        ((ClassMemberActivity) mActivity).showResetStuPwdView(resetMessage);
                        break;
                    case 1:
                        if ((Integer) msg.obj == 0) {
                            resetMessage = mActivity.getResources().getString(R.string.stu_pwd_reset_fail);
                        } else {
                            resetMessage = mActivity.getResources().getString(R.string.stu_pwd_reset_success);
                        }
                         ((ClassMemberActivity) mActivity).showResetStuPwdView(resetMessage);
                        break;
                }
            }
        });
    }

    public void deleteMember(int memberId) {
        // Removes one member. A what of 0, or a what of 1 with an obj of 0, shows the
        // remove-failed toast; any other obj with what 1 counts as success.
        deleteMemberApi.deleteClassMember(classItemInfoDTO.getClassId(), memberId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mActivity.isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case 0:
                        ToastUtil.showToast(mActivity,
                                mActivity.getResources().getString(R.string.text_class_member_remove_fail));
                        break;
                    case 1:
                        if ((Integer) msg.obj == 0) {
                            ToastUtil.showToast(mActivity,
                                    mActivity.getResources().getString(R.string.text_class_member_remove_fail));
                        }
                        else {
                            // The student count on the activity's static class record drops by one
                            // (for example 30 becomes 29), then the activity is told to update
                            // with null arguments.
                            int studentNum = ClassMemberActivity.classes.getStudents();
                            studentNum = studentNum - 1;
                            ClassMemberActivity.classes.setStudents(studentNum);
                            ((ClassMemberActivity)mActivity).update(null, null);
                        }
                        break;
                }
                // The list is reloaded after every outcome, failure included, unless the screen is
                // finishing.
                loadData();
            }
        });
    }
    @Override
    public void cancelLoad() {
        // Each API is cancelled and then set to null, so a second cancelLoad call does not cancel
        // it again.
        loadingView.setVisibility(View.GONE);
        if (classApi != null) {
            classApi.cancel();
            classApi = null;
        }
        if (deleteMemberApi != null) {
            deleteMemberApi.cancel();
            deleteMemberApi = null;
        }
    }

    //成员排序
    public void sortData(int sort) {

        // Sorts the list in place, by growth or by student id, before handing it to the view.
        if (sort == ClassMembeSortView.CLASS_MEMBER_SORT_BY_GROWTH) {
            GrowthSortUtils.sortByGrowth(classMemberDTOList);
        } else {
            GrowthSortUtils.sortByStudentId(classMemberDTOList);
        }
        // The view gets the same list object, the sort mode and the account taken by
        // BaseViewModel.
        classMemberRecycleView.updateData(classMemberDTOList,sort,mAccount);
        classMemberRecycleView.setClassItemInfoDTO(classItemInfoDTO);
    }

    /**
     * Replaces the class info that later calls read and gives it to the view; the list itself is
     * not reloaded here.
     */
    public void setData(ClassItemInfoDTO classItemInfoDTO) {
        this.classItemInfoDTO = classItemInfoDTO;
        classMemberRecycleView.setClassItemInfoDTO(classItemInfoDTO);
    }

}
