/*
 * Hosts a timed practice exercise by wrapping a practice content view and bridging its events to
 * an outer callback. Layout creates the content view, seeds it with the practice time and the
 * answered-question record, and then binds the practice item. Per-option audio is played from
 * local files through a single MediaPlayer: a click on an option's audio icon starts, switches or
 * stops playback, and the icon swaps between play and stop drawables. On submit, each question's
 * selections are sorted ascending before the outer callback is told.
 */
package com.syrarel.umooc.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.LessonLEIPracticeItem;
import com.syrarel.umooc.courseparse.LessonLEIPracticeQuestion;
import com.syrarel.umooc.record.model.Question;
import com.syrarel.umooc.vo.TimePracticeVO;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CourseLearnPageLEIPracticeItemView extends CourseLearnPageItemView {

	public CourseLearnPageLEIPracticeItemView(Context context) {
		super(context);
	}

	public CourseLearnPageLEIPracticeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onSectionItemLayout() {
		CourseLearnPageLEIPracticeItemContentView courseLearnPageLEIPracticeItemContentView = new CourseLearnPageLEIPracticeItemContentView(
				mContext);
		courseLearnPageLEIPracticeItemContentView.timePracticeVO = new TimePracticeVO();
		courseLearnPageLEIPracticeItemContentView.timePracticeVO.practiceTime = this.getmLessonSection().getPracticeTime();
		LinearLayout.LayoutParams practiceViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		courseLearnPageLEIPracticeItemContentView.setLayoutParams(practiceViewParam);
		this.addView(courseLearnPageLEIPracticeItemContentView);
		HashMap<Integer, Question> answeredQuestionRecord;
		if (mCallback != null) {
			answeredQuestionRecord = mCallback.getAnsweredQuestionRecord();
			courseLearnPageLEIPracticeItemContentView.setAnsweredQuestionRecord(answeredQuestionRecord);
		}
		courseLearnPageLEIPracticeItemContentView
				.setCourseLearnPageLEIPracticeItemContentViewCallback(new CourseLearnPageLEIPracticeItemContentView.CourseLearnPageLEIPracticeItemContentViewCallback() {
					@Override
					public void onCourseLearnPageLEIPracticeAudioClicked(CourseLearnPageLEIPracticeItemContentView courseLearnPageLEIPracticeItemContentView,
							View view) {
						// isAudioPlaying is false while the player is still preparing, so a click
						// in that window calls startAudioPlaying, which does nothing because a
						// player already exists. Otherwise a click on another option's icon
						// switches tracks, and a click on the same icon stops playback.
						if (isAudioPlaying()) {
							if (mAudioPlayingView != view.getTag(R.id.lei_practice_audio_tag_imageview)) {
								stopAudioPlaying();
								startAudioPlaying(view);
							} else {
								stopAudioPlaying();
							}
						} else {
							startAudioPlaying(view);
						}
					}

					@Override
					public void onCourseLearnPageLEIPracticeSubmitClicked(CourseLearnPageLEIPracticeItemContentView courseLearnPageLEIPracticeItemContentView) {
						if (mCallback != null) {
							LessonLEIPracticeItem lessonLEIPracticeItem = (LessonLEIPracticeItem) getLessonSectionItem();
							ArrayList<LessonLEIPracticeQuestion> lessonLEIPracticeQuestions = lessonLEIPracticeItem.getQuestions();
							// The comparator is created once, on the first question with two or
							// more selections. The lists are sorted in place, so [3, 1, 2] becomes
							// [1, 2, 3] before the outer callback reads them.
							SelectionComparator selectionComparator = null;
							for (LessonLEIPracticeQuestion lessonLEIPracticeQuestion : lessonLEIPracticeQuestions) {
								ArrayList<Integer> selections = lessonLEIPracticeQuestion.getSelections();
								if (selections != null && selections.size() > 1) {
									if (selectionComparator == null

									) {
										selectionComparator = new SelectionComparator();
									}
									Collections.sort(selections, selectionComparator);
								}
							}
							mCallback.onCourseLearnPageLEIPracticeItemViewSubmitClicked(CourseLearnPageLEIPracticeItemView.this);
						}
					}

					@Override
					public String getResUrl(String path) {
						// A path maps to its resource-map value only when that value is non-null
						// and non-empty. Otherwise the path itself is returned.
						if (mLesson.getLessonResourceMap().containsKey(path) && mLesson.getLessonResourceMap().get(path) != null
								&& !mLesson.getLessonResourceMap().get(path).equals("")) {
							return mLesson.getLessonResourceMap().get(path);
						}
						return path;
					}

					@Override
					public void onSubmit(ArrayList<Question> recordQuestions, long usetime) {
						if (mCallback != null) {
							mCallback.onSubmit(recordQuestions, usetime);
							// The record is fetched again after the submit, so the content view
							// shows the answers the outer callback now holds.
							HashMap<Integer, Question> answeredQuestionRecord = mCallback.getAnsweredQuestionRecord();
							courseLearnPageLEIPracticeItemContentView.setAnsweredQuestionRecord(answeredQuestionRecord);
						}
					}
				});
		courseLearnPageLEIPracticeItemContentView.setLessonLEIPracticeItem((LessonLEIPracticeItem) this.getLessonSectionItem(), false);
	}

	public void setCourseLearnPageLEIPracticeItemViewCallback(CourseLearnPageLEIPracticeItemViewCallback callback) {
		mCallback = callback;
	}

	public void startAudioPlaying(View view) {
		// Only one player exists at a time. Callers must stop the current one first, as the click
		// handler does.
		if (mAudioPlayer == null) {
			// The view must carry both index tags as Integers and the icon tag. The indexes pick
			// the question and then the audio file path for that option.
			int questionIndex = (Integer) view.getTag(R.id.lei_practice_audio_tag_question);
			int optionIndex = (Integer) view.getTag(R.id.lei_practice_audio_tag_option);
			mAudioPlayingView = (ImageView) view.getTag(R.id.lei_practice_audio_tag_imageview);

			mAudioPlayer = new MediaPlayer();
			FileInputStream fis = null;
			try {
				LessonLEIPracticeItem lessonLEIPracticeItem = (LessonLEIPracticeItem) this.getLessonSectionItem();
				ArrayList<LessonLEIPracticeQuestion> lessonLEIPracticeQuestions = lessonLEIPracticeItem.getQuestions();
				LessonLEIPracticeQuestion lessonLEIPracticeQuestion = lessonLEIPracticeQuestions.get(questionIndex);
				ArrayList<String> lessonLEIPracticeAudios = lessonLEIPracticeQuestion.getAudios();
				String audio = lessonLEIPracticeAudios.get(optionIndex);
				fis = new FileInputStream(audio);
				mAudioPlayer.setDataSource(fis.getFD());
				fis.close();
			} catch (FileNotFoundException e) {
				// Each failure path closes the stream, releases the player and nulls it, so the
				// check below skips preparing and the icon stays unchanged.
				e.printStackTrace();
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				mAudioPlayer.release();
				mAudioPlayer = null;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				try {
					e.printStackTrace();
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				mAudioPlayer.release();
				mAudioPlayer = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				try {
					e.printStackTrace();
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				mAudioPlayer.release();
				mAudioPlayer = null;
			} catch (IOException e) {
				e.printStackTrace();
				try {
					e.printStackTrace();
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				mAudioPlayer.release();
				mAudioPlayer = null;
			}
			if (mAudioPlayer != null) {
				// Preparation runs asynchronously, and playback begins in onPrepared.
				mAudioPlayer.prepareAsync();
				mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						// mContext must be an Activity for this cast. Playback and the icon change
						// are skipped if the activity is closing.
						if (!((Activity) mContext).isFinishing()) {
							mAudioPlayer.start();
							mAudioPlayingView.setImageResource(R.drawable.course_lei_practice_audio_stop);
							if (mCallback != null) {
								mCallback.onCourseLearnPageLEIPracticeItemViewPlayStarted(CourseLearnPageLEIPracticeItemView.this);
							}
						}
					}
				});
				mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						stopAudioPlaying();
					}
				});
			}
		}
	}

	public void stopAudioPlaying() {
		// The finished notice goes out only when a player existed. The icon is reset to the play
		// drawable even if there was no player.
		if (mAudioPlayer != null) {
			if (mAudioPlayer.isPlaying()) {
				mAudioPlayer.stop();
			}
			mAudioPlayer.release();
			mAudioPlayer = null;
			if (mCallback != null) {
				mCallback.onCourseLearnPageLEIPracticeItemViewPlayFinished(this);
			}
		}
		if (mAudioPlayingView != null) {
			mAudioPlayingView.setImageResource(R.drawable.course_lei_practice_audio_play);
			mAudioPlayingView = null;
		}
	}

	public boolean isAudioPlaying() {
		// This returns false both when there is no player and while one is still preparing.
		if (mAudioPlayer != null) {
			return mAudioPlayer.isPlaying();
		}
		return false;
	}

	private MediaPlayer mAudioPlayer;
	/**
	 * The icon of the option that is playing is compared by identity with a clicked view's icon
	 * tag to decide between switching and stopping.
	 */
	private ImageView mAudioPlayingView;

	private CourseLearnPageLEIPracticeItemViewCallback mCallback;

	private class SelectionComparator implements Comparator<Integer> {
		@Override
		public int compare(Integer lhs, Integer rhs) {
			return lhs.compareTo(rhs);
		}
	}

	/**
	 * The host receives playback start and finish notices and the submit events, and it supplies
	 * the answered-question record keyed by integer.
	 */
	public interface CourseLearnPageLEIPracticeItemViewCallback {
		void onCourseLearnPageLEIPracticeItemViewPlayStarted(CourseLearnPageLEIPracticeItemView courseLearnPageLEIPracticeItemView);

		void onCourseLearnPageLEIPracticeItemViewPlayFinished(CourseLearnPageLEIPracticeItemView courseLearnPageLEIPracticeItemView);

		void onCourseLearnPageLEIPracticeItemViewSubmitClicked(CourseLearnPageLEIPracticeItemView courseLearnPageLEIPracticeItemView);

		HashMap<Integer, Question> getAnsweredQuestionRecord();

		void onSubmit(ArrayList<Question> recordQuestions, long usetime);
	}

}
