/*
 * Shows a course's cover and title and lets a teacher choose between one score-line setting for
 * all classes and a separate setting per class. The course's level ("level") and its list of class
 * configs ("classconfigs") come from the class manager. onResume renders whichever level is stored
 * there. The unified row, or a tapped class row, copies the matching config into mLevel, mClassID,
 * mScoreLine and mDisplayAnswer and opens CourseGradeSetActivity with them. saveConfig posts those
 * same fields and, on success, writes them back into the stored level and configs so the list and
 * the next resume show the new values.
 */
package com.syrarel.umooctea.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.syrarel.common.view.UToast;
import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.CourseManager;
import com.syrarel.umooc.manager.ImageManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.view.GenericHeaderView;
import com.mivatro.uilib.common.NoScrollListView;
import com.syrarel.umooctea.entity.ClassConfig;
import com.syrarel.umooctea.mycourses.manager.ClassManagerTea;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as the click listener of the two setting rows, so onClick below handles both of
 * them.
 */
public class CourseGradeActivity extends BaseActivity {

	/**
	 * These three values are compared with the Integer stored under "level" and are sent as the
	 * "level" extra and request argument.
	 */
	private static final int DEFAULT_SET = 1;
	private static final int UNIFY_SET = 2;
	private static final int ONE_SET = 3;
	private TextView unify_level;
	private ImageView unify_right_img;
	private GenericHeaderView mHeaderView;
	private ImageView mCourseCoverImageView;
	private TextView mCourseName;
	/**
	 * Row height in pixels, from 60dp; it is also passed on as the target size when the cover is
	 * decoded.
	 */
	private int mCourseListViewItemHeight;
	private StoreCourse mStoreCourse;
	private CheckBox mAllSetBut;
	private CheckBox mOneSetBut;
	private RelativeLayout mUnifySetting;
	private RelativeLayout mOneSetting;
	private NoScrollListView mClassesConfigListView;
	private AlertDialog mDialog;
	/**
	 * Set to -1 while the unified level is active, and to the tapped class's id at the per-class
	 * level.
	 */
	private int mClassID;
	private int mLevel;
	private ArrayList<Classes> mClasses;
	private ClassGradeAdapter mClassGradeAdapter;
	private boolean mDisplayAnswer;
	private int mScoreLine;
	private CourseManager mCourseManager;
	private View list_top_line;
	/**
	 * Holds the course's config entry, read under the keys "level" (Integer) and "classconfigs";
	 * saveConfig updates "level" after a successful post.
	 */
	private HashMap<String, Object> mCourseClassesConfigMap;
	/**
	 * Per-class configs; entry 0 supplies the values used at the unified level and the fallback
	 * for a class with no config of its own.
	 */
	private ArrayList<ClassConfig> configs;
	private String courseID;
	private String className;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_grade);
		mCourseListViewItemHeight = MetrisUtil.dip2Pixel(this, 60);
		courseID = getIntent().getStringExtra("courseid");
		// With no course for the id there is nothing to show, so the activity finishes and returns
		// before any config lookup runs.
		mStoreCourse = getCourse(courseID);
		if (mStoreCourse == null) {
			finish();
			return;
		}
		mClasses = ManagerFactory.managerFactory().classManager().getClasses();
		// The config map is keyed by the course's id, so this entry holds only this course's
		// settings.
		mCourseClassesConfigMap = ManagerFactory.managerFactory().classManager().getClassesConfig().get(mStoreCourse.getId());
		configs = (ArrayList<ClassConfig>) mCourseClassesConfigMap.get("classconfigs");
		findView();
		mHeaderView.setTitle(mStoreCourse.getTitle());
		mHeaderView.showBackButton();
		
		mCourseName.setText(mStoreCourse.getTitle());
		// Status 3 takes the cover from a path on the wrapped course object and decodes it from a
		// file; any other status loads it by URL through the image manager.
		if (mStoreCourse.getStatus() == 3) {
			updateIconViewWithPath(mStoreCourse.getCourse().getCover());
		} else {
			updateIconViewWithUrl(mStoreCourse.getCover());
		}
	}
	
	protected void findView() {
		unify_level = (TextView) findViewById(R.id.unify_level);
		unify_right_img = (ImageView) findViewById(R.id.unify_right_img);
		mHeaderView = (GenericHeaderView) findViewById(R.id.generic_header_view);
		mCourseCoverImageView = (ImageView) findViewById(R.id.coursecover_imageview);
		mAllSetBut = (CheckBox) findViewById(R.id.all_set_but);
		mOneSetBut = (CheckBox) findViewById(R.id.one_set_but);
		mCourseName = (TextView) findViewById(R.id.course_title_textview);
		mUnifySetting = (RelativeLayout) findViewById(R.id.unify_setting_rela);
		mOneSetting = (RelativeLayout) findViewById(R.id.one_setting_rela);
		list_top_line = findViewById(R.id.list_top_line);
		mUnifySetting.setOnClickListener(this);
		mOneSetting.setOnClickListener(this);
		mClassesConfigListView = (NoScrollListView) findViewById(R.id.class_config_listview);
		mClassGradeAdapter = new ClassGradeAdapter();
		mClassesConfigListView.setAdapter(mClassGradeAdapter);
		// Starts at the unified level; only a tap on a class row switches to ONE_SET.
		mLevel = UNIFY_SET;
		mClassesConfigListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mLevel = ONE_SET;
						Classes clazz = mClasses.get(position);
						// Fall back to the first config when the class has none of its own
						ClassConfig config = configs.get(0);
						for(int i=0;i<configs.size();i++){
							ClassConfig classconfig = configs.get(i);
							if(classconfig.getClassID() == clazz.getClassID()){
								config = classconfig;
								break;
							}
						}
						// These fields are what goToCourseSet reads, so they must be set before it
						// is called.
						className = clazz.getClassName();
						mClassID = clazz.getClassID();
						mDisplayAnswer = config.isDisplayAnswer();
						mScoreLine = config.getScoreLine();
						goToCourseSet(position);
					}
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The stored level decides the layout on every resume, so after CourseGradeSetActivity
		// returns the screen matches whatever level was saved.
		if (((Integer)mCourseClassesConfigMap.get("level")) == ONE_SET) {
			unify_level.setVisibility(View.INVISIBLE);
			unify_right_img.setVisibility(View.INVISIBLE);
			mOneSetBut.setChecked(true);
			mAllSetBut.setChecked(false);
			mClassesConfigListView.setVisibility(View.VISIBLE);
		}else{
			// The header value is the first config's score line, which at the unified level
			// applies to all classes.
			if(configs!=null&&configs.size()>0)
				unify_level.setText(configs.get(0).getScoreLine()+"");
			unify_level.setVisibility(View.VISIBLE);
			unify_right_img.setVisibility(View.VISIBLE);
			mOneSetBut.setChecked(false);
			mAllSetBut.setChecked(true);
			list_top_line.setVisibility(View.GONE);
			mClassesConfigListView.setVisibility(View.GONE);
			// Resets the working fields to the unified defaults so a later save or navigation does
			// not carry over a class chosen earlier.
			mLevel = UNIFY_SET;
			mClassID = -1;
			ClassConfig config = configs.get(0);
			mDisplayAnswer = config.isDisplayAnswer();
			mScoreLine = config.getScoreLine();
		}
		if (mClassGradeAdapter != null) {
			mClassGradeAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		// The unified row resets the fields and opens the set screen at once, with position -1.
		// The per-class row only reveals the class list; navigation waits for a row tap.
		switch (v.getId()) {
		case R.id.unify_setting_rela:
			unify_level.setVisibility(View.VISIBLE);
			unify_right_img.setVisibility(View.VISIBLE);
			mOneSetBut.setChecked(false);
			mAllSetBut.setChecked(true);
			list_top_line.setVisibility(View.GONE);
			mClassesConfigListView.setVisibility(View.GONE);
			mLevel = UNIFY_SET;
			mClassID = -1;
			ClassConfig config = configs.get(0);
			mDisplayAnswer = config.isDisplayAnswer();
			mScoreLine = config.getScoreLine();
			goToCourseSet(-1);
			break;
		case R.id.one_setting_rela:
			unify_level.setVisibility(View.INVISIBLE);
			unify_right_img.setVisibility(View.INVISIBLE);
			list_top_line.setVisibility(View.VISIBLE);
			mOneSetBut.setChecked(true);
			mAllSetBut.setChecked(false);
			mClassesConfigListView.setVisibility(View.VISIBLE);
			if(mClassGradeAdapter != null){
				mClassGradeAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Only the per-class level (ONE_SET) sends position, classId and className; scoreLine, level,
	 * courseid and displayAnswer are always sent.
	 */
	private void goToCourseSet(int position) {
		Intent intent = new Intent(CourseGradeActivity.this,
				CourseGradeSetActivity.class);
		if (mLevel == ONE_SET) {
			intent.putExtra("position", position);
			intent.putExtra("classId", mClassID);
			intent.putExtra("className", className);
		}
		intent.putExtra("level", mLevel);
		intent.putExtra("scoreLine", mScoreLine);
		intent.putExtra("courseid", courseID);
		intent.putExtra("displayAnswer", mDisplayAnswer);
		startActivity(intent);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void showSettingDialog() {
		View view = ViewUtil.inflate(this, null,
				R.layout.dialog_course_grade_setting);
		AlertDialog.Builder dialog;
		// On SDK levels above 11 the builder is given the light Holo theme; older levels use the
		// default builder.
		if (Build.VERSION.SDK_INT > 11) {
			dialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
		} else {
			dialog = new AlertDialog.Builder(this);
		}
		dialog.setView(view);
		ToggleButton displayAnswer = (ToggleButton) view
				.findViewById(R.id.displayanswer_togglebutton);
		displayAnswer.setChecked(mDisplayAnswer);
		final EditText scoreLineEditText = (EditText) view
				.findViewById(R.id.editText1);
		scoreLineEditText.setText(mScoreLine + "分");

		displayAnswer
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						mDisplayAnswer = isChecked;
					}
				});
		// On SDK levels above 17 the focus is cleared on every dismiss; otherwise only on cancel.
		if (Build.VERSION.SDK_INT > 17) {
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					ViewUtil.setViewFocus(scoreLineEditText, false);
				}
			});
		} else {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface) {
					ViewUtil.setViewFocus(scoreLineEditText, false);
				}
			});
		}
		// Returning true consumes every touch that reaches the dialog's root view, so such touches
		// go no further.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		view.findViewById(R.id.close_imageview).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.cancel();
					}
				});

		view.findViewById(R.id.cancel_textview).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.cancel();
					}
				});
		// saveConfig sends mScoreLine, which only the focus-loss branch of the focus listener
		// updates from the field's text.
		view.findViewById(R.id.confirm_textview).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ViewUtil.setViewFocus(scoreLineEditText, false);
						hideKeyBoard(scoreLineEditText);
						saveConfig();
					}
				});
		scoreLineEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The display suffix "分" is stripped before the digits are checked. An empty
				// result is left alone, so the field can be cleared while typing.
				String scoreLine = s.toString().replace("分", "");
				if (scoreLine.trim().length() == 0) {
					return;
				}
				// Clamp anything with three or more digits to 100
				if (scoreLine.trim().length() > 2
						&& !scoreLine.trim().equals("100")) {
					scoreLineEditText.setText("100");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		scoreLineEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewUtil.setViewFocus(v, true);
				showKeyBoard(v);
			}
		});
		scoreLineEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On losing focus, an empty field counts as "0". The digits are parsed into
				// mScoreLine and the suffix is added back. On gaining focus the suffix is removed
				// so only the number is edited.
				if (!hasFocus) {
					String value = scoreLineEditText.getText().toString();
					if (value.trim().length() == 0) {
						value = "0";
					}
					mScoreLine = Integer.valueOf(value);
					scoreLineEditText.setText(value + "分");
				} else {
					String value = scoreLineEditText.getText().toString()
							.replace("分", "");
					scoreLineEditText.setText(value);
				}
			}
		});
		mDialog = dialog.create();
		mDialog.show();
	}

	private void saveConfig() {
		// Every argument is an Integer: the course id string is parsed, the flag is sent as 1 or
		// 0, and classID is -1 at the unified level.
		HashMap<String, Integer> argMap = new HashMap<String, Integer>();
		argMap.put("userID", mAccount.getUser().getUserID());
		argMap.put("courseID", Integer.valueOf(mStoreCourse.getId()));
		argMap.put("classID", mClassID);
		argMap.put("level", mLevel);
		argMap.put("scoreLine", mScoreLine);
		argMap.put("displayAnswer", mDisplayAnswer ? 1 : 0);
		// Of the callback's methods, only the two score-line ones act; the rest are empty.
		ManagerFactory.managerFactory().classManager().saveScoreLineConfig(argMap, new ClassManagerTea.ClassManagerCallback() {
			
			@Override
			public void onCourseProgressRequestSucceed(
					ArrayList<Classes> classes) {
			}
			
			@Override
			public void onCourseProgressRequestFail(String msg) {
			}
			
			@Override
			public void onCoursesRequestSucceed(ArrayList<StoreCourse> courses) {
			}
			
			@Override
			public void onCoursesRequestFail(String msg) {
			}
			
			@Override
			public void onRequsetCourseClassConfigSuccessed(
					HashMap<String, HashMap<String, Object>> value) {
			}
			
			@Override
			public void onRequsetCourseClassConfigFailed() {
			}
			
			@Override
			public void onPostScoreLineConfigSuccessed() {
				UToast.makeText(CourseGradeActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
				// Storing the level in the config map is what makes onResume and the row views
				// show the new level.
				mCourseClassesConfigMap.put("level", mLevel);
				// At the unified level every config receives the same score line and flag.
				if(mLevel == UNIFY_SET){
					for(int i=0;i<configs.size();i++){
						ClassConfig config = configs.get(i);
						config.setDisplayAnswer(mDisplayAnswer);
						config.setScoreLine(mScoreLine);
					}
				}else{
					boolean found = false;
					for(int i=0;i<configs.size();i++){
						ClassConfig config = configs.get(i);
						if(config.getClassID() == mClassID){
							config.setDisplayAnswer(mDisplayAnswer);
							config.setScoreLine(mScoreLine);
							found=true;
						}
					}
					if(!found){
						ClassConfig config = new ClassConfig();
						config.setClassID(mClassID);
						config.setScoreLine(mScoreLine);
						config.setDisplayAnswer(mDisplayAnswer);
						configs.add(config);
					}
				}
				// Closes the dialog and redraws the rows so the new score lines appear.
				mDialog.cancel();
				mClassGradeAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onPostScoreLineConfigFailed() {
				// On failure the message is shown, and the dialog and local configs stay
				// unchanged.
				UToast.makeText(CourseGradeActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * One row of the class list: the layout is inflated into this LinearLayout itself and holds
	 * the class name, score line and bottom divider.
	 */
	class ClassGradeItemView extends LinearLayout {

		private TextView mClassName;
		private TextView mScoreline;
		private View bottom_line;

		public ClassGradeItemView(Context context) {
			super(context);
			createView(context);
		}
		
		public void hideBottomLine(){
			bottom_line.setVisibility(View.GONE);
		}
		
		public void showBottomLine(){
			bottom_line.setVisibility(View.VISIBLE);
		}

		private void createView(Context context) {
			ViewUtil.inflate(context, this, R.layout.course_grade_item_layout);
			bottom_line = findViewById(com.mivatro.uilib.R.id.bottom_line);
			mClassName = (TextView) findViewById(R.id.classname_textview);
			mScoreline = (TextView) findViewById(R.id.scoreline_textview);
		}

		public void setClass(Classes clazz) {
			this.mClassName.setText(clazz.getClassName());
			// Cleared first so a recycled row does not keep another class's score line when no
			// config matches.
			mScoreline.setText("");
			for(int i=0;i<configs.size();i++){
				ClassConfig classconfig = configs.get(i);
				int level = (Integer) mCourseClassesConfigMap.get("level");
				// For DEFAULT_SET or UNIFY_SET every config matches, so the last config's score
				// line is shown on every row. For ONE_SET only the class's own config matches; if
				// none does, the score line stays empty.
				if(level == DEFAULT_SET || level == UNIFY_SET || clazz.getClassID() == classconfig.getClassID()){
					mScoreline.setText(String.format("%d分", classconfig.getScoreLine()));
				}
			}
		}
	}

	class ClassGradeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null class list gives an empty list.
			return (mClasses != null) ? mClasses.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Classes object; click handling reads mClasses by
			// position instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ClassGradeItemView itemView;
			// Reuses the recycled row when one is given; only this adapter creates these rows, so
			// the cast holds.
			if (convertView == null) {
				itemView = new ClassGradeItemView(CourseGradeActivity.this);
			} else {
				itemView = (ClassGradeItemView) convertView;
			}
			itemView.setClass(mClasses.get(position));
			// The last row hides its divider; every other row shows one, since recycled rows may
			// have had theirs hidden.
			if(position == mClasses.size()-1){
				itemView.hideBottomLine();
			}else{
				itemView.showBottomLine();
			}
			return itemView;
		}
	}

	/**
	 * The returned bytes are applied immediately, and the callback applies bytes again when they
	 * arrive. Null or empty bytes show the blank placeholder.
	 */
	private void updateIconViewWithUrl(String imageUrl) {
		ImageManager imageManager = ManagerFactory.managerFactory()
				.imageManager();
		byte[] bytes = imageManager.loadImageData(imageUrl,
				new ImageManager.IImageLoadCallback() {

					@Override
					public void imageBytesLoaded(String imageUrl,
							byte[] imageBytes) {
						updateIconWithByte(imageBytes);
					}
				});
		updateIconWithByte(bytes);
	}

	private void updateIconWithByte(byte[] bytes) {
		if (bytes != null && bytes.length != 0) {
			BitmapFactory.Options preOption = new BitmapFactory.Options();
			// A bounds-only decode reads the image height without allocating pixels, so the sample
			// size can be chosen before the real decode.
			preOption.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, preOption);
			int heightExpected = MetrisUtil.dip2Pixel(this,
					mCourseListViewItemHeight);
			int heightActual = preOption.outHeight;
			// Largest power-of-two sample size that keeps the height above the expected one
			int scale = 1;
			// Example: a height of 800 with an expected 100 halves to 400, 200 and 100, giving
			// scale 8. Halving again would give 50, below 100, so the loop stops.
			while (heightActual / 2 >= heightExpected) {
				heightActual = heightActual / 2;
				scale *= 2;
			}
			BitmapFactory.Options postOption = new BitmapFactory.Options();
			postOption.inSampleSize = scale;
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
					bytes.length, postOption);
			mCourseCoverImageView.setImageBitmap(bitmap);

			Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_in);
			// The fade-in runs only when a bitmap was decoded, not for the placeholder.
			mCourseCoverImageView.startAnimation(fadeInAnimation);
		} else {
			mCourseCoverImageView.setImageResource(R.drawable.generic_blank);
		}
	}

	private void updateIconViewWithPath(String imagePath) {
		BitmapFactory.Options preOption = new BitmapFactory.Options();
		preOption.inJustDecodeBounds = true;
		// Same two-pass decode as updateIconWithByte, but reading from the file path.
		BitmapFactory.decodeFile(imagePath, preOption);
		// A zero height from the bounds pass shows the blank placeholder and skips the full
		// decode.
		if (preOption.outHeight != 0) {
			int heightExpected = MetrisUtil.dip2Pixel(this,
					mCourseListViewItemHeight);
			int heightActual = preOption.outHeight;
			int scale = 1;
			// Picks the same power-of-two sample size as the byte-array version.
			while (heightActual / 2 >= heightExpected) {
				heightActual = heightActual / 2;
				scale *= 2;
			}
			BitmapFactory.Options postOption = new BitmapFactory.Options();
			postOption.inSampleSize = scale;
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath, postOption);
			mCourseCoverImageView.setImageBitmap(bitmap);

			Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_in);
			mCourseCoverImageView.startAnimation(fadeInAnimation);
		} else {
			mCourseCoverImageView.setImageResource(R.drawable.generic_blank);
		}

	}
}
