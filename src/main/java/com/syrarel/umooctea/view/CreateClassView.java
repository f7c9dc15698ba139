/*
 * Form for creating a class, with a name field, a course chooser row and a create button, each
 * reporting through a CreateClassViewEvent posted on the default EventBus. The chooser row posts a
 * choose-course tag. The create button posts a create tag only after it checks for a network
 * connection, a non-blank name and, for certified accounts, chosen course IDs. setData supplies
 * the CreateClassVO that the layout binds and that the create check reads.
 */
package com.syrarel.umooctea.view;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivatro.chatlib.utils.NetworkUtil;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.common.view.UToast;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewCreateClassBinding;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.vo.CreateClassVO;

import org.greenrobot.eventbus.EventBus;

public class CreateClassView extends LinearLayout{

    private EditText className;
    private LinearLayout courseChoose;
    private Button createClass;
    private ViewCreateClassBinding mBinding;
    /**
     * Set by the field initialiser, which runs before the constructor body, so initView can
     * already use it for the isVip binding variable.
     */
    public Account mAccount = Session.session().getAccount();
    private CreateClassVO createClassVO;

    public static final String CREATE_CLASS_VIEW_CHOOSE_COURSE = "CREATE_CLASS_VIEW_CHOOSE_COURSE";
    public static final String CREATE_CLASS_VIEW_CREATE_CLASS = "CREATE_CLASS_VIEW_CREATE_CLASS";

    /**
     * One event instance reused for both tags.
     */
    private CreateClassViewEvent event = new CreateClassViewEvent();

    public CreateClassView(Context context) {
        this(context, null);
    }
    public CreateClassView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initView must run first, because initData attaches listeners to views that initView
        // binds.
        initView();
        initData();
    }

    private void initView() {
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_create_class, this, true);

        className = mBinding.className;
        courseChoose = mBinding.courseChoose;
        createClass = mBinding.createClass;

        className.requestFocus();
        mBinding.setIsVip(mAccount.isCertified());
    }

    public void initData(){
        courseChoose.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                event.setTag(CREATE_CLASS_VIEW_CHOOSE_COURSE);
                EventBus.getDefault().post(event);
            }

        });
        createClass.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isConnected(getContext())) {
                    UToast.makeText((Activity) getContext(),R.string.networkerror,Toast.LENGTH_SHORT).show();
                    return;
                }

                // A name made only of spaces counts as empty after trimming.
                if (mBinding.className.getText().toString().trim().equals("")) {
                    UToast.makeText((Activity) getContext(),R.string.hint_input_class_name,Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only certified accounts must pick a course, matching the isVip flag given to the
                // layout. The VO is read back from the binding, so setData must have been called
                // first; otherwise the getter returns null and this line throws.
                if(mAccount.isCertified() && !StringUtil.valid(mBinding.getCreateClassVO().getChooseCourseIDs())) {
                    UToast.makeText((Activity) getContext(),R.string.toast_please_choose_class_course,Toast.LENGTH_SHORT).show();
                    return;
                }
                event.setTag(CREATE_CLASS_VIEW_CREATE_CLASS);
                EventBus.getDefault().post(event);
            }
        });
    }

    public void setData(CreateClassVO createClassVO) {
        this.createClassVO = createClassVO;
        mBinding.setCreateClassVO(createClassVO);
    }

    public class CreateClassViewEvent {
        private String tag ;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
