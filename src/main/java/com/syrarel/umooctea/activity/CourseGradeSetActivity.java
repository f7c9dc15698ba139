/*
 * Edits the pass score line for one class or for every class of a course, posts it, and on success
 * copies the saved values into the course's config entry that the class manager returned. Intent
 * extras are read and the course's config entry is looked up before the views are built. Confirm
 * parses the edited number and sends userID, courseID, classID, level, scoreLine and displayAnswer
 * to the class manager. The success callback then updates the "classconfigs" list in place, so
 * anything holding the same map objects sees the new values. The display-answer flag is sent
 * exactly as it arrived in the intent.
 */
package com.syrarel.umooctea.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.DialogUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.view.LoadDialog;
import com.syrarel.umooctea.entity.ClassConfig;
import com.syrarel.umooctea.mycourses.manager.ClassManagerTea;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseGradeSetActivity extends BaseActivity {

	private ImageButton back;
	private TextView title;
	private TextView confirm;
	private LoadDialog dialog;

	private StoreCourse mStoreCourse;
	private String courseID;
	private ArrayList<ClassConfig> configs;
	private int mLevel;
	private int mClassID;
	private String className;
	private int mScoreLine;
	private boolean mDisplayAnswer;
	private EditText editText;
	private ArrayList<Classes> mClasses;
	private HashMap<String, Object> mCourseClassesConfigMap;
	private int position;
	/**
	 * The three values are compared against the "level" extra: 3 saves one class, and 2 applies
	 * the same settings to every class of the course.
	 */
	private static final int ONE_SET = 3;
	private static final int UNIFY_SET = 2;
	private static final int DEFAULT_SET = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_grade_set);
		// getData must run first, because initView reads mLevel, className and mScoreLine.
		getData();
		initView();
	}

	private void getData() {
		// Missing extras fall back to -1 or false, so a missing scoreLine shows "-1" in the edit
		// box.
		mLevel = getIntent().getIntExtra("level", -1);
		mScoreLine = getIntent().getIntExtra("scoreLine", -1);
		mDisplayAnswer = getIntent().getBooleanExtra("displayAnswer", false);
		mClassID = getIntent().getIntExtra("classId", -1);
		// The position and class name are only read for a single-class edit; any other level gets
		// the fixed unified title.
		if (mLevel == ONE_SET) {
			position = getIntent().getIntExtra("position", -1);
			className = getIntent().getStringExtra("className");
		}
		courseID = getIntent().getStringExtra("courseid");
		mStoreCourse = getCourse(courseID);
		mClasses = ManagerFactory.managerFactory().classManager().getClasses();
		// The config map is keyed by course id, and this entry is changed directly in the success
		// callback rather than copied.
		mCourseClassesConfigMap = ManagerFactory.managerFactory()
				.classManager().getClassesConfig()
				.get(mStoreCourse.getId());
		// The "classconfigs" value holds one ClassConfig per class; the cast is unchecked.
		configs = (ArrayList<ClassConfig>) mCourseClassesConfigMap
				.get("classconfigs");
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView() {
		back = (ImageButton) findViewById(R.id.ib_leftview);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_midtext);
		if (mLevel == ONE_SET) {
			// When the class name is not valid, the title keeps its layout default.
			if (StringUtil.valid(className)) {
				title.setText(className);
			}
		} else {
			title.setText("统一设置");
		}
		findViewById(R.id.ib_rightview).setVisibility(View.GONE);
		confirm = (TextView) findViewById(R.id.tv_confirm);
		confirm.setBackground(null);
		confirm.setText("确定");
		confirm.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_main));
		confirm.setVisibility(View.VISIBLE);
		confirm.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.editText);
		editText.setText(mScoreLine+"");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_leftview:
			finish();
			break;
		case R.id.tv_confirm:
			saveConfig();
			break;
		}
	}

	private void saveConfig() {
		dialog = DialogUtil.getLoadDialog(CourseGradeSetActivity.this);
		dialog.startLoading("正在保存");
		try {
			// The text is trimmed, so " 60 " parses to 60, while an empty or non-numeric entry
			// stops the save with a failure message; any int, negative included, is accepted.
			mScoreLine = Integer.parseInt(editText.getText().toString().trim());
		} catch (NumberFormatException e) {
			// Success passes true and failure false, so the two outcomes differ in this flag as
			// well as in the message.
			dialog.setFinishWhenStop(false);
			dialog.stopLoading("保存失败");
			return;
		}
		HashMap<String, Integer> argMap = new HashMap<String, Integer>();
		argMap.put("userID", mAccount.getUser().getUserID());
		// The course id is stored as a string and parsed to an Integer here; this parse sits
		// outside the try above.
		argMap.put("courseID", Integer.valueOf(mStoreCourse.getId()));
		argMap.put("classID", mClassID);
		argMap.put("level", mLevel);
		argMap.put("scoreLine", mScoreLine);
		// The argument map only holds Integers, so the boolean is sent as 1 or 0.
		argMap.put("displayAnswer", mDisplayAnswer ? 1 : 0);
		ManagerFactory.managerFactory().classManager()
				.saveScoreLineConfig(argMap,new ClassManagerTea.ClassManagerCallback() {
					@Override
					public void onPostScoreLineConfigSuccessed() {
						// The cached entry records the level that was just saved.
						mCourseClassesConfigMap.put("level",
								mLevel);
						if (mLevel==UNIFY_SET) {
							for (int i = 0; i < configs.size(); i++) {
								ClassConfig config = configs.get(i);
								config.setDisplayAnswer(mDisplayAnswer);
								config.setScoreLine(mScoreLine);
							}
						}else {
							// Every entry matching the class id is updated; if none matches, for
							// example class 12 with no config yet, a new config for it is
							// appended.
							boolean _find = false;
							for (int i = 0; i < configs.size(); i++) {
								ClassConfig config = configs.get(i);
								if (config.getClassID()==mClassID) {
									config.setDisplayAnswer(mDisplayAnswer);
									config.setScoreLine(mScoreLine);
									_find = true;
								}
							}
							if (!_find) {
								ClassConfig config = new ClassConfig();
								config.setClassID(mClassID);
								config.setScoreLine(mScoreLine);
								config.setDisplayAnswer(mDisplayAnswer);
								configs.add(config);
							}
						}
						dialog.setFinishWhenStop(true);
						dialog.stopLoading("保存成功");
					}
					@Override
					public void onPostScoreLineConfigFailed() {
						dialog.setFinishWhenStop(false);
						dialog.stopLoading("保存失败");
					}
					// The remaining callbacks belong to other requests and are left empty here.
					@Override
					public void onCoursesRequestSucceed(
							ArrayList<StoreCourse> courses) {

					}
					@Override
					public void onCourseProgressRequestSucceed(
							ArrayList<Classes> result) {

					}
					@Override
					public void onCoursesRequestFail(String tips) {

					}
					@Override
					public void onCourseProgressRequestFail(String tips) {

					}
					@Override
					public void onRequsetCourseClassConfigSuccessed(
							HashMap<String, HashMap<String, Object>> value) {

					}
					@Override
					public void onRequsetCourseClassConfigFailed() {
						
					}
				});
	}
}
