/*
 * Builds one row of the current-account list in code. The position passed to the constructor picks
 * the layout and the account field shown: login name at 0, user name at 1, organization name at 2,
 * student number at 3. Other positions leave the row empty. The count value is stored but never
 * read here.
 */
package com.syrarel.umooc.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.manager.ManagerFactory;

public class ListViewItem extends LinearLayout {
    private int count = 0;
    private int position = 0;
    private TextView textView;

    public ListViewItem(Context context, int count, int position) {
        super(context);
        this.count = count;
        this.position = position;
        // initView reads position, so the field must be assigned before this call.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (position == 0) {
            layoutInflater.inflate(R.layout.current_account_top, this);
            textView = (TextView) this.findViewById(R.id.account_username);
            textView.setText(ManagerFactory.managerFactory().accountManager()
                    .getLoginName());
        } else if (position == 1) {
            layoutInflater.inflate(R.layout.current_account_middle_name, this);
            textView = (TextView) this.findViewById(R.id.account_name);
            textView.setText(ManagerFactory.managerFactory().accountManager()
                    .getUser().getName());
        } else if (position == 2) {
            layoutInflater.inflate(R.layout.current_account_middle_school, this);
            textView = (TextView) this.findViewById(R.id.account_school);
            textView.setText(ManagerFactory.managerFactory().accountManager()
                    .getAccount().getOrg().getOrgName());
        } else if (position == 3) {
            layoutInflater.inflate(R.layout.current_account_middle_stuno, this);
            textView = (TextView) this.findViewById(R.id.account_stu_number);
            // For a non-student account the student-number row is still inflated, but its text
            // stays as the layout defines it.
            if (ManagerFactory.managerFactory().accountManager().getAccount()
                    .isStu()) {
                textView.setText(ManagerFactory.managerFactory()
                        .accountManager().getUser().getStudentID());
            }
        }
    }
}
