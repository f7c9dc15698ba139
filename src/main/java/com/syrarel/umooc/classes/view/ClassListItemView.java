/*
 * Renders one class row through data binding, plus a status badge whose text, background and
 * visibility depend on whether the signed-in account is a student. Students see a badge for a
 * pending exit or join. Teachers see a clickable count of pending applications that opens the
 * application list for that class.
 */
package com.syrarel.umooc.classes.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatro.services.core.Session;
import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ClasslistItemLayoutBinding;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooctea.myclass.ClassApplyListActivity;

public class ClassListItemView extends LinearLayout implements View.OnClickListener {

    private TextView mClassStatusTextView;
    private ClasslistItemLayoutBinding itemLayoutBinding;
    private Context mContext;
    public Classes mClasses;
    private boolean isStu;

    public ClassListItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ClassListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Read once per view, so a later change of session does not alter an existing row.
        isStu = Session.session().getAccount().isStu();
        itemLayoutBinding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.classlist_item_layout, this, true);
        mClassStatusTextView = itemLayoutBinding.classStatusTextview;
        // The badge starts hidden, and setClasses makes it visible only at its end, so each early
        // return keeps it hidden.
        mClassStatusTextView.setVisibility(GONE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setClasses(Classes classes) {
        mClasses = classes;
        itemLayoutBinding.setClasses(mClasses);
        if (isStu) {
            // 学生
            if (mClasses.getStatus() == -2) {
                mClassStatusTextView.setText(R.string.class_status_apply_quiting);
                mClassStatusTextView.setBackground(getResources().getDrawable(R.drawable.class_exiting_bg));
            } else if (mClasses.getStatus() == 0) {
                mClassStatusTextView.setText(R.string.class_status_apply_joining);
                mClassStatusTextView.setBackground(getResources().getDrawable(R.drawable.class_join_wait_bg));
            } else {
                mClassStatusTextView.setVisibility(GONE);
                return;
            }
        } else {
            // 老师
            if (mClasses.getApplycount() > 0) {
                mClassStatusTextView
                        .setText(mClasses.getApplycount() + getResources().getString(R.string.class_apply));
                mClassStatusTextView.setBackground(getResources().getDrawable(R.drawable.class_join_wait_bg));
                mClassStatusTextView.setOnClickListener(this);
            } else {
                mClassStatusTextView.setVisibility(GONE);
                return;
            }
        }
        mClassStatusTextView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // 班级申请
        ClassApplyListActivity.navSelf(getContext(), mClasses);
    }
}
