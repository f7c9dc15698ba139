/*
 * Shows the scored answer sheet for one practice item of a course lesson. onCreate finds the item
 * from positions passed in the Intent. It walks the item's questions to build a JSON answer record
 * and a score out of 100, saves both to the study and sync records, then hands the item to a
 * content view in read mode. That view reports audio taps back here. One MediaPlayer and the icon
 * it drives are shared by startAudioPlaying, stopAudioPlaying and the pause and destroy hooks.
 */
package com.syrarel.umooc.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.LessonLEIPracticeItem;
import com.syrarel.umooc.courseparse.LessonLEIPracticeQuestion;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.record.dao.StudyRecordDao;
import com.syrarel.umooc.record.dao.SyncRecordDao;
import com.syrarel.umooc.record.manager.StudyRecordManager;
import com.syrarel.umooc.record.model.Question;
import com.syrarel.umooc.record.table.StudyRecord;
import com.syrarel.umooc.view.CourseLearnPageLEIPracticeItemContentView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseLearnLEIPracticeAnswerActivity extends BaseActivity{
	private int mLessonPosition;
	private int mSectionPostion;
	private int mPagePostion;
	private int mItemPosition;
	private StoreCourse mStoreCourse;
	private ArrayList<LessonSection> mLessonSections;
	private LessonSection mLessonSection;
	private LessonLEIPracticeItem mLessonLEIPracticeItem;
	private TextView mHeadTextView;
	private TextView mTitleTextView;
	private ScrollView mLearnTestAnswerScrollView;
	private MediaPlayer mAudioPlayer;
	private ImageView mAudioPlayingView;
	private StudyRecordManager mRecordManager;
	private StudyRecord mStudyRecord, mSyncRecord;
	/**
	 * Collects the partial points of fill-in questions during the loop in onCreate; each question
	 * can add at most 100 divided by the number of questions.
	 */
	private float fillScore = 0f;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courselearnleipracticeansweractivity);
		Intent intent = getIntent();
		// Missing extras default to -1, and the list lookups below would throw on that index, so
		// the caller must supply the positions they use.
		this.mLessonPosition = intent.getIntExtra("GenericActivityCourseLessonPositionInt", -1);
		this.mSectionPostion = intent.getIntExtra("GenericActivityCourseLessonSectionPositionInt", -1);
		this.mPagePostion = intent.getIntExtra("GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT", -1);
		this.mItemPosition = intent.getIntExtra("GenericActivityCourseLessonSectionItemPositionInt", -1);
		String courseID = getIntent().getStringExtra("courseid");
		mStoreCourse = getCourse(courseID);
		this.mLessonSections = this.mStoreCourse.getCourse().getLessons().get(this.mLessonPosition).getSections();
		this.mLessonSection = this.mLessonSections.get(this.mPagePostion);
		this.mLessonLEIPracticeItem = (LessonLEIPracticeItem)this.mLessonSection.getItems().get(this.mItemPosition);
		mHeadTextView = (TextView)findViewById(R.id.course_head_textview);
		mTitleTextView = (TextView)findViewById(R.id.course_title_textview);
		mHeadTextView.setText(mStoreCourse.getCourse().getTitle());
		mTitleTextView.setText(R.string.course_learn_lei_practice_answer_activity_title);
		mLearnTestAnswerScrollView = (ScrollView)findViewById(R.id.course_learn_lei_practice_answer_scrollview);
		TextView scoreTextView = (TextView)findViewById(R.id.practice_score_textview);
		
		List<LessonLEIPracticeQuestion> practiceQuestions = this.mLessonLEIPracticeItem.getQuestions();
		
		int correctCount = 0;
		// Each question adds one JSON object keyed by its index as text, such as {"0": ...}; a
		// question without selections still adds an empty object, so array positions match
		// question positions.
		JSONArray jsonArray = new JSONArray();
		for(int i = 0 ; i < practiceQuestions.size() ; i++){
			LessonLEIPracticeQuestion question = practiceQuestions.get(i);
			this.lessonLEIPracticeQuestion = question;
			JSONObject jsonObject = new JSONObject();
			if(question.getSelections() != null){
				try {
					jsonObject.put(i + "", question.getSelections());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(question.getNewSelections() != null){
				try {
					jsonObject.put(i + "", question.getNewSelections());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			jsonArray.put(jsonObject);
			
			// Old-format questions count only on exact equality of answers and selections; the
			// new-format branch is taken only when that old pair is incomplete.
			if(question.getAnswers() != null && question.getSelections() != null){
				if(question.getAnswers().equals(question.getSelections())){
					correctCount++;
				}
			}else if(question.getNewAnswers() != null && question.getNewSelections() != null){
				// Types 1, 2 and 4 also need the answer and selection lists to be exactly equal.
				if(question.getType() == 1){
					if(question.getNewAnswers().equals(question.getNewSelections())){
						correctCount++;
					}
				}else if(question.getType() == 2){
					if(question.getNewAnswers().equals(question.getNewSelections())){
						correctCount++;
					}
				}else if(question.getType() == 3){
					// Selections are indexed by answer position, so they need at least as many
					// entries as answers. Example: 2 of 4 blanks right in a 5-question item adds
					// (2/4)/5*100 = 10 points.
					int filled = 0;
					for(int ai = 0 ; ai < question.getNewAnswers().size() ; ai++){
						if(checkFillAnswer(question.getNewAnswers().get(ai).trim(), question.getNewSelections().get(ai).trim())){
							filled++;
						}
					}
					
					// Fill-in questions add a partial score per question
					// Blank hits use their own counter so they are not counted as whole correct
					// questions.
					fillScore += (((float)filled / question.getNewAnswers().size()) / practiceQuestions.size()) * 100;
				}else if(question.getType() == 4){
					if(question.getNewAnswers().equals(question.getNewSelections())){
						correctCount++;
					}
				}else if(question.getType() == 5 && question.getNewSelections() != null && question.getNewSelections().size() > 0 && question.getNewSelections().get(0).toString().trim().length() > 0){
					correctCount++;	
				}
			}else if(question.getType() == 5 && question.getNewSelections() != null && question.getNewSelections().size() > 0 && question.getNewSelections().get(0).toString().trim().length() > 0){
				correctCount++;
			}
		}
		
		float score;
		// The score is the fill total plus the share of whole correct questions.
		// Example: 3 correct of 4 questions gives 75.
		score = fillScore + (correctCount == 0 ? 0 : ((float)correctCount / practiceQuestions.size()) * 100);
		
		this.mRecordManager = new StudyRecordManager(getBaseContext());
		
		// Both lookups use the same course and position arguments and receive the same score and
		// answer JSON, so the local copy and the sync copy match.
		this.mStudyRecord = StudyRecordDao.getInstance(getBaseContext()).getStudyRecord(Integer.valueOf(mStoreCourse.getId()),
		  mLessonPosition,
		  mLessonPosition,
		  mPagePostion);
		this.mSyncRecord = SyncRecordDao.getInstance(getBaseContext()).getStudyRecord(Integer.valueOf(mStoreCourse.getId()),
		  mLessonPosition,
		  mLessonPosition,
		  mPagePostion);
		this.mStudyRecord.setScore((int)score);
		this.mSyncRecord.setScore((int)score);
		this.mStudyRecord.setAnswerRecord(jsonArray.toString());
		this.mSyncRecord.setAnswerRecord(jsonArray.toString());
		try {
			// A DbException is only printed, and the screen still shows the score.
			this.mRecordManager.record(mStudyRecord, mSyncRecord);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		// The cast truncates, so 66.7 shows as 66, the same value that was stored.
		scoreTextView.setText(String.format(getResources().getString(R.string.course_learn_page_practice_score), (int)(score)));
		CourseLearnPageLEIPracticeItemContentView practiceView = new CourseLearnPageLEIPracticeItemContentView(this);
		LinearLayout.LayoutParams practiceViewParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		practiceView.setLayoutParams(practiceViewParam);
		mLearnTestAnswerScrollView.addView(practiceView);
		practiceView.setLessonLEIPracticeItem(mLessonLEIPracticeItem, true);
		practiceView.setCourseLearnPageLEIPracticeItemContentViewCallback(new CourseLearnPageLEIPracticeItemContentView.CourseLearnPageLEIPracticeItemContentViewCallback() {
			
			@Override
			public void onCourseLearnPageLEIPracticeSubmitClicked(
					CourseLearnPageLEIPracticeItemContentView view) {
			}
			
			@Override
			public void onSubmit(ArrayList<Question> recordQuestions, long practiceUseTime) {
				
			}
			
			@Override
			public void onCourseLearnPageLEIPracticeAudioClicked(
					CourseLearnPageLEIPracticeItemContentView view, View omageView) {
				// Tapping a different clip while one plays switches to it, tapping the playing
				// clip stops it, and with nothing playing the tapped clip starts; clips are
				// compared by reference to the ImageView tag kept when playback began.
				if (isAudioPlaying()) {
					if (mAudioPlayingView != omageView.getTag(R.id.lei_practice_audio_tag_imageview)) {
						stopAudioPlaying();
						startAudioPlaying(omageView);
					} else {
						stopAudioPlaying();
					}
				} else {
					startAudioPlaying(omageView);
				}
			}

			@Override
			public String getResUrl(String oldUrl) {
				return oldUrl;
			}
			
		});
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
		// Only a clip that is actually playing is stopped here.
		if (isAudioPlaying()) {
			stopAudioPlaying();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A clip that was still preparing when the screen paused is freed here.
		if (this.mAudioPlayer != null) {
			stopAudioPlaying();
		}
	}



	private void startAudioPlaying(View view) {
		// Does nothing while a player exists, so the click handler stops the current one first.
		if (this.mAudioPlayer == null) {
			// The tapped view's tags give the question index, the option index within that
			// question's audio list, and the icon to update.
			int questionIndex = ((Integer) view.getTag(R.id.lei_practice_audio_tag_question)).intValue();
			int optionIndex = ((Integer) view.getTag(R.id.lei_practice_audio_tag_option)).intValue();
			mAudioPlayingView = (ImageView) view.getTag(R.id.lei_practice_audio_tag_imageview);
			this.mAudioPlayer = new MediaPlayer();
			FileInputStream fis = null;
			try {
				ArrayList<LessonLEIPracticeQuestion> lessonLEIPracticeQuestions = this.mLessonLEIPracticeItem.getQuestions();
				LessonLEIPracticeQuestion lessonLEIPracticeQuestion = lessonLEIPracticeQuestions.get(questionIndex);
				ArrayList<String> lessonLEIPracticeAudios = lessonLEIPracticeQuestion.getAudios();
				String audio = lessonLEIPracticeAudios.get(optionIndex);
				// The audio entry is opened as a local file path; the stream is closed right after
				// setDataSource because the player no longer needs the caller's descriptor.
				fis = new FileInputStream(audio);
				this.mAudioPlayer.setDataSource(fis.getFD());
				fis.close();
			} catch (FileNotFoundException e) {
				// Each failure branch closes the stream, releases the player and clears the field,
				// so the prepare step below is skipped and a later tap can try again.
				e.printStackTrace();
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
				this.mAudioPlayer.release();
				this.mAudioPlayer = null;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				e.printStackTrace();
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
				this.mAudioPlayer.release();
				this.mAudioPlayer = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				e.printStackTrace();
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
				this.mAudioPlayer.release();
				this.mAudioPlayer = null;
			} catch (IOException e) {
				e.printStackTrace();
				e.printStackTrace();
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
				this.mAudioPlayer.release();
				this.mAudioPlayer = null;
			}
			if (this.mAudioPlayer != null) {
				// Preparation is asynchronous; onPrepared starts playback and shows the stop icon
				// only if the activity is not finishing.
				this.mAudioPlayer.prepareAsync();
				this.mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer mediaPlayer) {
						if (!CourseLearnLEIPracticeAnswerActivity.this.isFinishing()) {
							CourseLearnLEIPracticeAnswerActivity.this.mAudioPlayer.start();
							CourseLearnLEIPracticeAnswerActivity.this.mAudioPlayingView.setImageResource(R.drawable.course_lei_practice_audio_stop);
						}
					}
				});
				this.mAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mediaPlayer) {
						// Completion goes through stopAudioPlaying, so the player is freed and the
						// icon goes back to play.
						CourseLearnLEIPracticeAnswerActivity.this.stopAudioPlaying();
					}
				});
			}
		}
	}

	private void stopAudioPlaying() {
		if (this.mAudioPlayer != null) {
			if (this.mAudioPlayer.isPlaying()) {
				this.mAudioPlayer.stop();
			}
			this.mAudioPlayer.release();
			this.mAudioPlayer = null;
		}
		// After the player is freed the icon is reset and the reference cleared, so the next tap
		// compares against null and starts fresh.
		this.mAudioPlayingView.setImageResource(R.drawable.course_lei_practice_audio_play);
		this.mAudioPlayingView = null;
	}

	private boolean isAudioPlaying() {
		if (this.mAudioPlayer != null) {
			// Returns false both when no player exists and while a player is still preparing.
			return this.mAudioPlayer.isPlaying();
		}
		return false;
	}
	
	/**
	 * Holds the question most recently visited by the scoring loop in onCreate, which ends as the
	 * item's last question.
	 */
	private LessonLEIPracticeQuestion lessonLEIPracticeQuestion;
	
	// Accepted answers are separated by "|" and compared case-insensitively
	private boolean checkFillAnswer(String answer, String myAnswer) {
		// A null answer never matches. Example: the answer "Paris | paris city" matches the input
		// "PARIS " on its first alternative after trimming.
		if (answer == null) {
			return false;
		}

		String[] answers = answer.split("\\|");
		for (int i = 0; i < answers.length; i++) {
			String _answer = answers[i].trim();
			if (_answer.equalsIgnoreCase(myAnswer.trim())) {
				return true;
			}
		}

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
}
