/*
 * Runs the class details screen: it inflates the data-bound layout, creates the title and detail
 * view models, and acts on events that the detail view posts on the default EventBus. Some events
 * update the class through the view model (info, year, deletion), and others open an editing
 * screen for the name, code or course. Those screens report back through onActivityResult with an
 * "input" or "course" extra, which is passed to the view model with the result code. The activity
 * is registered on the bus in onCreate and unregistered in onDestroy, so events reach it only
 * between those two calls.
 */
package com.syrarel.umooctea.myclass;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.mivatro.chatlib.event.GroupEvent;
import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ActivityClassDetailsBinding;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooctea.view.ClassDetailView;
import com.syrarel.umooctea.viewmodel.ClassDetailTitleViewModel;
import com.syrarel.umooctea.viewmodel.ClassDetailViewModel;
import com.syrarel.umooctea.viewmodel.ClassDetailViewModelCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassDetailsActivity extends BaseActivity implements IEventBus
                                                                ,ClassDetailViewModelCallBack{

    /**
     * Request and result code pairs. ModifyInfoActivity finishes with SULT_UPDATE_CLASSNAME or
     * SULT_UPDATE_CLASSCODE as its result code, and onActivityResult passes that code to the view
     * model so it can tell which field changed.
     */
    public static final int QUEST_UPDATE_CLASSNAME = 0;
    public static final int SULT_UPDATE_CLASSNAME = 1;
    public static final int QUEST_UPDATE_CLASSCODE = 2;
    public static final int SULT_UPDATE_CLASSCODE = 3;

    public static final int QUEST_UPDATE_CLASSYEAR = 4;
    public static final int SULT_UPDATE_CLASSYEAR = 5;
    public static final int QUEST_UPDATE_COURSE = 6;
    public static final int SULT_UPDATE_COURSE = 7;

    private ActivityClassDetailsBinding mBinding;
    private ClassDetailViewModel mViewModel;

    public static Intent intent(Context context){
        return  new Intent(context, ClassDetailsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with eventBusUnregister in onDestroy; without that call the bus would keep a
        // reference to the finished activity.
        eventBusRegister();
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_class_details);
        ClassDetailTitleViewModel titleViewModel = new ClassDetailTitleViewModel(mBinding);
        mViewModel = new ClassDetailViewModel(this,mBinding,this);
    }

    /**
     * Delivered on the main thread because the handlers start activities and drive the view model.
     * Events are dispatched by their string tag, and any tag not listed falls through to default
     * and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ClassDetailView.ClassDetailViewEvent mEvent) {
        switch (mEvent.getTag()) {
            case "CLASS_DETAIL_VIEW_UPDATE_BUTTON_INFO":
                // The user ID is converted to a string by concatenating it with "", for example
                // 1024 becomes "1024".
                mViewModel.updateClassInfo(
                                mAccount.getUserID()+"",
                        mEvent.getStatus()
                        ,mEvent.getOpt());
                break;
            case "CLASS_DETAIL_VIEW_CHANGE_CLASS_NAME":
                // The class ID is passed as a string in the same way, alongside the current name,
                // which the editing screen can show.
                ActivityRouter.classDetailToChangeClassName(this,mEvent.getClassName(),mEvent.getmClass().getClassID()+"");
              break;
            case "CLASS_DETAIL_VIEW_CHANGE_CLASS_CODE":
                ActivityRouter.classDetailToChangeClassCode(this,mEvent.getClassCode(),mEvent.getmClass().getClassID()+"");
                break;
            case "CLASS_DETAIL_VIEW_SELECT_COURSE":
                ActivityRouter.classDetailToChangeCourse(this,mEvent.getmClass());
                break;
            case "CLASS_DETAIL_VIEW_UPDATE_YEAR":
                mViewModel.updateYear(mEvent.getNewYear());
                break;
            case "CLASS_DETAIL_VIEW_DELETE_CLASS":
                mViewModel.deleteClass();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no Intent is dropped, and the group observers below are not
        // notified either.
        if(data == null){
            return;
        }
        String input = data.getStringExtra("input");
        String course = data.getStringExtra("course");
        // The view model is called when at least one of the two extras passes StringUtil.valid. It
        // receives both values, so one of them may be missing.
        if(StringUtil.valid(input)||StringUtil.valid(course)){
            mViewModel.onActivityResult(resultCode,input,course);
        }
        // Runs for every result that carries an Intent, whether or not the view model received
        // anything.
        GroupEvent.getInstance().notifyAllObservers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBusUnregister();
    }

    @Override
    public void eventBusRegister(){
        EventBus.getDefault().register(this);
    }


    @Override
    public void eventBusUnregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDeleteClassSuccessed() {
        // Announces the change to receivers of "class_changed_action". setResult is called before
        // finish so that the caller receives RESULT_OK.
        sendBroadcast(new Intent("class_changed_action"));
        setResult(RESULT_OK);
        finish();
    }
}
