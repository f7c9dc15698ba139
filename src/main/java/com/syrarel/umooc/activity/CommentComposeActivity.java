/*
 * Lets the user write either a new comment on a course or a reply to an existing comment, then
 * send it and return the result to the caller. onCreate reads an optional Comment and a course
 * position from the launching intent: a null comment means create mode, otherwise reply mode. The
 * send button trims the text, shows a progress overlay and asks the comment manager to create or
 * reply, passing the one shared callback. On success the callback hands back the new Comment with
 * RESULT_OK and finishes. On failure it only hides the overlay, which fades in and out through
 * ProgressViewAnimationListener.
 */
package com.syrarel.umooc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.Comment;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.CommentManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.service.LogService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CommentComposeActivity extends BaseActivity {

	/**
	 * Course being commented on, looked up by mStoreCoursePosition from the course manager; its
	 * course id goes into every request.
	 */
	private StoreCourse mStoreCourse;
	private int mStoreCoursePosition;
	private TextView mHeadTextView;
	private TextView mTitleTextView;
	private EditText mCommentComposeEditText;
	private RelativeLayout mMainProgressBarLayout;
	private ProgressBar mMainProgressBar;
	private TextView mCommentSendTextView;
	/**
	 * Comment being replied to; null selects create mode both for the title text and for which
	 * manager request the send button makes.
	 */
	private Comment mComment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, otherwise Android
		// rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.commentcomposeactivity);

		mHeadTextView = (TextView) findViewById(R.id.course_head_textview);
		mTitleTextView = (TextView) findViewById(R.id.course_title_textview);
		mCommentComposeEditText = (EditText) findViewById(R.id.comment_compose_edittext);
		mCommentComposeEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The length is capped at 500. Longer text is cut to its first 500 characters in one
				// pass, so the watcher call that setText fires again finds nothing to trim.
				if (s.toString().length() > 500) {
					mCommentComposeEditText.setText(s.toString().substring(0,
							500));
					// setText moves the cursor back to the start, so it is put at the end of the
					// 500 kept characters.
					mCommentComposeEditText.setSelection(500);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mMainProgressBarLayout = (RelativeLayout) findViewById(R.id.main_progress_bar_layout);
		mMainProgressBar = (ProgressBar) findViewById(R.id.main_progress_bar);
		mCommentSendTextView = (TextView) findViewById(R.id.comment_send_textview);
		mCommentSendTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String temp = mCommentComposeEditText.getText().toString();
				temp = temp.trim();
				// Text that is empty or only whitespace after trimming sends nothing and shows no
				// progress.
				if (temp.length() > 0) {
					// The overlay stays up until one of the create or reply callbacks below hides
					// it, on success or failure.
					showProgressView();
					if (mComment == null) {
						ManagerFactory
								.managerFactory()
								.commentManager()
								.requestCreateComment(
										mStoreCourse.getCourse().getId(), temp,
										mCommentManagerCallback);
					} else {
						// Only the reply path records a log entry: operation type 17 and the
						// broadcast action "17" must agree, along with the course title, id, time
						// and the trimmed text.
						HashMap<String, Object> map = new HashMap<String, Object>();
						String courseTitle = mStoreCourse.getTitle();
						map.put("operationType", 17);
						map.put("operationContent", "发布课程评论");
						map.put("title", courseTitle);
						map.put("courseID", mStoreCourse.getId());
						map.put("operationDate", Calendar.getInstance()
								.getTime());
						map.put("comment", temp);
						Intent mIntent = new Intent(getBaseContext(),
								LogService.class);
						mIntent.setAction("17");
						mIntent.putExtra("map", map);
						sendBroadcast(mIntent);
						ManagerFactory
								.managerFactory()
								.commentManager()
								.requestReplyComment(
										mStoreCourse.getCourse().getId(),
										mComment.getId(), temp,
										mCommentManagerCallback);
					}
				}
			}
		});

		// The same extra key is used for the result intent, so the caller reads input and output
		// under one name.
		mComment = (Comment) getIntent().getParcelableExtra(
				"CommentComposeActivityCommentObject");
		// -1 is the value used when the caller gives no position.
		mStoreCoursePosition = getIntent().getIntExtra(
				"GenericActivityCoursePositionInt", -1);
		mStoreCourse = ManagerFactory.managerFactory().courseManager()
				.getMyStoreCourse(mStoreCoursePosition);

		mHeadTextView.setText(mStoreCourse.getCourse().getTitle());
		if (mComment == null) {
			mTitleTextView.setText(R.string.comment_compose_create_activity_title);
		} else {
			mTitleTextView.setText(R.string.comment_compose_reply_activity_title);
		}

		// Simulate a tap on the input field so that the soft keyboard opens
		new Handler().postDelayed(new Runnable() {
			public void run() {
				MotionEvent motionEvent = MotionEvent.obtain(
						SystemClock.uptimeMillis(),
						SystemClock.uptimeMillis(),
						MotionEvent.ACTION_DOWN, 0, 0, 0);
				mCommentComposeEditText.dispatchTouchEvent(motionEvent);
				motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
						SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0,
						0);
				mCommentComposeEditText.dispatchTouchEvent(motionEvent);
			}
		}, 200);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Shared by both the create and reply requests; only their finish and fail handlers act, the
	 * rest are left empty.
	 */
	private CommentManager.CommentManagerCallback mCommentManagerCallback = new CommentManager.CommentManagerCallback() {

		@Override
		public void onCommentsCountRequestFinish(int commentsCount) {
		}

		@Override
		public void onCommentsCountRequestFail(String errorInfo) {
		}

		@Override
		public void onCommentsRequestFinish(ArrayList<Comment> data,
				int commentsCount) {
		}

		@Override
		public void onCommentsRequestFail(String errorInfo) {
		}

		@Override
		public void onCommentCreateRequestFinish(Comment data) {
			// The returned comment goes back to the caller so it can add it without reloading the
			// list.
			Intent intent = new Intent();
			intent.putExtra("CommentComposeActivityCommentObject", data);
			setResult(RESULT_OK, intent);
			hideProgressView();
			finish();
		}

		@Override
		public void onCommentCreateRequestFail(String errorInfo) {
			// The activity stays open with the typed text intact, so the user can press send
			// again.
			hideProgressView();
		}

		@Override
		public void onCommentDeleteRequestFinish(String commentId) {
		}

		@Override
		public void onCommentDeleteRequestFail(String errorInfo) {
		}

		@Override
		public void onCommentsReplyRequestFinish(ArrayList<Comment> data) {
		}

		@Override
		public void onCommentsReplyRequestFail(String errorInfo) {
		}

		@Override
		public void onCommentReplyRequestFinish(Comment data) {
			Intent intent = new Intent();
			intent.putExtra("CommentComposeActivityCommentObject", data);
			setResult(RESULT_OK, intent);
			hideProgressView();
			finish();
		}

		@Override
		public void onCommentReplyRequestFail(String errorInfo) {
			hideProgressView();
		}

		@Override
		public void onCommentsUserRequestFinish(ArrayList<Comment> data) {
		}

		@Override
		public void onCommentsUserRequestFail(String errorInfo) {
		}

	};

	private void showProgressView() {
		// Clearing a running fade first stops its listener from firing late. A hide that was
		// cleared part way leaves the layout VISIBLE, since hiding only changes visibility at the
		// end, so no new fade-in starts here.
		mMainProgressBarLayout.clearAnimation();
		if (mMainProgressBarLayout.getVisibility() == View.INVISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_in);
			animation
					.setAnimationListener(new ProgressViewAnimationListener(true));
			mMainProgressBarLayout.startAnimation(animation);
		}
	}

	private void hideProgressView() {
		mMainProgressBarLayout.clearAnimation();
		// Only a layout that is fully shown fades out; an INVISIBLE one is left alone.
		if (mMainProgressBarLayout.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out);
			animation
					.setAnimationListener(new ProgressViewAnimationListener(
							false));
			mMainProgressBarLayout.startAnimation(animation);
		}
	}

	/**
	 * Sets visibility at the edges of the fade: a show makes the bar and layout visible when the
	 * fade starts, and a hide makes them invisible only once the fade ends.
	 */
	private class ProgressViewAnimationListener implements
			Animation.AnimationListener {

		boolean mIsShow;

		ProgressViewAnimationListener(boolean isShow) {
			mIsShow = isShow;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (!mIsShow) {
				mMainProgressBar.setVisibility(View.INVISIBLE);
				mMainProgressBarLayout.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			if (mIsShow) {
				mMainProgressBar.setVisibility(View.VISIBLE);
				mMainProgressBarLayout.setVisibility(View.VISIBLE);
			}
		}

	}

}
