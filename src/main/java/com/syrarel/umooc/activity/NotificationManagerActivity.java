/*
 * Builds a settings screen with five toggle buttons, each tied to one boolean in a private
 * SharedPreferences file and to a push tag of the same name, handled through JPushInterfaceUtil.
 * initView reads the stored flags to set the toggles and then attaches one listener per toggle.
 * When a toggle changes, the listener writes the new value and opens or closes the matching tag.
 * Three keys are built from the user id and two from the current class id, so the screen shows the
 * values for whichever user and class are current.
 */
package com.syrarel.umooc.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.syrarel.umooc.R;
import com.syrarel.umooc.TskApplication;
import com.syrarel.umooc.util.JPushInterfaceUtil;
import com.syrarel.umooc.view.GenericHeaderView;

public class NotificationManagerActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificationmanageractivity);
		initView();
	}
	/**
	 * One toggle per notification kind, and each maps to exactly one preference key in the
	 * listener's switch.
	 */
	private ToggleButton mNewCourse,mStudy,mJoinExitClass,mClassMessage,mClassDetail;
	private GenericHeaderView mGenericHeaderView;
	private SharedPreferences notificationPreferences;
	private void initView(){
		mGenericHeaderView=(GenericHeaderView)findViewById(R.id.genericHeaderView1);
		mGenericHeaderView.setTitle("消息提醒");
		mGenericHeaderView.setBackButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mNewCourse=(ToggleButton)findViewById(R.id.togglebutton_newcourse);
		mStudy=(ToggleButton)findViewById(R.id.togglebutton_teaching_schedule);
		mJoinExitClass=(ToggleButton)findViewById(R.id.togglebutton_join_exit_class);
		mClassMessage=(ToggleButton)findViewById(R.id.togglebutton_class_message);
		mClassDetail=(ToggleButton)findViewById(R.id.togglebutton_class_detail);
		// Every toggle reads and writes this one file. An absent key counts as enabled, because
		// each read below defaults to true.
		notificationPreferences = TskApplication.getInstance().getSharedPreferences("NOFITICATIONSHAREPREFERNCE", Context.MODE_PRIVATE);
		String userId = mUser.getUserID();
		// With no current class the id becomes "-1", so the class keys read as
		// "LEI_-1_CM_NOTIFICATION" and "CLASS_ID_-1". Otherwise class 7 gives "CLASS_ID_7".
		String classId=mUser.getCurrentClass()==null?"-1":(""+mUser.getCurrentClass().getClassID().intValue()) ;
		// With user id "42" the key here is "LEI_42_COURSE_NOTIFICATION". A stored false only
		// skips setChecked, so the toggle keeps whatever state the layout gave it.
		if(notificationPreferences.getBoolean(String.format("LEI_%s_COURSE_NOTIFICATION",userId), true)){
			mNewCourse.setChecked(true);
		}
		if(notificationPreferences.getBoolean(String.format("LEI_%s_SR_NOTIFICATION",userId), true)){
			mStudy.setChecked(true);
		}
		if(notificationPreferences.getBoolean(String.format("LEI_%s_CLASS_NOTIFICATION",userId), true)){
			mJoinExitClass.setChecked(true);
		}
		if(notificationPreferences.getBoolean(String.format("LEI_%s_CM_NOTIFICATION",classId), true)){
			mClassMessage.setChecked(true);
		}
		if(notificationPreferences.getBoolean("CLASS_ID_"+classId, true)){
			mClassDetail.setChecked(true);
		}
		// Listeners are attached only after the initial setChecked calls, so restoring state does
		// not write preferences back or call the push tag methods.
		mNewCourse.setOnCheckedChangeListener(new checkedChangeListener());
		mStudy.setOnCheckedChangeListener(new checkedChangeListener());
		mJoinExitClass.setOnCheckedChangeListener(new checkedChangeListener());
		mClassMessage.setOnCheckedChangeListener(new checkedChangeListener());
		mClassDetail.setOnCheckedChangeListener(new checkedChangeListener());
		
}
	 /**
	  * Shared handler for all five toggles, which tells them apart by view id.
	  */
	 class checkedChangeListener implements CompoundButton.OnCheckedChangeListener{
		public checkedChangeListener(){
			super();
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The ids are read again on every change rather than cached, so a toggle applies to
			// the user and class that are current at that moment.
			String userId = mUser.getUserID();
			String classId=mUser.getCurrentClass()==null?"-1":(""+mUser.getCurrentClass().getClassID().intValue());
			switch(buttonView.getId()){
				case R.id.togglebutton_newcourse:
					if(isChecked){
						// commit() writes synchronously before the tag call. The same string
						// serves as both the preference key and the push tag name, so the two stay
						// in step.
						notificationPreferences.edit().putBoolean(String.format("LEI_%s_COURSE_NOTIFICATION",userId), isChecked).commit();
						JPushInterfaceUtil.openNotificationForTag(String.format("LEI_%s_COURSE_NOTIFICATION",userId));
					}else{
						notificationPreferences.edit().putBoolean(String.format("LEI_%s_COURSE_NOTIFICATION",userId), isChecked).commit();
						JPushInterfaceUtil.closeNotificationForTag(String.format("LEI_%s_COURSE_NOTIFICATION",userId));
					}
					break;
				case R.id.togglebutton_teaching_schedule:
					if(isChecked){
						notificationPreferences.edit().putBoolean(String.format("LEI_%s_SR_NOTIFICATION",userId), isChecked).commit();
	 					JPushInterfaceUtil.openNotificationForTag(String.format("LEI_%s_SR_NOTIFICATION",userId));
					}else{
						notificationPreferences.edit().putBoolean(String.format("LEI_%s_SR_NOTIFICATION",userId), isChecked).commit();
						JPushInterfaceUtil.closeNotificationForTag(String.format("LEI_%s_SR_NOTIFICATION",userId));
					}
					break;
				case R.id.togglebutton_join_exit_class:
					if(isChecked){
						notificationPreferences.edit().putBoolean(String.format("LEI_%s_CLASS_NOTIFICATION",userId), isChecked).commit();
	 					JPushInterfaceUtil.openNotificationForTag(String.format("LEI_%s_CLASS_NOTIFICATION",userId));
					}else{
						notificationPreferences.edit().putBoolean(String.format("LEI_%s_CLASS_NOTIFICATION",userId), isChecked).commit();
						JPushInterfaceUtil.closeNotificationForTag(String.format("LEI_%s_CLASS_NOTIFICATION",userId));
					}
					break;
				case R.id.togglebutton_class_message:
					if(isChecked){
						notificationPreferences.edit().putBoolean(String.format("LEI_%s_CM_NOTIFICATION",classId), isChecked).commit();
	 					JPushInterfaceUtil.openNotificationForTag(String.format("LEI_%s_CM_NOTIFICATION",classId));
					}else{
						notificationPreferences.edit().putBoolean(String.format("LEI_%s_CM_NOTIFICATION",classId), isChecked).commit();
						JPushInterfaceUtil.closeNotificationForTag(String.format("LEI_%s_CM_NOTIFICATION",classId));
					}
					break;
				case R.id.togglebutton_class_detail:
					if(isChecked){
						// The class detail key has no user part, so it is shared by every user on
						// the device who has that class.
						notificationPreferences.edit().putBoolean("CLASS_ID_"+classId, isChecked).commit();
	 					JPushInterfaceUtil.openNotificationForTag("CLASS_ID_"+classId);
					}else{
						notificationPreferences.edit().putBoolean("CLASS_ID_"+classId, isChecked).commit();
						JPushInterfaceUtil.closeNotificationForTag("CLASS_ID_"+classId);
					}
					break;
				default:
					break;
			}
		}
	}
}
