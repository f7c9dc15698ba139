/*
 * Shows a pull-to-refresh list of classes the user can pick from, and tracks the chosen class ids
 * as strings. The adapter is given the same two lists this view owns, so every change is made in
 * place and followed by notifyDataSetChanged. Refresh is delegated to the hosting
 * ClassSelectActivity, which answers through success or fail. When that activity was opened from a
 * course, a tap also opens the course progress page and closes the picker.
 */
package com.syrarel.umooc.classes.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syrarel.cordova.WebActivity;
import com.syrarel.cordova.listener.CourseListener;
import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.classes.activity.ClassSelectActivity;
import com.syrarel.umooc.classes.adapter.ClassSelectAdapter;
import com.syrarel.umooc.pulllistview.RTPullListView;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.util.WebURLConstans;

import java.util.ArrayList;
import java.util.Iterator;

public class ClassSelectFormView extends LinearLayout
        implements RTPullListView.OnRefreshListener, android.widget.AdapterView.OnItemClickListener {

    @ViewInject(R.id.listView)
    private RTPullListView listView;
    private ClassSelectAdapter adapter;
    private ArrayList<String> mCurrtClasses = new ArrayList<String>();
    private ArrayList<Classes> mClasses = new ArrayList<Classes>();
    private int choose_type;

    public ClassSelectFormView(Context context) {
        super(context);
        setup();
    }

    public ClassSelectFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public void success(ArrayList<Classes> classes) {
        // Cleared and refilled rather than reassigned, so the adapter keeps working with the same
        // list object.
        mClasses.clear();
        mClasses.addAll(classes);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    public void fail() {
        listView.onRefreshComplete();
    }

    public String getSelectedClasses() {
        return StringUtil.List2S(mCurrtClasses);
    }

    /**
     * Appends ids from a comma-separated string without clearing earlier ones. For example, "12,
     * 15,," adds "12" and "15"; blank entries are skipped, and null adds nothing.
     */
    public void setSelectedClass(String classes) {
        if (classes != null) {
            String moduleArry[] = classes.split(",");
            for (int m = 0; m < moduleArry.length; m++) {
                if (!moduleArry[m].trim().equals(""))
                    mCurrtClasses.add(moduleArry[m].trim());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The selection is cleared on every pass, so only the last id remains. For [4, 9] the
     * selection ends as "9", and an empty list leaves it unchanged.
     */
    public void setSelectedClass(ArrayList<Integer> classess) {
        Iterator<Integer> iterator = classess.iterator();
        while (iterator.hasNext()) {
            mCurrtClasses.clear();
            mCurrtClasses.add("" + iterator.next());
        }
        adapter.notifyDataSetChanged();
    }

    private void setup() {
        ViewUtil.inflate(getContext(), this, R.layout.view_class_select_form);
        ViewUtils.inject(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        adapter = new ClassSelectAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setData(mClasses, mCurrtClasses);
    }

    public void setChoosetype(int choose_type) {
        this.choose_type = choose_type;
        adapter.setChoosetype(choose_type);
    }

    /**
     * Requires the context to be a ClassSelectActivity; any other host fails the cast.
     */
    @Override
    public void onRefresh() {
        ((ClassSelectActivity) getContext()).onReFresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of mClasses indices, so position 1 maps to the first class.
        String data = "" + mClasses.get(position - 1).getClassID();
        // In single choice, a tap on the selected class clears it, while a tap on any other class
        // is ignored until the current one is cleared.
        if (choose_type == 1) {// 单选
            if (mCurrtClasses.contains(data)) {
                mCurrtClasses.remove(data);
            } else if (mCurrtClasses.size() == 0) {
                mCurrtClasses.add(data);
            }
        } else {// 多选
            if (mCurrtClasses.contains(data)) {
                mCurrtClasses.remove(data);
            } else {
                mCurrtClasses.add(data);
            }
        }
        adapter.notifyDataSetChanged();
        if (getContext() instanceof ClassSelectActivity) {
            if (((ClassSelectActivity) getContext()).isFromCourse) {
                goWeb(mClasses.get(position - 1));
            }
        }
    }

    /**
     * Records the course, class and year through CourseListener, then opens the progress page
     * without a header and finishes the picker. A year that is not a decimal integer throws
     * NumberFormatException.
     */
    private void goWeb(Classes classes) {
        ClassSelectActivity activityContext = (ClassSelectActivity) getContext();
        CourseListener.setClassCourseLesson(activityContext.storeCourse.getId(), classes.getClassID(), 0,
                Integer.parseInt(classes.getYear()));
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("header", false);
        intent.putExtra("weburl", WebURLConstans.BACKEND_SERVICE_HOST + "/static/view/pages/progress.html");
        activityContext.startActivity(intent);
        activityContext.finish();
    }
}
