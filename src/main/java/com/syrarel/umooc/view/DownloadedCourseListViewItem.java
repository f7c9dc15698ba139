/*
 * Builds a row for one course: the title and a size line stacked on the left, taking the spare
 * width, and a "clear" label at the right. setStoreCourse fills both texts, summing file sizes
 * from the course's download records.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.resource.CoursePageDownloadModel;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.util.DipPxUtils;
import com.syrarel.umooc.util.FileUtil;

import java.util.List;

/**
 * A course with downloaded resources: its title, the size of its downloaded files, and a "clear"
 * label.
 */
public class DownloadedCourseListViewItem extends LinearLayout {

    private TextView mTitle;
    private TextView mSize;

    public DownloadedCourseListViewItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DipPxUtils.dip2px(context, 14);
        setPadding(padding, padding, padding, padding);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitle.setTextColor(getResources().getColor(R.color.text_main));
        texts.addView(mTitle);
        mSize = new TextView(context);
        mSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSize.setTextColor(getResources().getColor(R.color.text_secon));
        texts.addView(mSize);
        // Width 0 with weight 1 lets the text column take all the space the clear label leaves.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView clear = new TextView(context);
        clear.setTextColor(getResources().getColor(R.color.main_color));
        clear.setText("清除");
        addView(clear);
    }

    public void setStoreCourse(StoreCourse course) {
        mTitle.setText(course.getTitle());
        long size = 0;
        try {
            // The course id is a string, parsed to the int used for the lookup. A non-numeric id
            // throws NumberFormatException, which this catch does not cover.
            List<CoursePageDownloadModel> models = CoursePageDownloadModel.findListByCourseId(Integer.parseInt(course.getId()));
            if (models != null) {
                for (CoursePageDownloadModel model : models) {
                    // Only records with status 1 add to the total. For example, a 2 MB record with
                    // status 1 and a 5 MB record with status 0 give 2 MB.
                    if (model.status == 1) {
                        size += model.totalFileSize;
                    }
                }
            }
        } catch (DbException e) {
            // After a DbException the row still shows whatever size was summed up to that point.
            e.printStackTrace();
        }
        mSize.setText("已下载 " + FileUtil.getFileSize(size));
    }
}
