/*
 * Sets up the course-selection title bar with a fixed title, a back button and a right confirm
 * button. A confirm tap asks the callback to update the checked courses. setCurrCoursesSize keeps
 * the confirm label's count in line with the selection and hides the button when nothing is
 * selected. Only initView runs at construction.
 */
package com.syrarel.umooc.course.viewmodel;

import android.content.Context;
import android.view.View;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivityCourseSelectBinding;
import com.syrarel.umooc.viewmodel.BaseViewModel;
import com.syrarel.umooc.widget.TitleView;
import com.syrarel.umooctea.viewmodel.CourseSelectTitleViewModelCallBack;

public class CourseSelectTitleViewModel extends BaseViewModel implements View.OnClickListener {

    private CourseSelectTitleViewModelCallBack callBack;

    private Context context;

    private ActivityCourseSelectBinding binding;
    private TitleView titleView;

    public CourseSelectTitleViewModel(Context context, ActivityCourseSelectBinding binding, CourseSelectTitleViewModelCallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        this.binding = binding;

        initView();
    }

    @Override
    public void initView() {
        titleView = binding.titleView;
        titleView.setTitle(R.string.course_select_title);
        titleView.showBackButton();
        titleView.setRightButtonClickListener(this);

        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void cancelLoad() {

    }

    @Override
    public void onClick(View v) {
        // With no callback, a confirm tap does nothing.
        if (callBack != null) {
            callBack.updateCheckedCourse();
        }
    }

    public void setCurrCoursesSize(int checkSize) {
        // The count is placed into the comfirm_num format string as text, so 3 selected courses
        // puts "3" into the label.
        titleView.setRightButtonText(String.format(context.getResources().getString(R.string.comfirm_num), String.valueOf(checkSize)), R.color.main_color, -1, -1);
        // INVISIBLE hides the button but keeps its layout space; a count of zero hides it, and any
        // other count shows it.
        titleView.getmRightButton().setVisibility(checkSize == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
