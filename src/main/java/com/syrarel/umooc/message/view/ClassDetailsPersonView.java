/*
 * Class member panel that splits a class's users into a teacher grid and a student grid, shows a
 * count above each, and publishes taps on other members through EventBus. The host passes the
 * signed-in Account to setData and the user list to notifyData. addUsers rebuilds both lists and
 * counts, and then the adapters receive them. A tap looks up the user by position in the list the
 * adapter shows and posts a shared ClassDetailsPersonEvent, unless the tapped user is the
 * signed-in one.
 */
package com.syrarel.umooc.message.view;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.UserInfo;
import com.syrarel.umooc.R;
import com.syrarel.umooc.classes.manager.ClassManager;
import com.syrarel.umooc.databinding.ViewClassDetailPersonLayoutBinding;
import com.syrarel.umooc.message.adapter.StuListAdapter;
import com.syrarel.umooc.message.adapter.TeaListAdapter;
import com.syrarel.umooc.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassDetailsPersonView extends LinearLayout implements View.OnClickListener {
    public static final String CLASS_DETAILS_PERSON_CLICK = "CLASS_DETAILS_PERSON_CLICK";
    /**
     * One instance is shared by both grids and all clicks; its tag and info are overwritten on
     * each tap.
     */
    private ClassDetailsPersonEvent event = new ClassDetailsPersonEvent();
    private ClassManager mClassManager;
    private TextView mTeaCount;
    private TextView mStuCount;
    private GridView mTeaGridView;
    private GridView mStuGridView;
    private Activity mActivity;
    private TeaListAdapter mTeaListAdapter;
    private StuListAdapter mStuListAdapter;
    private Account mAccount;
    private List<UserInfo> mTeasList;
    private List<UserInfo> mStusList;
    private ViewClassDetailPersonLayoutBinding mBinding;

    public ClassDetailsPersonView(Context context) {
        this(context, null);
    }

    public ClassDetailsPersonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(context), R.layout.view_class_detail_person_layout, this, true);
        initView();
    }

    private void initView() {
        if (mClassManager == null) {
            mClassManager = new ClassManager(mActivity);
        }
        mTeaCount = mBinding.teaTextview;
        mStuCount = mBinding.stuTextview;
        mTeaGridView = mBinding.teaGridview;
        mStuGridView = mBinding.stuGridview;
        mTeaListAdapter = new TeaListAdapter(mActivity);
        mTeaGridView.setAdapter(mTeaListAdapter);
        mTeaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mTeasList because notifyData gave the adapter that same list.
                UserInfo info = mTeasList.get(i);
                // Tapping your own entry does nothing. mAccount stays null until setData is
                // called, so setData must come before any tap.
                if (mAccount.getUserID() != info.getUserID()) {
                    event.setTag(CLASS_DETAILS_PERSON_CLICK);
                    event.setInfo(info);
                    EventBus.getDefault().post(event);
                }
            }
        });

        mStuListAdapter = new StuListAdapter(mActivity);
        mStuGridView.setAdapter(mStuListAdapter);
        mStuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexes mStusList for the same reason the teacher grid indexes mTeasList.
                UserInfo info = mStusList.get(i);
                if (mAccount.getUserID() != info.getUserID()) {
                    event.setTag(CLASS_DETAILS_PERSON_CLICK);
                    event.setInfo(info);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    public void setData(Account account) {
        this.mAccount = account;
    }

    /**
     * With a null list, addUsers changes nothing and the adapters receive the previous lists
     * again.
     */
    public void notifyData(List<UserInfo> users) {
        addUsers(users);
        mTeaListAdapter.setDataAndNotify(mTeasList);
        mStuListAdapter.setDataAndNotify(mStusList);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Both lists are created once and cleared on later calls, so the same list objects go to the
     * adapters each time.
     */
    private void addUsers(List<UserInfo> infos) {
        if (infos != null) {
            if (mStusList == null) {
                mStusList = new ArrayList<>();
            }
            if (mTeasList == null) {
                mTeasList = new ArrayList<>();
            }
            mTeasList.clear();
            mStusList.clear();
            for (UserInfo info : infos) {
                // ROLE_STU goes to students, and ROLE_TEA and ROLE_CTF both go to teachers; any
                // other role appears in neither grid nor count. Example: two ROLE_TEA users, one
                // ROLE_CTF user and thirty students give a teacher count of 3 and a student count
                // of 30.
                if (info.getRole() == UserInfo.ROLE_STU) {
                    mStusList.add(info);
                } else if (info.getRole() == UserInfo.ROLE_TEA) {
                    mTeasList.add(info);
                } else if (info.getRole() == UserInfo.ROLE_CTF) {
                    mTeasList.add(info);
                }
            }
            // The list size is the only format argument, so each format string must hold one
            // integer placeholder such as %d.
            mTeaCount.setText(String.format(mActivity.getString(R.string.text_teacher_size_format), mTeasList.size()));
            mStuCount.setText(String.format(mActivity.getString(R.string.text_student_size_format), mStusList.size()));
        }
    }

    /**
     * Carries the tag and the tapped UserInfo; as an inner class, it also holds a reference to
     * this view.
     */
    public class ClassDetailsPersonEvent {
        private String tag;
        private UserInfo info;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public UserInfo getInfo() {
            return info;
        }

        public void setInfo(UserInfo info) {
            this.info = info;
        }
    }
}
