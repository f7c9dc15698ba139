/*
 * Shows one feedback entry and its reply in four text views, under a header whose back button
 * finishes the screen. When the "pre" extra is true, the entry is read at once from the feedback
 * manager's cached list at the "index" extra. Otherwise it is requested from FeedsManager by the
 * "fankuiTime" extra and shown when the single-feedback callback arrives. initView fills the views
 * from the feedback field, and isPre also decides whether the back key only finishes or goes to
 * MainActivity.
 */
package com.syrarel.umooc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.manager.FeedsManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.model.Feedback;
import com.syrarel.umooc.view.GenericHeaderView;

import java.util.List;

public class FeedbackDetail extends BaseActivity {
	private GenericHeaderView mGenericHeaderView;

	private TextView mFankuiTime;
	private TextView mFankuiContent;
	private TextView mReplyTime;
	private TextView mReplyContent;
	/**
	 * Stays null until one of the two sources provides it, and initView fills nothing while it is
	 * null.
	 */
	private Feedback feedback;
	private int index;
	private boolean isPre = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_reply_detail);
		mGenericHeaderView = (GenericHeaderView) findViewById(R.id.generic_header_view);
		mGenericHeaderView.setTitle(getResources().getString(
				R.string.feedback_activity_reply_details));
		mGenericHeaderView.setBackButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.feedback_detail_layout).setBackgroundColor(getResources().getColor(R.color.white));
		isPre = getIntent().getBooleanExtra("pre", false);
		if (isPre) {
			index = getIntent().getIntExtra("index", 0);
			feedback = (Feedback) ManagerFactory.managerFactory().feedbackManager()
					.getFeedbacks().get(index);
			initView();
		} else {
			String time = getIntent().getStringExtra("fankuiTime");
			FeedsManager feedManager = new FeedsManager(this);
			// Only onFeedbackRequestOneSucceed acts. The list, plain-success and failure callbacks
			// are empty, so in those cases the detail views keep their layout contents.
			feedManager.requestFeedbackByUserIdAndTime(time,
					new FeedsManager.FeedsFeedbackCallback() {
						@Override
						public void onFeedbackSucceed() {

						}

						@Override
						public void onFeedbackRequestOneSucceed(Feedback fd) {
							feedback = fd;
							initView();
						}

						@Override
						public void onFeedbackRequestJsonSucceed(
								List<Feedback> fds) {
						}

						@Override
						public void onFeedbackFail(String Error) {

						}
					});
		}
	}

	private void initView() {
		mFankuiTime = (TextView) findViewById(R.id.fankui_time);

		mFankuiContent = (TextView) findViewById(R.id.fankui_content);

		mReplyTime = (TextView) findViewById(R.id.reply_time);

		mReplyContent = (TextView) findViewById(R.id.reply_content);

		if (feedback != null) {
			mFankuiTime.setText(feedback.getDateTime());
			// Only the &lt; and &gt; entities are turned back into angle brackets. These patterns
			// hold no regex metacharacters, so replaceAll acts as a literal replace.
			mFankuiContent.setText(feedback.getFeedbackContent()
					.replaceAll("&lt;", "<").replaceAll("&gt;", ">"));
			// A null reply date marks an unanswered entry: the time is cleared and a fixed
			// placeholder replaces the reply text. An empty date string takes the else branch and
			// is shown as it is.
			if (feedback.getReplyDate() == null) {
				mReplyTime.setText("");
				mReplyContent.setText("暂无回复！");
			} else {
				mReplyTime.setText(feedback.getReplyDate());
				mReplyContent.setText(feedback.getReplyContent());
			}
		}
	}

	/**
	 * Starts MainActivity with the new-task and reset-task-if-needed flags, then finishes, so the
	 * back key on a detail that was fetched by time leads to the main screen.
	 */
	private void exit() {
		Intent i = new Intent(this, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		this.startActivity(i);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isPre) {
				finish();
			} else {
				exit();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
