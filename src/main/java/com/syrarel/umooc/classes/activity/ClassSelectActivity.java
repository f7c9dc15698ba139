/*
 * Lets the user pick classes: it reads the launching intent, sets up the title bar and growth row,
 * then asks a ClassSelectViewModel for classes, while success and fail pass the outcome on to the
 * ClassSelectFormView. A course extra switches the picker to single choice with no confirm button.
 * The growth value starts at 3 and is replaced by whatever SelectGrowthActivity returns under
 * request code 1.
 */
package com.syrarel.umooc.classes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.activity.SelectGrowthActivity;
import com.syrarel.umooc.classes.view.ClassSelectFormView;
import com.syrarel.umooc.classes.view.ClassSelectViewModel;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.widget.TitleView;

import java.util.ArrayList;

@ContentView(R.layout.activity_class_select)
public class ClassSelectActivity extends BaseActivity implements TitleView.OnTitleClickListener
{
	
	@ViewInject(R.id.title)
	private TitleView title;
	
	@ViewInject(R.id.classSelectFormView)
	private ClassSelectFormView formView;
	
	@ViewInject(R.id.vote_growth)
	private TextView growthTextView;

	@ViewInject(R.id.growth_remind_textview)
	private TextView growthRemindTextView;

	@ViewInject(R.id.growth_choose)
	private RelativeLayout selectGrowthLayout;

	
	private String selectedClass;
	private ClassSelectViewModel viewModel;
	
	public boolean isFromCourse;
	public StoreCourse storeCourse;

	public boolean isFromMorePop = false;

	/**
	 * SINGLE equals 1, the value ClassSelectAdapter treats as single choice.
	 */
	public static final int SINGLE   = 0x0001;
	public static final int MULTIPLE = 0x002;
	
	public int choose_type = MULTIPLE;
	public static final String FROM_MORE_KEY = "from_more_pop";

	private int defaultGrowth = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Injection must come before initData, which writes to growthTextView, and initData must
		// come before initView, which reads the flags and choose_type that initData sets.
		ViewUtils.inject(this);
		initData();
		initView();
	}
	
	private void initData()
	{
		storeCourse = (StoreCourse) getIntent().getSerializableExtra(
				"course");
		isFromMorePop = getIntent().getBooleanExtra(FROM_MORE_KEY, false);
		// A course extra means the picker was opened from a course, so only one class may be
		// picked.
		if (storeCourse != null)
		{
			this.isFromCourse = true;
			choose_type = SINGLE;
		}

		this.growthTextView.setText(String.valueOf(defaultGrowth));
	}
	
	private void initView()
	{
		this.viewModel = new ClassSelectViewModel();
		
		title.setTitle(R.string.class_select_title);
		title.setLeftButtonImage(R.drawable.title_back_selector);
		// Only multiple choice gets a confirm button.
		if (!isFromCourse)
		{
			title.setRightButtonText(R.string.comfirm, R.drawable.selector_course_select_confirm_text, -1, -1);
		}
		this.selectGrowthLayout.setOnClickListener(this);

		// Without the from-more flag the growth row and its reminder are hidden, so the growth
		// picker cannot be opened.
		if (!isFromMorePop){
			this.selectGrowthLayout.setVisibility(View.GONE);
			this.growthRemindTextView.setVisibility(View.GONE);
		}

		title.setOnTitleClickListener(this);
		formView.setSelectedClass(selectedClass);

		//从课程进入，选择样式为单选
		formView.setChoosetype(choose_type);

		onReFresh();
	}

	@Override
	public void onLeftButtonClick(View v)
	{
		finish();
	}
	
	@Override
	public void onMiddleButtonClick(View v)
	{
		
		
	}
	
	@Override
	public void onRightButtonClick(View v)
	{

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 1)
			{
				// Falls back to 3 if the result carries no growth extra.
				this.defaultGrowth = data.getIntExtra("growth", 3);
				this.growthTextView.setText(String.valueOf(defaultGrowth));
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()){
			case R.id.growth_choose:
				// Sends the current growth as the starting value; request code 1 is what
				// onActivityResult matches to read the new one back.
				startActivityForResult(new Intent(this, SelectGrowthActivity.class)
					.putExtra("growth", defaultGrowth), 1);
				break;
		}
	}

	public void success(ArrayList<Classes> Classess)
	{
		formView.success(Classess);
	}

	public void fail()
	{
		formView.fail();
	}
	
	public void onReFresh()
	{
		viewModel.requestClasses(this);
	}

}
