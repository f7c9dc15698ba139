/*
 * Builds and grades a vertical practice page for one LessonLEIPracticeItem.
 * setLessonLEIPracticeItem adds an optional group title, then one child layout per question inside
 * bigQuestionLayout, picking an answer widget by question type and filling in answers from
 * mAnsweredQuestionRecord; after that come a one-attempt notice and a submit button, as the course
 * config allows. showAnswer walks bigQuestionLayout in the same order as getTskQuestions(), reads
 * each widget's answer, compares it with the right answer, adds answer panels and passes
 * per-question Question records plus useTime to the callback's onSubmit. After grading, the submit
 * button becomes a redo button that clears the view and rebuilds it. For timed practice,
 * showPracticeTime gives the activity a Handler.Callback whose countdown Timer adds to useTime
 * each second and grades the page when the time runs out.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.core.interfaces.IStudy;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.CourseLearnActivity;
import com.syrarel.umooc.courseparse.LessonLEIPracticeItem;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.dto.CourseConfigDTO;
import com.syrarel.umooc.model.QuestionItem;
import com.syrarel.umooc.record.model.Question;
import com.syrarel.umooc.record.table.StudyRecord;
import com.syrarel.umooc.util.EscapeUtil;
import com.syrarel.umooc.util.HtmlHelper;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.StyleUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.view.practice.PracticeAnswer;
import com.syrarel.umooc.view.practice.PracticeBean;
import com.syrarel.umooc.view.practice.PracticeFill;
import com.syrarel.umooc.view.practice.PracticePullSelect;
import com.syrarel.umooc.view.practice.PracticeSelect;
import com.syrarel.umooc.view.practice.PracticeView;
import com.syrarel.umooc.view.question.Fill;
import com.syrarel.umooc.view.question.Judge;
import com.syrarel.umooc.view.question.QuestionTitleView;
import com.syrarel.umooc.vo.TimePracticeVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CourseLearnPageLEIPracticeItemContentView extends
		LinearLayout {

	/**
	 * Source of the questions for both building and grading; showAnswer reads getTskQuestions()
	 * from it again, so it must stay the same item that built the current views.
	 */
	private LessonLEIPracticeItem mLessonLEIPracticeItem;
	/**
	 * Read from the parent view only when building with checkAnswer false, and kept across redo
	 * rebuilds; its course type is passed to the Fill and PracticePullSelect widgets.
	 */
	private StoreCourse mStoreCourse;
	private Context mContext;
	/**
	 * Optional. When set, every link is resolved through getResUrl and graded records go to
	 * onSubmit; when null, raw links are shown and nothing is reported.
	 */
	private CourseLearnPageLEIPracticeItemContentViewCallback mCourseLearnPageLEIPracticeItemContentViewCallback;

	/**
	 * Labels options by position: index k gives the letter for option k, and answers for type 12
	 * are stored as these letters. Because the array has 26 entries, an option at index 26 or
	 * above cannot be labelled.
	 */
	public static final String[] optionNumberCharacters = { "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Set only when the context is a CourseLearnActivity; while it is null, showAnswer skips the
	 * result panel and page updates, and showPracticeTime starts no countdown.
	 */
	private CourseLearnActivity courseLearnActivity;

	// 保留已经答过的题的记录。key为questionID,value为对应的Question
	private HashMap<Integer, Question> mAnsweredQuestionRecord;
	private boolean checkAnswerPractice;

	/**
	 * Holds exactly one child layout per tsk question, in list order; showAnswer relies on child j
	 * belonging to getTskQuestions().get(j).
	 */
	private LinearLayout bigQuestionLayout;
	/**
	 * Stays null when the build skipped the button (no retake allowed and saved answers exist);
	 * showAnswer(null) then leaves out the redo wiring.
	 */
	private Button submitButton;

	/**
	 * Both constructors force vertical orientation so the spacer, titles, questions, notice and
	 * button stack top to bottom.
	 */
	public CourseLearnPageLEIPracticeItemContentView(
			Context context) {
		super(context);
		setOrientation(VERTICAL);
		mContext = context;
	}

	public CourseLearnPageLEIPracticeItemContentView(
			Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mContext = context;
	}

	public void setCourseLearnPageLEIPracticeItemContentViewCallback(
			CourseLearnPageLEIPracticeItemContentViewCallback callback) {
		mCourseLearnPageLEIPracticeItemContentViewCallback = callback;
	}

	public HashMap<Integer, Question> getAnsweredQuestionRecord() {
		return mAnsweredQuestionRecord;
	}

	/**
	 * Must be set before setLessonLEIPracticeItem: the build reads it to fill in saved answers
	 * and, if it is non-empty outside check mode, grades the page right away.
	 */
	public void setAnsweredQuestionRecord(
			HashMap<Integer, Question> answeredQuestionRecord) {
		mAnsweredQuestionRecord = answeredQuestionRecord;
	}

	public LessonLEIPracticeItem getLessonLEIPracticeItem() {
		return mLessonLEIPracticeItem;
	}

	/**
	 * At most one countdown runs at a time; cancelTimer is called before a new one starts and at
	 * the start of every grading, so a finished page stops ticking.
	 */
	private Timer timer;
	/**
	 * Null, or a value whose isTimePractice() is false, means untimed practice: no countdown and
	 * no right/wrong result panel.
	 */
	public TimePracticeVO timePracticeVO;

	/**
	 * Clears the field after cancelling so a second call is a no-op and a new countdown can be
	 * created.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Appends views rather than replacing them, so a rebuild must call removeAllViews first, as
	 * the redo handler does. With checkAnswer false the view must already sit in a
	 * CourseLearnPageLEIPracticeItemView inside a CourseLearnActivity, because useTime and
	 * mStoreCourse are read from them; with checkAnswer true both keep their earlier values. The
	 * storeCourse varargs are not read.
	 */
	public void setLessonLEIPracticeItem(
			LessonLEIPracticeItem lessonLEIPracticeItem, boolean checkAnswer,
			StoreCourse... storeCourse) {
		this.checkAnswerPractice = checkAnswer;
		if (mContext instanceof CourseLearnActivity) {
			courseLearnActivity = (CourseLearnActivity) mContext;
		}
		// Normal entry path: the elapsed practice time is restored from the study record so that
		// time already spent counts toward the useTime later reported to onSubmit.
		if (!checkAnswer) {
			StudyRecord studyRecord = null;
			if (courseLearnActivity != null)
				studyRecord = courseLearnActivity.studyRecord();
			useTime = studyRecord.getPracticeUseTime();
			this.mStoreCourse = ((CourseLearnPageLEIPracticeItemView) this
					.getParent()).getmStoreCourse();
		}

		mLessonLEIPracticeItem = lessonLEIPracticeItem;

		lessonLEIPracticeItem.getQuestions();

		// Empty TextView used as a top spacer one learn-page margin high.
		TextView spacingTextView = new TextView(mContext);
		LayoutParams spacingTextViewParam = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				StyleUtil.getLearnPageMargin());
		spacingTextView.setLayoutParams(spacingTextViewParam);
		addView(spacingTextView);
		// Reset per build; the loop below adds one per question and, for type 23, one per child
		// question, and showPracticeTimeView receives the total.
		questionCnt = 0;
		// With no tsk questions only the spacer is added: no submit button, no timer and no auto
		// grading.
		if (lessonLEIPracticeItem.getTskQuestions() == null
				|| lessonLEIPracticeItem.getTskQuestions().size() <= 0)
			return;
		ArrayList<com.syrarel.umooc.model.Question> tskQuestions = lessonLEIPracticeItem
				.getTskQuestions();
		// This loop runs exactly once.
		for (int i = 0; i < 1; i++) {
			// The shared group title is optional; its link goes through getResUrl when a callback
			// exists so the widget gets a usable URL.
			if (lessonLEIPracticeItem.getBigQuestion() != null) {
				LogUtil.err("大题===="
						+ lessonLEIPracticeItem.getBigQuestion()
								.getContent());
				QuestionTitleView questionTitleView = new QuestionTitleView(
						mContext);
				questionTitleView
						.setLayoutParams(new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT));

				questionTitleView.setTitle(lessonLEIPracticeItem
						.getBigQuestion().getContent());
				if (mCourseLearnPageLEIPracticeItemContentViewCallback != null) {
					questionTitleView
							.setLink(mCourseLearnPageLEIPracticeItemContentViewCallback
									.getResUrl(lessonLEIPracticeItem
											.getBigQuestion().getLink()));
				} else {
					questionTitleView.setLink(lessonLEIPracticeItem
							.getBigQuestion().getLink());
				}

				addView(questionTitleView);
			}

			// Created fresh on every build; showAnswer reads this instance, so grading always sees
			// the current set of question layouts.
			bigQuestionLayout = new LinearLayout(mContext);
			bigQuestionLayout.setOrientation(VERTICAL);
			addView(bigQuestionLayout);

			// A single LayoutParams object is shared by every question title TextView, and its
			// margins are set to the same values on each pass.
			LayoutParams questionTextViewlayoutParam = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			List<com.syrarel.umooc.model.Question> subQuestions = tskQuestions;

			if (tskQuestions != null && tskQuestions.size() > 0)
				for (int j = 0; j < subQuestions.size(); j++) {
					questionCnt++;
					LinearLayout subQuestionLayout = new LinearLayout(mContext);
					subQuestionLayout.setOrientation(LinearLayout.VERTICAL);
					subQuestionLayout.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					// Added before it is filled so that its index in bigQuestionLayout equals j,
					// the question's index in tskQuestions.
					bigQuestionLayout.addView(subQuestionLayout);

					com.syrarel.umooc.model.Question subQuestion = subQuestions.get(j);
					// Numbers questions from 1 and renders the result as HTML, e.g. j = 1 with
					// content "Pick one" gives "2.Pick one".
					String questionTitle = String.format("%d.%s", j + 1,
							subQuestion.getContent());
					// A saved answer is used only when the record map holds this question's ID;
					// otherwise the widgets get "". Stored answers are unescaped first, which
					// undoes the EscapeUtil.escape applied to type 23 answers in showAnswer.
					boolean _containAnsweredQuestion = mAnsweredQuestionRecord != null
							&& mAnsweredQuestionRecord.containsKey(subQuestion
									.getQuestionID());
					String _myAnswer = (_containAnsweredQuestion) ? mAnsweredQuestionRecord
							.get(subQuestion.getQuestionID()).getAnswer()
							: null;
					if (_myAnswer == null)
						_myAnswer = "";
					_myAnswer = EscapeUtil.unescape(_myAnswer);
					TextView subQuestionTitleTextView = new TextView(mContext);
					subQuestionTitleTextView
							.setLineSpacing(
									StyleUtil.getLearnPageLineSpacing(), 1);
					subQuestionTitleTextView.setGravity(Gravity.LEFT
							| Gravity.CENTER_VERTICAL);
					questionTextViewlayoutParam.setMargins(MetrisUtil.dip2Pixel(mContext, -1),
							MetrisUtil.dip2Pixel(mContext, 15), MetrisUtil.dip2Pixel(mContext, -1), 0);
					subQuestionTitleTextView.setLayoutParams(questionTextViewlayoutParam);
					subQuestionTitleTextView
							.setTextColor(StyleUtil.getLearnPageTextColor());
					subQuestionTitleTextView
							.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									StyleUtil.getLearnPageTextSize());
					
		    		subQuestionTitleTextView.setBackgroundResource(R.drawable.question_title_xuxian_bg);
		    		
					subQuestionTitleTextView.setPadding(StyleUtil.getLearnPageMargin(),
							StyleUtil.getLearnPageMargin(), StyleUtil.getLearnPageMargin(), StyleUtil.getLearnPageMargin());
					subQuestionTitleTextView.setText(HtmlHelper
							.fromHtml(questionTitle));
					subQuestionLayout.addView(subQuestionTitleTextView);

					// Every type except 23 gets a link-only QuestionTitleView under the numbered
					// title; type 23 leaves its media to PracticePullSelect.
					if (subQuestion.getType() != 23) {
						QuestionTitleView questionTitleView = new QuestionTitleView(
								mContext);
						questionTitleView
								.setLayoutParams(new LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT));
						if (mCourseLearnPageLEIPracticeItemContentViewCallback != null) {
							questionTitleView
									.setLink(mCourseLearnPageLEIPracticeItemContentViewCallback
											.getResUrl(subQuestion.getLink()));
						} else {
							questionTitleView.setLink(subQuestion.getLink());
						}
						subQuestionLayout.addView(questionTitleView);
					}

					// The numbered title is hidden for types 3 and 20; the Fill widget gets the
					// question and its number j + 1 instead.
					if (subQuestion.getType() == 3
							|| subQuestion.getType() == 20) {
						subQuestionTitleTextView.setVisibility(View.GONE);
					}

					// Types 1 and 2 both use PracticeSelect; setType tells the widget which one it
					// is, and the skip for empty item lists means such a question gets no answer
					// widget.
					if (subQuestion.getType() == 1
							|| subQuestion.getType() == 2) {
						List<QuestionItem> items = subQuestion.getItems();
						if (items != null && items.size() > 0) {
							PracticeSelect practiceSelectItem = new PracticeSelect(
									mContext);

							ArrayList<PracticeBean> list = new ArrayList<PracticeBean>();
							for (int k = 0; k < items.size(); k++) {
								PracticeBean practiceBean = new PracticeBean();
								practiceBean.setTitle(items.get(k)
										.getItemText());
								practiceBean.setLink(items.get(k).getLink());
								if (mCourseLearnPageLEIPracticeItemContentViewCallback != null) {
									practiceBean
											.setLink(mCourseLearnPageLEIPracticeItemContentViewCallback
													.getResUrl(items.get(k)
															.getLink()));
								} else {
									practiceBean.setLink(items.get(k).getLink());
								}
								list.add(practiceBean);
							}

							// Type, options and saved answer must all be set before initView,
							// which builds the widget from them.
							practiceSelectItem.setType(subQuestion.getType());
							practiceSelectItem.setQuestionData(list);
							practiceSelectItem.setMyAnswer(_myAnswer);
							practiceSelectItem.initView();
							subQuestionLayout.addView(practiceSelectItem);
						}
					} else if (subQuestion.getType() == 4) {
						// Type 4 uses a Judge widget; showAnswer later reads its answer through
						// submit().
						Judge answerView = new Judge(mContext);
						answerView.setMyAnswer(_myAnswer);
						answerView.setQuestion(subQuestion);
						subQuestionLayout.addView(answerView);
					} else if (subQuestion.getType() == 3
							|| subQuestion.getType() == 20) {
						// Types 3 and 20 use a Fill built in answering mode (the false flag) with
						// the course type, saved answer and 1-based number; waitAnswer readies it
						// for input.
						Fill fill = new Fill(mContext, false, subQuestion,
								mStoreCourse.getCourseType(), _myAnswer, j + 1);
						fill.waitAnswer();
						subQuestionLayout.addView(fill);

					} else if (subQuestion.getType() == 5) {
						PracticeFill practiceFillItem = new PracticeFill(
								mContext);
						practiceFillItem.setType(subQuestion.getType());
						// Unlike the other types, type 5 gets a saved answer only when one exists
						// for this question, so an unanswered PracticeFill starts without one
						// instead of with "".
						if (_containAnsweredQuestion) {
							practiceFillItem.setMyAnswer(_myAnswer);
						}
						practiceFillItem.initView();
						subQuestionLayout.addView(practiceFillItem);
					} else if (subQuestion.getType() == 23) {
						// Saved answers are restored for type 23 only outside check mode and when
						// the record map is non-empty; a redo rebuild (checkAnswer true) therefore
						// starts the pull-select empty.
						final boolean hasAnswerRecord = mAnsweredQuestionRecord != null
								&& mAnsweredQuestionRecord.size() > 0
								&& !checkAnswer;
						// One entry per child question, in child order, with "" for a child that
						// has no record; the list stays empty when hasAnswerRecord is false.
						ArrayList<String> answerList = new ArrayList<String>();
						if (hasAnswerRecord) {

							for (int k = 0; k < subQuestion
									.getChildQuestions().size(); k++) {
								boolean answeredQuestion = mAnsweredQuestionRecord != null
										&& mAnsweredQuestionRecord
												.containsKey(subQuestion
														.getChildQuestions().get(k)
														.getQuestionID());
								String answer = (answeredQuestion) ? mAnsweredQuestionRecord
										.get(subQuestion
												.getChildQuestions().get(k)
												.getQuestionID()).getAnswer()
										: null;
								if (answer == null)
									answer = "";
								answerList.add(answer);
							}
						}
						// This adds the child count of this type 23 question to the running
						// questionCnt, in place of the one count already added for it.
						questionCnt += (subQuestion != null && subQuestion.
								getChildQuestions() != null) ? subQuestion.
										getChildQuestions().size() - 1 : 0;

						// The last argument decides whether PracticePullSelect may show correct
						// answers: yes when no course config exists or its showCorrect is set.
						PracticePullSelect pullSelect = new PracticePullSelect(mContext,
								hasAnswerRecord, subQuestion, mStoreCourse.getCourseType(),
								answerList, j + 1,
								courseConfigDTO() == null ||
										courseConfigDTO().showCorrect);
						subQuestionLayout.addView(pullSelect);
					} else if (subQuestion.getType() == 12) {
						List<QuestionItem> items = subQuestion.getItems();
						if (items != null && items.size() > 0) {
							// One row per option showing "A.  text", "B.  text" and so on; these
							// rows are display only.
							for (int k = 0; k < items.size(); k++) {
								LinearLayout layout = new LinearLayout(mContext);
								layout.setOrientation(LinearLayout.HORIZONTAL);
								layout.setLayoutParams(new LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT));
								subQuestionLayout.addView(layout);

								TextView listTextView = new TextView(mContext);
								listTextView
										.setLineSpacing(
												StyleUtil
														.getLearnPageLineSpacing(),
												1);
								listTextView
										.setText(HtmlHelper.fromHtml(String
												.format("%s.  %s",
														optionNumberCharacters[k],
														items.get(k)
																.getItemText())));
								listTextView
										.setTextColor(StyleUtil
												.getLearnPageTextColor());
								listTextView
										.setTextSize(
												TypedValue.COMPLEX_UNIT_SP,
												StyleUtil
														.getLearnPageTextSize());
								listTextView.setGravity(Gravity.LEFT
										| Gravity.CENTER_VERTICAL);
								LayoutParams listTextViewLayoutParam = new LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);
								listTextViewLayoutParam.setMargins(0,
										MetrisUtil.dip2Pixel(mContext, 2), 0,
										0);
								listTextViewLayoutParam.weight = 1;
								listTextView
										.setLayoutParams(listTextViewLayoutParam);
								listTextView.setPadding(
										StyleUtil.getLearnPageMargin(),
										StyleUtil.getLearnPageSpacing(),
										StyleUtil.getLearnPageSpacing(),
										StyleUtil.getLearnPageSpacing());
								listTextView.setTag(k);
								layout.addView(listTextView);
							}

							// The 50dp-wide params are shared by every letter tile and every
							// answer slot, so tiles and slots line up at the same width.
							LayoutParams choiceItemParam = new LayoutParams(
									(MetrisUtil.dip2Pixel(mContext, 50)),
									LayoutParams.MATCH_PARENT);
							LayoutParams p = new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									MetrisUtil.dip2Pixel(mContext, 50));
							p.gravity = Gravity.CENTER_HORIZONTAL;
							p.topMargin = MetrisUtil.dip2Pixel(mContext, 10);
							p.bottomMargin = MetrisUtil.dip2Pixel(mContext, 10);
							// Tile row: tile k sits at child index 2k, with 5dp spacer Views
							// between tiles.
							final LinearLayout mWaitSelectAnswerLayout = new
									LinearLayout(
									mContext);
							mWaitSelectAnswerLayout.setLayoutParams(p);
							mWaitSelectAnswerLayout.setOrientation(HORIZONTAL);

							// Slot row: slot k sits at child index 2k, with dash TextViews at the
							// odd indexes between slots.
							final LinearLayout mWaitAnswerLayout = new LinearLayout(
									mContext);
							LayoutParams p1 = new LayoutParams(
									LayoutParams.WRAP_CONTENT,

							MetrisUtil.dip2Pixel(mContext, 50));
							p1.gravity = Gravity.CENTER_HORIZONTAL;
							mWaitAnswerLayout.setLayoutParams(p1);
							mWaitAnswerLayout.setOrientation(HORIZONTAL);
							// The slot row is added before the tile row, so slots show above tiles
							// and the slot row is the second-to-last child of subQuestionLayout,
							// which showAnswer depends on when reading this answer.
							subQuestionLayout.addView(mWaitAnswerLayout);

							subQuestionLayout.addView(mWaitSelectAnswerLayout);
							// Each pass adds tile k, a spacer (except after the last tile), slot k
							// and a dash (except after the last slot), which keeps the 2k index
							// pattern in both rows.
							for (int k = 0; k < items.size(); k++) {
								final TestTextView tv = new TestTextView(
										mContext);
								tv.setLayoutParams(choiceItemParam);
								tv.setBackgroundResource(R.drawable.juxing_seleted);
								tv.setTextColor(getResources().getColor(
										R.color.white_bg));
								tv.setText(optionNumberCharacters[k]);
								tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,
										StyleUtil.getLearnPageTextSize());
								tv.setGravity(Gravity.CENTER);
								// The tag carries the option index; it is copied onto the slot and
								// turned back into a letter at grading.
								tv.setTag(k);
								mWaitSelectAnswerLayout.addView(tv);
								// Tapping a tile moves its letter into the first empty slot. The
								// tile is then greyed so it cannot be placed twice, and the next
								// empty slot gets the dashed "next target" border.
								tv.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// A tile already placed has the chosen-color background,
										// so a second tap on it is ignored.
										if (((TestTextView) v)
												.getBackgroundID() != R.color.question_choose_item_bg_color) {
											TextView tv = null;
											// Scans slots left to right through their even
											// indexes; with three options it checks children 0, 2
											// and 4 and stops at the first empty one.
											for (int i = 0; i < items.size(); i++) {
												if (((TextView) mWaitAnswerLayout
														.getChildAt(i * 2))
														.getText().toString()
														.equals("")) {
													tv = (TextView) mWaitAnswerLayout
															.getChildAt(i * 2);
													break;
												}
											}
											// When every slot is filled tv stays null and the tap
											// changes nothing.
											if (tv != null) {
												tv.setTag(v.getTag());
												tv.setText(((TextView) v)
														.getText());
												tv.setBackgroundResource(R.drawable.juxing_seleted);
												tv.setTextColor(getResources()
														.getColor(
																R.color.white_bg));
												((TextView) v)
														.setBackgroundResource(R.color.question_choose_item_bg_color);
												// Moves the dashed marker to the next empty slot, if
												// any is left after this placement.
												for (int i = 0; i < items
														.size(); i++) {
													if (((TextView) mWaitAnswerLayout
															.getChildAt(i * 2))
															.getText()
															.toString()
															.equals("")) {
														((TextView) mWaitAnswerLayout
																.getChildAt(i * 2))
																.setBackgroundResource(R.drawable.juxing_xuxian_normal);
														break;
													}
												}
											}
										}
									}
								});

								// Spacers go only between tiles, so the tile row holds 2n - 1
								// children for n options.
								if (k != items.size() - 1) {
									View view = new View(mContext);
									view.setLayoutParams(new LayoutParams(
											(MetrisUtil
													.dip2Pixel(mContext, 5)),
											LayoutParams.MATCH_PARENT));

									mWaitSelectAnswerLayout.addView(view);
								}
								TextView tv1 = new TextView(mContext);
								tv1.setLayoutParams(choiceItemParam);
								tv1.setGravity(Gravity.CENTER);
								// The first slot starts with the dashed border as the initial
								// target; the others start plain.
								if (k == 0) {
									tv1.setBackgroundResource(R.drawable.juxing_xuxian_normal);
								} else {
									tv1.setBackgroundResource(R.drawable.juxing_normal);
								}
								tv1.setTextColor(getResources().getColor(
										R.color.black));
								mWaitAnswerLayout.addView(tv1);
								// Tapping a filled slot sends its letter back: the matching tile
								// is restored, the slot is emptied and its tag cleared, and all
								// slots are restyled.
								tv1.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										String value = ((TextView) v).getText()
												.toString();
										// Option letters sit at even indexes of
										// mWaitSelectAnswerLayout, with 5dp spacer Views at the
										// odd ones, so letter n is at child n*2. For example, C is
										// at 4. Letters after G are found by their position in
										// optionNumberCharacters; an empty slot is left as it is.
										int tempIndex = -1;
										if (value.equalsIgnoreCase("a")) {
											tempIndex = 0;
										} else if (value.equalsIgnoreCase("b")) {
											tempIndex = 2;
										} else if (value.equalsIgnoreCase("c")) {
											tempIndex = 4;
										} else if (value.equalsIgnoreCase("d")) {
											tempIndex = 6;
										} else if (value.equalsIgnoreCase("e")) {
											tempIndex = 8;
										} else if (value.equalsIgnoreCase("f")) {
											tempIndex = 10;
										} else if (value.equalsIgnoreCase("g")) {
											tempIndex = 12;
										} else if (Arrays.asList(optionNumberCharacters).indexOf(value.toUpperCase()) != -1) {
											tempIndex = Arrays.asList(optionNumberCharacters).indexOf(value.toUpperCase()) * 2;
										}
										if (tempIndex != -1) {
											mWaitSelectAnswerLayout
													.getChildAt(tempIndex)
													.setBackgroundResource(
															R.drawable.juxing_seleted);
											((TextView) mWaitSelectAnswerLayout
													.getChildAt(tempIndex))
													.setTextColor(getResources()
															.getColor(
																	R.color.white_bg));
											((TextView) v).setText("");
											((TextView) v).setTag(null);
											((TextView) v)
													.setBackgroundResource(R.drawable.juxing_normal);
											// After the removal, the first empty slot gets the
											// dashed border, later empty slots go plain and filled
											// slots keep the selected look; e.g. with slots "A",
											// "", "C", slot 1 becomes the dashed target.
											boolean flag = false;
											for (int i = 0; i < items.size(); i++) {
												if (!(flag)
														&& ((TextView) mWaitAnswerLayout
																.getChildAt(i * 2))
																.getText()
																.toString()
																.equals("")) {
													((TextView) mWaitAnswerLayout
															.getChildAt(i * 2))
															.setBackgroundResource(R.drawable.juxing_xuxian_normal);
													flag = true;
												} else {
													TextView tv = ((TextView) mWaitAnswerLayout
															.getChildAt(i * 2));
													if (tv.getText()
															.toString()
															.equals(""))
														tv.setBackgroundResource(R.drawable.juxing_normal);
													else {
														tv.setBackgroundResource(R.drawable.juxing_seleted);
														tv.setTextColor(getResources()
																.getColor(
																		R.color.white_bg));
													}
												}
											}
										}
									}
								});

								// A dash sits between neighboring slots, so the slot row also
								// holds 2n - 1 children.
								if (k != items.size() - 1) {
									tv1 = new TextView(mContext);
									tv1.setLayoutParams(new LayoutParams(
											(MetrisUtil
													.dip2Pixel(mContext, 5)),
											LayoutParams.MATCH_PARENT));
									tv1.setText("—");
									tv1.setGravity(Gravity.CENTER);
									tv1.setTextColor(getResources().getColor(
											R.color.question_practice_blue_color));
									tv1.setGravity(Gravity.CENTER);
									mWaitAnswerLayout.addView(tv1);
								}

							}
							// 恢复已保存的作答
							if (!TextUtils.isEmpty(_myAnswer)) {
								// A saved answer such as "C;A" fills slot 0 with C and slot 1 with
								// A and greys those tiles; each part is matched to a tile by its
								// letter text.
								String[] answers = _myAnswer.split(";");
								for (int k = 0; k < answers.length; k++) {
									TextView tv1 = (TextView) mWaitAnswerLayout
											.getChildAt(k * 2);
									TextView tv = null;
									for (int h = 0; h < mWaitSelectAnswerLayout
											.getChildCount(); h++) {
										View view = mWaitSelectAnswerLayout
												.getChildAt(h);
										// The spacers between tiles are plain Views, so the
										// instanceof check leaves them out of the letter search.
										if (view instanceof TextView
												&& ((TextView) view).getText()
														.toString()
														.equals(answers[k])) {
											tv = (TextView) view;
											break;
										}
									}
									if (tv != null) {
										tv1.setTag(tv.getTag());
										tv1.setText(tv.getText());
										tv.setBackgroundResource(R.color.question_choose_item_bg_color);
										tv1.setBackgroundResource(R.drawable.juxing_seleted);
										tv1.setTextColor(getResources()
												.getColor(R.color.white_bg));
									}
								}
							}

						}
					}

				}

			// The one-attempt notice appears when getMinutimes() is non-zero or the config forbids
			// retakes; with no config only getMinutimes() decides.
			CourseConfigDTO courseConfigDTO = courseConfigDTO();
			if (getLessonLEIPracticeItem().getMinutimes() != 0 || (courseConfigDTO != null && !courseConfigDTO.takeAgain)) {
				TextView submitTimes = new TextView(mContext);
				LayoutParams submitTimesParam = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				submitTimesParam.gravity = Gravity.CENTER;
				submitTimes.setLayoutParams(submitTimesParam);
				submitTimes.setTextColor(0xFF969696);
				submitTimes.setText("该测试只允许做1次");
				submitTimes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				submitTimes.setPadding(0, 0, 0, 0);
				addView(submitTimes);

				TextView spacingTextView1 = new TextView(mContext);
				LayoutParams spacingTextViewParam1 = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						StyleUtil.getLearnPageSpacing() * 2);
				spacingTextView1.setLayoutParams(spacingTextViewParam1);
				addView(spacingTextView1);
			}

			// A submit button is built unless a config forbids retakes and saved answers already
			// exist; in that case the page is only shown graded.
			if (courseConfigDTO == null ||
					courseConfigDTO.takeAgain ||
					mAnsweredQuestionRecord == null ||
					mAnsweredQuestionRecord.size() <= 0) {
				TextView spacingTextView1 = new TextView(mContext);
				LayoutParams spacingTextViewParam1 = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						StyleUtil.getLearnPageSpacing() * 2);
				spacingTextView1.setLayoutParams(spacingTextViewParam1);
				addView(spacingTextView1);

				submitButton = new Button(mContext);
				LayoutParams submitButtonLayoutParam = new LayoutParams(
						MetrisUtil.dip2Pixel(mContext, 200),
						MetrisUtil.dip2Pixel(mContext, 35));
				submitButtonLayoutParam.gravity = Gravity.CENTER;
				submitButton.setLayoutParams(submitButtonLayoutParam);
				submitButton
						.setBackgroundResource(R.drawable.default_button_selector);
				submitButton
						.setText(R.string.course_learn_page_option_submit);
				submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				submitButton.setTextColor(Color.WHITE);
				submitButton.setPadding(0, 0, 0, 0);
				submitButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						showAnswer(view);
					}
				});
				addView(submitButton);

				TextView spacingTextView2 = new TextView(mContext);
				LayoutParams spacingTextViewParam2 = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						StyleUtil.getLearnPageSpacing() * 2);
				spacingTextView2.setLayoutParams(spacingTextViewParam2);
				addView(spacingTextView2);
			}

			// Saved answers outside check mode mean the page was already submitted, so it is
			// graded at once; otherwise a timed countdown may start.
			if (mAnsweredQuestionRecord != null &&
					mAnsweredQuestionRecord.size() > 0 &&
					!checkAnswer) {
				showAnswer(submitButton);
			} else {
				showPracticeTime();
			}
		}
	}

	/**
	 * Returns null unless the context implements IStudy. Callers treat a null config as allowing
	 * retakes and showing correct answers.
	 */
	private CourseConfigDTO courseConfigDTO() {
		CourseConfigDTO courseConfigDTO = null;
		if (mContext instanceof IStudy)
			courseConfigDTO = ((IStudy) mContext).courseConfig();
		return courseConfigDTO;
	}

	/**
	 * Grades every question from the widgets' current state, whether called by the submit button,
	 * by auto grading of saved answers or by the timer. Right and wrong counts are kept per graded
	 * unit: one per ordinary question, one per blank for types 3 and 20, and one per child for
	 * type 23.
	 */
	private void showAnswer(View view) {
		cancelTimer();
		CourseConfigDTO courseConfigDTO = courseConfigDTO();
		ArrayList<com.syrarel.umooc.model.Question> questions = mLessonLEIPracticeItem
				.getTskQuestions();
		int rightCnt = 0;
		int wrongCnt = 0;
		ArrayList<Question> recordQuestions = new ArrayList<Question>();
		// Child j is paired with questions.get(j); this holds only because the build added exactly
		// one LinearLayout per question in list order.
		for (int j = 0; j < bigQuestionLayout.getChildCount(); j++) {
			if (bigQuestionLayout.getChildAt(j) instanceof LinearLayout) {
				LinearLayout subQuestionLayout = (LinearLayout) bigQuestionLayout.getChildAt(j);
				com.syrarel.umooc.model.Question subQuestion = questions.get(j);

				// Built up across the children of the question layout; only children of the widget
				// type matching the question type change it.
				String Myanswer = "";
				for (int k = 0; k < subQuestionLayout.getChildCount(); k++) {
					// Types 1 and 2 are added only as PracticeSelect, so the PracticeView check is
					// enough for the cast. Chosen answers are joined with a trailing comma, e.g.
					// "A,C,".
					if (subQuestion.getType() == 1 || subQuestion.getType() == 2) {
						if (subQuestionLayout.getChildAt(k) instanceof PracticeView) {
							PracticeSelect itemLayout = (PracticeSelect) subQuestionLayout.getChildAt(k);
							itemLayout.showRightAnswer(subQuestion.getRightAnswer());
							ArrayList<String> myAnswerList = (ArrayList<String>) itemLayout.getMyAnswer();
							for (String tempAnswer : myAnswerList) {
								Myanswer += tempAnswer + ",";
							}
						}
					} else if (subQuestion.getType() == 4) {
						// Judge.submit() returns the judged answer, which replaces Myanswer.
						if (subQuestionLayout.getChildAt(k) instanceof Judge) {
							Judge judge = (Judge) subQuestionLayout.getChildAt(k);
							Myanswer = judge.submit();
						}
					} else if (subQuestion.getType() == 3
							|| subQuestion.getType() == 20) {
						// The blanks are joined with ";" after any ";" the user typed is removed,
						// so separators stay unambiguous; e.g. blanks "red" and "b;lue" give
						// "red;blue".
						final StringBuffer myThisAnswer = new StringBuffer();
						ArrayList<EditText> userAnswersView = null;
						if (subQuestionLayout.getChildAt(k) instanceof Fill) {
							Fill fill = (Fill) subQuestionLayout.getChildAt(k);
							fill.submit();
							userAnswersView = fill.getEditText();
							// A Fill without EditTexts supplies its answer through savedAnswer, as
							// the existing comment notes.
							if (userAnswersView == null
									|| userAnswersView.size() == 0) {
								// A Fill without EditTexts supplies its answer through savedAnswer
								// instead.
								Myanswer = fill.savedAnswer;
							}
						}
						if (userAnswersView != null &&
								userAnswersView.size() > 0) {
							myThisAnswer.append(userAnswersView.get(0)
									.getText().toString().replaceAll(";", ""));
							// Focus is cleared from each blank so editing stops once the page is
							// graded.
							ViewUtil.setViewFocus(userAnswersView.get(0), false);
							for (int i = 1; i < userAnswersView.size(); i++) {
								EditText editText = userAnswersView.get(i);
								myThisAnswer.append(";");
								myThisAnswer.append(editText.getText()
										.toString().replaceAll(";", ""));
								ViewUtil.setViewFocus(editText, false);
							}
							Myanswer = myThisAnswer.toString();
						}
					} else if (subQuestion.getType() == 5) {
						// Type 5 shows its own reference answer and gives back the text the user
						// entered.
						if (subQuestionLayout.getChildAt(k) instanceof PracticeView) {
							PracticeFill itemLayout = (PracticeFill) subQuestionLayout.getChildAt(k);
							itemLayout.showRightAnswer();
							Myanswer = itemLayout.getMyAnswer();
						}
					} else if (subQuestion.getType() == 23) {
						// Type 23 makes one record per child: each child's answer is escaped and
						// compared exactly with that child's right answer, a match earns the
						// child's full score, and each child counts once as right or wrong.
						if (subQuestionLayout.getChildAt(k) instanceof PracticePullSelect) {
							PracticePullSelect itemLayout = (PracticePullSelect) subQuestionLayout.getChildAt(k);
							ArrayList<String> strings = itemLayout.showAnswer();
							for (int i = 0; i < strings.size(); i++) {
								com.syrarel.umooc.model.Question question = subQuestion
										.getChildQuestions().get(i);
								Myanswer = EscapeUtil.escape(strings.get(i));
								Question recordQuestion = new Question();
								recordQuestion.setQuestionID(question
										.getQuestionID());
								float score = 0;
								String rightAnswer = question.getRightAnswer();
								if (rightAnswer != null
										&& rightAnswer.equals(Myanswer)) {
									rightCnt++;
									score += question.getScore();
								} else {
									wrongCnt++;
								}
								recordQuestion.setQuestioniScore(score);
								recordQuestion.setAnswer(Myanswer);
								recordQuestion.totalScore += question.getScore();
								recordQuestions.add(recordQuestion);
							}
						}
					} else {
						// Type 12 reads the slot row, the second-to-last child, once and then
						// leaves the child loop. Filled slots become letters joined by ";", with
						// no ";" after the last slot, e.g. tags 2, 0, 1 give "C;A;B".
						if (subQuestion.getType() == 12) {
							LinearLayout alayout = (LinearLayout) subQuestionLayout
									.getChildAt(subQuestionLayout
											.getChildCount() - 2);
							for (int h = 0; h < alayout.getChildCount(); h += 2) {
								TextView tv = (TextView) alayout.getChildAt(h);
								if (tv.getTag() != null && h + 2 < alayout.getChildCount()) {
									Myanswer += optionNumberCharacters[(Integer) tv
											.getTag()] + ";";
								} else if (tv.getTag() != null) {
									Myanswer += optionNumberCharacters[(Integer) tv
											.getTag()];
								}
							}
							break;
						}
					}
				}

				// For types 1 and 2, if the answer contains ";" or "|" anywhere, its last
				// character is dropped.
				if (subQuestion.getType() == 1 || subQuestion.getType() == 2) {
					if (Myanswer.lastIndexOf(";") != -1
							|| Myanswer.lastIndexOf("|") != -1) {
						Myanswer = Myanswer.substring(0, Myanswer.length() - 1);
					}
				}
				// Except for type 23, a PracticeAnswer panel with the user's answer, the right
				// answer and any analysis is added under the question, unless the config turns
				// showCorrect off.
				if (subQuestion.getType() != 23 &&
						(courseConfigDTO == null || courseConfigDTO.showCorrect)) {
					PracticeAnswer rightAnswerItem = new PracticeAnswer(mContext);
					LayoutParams rightAnswerParams = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					rightAnswerParams.topMargin = MetrisUtil.dip2Pixel(
							mContext, 15);
					rightAnswerItem.setType(subQuestion.getType());
					rightAnswerItem.setLayoutParams(rightAnswerParams);
					rightAnswerItem.setMyAnswer(Myanswer);
					rightAnswerItem.setRightAnswer(subQuestion
							.getRightAnswer());
					rightAnswerItem.initView();
					rightAnswerItem
							.showAnalysis(subQuestion.getAnswerJiex());
					if (subQuestion.getAnswerJiex() == null) {
						rightAnswerItem.hideAnalysis();
					}
					subQuestionLayout.addView(rightAnswerItem);
				}

				// For every type except 23, a single record is made; the branches below are tried
				// in order and the first match sets its score.
				if (subQuestion.getType() != 23) {
					Question recordQuestion = new Question();
					// Type 5 gets full marks whenever StringUtil.valid accepts the answer;
					// otherwise it falls through to the final branch and scores 0.
					if (subQuestion.getType() == 5 &&
							StringUtil.valid(Myanswer)) {
						recordQuestion.setQuestioniScore(subQuestion
								.getScore());
						rightCnt++;
					} else if (subQuestion.getType() == 3
							|| subQuestion.getType() == 20) {
						// Types 3 and 20 are graded per blank: both strings are lowercased and
						// stripped of the characters in the long pattern (ASCII punctuation such
						// as ':' and ',' plus whitespace and the listed escaped characters), then
						// split on ";".
						String[] rightBlanks = subQuestion.getRightAnswer()
								.toLowerCase()
								.replaceAll(":|!|\\.|\"|\\(|\\)|\\*|\\+|,|-|<|>|=|\\?|\\[|\\]|\\^|_|\\{|\\}|~|`|\\s|\u2018|\u2019|\u3002|\u201c|\u201d|\uff0c|\uff07|\uff0c|\u3002|\uff1f|\uff01|\uff1a|\u3001|@|\u2026\u2026|\u201c|\u201d|\uff1b|\u2018|\u2019|\uff5e|\\.|-|\uff08|\uff09|\u300a|\u300b|\u3008|\u3009|\u3014|\u3015|\\*|\\&|\\\uff3b|\\\uff3d|\u3010|\u3011|\u2014\u2014|\uff40|#|\uffe5|\\%|\u02c7|\u2022|\\+|=|\\\uff5b|\\\uff5d|\u02c9|\u00a8|\uff0e|\uff5c|\u3003|\\\u2016|\u3005|\u300c|\u300d|\u300e|\u300f|\u3016|\u3017|\u2236|\uff07|\uff02|\uff0f|\uff0a|\uff06|\uff3c|\uff03|\uff04|\uff05|\ufe3f|\uff3f|\uff0b|\uff0d|\uff1d|\uff1c| |'|\\p{Blank}",
										"").split(";");
						String[] myBlanks = Myanswer
								.toLowerCase()
								.replaceAll(":|!|\\.|\"|\\(|\\)|\\*|\\+|,|-|<|>|=|\\?|\\[|\\]|\\^|_|\\{|\\}|~|`|\\s|\u2018|\u2019|\u3002|\u201c|\u201d|\uff0c|\uff07|\uff0c|\u3002|\uff1f|\uff01|\uff1a|\u3001|@|\u2026\u2026|\u201c|\u201d|\uff1b|\u2018|\u2019|\uff5e|\\.|-|\uff08|\uff09|\u300a|\u300b|\u3008|\u3009|\u3014|\u3015|\\*|\\&|\\\uff3b|\\\uff3d|\u3010|\u3011|\u2014\u2014|\uff40|#|\uffe5|\\%|\u02c7|\u2022|\\+|=|\\\uff5b|\\\uff5d|\u02c9|\u00a8|\uff0e|\uff5c|\u3003|\\\u2016|\u3005|\u300c|\u300d|\u300e|\u300f|\u3016|\u3017|\u2236|\uff07|\uff02|\uff0f|\uff0a|\uff06|\uff3c|\uff03|\uff04|\uff05|\ufe3f|\uff3f|\uff0b|\uff0d|\uff1d|\uff1c| |'|\\p{Blank}",
										"").split(";");
						if (myBlanks != null && myBlanks.length > 0) {
							double right = 0;
							// A blank is right if the user's blank is among the right blank's "|"
							// alternatives or "/" alternatives. E.g. right "cat|kitten;dog" and
							// answer "Kitten;cow" give blank 0 right and blank 1 wrong.
							for (int h = 0; h < rightBlanks.length; h++) {
								List<String> rightAnswerList = Arrays.asList(rightBlanks[h].toLowerCase().split("\\|"));
								if (myBlanks.length - 1 >= h
										&& myBlanks[h] != null
										&& (rightAnswerList.contains(myBlanks[h]
										.trim().toLowerCase()) || Arrays
										.asList(rightBlanks[h].split("/")).contains(
												myBlanks[h].trim()))) {
									right += 1;
								} else {
									wrongCnt++;
								}
							}
							// rightCnt grows by the number of right blanks and wrongCnt by the
							// number of wrong ones, so a fill question can add several to each
							// count.
							rightCnt += right;
							// Partial credit is proportional: 1 right blank out of 2 on a 10-point
							// question scores 5.0.
							float score = (float) ((right / rightBlanks.length) * subQuestion
									.getScore());
							recordQuestion.setQuestioniScore(score);
						} else if (subQuestion
								.getRightAnswer()
								.replaceAll(":|!|\\.|\"|\\(|\\)|\\*|\\+|,|-|<|>|=|\\?|\\[|\\]|\\^|_|\\{|\\}|~|`|\\s|\u2018|\u2019|\u3002|\u201c|\u201d|\uff0c|\uff07|\uff0c|\u3002|\uff1f|\uff01|\uff1a|\u3001|@|\u2026\u2026|\u201c|\u201d|\uff1b|\u2018|\u2019|\uff5e|\\.|-|\uff08|\uff09|\u300a|\u300b|\u3008|\u3009|\u3014|\u3015|\\*|\\&|\\\uff3b|\\\uff3d|\u3010|\u3011|\u2014\u2014|\uff40|#|\uffe5|\\%|\u02c7|\u2022|\\+|=|\\\uff5b|\\\uff5d|\u02c9|\u00a8|\uff0e|\uff5c|\u3003|\\\u2016|\u3005|\u300c|\u300d|\u300e|\u300f|\u3016|\u3017|\u2236|\uff07|\uff02|\uff0f|\uff0a|\uff06|\uff3c|\uff03|\uff04|\uff05|\ufe3f|\uff3f|\uff0b|\uff0d|\uff1d|\uff1c| |'|\\p{Blank}",
										"")
								.trim()
								.equalsIgnoreCase(
										Myanswer.replaceAll(":|!|\\.|\"|\\(|\\)|\\*|\\+|,|-|<|>|=|\\?|\\[|\\]|\\^|_|\\{|\\}|~|`|\\s|\u2018|\u2019|\u3002|\u201c|\u201d|\uff0c|\uff07|\uff0c|\u3002|\uff1f|\uff01|\uff1a|\u3001|@|\u2026\u2026|\u201c|\u201d|\uff1b|\u2018|\u2019|\uff5e|\\.|-|\uff08|\uff09|\u300a|\u300b|\u3008|\u3009|\u3014|\u3015|\\*|\\&|\\\uff3b|\\\uff3d|\u3010|\u3011|\u2014\u2014|\uff40|#|\uffe5|\\%|\u02c7|\u2022|\\+|=|\\\uff5b|\\\uff5d|\u02c9|\u00a8|\uff0e|\uff5c|\u3003|\\\u2016|\u3005|\u300c|\u300d|\u300e|\u300f|\u3016|\u3017|\u2236|\uff07|\uff02|\uff0f|\uff0a|\uff06|\uff3c|\uff03|\uff04|\uff05|\ufe3f|\uff3f|\uff0b|\uff0d|\uff1d|\uff1c| |'|\\p{Blank}",
												"").trim())) {
							recordQuestion.setQuestioniScore(subQuestion
									.getScore());
							rightCnt++;
						} else {
							wrongCnt++;
						}
					} else if (subQuestion.getType() != 5
							&& subQuestion
									.getRightAnswer()
									.replaceAll(":|!|\\.|\"|\\(|\\)|\\*|\\+|,|-|<|>|=|\\?|\\[|\\]|\\^|_|\\{|\\}|~|`|\\s|\u2018|\u2019|\u3002|\u201c|\u201d|\uff0c|\uff07|\uff0c|\u3002|\uff1f|\uff01|\uff1a|\u3001|@|\u2026\u2026|\u201c|\u201d|\uff1b|\u2018|\u2019|\uff5e|\\.|-|\uff08|\uff09|\u300a|\u300b|\u3008|\u3009|\u3014|\u3015|\\*|\\&|\\\uff3b|\\\uff3d|\u3010|\u3011|\u2014\u2014|\uff40|#|\uffe5|\\%|\u02c7|\u2022|\\+|=|\\\uff5b|\\\uff5d|\u02c9|\u00a8|\uff0e|\uff5c|\u3003|\\\u2016|\u3005|\u300c|\u300d|\u300e|\u300f|\u3016|\u3017|\u2236|\uff07|\uff02|\uff0f|\uff0a|\uff06|\uff3c|\uff03|\uff04|\uff05|\ufe3f|\uff3f|\uff0b|\uff0d|\uff1d|\uff1c| |'|\\p{Blank}",
											" ").trim()
									.equalsIgnoreCase(
											Myanswer.replaceAll(":|!|\\.|\"|\\(|\\)|\\*|\\+|,|-|<|>|=|\\?|\\[|\\]|\\^|_|\\{|\\}|~|`|\\s|\u2018|\u2019|\u3002|\u201c|\u201d|\uff0c|\uff07|\uff0c|\u3002|\uff1f|\uff01|\uff1a|\u3001|@|\u2026\u2026|\u201c|\u201d|\uff1b|\u2018|\u2019|\uff5e|\\.|-|\uff08|\uff09|\u300a|\u300b|\u3008|\u3009|\u3014|\u3015|\\*|\\&|\\\uff3b|\\\uff3d|\u3010|\u3011|\u2014\u2014|\uff40|#|\uffe5|\\%|\u02c7|\u2022|\\+|=|\\\uff5b|\\\uff5d|\u02c9|\u00a8|\uff0e|\uff5c|\u3003|\\\u2016|\u3005|\u300c|\u300d|\u300e|\u300f|\u3016|\u3017|\u2236|\uff07|\uff02|\uff0f|\uff0a|\uff06|\uff3c|\uff03|\uff04|\uff05|\ufe3f|\uff3f|\uff0b|\uff0d|\uff1d|\uff1c| |'|\\p{Blank}",
													" ").trim())) {
						recordQuestion.setQuestioniScore(subQuestion
								.getScore());
						rightCnt++;
					} else if ((subQuestion.getType() == 1
							|| subQuestion.getType() == 2)
							&& subQuestion
									.getRightAnswer()
									.replaceAll(":|!|\\.|\"|\\(|\\)|\\*|\\+|,|-|<|>|=|\\?|\\[|\\]|\\^|_|\\{|\\}|~|`|\\s|\u2018|\u2019|\u3002|\u201c|\u201d|\uff0c|\uff07|\uff0c|\u3002|\uff1f|\uff01|\uff1a|\u3001|@|\u2026\u2026|\u201c|\u201d|\uff1b|\u2018|\u2019|\uff5e|\\.|-|\uff08|\uff09|\u300a|\u300b|\u3008|\u3009|\u3014|\u3015|\\*|\\&|\\\uff3b|\\\uff3d|\u3010|\u3011|\u2014\u2014|\uff40|#|\uffe5|\\%|\u02c7|\u2022|\\+|=|\\\uff5b|\\\uff5d|\u02c9|\u00a8|\uff0e|\uff5c|\u3003|\\\u2016|\u3005|\u300c|\u300d|\u300e|\u300f|\u3016|\u3017|\u2236|\uff07|\uff02|\uff0f|\uff0a|\uff06|\uff3c|\uff03|\uff04|\uff05|\ufe3f|\uff3f|\uff0b|\uff0d|\uff1d|\uff1c| |'|\\p{Blank}",
											"")
									.replaceAll(";", "").trim()
									.equalsIgnoreCase(
											Myanswer.replaceAll(":|!|\\.|\"|\\(|\\)|\\*|\\+|,|-|<|>|=|\\?|\\[|\\]|\\^|_|\\{|\\}|~|`|\\s|\u2018|\u2019|\u3002|\u201c|\u201d|\uff0c|\uff07|\uff0c|\u3002|\uff1f|\uff01|\uff1a|\u3001|@|\u2026\u2026|\u201c|\u201d|\uff1b|\u2018|\u2019|\uff5e|\\.|-|\uff08|\uff09|\u300a|\u300b|\u3008|\u3009|\u3014|\u3015|\\*|\\&|\\\uff3b|\\\uff3d|\u3010|\u3011|\u2014\u2014|\uff40|#|\uffe5|\\%|\u02c7|\u2022|\\+|=|\\\uff5b|\\\uff5d|\u02c9|\u00a8|\uff0e|\uff5c|\u3003|\\\u2016|\u3005|\u300c|\u300d|\u300e|\u300f|\u3016|\u3017|\u2236|\uff07|\uff02|\uff0f|\uff0a|\uff06|\uff3c|\uff03|\uff04|\uff05|\ufe3f|\uff3f|\uff0b|\uff0d|\uff1d|\uff1c| |'|\\p{Blank}",
													"")
													.replaceAll(";", "").trim())) {
						recordQuestion.setQuestioniScore(subQuestion
								.getScore());
						rightCnt++;
					} else {
						// Anything that did not match scores 0 and counts as one wrong answer.
						recordQuestion.setQuestioniScore(0);
						wrongCnt++;
					}
					// totalScore holds the question's full score, so the receiver can compare it
					// with the score earned.
					recordQuestion.setQuestionID(subQuestion.getQuestionID());
					recordQuestion.setAnswer(Myanswer);
					recordQuestion.totalScore = subQuestion.getScore();
					recordQuestions.add(recordQuestion);
				}
			}
		}
		// The button that triggered grading becomes a redo button; the submit action cannot run
		// twice on the same views.
		if (view != null) {
			((Button) view).setText(R.string.operation_redo);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Redo clears this view and rebuilds with checkAnswer true, which keeps the
					// stored useTime and store course, hides the activity's result panel and
					// restarts timed practice if it applies.
					removeAllViews();
					setLessonLEIPracticeItem(mLessonLEIPracticeItem, true);
					if (courseLearnActivity != null) {
						courseLearnActivity.mCourseLearnPageView
								.hidePracticeResult();
					}
					showPracticeTime();
				}
			});
		}
		// The button is hidden when getMinutimes() is 1 or the config forbids retakes, so such a
		// practice cannot be redone.
		if (mLessonLEIPracticeItem.getMinutimes() == 1 ||
				(courseConfigDTO != null && !courseConfigDTO.takeAgain)) {
			if (submitButton != null) {
				submitButton.setVisibility(View.GONE);
			}
		}
		// useTime holds either the time restored from the study record or the milliseconds counted
		// by the countdown.
		if (mCourseLearnPageLEIPracticeItemContentViewCallback != null) {
			mCourseLearnPageLEIPracticeItemContentViewCallback.onSubmit(
					recordQuestions, useTime);
		}
		// The result panel and page updates need the activity, so they are skipped when the
		// context is not a CourseLearnActivity.
		if (courseLearnActivity != null) {
			showPracticeResult(rightCnt, wrongCnt);
			courseLearnActivity.countPageView();
			courseLearnActivity.showPageView(true);
		}
	}

	/**
	 * Elapsed practice time in milliseconds; the countdown adds 1000 each tick, and it is sent
	 * with the records to onSubmit.
	 */
	public long useTime;
	/**
	 * Number of gradable units for the timer view: each question adds 1, and a type 23 question
	 * adds its child count minus one. E.g. three questions whose second is type 23 with 4 children
	 * give 1 + 4 + 1 = 6.
	 */
	private int questionCnt;

	/**
	 * Only timed practice shows the result panel, so untimed pages show no counts here.
	 */
	private void showPracticeResult(int rightCnt, int wrongCnt) {
		if (timePracticeVO != null && timePracticeVO.isTimePractice()) {

			String rightCountText = null, wrongCountText = null;
			// With no wrong answers only the correct text is set (this includes 0 right and 0
			// wrong); with no right answers only the wrong text; otherwise both texts are set.
			if (wrongCnt == 0) {
				rightCountText = String.format(ResourceUtils
						.getString(R.string.text_practice_correct_count_good),
						rightCnt);
			} else if (rightCnt == 0) {
				wrongCountText = String
						.format(ResourceUtils
								.getString(R.string.text_practice_wrong_count_good),
								wrongCnt);
			} else {
				rightCountText = String
						.format(ResourceUtils
								.getString(R.string.text_practice_correct_count),
								rightCnt);
				wrongCountText = String
						.format(ResourceUtils
								.getString(R.string.text_practice_wrong_count),
								wrongCnt);
			}
			// courseLearnActivity must be non-null here; showAnswer calls this method only after
			// checking it.
			courseLearnActivity.hideCountDownTime();
			courseLearnActivity.mCourseLearnPageView.showPracticeResult(
					timePracticeVO.practiceTime, useTime, rightCountText,
					wrongCountText);
		}
	}

	/**
	 * Does nothing unless the practice is timed and the view sits in a CourseLearnActivity. The
	 * activity receives the unit count, the time limit and a callback that decides when the
	 * countdown starts.
	 */
	private void showPracticeTime() {
		if (timePracticeVO != null && timePracticeVO.isTimePractice()) {
			if (courseLearnActivity != null) {
				courseLearnActivity.showPracticeTimeView(questionCnt, timePracticeVO.practiceTime,
						new Handler.Callback() {
							// A null message starts the countdown through dispatchMessage; any
							// other message grades the page at once. The return value is always
							// false.
							public boolean handleMessage(Message msg) {
								if (msg == null) {
									dispatchMessage(msg);
								} else {
									showAnswer(submitButton);
								}
								return false;
							}

							public void dispatchMessage(Message msg) {
								LogUtil.err("开始限时答题。。。。");
								cancelTimer();
								// A one-element array lets the posted Runnable change the
								// remaining time, because a captured local must be effectively
								// final.
								long[] time = new long[] { timePracticeVO.practiceTime };
								useTime = 0;

								// Earlier timers are cancelled first, and useTime restarts at 0,
								// so a restart does not double the tick rate or keep old elapsed
								// time.
								timer = new Timer();
								timer.schedule(new TimerTask() {
									@Override
									public void run() {
										// The Timer thread only posts the tick to this view's UI
										// thread; useTime, the countdown display and grading all
										// change there.
										post(new Runnable() {
											public void run() {
												useTime += 1000;
												time[0] -= 1000;
												courseLearnActivity.setCountDownTime(time[0]);
												// With a 5000 ms limit the ticks at 0, 1, 2, 3 and 4
												// seconds bring the time to 4000, 3000, 2000, 1000
												// and 0; the fifth tick grades the page with useTime
												// 5000, and showAnswer cancels the timer.
												if (time[0] == 0) {
													showAnswer(submitButton);
												}
											}
										});
									}
								}, 0, 1000);
							}
						});
			}
		}
	}

	/**
	 * Implemented by the host. Of these methods, this view calls only getResUrl and onSubmit.
	 */
	public interface CourseLearnPageLEIPracticeItemContentViewCallback {

		public void onCourseLearnPageLEIPracticeSubmitClicked(
				CourseLearnPageLEIPracticeItemContentView view);

		public void onCourseLearnPageLEIPracticeAudioClicked(
				CourseLearnPageLEIPracticeItemContentView view,
				View videoPlayer);

		/**
		 * Receives one record per ordinary question and one per type 23 child, plus the elapsed
		 * milliseconds.
		 */
		public void onSubmit(ArrayList<Question> questions, long usetime);

		/**
		 * Turns a question, option or group link name into the value handed to the link widgets
		 * and beans.
		 */
		public String getResUrl(String resName);
	}
}
