/*
 * Feeds the class summary view on the member screen. setData stores the class info and passes it
 * to the view. refreshClassData loads the class list through ClassLoaderCom, finds the entry whose
 * id matches the stored class, and pushes its group count to the view. setData must run before a
 * refresh, because the lookup reads the stored class id.
 */
package com.syrarel.umooc.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.syrarel.table.Classes;
import com.syrarel.umooc.databinding.ActivityClassmemeberBinding;
import com.syrarel.umooc.dto.ClassItemInfoDTO;
import com.syrarel.umooc.loader.ClassLoaderCom;

import java.util.ArrayList;

public class ClassMemberClassViewModel extends BaseViewModel {

    private ActivityClassmemeberBinding mBinding;
    private ClassItemInfoDTO mClassItemInfo;
    private int groupsNum;
    private Context mContext;

    public ClassMemberClassViewModel(Context context, ActivityClassmemeberBinding mBinding){
        this.mContext = context;
        this.mBinding = mBinding;
        initView();

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {


    }

    @Override
    public void loadData() {

    }

    @Override
    public void cancelLoad() {

    }

    public void setData(ClassItemInfoDTO classItemInfo){
        this.mClassItemInfo = classItemInfo;
        mBinding.classMemberClassView.setData(classItemInfo);
    }

    public void setGroupsNum(int groupsNum) {
        mBinding.classMemberClassView.setGroupsNum(groupsNum);
        this.groupsNum = groupsNum;
    }

    //供外部调用的刷新
    public void refreshClassData() {
        fetchGroups();
    }

    //从班级列表中获取当前班级的分组数
    public void fetchGroups() {
        // The context must be an Activity. Only the first class with a matching id is used; if no
        // class matches, or the load fails, the group count stays as it was.
        new ClassLoaderCom((Activity) mContext, new ClassLoaderCom.ClassListCallBack() {
            @Override
            public void onGetClassListSuccess(ArrayList<Classes> classes) {
                for (Classes classes1 : classes) {
                    if (classes1.getClassID() == mClassItemInfo.getClassId()) {
                        setGroupsNum(classes1.getGroupsNum());
                        return;
                    }
                }
            }

            @Override
            public void onGetClassListFail() {

            }
        });
    }


}
