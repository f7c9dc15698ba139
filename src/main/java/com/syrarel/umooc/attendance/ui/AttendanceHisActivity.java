/*
 * Shows one class's attendance history. The class comes from an Attendance or ClassModel extra,
 * and loadData requests one page of the current user's records for it. The result fills a ListView
 * through an anonymous adapter that binds each record to an ItemView row. Header fields show the
 * number of records held and how many are marked present. An empty-state layout is shown when
 * there are no records or the request fails.
 */
package com.syrarel.umooc.attendance.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.attendance.manager.AttendanceManager;
import com.syrarel.umooc.attendance.model.Attendance;
import com.syrarel.umooc.attendance.model.AttendanceHis;
import com.syrarel.umooc.classes.model.ClassModel;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AttendanceHisActivity extends BaseActivity {

    private Attendance mAttendance;
    private ClassModel mClassModel;
    private TextView title;
    private ImageButton back;
    private TextView classname;
    private TextView count;
    private TextView total;
    private ListView hisListView;
    private RelativeLayout mNoHisLayout;
    /**
     * Set to -1 when neither extra was passed; even then it is still sent with the history
     * request.
     */
    private int classID;
    /**
     * Page number sent with the history request. It starts at 1 and is not changed anywhere in
     * this class.
     */
    private int mPage = 1;
    private AttendanceManager mAttendanceMananger;
    /**
     * Null until the first successful response. Until then the adapter reports zero rows.
     */
    private List<AttendanceHis> mHisList;

    private BaseAdapter hisListAdapter = new BaseAdapter() {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemView itemView;
            if (convertView != null) {
                itemView = (ItemView) convertView;
            } else {
                itemView = new ItemView(getBaseContext());
            }
            itemView.setHis(mHisList.get(position));
            return itemView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return mHisList != null ? mHisList.size() : 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_his);
        title = (TextView) findViewById(R.id.header_title_textview);
        title.setText("签到记录");
        title.setTextColor(getResources().getColor(R.color.white_bg));
        back = (ImageButton) findViewById(R.id.header_left_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        count = (TextView) findViewById(R.id.count);
        total = (TextView) findViewById(R.id.total);
        // Reads the same extra keys that AttendanceActivity writes when it forwards to this
        // screen.
        mAttendance = (Attendance) getIntent().getParcelableExtra(AttendanceActivity.ATTENDANCE);
        mClassModel = (ClassModel) getIntent().getSerializableExtra("class");

        LinearLayout generic_header_view = (LinearLayout) findViewById(R.id.generic_header_view);
        generic_header_view.setBackgroundColor(Color.parseColor("#313e4f"));
        mNoHisLayout = (RelativeLayout) findViewById(R.id.no_his);
        classname = (TextView) findViewById(R.id.classname);
        hisListView = (ListView) findViewById(R.id.his_listview);
        hisListView.setAdapter(hisListAdapter);
        mAttendanceMananger = new AttendanceManager(this);
        classID = -1;
        // The attendance is preferred when both extras exist, matching the order
        // AttendanceActivity uses.
        if (mAttendance != null) {
            classname.setText(mAttendance.getClassName());
            classID = mAttendance.getClassID();
        } else if (mClassModel != null) {
            classname.setText(mClassModel.getClassName());
            classID = mClassModel.getClassID();
        }
        loadData();
    }

    class ItemView extends LinearLayout {
        private TextView attendanceDate;
        private TextView status;

        public ItemView(Context context) {
            super(context);
            ViewUtil.inflate(context, this, R.layout.attendance_hislist_item);
            attendanceDate = (TextView) findViewById(R.id.attendance_date);
            status = (TextView) findViewById(R.id.attendance_status);
        }

        public void setHis(AttendanceHis his) {
            attendanceDate.setText(DateUtil.formatDate(his.createDate));
            // Only status 1 is shown as present, in the tip color. Any other value, including 0 or
            // an unknown code, is shown as absent in the main color.
            if (his.status == 1) {
                status.setTextColor(getResources().getColor(R.color.text_tips));
                attendanceDate.setTextColor(getResources().getColor(R.color.text_tips));
                status.setText("已到");
            } else {
                status.setTextColor(getResources().getColor(R.color.main_color));
                attendanceDate.setTextColor(getResources().getColor(R.color.main_color));
                status.setText("未到");
            }
        }
    }

    private void loadData() {
        // The progress dialog is hidden in both onGetListSuccess and onGetListFail.
        showProgressDialog();
        mAttendanceMananger.getAttendanceHistory(mAccount.getUserID(),
                classID, mPage,
                new AttendanceManager.AttendanceCallback() {

                    @Override
                    public void onGetOneSuccess(Attendance attendance) {

                    }

                    @Override
                    public void onGetOneFail(String msg) {

                    }

                    @Override
                    public void onSubmitSuccess(int status) {

                    }

                    @Override
                    public void onSubmitFail(String msg) {

                    }

                    @Override
                    public void onGetListSuccess(List<AttendanceHis> hisList) {
                        hideProgressDialog();
                        // The list is created on the first response, and later responses are
                        // appended to it rather than replacing it.
                        if (mHisList == null) {
                            mHisList = new ArrayList<AttendanceHis>();
                        }
                        if (hisList != null) {
                            mHisList.addAll(hisList);
                        }
                        // The total is the size of mHisList, while the present count walks the
                        // list just received. For example, five records with statuses 1, 1, 0, 1,
                        // 0 show a total of 5 and a count of 3.
                        if (mHisList != null && mHisList.size() != 0) {
                            mNoHisLayout.setVisibility(View.GONE);
                            total.setText("" + mHisList.size());
                            int cnt = 0;
                            for (AttendanceHis his : hisList) {
                                if (his.status == 1) {
                                    cnt += 1;
                                }
                            }
                            count.setText("" + cnt);
                            hisListAdapter.notifyDataSetChanged();
                        } else {
                            mNoHisLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onGetAttendancingClasses(HashSet<Integer> classIDs) {

                    }

                    @Override
                    public void onGetListFail(String msg) {
                        // On failure the server message is shown as a toast, and the empty-state
                        // layout is made visible.
                        hideProgressDialog();
                        showMsg(msg, 0);
                        mNoHisLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

}
