/*
 * Drives the title bar of the course selection screen. The constructor sets the title, the back
 * button and focus once, and taps on the right button go to the callback. The owner calls
 * setCurrCoursesSize after each change in the selection to relabel that button with the count.
 */
package com.syrarel.umooctea.viewmodel;

import android.content.Context;
import android.view.View;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ClassCourselistBinding;
import com.syrarel.umooc.viewmodel.BaseViewModel;
import com.syrarel.umooc.widget.TitleView;

public class ClassCourseListTitleViewModel extends BaseViewModel implements View.OnClickListener {

    private ClassCourselistBinding binding;
    private Context context;
    private TitleView titleView;

    private ClassCourseListTitleViewModelCallBack callBack;

    public ClassCourseListTitleViewModel(Context mContext,ClassCourselistBinding binding,ClassCourseListTitleViewModelCallBack callBack) {


        this.callBack = callBack;
        this.context = mContext;
        this.binding = binding;


        initView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        titleView = binding.titleView;

        titleView.setTitle(R.string.course_select_title);

        titleView.showBackButton();

        titleView.setRightButtonClickListener(this);

        titleView.setFocusable(true);

        titleView.setFocusableInTouchMode(true);

        // The view is made focusable first, because requestFocus has no effect on a view that
        // cannot take focus.
        titleView.requestFocus();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void cancelLoad() {

    }

    @Override
    public void onClick(View view) {
        // With a null callback the tap does nothing.
        if (callBack != null){
            callBack.updateCheckedCourse();
        }
    }


    public void setCurrCoursesSize(int size){
        titleView.setRightButtonText(String.format(context.getResources()
                        .getString(R.string.comfirm_num),
                size+""),
                com.mivatro.uilib.R.color.main_color, -1, -1);

        // INVISIBLE still reserves the button's layout space. A size of 0 hides the button, and a
        // size of 3 shows it with the text built from 3.
        titleView.getmRightButton().setVisibility(size==0?View.INVISIBLE:View.VISIBLE);
    }
}
