/*
 * Screen for creating a class, with its layout bound through data binding to a
 * CreateClassViewModel and a title view model. Buttons in the view send CreateClassViewEvent tags
 * over EventBus. "Choose course" opens the course chooser with the current selection, and "create
 * class" starts the view model's load. The chooser's result comes back through onActivityResult
 * and is passed to the view model. Registration in onCreate and unregistration in onDestroy
 * bracket the subscription.
 */
package com.syrarel.umooctea.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.syrarel.core.interfaces.IActivityInit;
import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ActivityCreateClassBinding;
import com.syrarel.umooc.vo.CreateClassVO;
import com.syrarel.umooctea.myclass.ClassDetailsActivity;
import com.syrarel.umooctea.view.CreateClassView;
import com.syrarel.umooctea.viewmodel.CreateClassTitleViewModel;
import com.syrarel.umooctea.viewmodel.CreateClassViewModel;
import com.syrarel.umooctea.viewmodel.CreateClassViewModelCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateClassActivity extends BaseActivity implements IEventBus, IActivityInit, CreateClassViewModelCallBack {


    private CreateClassVO createClassVO = new CreateClassVO("", false, true);
    private ActivityCreateClassBinding binding;
    private CreateClassViewModel viewModel;
    private CreateClassTitleViewModel mTitleViewModel;


    /**
     * A null context makes this a no-op rather than a crash.
     */
    public static void navSelf(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CreateClassActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // receiveEventBus uses viewModel, which initViews creates right after this call.
        eventBusRegister();
        initViews(savedInstanceState);
        initVariables(savedInstanceState);
    }

    /**
     * Left empty; the actual loading is started through viewModel.loadData when the create-class
     * event arrives.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void cancelLoad() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The binding must exist before the two view models, because both are built on it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_class);
        viewModel = new CreateClassViewModel(this, this, binding);
        mTitleViewModel = new CreateClassTitleViewModel(this, binding);
    }

    @Override
    public void initVariables(Bundle bundle) {

    }

    /**
     * MAIN delivery lets the handler start activities and touch the view model's UI state
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(CreateClassView.CreateClassViewEvent event) {
        switch (event.getTag()) {
            case "CREATE_CLASS_VIEW_CHOOSE_COURSE":
                // The view model's current course IDs go to the chooser, so it starts from what is
                // already selected.
                ActivityRouter.courseChoose(this, viewModel.getCreateClassVO().getChooseCourseIDs());
                break;


            case "CREATE_CLASS_VIEW_CREATE_CLASS":
                viewModel.loadData();
                break;

            default:
                break;
        }
    }
    @Override
    public void eventBusRegister() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void eventBusUnregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any load still running, so it cannot call back into this finished activity.
        viewModel.cancelLoad();
        eventBusUnregister();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7: result of the course chooser
        if (resultCode == ClassDetailsActivity.SULT_UPDATE_COURSE) {
            // A result that carries no Intent is ignored, which leaves the chosen courses
            // unchanged.
            if (data != null) {
                viewModel.onActivityResult(data);
            }
        }

    }


}
