/*
 * Sets up the title bar of the classes screen: a back button, the class-menu title, and a right
 * button labelled for joining a class when the account is a student or for creating one otherwise.
 * The constructor configures the bar at once. Taps on the right button go to the callback's
 * joinOrCreate, which decides what happens.
 */
package com.syrarel.umooc.classes.viewmodel;

import android.content.Context;
import android.view.View;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivityClassesLayoutBinding;
import com.syrarel.umooc.viewmodel.BaseViewModel;
import com.syrarel.umooc.widget.TitleView;

public class ClassesTitleViewModel extends BaseViewModel implements View.OnClickListener{

    private Context context;
    private ActivityClassesLayoutBinding binding;
    private ClassesTitleViewModelCallBack callBack;

    public ClassesTitleViewModel(Context context, ActivityClassesLayoutBinding binding, ClassesTitleViewModelCallBack callBack){
        this.context = context;
        this.binding = binding;
        this.callBack = callBack;
        // initView runs during construction, so binding and callBack must be assigned first; the
        // bar is ready as soon as the object exists.
        initView();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        TitleView titleView = binding.titleView;
        titleView.setTitle(R.string.main_menu_class);
        titleView.setLeftButtonImage(R.drawable.title_back_selector);
        if (mAccount.isStu()) {
            titleView.setRightButtonText(context.getResources().getString(R.string.operation_join_class),R.color.main_color,
                    -1, -1);
        } else {
            titleView.setRightButtonText(context.getResources().getString(R.string.operation_create_class),R.color.main_color,
                    -1, -1);
        }
        titleView.showBackButton();
        // This object is registered here only for the right button, so onClick below handles that
        // button's taps.
        titleView.setRightButtonClickListener(this);
    }

    @Override
    public void cancelLoad() {

    }

    @Override
    public void onClick(View v) {
        // Both roles share one callback; the implementer chooses between joining and creating.
        callBack.joinOrCreate();
    }
}
