/*
 * Builds a vertical list of speaking exercises for one lesson section: a divider line, then one
 * row per response. Each row can play the reference audio, an optional model clip and the
 * learner's own take, and can record the learner either plainly or with online scoring. The outer
 * view owns the single MediaPlayer, the progress Timer, the RecorderTimer and the JSON array of
 * per-row results; each inner row holds only its widgets and forwards clicks to those shared
 * methods. The current row is found through getIndex() and sits at child getIndex() + 1, because
 * child 0 is the divider. After a take the result entry is updated, the whole array is written
 * back to the activity's study and sync records, and rows redraw their score badge from it.
 */
package com.syrarel.umooc.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.library.SuperToast;
import com.jifeng.okhttp.utils.NetWorkUtil;
import com.jifeng.speech_auto_score.ISpeechListener;
import com.jifeng.speech_auto_score.model.SpeechContentDetail;
import com.jifeng.speech_auto_score.model.SpeechDetail;
import com.syrarel.common.view.UToast;
import com.syrarel.cordova.listener.Recorder;
import com.syrarel.core.RecorderTimer;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.CourseLearnActivity;
import com.syrarel.umooc.courseparse.LessonLEIAudioResponse;
import com.syrarel.umooc.courseparse.LessonLEIAudioResponseItem;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.record.table.StudyRecord;
import com.syrarel.umooc.util.ApplicationUtil;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.JNIUtil;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.view.factory.ViewFactory;
import com.mivatro.uilib.common.AnimationProgressView;
import com.mivatro.uilib.MyDialog;
import com.syrarel.umooc.widget.RemindDialogView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseLearnPageLEIAudioResponseItemView extends
		CourseLearnPageItemView {

	/**
	 * One row: a content line that toggles expansion, and a controller strip with voice,
	 * microphone, play and model buttons. The row's own index drives only its badge and its
	 * model-button check; playback, recording and checkControlStatus look up the response at the
	 * outer getIndex().
	 */
	class LEIAudioResponseItemView extends LinearLayout {
		private LinearLayout mControllerLayout;
		private TextView mContentTextView;
		private ImageView mVoiceIconImageView;
		private ImageView mMicrophoneIconImageView;
		private ImageView mPlayIconImageView;
		private ImageView mDialogIconImageView;
		private ImageView mRecordFinishImageView;
		private AnimationProgressView mProgressViewPlayRecord;
		private AnimationProgressView mProgressViewPlayModel;
		private AnimationProgressView mProgressViewPlay;
		private AnimationProgressView mProgressViewRecord;
		private LessonLEIAudioResponse mLeiAudioResponse;
		private View mRootView;
		/**
		 * Set when the response's audio field is null; such rows record without the network check
		 * and hide the voice button and bar when expanded.
		 */
		boolean itemHaveNoAudio;
		/**
		 * Position in the responses list; this row's view is child index + 1 of the outer layout.
		 */
		public int index;
		private TextView mScoreTextView;
		private TextView mFinishedCountTextView;
		private LinearLayout mRecordStatusBackground;
		/**
		 * Display text derived from the response text in setLeiAudioResponse, with line breaks
		 * after the prototype; all highlight offsets are computed against this string.
		 */
		private String mContent;

		/**
		 * Inflates the row layout into itself and binds the widgets, so every widget field is set
		 * before any setter runs.
		 */
		public LEIAudioResponseItemView(Context context, boolean haveNoAudio) {
			super(context);
			this.itemHaveNoAudio = haveNoAudio;
			mRootView = ViewUtil.inflate(context, this,
					R.layout.leiaudioresponseitem);
			findView();
		}

		/**
		 * Must be called after setLeiAudioResponse, because the badge refresh may build word
		 * highlights from mContent and mLeiAudioResponse.
		 */
		public void setIndex(int index) {
			this.index = index;

			setScoreAndFinishCount();
		}

		/**
		 * True only once the slide-in animation has ended; while the strip slides in it is
		 * INVISIBLE, so getExpandView skips a row that is still opening.
		 */
		public boolean isExpand() {
			return mControllerLayout.getVisibility() == View.VISIBLE;
		}

		public void findView() {
			mControllerLayout = (LinearLayout) findViewById(R.id.controllers);
			mContentTextView = (TextView) findViewById(R.id.record_content);
			mVoiceIconImageView = (ImageView) findViewById(R.id.course_learn_pronunciation_play_image);
			mMicrophoneIconImageView = (ImageView) findViewById(R.id.course_learn_pronunciation_start_record_image);
			mPlayIconImageView = (ImageView) findViewById(R.id.course_learn_pronunciation_play_dialog_image);
			mDialogIconImageView = (ImageView) findViewById(R.id.course_learn_pronunciation_play_model_image);
			mProgressViewPlay = (AnimationProgressView) findViewById(R.id.animation_progress_play);
			mProgressViewRecord = (AnimationProgressView) findViewById(R.id.animation_progress_record);
			mProgressViewPlayRecord = (AnimationProgressView) findViewById(R.id.animation_progress_play_record);
			mProgressViewPlayModel = (AnimationProgressView) findViewById(R.id.animation_progress_play_model);
			mRecordFinishImageView = (ImageView) findViewById(R.id.record_status_imageview);
			// The finished tick starts hidden; setScoreAndFinishCount shows it once the required
			// number of takes is reached.
			mRecordFinishImageView.setVisibility(View.GONE);
			mScoreTextView = (TextView) findViewById(R.id.record_score_textview);
			mFinishedCountTextView = (TextView) findViewById(R.id.finish_count_textview);
			mRecordStatusBackground = (LinearLayout) findViewById(R.id.record_status_background);

			// Model button toggle: a tap while anything is playing, even another button's clip,
			// stops that playback instead of starting the model clip.
			mDialogIconImageView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (isAudioPlaying())
						itemStopAudioPlaying();
					else {
						LessonLEIAudioResponseItem lessonLEIPronunciationItem = (LessonLEIAudioResponseItem) getLessonSectionItem();
						ArrayList<LessonLEIAudioResponse> lessonLEIPronunciations = lessonLEIPronunciationItem
								.getResponses();
						LessonLEIAudioResponse lessonLEIPronunciation = lessonLEIPronunciations
								.get(getIndex());
						// A missing or empty model path only shows the empty-record toast and
						// leaves the mode unchanged.
						if (lessonLEIPronunciation.getModel() != null
								&& lessonLEIPronunciation.getModel().length() > 0) {
							mAudioPlayerMode = 5;
							startAudioPlaying(lessonLEIPronunciation.getModel());
						} else {
							UToast.makeText(
									(Activity) mContext,
									R.string.course_learn_page_lei_empty_record,
									Toast.LENGTH_SHORT).show();
						}

					}

					// Runs after both branches so the buttons match the new state; isAudioPlaying
					// turns true as soon as startAudioPlaying has created a player, before it is
					// prepared.
					checkControlStatus();
				}
			});
			// Voice button plays the reference audio in mode 1, or stops whatever is playing.
			mVoiceIconImageView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (isAudioPlaying())
						itemStopAudioPlaying();
					else {
						mAudioPlayerMode = 1;
						LessonLEIAudioResponse lessonLEIPronunciation = lessonLEIPronunciations
								.get(getIndex());
						startAudioPlaying(lessonLEIPronunciation.getAudio());
					}

					checkControlStatus();
				}
			});
			mMicrophoneIconImageView.setOnClickListener(new OnClickListener() {

				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				public void onClick(View v) {
					// mAutoGrading means the learner already stopped and a score is pending; a tap
					// then only ends evaluation if it is still running and tells the user scoring
					// is in progress.
					if (CourseLearnPageLEIAudioResponseItemView.this.mAutoGrading) {
						if (Recorder.instance().isEvaluating) {
							Recorder.instance().stopEvaluate();
						}

						UToast.makeText((Activity) mContext, R.string.scoring,
								Toast.LENGTH_SHORT).show();
					} else {
						// Second tap while recording: stop the auto-stop timer and, if the engine
						// is evaluating, flag the pending score so further mic taps and content
						// clicks are refused until onEnd, onFailed or the plain-recording finish
						// clears it.
						if (isAudioRecording()) {
							if (mRecorderTimer != null) {
								mRecorderTimer.setRun(false);
							}
							mMicrophoneIconImageView.setSelected(false);
							if (Recorder.instance().isEvaluating) {
								CourseLearnPageLEIAudioResponseItemView.this.mAutoGrading = true;
							}

							Recorder.instance().stopEvaluate();
							LogUtil.err("====================" + Recorder.instance().isEvaluating);
						} else {
							// Rows without reference audio skip the network check.
							if (itemHaveNoAudio) {
								mMicrophoneIconImageView.setSelected(true);

								startAudioRecording();

								checkControlStatus();
							} else if (!NetWorkUtil
									.isNetWorkConnected(mContext)) {

								// Writing 1 under KEY_SPEECH_AUTO_REMIND marks the reminder as
								// seen, so onEnd will not show the remind dialog later.
								LEIApplication
										.getInstance()
										.getSharePref(CourseLearnPageLEIAudioResponseItemView.class.getSimpleName())
										.edit()
										.putInt(CourseLearnPageLEIAudioResponseItemView.KEY_SPEECH_AUTO_REMIND,
												1).commit();
								// Recording starts only from the dialog's OK button; if the device
								// is still offline then, startAudioRecording takes the
								// plain-recording path.
								AlertDialog.Builder dialog = ViewFactory
										.createDialogBuilder(
												mContext,
												AlertDialog.THEME_HOLO_LIGHT,
												ResourceUtils
														.getString(R.string.hint_friendship),
												ResourceUtils
														.getString(R.string.warning_speech_no_network),
												R.drawable.umeng_update_wifi_disable);
								dialog.setNegativeButton(
										R.string.dialog_ok,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												mMicrophoneIconImageView
														.setSelected(true);

												startAudioRecording();

												checkControlStatus();

											}
										}).create().show();

							} else {
								mMicrophoneIconImageView.setSelected(true);

								startAudioRecording();

								checkControlStatus();
							}
						}
					}
				}
			});
			mPlayIconImageView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (isAudioPlaying())
						itemStopAudioPlaying();
					else {
						LessonLEIAudioResponseItem lessonLEIPronunciationItem = (LessonLEIAudioResponseItem) getLessonSectionItem();
						ArrayList<LessonLEIAudioResponse> lessonLEIPronunciations = lessonLEIPronunciationItem
								.getResponses();
						LessonLEIAudioResponse lessonLEIPronunciation = lessonLEIPronunciations
								.get(getIndex());
						// playback decides what this button plays: 'student', or 'both' on a row
						// without reference audio, plays the learner's take alone (mode 2); any
						// other value plays the reference audio and chains the take after it (mode
						// 3, then mode 4 in onCompletion).
						String playback = lessonLEIPronunciation.getPlayback();
						String savedRecord = null;
						// Flagged lookup: returns the stored entry for the expanded row, or null,
						// without adding one. A stored file path that no longer exists on disk is
						// replaced by the getQiNiuDomain() prefix plus the entry's mediaUrl.
						JSONObject json = getCurrentRecordJsonObj(1);
						if (json != null && !StringUtil.valid(savedRecord)) {
							savedRecord = JsonUtil.getString(json, "filepath");
							if (!FileUtil.existFile(savedRecord))
								savedRecord = JNIUtil.getQiNiuDomain()
										+ JsonUtil.getString(json, "mediaUrl");
						}

						if ((playback != null && playback.equals("student"))
								|| (playback != null
										&& playback.equals("both") && itemHaveNoAudio)) {
							// The take on the response object, set by the last recording in this
							// session, wins over the one from the saved entry.
							if (lessonLEIPronunciation.getRecord() != null
									&& lessonLEIPronunciation.getRecord()
											.length() > 0) {
								mAudioPlayerMode = 2;
								startAudioPlaying(lessonLEIPronunciation
										.getRecord());
							} else if (savedRecord != null
									&& !savedRecord.equals("")) {
								mAudioPlayerMode = 2;
								startAudioPlaying(savedRecord);
							} else {
								UToast.makeText(
										(Activity) mContext,
										R.string.course_learn_page_lei_empty_record,
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// Mode 3 still needs some take to exist even though it starts with the
							// reference audio; without one it only shows the empty-record toast.
							if (lessonLEIPronunciation.getRecord() != null
									&& lessonLEIPronunciation.getRecord()
											.length() > 0) {
								mAudioPlayerMode = 3;
								startAudioPlaying(lessonLEIPronunciation
										.getAudio());
							} else if (savedRecord != null
									&& !savedRecord.equals("")) {
								mAudioPlayerMode = 3;
								startAudioPlaying(lessonLEIPronunciation
										.getAudio());
							} else {
								UToast.makeText(
										(Activity) mContext,
										R.string.course_learn_page_lei_empty_record,
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					checkControlStatus();
				}
			});
			mContentTextView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// No expanding or collapsing while a score is pending, because
					// stopAudioRecording saves into the entry for mPronunciationIndex and changing
					// it now would move the result.
					if (mAutoGrading || Recorder.instance().isEvaluating) {
						UToast.makeText((Activity) mContext, R.string.scoring,
								Toast.LENGTH_SHORT).show();
					} else {
						if (!Recorder.instance().isEvaluating) {
							// Tapping the expanded row collapses it and leaves no row expanded
							// (-1). Tapping another row first collapses the current one through
							// resetView, which still sees the old index, then expands the new one.
							if (mPronunciationIndex == index) {
								resetView();
								mPronunciationIndex = -1;
							} else {
								resetView();
								mPronunciationIndex = index;
								showControllers();
							}
						}
					}
				}
			});
		}

		public void setMicrophoneIconImageView() {
			mMicrophoneIconImageView.setSelected(true);
		}

		/**
		 * Toggle used by the auto-stop timer through stopRecord and by onFailed. It starts a take
		 * only when nothing records, nothing evaluates and the mic is not selected; otherwise it
		 * stops, ending the evaluation if one runs or else saving through itemStopAudioRecording.
		 */
		public void recordButtonClick() {
			if (!isAudioRecording()
					&& !Recorder.instance().isEvaluating
					&& !mMicrophoneIconImageView.isSelected()) {
				if (itemHaveNoAudio) {
					mMicrophoneIconImageView.setSelected(true);
					startAudioRecording();
					checkControlStatus();
				} else {

					// Proceeds unless the context is an Activity that is finishing; in that case
					// the tap does nothing.
					if (mContext == null || !(mContext instanceof Activity)
							|| !((Activity) mContext).isFinishing()) {
						if (!NetWorkUtil.isNetWorkConnected(mContext)) {

							// Same offline handling as the microphone listener: the reminder is
							// marked seen and recording starts only after OK.
							LEIApplication.getInstance()
									.getSharePref(CourseLearnPageLEIAudioResponseItemView.class.getSimpleName())
									.edit()
									.putInt(CourseLearnPageLEIAudioResponseItemView.KEY_SPEECH_AUTO_REMIND,
											1).commit();
							AlertDialog.Builder dialog = ViewFactory
									.createDialogBuilder(
											mContext,
											AlertDialog.THEME_HOLO_LIGHT,
											ResourceUtils
													.getString(R.string.hint_friendship),
											ResourceUtils
													.getString(R.string.hint_speech_must_on_network),
											R.drawable.umeng_update_wifi_disable);
							dialog.setNegativeButton(R.string.dialog_ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											mMicrophoneIconImageView
													.setSelected(true);

											startAudioRecording();

											checkControlStatus();

										}
									}).create().show();
						} else {
							mMicrophoneIconImageView.setSelected(true);

							startAudioRecording();

							checkControlStatus();
						}
					}
				}

			} else {
				mMicrophoneIconImageView.setSelected(false);
				if (Recorder.instance().isEvaluating) {
					Recorder.instance().stopEvaluate();
				} else
					itemStopAudioRecording();
			}
		}

		/**
		 * Auto-play entry used once after layout: plays the current row's reference audio in mode
		 * 1. If this is the first missing-file error in the view, mFirst keeps it silent.
		 */
		public void startFirstPlay() {
			mAudioPlayerMode = 1;
			LessonLEIAudioResponse lessonLEIPronunciation = lessonLEIPronunciations
					.get(getIndex());
			startAudioPlaying(lessonLEIPronunciation.getAudio());

			checkControlStatus();
		}

		/**
		 * Redraws the badge from this row's stored entry; getRecordJsonObj appends an empty entry
		 * (recordedCount 0) when none exists, so every laid-out row gets one in mRecordArray.
		 */
		private void setScoreAndFinishCount() {
			JSONObject recordObj = getRecordJsonObj(index);
			int score = JsonUtil.getInt(recordObj, "score");
			// A stored -1 is shown as 0; plain takes of rows that have reference audio and are not
			// type 9 are saved with -1.
			score = score == -1 ? 0 : score;
			int recordCount = JsonUtil.getInt(recordObj, "recordedCount");
			String sentence = JsonUtil.getString(recordObj, "detail");
			try {
				// arrayListWord is a field of the outer view shared by all rows, so it is cleared
				// and refilled here right before the highlight below reads it; a malformed detail
				// string leaves it null and highlighting is skipped.
				arrayListWord = null;
				if (!TextUtils.isEmpty(sentence)) {
					arrayListWord = jsonToWords(sentence);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (recordCount == 0) {
				mRecordStatusBackground.setVisibility(View.GONE);
			} else {
				mRecordStatusBackground.setVisibility(View.VISIBLE);
				mScoreTextView.setText(score == -1 ? 0 + "" : score + "");
			}
			mFinishedCountTextView.setText(String.format("%d/%d", recordCount,
					mLessonSection.getRecordCount()));
			// With a score line of 60 and 3 required takes: score 75 after 3 takes gives the
			// finished shape, 75 after 2 the progress shape, and any score under 60 the unfinished
			// shape whatever the count.
			if (score >= mScoreLine
					&& recordCount >= mLessonSection.getRecordCount()) {
				mRecordStatusBackground
						.setBackgroundResource(R.drawable.shape_record_finished_background);
			} else if (score >= mScoreLine
					&& recordCount <= mLessonSection.getRecordCount()) {
				mRecordStatusBackground
						.setBackgroundResource(R.drawable.shape_record_progress);
			} else {
				mRecordStatusBackground
						.setBackgroundResource(R.drawable.shape_record_unfinish);
			}

			if (recordCount >= mLessonSection.getRecordCount()) {
				mRecordFinishImageView.setVisibility(View.VISIBLE);
			} else {
				mRecordFinishImageView.setVisibility(View.GONE);
			}
			// With no required count the x/y text and the tick are hidden, even though the check
			// above (0 >= 0) has just shown the tick.
			if (mLessonSection.getRecordCount() == 0) {
				mFinishedCountTextView.setText("");
				mRecordFinishImageView.setVisibility(View.GONE);
			}
			// Per-word colouring applies only to types 1 and 2 without playback 'both', exactly
			// the rows whose breaks setLeiAudioResponse did not reflow.
			if (arrayListWord != null
					&& (mLeiAudioResponse.getType() == 1 || mLeiAudioResponse
							.getType() == 2)
					&& !"both".equals(mLeiAudioResponse.getPlayback()))
				mContentTextView.setText(getSpannableStringBuilder());
		}

		/**
		 * Searches are case-insensitive against mContent and use a moving cursor, contentCount, so
		 * repeated words map to successive occurrences; a word that is not found leaves the cursor
		 * where it was. Example: content 'cat\nthe cat sat', prototype 'cat', words the 80, cat
		 * 50, sat 60: the cursor starts at 0, 'the' lands at 4..7, 'cat' at 8..11 in red and 'sat'
		 * at 12..15 in gray.
		 */
		public SpannableStringBuilder getSpannableStringBuilder() {
			int contentCount = mContent.trim().indexOf(
					mLeiAudioResponse.getPrototype().trim());
			String s = mContent.toLowerCase();
			SpannableStringBuilder builder = new SpannableStringBuilder(
					mContent);
			int startRang = s.indexOf(mLeiAudioResponse.getPrototype()
					.toLowerCase(), contentCount);

			int endRang = startRang + mLeiAudioResponse.getPrototype().length();
			ColorStateList red = ColorStateList
					.valueOf(Color.RED);
			try {
				// The prototype is drawn red at 20sp; if it is not found, startRang is -1, setSpan
				// throws, and the catch only logs the bounds.
				builder.setSpan(
						new TextAppearanceSpan(null, Typeface.NORMAL,
								MetrisUtil.sp2ToPixel(mContext, 20), red, null),
						startRang, endRang,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				LogUtil.err("startRang" + startRang + "endRang" + endRang);
			}
			// color each scored word: red below 60, green above 60, gray otherwise
			for (int i = 0; i < arrayListWord.size(); i++) {
				SpeechContentDetail word = arrayListWord.get(i);
				String content = word.text;
				float total_score = word.score;

				int startRange = s.indexOf(content.toLowerCase(), contentCount);
				int endRange = startRange + content.length();
				contentCount = startRange != -1 ? endRange : contentCount;
				int color = Color.GRAY;
				if (total_score < 60 && startRange != -1) {
					color = Color.RED;
				} else if (total_score > 60 && startRange != -1) {
					color = Color.GREEN;
				}
				ColorStateList wordColors = ColorStateList.valueOf(color);
				// A word that is not found gives startRange -1; the span call then fails and is
				// only logged, so the remaining words are still coloured.
				try {
					builder.setSpan(new TextAppearanceSpan(null,
							Typeface.NORMAL, MetrisUtil.sp2ToPixel(mContext,
									20), wordColors, null), startRange,
							endRange, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (Exception e) {
					LogUtil.err(builder.toString() + "start" + startRange
							+ "end" + endRange);
				}
			}
			return builder;
		}

		/**
		 * Resets all three playback bars and deselects the icon for the current mode, then
		 * releases the shared player. stopAudioPlaying calls back into this method on the current
		 * row, but by then the player is null, so the nested call goes no further.
		 */
		public void itemStopAudioPlaying() {
			mProgressViewPlay.setProgress(0);
			mProgressViewPlayRecord.setProgress(0);
			mProgressViewPlayModel.setProgress(0);
			if (mAudioPlayerMode == 1)
				mVoiceIconImageView.setSelected(false);
			else if (mAudioPlayerMode == 2)
				mPlayIconImageView.setSelected(false);
			else if (mAudioPlayerMode == 3 || mAudioPlayerMode == 4)
				mPlayIconImageView.setSelected(false);
			else if (mAudioPlayerMode == 5)
				mDialogIconImageView.setSelected(false);

			stopAudioPlaying();
		}

		/**
		 * param is passed on to stopAudioRecording: 1 after online scoring, 9 after plain
		 * recording, 10 for the refresh of the expanded row, and none from hideControllers and
		 * recordButtonClick. Badge and buttons are redrawn afterwards so they show the entry just
		 * saved.
		 */
		public void itemStopAudioRecording(int... param) {
			mMicrophoneIconImageView.setSelected(false);
			mProgressViewRecord.setProgress(0);
			stopAudioRecording(param);
			setScoreAndFinishCount();
			checkControlStatus();

		}

		public void setVolumeSize(int size) {
			size = size < 0 ? 0 : size;
			mProgressViewRecord.setProgress(size);
		}

		/**
		 * Expands the row: grey background, idle mode, model button only when a model path exists,
		 * then a slide-in animation. The strip is INVISIBLE during the animation so it keeps its
		 * space, and turns VISIBLE only when the animation ends.
		 */
		public void showControllers() {
			mRootView.setBackgroundColor(Color.rgb(243, 243, 243));
			mAudioPlayerMode = 0;
			LessonLEIAudioResponse lessonLEIPronunciation = lessonLEIPronunciations
					.get(index);
			String model = lessonLEIPronunciation.getModel();
			if (model != null && model.length() > 0) {
				mDialogIconImageView.setVisibility(View.VISIBLE);
				mDialogIconImageView.setEnabled(true);
			} else {
				mDialogIconImageView.setVisibility(View.GONE);
				mDialogIconImageView.setEnabled(false);
			}

			checkControlStatus();

			// A strip that is already visible is not animated again; stopAudioRecording calls this
			// after each take on a row that is usually still open.
			if (mControllerLayout.getVisibility() != View.VISIBLE) {
				mControllerLayout.setVisibility(View.INVISIBLE);
				Animation animationIn = AnimationUtils.loadAnimation(
						mContext, R.anim.push_top_in2);
				animationIn
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								mControllerLayout.setVisibility(View.VISIBLE);
							}

						});
				mControllerLayout.startAnimation(animationIn);
			}
			// Rows without reference audio never show the voice bar or button.
			if (itemHaveNoAudio) {
				mProgressViewPlay.setVisibility(View.GONE);
				mVoiceIconImageView.setVisibility(View.GONE);
			}
		}

		/**
		 * Called every 10 ms from the Timer's background thread while the shared player plays. The
		 * player may already be null or released by the time this runs, so any exception just
		 * leaves the position at 0.
		 */
		public void onPlaying() {
			int position = 0;
			try {
				position = mAudioPlayer.getCurrentPosition();
			} catch (Exception e) {
			}
			if (mAudioPlayerMode == 1)
				mProgressViewPlay.setProgress(position);
			else if (mAudioPlayerMode == 2)
				mProgressViewPlayRecord.setProgress(position);
			else if (mAudioPlayerMode == 3 || mAudioPlayerMode == 4)
				mProgressViewPlayRecord.setProgress(position);
			else if (mAudioPlayerMode == 5)
				mProgressViewPlayModel.setProgress(position);
		}

		/**
		 * Sets the bar's maximum to the clip duration in milliseconds, the same unit onPlaying's
		 * positions use, so a full clip fills the bar.
		 */
		public void onPrepared() {
			if (mAudioPlayerMode == 1) {
				mVoiceIconImageView.setSelected(true);
				setButtonEnabled(mVoiceIconImageView, true);
				mProgressViewPlay.setMax(mAudioPlayer.getDuration());
			} else if (mAudioPlayerMode == 2) {
				mPlayIconImageView.setSelected(true);
				setButtonEnabled(mPlayIconImageView, true);
				mProgressViewPlayRecord.setMax(mAudioPlayer.getDuration());
			} else if (mAudioPlayerMode == 3 || mAudioPlayerMode == 4) {
				mPlayIconImageView.setSelected(true);
				setButtonEnabled(mPlayIconImageView, true);
				mProgressViewPlayRecord.setMax(mAudioPlayer.getDuration());
			} else if (mAudioPlayerMode == 5) {
				mDialogIconImageView.setSelected(true);
				setButtonEnabled(mDialogIconImageView, true);
				mProgressViewPlayModel.setMax(mAudioPlayer.getDuration());
			}
		}

		/**
		 * Collapses only when not already GONE. It first stops the shared playback and cancels the
		 * recording timer, even when this row is not the one playing.
		 */
		public void hideControllers() {
			if (mControllerLayout.getVisibility() != View.GONE) {
				itemStopAudioPlaying();

				itemStopAudioRecording();
				Animation animationOut = AnimationUtils.loadAnimation(
						mContext, R.anim.push_top_out2);
				animationOut
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								mControllerLayout.setVisibility(View.INVISIBLE);
								mControllerLayout.setVisibility(View.GONE);
							}
						});
				mControllerLayout.startAnimation(animationOut);
				mRootView.setBackgroundColor(Color.rgb(255, 255, 255));
			}
		}

		/**
		 * Base text for a row: mContent with the prototype enlarged to 20sp and no colour. A null
		 * prototype is replaced by an empty string on the response itself. An empty prototype
		 * gives a zero-length span; a prototype not found in the text makes the whole text the
		 * span.
		 */
		private SpannableStringBuilder getStringBuilder() {
			if (mLeiAudioResponse.getPrototype() == null) {
				mLeiAudioResponse.setPrototype("");
			}
			String prototype;
			if (mContent.contains(mLeiAudioResponse.getPrototype())) {
				prototype = mLeiAudioResponse.getPrototype();
			} else {
				prototype = mContent;
			}
			int start = mContent.indexOf(prototype);
			int end = start + prototype.length();
			SpannableStringBuilder builder = new SpannableStringBuilder(
					mContent);

			start = start == -1 ? 0 : start;
			builder.setSpan(
					new TextAppearanceSpan(null, Typeface.NORMAL, MetrisUtil
							.sp2ToPixel(mContext, 20), null, null), start,
					end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return builder;
		}

		/**
		 * Stores the response and derives mContent. When the text contains the prototype and has
		 * no line break yet, a break is added after every occurrence of the prototype and written
		 * back to the response's text, so a later call on the same response skips that step. Types
		 * other than 1 and 2, or playback 'both', then flatten all breaks to spaces and put a
		 * single break back after the first occurrence only; that reflowed text stays in mContent
		 * and is not written back.
		 */
		public void setLeiAudioResponse(LessonLEIAudioResponse response) {
			this.mLeiAudioResponse = response;
			mContent = mLeiAudioResponse.getText();
			if (!StringUtil.valid(response.getAudio())) {
				mVoiceIconImageView.setVisibility(View.GONE);
			}
			if (mLeiAudioResponse.getText() != null
					&& mLeiAudioResponse.getPrototype() != null
					&& mLeiAudioResponse.getText().contains(
							mLeiAudioResponse.getPrototype())) {
				if (!mContent.contains("\n")) {
					mContent = mContent.replace(
							mLeiAudioResponse.getPrototype(),
							mLeiAudioResponse.getPrototype() + "\n");
					mLeiAudioResponse.setText(mContent);
				}
				if ((mLeiAudioResponse.getType() != 1
						&& mLeiAudioResponse.getType() != 2)
						|| "both".equals(mLeiAudioResponse.getPlayback())) {
					String s = mLeiAudioResponse.getPrototype().replaceAll(
							"\n", " ");
					mLeiAudioResponse.setPrototype(s);
					// Example: text 'cat the cat sat', prototype 'cat', type 0. The first step
					// gives 'cat\n the cat\n sat', flattening gives 'cat  the cat  sat', and the
					// break goes back at index 3: 'cat\n  the cat  sat'. Text without any space is
					// not reflowed.
					if (mContent.contains(" ")) {
						mContent = mContent.replaceAll("\t", "");
						mContent = mContent.replaceAll("\n", " ");
						int i = mContent.indexOf(mLeiAudioResponse
								.getPrototype());

						StringBuilder sb = new StringBuilder(mContent);
						if (i != -1) {
							mContent = sb.insert(i + mLeiAudioResponse.getPrototype().length(), "\n").toString();
						}
					}
				}

			}
			mContentTextView.setText(getStringBuilder());

		}

		/**
		 * While anything plays, only the button that owns the current mode stays enabled; while
		 * recording, only the microphone. When idle, voice is enabled if reference audio or a take
		 * exists, play only if a take exists, and microphone and model always.
		 */
		public void checkControlStatus() {
			if (isAudioPlaying()) {
				if (mAudioPlayerMode == 1) {
					setButtonEnabled(mVoiceIconImageView, true);
					setButtonEnabled(mMicrophoneIconImageView, false);
					setButtonEnabled(mPlayIconImageView, false);
					setButtonEnabled(mDialogIconImageView, false);
				} else if (mAudioPlayerMode == 2) {
					setButtonEnabled(mVoiceIconImageView, false);
					setButtonEnabled(mMicrophoneIconImageView, false);
					setButtonEnabled(mPlayIconImageView, true);
					setButtonEnabled(mDialogIconImageView, false);
				} else if (mAudioPlayerMode == 3 || mAudioPlayerMode == 4) {
					setButtonEnabled(mVoiceIconImageView, false);
					setButtonEnabled(mMicrophoneIconImageView, false);
					setButtonEnabled(mPlayIconImageView, true);
					setButtonEnabled(mDialogIconImageView, false);
				} else if (mAudioPlayerMode == 5) {
					setButtonEnabled(mVoiceIconImageView, false);
					setButtonEnabled(mMicrophoneIconImageView, false);
					setButtonEnabled(mPlayIconImageView, false);
					setButtonEnabled(mDialogIconImageView, true);
				}
			} else if (isAudioRecording()) {
				setButtonEnabled(mVoiceIconImageView, false);
				setButtonEnabled(mMicrophoneIconImageView, true);
				setButtonEnabled(mPlayIconImageView, false);
				setButtonEnabled(mDialogIconImageView, false);
			} else {
				LessonLEIAudioResponseItem lessonLEIPronunciationItem = (LessonLEIAudioResponseItem) getLessonSectionItem();
				ArrayList<LessonLEIAudioResponse> lessonLEIPronunciations = lessonLEIPronunciationItem
						.getResponses();
				LessonLEIAudioResponse lessonLEIPronunciation = lessonLEIPronunciations
						.get(getIndex());
				String audio = lessonLEIPronunciation.getAudio();
				String record = lessonLEIPronunciation.getRecord();
				// Same take resolution as the play button; a result equal to the bare domain means
				// mediaUrl added nothing, so it counts as no take.
				JSONObject json = getCurrentRecordJsonObj(1);
				if (json != null && !StringUtil.valid(record)) {
					record = JsonUtil.getString(json, "filepath");
					if (!FileUtil.existFile(record))
						record = JNIUtil.getQiNiuDomain()
								+ JsonUtil.getString(json, "mediaUrl");
					if (record.equals(JNIUtil.getQiNiuDomain())) {
						record = null;
					}
				}
				if ((audio != null && audio.length() > 0)
						|| StringUtil.valid(record)) {
					setButtonEnabled(mVoiceIconImageView, true);
					if (record != null && record.length() > 0) {
						setButtonEnabled(mPlayIconImageView, true);
					} else {
						setButtonEnabled(mPlayIconImageView, false);
					}
				} else {
					setButtonEnabled(mVoiceIconImageView, false);
					setButtonEnabled(mPlayIconImageView, false);
				}
				setButtonEnabled(mMicrophoneIconImageView, true);
				setButtonEnabled(mDialogIconImageView, true);
			}
		}
	}

	/**
	 * Hooks for the hosting screen. This class invokes only PlayStarted, PlayFinished and
	 * RecordStarted, and it also sends PlayFinished when a plain recording or its online scoring
	 * ends.
	 */
	public static interface CourseLearnPageLEIAudioResponseItemViewCallback {

		void onCourseLearnPageLEIAudioResponseItemViewTouchPageStarted(
				CourseLearnPageLEIAudioResponseItemView leiPronunciationItemView);

		void onCourseLearnPageLEIAudioResponseItemViewTouchPageFinished(
				CourseLearnPageLEIAudioResponseItemView leiPronunciationItemView);

		void onCourseLearnPageLEIAudioResponseItemViewTouchStarted(
				CourseLearnPageLEIAudioResponseItemView leiPronunciationItemView);

		void onCourseLearnPageLEIAudioResponseItemViewTouchFinished(
				CourseLearnPageLEIAudioResponseItemView leiPronunciationItemView);

		void onCourseLearnPageLEIAudioResponseItemViewPlayStarted(
				CourseLearnPageLEIAudioResponseItemView leiPronunciationItemView);

		void onCourseLearnPageLEIAudioResponseItemViewPlayFinished(
				CourseLearnPageLEIAudioResponseItemView leiPronunciationItemView);

		void onCourseLearnPageLEIAudioResponseItemViewRecordStarted(
				CourseLearnPageLEIAudioResponseItemView leiPronunciationItemView);

		void onCourseLearnPageLEIAudioResponseItemViewRecordFinished(
				CourseLearnPageLEIAudioResponseItemView leiPronunciationItemView);
	}

	/**
	 * Responses of the current section item, filled in onSectionItemLayout; rows index into it by
	 * position.
	 */
	private ArrayList<LessonLEIAudioResponse> lessonLEIPronunciations;
	/**
	 * True from the moment the learner stops while the engine still evaluates, until onEnd,
	 * onFailed or the plain-recording finish; row taps are refused meanwhile.
	 */
	private boolean mAutoGrading = false;
	/**
	 * Shared-preference key; a value of 0 or no value means the scoring reminder in onEnd has not
	 * yet been acknowledged.
	 */
	private static final String KEY_SPEECH_AUTO_REMIND = "remind";
	/**
	 * Per-row results, one JSON object per row keyed by 'index', with fields such as
	 * recordedCount, score, detail and filepath, and a mediaUrl that is read back. After each take
	 * the whole array is written into the study record.
	 */
	private JSONArray mRecordArray;

	/**
	 * Cleared by the first FileNotFoundException in startAudioPlaying, which is the only one not
	 * reported to the user.
	 */
	private boolean mFirst = true;
	// 1 audio, 2 own record, 3 audio followed by record, 4 record after audio, 5 model
	private int mAudioPlayerMode;
	/**
	 * The single player for every row; isAudioPlaying counts any non-null player as playing,
	 * including while it is still preparing.
	 */
	private MediaPlayer mAudioPlayer;

	/**
	 * Pushes the play position to the current row every 10 ms; replaced on each prepare and
	 * cancelled on completion and on stop.
	 */
	private Timer mPlayingTimer;

	/**
	 * Auto-stop timer for a take, created in startAudioRecording and cancelled in
	 * stopAudioRecording.
	 */
	private RecorderTimer mRecorderTimer;

	/**
	 * mPronunciationIndex is the expanded row, or -1; mRecordIndex is the row a take started on,
	 * so onResult and onEnd still reach that row after it has been collapsed.
	 */
	private int mPronunciationIndex, mRecordIndex;
	private CourseLearnPageLEIAudioResponseItemViewCallback mCallback;
	private int mScore;
	/**
	 * Minimum score for the finished badge, taken from the course in onSectionItemLayout.
	 */
	private int mScoreLine;
	/**
	 * Word scores of the row whose badge was drawn last; shared by all rows and reset by each
	 * setScoreAndFinishCount.
	 */
	private ArrayList<SpeechContentDetail> arrayListWord = null;
	/**
	 * Path of the take that the new recording replaces; deleted once online scoring ends.
	 */
	private String mWaitDelFilePath;

	public CourseLearnPageLEIAudioResponseItemView(Context context) {
		super(context);
	}

	public CourseLearnPageLEIAudioResponseItemView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Both helpers require the context to be a CourseLearnActivity; the cast fails for any other
	 * context.
	 */
	private StudyRecord studyRecord() {

		return ((CourseLearnActivity) mContext).studyRecord();
	}

	private StudyRecord syncRecord() {

		return ((CourseLearnActivity) mContext).syncRecord();
	}

	/**
	 * Builds the whole list: a score-line notice, parsing of the saved results, a 2dp divider as
	 * child 0, one row per response, then a delayed auto-play. Row 0 starts expanded and the
	 * others collapsed.
	 */
	@Override
	public void onSectionItemLayout() {
		this.setOrientation(VERTICAL);

		mScoreLine = mStoreCourse.getScoreLine();
		// The notice is shown and the new value stored only when the course's score line differs
		// from the stored one, which defaults to 0, so it appears once per change.
		int savedScoreline = LEIApplication.getInstance()
				.getSharePref("courselearn")
				.getInt("scoreline", 0);
		if (mScoreLine != savedScoreline) {
			LEIApplication.getInstance()
					.getSharePref("courselearn")
					.edit()
					.putInt("scoreline", mScoreLine)
					.commit();
			final AlertDialog.Builder builder = ViewFactory.createDialogBuilder(mContext,
					AlertDialog.THEME_HOLO_LIGHT, null, String.format(
							ResourceUtils.getString(R.string.hint_speech_grade),
							mScoreLine), -1);
			builder.setNegativeButton(R.string.know,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			builder.create().show();
		}
		LessonLEIAudioResponseItem lessonLEIPronunciationItem = (LessonLEIAudioResponseItem) getLessonSectionItem();
		lessonLEIPronunciations = lessonLEIPronunciationItem.getResponses();

		// A saved record string that is not a JSON array leaves mRecordArray null; the lookup
		// helpers then start a new empty array.
		String record = studyRecord().getRecord();
		if (StringUtil.valid(record)) {
			try {
				mRecordArray = new JSONArray(record);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		mPronunciationIndex = 0;

		View lineView = new View(mContext);
		lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				MetrisUtil.dip2Pixel(mContext, 2)));
		lineView.setBackgroundColor(getResources().getColor(R.color.line));
		addView(lineView);

		for (int i = 0; i < lessonLEIPronunciations.size(); i++) {
			LessonLEIAudioResponse resp = lessonLEIPronunciations.get(i);
			// A row counts as having no audio only when the audio field is null, not when it is
			// empty.
			LEIAudioResponseItemView itemView = new LEIAudioResponseItemView(
					mContext, (resp.getAudio() == null));
			String text = resp.getText();
			if (StringUtil.valid(resp.getPrototype())) {

				text = text.replace("?", "%%");
				String _prot = resp.getPrototype().trim().replace("?", "%%");
				text = text.replaceFirst(Pattern.quote(_prot),
						Matcher.quoteReplacement("<font color='#555555'><big><big>" + _prot
								+ "</big></big></font><br>"));
				if (text.indexOf("-") != -1 && text.indexOf("<big>") == -1)
					text = text
							.replaceFirst(
									Pattern.quote(_prot.replace(" ", "-")),
									Matcher.quoteReplacement("<font color='#555555'><big color='black'><big>"
											+ _prot.replace(" ", "-")
											+ "</big></big></font><br>"));

			}
			text.replace("%%", "?");

			itemView.setLeiAudioResponse(resp);
			itemView.setIndex(i);
			// Only row 0 is expanded at start, matching mPronunciationIndex = 0.
			if (i == mPronunciationIndex)
				itemView.showControllers();
			else
				itemView.hideControllers();

			addView(itemView);
		}
		// After 300 ms row 0 (child 1) plays its reference audio, provided at least one row exists
		// and the first response has audio; the Handler is bound to the calling thread's looper,
		// so this runs on that thread.
		new Handler() {

			@Override
			public void dispatchMessage(Message msg) {

				if (getChildCount() > 1
						&& lessonLEIPronunciations.get(0).getAudio() != null) {
					LEIAudioResponseItemView v = (LEIAudioResponseItemView) getChildAt(1);
					v.startFirstPlay();
				}
			}
		}.sendEmptyMessageDelayed(0, 300);

	}

	/**
	 * Finds the entry whose 'index' equals mPronunciationIndex; entries that fail to read are
	 * skipped. With any argument it is a pure lookup that returns null when the entry is absent.
	 * With no argument a missing entry is created with recordedCount 0 and appended, unless no row
	 * is expanded (-1), in which case it returns null.
	 */
	private synchronized JSONObject getCurrentRecordJsonObj(int... folags) {
		JSONObject recordJson = null;

		if (mRecordArray != null) {
			for (int i = 0; i < mRecordArray.length(); i++) {
				try {
					recordJson = mRecordArray.getJSONObject(i);
					if (JsonUtil.exists(recordJson, "index")) {
						if (recordJson.getInt("index") == mPronunciationIndex) {// 如果对应的记录jsonObj已存在、直接返回
							return recordJson;
						}
					}
				} catch (Exception e) {
					continue;
				}
			}
		} else {
			mRecordArray = new JSONArray();
		}
		if (folags != null && folags.length > 0) {
			recordJson = null;
		} else {// 如果不存在、则增加一条
			recordJson = new JSONObject();
			try {
				if (mPronunciationIndex == -1) {
					recordJson = null;
				} else {
					recordJson.put("index", mPronunciationIndex);
					recordJson.put("recordedCount", 0);
					mRecordArray.put(recordJson);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return recordJson;
	}

	/**
	 * Same lookup by an explicit row index, but it creates and appends an entry whenever none
	 * matches, so it never returns null. onResult calls it twice in a row; the second call finds
	 * the entry the first one added.
	 */
	private JSONObject getRecordJsonObj(int index) {
		JSONObject recordJson = null;
		if (mRecordArray != null) {
			for (int i = 0; i < mRecordArray.length(); i++) {
				try {
					recordJson = mRecordArray.getJSONObject(i);
					if (JsonUtil.exists(recordJson, "index")) {
						if (recordJson.getInt("index") == index) {// 如果对应的记录jsonObj已存在、直接返回
							return recordJson;
						}
					}
				} catch (Exception e) {
					continue;
				}
			}
		} else {
			mRecordArray = new JSONArray();
		}
		// 如果不存在、则增加一条
		recordJson = new JSONObject();
		try {
			recordJson.put("index", index);
			recordJson.put("recordedCount", 0);
			mRecordArray.put(recordJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return recordJson;
	}

	public void setCourseLearnPageLEIAudioResponseItemViewCallback(
			CourseLearnPageLEIAudioResponseItemViewCallback callback) {
		this.mCallback = callback;
	}

	private void startAudioPlaying(String filePath) {
		if (mAudioPlayer == null) {
			mAudioPlayer = new MediaPlayer();
			FileInputStream fis = null;
			try {
				if (filePath.startsWith("http://"))
					mAudioPlayer.setDataSource(filePath);
				else {
					fis = new FileInputStream(filePath);
					mAudioPlayer.setDataSource(fis.getFD());
				}
			} catch (IllegalArgumentException e) {
				mAudioPlayer.release();
				mAudioPlayer = null;
				e.printStackTrace();
			} catch (IllegalStateException e) {
				mAudioPlayer.release();
				mAudioPlayer = null;
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				mAudioPlayer.release();
				mAudioPlayer = null;
				// The first missing file in this view is silent, which can be the auto-play from
				// onSectionItemLayout; later ones toast a message chosen by mode and by whether
				// the lesson is downloaded.
				if (mFirst)
					mFirst = false;
				else {
					if (mAudioPlayerMode == 2)
						UToast.makeText(
								(Activity) mContext,
								mContext.getResources().getString(
										R.string.record_file_not_found_remind),
								Toast.LENGTH_LONG).show();
					else if (mLesson.isDownloaded()) {
						UToast.makeText(
								(Activity) mContext,
								mContext.getResources().getString(
										R.string.course_resource_error_remind),
								Toast.LENGTH_SHORT).show();
						// For a downloaded lesson the course title, the 1-based lesson and section
						// numbers and the path are also passed to recordToUM as a
						// LESSON_RESOURCE_ERROR event.
						String toUMData = String.format(
								"%s 第%d单元 第%d页 资源名称:%s",
								mStoreCourse.getTitle(), mLesson.getIndex() + 1,
								mLessonSection.getIndex() + 1, filePath);
						LEIApplication.getInstance().recordToUM(
								"LESSON_RESOURCE_ERROR", toUMData);

					} else
						UToast.makeText(
								(Activity) mContext,
								mContext.getResources().getString(
										R.string.no_resource_remind),
								Toast.LENGTH_LONG).show();
				}
				e.printStackTrace();
			} catch (IOException e) {
				mAudioPlayer.release();
				mAudioPlayer = null;
				e.printStackTrace();
			} finally {
				if (fis != null)
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}

			if (mAudioPlayer != null) {
				// Preparation is asynchronous; playback itself begins in the prepared listener.
				mAudioPlayer.prepareAsync();
				mAudioPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer mp) {
								mAudioPlayer.start();

								if (mPlayingTimer != null) {
									mPlayingTimer.cancel();
									mPlayingTimer = null;
								}
								// A fresh Timer every time, because a cancelled java.util.Timer
								// cannot be scheduled again.
								mPlayingTimer = new Timer();

								mPlayingTimer.schedule(new TimerTask() {

									@Override
									public void run() {
										try {
											if (mAudioPlayer != null
													&& mAudioPlayer
															.isPlaying()) {
												// The row is looked up again on each tick through
												// getIndex(), so progress follows whichever row is
												// current at that moment.
												LEIAudioResponseItemView v = (LEIAudioResponseItemView) getChildAt(getIndex() + 1);
												v.onPlaying();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}, 0, 10);

								if (mCallback != null)
									mCallback.onCourseLearnPageLEIAudioResponseItemViewPlayStarted(CourseLearnPageLEIAudioResponseItemView.this);
								LEIAudioResponseItemView v = (LEIAudioResponseItemView) getChildAt(getIndex() + 1);
								v.onPrepared();
							}
						});
				mAudioPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								if (mPlayingTimer != null) {
									mPlayingTimer.cancel();
									mPlayingTimer = null;
								}
								// Mode 3 has finished the reference audio and now chains the
								// learner's take as mode 4. stopAudioPlaying releases the player
								// and resets the mode, so mode 4 must be set before the new start;
								// onPrepared then selects the play icon.
								if (mAudioPlayerMode == 3) {
									stopAudioPlaying();
									LessonLEIAudioResponseItem lessonLEIPronunciationItem = (LessonLEIAudioResponseItem) getLessonSectionItem();
									ArrayList<LessonLEIAudioResponse> lessonLEIPronunciations = lessonLEIPronunciationItem
											.getResponses();
									LessonLEIAudioResponse lessonLEIPronunciation = lessonLEIPronunciations
											.get(getIndex());
									mAudioPlayerMode = 4;
									String savedRecord = lessonLEIPronunciation
											.getRecord();
									// The take is resolved as for the play button: the saved file
									// path, or the domain plus mediaUrl when that file is gone.
									JSONObject json = getCurrentRecordJsonObj(1);
									if (json != null
											&& !StringUtil
													.valid(savedRecord)) {
										savedRecord = JsonUtil.getString(json,
												"filepath");
										if (!FileUtil.existFile(savedRecord))
											savedRecord = JNIUtil
													.getQiNiuDomain()
													+ JsonUtil
															.getString(
																	json,
																	"mediaUrl");
									}
									startAudioPlaying(savedRecord);
								} else {
									LEIAudioResponseItemView v = (LEIAudioResponseItemView) getChildAt(getIndex() + 1);
									v.itemStopAudioPlaying();
								}

								// Runs in both branches; after the mode 3 hand-off it sees the new
								// player in mode 4 and keeps only the play button enabled.
								LEIAudioResponseItemView v = (LEIAudioResponseItemView) getChildAt(getIndex() + 1);
								v.checkControlStatus();
							}
						});
			}
		}
	}

	/**
	 * No-op without a player. The field is nulled before the current row's itemStopAudioPlaying
	 * runs, so the call back into this method returns at once; the mode is reset last, so that
	 * call still deselects the icon for the mode that was playing.
	 */
	public void stopAudioPlaying() {
		if (mAudioPlayer != null) {
			if (mPlayingTimer != null) {
				mPlayingTimer.cancel();
				mPlayingTimer = null;
			}
			if (mAudioPlayer.isPlaying()) {
				mAudioPlayer.stop();
				mAudioPlayer.reset();
			}
			mAudioPlayer.release();
			mAudioPlayer = null;

			if (mCallback != null)
				mCallback.onCourseLearnPageLEIAudioResponseItemViewPlayFinished(CourseLearnPageLEIAudioResponseItemView.this);
			LEIAudioResponseItemView v = (LEIAudioResponseItemView) getChildAt(getIndex() + 1);
			v.itemStopAudioPlaying();
			v.checkControlStatus();

			mAudioPlayerMode = 0;
		}
	}

	public boolean isAudioPlaying() {
		return mAudioPlayer != null;
	}

	/**
	 * Starts a take on the current row unless the recorder is busy. The previous take's path is
	 * kept for deletion, and a new file course_record/course_record_<yyyyMMddHHmmss>_<user id>.mp3
	 * under the app's space directory is set on the response. The take is then either a plain
	 * recording (offline, type 9, or no reference audio) or evaluated online; the RecorderTimer is
	 * given this view and the name stopRecord.
	 */
	@SuppressLint("SimpleDateFormat")
	public void startAudioRecording() {
		mScore = -1;

		if (Recorder.instance().isRecording())

			return;
		mRecordIndex = mPronunciationIndex;
		LessonLEIAudioResponseItem lessonLEIPronunciationItem = (LessonLEIAudioResponseItem) getLessonSectionItem();
		ArrayList<LessonLEIAudioResponse> lessonLEIPronunciations = lessonLEIPronunciationItem
				.getResponses();
		final LessonLEIAudioResponse mLessonLEIPronunciation = lessonLEIPronunciations
				.get(getIndex());
		String record = mLessonLEIPronunciation.getRecord();
		mWaitDelFilePath = record;
		File dir = new File(
				String.format("%s/course_record",
						ApplicationUtil.getSpaceDirectory((Activity) mContext)));
		if (!dir.exists()) {
			// mkdir creates only the last directory level, so the space directory itself must
			// already exist.
			dir.mkdir();
		}
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		record = String.format(
				"%s/course_record/course_record_%s_%s.mp3",
				ApplicationUtil.getSpaceDirectory((Activity) mContext),
				formatter.format(date), ManagerFactory.managerFactory()
						.accountManager().getUserId());
		mLessonLEIPronunciation.setRecord(record);
		String category = "read_word";
		String evaText = mLessonLEIPronunciation.getPrototype();
		String s = "[^a-z+|A-Z]";
		Pattern pattern = Pattern.compile(s);

		if (!StringUtil.valid(evaText))
			evaText = pattern.matcher(mLessonLEIPronunciation.getText())
					.replaceAll(" ");
		// Type 0 is scored as a word, every other type as a sentence.
		if (mLessonLEIPronunciation.getType() != 0) {
			category = "read_sentence";
		}

		mRecorderTimer = new RecorderTimer(this, "stopRecord",
				null, null);
		mRecorderTimer.start();

		// without network, for type 9 or without reference audio only record, otherwise evaluate online
		if (!NetWorkUtil.isNetWorkConnected(mContext)
				|| mLessonLEIPronunciation.getType() == 9
				|| mLessonLEIPronunciation.getAudio() == null) {
			Recorder.instance().startRecordAndPermisstionDetect(
					mLessonLEIPronunciation.getRecord(), new Handler() {
						public void handleMessage(Message msg) {
							// what 2 ends the plain recording: the expanded row saves with param
							// 9, which stores the take even if the recorder no longer reports
							// recording, then the volume is cleared and the buttons are refreshed.
							// what 5 carries the volume in arg1.
							switch (msg.what) {
							case 2:
								mAutoGrading = false;
								View v = getExpandView();
								if (v != null
										&& v instanceof LEIAudioResponseItemView) {
									LEIAudioResponseItemView leiAudioResponseItemView = (LEIAudioResponseItemView) v;
									leiAudioResponseItemView
											.itemStopAudioRecording(9);
								}
								Recorder.instance().stopEvaluate();

								LEIAudioResponseItemView v2 = (LEIAudioResponseItemView) getChildAt(getIndex() + 1);
								v2.setVolumeSize(0);
								v2.checkControlStatus();

								mCallback.onCourseLearnPageLEIAudioResponseItemViewPlayFinished(CourseLearnPageLEIAudioResponseItemView.this);
								break;
							case 5:
								int volumeSize = msg.arg1;
								LEIAudioResponseItemView v3 = (LEIAudioResponseItemView) getChildAt(getIndex() + 1);
								v3.setVolumeSize(volumeSize);
								break;
							default:
								break;
							}
						}
					});
		} else {
			// The output file is set on the recorder singleton before evaluation starts; onResult
			// later replaces the response's record path with the engine's localRecPath.
			Recorder.instance().outputFile = record;
			Recorder.instance().startEvaluate(
					category,
					evaText,
					new ISpeechListener() {

						@Override
						public void onBegin() {
							ToastUtil.showToast(
									(Activity) getContext(),
									R.string.start_speak);
						}

						@Override
						public void onVolumn(float volumn) {
							View vv = getChildAt(getIndex() + 1);
							if (vv instanceof LEIAudioResponseItemView) {
								LEIAudioResponseItemView v = (LEIAudioResponseItemView) getChildAt(getIndex() + 1);
								v.setVolumeSize((int) volumn);
							}

						}

						@Override
						public void onResponse(boolean isSuccess, String result) {
						}

						@Override
						public void onResult(SpeechDetail speechDetail) {
							// Score and word detail go to the entry of mRecordIndex, the row the
							// take started on, which need not be the row expanded now.
							mLessonLEIPronunciation
									.setRecord(speechDetail.localRecPath);
							try {
								String sentence = wordsToJson(speechDetail);
								getRecordJsonObj(mRecordIndex).put("score",
										speechDetail.score);
								getRecordJsonObj(mRecordIndex).put("detail",
										sentence);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onEnd() {
							// Saves through the recording row with param 1, which keeps the score
							// stored by onResult when the recorder no longer reports recording.
							View expandView = getChildAt(mRecordIndex + 1);
							if (expandView instanceof LEIAudioResponseItemView) {
								LEIAudioResponseItemView expand = (LEIAudioResponseItemView) expandView;
								expand.itemStopAudioRecording(1);
							}

							int i = LEIApplication.getInstance()
									.getSharePref(CourseLearnPageLEIAudioResponseItemView.class.getSimpleName())
									.getInt(KEY_SPEECH_AUTO_REMIND, 0);
							// The reminder shows until it is acknowledged once, or until an
							// offline dialog has stored 1 under the same key, and never on a
							// finishing activity.
							if (i == 0) {
								final RemindDialogView dialogView = new RemindDialogView(
										getContext());
								final MyDialog dialog = new MyDialog(
										getContext(), R.style.myDialogTheme,
										dialogView, new int[0]);
								dialogView.setTitle(ResourceUtils
										.getString(R.string.hint_tips));
								dialogView
										.setOkButtonText(ResourceUtils
												.getString(R.string.know));
								dialogView
										.setImage(R.drawable.audio_response_remind);
								dialogView
										.setOkButtonOnclickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												LEIApplication
														.getInstance()
														.getSharePref(CourseLearnPageLEIAudioResponseItemView.class.getSimpleName())
														.edit()
														.putInt(
																KEY_SPEECH_AUTO_REMIND,
																1)
														.commit();
												dialog.dismiss();

											}
										});
								dialog.setCanceledOnTouchOutside(false);
								if (!((Activity) getContext()).isFinishing()) {
									dialog.show();
								}
							}

							// The replaced take is deleted only after online scoring, not after a
							// plain recording.
							deletePreRecordFile();
							mAutoGrading = false;
							mCallback.onCourseLearnPageLEIAudioResponseItemViewPlayFinished(CourseLearnPageLEIAudioResponseItemView.this);

						}

						@Override
						public void onFailed(int code, String e) {
							// On failure the current row's record toggle stops the take; a -200
							// code is not shown to the user.
							mAutoGrading = false;
							LEIAudioResponseItemView leiAudioResponseItemView = (LEIAudioResponseItemView) getChildAt(getIndex() + 1);
							leiAudioResponseItemView.recordButtonClick();
							if (-200 != code) {
								SuperToast toast = UToast.makeText(
										(Activity) mContext, e,
										Toast.LENGTH_LONG);
								toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
								toast.show();
							}
						}
					});
		}
		if (mCallback != null)
			mCallback.onCourseLearnPageLEIAudioResponseItemViewRecordStarted(CourseLearnPageLEIAudioResponseItemView.this);

	}

	/**
	 * Current row: the expanded one; when none is expanded, the row last recorded; and 0 when
	 * neither is set. For (mPronunciationIndex, mRecordIndex) = (2, any) the result is 2, (-1, 3)
	 * gives 3 and (-1, -1) gives 0. Row views sit one child later because of the divider.
	 */
	private int getIndex() {
		return mPronunciationIndex == -1 && mRecordIndex != -1 ? mRecordIndex
				: (mPronunciationIndex != -1 ? mPronunciationIndex : 0);
	}

	/**
	 * Named to the RecorderTimer; toggles the current row's record button, which stops the take.
	 */
	public void stopRecord() {
		LEIAudioResponseItemView v2 = (LEIAudioResponseItemView) getChildAt(getIndex() + 1);
		v2.recordButtonClick();
	}

	/**
	 * Always cancels the auto-stop timer. When the recorder still reports recording, or param is
	 * 9, the take is saved with a fixed score; otherwise param 1 saves it keeping the stored
	 * score, param 0 only re-shows the controls, and any other call saves nothing. Then, for any
	 * given param except 10, the expanded row runs itemStopAudioRecording(10) to refresh its
	 * controls, and 10 keeps that step from repeating.
	 */
	public void stopAudioRecording(int... param) {
		if (mRecorderTimer != null) {
			mRecorderTimer.cancel();
			mRecorderTimer = null;
		}
		if (Recorder.instance().isRecording()
				|| (param != null && param.length > 0 && param[0] == 9)) {

			LessonLEIAudioResponseItem lessonLEIPronunciationItem = (LessonLEIAudioResponseItem) getLessonSectionItem();
			ArrayList<LessonLEIAudioResponse> lessonLEIPronunciations = lessonLEIPronunciationItem
					.getResponses();
			LessonLEIAudioResponse lessonLEIPronunciation = lessonLEIPronunciations
					.get(getIndex());
			try {
				// The entry for the expanded row is created if missing. With no row expanded it is
				// null, so the first put lands in the NullPointerException handler and nothing is
				// saved to an entry, while the array is still written out below.
				JSONObject recordJson = getCurrentRecordJsonObj();
				recordJson
						.put("content",
								(lessonLEIPronunciation.getText() == null ? ""
										: lessonLEIPronunciation.getText()));
				String prototype = lessonLEIPronunciation.getPrototype();

				// Takes without reference audio, and type 9 takes, score 100; any other take saved
				// here stores -1, which the badge shows as 0.
				if (lessonLEIPronunciation.getAudio() == null) {
					recordJson.put("score", 100);
				} else {
					recordJson.put(
							"score",
							lessonLEIPronunciation.getType() == 9 ? 100 : -1);
					recordJson.put("detail",
							JsonUtil.getString(recordJson, "detail"));
				}
				recordJson.put("type", lessonLEIPronunciation.getType());
				if (prototype == null) {
					prototype = lessonLEIPronunciation.getText();
				}
				recordJson.put("title", prototype);
				// Each save adds one take, for example recordedCount 2 becomes 3, which the badge
				// then compares with the section's required count.
				recordJson.put("recordedCount",
						recordJson.getInt("recordedCount") + 1);
				recordJson.put("filepath", lessonLEIPronunciation.getRecord());
				recordJson.put("minutimes", mLessonSection.getRecordCount());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			// The whole array is serialised into the study record and copied to the sync record,
			// including the empty entries added by badge refreshes.
			studyRecord().setRecord(mRecordArray.toString());
			syncRecord().setRecord(studyRecord().getRecord());
			Recorder.instance().stopEvaluate();
			LEIAudioResponseItemView v2 = (LEIAudioResponseItemView) getChildAt(getIndex() + 1);
			v2.showControllers();
		} else if (param != null && param.length > 0 && param[0] == 1) {

			LessonLEIAudioResponseItem lessonLEIPronunciationItem = (LessonLEIAudioResponseItem) getLessonSectionItem();
			ArrayList<LessonLEIAudioResponse> lessonLEIPronunciations = lessonLEIPronunciationItem
					.getResponses();
			LessonLEIAudioResponse lessonLEIPronunciation = lessonLEIPronunciations
					.get(getIndex());
			try {
				JSONObject recordJson = getCurrentRecordJsonObj();
				// Unlike the first branch, a missing entry (no expanded row) returns early and
				// nothing is written to the records.
				if (recordJson == null)
					return;
				recordJson
						.put("content",
								(lessonLEIPronunciation.getText() == null ? ""
										: lessonLEIPronunciation.getText()));
				String prototype = lessonLEIPronunciation.getPrototype();

				if (lessonLEIPronunciation.getAudio() == null) {
					recordJson.put("score", 100);
				} else {
					recordJson.put("score", JsonUtil.getInt(recordJson, "score"));
					recordJson.put("detail",
							JsonUtil.getString(recordJson, "detail"));
				}
				recordJson.put("type", lessonLEIPronunciation.getType());
				if (prototype == null) {
					prototype = lessonLEIPronunciation.getText();
				}
				recordJson.put("title", prototype);
				recordJson.put("recordedCount",
						recordJson.getInt("recordedCount") + 1);
				recordJson.put("filepath", lessonLEIPronunciation.getRecord());
				recordJson.put("minutimes", mLessonSection.getRecordCount());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			studyRecord().setRecord(mRecordArray.toString());
			syncRecord().setRecord(studyRecord().getRecord());

			LEIAudioResponseItemView v2 = (LEIAudioResponseItemView) getChildAt(getIndex() + 1);
			v2.showControllers();
		} else if (param != null && param.length > 0 && param[0] == 0) {
			LEIAudioResponseItemView v2 = (LEIAudioResponseItemView) getChildAt(getIndex() + 1);
			v2.showControllers();
		}
		View view = getExpandView();
		// The expanded row, which may differ from the row that recorded, gets its microphone,
		// volume bar, badge and buttons reset; param 10 passes through here without cascading
		// again.
		if (param != null && param.length > 0 && param[0] != 10 && view != null
				&& view instanceof LEIAudioResponseItemView) {
			LEIAudioResponseItemView leiAudioResponseItemView = (LEIAudioResponseItemView) view;
			leiAudioResponseItemView.itemStopAudioRecording(10);
		}
	}

	public synchronized boolean isAudioRecording() {
		return Recorder.instance().isRecording();
	}

	/**
	 * Acts only on a real change, so repeated checkControlStatus calls do not restart the 200 ms
	 * fade on buttons whose state stays the same.
	 */
	private void setButtonEnabled(View v, boolean enabled) {
		if (v.isEnabled() != enabled) {
			Animation fadeInAnimation = AnimationUtils.loadAnimation(mContext,
					android.R.anim.fade_in);
			fadeInAnimation.setDuration(200);
			v.setEnabled(enabled);
			v.clearAnimation();
			v.startAnimation(fadeInAnimation);
		}
	}

	public void adjustDirectionViewHeight(int currentHeight) {
	}

	/**
	 * With no row expanded every row is collapsed, starting at child 1 to skip the divider;
	 * otherwise only the current row is.
	 */
	public void resetView() {

		if (mPronunciationIndex == -1) {
			for (int i = 1; i < getChildCount(); i++) {
				LEIAudioResponseItemView v = (LEIAudioResponseItemView) getChildAt(i);
				v.hideControllers();
			}
		} else {
			LEIAudioResponseItemView v = (LEIAudioResponseItemView) getChildAt(getIndex() + 1);
			v.hideControllers();
		}
	}

	private void deletePreRecordFile() {
		if (StringUtil.valid(mWaitDelFilePath)) {
			File deleteFile = new File(mWaitDelFilePath);
			if (deleteFile.exists()) {
				deleteFile.delete();
			}
		}
	}

	/**
	 * Encodes word scores as an array of one-key objects, for example [{"the":80},{"cat":50}],
	 * which keeps the word order and allows a word to repeat; jsonToWords reads this back.
	 */
	private String wordsToJson(SpeechDetail speechDetail) {
		JSONArray jsonArray = new JSONArray();

		if (speechDetail != null && speechDetail.speechContentDetails != null) {
			for (int i = 0; i < speechDetail.speechContentDetails.size(); i++) {
				SpeechContentDetail speechContentDetail = speechDetail.speechContentDetails
						.get(i);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put(speechContentDetail.text,
							speechContentDetail.score);
					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		return jsonArray.toString();
	}

	/**
	 * Turns every key of every object into a word with its score, in array order; invalid JSON
	 * throws to the caller, which then skips highlighting.
	 */
	private ArrayList<SpeechContentDetail> jsonToWords(String json)
			throws JSONException {
		ArrayList<SpeechContentDetail> words = new ArrayList<SpeechContentDetail>();
		JSONArray jsonArray = new JSONArray(json);
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonWordObject = jsonArray.getJSONObject(i);
				Iterator<String> iterator = jsonWordObject.keys();
				while (iterator.hasNext()) {
					String wordStr = iterator.next();
					SpeechContentDetail speechContentDetail = new SpeechContentDetail();
					speechContentDetail.text = wordStr;
					speechContentDetail.score = (float) jsonWordObject
							.getDouble(wordStr);
					words.add(speechContentDetail);
				}
			}
		}
		return words;
	}

	/**
	 * Returns the first row whose strip is VISIBLE, skipping the divider and rows still sliding
	 * in, or null if there is none.
	 */
	private View getExpandView() {
		int ccnt = getChildCount();
		for (int i = 0; i < ccnt; i++) {
			View v = getChildAt(i);
			if (v instanceof LEIAudioResponseItemView) {
				if (((LEIAudioResponseItemView) v).isExpand()) {
					return v;
				}
			}
		}
		return null;
	}

}
