/*
 * Shows a personal-information edit screen whose layout is bound to a PersonSetModel that data
 * binding observes. The title bar's back button posts PERSON_INFO_SET_ACTIVITY_FINISH and its
 * confirm button posts PERSON_INFO_SET_ACTIVITY_UPDATE_PERSON_INFO as plain strings on the default
 * EventBus, leaving the actual work to subscribers. Tapping the male or female row writes isMale
 * and sex into the model. The host reads or fills the model through getPersonSetModel.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.syrarel.umooc.BR;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewPersonInfoSetBinding;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.widget.TitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc: Set personal information view class
 */
public class PersonInfoSetView extends LinearLayout implements TitleView.OnTitleClickListener, View.OnClickListener {

    /**
     * Event strings posted on the default EventBus; subscribers match on these exact values.
     */
    public static final String PERSON_INFO_SET_ACTIVITY_FINISH = "person_info_set_activty_finish";
    public static final String PERSON_INFO_SET_ACTIVITY_UPDATE_PERSON_INFO = "PERSON_INFO_SET_ACTIVITY_UPDATE_PERSON_INFO";
    private ViewPersonInfoSetBinding binding;
    private TitleView titleView;

    public PersonSetModel getPersonSetModel() {
        return personSetModel;
    }

    private PersonSetModel personSetModel;

    /**
     * The (Context, AttributeSet) constructor, used for XML inflation and delegated to by this
     * one, creates the model and inflates the layout.
     */
    public PersonInfoSetView(Context context) {
        this(context, null);

    }

    public PersonInfoSetView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Created before setupView because setupView hands it to the binding.
        personSetModel = new PersonSetModel();

        setupView();
    }

    private void setupView() {
        // Inflates the layout into this view and attaches the result as its children, so the
        // binding's fields are ready for the lines below.
        binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_person_info_set, this, true);

        binding.setPersonSetModel(personSetModel);

        titleView = binding.titleView;

        titleView.setBackgroundResource(R.color.white_bg);
        titleView.setLeftButtonImage(R.drawable.title_back_selector);
        // The right button shows the confirm label; the title text comes later from the model's
        // setTitle.
        titleView.setRightButtonText(R.string.comfirm, -1, -1, -1);
        titleView.setOnTitleClickListener(this);
        binding.choMaleRela.setOnClickListener(this);
        binding.choFemaleRela.setOnClickListener(this);
    }

    /**
     * Non-static inner class, so setTitle can reach the outer titleView; each property setter
     * stores its value and calls notifyPropertyChanged with its BR id so bound views in the layout
     * refresh.
     */
    public class PersonSetModel extends BaseObservable {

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
        public int getTitle() {
            return title;
        }

        /**
         * Pushes the string resource id straight into the title bar as well as into the bound
         * property; titleView is assigned during construction, so it is set whenever a model has
         * been obtained from getPersonSetModel.
         */
        public void setTitle(int title) {
            titleView.setTitle(title);
            this.title = title;
            notifyPropertyChanged(BR.title);
        }

        private int title;

        @Bindable
        public String getEditText() {
            return editText;
        }

        public void setEditText(String editText) {
            this.editText = editText;
            notifyPropertyChanged(BR.editText);
        }

        private String editText;

        @Bindable
        public boolean isGender() {
            return isGender;
        }

        public void setGender(boolean isGender) {
            this.isGender = isGender;
            notifyPropertyChanged(BR.gender);
        }

        private boolean isGender;

        @Bindable
        public boolean isMale() {
            return isMale;
        }

        public void setMale(boolean isMale) {
            this.isMale = isMale;
            notifyPropertyChanged(BR.male);
        }

        private boolean isMale;
    }

    @Override
    public void onLeftButtonClick(View view) {
        EventBus.getDefault().post(PERSON_INFO_SET_ACTIVITY_FINISH);
    }

    @Override
    public void onMiddleButtonClick(View view) {

    }

    @Override
    public void onRightButtonClick(View view) {
        EventBus.getDefault().post(PERSON_INFO_SET_ACTIVITY_UPDATE_PERSON_INFO);
    }

    @Override
    public void onClick(View v) {
        // Male maps to sex 1 and isMale true, female to sex 0 and isMale false; these defaults
        // equal the female values, so any other view id also ends as female.
        int sex = 0;
        boolean isMale = false;
        switch (v.getId()) {
            case R.id.cho_male_rela:
                isMale = true;
                sex = 1;
                break;
            case R.id.cho_female_rela:
                isMale = false;
                sex = 0;
                break;
        }
        // Each setter notifies separately, so bound views see isMale change before sex.
        personSetModel.setMale(isMale);
        personSetModel.setSex(sex);

    }
}
