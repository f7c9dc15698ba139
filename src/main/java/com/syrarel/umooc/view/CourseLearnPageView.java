/*
 * Renders one lesson section as a vertical page of item views and relays their events to a single
 * owner. The constructor inflates a layout that holds a practice-result panel and a body layout.
 * setLessonSection fills the body with one item view per section item, chosen by item type, and
 * wires each item's callback to a CourseLearnPageViewCallback. setStoreCourse and
 * setOnTouchListener should be called before setLessonSection, because each item view receives the
 * course, the lesson and the touch listener at that moment. After the first layout, a trailing
 * spacer is grown through a Handler so that short content still fills mPageHeight.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.syrarel.common.view.course.study.PracticeResultView;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonFileItem;
import com.syrarel.umooc.courseparse.LessonImageItem;
import com.syrarel.umooc.courseparse.LessonLEIAudioItem;
import com.syrarel.umooc.courseparse.LessonLEIPlainImageItem;
import com.syrarel.umooc.courseparse.LessonLEIPracticeItem;
import com.syrarel.umooc.courseparse.LessonLEIRolePlayItem;
import com.syrarel.umooc.courseparse.LessonLEIVideoItem;
import com.syrarel.umooc.courseparse.LessonNoteTextItem;
import com.syrarel.umooc.courseparse.LessonOptionTestItem;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.LessonSectionItem;
import com.syrarel.umooc.courseparse.LessonStatementTestItem;
import com.syrarel.umooc.courseparse.LessonVideoItem;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.record.model.Question;
import com.syrarel.umooc.util.StyleUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseLearnPageView extends LinearLayout {

	/**
	 * Both constructors run createViews, so the body layout, the result panel and the height
	 * handler exist before any public method is used.
	 */
	public CourseLearnPageView(Context context) {
		super(context);

		createViews(context);
	}

	public CourseLearnPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createViews(context);
	}

	/**
	 * Summary panel for a finished practice. setLessonSection hides it whenever a new section is
	 * loaded, and showPracticeResult makes it visible again.
	 */
	private PracticeResultView practiceResultView;

	/**
	 * Implemented by the owner of this page. Several forwarding handlers in setLessonSection call
	 * it without a null check, so it must be set before items that raise those events are shown.
	 * Some methods receive this page and others the item view that raised the event.
	 */
	public interface CourseLearnPageViewCallback {
		void onFileItemClicked(CourseLearnPageFileItemView learnPageView,
				LessonFileItem lessonFileItem);

		void onConfirmCourseNote(CourseLearnPageView learnPageView,
				LessonNoteTextItem lessonItem);

		void onDeleteCourseNote(CourseLearnPageView learnPageView,
				LessonNoteTextItem lessonItem);

		void onClickCourseGlossary(CourseLearnPageView learnPageView,
				String glossaryId);

		void onRequestCourseTurnPage(CourseLearnPageItemView learnPageView,
				boolean next);

		void onPlayCourseVideo(CourseLearnPageItemView learnPageView,
				String videoUrl, int position);

		void onPlayCourseLEIAudio(CourseLearnPageItemView learnPageView,
				boolean play);

		void onPlayCourseLEIVideo(CourseLearnPageItemView learnPageView,
				boolean play);

		void onRecordCourseLEIAudio(CourseLearnPageItemView learnPageView,
				boolean play);

		void onShowCourseTranscript(CourseLearnPageView learnPageView,
				String transcriptText);

		void onSubmitCourseOptionTest(CourseLearnPageView learnPageView,
				LessonOptionTestItem lessonItem);

		void onSubmitCourseStatementTest(CourseLearnPageView learnPageView,
				LessonStatementTestItem lessonItem);

		void onSubmitCourseLEIPractice(CourseLearnPageView learnPageView,
				LessonLEIPracticeItem lessonItem);

		void onShowCourseLEIRolePlayTranscript(
				CourseLearnPageLEIRolePlayItemView learnPageView,
				LessonLEIRolePlayItem lessonItem);

		void onSelectCourseLEIRolePlaySpeaker(
				CourseLearnPageLEIRolePlayItemView learnPageView,
				LessonLEIRolePlayItem lessonItem, int speakerIndex);

		void onRedoCourseLEIRolePlayRecording(
				CourseLearnPageLEIRolePlayItemView learnPageView,
				LessonLEIRolePlayItem lessonItem);

		void onFinishCourseLEIRolePlayRecording(
				CourseLearnPageLEIRolePlayItemView learnPageView,
				LessonLEIRolePlayItem lessonItem);

		void onCheckCourseLEIRolePlayRecording(
				CourseLearnPageLEIRolePlayItemView learnPageView,
				LessonLEIRolePlayItem lessonItem);

		void onFinishCourseLEIRolePlayChecking(
				CourseLearnPageLEIRolePlayItemView learnPageView,
				LessonLEIRolePlayItem lessonItem);

		/**
		 * Relayed unchanged from the practice item view, together with the time it reports as
		 * used.
		 */
		void onSubmit(ArrayList<Question> questions, long useTime);

		/**
		 * Answers from the owner's record, which the practice item view reads through this page.
		 */
		HashMap<Integer, Question> getAnsweredQuestionRecord();

		void onSelectCourseImage(CourseLearnPageView learnPageView,
				String image);
	}

	/**
	 * Inflates R.layout.courselearnpageview directly into this LinearLayout. That layout must
	 * contain practice_result_view and course_body_layout, because both lookups are cast and then
	 * used without a null check.
	 */
	private void createViews(Context context) {
		mContext = context;

		// Cleared here so that setLessonSection can add the zero-size SurfaceView. Nothing else in
		// this class sets the flag back to false.
		mSurfaceView = false;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.courselearnpageview, this);

		practiceResultView = (PracticeResultView) findViewById(R.id.practice_result_view);
		
		mBodyLinearLayout = (LinearLayout) findViewById(R.id.course_body_layout);
		// Making the body focusable in touch mode lets it take focus when touched, which pulls
		// focus away from a note being edited.
		mBodyLinearLayout.setFocusableInTouchMode(true);
		mBodyLinearLayout.setFocusable(true);
		// A touch that reaches the body itself ends any note edit and hides the soft keyboard.
		// Returning true consumes every event delivered to the body, even when no note is being
		// edited.
		mBodyLinearLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The only view given this tag is the note item view created in setLessonSection.
				// The lookup returns null when the section has no note item.
				CourseLearnPageNoteItemView noteView = (CourseLearnPageNoteItemView) mBodyLinearLayout
						.findViewWithTag("CourseLearnPageNoteItemView");
				if (noteView != null && noteView.isNoteEditing()) {
					noteView.stopNoteEdit();
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				return true;
			}

		});

		// Receives height adjustments posted from onLayout, so the spacer's layout params are
		// changed after the current layout pass rather than inside it.
		mBottomHeightHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// msg.arg1 holds the missing height. An audio-response item takes it through
				// adjustDirectionViewHeight in place of the spacer. Otherwise the spacer is set to
				// exactly that height.
				if (mCourseLearnPageAudioResponseItemView != null) {
					mCourseLearnPageAudioResponseItemView
							.adjustDirectionViewHeight(msg.arg1);
				} else if (mPageBottomView != null) {
					LinearLayout.LayoutParams pageBottomViewLayoutParam = (LinearLayout.LayoutParams) mPageBottomView
							.getLayoutParams();
					pageBottomViewLayoutParam.height = msg.arg1;
					mPageBottomView.setLayoutParams(pageBottomViewLayoutParam);
				}
			}
		};
	}

	/**
	 * Shows the panel and fills it. quizNumber and timeUsed go together to setUseTime, and the two
	 * messages are shown as given.
	 */
	public void showPracticeResult(long quizNumber, long timeUsed,
			String correctMessage, String wrongMessage) {
		practiceResultView.setVisibility(View.VISIBLE);
		practiceResultView.setUseTime(quizNumber, timeUsed);
		practiceResultView.setRightCountText(correctMessage);
		practiceResultView.setWrongCountText(wrongMessage);
	}

	public void hidePracticeResult() {
		practiceResultView.setVisibility(View.GONE);
	}

	/**
	 * Target height for the page. It is used only by the single adjustment in onLayout, so it must
	 * be set before the first layout that follows setLessonSection.
	 */
	public void setPageHeight(int pageHeight) {
		mPageHeight = pageHeight;
	}

	/**
	 * Delegates to the tagged note view. It does nothing when the section has no note item.
	 */
	public void startNoteEdit() {
		CourseLearnPageNoteItemView noteView = (CourseLearnPageNoteItemView) mBodyLinearLayout
				.findViewWithTag("CourseLearnPageNoteItemView");
		if (noteView != null) {
			noteView.startNoteEdit();
		}
	}

	/**
	 * Same lookup as startNoteEdit. It does nothing when no note view is present.
	 */
	public void stopNoteEdit() {
		CourseLearnPageNoteItemView noteView = (CourseLearnPageNoteItemView) mBodyLinearLayout
				.findViewWithTag("CourseLearnPageNoteItemView");
		if (noteView != null) {
			noteView.stopNoteEdit();
		}
	}

	/**
	 * Reports false when there is no note view, so callers need no null check.
	 */
	public boolean isNoteEditing() {
		CourseLearnPageNoteItemView noteView = (CourseLearnPageNoteItemView) mBodyLinearLayout
				.findViewWithTag("CourseLearnPageNoteItemView");
		if (noteView != null) {
			return noteView.isNoteEditing();
		} else {
			return false;
		}
	}

	/**
	 * Discards the previous section's views and builds a fresh page. mStoreCourse and mLesson are
	 * passed to every item view, so they should already be set through setStoreCourse.
	 */
	public void setLessonSection(String lessonName,
			final LessonSection lessonSection) throws Exception {
		if (practiceResultView != null) {
			practiceResultView.setVisibility(View.GONE);
		}

		mBodyLinearLayout.removeAllViews();
		// Cleared so that the height handler never resizes a view from the previous section.
		mCourseLearnPageAudioResponseItemView = null;
		mLessonSection = lessonSection;

		ArrayList<LessonSectionItem> lessonSectionItems = mLessonSection
				.getItems();
		// Re-arms the one-time height adjustment in onLayout for the new content.
		mPageHeightAdjusted = false;
		CourseLearnPageItemView courseLearnPageItemView;
		// Each item maps to at most one view. A type that matches no case leaves the view null,
		// and the item is skipped without error.
		for (LessonSectionItem lessonSectionItem : lessonSectionItems) {
			courseLearnPageItemView = null;
			switch (lessonSectionItem.getType()) {
			case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_FLASH:
				courseLearnPageItemView = new CourseLearnPageFlashItemView(
						mContext);
				break;

			case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_FILE:
				courseLearnPageItemView = new CourseLearnPageFileItemView(
						mContext);
				((CourseLearnPageFileItemView) courseLearnPageItemView)
						.setCourseLearnPageFileItemViewCallback(new CourseLearnPageFileItemView.CourseLearnPageFileItemViewCallback() {

							@Override
							public void onCourseLearnPageFileClick(
									CourseLearnPageFileItemView view) {
								if (mCourseLearnPageViewCallback != null) {
									mCourseLearnPageViewCallback.onFileItemClicked(
											view,
											(LessonFileItem) view
													.getLessonSectionItem());
								}
							}

						});
				break;

			case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_PLAIN_TEXT:
				// Zip courses show plain text. Otherwise, including when no course is set, the
				// text is shown as HTML.
				if (mStoreCourse != null && mStoreCourse.isZipCourse()) {
					courseLearnPageItemView = new CourseLearnPagePlainTextItemView(
							mContext);
				} else {
					courseLearnPageItemView = new CourseLearnPageHtmlItemView(
							mContext);
				}
				break;

			case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_IMAGE:
				courseLearnPageItemView = new CourseLearnPageImageItemView(
						mContext);
				((CourseLearnPageImageItemView) courseLearnPageItemView)
						.setCourseLearnPageImageItemViewCallback(new CourseLearnPageImageItemView.CourseLearnPageImageItemViewCallback() {

							@Override
							public void onCourseLearnPageImageSelected(
									CourseLearnPageImageItemView view) {
								if (mCourseLearnPageViewCallback != null) {
									LessonImageItem lessonImageItem = (LessonImageItem) view
											.getLessonSectionItem();
									// The image reference is resolved through the item view's
									// getResourceUrl before the owner receives it, unlike the LEI
									// plain-image case below, which passes the raw value.
									String image = view.getResourceUrl(lessonImageItem
											.getImage());
									mCourseLearnPageViewCallback
											.onSelectCourseImage(
													CourseLearnPageView.this,
													image);
								}
							}
						});
				break;

			case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_NOTE_TEXT:
				courseLearnPageItemView = new CourseLearnPageNoteItemView(
						mContext);
				// This tag string must match the lookups in startNoteEdit, stopNoteEdit,
				// isNoteEditing and the body touch listener.
				courseLearnPageItemView.setTag("CourseLearnPageNoteItemView");
				((CourseLearnPageNoteItemView) courseLearnPageItemView)
						.setCourseLearnPageNoteItemViewCallback(new CourseLearnPageNoteItemView.CourseLearnPageNoteItemViewCallback() {

							@Override
							public void onCourseLearnPageNoteConfirmed(
									CourseLearnPageNoteItemView noteView) {
								if (mCourseLearnPageViewCallback != null) {
									mCourseLearnPageViewCallback
											.onConfirmCourseNote(
													CourseLearnPageView.this,
													(LessonNoteTextItem) noteView
															.getLessonSectionItem());
								}
							}

							@Override
							public void onCourseLearnPageNoteDelete(
									CourseLearnPageNoteItemView noteView) {
								mCourseLearnPageViewCallback.onDeleteCourseNote(
										CourseLearnPageView.this,
										(LessonNoteTextItem) noteView
												.getLessonSectionItem());
							}

						});
				break;

			case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_HTML:
				courseLearnPageItemView = new CourseLearnPageHtmlItemView(
						mContext);
				break;

			case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_VIDEO:
				courseLearnPageItemView = new CourseLearnPageVideoItemView(
						mContext);
				// Uses a plain click listener instead of an item callback. The whole item starts
				// the item's video from position 0.
				courseLearnPageItemView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mCourseLearnPageViewCallback != null) {
									CourseLearnPageVideoItemView videoItemView = (CourseLearnPageVideoItemView) v;
									LessonVideoItem videoItem = (LessonVideoItem) videoItemView
											.getLessonSectionItem();
									mCourseLearnPageViewCallback.onPlayCourseVideo(
											(CourseLearnPageItemView) v,
											videoItem.getVideo(), 0);
								}
							}
						});
				break;

			case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_AUDIO:
				courseLearnPageItemView = new CourseLearnPageLEIAudioItemView(
						mContext);
				((CourseLearnPageLEIAudioItemView) courseLearnPageItemView)
						.setCourseLearnPageLEIAudioItemViewCallback(new CourseLearnPageLEIAudioItemView.CourseLearnPageLEIAudioItemViewCallback() {

							@Override
							public void onCourseLearnPageLEIAudioItemViewTranscriptClicked(
									CourseLearnPageLEIAudioItemView view) {
								mCourseLearnPageViewCallback.onShowCourseTranscript(
										CourseLearnPageView.this,
										((LessonLEIAudioItem) (view
												.getLessonSectionItem()))
												.getTranscript());
							}

							@Override
							public void onCourseLearnPageLEIAudioItemViewPlayStarted(
									CourseLearnPageLEIAudioItemView view) {
								mCourseLearnPageViewCallback.onPlayCourseLEIAudio(
										view,
										true);
							}

							@Override
							public void onCourseLearnPageLEIAudioItemViewPlayFinished(
									CourseLearnPageLEIAudioItemView view) {
								mCourseLearnPageViewCallback.onPlayCourseLEIAudio(
										view,
										false);
							}

						});
				break;

			case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_PLAIN_TEXT:
				courseLearnPageItemView = new CourseLearnPageLEIPlainTextItemView(
						mContext);
				break;

			case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_AUDIO_RESPONSE:
				courseLearnPageItemView = new CourseLearnPageLEIAudioResponseItemView(
						mContext);
				((CourseLearnPageLEIAudioResponseItemView) courseLearnPageItemView)
						.setCourseLearnPageLEIAudioResponseItemViewCallback(new CourseLearnPageLEIAudioResponseItemView.CourseLearnPageLEIAudioResponseItemViewCallback() {

							@Override
							public void onCourseLearnPageLEIAudioResponseItemViewTouchPageStarted(
									CourseLearnPageLEIAudioResponseItemView view) {
								// Touch-page started asks the owner for the previous page
								// (next=false). The matching finished event below asks for the
								// next page (next=true).
								mCourseLearnPageViewCallback
										.onRequestCourseTurnPage(
												view,
												false);
								// Turning the page ends the gesture, so the flag is cleared just
								// as when the touch finishes.
								mHandleGesuture = false;
							}

							@Override
							public void onCourseLearnPageLEIAudioResponseItemViewTouchPageFinished(
									CourseLearnPageLEIAudioResponseItemView view) {
								mCourseLearnPageViewCallback
										.onRequestCourseTurnPage(
												view,
												true);
								mHandleGesuture = false;
							}

							@Override
							public void onCourseLearnPageLEIAudioResponseItemViewTouchFinished(
									CourseLearnPageLEIAudioResponseItemView view) {
								mHandleGesuture = false;
							}

							@Override
							public void onCourseLearnPageLEIAudioResponseItemViewTouchStarted(
									CourseLearnPageLEIAudioResponseItemView view) {
								// Set while a touch on the audio-response item is in progress.
								// isHandleGesuture exposes this, so the owner can leave that touch
								// to the item.
								mHandleGesuture = true;
							}

							@Override
							public void onCourseLearnPageLEIAudioResponseItemViewRecordFinished(
									CourseLearnPageLEIAudioResponseItemView view) {
								mCourseLearnPageViewCallback.onRecordCourseLEIAudio(
										view,
										false);
							}

							@Override
							public void onCourseLearnPageLEIAudioResponseItemViewRecordStarted(
									CourseLearnPageLEIAudioResponseItemView view) {
								mCourseLearnPageViewCallback.onRecordCourseLEIAudio(
										view,
										true);
							}

							@Override
							public void onCourseLearnPageLEIAudioResponseItemViewPlayStarted(
									CourseLearnPageLEIAudioResponseItemView view) {
								mCourseLearnPageViewCallback.onPlayCourseLEIAudio(
										view,
										true);
							}

							@Override
							public void onCourseLearnPageLEIAudioResponseItemViewPlayFinished(
									CourseLearnPageLEIAudioResponseItemView view) {
								mCourseLearnPageViewCallback.onPlayCourseLEIAudio(
										view,
										false);
							}

						});
				// Remembered so the height handler resizes this item instead of the spacer. If a
				// section has several such items, the last one wins.
				mCourseLearnPageAudioResponseItemView = (CourseLearnPageLEIAudioResponseItemView) courseLearnPageItemView;
				break;

			case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_VIDEO:
				courseLearnPageItemView = new CourseLearnPageLEIVideoItemView(
						mContext);
				((CourseLearnPageLEIVideoItemView) courseLearnPageItemView)
						.setCourseLearnPageLEIVideoItemViewCallback(new CourseLearnPageLEIVideoItemView.CourseLearnPageLEIVideoItemViewCallback() {

							@Override
							public void onCourseLearnPageLEIVideoItemViewTranscriptClicked(
									CourseLearnPageLEIVideoItemView view) {
								LessonLEIVideoItem videoItem = (LessonLEIVideoItem) view
										.getLessonSectionItem();
								mCourseLearnPageViewCallback.onShowCourseTranscript(
										CourseLearnPageView.this,
										videoItem.getTranscript());
							}

							@Override
							public void onCourseLearnPageLEIVideoItemViewPlayStarted(
									CourseLearnPageLEIVideoItemView view) {
								mCourseLearnPageViewCallback.onPlayCourseLEIVideo(
										view,
										true);
							}

							@Override
							public void onCourseLearnPageLEIVideoItemViewPlayFinished(
									CourseLearnPageLEIVideoItemView view) {
								mCourseLearnPageViewCallback.onPlayCourseLEIVideo(
										view,
										false);
							}

							@Override
							public void onCourseLearnPageLEIVideoItemViewPlayRequested(
									CourseLearnPageLEIVideoItemView view,
									int playTime) {
								if (mCourseLearnPageViewCallback != null) {
									LessonLEIVideoItem lei = (LessonLEIVideoItem) view
											.getLessonSectionItem();
									String video = lei.getVideo();
									// prefer the locally mapped resource for remote videos
									if (lei.getVideo().startsWith("http://")) {
										if (mLesson
												.getLessonResourceMap()
												.containsKey(lei.getVideo())
												&& (mLesson
														.getLessonResourceMap()
														.get(lei.getVideo()) != null)) {
											video = mLesson
													.getLessonResourceMap()
													.get(lei.getVideo());
										}
									}
									mCourseLearnPageViewCallback.onPlayCourseVideo(
											view,
											video, playTime);
								}
							}

						});
				break;

			case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_PRACTICE:
				courseLearnPageItemView = new CourseLearnPageLEIPracticeItemView(
						mContext);
				((CourseLearnPageLEIPracticeItemView) courseLearnPageItemView)
						.setCourseLearnPageLEIPracticeItemViewCallback(new CourseLearnPageLEIPracticeItemView.CourseLearnPageLEIPracticeItemViewCallback() {

							@Override
							public void onCourseLearnPageLEIPracticeItemViewSubmitClicked(
									CourseLearnPageLEIPracticeItemView view) {
								LessonLEIPracticeItem practiceItem = (LessonLEIPracticeItem) view
										.getLessonSectionItem();
								mCourseLearnPageViewCallback
										.onSubmitCourseLEIPractice(
												CourseLearnPageView.this,
												practiceItem);
							}

							@Override
							public void onSubmit(
									ArrayList<Question> questions,
									long useTime) {
								mCourseLearnPageViewCallback.onSubmit(questions,
										useTime);

							}

							@Override
							public HashMap<Integer, Question> getAnsweredQuestionRecord() {
								return mCourseLearnPageViewCallback
										.getAnsweredQuestionRecord();
							}

							@Override
							public void onCourseLearnPageLEIPracticeItemViewPlayStarted(
									CourseLearnPageLEIPracticeItemView view) {
								mCourseLearnPageViewCallback.onPlayCourseLEIAudio(
										view,
										true);
							}

							@Override
							public void onCourseLearnPageLEIPracticeItemViewPlayFinished(
									CourseLearnPageLEIPracticeItemView view) {
								mCourseLearnPageViewCallback.onPlayCourseLEIAudio(
										view,
										false);
							}

						});
				break;

			case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_ROLE_PLAY:
				courseLearnPageItemView = new CourseLearnPageLEIRolePlayItemView(
						mContext);
				((CourseLearnPageLEIRolePlayItemView) courseLearnPageItemView)
						.setCourseLearnPageLEIRolePlayItemViewCallback(new CourseLearnPageLEIRolePlayItemView.CourseLearnPageLEIRolePlayItemViewCallback() {

							@Override
							public void onCourseLearnPageLEIRolePlayItemViewTranscriptClicked(
									CourseLearnPageLEIRolePlayItemView view) {
								mCourseLearnPageViewCallback.onShowCourseLEIRolePlayTranscript(
										view,
										(LessonLEIRolePlayItem) view
												.getLessonSectionItem());
							}

							@Override
							public void onCourseLearnPageLEIRolePlayItemViewRoleClicked(
									CourseLearnPageLEIRolePlayItemView view,
									int index) {
								mCourseLearnPageViewCallback.onSelectCourseLEIRolePlaySpeaker(
										view,
										(LessonLEIRolePlayItem) view
												.getLessonSectionItem(), index);
							}

							@Override
							public void onCourseLearnPageLEIRolePlayItemViewCheckVoiceClicked(
									CourseLearnPageLEIRolePlayItemView view) {
								mCourseLearnPageViewCallback
										.onCheckCourseLEIRolePlayRecording(
												view,
												(LessonLEIRolePlayItem) view
														.getLessonSectionItem());
							}

							@Override
							public void onCourseLearnPageLEIRolePlayItemViewCheckTryClicked(
									CourseLearnPageLEIRolePlayItemView view) {
								mCourseLearnPageViewCallback
										.onRedoCourseLEIRolePlayRecording(
												view,
												(LessonLEIRolePlayItem) view
														.getLessonSectionItem());
							}

							@Override
							public void onCourseLearnPageLEIRolePlayItemViewRecordingFinished(
									CourseLearnPageLEIRolePlayItemView view) {
								mCourseLearnPageViewCallback
										.onFinishCourseLEIRolePlayRecording(
												view,
												(LessonLEIRolePlayItem) view
														.getLessonSectionItem());
							}

							@Override
							public void onCourseLearnPageLEIRolePlayItemViewCheckingFinished(
									CourseLearnPageLEIRolePlayItemView view) {
								mCourseLearnPageViewCallback
										.onFinishCourseLEIRolePlayChecking(
												view,
												(LessonLEIRolePlayItem) view
														.getLessonSectionItem());
							}

							@Override
							public void onCourseLearnPageLEIRolePlayItemViewVideoStarted(
									CourseLearnPageLEIRolePlayItemView view) {
								mCourseLearnPageViewCallback.onPlayCourseLEIVideo(
										view,
										true);
							}

							@Override
							public void onCourseLearnPageLEIRolePlayItemViewVideoFinished(
									CourseLearnPageLEIRolePlayItemView view) {
								mCourseLearnPageViewCallback.onPlayCourseLEIVideo(
										view,
										false);
							}

							@Override
							public void onCourseLearnPageLEIRolePlayItemViewVideoRequested(
									CourseLearnPageLEIRolePlayItemView view,
									int playTime) {
								if (mCourseLearnPageViewCallback != null) {
									LessonLEIRolePlayItem lei = (LessonLEIRolePlayItem) view
											.getLessonSectionItem();

									// Unlike the LEI video case, the role-play video reference is
									// passed without a resource-map lookup.
									mCourseLearnPageViewCallback.onPlayCourseVideo(
											view,
											lei.getVideo(), playTime);
								}
							}

						});
				// A role-play item marks the surface as present, so the zero-size SurfaceView at
				// the end of the page is not added.
				if (!mSurfaceView) {
					mSurfaceView = true;
				}
				break;

			case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_AUDIO_TEXT:
				courseLearnPageItemView = new CourseLearnPageLEIAudioTextItemView(
						mContext);
				break;

			case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_READING:
				courseLearnPageItemView = new CourseLearnPageLEIReadingItemView(
						mContext);
				break;
			
			case LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_PLAIN_IMAGE:
				courseLearnPageItemView = new CourseLearnPageLEIPlainImageItemView(
						mContext);
				((CourseLearnPageLEIPlainImageItemView) courseLearnPageItemView)
				.setCourseLearnPageLEIPlainImageItemViewCallback(new CourseLearnPageLEIPlainImageItemView.CourseLearnPageLEIPlainImageItemViewCallback() {
					
					@Override
					public void onCourseLearnPageImageSelected(
							CourseLearnPageLEIPlainImageItemView view) {
						if (mCourseLearnPageViewCallback != null) {
							LessonLEIPlainImageItem lessonImageItem = (LessonLEIPlainImageItem) view
									.getLessonSectionItem();
							mCourseLearnPageViewCallback
									.onSelectCourseImage(
											CourseLearnPageView.this,
											lessonImageItem.getImage());
						}
					}
				});
				break;
			}

			// Each view receives course, section, lesson and item before it is laid out and added.
			// It gets full width, wrapped height and a bottom gap from
			// StyleUtil.getLearnPageSpacing.
			if (courseLearnPageItemView != null) {
				courseLearnPageItemView.setmStoreCourse(mStoreCourse);
				courseLearnPageItemView.setmLessonSection(mLessonSection);
				courseLearnPageItemView.setLesson(mLesson);
				courseLearnPageItemView.setLessonSectionItem(lessonSectionItem);

				LinearLayout.LayoutParams courseLearnPageItemViewlayoutParam = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				courseLearnPageItemViewlayoutParam.setMargins(0, 0, 0,
						StyleUtil.getLearnPageSpacing());
				courseLearnPageItemView
						.setLayoutParams(courseLearnPageItemViewlayoutParam);
				mBodyLinearLayout.addView(courseLearnPageItemView);

				// mOnTouchListener is whatever was last passed to setOnTouchListener. If that has
				// not happened yet, it is null.
				courseLearnPageItemView.setOnTouchListener(mOnTouchListener);
				// Glossary clicks from any item type are reported with this page as the source,
				// not the item view.
				courseLearnPageItemView
						.setCourseLearnPageItemViewCallback(new CourseLearnPageItemView.CourseLearnPageItemViewCallback() {

							@Override
							public void onClickGlossary(
									CourseLearnPageItemView view,
									String glossaryId) {
								if (mCourseLearnPageViewCallback != null) {
									mCourseLearnPageViewCallback
											.onClickCourseGlossary(
													CourseLearnPageView.this,
													glossaryId);
								}
							}
						});
			}
		}

		// Trailing spacer with zero height. After the first layout, onLayout may grow it so the
		// page reaches mPageHeight.
		mPageBottomView = new View(mContext);
		LinearLayout.LayoutParams pageBottomViewLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		pageBottomViewLayoutParam.setMargins(0, 0, 0, 0);
		mPageBottomView.setLayoutParams(pageBottomViewLayoutParam);
		mBodyLinearLayout.addView(mPageBottomView);
		// The spacer shares the page touch listener, so touches in the padded area behave like
		// touches on the items.
		mPageBottomView.setOnTouchListener(mOnTouchListener);

		// add a surfaceView for video player.
		if (!mSurfaceView) {
			mSurfaceView = true;
			// Reached only while mSurfaceView is false. That is after createViews and before any
			// role-play item or earlier section has set the flag, so this runs at most once in the
			// life of the view.
			SurfaceView videoSurfaceView = new SurfaceView(mContext);
			LinearLayout.LayoutParams topVideoSurfaceViewParam = new LinearLayout.LayoutParams(
					0, 0);
			videoSurfaceView.setLayoutParams(topVideoSurfaceViewParam);

			videoSurfaceView.setBackgroundColor(Color.TRANSPARENT);
			mBodyLinearLayout.addView(videoSurfaceView);
		}
	}

	/**
	 * Every forwarding handler created in setLessonSection reads this field when its event fires,
	 * so setting it later still takes effect for views already built.
	 */
	public void setCourseLearnPageViewCallback(
			CourseLearnPageViewCallback courseLearnPageViewCallback) {
		mCourseLearnPageViewCallback = courseLearnPageViewCallback;
	}

	/**
	 * The listener is kept for the item views and the spacer that setLessonSection creates next.
	 * It only reaches them if this call comes first.
	 */
	@Override
	public void setOnTouchListener(View.OnTouchListener touchListener) {
		mOnTouchListener = touchListener;
		super.setOnTouchListener(touchListener);
	}

	/**
	 * Runs the adjustment once per section, on the first layout that reports a change. If the page
	 * is shorter than mPageHeight, the shortfall is posted. For example, mPageHeight 1200 with t 0
	 * and b 900 posts 300. A page that is already tall enough posts nothing.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (changed && !mPageHeightAdjusted) {
			mPageHeightAdjusted = true;
			if ((b - t) < mPageHeight) {
				Message message = Message.obtain();
				message.arg1 = mPageHeight + t - b;
				mBottomHeightHandler.sendMessage(message);
			}
		}
	}

	/**
	 * True between a touch start on the audio-response item and its end or page turn.
	 */
	public boolean isHandleGesuture() {
		return mHandleGesuture;
	}

	public StoreCourse getStoreCourse() {
		return mStoreCourse;
	}

	/**
	 * Picks the lesson at lessonPosition from the course's lesson list, so the position must be a
	 * valid index. With a null course, mLesson keeps its previous value while mStoreCourse becomes
	 * null.
	 */
	public void setStoreCourse(StoreCourse storeCourse, int lessonPosition) {
		if (storeCourse != null) {
			mLesson = storeCourse.getCourse().getLessons().get(lessonPosition);
		}
		mStoreCourse = storeCourse;
	}

	/**
	 * Calls handleDestroy on each item view and skips the spacer and SurfaceView, then removes
	 * every child from the body.
	 */
	public void handleDestroy() {
		if (mBodyLinearLayout != null) {
			int childViewCount = mBodyLinearLayout.getChildCount();
			for (int i = 0; i < childViewCount; i++) {
				View view = mBodyLinearLayout.getChildAt(i);
				if (view instanceof CourseLearnPageItemView) {
					CourseLearnPageItemView courseLearnPageItemView = (CourseLearnPageItemView) view;
					courseLearnPageItemView.handleDestroy();
				}
			}
			mBodyLinearLayout.removeAllViews();
		}
	}

	/**
	 * Gesture flag that the audio-response callbacks set and clear, and that isHandleGesuture
	 * reads.
	 */
	private boolean mHandleGesuture;
	/**
	 * Target page height in pixels of layout space. It is compared with b - t in onLayout.
	 */
	private int mPageHeight;
	/**
	 * Guards onLayout so the spacer is adjusted once per section. setLessonSection resets it.
	 */
	private boolean mPageHeightAdjusted;
	/**
	 * Spacer added last in setLessonSection. The height handler resizes it when no audio-response
	 * item exists.
	 */
	private View mPageBottomView;
	private LinearLayout mBodyLinearLayout;
	/**
	 * Set only when the current section has an audio-response item. It takes precedence over the
	 * spacer for height adjustment.
	 */
	private CourseLearnPageLEIAudioResponseItemView mCourseLearnPageAudioResponseItemView;
	private CourseLearnPageViewCallback mCourseLearnPageViewCallback;
	private LessonSection mLessonSection;
	private Context mContext;
	private StoreCourse mStoreCourse;
	/**
	 * Lesson chosen in setStoreCourse. It is passed to item views and read for the LEI video
	 * resource map.
	 */
	private Lesson mLesson;
	/**
	 * True once a SurfaceView exists or a role-play item is present. It prevents adding another
	 * zero-size surface.
	 */
	private boolean mSurfaceView;

	/**
	 * Kept so that item views created after setOnTouchListener share the page listener.
	 */
	private View.OnTouchListener mOnTouchListener;
	/**
	 * Created in createViews on the constructing thread. It carries height messages from onLayout.
	 */
	private Handler mBottomHeightHandler;
}
