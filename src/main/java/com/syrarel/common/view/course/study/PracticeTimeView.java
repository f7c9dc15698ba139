/*
 * Builds the start screen of a timed practice as a compound view. It inflates its layout, shows
 * the question count and the time limit, and passes taps on its start button to a listener the
 * caller supplies. The setters can be called in any order once the view is constructed, because
 * all three child views are looked up in the constructor.
 */
package com.syrarel.common.view.course.study;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.TimeUtil;
import com.syrarel.umooc.util.ViewUtil;

public class PracticeTimeView extends LinearLayout {
	private TextView practiceCount;
	private TextView practiceTime;
	private Button startPracticeButton;

	public PracticeTimeView(Context context) {
		this(context, null);
	}

	public PracticeTimeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PracticeTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every constructor chains here, so the child lookups happen exactly once per instance.
		setupView();
	}

	private void setupView() {
		ViewUtil.inflate(getContext(), this, R.layout.practice_time_layout);
		practiceCount = (TextView) findViewById(R.id.practice_count);
		practiceTime = (TextView) findViewById(R.id.practice_time);
		startPracticeButton = (Button) findViewById(R.id.start_practice);
	}

	public void setPracticeCount(int cnt) {
		// The count is inserted as an int into the format held by the string resource.
		practiceCount.setText(String.format(getContext().getString(R.string.text_practice_count_question), cnt));
	}

	public void setPracticeTime(long time) {
		practiceTime.setText(String.format(getContext().getString(R.string.text_practice_limit_time), TimeUtil.lToSChinese(time)));
	}

	public void setOnStartPracticeClick(View.OnClickListener onStartPracticeClick) {
		// Passing null removes any listener set earlier.
		startPracticeButton.setOnClickListener(onStartPracticeClick);
	}
}
