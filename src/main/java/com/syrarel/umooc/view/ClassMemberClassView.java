/*
 * A header card for one class on the member screen. setData binds a ClassItemInfoDTO to the layout
 * and sets the group count text. It also picks a status badge by role: students see a pending quit
 * or join request, teachers see how many applications are pending and can tap to open the
 * application list. The badge reads the static ClassMemberActivity.classes, not the DTO passed in.
 * The group button opens the add-group page with the DTO's class id and marks that DTO as needing
 * a refresh.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.H5Router;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.ClassMemberActivity;
import com.syrarel.umooc.databinding.ClassItemLayoutBinding;
import com.syrarel.umooc.dto.ClassItemInfoDTO;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooctea.myclass.ClassApplyListActivity;

public class ClassMemberClassView extends LinearLayout implements View.OnClickListener {

    private ClassItemLayoutBinding binding;
    private ClassItemInfoDTO mClassItemInfo;
    private TextView mClassStatusTextView;
    private TextView mClassGroupNumTextView;
    private Button mClassGroupBtn;

    /**
     * Changes only the label. For example, 4 becomes "4个小组". The DTO's own count is left as it is.
     */
    public void setGroupsNum(int num) {
        mClassGroupNumTextView.setText(num + "个小组");
    }

    public ClassMemberClassView(Context context) {
        this(context, null);
    }

    public ClassMemberClassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.class_item_layout, this, true);
        mClassStatusTextView = binding.classStatusTextview;
        mClassGroupNumTextView = binding.groupNumTextView;
        mClassGroupBtn = binding.rightClickBtn;

        // mClassItemInfo is set only by setData, so setData has to run before this button can be
        // tapped. After opening the page, needRefresh is set on the same DTO object, where its
        // owner can see it.
        mClassGroupBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Account account = Session.session().getAccount();
                H5Router.addGroup(getContext(), -1, account.getUserID(), mClassItemInfo.getClassId(), account.getUser().getRole());
                mClassItemInfo.needRefresh = true;
            }
        });

    }

    /**
     * The badge starts VISIBLE and becomes INVISIBLE when no case matches, so it still takes up
     * space in the layout.
     */
    public void setData(ClassItemInfoDTO classItemInfo) {
        mClassItemInfo = classItemInfo;
        binding.setClassInfo(classItemInfo);
        int visibility = View.VISIBLE;
        if (Session.session().getAccount().isStu()) {
            // For students, status -2 shows the quitting label and status 0 shows the joining
            // label. Any other status, or a null classes value, hides the badge.
            if (ClassMemberActivity.classes != null && ClassMemberActivity.classes.getStatus() == -2) {
                mClassStatusTextView.setText(R.string.class_status_apply_quiting);
                mClassStatusTextView.setBackground(getResources().getDrawable(R.drawable.class_exiting_bg));
            } else if (ClassMemberActivity.classes != null && ClassMemberActivity.classes.getStatus() == 0) {
                mClassStatusTextView.setText(R.string.class_status_apply_joining);
                mClassStatusTextView.setBackground(getResources().getDrawable(R.drawable.class_join_wait_bg));
            } else {
                visibility = View.INVISIBLE;
            }
        } else {
            // For teachers, a count of 3 shows "3" followed by the class_apply string. The click
            // listener is added only in this branch and stays attached on later setData calls.
            if (ClassMemberActivity.classes != null && ClassMemberActivity.classes.getApplycount() > 0) {
                mClassStatusTextView.setText(ClassMemberActivity.classes.getApplycount() + getResources().getString(R.string.class_apply));
                mClassStatusTextView.setBackground(getResources().getDrawable(R.drawable.class_join_wait_bg));
                mClassStatusTextView.setOnClickListener(this);
            } else {
                visibility = View.INVISIBLE;
            }
        }
        mClassGroupNumTextView.setText(classItemInfo.getGroupsNum() + "个小组");
        mClassStatusTextView.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        ClassApplyListActivity.navSelf(getContext(), ClassMemberActivity.classes);
    }
}
