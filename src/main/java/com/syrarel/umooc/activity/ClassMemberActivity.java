/*
 * Shows one class's members. The static intent() method builds a serializable summary of a Classes
 * record for the intent, and onCreate binds the layout, builds title, class-info and member-list
 * view models over that binding, then loads the list. Sorting, member removal, password resets and
 * opening a member's detail page arrive as EventBus events. Group changes arrive through the
 * GroupEvent observer, which rebuilds the summary from the static classes field. The activity
 * passes itself to the title view model as its callback; classDetail opens the class detail
 * screen, and an OK result from that screen closes this one.
 */
package com.syrarel.umooc.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.mivatro.chatlib.event.GroupEvent;
import com.syrarel.core.interfaces.IActivityInit;
import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.table.Classes;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.H5Router;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivityClassmemeberBinding;
import com.syrarel.umooc.dto.ClassItemInfoDTO;
import com.syrarel.umooc.util.DialogUtil;
import com.syrarel.umooc.view.ClassMembeSortView;
import com.syrarel.umooc.view.ClassMemberRecyclerView;
import com.syrarel.umooc.viewmodel.ClassMemberClassRecyclerViewModel;
import com.syrarel.umooc.viewmodel.ClassMemberClassViewModel;
import com.syrarel.umooc.viewmodel.ClassMemberTitleViewModel;
import com.syrarel.umooc.viewmodel.ClassMemberTitleViewModelCallBack;

import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassMemberActivity extends BaseActivity implements IEventBus, IActivityInit, Observer, ClassMemberTitleViewModelCallBack {

    /**
     * Shared by intent(), update() and classDetail(). It is set only in intent(), so it holds the
     * class most recently opened this way, and update() does nothing while it is null.
     */
    public static Classes classes = null;
    /**
     * Request code for the class detail screen. onActivityResult finishes this screen only when
     * that screen returns RESULT_OK under this code.
     */
    private final int CLASS_DEITAL = 0x0000;
    private ActivityClassmemeberBinding baseBinding;
    private ClassItemInfoDTO classItemInfoDTO;
    private ClassMemberClassViewModel mClassViewModel;
    private ClassMemberTitleViewModel mTitleViewModel;
    private ClassMemberClassRecyclerViewModel mRecyclerViewModel;

    public ClassMemberActivity() {
    }

    /**
     * Stores the record in the static field and copies five of its fields into the DTO extra, so
     * later group updates can rebuild the DTO. classes must not be null, because its getters are
     * called directly.
     */
    public static Intent intent(Context mContext, Classes classes) {
        ClassMemberActivity.classes = classes;
        ClassItemInfoDTO classItemInfoDTO = new ClassItemInfoDTO();
        classItemInfoDTO.setClassCode(classes.getCode());
        classItemInfoDTO.setClassName(classes.getClassName());
        classItemInfoDTO.setStudentNumber(classes.getStudents());
        classItemInfoDTO.setClassId(classes.getClassID());
        classItemInfoDTO.setGroupsNum(classes.getGroupsNum());
        return new Intent(mContext, ClassMemberActivity.class).putExtra("class", classItemInfoDTO);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag lives on the DTO instance. Whatever sets it gets one refresh on the next
        // onStart, and the flag is cleared on every start whether or not it was set.
        if (classItemInfoDTO.needRefresh) {
            mClassViewModel.refreshClassData();
        }
        classItemInfoDTO.needRefresh = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initVariables builds the view models from baseBinding, which initViews
        // must create first, and loadData needs the list view model that initVariables creates.
        initViews(savedInstanceState);
        initVariables(savedInstanceState);
        loadData();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        baseBinding = DataBindingUtil.setContentView(this, R.layout.activity_classmemeber);
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        classItemInfoDTO = (ClassItemInfoDTO) this.getIntent().getSerializableExtra("class");
        mTitleViewModel = new ClassMemberTitleViewModel(this, baseBinding, this);
        mClassViewModel = new ClassMemberClassViewModel(this, baseBinding);
        mRecyclerViewModel = new ClassMemberClassRecyclerViewModel(this, baseBinding, classItemInfoDTO);
        eventBusRegister();
        // Only the class-info view model gets the DTO here; the list view model already received
        // it in its constructor.
        mClassViewModel.setData(classItemInfoDTO);
        GroupEvent.getInstance().addObserver(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ClassMembeSortView.ClassMembeSortViewEvent classMembeSortViewEvent) {
        // Tags other than the sort tag are ignored.
        switch (classMembeSortViewEvent.getTag()) {
            case "CLASS_MEMBER_SORT_VIEW_SORT":
                mRecyclerViewModel.sortData(classMembeSortViewEvent.getSort());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRecyclerEventBus(ClassMemberRecyclerView.ClassMemberRecyclerViewEvent classMemberRecyclerViewEvent) {
        // Any tag other than the two named here opens the member's growth page with the event's
        // user, class, role, sex and self values.
        if ("CLASS_MEMBER_RECYCLER_VIEW_REFRESH" == classMemberRecyclerViewEvent.getTag()) {
            mRecyclerViewModel.deleteMember(classMemberRecyclerViewEvent.getUserId());
        } else if ("CLASS_MEMBER_RECYCLER_RESET_STUPWD" == classMemberRecyclerViewEvent.getTag()) {
            mRecyclerViewModel.resetStuPwd(classMemberRecyclerViewEvent.getUserId());
        } else {
            H5Router.growthStudentDetail(this, classMemberRecyclerViewEvent.getUserId(), classMemberRecyclerViewEvent.getClassId(), classMemberRecyclerViewEvent.getRole(), classMemberRecyclerViewEvent.getSex(), classMemberRecyclerViewEvent.getSelf());
        }
    }

    public void showResetStuPwdView(String information) {
        DialogUtil.showSingleDialog(this, information);
    }

    @Override
    public void loadData() {
        mRecyclerViewModel.loadData();
    }

    @Override
    public void cancelLoad() {
        mRecyclerViewModel.cancelLoad();
    }

    @Override
    public void update(Observable o, Object arg) {
        // With no stored class there is nothing to rebuild from, so the notification is dropped.
        if (classes == null) {
            return;
        }
        // Replaces the DTO with a new one built from the static record, the same way intent()
        // builds it, and hands it to both view models.
        classItemInfoDTO = new ClassItemInfoDTO();
        classItemInfoDTO.setClassCode(classes.getCode());
        classItemInfoDTO.setClassName(classes.getClassName());
        classItemInfoDTO.setStudentNumber(classes.getStudents());
        classItemInfoDTO.setClassId(classes.getClassID());
        classItemInfoDTO.setGroupsNum(classes.getGroupsNum());
        mClassViewModel.setData(classItemInfoDTO);
        mRecyclerViewModel.setData(classItemInfoDTO);
    }

    @Override
    public void eventBusRegister() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void eventBusUnregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in initVariables. cancelLoad then stops any list load that
        // is still running.
        eventBusUnregister();
        GroupEvent.getInstance().deleteObserver(this);
        cancelLoad();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == CLASS_DEITAL) {
            finish();
        }
    }

    @Override
    public void classDetail() {
        // Students go to the student detail page even when classes is null; teachers are routed
        // only when a class is stored.
        if (mAccount.isStu()) {
            ActivityRouter.classMemberToClassDetailStu(this, classes, CLASS_DEITAL);
        } else {
            if (classes != null) {
                ActivityRouter.classMemberToClassDetailTea(this, classes, CLASS_DEITAL);
            }
        }
    }

    public interface OnStatusChangeListener {
        void onStatusChange();
    }

}
