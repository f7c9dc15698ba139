/*
 * Shows one video item of a lesson page: optional direction text, an embedded SampleVideo player,
 * an optional transcript button and, outside practice sections, a row showing watch status. Player
 * listener callbacks drive startVideoPlaying and pauseVideoPlaying. A one-second Timer counts the
 * seconds the video actually plays into mVideoPlayTime. updateVideoRecord writes that count, the
 * duration and the current position into the study record through StudyRecordUtil, then zeroes the
 * count. Seeking stays locked until the section is a practice section, the video is complete or
 * playback reaches its end. The context must be a CourseLearnActivity, because it is cast to one
 * unconditionally when OrientationUtils is built.
 */
package com.syrarel.umooc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatro.videoplayer.MainActivity;
import com.mivatro.videoplayer.SampleVideo;
import com.mivatro.videoplayer.listener.SampleListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.CourseLearnActivity;
import com.syrarel.umooc.courseparse.LessonLEIVideoItem;
import com.syrarel.umooc.record.table.StudyRecord;
import com.syrarel.umooc.util.DipPxUtils;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.StudyRecordUtil;
import com.syrarel.umooc.util.StyleUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class CourseLearnPageLEIVideoItemView extends CourseLearnPageLEIItemView {
	/**
	 * Holds the player and, when present, the transcript button; the watch status row is added to
	 * its parent instead.
	 */
	public LinearLayout videoViewLayout;
	/**
	 * Playback position in milliseconds, with -1 meaning no resume point. It is read from the
	 * record during layout, handed to the player, then reset to -1; updateVideoRecord refreshes it
	 * from the player.
	 */
	public int mVideoPlayerPosition;

	/**
	 * Of these methods, the code shown only ever calls the transcript callback.
	 */
	public interface CourseLearnPageLEIVideoItemViewCallback {

		void onCourseLearnPageLEIVideoItemViewTranscriptClicked(
				CourseLearnPageLEIVideoItemView videoItemView);

		void onCourseLearnPageLEIVideoItemViewPlayStarted(
				CourseLearnPageLEIVideoItemView videoItemView);

		void onCourseLearnPageLEIVideoItemViewPlayRequested(
				CourseLearnPageLEIVideoItemView videoItemView,
				int playedPosition);

		void onCourseLearnPageLEIVideoItemViewPlayFinished(
				CourseLearnPageLEIVideoItemView videoItemView);

	};

	private CourseLearnPageLEIVideoItemViewCallback mCallback;
	private LessonLEIVideoItem lessonLEIVideoItem;
	private SampleVideo detailPlayer;
	private OrientationUtils orientationUtils;

	private ImageView stateImg;
	private TextView textView, finishConditionTextView;

	private StudyRecord record;

	/**
	 * Total length in seconds as stored in the record. It is filled lazily by isComplete and
	 * updateView while it is still 0.
	 */
	private float videoTotal;// 视频总时长
	/**
	 * Seconds of real playback counted since the last record write. Each timer tick adds one, and
	 * updateVideoRecord resets it to 0 after writing.
	 */
	public float mVideoPlayTime;// 记录点播放时间
	/**
	 * Null whenever no counting is running. The task compares itself against this field to detect
	 * that it has been replaced.
	 */
	private Timer mVideoPlayTimer;

	/**
	 * Does nothing if a timer already runs, so repeated play callbacks never start two counters.
	 * Only called through startVideoPlaying, so the status views it touches exist.
	 */
	private synchronized void startCountTime() {
		if (mVideoPlayTimer == null) {

			// Shows the "watching" label at once rather than waiting for the first tick, including
			// while preparing or paused.
			if (detailPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING
					|| detailPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING_BUFFERING_START
					|| detailPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PREPAREING
					|| detailPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PAUSE) {
				textView.setTextColor(getResources().getColor(
						R.color.pressed_main_color));
				textView.setText(R.string.watching);
				stateImg.setImageResource(R.drawable.watching2);
			}

			final Timer timer = new Timer();
			mVideoPlayTimer = timer;
			// First tick after one second, then every second; each tick may add exactly one
			// second.
			mVideoPlayTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					// Locks the same monitor as startCountTime and stopCountTime, so checking and
					// changing the timer field happen one at a time.
					synchronized (CourseLearnPageLEIVideoItemView.this) {
					// A tick can still arrive from a timer that was cancelled and replaced; the
					// identity check makes it a no-op.
					if (mVideoPlayTimer != timer) {
						return;
					}

					// Counts only while the inline player or its fullscreen player is playing.
					// Buffering and paused ticks add nothing, so the count tracks real viewing
					// time.
					if ((detailPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING)
							|| (detailPlayer.getFullWindowPlayer() != null && detailPlayer
									.getFullWindowPlayer().getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING)) {
						mVideoPlayTime++;
					} else if (detailPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_ERROR
							|| detailPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_NORMAL
							|| (detailPlayer.getFullWindowPlayer() != null && (detailPlayer
									.getFullWindowPlayer().getCurrentState() == GSYVideoPlayer.CURRENT_STATE_NORMAL || detailPlayer
									.getFullWindowPlayer().getCurrentState() == GSYVideoPlayer.CURRENT_STATE_ERROR))) {
						stopCountTime();
					}

					// Stops counting once the hosting activity is finishing, so the timer thread
					// does not outlive the page.
					if (((Activity) CourseLearnPageLEIVideoItemView.this
							.getContext()).isFinishing()) {// 如果该Activity已经finish...
						stopCountTime();// 则使运行的Timer停止
					}

					LogUtil.err("playTime:" + mVideoPlayTime);
					}
				}
			}, 1000, 1000);
		}
	}

	/**
	 * Calling it when nothing runs just leaves the field null, so callers may invoke it
	 * repeatedly.
	 */
	private synchronized void stopCountTime() {
		if (mVideoPlayTimer != null) {
			mVideoPlayTimer.cancel();
		}
		mVideoPlayTimer = null;
	}

	public CourseLearnPageLEIVideoItemView(Context context) {
		super(context);
	}

	public CourseLearnPageLEIVideoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds the children in order: header, outer container, player, transcript button, status
	 * row, then the first status refresh.
	 */
	@Override
	public void onSectionItemLayout() {
		setOrientation(LinearLayout.VERTICAL);

		lessonLEIVideoItem = (LessonLEIVideoItem) getLessonSectionItem();

		// The header appears only for a non-empty direction string.
		if (lessonLEIVideoItem.getDirection() != null
				&& lessonLEIVideoItem.getDirection().length() > 0) {
			TextView headTextView = new TextView(mContext);
			LayoutParams headTextViewParam = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			headTextViewParam.setMargins(StyleUtil.getLearnPageMargin(),
					StyleUtil.getLearnPageSpacing(),
					StyleUtil.getLearnPageMargin(),
					StyleUtil.getLearnPageMargin());

			headTextView.setLayoutParams(headTextViewParam);
			headTextView.setText(lessonLEIVideoItem.getDirection());
			headTextView.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);

			headTextView.setTextColor(StyleUtil.getLearnPageTextColor());
			headTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					StyleUtil.getLearnPageTextSize());

			addView(headTextView);
		}

		LinearLayout lessonLEIVideoViewLayout = new LinearLayout(mContext);
		lessonLEIVideoViewLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lessonLEIVideoViewLayoutParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		lessonLEIVideoViewLayoutParam.setMargins(0, 0, 0, 0);

		lessonLEIVideoViewLayout.setLayoutParams(lessonLEIVideoViewLayoutParam);
		addView(lessonLEIVideoViewLayout);

		videoViewLayout = new LinearLayout(mContext);
		videoViewLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams videoViewLayoutParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		videoViewLayout.setLayoutParams(videoViewLayoutParam);

		lessonLEIVideoViewLayout.addView(videoViewLayout);

		// The saved position and the total length come from the activity's study record.
		if (mContext instanceof CourseLearnActivity) {
			record = ((CourseLearnActivity) mContext).studyRecord();

			mVideoPlayerPosition = StudyRecordUtil
					.getStudyVideoRecordPositionForVideoId(record,
							lessonLEIVideoItem.getId());
			videoTotal = StudyRecordUtil.getStudyTotalTime(record,
					lessonLEIVideoItem.getId());
			LogUtil.err(videoTotal + "videoTotal");
			// Compares whole seconds against the total. For example, 90000 ms with a 90 s total
			// gives 90 >= 90, so playback restarts at -1 (from the start). 45000 ms gives 45, so
			// playback resumes there.
			if (mVideoPlayerPosition / 1000 >= videoTotal) {
				mVideoPlayerPosition = -1;
			}

		}

		String videoFile = lessonLEIVideoItem.getVideo();
		if (lessonLEIVideoItem.getVideo().startsWith("http://")
				&& mLesson.getLessonResourceMap().containsKey(
						lessonLEIVideoItem.getVideo())
				&& mLesson.getLessonResourceMap().get(
						lessonLEIVideoItem.getVideo()) != null) {

			videoFile = mLesson.getLessonResourceMap().get(
					lessonLEIVideoItem.getVideo());
			if (!FileUtil.existFile(videoFile)) {
				videoFile = lessonLEIVideoItem.getVideo();
			} else {
				videoFile = FileUtil.localFileFullPath(videoFile);
			}
		}

		detailPlayer = new SampleVideo(getContext());
		LayoutParams mVideoPlayerViewLayoutParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, DipPxUtils.dip2px(mContext, 200f));

		// The height is converted from 200 dp, but the side margins are raw pixels.
		mVideoPlayerViewLayoutParam.setMargins(30, 0, 30, 0);
		detailPlayer.setLayoutParams(mVideoPlayerViewLayoutParam);
		videoViewLayout.addView(detailPlayer);

		detailPlayer.setUp(videoFile, true, "");
		// A position of -1 carries no resume point into the player.
		detailPlayer.setSeekOnStart(mVideoPlayerPosition);

		orientationUtils = new OrientationUtils(
				(CourseLearnActivity) getContext(), detailPlayer);
		// Rotation handling stays off until onPrepared turns it on.
		orientationUtils.setEnable(false);
		detailPlayer.getBackButton().setVisibility(View.GONE);
		// Locks the seekbar so a required video cannot be skipped through. Practice sections and
		// completed videos keep seeking.
		if (!getmLessonSection().isIsPracticeSection() && !isComplete()) {
			detailPlayer.unableTouchProgress();
		}

		detailPlayer.getFullscreenButton().setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						orientationUtils.resolveByClick();
						detailPlayer
								.startWindowFullscreen(
										(CourseLearnActivity) getContext(),
										true, true);

					}
				});

		// Maps player events onto counting and record writes: prepare and resume start counting,
		// while stop, completion and errors write the record.
		detailPlayer.setStandardVideoAllCallBack(new SampleListener() {
			@Override
			public void onPrepared(String url, Object... objects) {
				super.onPrepared(url, objects);

				orientationUtils.setEnable(true);

				Log.e(MainActivity.class.getSimpleName(),
						"onPrepared=========" + url + "==" + objects);

				startVideoPlaying();
			}

			@Override
			public void onClickStop(String url, Object... objects) {
				super.onClickStop(url, objects);
				// pauseVideoPlaying stops the timer again through updateVideoRecord; the early
				// stop here just ends counting before the record write.
				stopCountTime();

				pauseVideoPlaying();
			}

			@Override
			public void onClickStopFullscreen(String url, Object... objects) {
				super.onClickStopFullscreen(url, objects);
				stopCountTime();

				pauseVideoPlaying();
			}

			@Override
			public void onClickResume(String url, Object... objects) {
				super.onClickResume(url, objects);
				startVideoPlaying();

			}

			@Override
			public void onClickResumeFullscreen(String url, Object... objects) {
				super.onClickResumeFullscreen(url, objects);

				startVideoPlaying();
			}

			@Override
			public void onClickStartIcon(String url, Object... objects) {
				super.onClickStartIcon(url, objects);
			}

			@Override
			public void onAutoComplete(String url, Object... objects) {
				super.onAutoComplete(url, objects);

				// Reaching the end unlocks seeking for the rest of this view's life.
				detailPlayer.enableTouchProgress();// 打开seekbar
				Log.e(MainActivity.class.getSimpleName(), "onAutoComplete========="
						+ url + "==" + objects);

				pauseVideoPlaying();
				stopCountTime();

			}

			@Override
			public void onPlayError(String url, Object... objects) {
				super.onPlayError(url, objects);
				Log.e(MainActivity.class.getSimpleName(), "onPlayError=========" + url
						+ "==" + objects);

				// updateVideoRecord skips writing while the player is in the error state, so the
				// position below is whatever was last kept, or -1 if none was recorded since
				// layout.
				pauseVideoPlaying();
				stopCountTime();
				Log.e(MainActivity.class.getSimpleName(), "onPlayError========="
						+ mVideoPlayerPosition);
				// A retry after an error starts from that kept position.
				detailPlayer.setSeekOnStart(mVideoPlayerPosition);
			}

			@Override
			public void onClickStartError(String url, Object... objects) {
				super.onClickStartError(url, objects);
				Log.e(MainActivity.class.getSimpleName(),
						"onClickStartError=========" + url + "==" + objects);

				pauseVideoPlaying();
				stopCountTime();
			}

			@Override
			public void onEnterFullscreen(String url, Object... objects) {
				super.onEnterFullscreen(url, objects);
				// 不能拖动进度条
				if (!getmLessonSection().isIsPracticeSection() && !isComplete()) {
					detailPlayer.unableTouchProgress();
				}

			}

			@Override
			public void onQuitFullscreen(String url, Object... objects) {
				super.onQuitFullscreen(url, objects);
				if (orientationUtils != null) {
					orientationUtils.backToProtVideo();
				}
			}

		});

		if (lessonLEIVideoItem.getTranscript() != null
				&& lessonLEIVideoItem.getTranscript().length() > 0) {
			Button topVideoTranscriptButton = new Button(mContext);
			LayoutParams topVideoTranscriptButtonParam = new LayoutParams(
					MetrisUtil.dip2Pixel(mContext, 200),
					MetrisUtil.dip2Pixel(mContext, 35));
			topVideoTranscriptButtonParam.gravity = Gravity.CENTER;
			topVideoTranscriptButtonParam.setMargins(0, 0, 0,
					MetrisUtil.dip2Pixel(mContext, 10));
			topVideoTranscriptButton.setLayoutParams(topVideoTranscriptButtonParam);
			topVideoTranscriptButton.setPadding(0, 0, 0, 0);
			topVideoTranscriptButton
					.setBackgroundResource(R.drawable.generic_transcript_button_background);
			topVideoTranscriptButton
					.setText(R.string.course_learn_page_pronunciation_video_transcript);
			topVideoTranscriptButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
			topVideoTranscriptButton.setTextColor(Color.GRAY);
			videoViewLayout.addView(topVideoTranscriptButton);

			topVideoTranscriptButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mCallback != null) {
						mCallback
								.onCourseLearnPageLEIVideoItemViewTranscriptClicked(CourseLearnPageLEIVideoItemView.this);
					}
				}
			});
		}

		// The resume point has already been given to the player, so it is cleared here.
		// resumeVideoPlaying only restarts counting if a caller supplies a position of 0 or more.
		mVideoPlayerPosition = -1;

		// 随堂练习不显示观看状态
		if (!getmLessonSection().isIsPracticeSection()) {
			LinearLayout watchTimeLin = new LinearLayout(mContext);
			watchTimeLin.setOrientation(LinearLayout.HORIZONTAL);
			watchTimeLin.setPadding(45, 5, 5, 0);
			stateImg = new ImageView(mContext);
			LinearLayout.LayoutParams stateImgLayP = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			stateImgLayP.gravity = Gravity.CENTER_VERTICAL;
			stateImg.setLayoutParams(stateImgLayP);

			textView = new TextView(mContext);

			LinearLayout.LayoutParams textLayP = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			textLayP.setMargins(10, 0, 0, 0);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setLayoutParams(textLayP);

			textView.setTextSize(14f);

			finishConditionTextView = new TextView(mContext);
			finishConditionTextView.setGravity(Gravity.CENTER_VERTICAL);
			finishConditionTextView.setTextColor(getResources().getColor(R.color.text_main));
			finishConditionTextView.setText(R.string.text_video_page_finish_condition);
			finishConditionTextView.setTextSize(14f);
			finishConditionTextView.setLayoutParams(textLayP);

			watchTimeLin.addView(stateImg);
			watchTimeLin.addView(textView);
			watchTimeLin.addView(finishConditionTextView);
			lessonLEIVideoViewLayout.addView(watchTimeLin);
		}
		updateView();

	}

	/**
	 * Practice sections neither count time nor change the status display.
	 */
	private void startVideoPlaying() {
		// 不是学习活动，不记录学习时间，不修改观看状态
		if (!getmLessonSection().isIsPracticeSection()) {
			startCountTime();
		}
	}

	/**
	 * Only stores the position and restarts counting; it does not seek the player itself.
	 */
	public void resumeVideoPlaying(int videoPlayPosition) {
		mVideoPlayerPosition = videoPlayPosition;

		if (mVideoPlayerPosition >= 0) {
			startVideoPlaying();
		}
	}

	// 点播课件是否完成
	private boolean isComplete() {
		int videoID = ((LessonLEIVideoItem) getLessonSectionItem()).getId();

		float currentTotalTime = StudyRecordUtil.getStudyRecordTime(record,
				videoID);
		videoTotal = videoTotal > 0 ? videoTotal : StudyRecordUtil
				.getStudyTotalTime(record, videoID);

		// The cast truncates, so 89.9 s of 90 is 99 percent and not complete.
		int percent = videoTotal > 0 ? ((int) (currentTotalTime / videoTotal * 100))
				: 0;

		return videoTotal > 0 && percent >= 100 ? true : false;
	}

	/**
	 * Chooses the label from the recorded percentage. Playing and under 100 shows "watching"; 100
	 * or more shows finished; 0 shows unwatched. For example, 30 s of 120 shows 25 through the
	 * watched format.
	 */
	public void updateView() {
		if (!getmLessonSection().isIsPracticeSection()) {

			int videoID = ((LessonLEIVideoItem) getLessonSectionItem())
					.getId();
			float currentTotalTime = StudyRecordUtil.getStudyRecordTime(record,
					videoID);
			videoTotal = videoTotal > 0 ? videoTotal : StudyRecordUtil
					.getStudyTotalTime(record, videoID);

			if (videoTotal > 0) {
				int percent = (int) (currentTotalTime / videoTotal * 100);

				if ((detailPlayer != null)
						&& (detailPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING)
						&& percent < 100) {
					textView.setTextColor(getResources().getColor(
							R.color.pressed_main_color));
					textView.setText(R.string.watching);
					stateImg.setImageResource(R.drawable.watching2);
					finishConditionTextView.setVisibility(View.VISIBLE);
				} else if (percent >= 100) {
					textView.setTextColor(getResources().getColor(R.color.green));
					textView.setText(R.string.course_learn_status_finished);
					stateImg.setImageResource(R.drawable.watching3);
					finishConditionTextView.setVisibility(View.GONE);
				} else if (percent == 0) {
					stateImg.setImageResource(R.drawable.watching1);
					textView.setText(R.string.unwatch);
				} else {
					textView.setTextColor(getResources().getColor(
							R.color.pressed_main_color));
					textView.setText(String.format(
							ResourceUtils.getString(R.string.text_watched_format),
							percent));
					stateImg.setImageResource(R.drawable.watching2);
					finishConditionTextView.setVisibility(View.VISIBLE);
				}
			} else {
				stateImg.setImageResource(R.drawable.watching1);
				textView.setText(R.string.unwatch);
			}

		}
	}

	/**
	 * Stops the player first, then ends counting and writes the record before refreshing the
	 * label.
	 */
	public void stopVideoPlaying() {
		detailPlayer.stopVideo();
		stopCountTime();
		updateVideoRecord();

		updateView();
		LogUtil.err("release========");

	}

	/**
	 * Writes the record and refreshes the label; it does not pause the player itself.
	 */
	public void pauseVideoPlaying() {
		updateVideoRecord();

		updateView();

	}

	public void setCourseLearnPageLEIVideoItemViewCallback(
			CourseLearnPageLEIVideoItemViewCallback callback) {
		mCallback = callback;
	}

	/**
	 * Does nothing in practice sections. It stops counting first so no tick can change
	 * mVideoPlayTime during the write.
	 */
	private void updateVideoRecord() {
		if (!getmLessonSection().isIsPracticeSection()) {
			stopCountTime();
			// No write happens in the error state or without a known duration. In that case
			// mVideoPlayTime is kept and added to the next write.
			if (detailPlayer != null
					&& detailPlayer.getCurrentState() != GSYVideoPlayer.CURRENT_STATE_ERROR
					&& detailPlayer.getDuration() > 0) {

				// Integer division drops the milliseconds, so a duration of 95500 becomes 95.0.
				float videoTotalTime = detailPlayer.getDuration() / 1000;

				// 获取当前播放位置
				mVideoPlayerPosition = detailPlayer
						.getCurrentPositionWhenPlaying();

				// Float division keeps fractions, so 45500 ms becomes 45.5 s.
				float position = mVideoPlayerPosition / 1000f;

				try {

					// The record is written only when hosted by CourseLearnActivity, which
					// supplies both the study record and the sync record.
					if (mContext instanceof CourseLearnActivity) {
						StudyRecordUtil.updateVideoRecord(
								((CourseLearnActivity) mContext)
										.studyRecord(),
								((CourseLearnActivity) mContext)
										.syncRecord(),
								((LessonLEIVideoItem) getLessonSectionItem())
										.getId(),
								videoTotalTime,
								mVideoPlayTime,
								position);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The count is cleared even when the JSON update failed, so those seconds are not
				// sent again.
				mVideoPlayTime = 0;
			}
		}
	}
}
