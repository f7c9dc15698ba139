/*
 * Shows a personal profile whose rows are bound to a PersonModel and whose taps become EventBus
 * string events. A row tap posts one of the PERSON_INFO_* strings only while the model's isMe flag
 * is set, so taps do nothing otherwise. The phone row posts one of two events depending on whether
 * a phone number is present. setUserInfo loads the avatar from the model's avatar, role and sex,
 * so the host sets those fields first, while updateHeadImage swaps in a picture from a file path.
 * The back button posts PERSON_INFO_ACTIVITY_FINISH.
 */
package com.syrarel.umooc.view;

import android.app.Activity;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrarel.umooc.BR;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewPersonInfoBinding;
import com.syrarel.umooc.message.utils.UserUtils;
import com.syrarel.umooc.util.HeadImageUtil;
import com.syrarel.umooc.util.ImageUtil;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.widget.TitleView;

import org.greenrobot.eventbus.EventBus;

public class PersonInfoView extends RelativeLayout implements TitleView.OnTitleClickListener, View.OnClickListener {
    /**
     * Event strings posted on the default EventBus; subscribers match on these exact values, and
     * each one stands for a tapped row or the back button.
     */
    public static final String PERSON_INFO_ACTIVITY_FINISH = "person_info_activty_finish";
    public static final String PERSON_INFO_STUDENTNO = "PERSON_INFO_STUDENTNO";
    public static final String PERSON_INFO_NAME = "PERSON_INFO_NAME";
    public static final String PERSON_INFO_GENDER = "PERSON_INFO_GENDER";
    public static final String PERSON_INFO_TELL_CHANGE = "PERSON_INFO_TELL_CHANGE";
    public static final String PERSON_INFO_EMAIL = "PERSON_INFO_EMAIL";
    public static final String PERSON_INFO_TELL = "PERSON_INFO_TELL";
    public static final String PERSON_INFO_HEAD = "PERSON_INFO_HEAD";
    private ViewPersonInfoBinding binding;
    private ImageView icon;
    /**
     * Kept for setUserInfo and updateHeadImage; updateHeadImage casts it to Activity.
     */
    private Context mContext;

    public PersonModel getPersonModel() {
        return personModel;
    }

    private PersonModel personModel;

    /**
     * The (Context, AttributeSet) constructor creates the model, stores mContext and inflates
     * the layout; this constructor delegates to it.
     */
    public PersonInfoView(Context context) {
        this(context, null);

    }



    public PersonInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Created before setupView because setupView binds it into the layout.
        personModel = new PersonModel();

        setupView();
    }

    private void setupView() {
        binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_person_info, this, true);

        binding.setPersonModel(personModel);

        TitleView titleView = binding.titleView;

        titleView.setTitle(R.string.personal_info);
        titleView.setBackgroundResource(R.color.white_bg);
        titleView.setLeftButtonImage(R.drawable.title_back_selector);
        titleView.setOnTitleClickListener(this);
        // All six rows share this onClick, which dispatches on view id.
        binding.linearEmail.setOnClickListener(this);
        binding.linearName.setOnClickListener(this);
        binding.linearNum.setOnClickListener(this);
        binding.linearPhone.setOnClickListener(this);
        binding.linearSex.setOnClickListener(this);
        binding.headLinear.setOnClickListener(this);
        // The avatar ImageView that setUserInfo and updateHeadImage draw into.
        icon = binding.ivInimage;
    }

    @Override
    public void onLeftButtonClick(View view) {
        EventBus.getDefault().post(PERSON_INFO_ACTIVITY_FINISH);
    }

    @Override
    public void onMiddleButtonClick(View view) {

    }

    @Override
    public void onRightButtonClick(View view) {

    }


    /**
     * Non-static inner class exposed through getPersonModel; each setter stores its value and
     * calls notifyPropertyChanged with the matching BR id so bound views refresh. onClick reads
     * isMe from it, and setUserInfo reads role, sex and avatar.
     */
    public class PersonModel extends BaseObservable {

        @Bindable
        public String getStudentID() {
            return studentID;
        }

        public void setStudentID(String studentID) {
            this.studentID = studentID;
            notifyPropertyChanged(BR.studentID);
        }

        private String studentID;

        @Bindable
        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
            notifyPropertyChanged(BR.telphone);
        }

        private String telphone;

        @Bindable
        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
            notifyPropertyChanged(BR.email);
        }

        private String email;

        @Bindable
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
            notifyPropertyChanged(BR.name);
        }

        private String name;

        @Bindable
        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
            notifyPropertyChanged(BR.userName);
        }

        private String userName;

        @Bindable
        public boolean isStudent() {
            return isStudent;
        }

        public void setStudent(boolean isStudent) {
            this.isStudent = isStudent;
            notifyPropertyChanged(BR.student);
        }

        /**
         * Starts true, unlike the other boolean property, which starts false.
         */
        private boolean isStudent = true;
        @Bindable
        public boolean isMe() {
            return isMe;
        }

        public void setMe(boolean isMe) {
            this.isMe = isMe;
            notifyPropertyChanged(BR.me);
        }

        /**
         * Gates onClick: while false, every row tap is ignored.
         */
        private boolean isMe;

        @Bindable
        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
            notifyPropertyChanged(BR.role);
        }

        private int role;

        @Bindable
        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
            notifyPropertyChanged(BR.sex);
        }

        private int sex;

        @Bindable
        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
            notifyPropertyChanged(BR.avatar);
        }

        private String avatar;
    }

    public void setUserInfo() {
        // Builds a thumbnail suffix through ImageUtil for a 64dp by 64dp image, converted to this
        // device's pixels, which is appended to the avatar URL below.
        String massUrl = ImageUtil.getThumb(MetrisUtil.dip2Pixel(mContext,64),MetrisUtil.dip2Pixel(mContext,64));
        // Role and sex are passed along with the URL, so they belong on the model before this
        // call, together with the avatar.
        UserUtils.setUserAvatar(mContext, personModel.getRole(),personModel.getSex(), icon, personModel.getAvatar()+massUrl);
    }

    public void updateHeadImage(String imagePath) {
        // A null path does nothing; otherwise HeadImageUtil takes the path, the host Activity and
        // the avatar view, so this view needs an Activity context here.
        if (imagePath != null) {
            new HeadImageUtil().updateHeadImage(imagePath, (Activity) mContext, icon);
        }


    }

    @Override
    public void onClick(View v) {
        // Reads the field directly, which the outer class may do since PersonModel is its inner
        // class.
        if (!personModel.isMe) {
            return;
        }
        switch (v.getId()) {
            case R.id.linear_num:
                EventBus.getDefault().post(PERSON_INFO_STUDENTNO);
                break;
            case R.id.linear_name:
                EventBus.getDefault().post(PERSON_INFO_NAME);
                break;
            case R.id.linear_sex:
                EventBus.getDefault().post(PERSON_INFO_GENDER);
                break;
            case R.id.linear_phone:
                // With a valid stored number the row posts PERSON_INFO_TELL_CHANGE, otherwise
                // PERSON_INFO_TELL, so subscribers can tell the two cases apart.
                if (StringUtil.valid(personModel.getTelphone())) {
                    EventBus.getDefault().post(PERSON_INFO_TELL_CHANGE);
                } else {
                    EventBus.getDefault().post(PERSON_INFO_TELL);
                }
                break;
            case R.id.linear_email:
                EventBus.getDefault().post(PERSON_INFO_EMAIL);
                break;
            case R.id.head_linear:
                EventBus.getDefault().post(PERSON_INFO_HEAD);
                break;
        }
    }
}
