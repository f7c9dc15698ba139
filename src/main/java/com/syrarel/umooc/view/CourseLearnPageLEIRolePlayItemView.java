/*
 * Drives one role-play exercise inside a course page: an inline video with two speaker avatars,
 * and a full-screen popup where the learner acts one speaker against the other's videos. Tapping
 * an avatar moves the single video player into the popup; choosing an option stores the selection
 * and, once microphone permission is granted, setStage enters RECORDING, which runs a one-second
 * countdown and then calls performRecordingStep. The learner's turns are recorded for the dialog's
 * duration and the other speaker's turns play as video. The end of each turn (video completion,
 * audio completion or the recording timer) re-enters the step method that matches mStage, so
 * mStage and mRecordingStep together act as a shared cursor; PLAYING replays the same sequence
 * through performCheckingStep, and dismissing the popup resets the cursor and returns the player
 * inline.
 */
package com.syrarel.umooc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jifeng.okhttp.utils.NetWorkUtil;
import com.mivatro.chatlib.utils.MediaUtil;
import com.mivatro.services.core.UserInfo;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.syrarel.common.utils.RecordAudioPermissionDetect;
import com.syrarel.common.view.UToast;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.LessonLEIRolePlayDialog;
import com.syrarel.umooc.courseparse.LessonLEIRolePlayItem;
import com.syrarel.umooc.message.utils.UserUtils;
import com.syrarel.umooc.util.ApplicationUtil;
import com.syrarel.umooc.util.DipPxUtils;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.afinal.simplecache.ACache;

public class CourseLearnPageLEIRolePlayItemView extends
		CourseLearnPageLEIItemView implements View.OnClickListener {
	/**
	 * Lets the hosting screen follow this view: video start and stop, avatar taps with the tapped
	 * index (0 or 1), the end of a recording or replay pass, and taps on the replay and try-again
	 * controls.
	 */
	public interface CourseLearnPageLEIRolePlayItemViewCallback {
		void onCourseLearnPageLEIRolePlayItemViewVideoRequested(
				CourseLearnPageLEIRolePlayItemView CourseLearnPageRolePlayView,
				int position);

		void onCourseLearnPageLEIRolePlayItemViewVideoStarted(
				CourseLearnPageLEIRolePlayItemView CourseLearnPageRolePlayView);

		void onCourseLearnPageLEIRolePlayItemViewVideoFinished(
				CourseLearnPageLEIRolePlayItemView CourseLearnPageRolePlayView);

		void onCourseLearnPageLEIRolePlayItemViewRoleClicked(
				CourseLearnPageLEIRolePlayItemView CourseLearnPageRolePlayView,
				int speaker);

		void onCourseLearnPageLEIRolePlayItemViewRecordingFinished(
				CourseLearnPageLEIRolePlayItemView CourseLearnPageRolePlayView);

		void onCourseLearnPageLEIRolePlayItemViewCheckingFinished(
				CourseLearnPageLEIRolePlayItemView CourseLearnPageRolePlayView);

		void onCourseLearnPageLEIRolePlayItemViewTranscriptClicked(
				CourseLearnPageLEIRolePlayItemView CourseLearnPageRolePlayView);

		void onCourseLearnPageLEIRolePlayItemViewCheckVoiceClicked(
				CourseLearnPageLEIRolePlayItemView CourseLearnPageRolePlayView);

		void onCourseLearnPageLEIRolePlayItemViewCheckTryClicked(
				CourseLearnPageLEIRolePlayItemView CourseLearnPageRolePlayView);
	}

	private static final int MESSAGE_ID_RECONNECTING = 1;

	/**
	 * Stage values 0 to 3. setStage acts only on a change between them, and the completion
	 * handlers read mStage to decide whether to advance recording or replay.
	 */
	public static int COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING = 0x00;
	public static int COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_RECORDING = 0x01;
	public static int COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_CHECKING = 0x02;
	public static int COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_PLAYING = 0x03;

	private CourseLearnPageLEIRolePlayItemViewCallback mCallback;
	/**
	 * Current stage; onSectionItemLayout sets it to SELECTING directly, so the cleanup that
	 * setStage runs for SELECTING is not run on first layout.
	 */
	private int mStage;
	/**
	 * Index of the next dialog to perform. Each step method increments it after starting a turn;
	 * it is reset to 0 when entering SELECTING, RECORDING or PLAYING and when the popup is
	 * dismissed.
	 */
	private int mRecordingStep;
	private com.pili.pldroid.player.widget.PLVideoTextureView mVideoPlayer;
	/**
	 * Position handed to resumeVideoPlaying; it is -1 when there is nothing to resume and is set
	 * back to -1 whenever a recorder is released.
	 */
	private int mVideoPlayerPosition;
	/**
	 * Set true by resumeVideoPlaying and false on layout.
	 */
	private boolean mVideoPlayerSwitching;
	private TextView mLEIRolePlayOptionATextView;
	private TextView mLEIRolePlayOptionBTextView;
	private View mLEIRolePlayOptionAView;
	private View mLEIRolePlayOptionBView;
	private View mLEIRolePlayOptionCView;
	private LinearLayout mLEIRolePlayViewLayout;
	/**
	 * Parallel to speakerImages: index 0 feeds the first avatar and every other index the second,
	 * and dialog speaker numbers and the chosen speaker index into both lists.
	 */
	private ArrayList<String> speakerNames;
	private ArrayList<String> speakerImages;
	private MediaPlayer mAudioPlayer;
	private MediaRecorder mAudioRecorder;
	/**
	 * Created fresh for each recording; a delayed message on it ends a timed recording and
	 * advances the current stage's sequence.
	 */
	private Handler mAudioRecorderHandler;
	private Handler mCoverHandler;
	private View mSelectingView;
	private ImageButton mFullscreenPlayButton;
	/**
	 * Root of the popup layout, inflated again on every showPopupWindow call.
	 */
	private View view;

	private ImageView cancel;

	private TextView number;

	private LinearLayout leftRecordlinear;

	private VolumeView left_volume_view;

	private TextView left_text;

	private ImageView left_speeker_img;

	private TextView left_speeker_name;

	private LinearLayout rightRecordlinear;

	private ImageView right_cover;

	private VolumeView right_volume_view;

	private TextView right_text;

	private LinearLayout resultLinear;

	private TextView reselect_btn;

	private TextView play_record_btn;

	private TextView all_conver_tv;

	private ScrollView all_conver_scroll;

	private RelativeLayout rela;

	private PopupWindow popupWindow;

	private RelativeLayout video_content_rela;

	private ImageView speaker1_img, speaker2_img;

	private TextView speaker1_name, speaker2_name;

	private ProgressBar progress_view;

	private ImageView cover_img, play_img;

	private RelativeLayout video_rela;

	private RelativeLayout video_small_content;

	/**
	 * For a local (non-http) source the problem is reported as a content error, otherwise as a
	 * network error. Playback is then stopped and the popup closed, and returning true marks the
	 * error as handled by this listener.
	 */
	private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(PLMediaPlayer mp, int i) {
			if (mp.getDataSource() != null
					&& !mp.getDataSource().startsWith("http")) {
				showToastTips(ResourceUtils
						.getString(R.string.toast_course_error_contact_us));
			} else {
				showToastTips(ResourceUtils.getString(R.string.networkerror));
			}
			stopVideoPlaying();
			if (popupWindow != null && popupWindow.isShowing()) {
				hidePopupWindow();
			}

			return true;
		}
	};

	/**
	 * Buffering start shows the spinner; buffering end or the first rendered frame hides cover,
	 * spinner and play icon.
	 */
	private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
			switch (what) {
			case PLMediaPlayer.MEDIA_INFO_BUFFERING_START:
				progress_view.setVisibility(View.VISIBLE);
				play_img.setVisibility(View.GONE);
				break;
			case PLMediaPlayer.MEDIA_INFO_BUFFERING_END:
			case PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
				cover_img.setVisibility(View.GONE);
				progress_view.setVisibility(View.GONE);
				play_img.setVisibility(View.GONE);

				// Inside the popup, once the other speaker's video shows, an untimed microphone
				// recording to the scratch file starts so the right-hand volume meter moves while
				// the video plays; repeated info events do not stack recorders because
				// startAudioRecording does nothing while one exists.
				if (popupWindow != null && popupWindow.isShowing()) {
					startAudioRecording(null, 0);
					right_cover.setVisibility(View.GONE);
				}
				break;
			}
			return true;
		}
	};

	/**
	 * The end of a video is the end of the other speaker's turn: the scratch recording is stopped
	 * and the sequence of the current stage moves to its next dialog.
	 */
	private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(PLMediaPlayer plMediaPlayer) {
			stopVideoPlaying();

			stopAudioRecording();
			if (mStage == COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_RECORDING) {
				performRecordingStep();
			} else if (mStage == COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_PLAYING) {
				performCheckingStep();
			}
		}
	};

	/**
	 * Transcript built during recording. preHelpscript holds the line of the turn in progress and
	 * is appended to allHelpscript only when the next turn starts or the last one ends, so the
	 * shown transcript trails by one line: for turns A then B, after turn A starts allHelpscript
	 * is empty, after B starts it is "A:..\n", and at the end it is "A:..\nB:..\n".
	 */
	private String preHelpscript = "", allHelpscript = "";

	private boolean isPopWindowShowing = false;

	/**
	 * Receives the thumbnail built by getSmallVideoCover, possibly from a worker thread, and shows
	 * it on the popup's right cover only while the popup is still open, so a late bitmap after
	 * dismissal is dropped.
	 */
	private Handler coverHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			Bitmap bmp = (Bitmap) msg.obj;

			if (popupWindow != null && popupWindow.isShowing()) {
				right_cover.setImageBitmap(bmp);
			}
		}
	};

	public CourseLearnPageLEIRolePlayItemView(Context context) {
		super(context);
	}

	public CourseLearnPageLEIRolePlayItemView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflates the layout, builds the player, then fills both avatars and names from the lesson
	 * item and loads the cover image through Glide with full disk caching. The loop reads
	 * speakerImages at every index of speakerNames, so the image list must be at least as long as
	 * the name list.
	 */
	@Override
	public void onSectionItemLayout() {
		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.role_play_item_view, this);

		initView();

		LessonLEIRolePlayItem currentLessonRolePlayItem = (LessonLEIRolePlayItem) getLessonSectionItem();
		speakerNames = currentLessonRolePlayItem.getSpeakerNames();
		speakerImages = currentLessonRolePlayItem.getSpeakerImages();

		for (int i = 0; i < speakerNames.size(); i++) {
			String speakerImage = speakerImages.get(i);
			String name = speakerNames.get(i);
			ImageView imageview = i == 0 ? speaker1_img : speaker2_img;

			UserUtils.setUserAvatar(mContext, UserInfo.ROLE_STU, 1, imageview,
					getResourceUrl(speakerImage));
			if (StringUtil.valid(name)) {
				if (i == 0) {
					speaker1_name.setText(name);
				} else {
					speaker2_name.setText(name);
				}
			}
		}

		String cover = getResourceUrl(currentLessonRolePlayItem.getCover());
		if (StringUtil.valid(cover)) {
			Glide.with(mContext).load(cover)
					.diskCacheStrategy(DiskCacheStrategy.ALL).into(cover_img);
		}

		mStage = COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING;
		mVideoPlayerPosition = -1;
		mVideoPlayerSwitching = false;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// One player object serves both the inline area and the popup; it is created in code so it
		// can be moved between the two containers.
		mVideoPlayer = new PLVideoTextureView(mContext);
		AVOptions options = new AVOptions();
		options.setInteger("timeout", 10 * 1000);
		options.setInteger("mediacodec", 0);
		mVideoPlayer.setAVOptions(options);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mVideoPlayer.setLayoutParams(mLayoutParams);

		mVideoPlayer.setOnInfoListener(mOnInfoListener);
		mVideoPlayer.setOnCompletionListener(mOnCompletionListener);
		mVideoPlayer.setOnErrorListener(mOnErrorListener);

		video_rela = (RelativeLayout) findViewById(R.id.video_rela);
		video_content_rela = (RelativeLayout) findViewById(R.id.video_content_rela);

		speaker1_img = (ImageView) findViewById(R.id.speaker1_img);
		speaker2_img = (ImageView) findViewById(R.id.speaker2_img);
		speaker1_name = (TextView) findViewById(R.id.speaker1_name);
		speaker2_name = (TextView) findViewById(R.id.speaker2_name);
		progress_view = (ProgressBar) findViewById(R.id.progress_view);
		cover_img = (ImageView) findViewById(R.id.cover_img);
		play_img = (ImageView) findViewById(R.id.play_img);

		video_rela.setOnClickListener(this);
		speaker1_img.setOnClickListener(this);
		speaker2_img.setOnClickListener(this);

		video_content_rela.addView(mVideoPlayer);

		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The video area is the screen width minus 32dp, with height width/16*9 using integer
		// division first: on a 1080 px screen at density 3, 1080-96 = 984 wide, 984/16 = 61, times
		// 9 gives 549 px high.
		int width = wm.getDefaultDisplay().getWidth();

		// 16:9 video area
		LinearLayout.LayoutParams topVideoViewLayoutParam = new LinearLayout.LayoutParams(width
				- DipPxUtils.dip2px(mContext, 32.0f),
				(width - DipPxUtils.dip2px(mContext, 32.0f)) / 16 * 9);
		topVideoViewLayoutParam.topMargin = DipPxUtils
				.dip2px(mContext, 16.0f);

		video_rela.setLayoutParams(topVideoViewLayoutParam);
	}

	/**
	 * Assumes the view's context is an Activity; the cast fails otherwise.
	 */
	private void showToastTips(String tips) {
		ToastUtil.showToast((Activity) getContext(), tips);
	}

	public void setCourseLearnPageLEIRolePlayItemViewCallback(
			CourseLearnPageLEIRolePlayItemViewCallback callback) {
		mCallback = callback;
	}

	/**
	 * Calling with the current stage does nothing, so each stage's entry work runs once per
	 * change.
	 */
	public void setStage(int stage) {
		if (mStage != stage) {
			mStage = stage;

			if (mStage == COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING) {

				// Leaving a pass: deletes the recorded files, stops every recorder and player and
				// clears the chosen speaker to -1.
				mRecordingStep = 0;

				cleanRecordings();

				stopAudioRecording();

				stopAudioPlaying();

				stopVideoPlaying();

				LessonLEIRolePlayItem currentLessonRolePlayItem = (LessonLEIRolePlayItem) getLessonSectionItem();

				currentLessonRolePlayItem.setSpeaker(-1);
			} else if (mStage == COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_RECORDING) {

				// startRolePlay begins the countdown; the first turn starts only when the
				// countdown reaches its last tick.
				mRecordingStep = 0;

				startRolePlay();
			} else if (mStage == COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_CHECKING) {

				// Uses the popup's views, so this stage is only valid after showPopupWindow has
				// bound them.
				leftRecordlinear.setVisibility(View.GONE);
				rightRecordlinear.setVisibility(View.GONE);
				resultLinear.setVisibility(View.VISIBLE);

				all_conver_tv.setText(allHelpscript);
			} else if (mStage == COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_PLAYING) {

				// Replay starts from the first dialog straight away, without a countdown.
				mRecordingStep = 0;

				performCheckingStep();
			}
		}
	}

	/**
	 * Performs the turn at mRecordingStep, or, past the last dialog, closes the transcript and
	 * reports that recording finished.
	 */
	private void performRecordingStep() {
		LessonLEIRolePlayItem currentLessonRolePlayItem = (LessonLEIRolePlayItem) getLessonSectionItem();
		ArrayList<LessonLEIRolePlayDialog> speakerDialogs = currentLessonRolePlayItem
				.getSpeakerDialogs();
		// An empty dialog list reaches this branch on the first call, so the pass finishes at
		// once.
		if (mRecordingStep >= speakerDialogs.size()) {
			allHelpscript += preHelpscript;

			if (mCallback != null) {
				mCallback
						.onCourseLearnPageLEIRolePlayItemViewRecordingFinished(this);
			}
		} else {
			LessonLEIRolePlayDialog speakerDialog = speakerDialogs
					.get(mRecordingStep);

			int speaker = currentLessonRolePlayItem.getSpeaker();

			// The learner's own turn: the left panel is shown and the microphone records into the
			// dialog's file for its duration.
			if (speakerDialog.getSpeaker() == speaker) {
				leftRecordlinear.setVisibility(View.VISIBLE);
				rightRecordlinear.setVisibility(View.GONE);

				String record = speakerDialog.getRecord();
				// A dialog without a file gets one named by the current time down to the second,
				// and the path is stored on the dialog so replay and cleanRecordings find it
				// later.
				if (record == null || record.equals("")) {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					Date curDate = new Date(System.currentTimeMillis());
					record = String.format("%s/course_record_%s",
							ApplicationUtil
									.getSpaceDirectory((Activity) mContext),
							formatter.format(curDate));
					speakerDialog.setRecord(record);
				}
				startAudioRecording(record, speakerDialog.getDuration());

				ArrayList<String> helpscripts = speakerDialog.getHelpscripts();
				int selection = currentLessonRolePlayItem.getSelection();
				String helpscript = "";
				// Only selections 0 and 1 pick a prompt line from the dialog; selection 2 (the
				// third option) leaves the prompt empty, so no hint text is shown.
				if (selection == 0 || selection == 1) {
					helpscript = helpscripts.get(selection);
				}
				helpscript = StringUtil.valid(helpscript) ? helpscript : "";
				String speakerName = StringUtil.valid(speakerNames
						.get(speaker)) ? speakerNames.get(speaker) : "";

				// On the first turn preHelpscript still holds nothing from this pass, so it is
				// only carried over from the second turn on.
				if (mRecordingStep != 0) {
					allHelpscript += preHelpscript;
				}
				preHelpscript = speakerName + ":" + helpscript + "\n";

				left_text.setText(helpscript);

			} else {
				// The other speaker's turn: the right panel is shown and that dialog's video
				// plays; its completion listener advances the step.
				leftRecordlinear.setVisibility(View.GONE);
				rightRecordlinear.setVisibility(View.VISIBLE);
				startVideoPlaying(getResourceUrl(speakerDialog.getVideo()));
				int selection = currentLessonRolePlayItem.getSelection();
				ArrayList<String> helpscripts = speakerDialog.getHelpscripts();
				String helpscript = "";
				if (selection == 0 || selection == 1) {
					helpscript = helpscripts.get(selection);
				}
				helpscript = StringUtil.valid(helpscript) ? helpscript : "";
				String speakerName = StringUtil.valid(speakerNames
						.get(speakerDialog.getSpeaker())) ? speakerNames
						.get(speakerDialog.getSpeaker()) : "";
				if (mRecordingStep != 0) {
					allHelpscript += preHelpscript;
				}
				preHelpscript = speakerName + ":" + helpscript + "\n";
				right_text.setText(helpscript);
			}

			++mRecordingStep;
		}

		all_conver_tv.setText(allHelpscript);
	}

	/**
	 * Replays one dialog per call: the learner's recordings through the audio player and the other
	 * speaker's turns as video, and at the end restores the replay button and transcript and fires
	 * the same finished callback as recording.
	 */
	private void performCheckingStep() {
		LessonLEIRolePlayItem currentLessonRolePlayItem = (LessonLEIRolePlayItem) getLessonSectionItem();
		ArrayList<LessonLEIRolePlayDialog> speakerDialogs = currentLessonRolePlayItem
				.getSpeakerDialogs();
		if (mRecordingStep >= speakerDialogs.size()) {

			if (popupWindow != null && popupWindow.isShowing()) {
				play_record_btn.setVisibility(View.VISIBLE);
				all_conver_tv.setVisibility(View.VISIBLE);
				record_replaying.setVisibility(View.GONE);
			}
			if (mCallback != null) {
				mCallback
						.onCourseLearnPageLEIRolePlayItemViewRecordingFinished(this);
			}
		} else {
			LessonLEIRolePlayDialog speakerDialog = speakerDialogs
					.get(mRecordingStep);

			// The replay panel's avatar and name follow the dialog's speaker, so it switches
			// between the two roles turn by turn.
			int speaker = currentLessonRolePlayItem.getSpeaker();

			ArrayList<String> images = currentLessonRolePlayItem
					.getSpeakerImages();
			ArrayList<String> names = currentLessonRolePlayItem
					.getSpeakerNames();
			String image = images.get(speakerDialog.getSpeaker());
			String name = names.get(speakerDialog.getSpeaker());
			if (StringUtil.valid(image)) {
				UserUtils.setUserAvatar(mContext, UserInfo.ROLE_STU, 1,
						record_replay_head_img, image);
			}
			if (StringUtil.valid(name)) {
				record_replay_speaker_name.setText(name);
			}

			if (speakerDialog.getSpeaker() == speaker) {
				startAudioPlaying(getResourceUrl(speakerDialog.getRecord()));
			} else {
				startVideoPlaying(getResourceUrl(speakerDialog.getVideo()));
			}

			++mRecordingStep;
		}
	}

	/**
	 * Any tap first stops the shared audio player from MediaUtil so two sources do not play at
	 * once.
	 */
	@Override
	public void onClick(View v) {
		MediaUtil.getInstance().stop();
		switch (v.getId()) {
		case R.id.video_rela: {
			if (mStage == COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING) {
				// The inline video toggles only in SELECTING; before starting it rejects an empty
				// address and an http address while offline.
				if (mVideoPlayer.isPlaying()) {
					stopVideoPlaying();
				} else {
					LessonLEIRolePlayItem currentLessonRolePlayItem = (LessonLEIRolePlayItem) getLessonSectionItem();
					String video = getResourceUrl(currentLessonRolePlayItem
							.getVideo());
					if (!StringUtil.valid(video)) {
						showToastTips(ResourceUtils
								.getString(R.string.toast_course_error_contact_us));
						break;
					}
					if (video.startsWith("http")
							&& !NetWorkUtil.isNetWorkConnected(getContext())) {
						showToastTips(getResources().getString(
								R.string.networkerror));
						break;
					}

					startVideoPlaying(video);
				}
			}
			break;
		}
		case R.id.speaker1_img: {
			// A tap on an avatar while video plays only stops it; a second tap then opens the
			// popup and reports which role was tapped.
			if (isVideoPlaying()) {
				stopVideoPlaying();
			} else {
				if (mCallback != null) {
					mCallback.onCourseLearnPageLEIRolePlayItemViewRoleClicked(this,
							0);
				}
				showPopupWindow();
			}

			break;
		}
		case R.id.speaker2_img: {
			if (isVideoPlaying()) {
				stopVideoPlaying();
			} else {
				if (mCallback != null) {
					mCallback.onCourseLearnPageLEIRolePlayItemViewRoleClicked(this,
							1);
				}
				showPopupWindow();
			}

			break;
		}
		// Switches the result panel to the replay view and leaves starting the replay to the host
		// through the callback.
		case R.id.play_record_btn: {
			play_record_btn.setVisibility(View.GONE);
			all_conver_tv.setVisibility(View.GONE);
			record_replaying.setVisibility(View.VISIBLE);
			if (mCallback != null) {
				mCallback
						.onCourseLearnPageLEIRolePlayItemViewCheckVoiceClicked(this);
			}

			break;
		}
		case R.id.reselect_btn: {
			hidePopupWindow();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Builds the popup content and moves the shared player from its inline container into the
	 * popup's small container.
	 */
	private void initPopView() {
		view = LayoutInflater.from(mContext).inflate(R.layout.role_play_pop,
				null);
		rela = (RelativeLayout) view.findViewById(R.id.rela);
		video_small_content = (RelativeLayout) view
				.findViewById(R.id.video_small_content_rela);

		// The player must be attached somewhere, as it is after onSectionItemLayout; otherwise the
		// method returns here.
		ViewGroup parent = (ViewGroup) mVideoPlayer.getParent();
		if (parent == null) {
			return;
		}
		// Clears every child of the player's current container, not only the player, before
		// re-adding the player to the popup.
		parent.removeAllViews();

		video_small_content.addView(mVideoPlayer);

		cancel = (ImageView) view.findViewById(R.id.cancel_button);
		number = (TextView) view.findViewById(R.id.number_tv);

		int screenHeightInPixels = MetrisUtil.screenHeightInPixels(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The countdown text sits 30% of the screen height below centre: on a 1920 px tall screen
		// the top margin is 576 px.
		params.setMargins(0, screenHeightInPixels * 3 / 10, 0, 0);
		number.setLayoutParams(params);
		leftRecordlinear = (LinearLayout) view.findViewById(R.id.left_linear);
		left_volume_view = (VolumeView) view.findViewById(R.id.left_volume_view);
		left_text = (TextView) view.findViewById(R.id.left_text);
		left_speeker_img = (ImageView) view.findViewById(R.id.left_speeker_img);
		left_speeker_name = (TextView) view
				.findViewById(R.id.left_speeker_name);

		rightRecordlinear = (LinearLayout) view
				.findViewById(R.id.right_linear);
		right_cover = (ImageView) view.findViewById(R.id.right_cover);
		right_volume_view = (VolumeView) view
				.findViewById(R.id.right_volume_view);
		right_text = (TextView) view.findViewById(R.id.right_text);

		resultLinear = (LinearLayout) view.findViewById(R.id.result_linear);
		reselect_btn = (TextView) view.findViewById(R.id.reselect_btn);
		play_record_btn = (TextView) view.findViewById(R.id.play_record_btn);
		all_conver_tv = (TextView) view.findViewById(R.id.all_conver_tv);
		all_conver_scroll = (ScrollView) view
				.findViewById(R.id.all_conver_scroll);
		all_conver_scroll.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);

		reselect_btn.setOnClickListener(this);
		play_record_btn.setOnClickListener(this);

		record_replaying = (LinearLayout) view
				.findViewById(R.id.record_replaying);
		record_replay_head_img = (ImageView) view
				.findViewById(R.id.record_replay_head_img);
		record_replay_speaker_name = (TextView) view
				.findViewById(R.id.record_replay_speaker_name);
		record_replay_volume_view = (VolumeView) view
				.findViewById(R.id.record_replay_volume_view);

		// 选项部分
		mLEIRolePlayViewLayout = (LinearLayout) view
				.findViewById(R.id.course_learn_page_lei_role_play_view_layout);
		mLEIRolePlayOptionAView = view
				.findViewById(R.id.course_learn_page_lei_role_play_a_layout);
		mLEIRolePlayOptionATextView = (TextView) view
				.findViewById(R.id.course_learn_page_lei_role_play_a_textview);
		mLEIRolePlayOptionBView = view
				.findViewById(R.id.course_learn_page_lei_role_play_b_layout);
		mLEIRolePlayOptionBTextView = (TextView) view
				.findViewById(R.id.course_learn_page_lei_role_play_b_textview);
		mLEIRolePlayOptionCView = view
				.findViewById(R.id.course_learn_page_lei_role_play_c_layout);
		// The three options pass 0, 1 and 2, which become the item's selection and decide which
		// prompt line performRecordingStep shows.
		mLEIRolePlayOptionAView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				rolePlayOptionsClick(0);
			}
		});
		mLEIRolePlayOptionBView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				rolePlayOptionsClick(1);
			}
		});
		mLEIRolePlayOptionCView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				rolePlayOptionsClick(2);
			}
		});
	}

	private RecordAudioPermissionDetect recordAudioPermissionDetect;

	private LinearLayout record_replaying;

	private ImageView record_replay_head_img;

	private TextView record_replay_speaker_name;

	private VolumeView record_replay_volume_view;

	/**
	 * Stores the selection before the permission check, so it is set even if permission is then
	 * refused.
	 */
	public void rolePlayOptionsClick(int option) {
		LessonLEIRolePlayItem currentRolePlayItem = (LessonLEIRolePlayItem) getLessonSectionItem();
		currentRolePlayItem.setSelection(option);

		// 检测录音权限
		recordAudioPermissionDetect = new RecordAudioPermissionDetect(mContext,
				new RecordAudioPermissionDetect.OnPermitRecordListener() {
					@Override
					public void isPermit(boolean check) {
						// On grant the options are hidden and recording begins; on refusal the
						// app's system settings page is opened so the learner can allow the
						// microphone.
						if (check) {
							mLEIRolePlayViewLayout.setVisibility(View.GONE);
							setStage(COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_RECORDING);
						} else {
							LEIApplication.getInstance()
									.showInstalledAppDetails(
											(Activity) mContext);
						}
					}
				});
		recordAudioPermissionDetect.startCheckRecordPermission();
	}

	private TimerTask mTimerTask;
	private Timer mTimer = null;

	/**
	 * A fade-in of 500 ms chains into a fade-out of 500 ms, together roughly filling one countdown
	 * tick of 1000 ms.
	 */
	private void numberAnima(final boolean append) {

		if (number != null) {
			AlphaAnimation alp = null;
			if (append) {
				alp = new AlphaAnimation(0f, 1.0f);
			} else {
				alp = new AlphaAnimation(1.0f, 0f);
			}
			alp.setDuration(500);
			number.setAnimation(alp);
			alp.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// After fading in the text is made visible and the fade-out starts; after
					// fading out it is hidden but keeps its space.
					if (append) {
						number.setVisibility(View.VISIBLE);
						numberAnima(false);
					} else {
						number.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
	}

	/**
	 * initPopView must run first, since the popup wraps the view it inflates; the popup is sized
	 * to the activity's course layout.
	 */
	public void showPopupWindow() {
		initPopView();
		popupWindow = new PopupWindow(view, ((Activity) mContext)
				.findViewById(R.id.course_learn_activity_layout).getWidth(),
				((Activity) mContext)
						.findViewById(R.id.course_learn_activity_layout)
						.getHeight());

		rela.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					hidePopupWindow();
				}
				return false;
			}
		});

		// Dismissal by any path (back key, cancel, reselect, error) resets the cursor and
		// transcript, stops the permission check and countdown, moves the player back inline and
		// tells the host through the try-again callback.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mRecordingStep = 0;
				allHelpscript = "";
				preHelpscript = "";

				if (recordAudioPermissionDetect != null) {
					recordAudioPermissionDetect.stopCheck();
					recordAudioPermissionDetect = null;
				}

				// The inline container is emptied and the player is detached from the popup
				// container before it is re-added, since a view can have only one parent.
				video_content_rela.removeAllViews();
				startTimer(false);
				ViewGroup parent = (ViewGroup) mVideoPlayer.getParent();
				if (parent != null) {
					parent.removeAllViews();
				}

				video_content_rela.addView(mVideoPlayer);

				isPopWindowShowing = false;

				if (mCallback != null) {
					mCallback
							.onCourseLearnPageLEIRolePlayItemViewCheckTryClicked(CourseLearnPageLEIRolePlayItemView.this);
				}

				popupWindow = null;
			}
		});

		// The popup and its root must be focusable so the back key reaches the key listener on
		// rela.
		popupWindow.setFocusable(true);
		rela.setFocusable(true);
		rela.setFocusableInTouchMode(true);
		popupWindow.setAnimationStyle(R.style.classtest_popwindow_style);
		popupWindow.showAtLocation((View) ((Activity) mContext)
				.findViewById(R.id.course_learn_activity_layout), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hidePopupWindow();
			}
		});
	}

	/**
	 * Countdown tick counter read by timeHandler.
	 */
	int time = 0;

	/**
	 * startTimer(true) only creates the task, so it must run before the Timer schedules it; ticks
	 * begin at once and repeat every 1000 ms. The chosen speaker must already be 0 or 1, since it
	 * indexes the image and name lists.
	 */
	private void startRolePlay() {
		time = 0;
		startTimer(true);

		mTimer = new Timer();
		mTimer.schedule(mTimerTask, 00, 1000);
		LessonLEIRolePlayItem currentLessonRolePlayItem = (LessonLEIRolePlayItem) getLessonSectionItem();
		int speaker = currentLessonRolePlayItem.getSpeaker();
		String speakerImage = currentLessonRolePlayItem.getSpeakerImages().get(
				speaker);
		String name = currentLessonRolePlayItem.getSpeakerNames().get(speaker);
		if (StringUtil.valid(speakerImage)) {
			UserUtils.setUserAvatar(mContext, UserInfo.ROLE_STU, 1,
					left_speeker_img, speakerImage);
			UserUtils.setUserAvatar(mContext, UserInfo.ROLE_STU, 1,
					record_replay_head_img, speakerImage);
		}
		if (StringUtil.valid(name)) {
			left_speeker_name.setText(name);
			record_replay_speaker_name.setText(name);
		}

		isPopWindowShowing = true;
	}

	/**
	 * Runs on the thread that created the view, so the timer thread only posts empty messages and
	 * all widget changes happen here. Ticks show "Ready?" at time 0, then 4-time: 3, 2 and 1 at
	 * times 1 to 3; at time 4 the countdown stops and the first turn starts, about four seconds
	 * after startRolePlay.
	 */
	private Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (number != null && number.getVisibility() == View.VISIBLE) {
				if (time == 0) {
					number.setText("Ready?");

					numberAnima(true);
					time++;
				} else if (time < 4) {
					number.setText(4 - time + "");

					numberAnima(true);
					time++;
				} else if (time == 4) {
					startTimer(false);
					number.setVisibility(View.GONE);
					performRecordingStep();
				}
			}
		}
	};

	/**
	 * Only http addresses get a thumbnail. It first tries processVideoImage; if that yields
	 * nothing, a worker thread checks the image cache keyed by the address, then builds a 50x50
	 * thumbnail on API 14 and above and caches it. Either way the bitmap reaches the UI through
	 * coverHandler, and worker errors are reported to analytics.
	 */
	private void getSmallVideoCover(final String filePath) {
		if (filePath.startsWith("http")) {
			Bitmap bmp = null;
			if (StringUtil.valid(filePath)) {
				bmp = processVideoImage(getResourceUrl(filePath));
			}

			if (bmp == null) {
				new Thread() {
					@Override
					public void run() {
						try {
							Bitmap bitmap = null;
							if (filePath != null) {
								bitmap = ACache.getImageCache().getAsBitmap(
										filePath);
							}
							if (bitmap == null && filePath != null) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
									bitmap = com.syrarel.umooc.util.MediaUtil.createVideoThumbnail(
											filePath, 50, 50);
								}

								if (bitmap != null) {
									ACache.getImageCache().put(filePath, bitmap);
								}
							}
							if (bitmap != null) {
								Message msg = Message.obtain();
								msg.obj = bitmap;
								coverHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							MobclickAgent.reportError(mContext, e);
						}
					}
				}.start();
			} else {
				Message msg = Message.obtain();
				msg.obj = bmp;
				coverHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * dismiss triggers the dismiss listener set in showPopupWindow, which does the reset work;
	 * stopping the timer here also covers ticks still queued.
	 */
	public void hidePopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			startTimer(false);
		}
	}

	/**
	 * true only prepares a new task for startRolePlay to schedule. false cancels the task so no
	 * more ticks are posted and removes ticks already queued on timeHandler.
	 */
	public void startTimer(boolean start) {
		if (start) {
			mTimerTask = new TimerTask() {
				public void run() {
					timeHandler.sendEmptyMessage(0);
				}
			};
		} else {
			if (mTimerTask != null)
				mTimerTask.cancel();
			mTimerTask = null;
			mTimer = null;
			timeHandler.removeMessages(0);
		}
	}

	/**
	 * Does nothing while a player exists. http sources are streamed; other paths are opened as a
	 * file and passed by descriptor.
	 */
	private void startAudioPlaying(final String filePath) {

		if (mAudioPlayer == null) {
			mAudioPlayer = new MediaPlayer();
			FileInputStream fis = null;
			String path = filePath;
			try {
				path = getResourceUrl(filePath);
				if (path != null && path.startsWith("http")) {
					mAudioPlayer.setDataSource(path);
				} else {
					fis = new FileInputStream(path);

					// MediaPlayer lets the caller close the descriptor once setDataSource returns,
					// so closing the stream in finally does not affect playback.
					mAudioPlayer.setDataSource(fis.getFD());
				}
			} catch (FileNotFoundException fnfe) {
				mAudioPlayer.release();
				mAudioPlayer = null;

				// A missing file in a downloaded lesson is reported as broken content and logged
				// to analytics with course title, 1-based unit and page numbers and the path;
				// otherwise the learner is told the resource is missing.
				if (mLesson.isDownloaded()) {
					UToast.makeText(
							(Activity) mContext,
							mContext.getResources().getString(
									R.string.course_resource_error_remind), Toast.LENGTH_SHORT)
							.show();
					String msg = String
							.format("%s 第%d单元 第%d页 资源名称:%s",
									mStoreCourse.getTitle(),
									mLesson.getIndex() + 1,
									mLessonSection.getIndex() + 1, path);
					LEIApplication.getInstance().recordToUM(
							"LESSON_RESOURCE_ERROR", msg);
				} else {
					UToast.makeText(
							(Activity) mContext,
							mContext.getResources().getString(
									R.string.no_resource_remind), Toast.LENGTH_LONG)
							.show();
				}

				fnfe.printStackTrace();
			} catch (IllegalArgumentException iae) {
				mAudioPlayer.release();
				mAudioPlayer = null;

				iae.printStackTrace();
			} catch (IllegalStateException ise) {
				mAudioPlayer.release();
				mAudioPlayer = null;

				ise.printStackTrace();
			} catch (IOException ioe) {
				mAudioPlayer.release();
				mAudioPlayer = null;

				ioe.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				}
			}

			// Each failure above releases and nulls the player, so preparing and the listeners
			// apply only to a player whose source was set.
			if (mAudioPlayer != null) {
				mAudioPlayer.prepareAsync();

				mAudioPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mediaPlayer) {
								// Playback starts only if the activity is not finishing. The
								// untimed scratch recording starts with it so the replay volume
								// meter moves during the learner's recorded turn.
								if (!((Activity) mContext).isFinishing()) {
									mAudioPlayer.start();


									startAudioRecording(null, 0);

									updateMicStatus();
								}
							}
						});

				// The end of the recorded audio ends the turn: the scratch recording stops and the
				// current stage advances.
				mAudioPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								stopAudioPlaying();

								stopAudioRecording();
								if (mStage == COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_RECORDING) {
									performRecordingStep();
								} else if (mStage == COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_PLAYING) {
									performCheckingStep();
								}

							}
						});
			}
		}
	}

	/**
	 * Releases the player even when it is not playing, so startAudioPlaying can create a new one.
	 */
	private void stopAudioPlaying() {
		if (mAudioPlayer != null) {
			if (mAudioPlayer.isPlaying()) {
				mAudioPlayer.stop();
			}

			mAudioPlayer.release();
			mAudioPlayer = null;
		}
	}

	/**
	 * msg.what carries a meter level from updateMicStatus, capped at 100. The left and right
	 * meters update whenever visible, the replay meter only in PLAYING.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int vol = msg.what;
			if (vol > 100) {
				vol = 100;
			}
			if (left_volume_view != null
					&& left_volume_view.getVisibility() == View.VISIBLE) {
				left_volume_view.setProgress(vol, VolumeView.LEFT);
			}
			if (right_volume_view != null
					&& right_volume_view.getVisibility() == View.VISIBLE) {
				right_volume_view.setProgress(vol, VolumeView.RIGHT);
			}
			if (record_replay_volume_view != null
					&& record_replay_volume_view.getVisibility() == View.VISIBLE
					&& mStage == COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_PLAYING) {
				record_replay_volume_view.setProgress(vol, VolumeView.LEFT);
			}
		};
	};

	/**
	 * Re-entry point for the 200 ms polling loop of updateMicStatus.
	 */
	private Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {
			updateMicStatus();
		}
	};

	/**
	 * BASE divides the raw amplitude before the decibel step; SPACE is the polling interval in
	 * milliseconds.
	 */
	private int BASE = 600;
	private int SPACE = 200;// 间隔取样时间

	/**
	 * Does nothing while a recorder exists. A file path means the learner's turn, timed by
	 * duration seconds; null means an untimed recording to a scratch "voice" file used only to
	 * drive the meters.
	 */
	private void startAudioRecording(String filePath, int duration) {
		if (mAudioRecorder == null) {

			// When the timed message arrives the recording is stopped and the current stage
			// advances, exactly as a video or audio completion would.
			mAudioRecorderHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					stopAudioRecording();

					if (mStage == COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_RECORDING) {
						performRecordingStep();
					} else if (mStage == COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_PLAYING) {
						performCheckingStep();
					}
				};
			};

			try {
				mAudioRecorder = new MediaRecorder();

				mAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

				mAudioRecorder
						.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

				// MediaRecorder needs the calls in this order: source, output format, output file,
				// encoder, then prepare and start.
				if (filePath != null) {
					mAudioRecorder.setOutputFile(filePath);
				} else {
					mAudioRecorder.setOutputFile(ApplicationUtil
							.getSpaceDirectory((Activity) mContext) + "voice");
				}

				mAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);


				mAudioRecorder.prepare();
				mAudioRecorder.start();

				updateMicStatus();

				// Only timed recordings schedule their own end; untimed ones end when the turn's
				// player completes.
				if (filePath != null) {
					mAudioRecorderHandler.sendEmptyMessageDelayed(0,
							duration * 1000);
				}
			} catch (IOException ioe) {


				stopAudioRecording();
			} catch (IllegalStateException ise) {

				stopAudioRecording();
				LEIApplication.getInstance().showInstalledAppDetails(
						(Activity) mContext);
			} catch (RuntimeException re) {
				stopAudioRecording();
				stopVideoPlaying();
			}
		}
	}

	/**
	 * While a recorder exists this re-posts itself every 200 ms. The max amplitude since the last
	 * poll is divided by 600, converted with 20*log10 when above 1, and scaled so 25 dB maps to
	 * 100: an amplitude of 6000 gives 10, 20 dB and a level of 80, while 32767 gives 54, 34 dB and
	 * 136, capped to 100 in mHandler.
	 */
	private void updateMicStatus() {
		if (mAudioRecorder != null) {
			int vol = mAudioRecorder.getMaxAmplitude() / BASE;
			int db = 0;
			if (vol > 1) {
				db = (int) (20 * Math.log10(vol));
			}
			LogUtil.err("分贝值：" + db + "     " + Math.log10(vol));
			// The loop stops by itself once stopAudioRecording nulls the recorder, since the next
			// run finds no recorder and posts nothing.
			mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
			int bodong = (int) ((db / 25.0) * 100.0);
			mHandler.sendEmptyMessage(bodong);
		}
	}

	private void stopAudioRecording() {
		if (mAudioRecorder != null) {
			try {
				// MediaRecorder.stop throws a RuntimeException when no audio was captured. Both
				// exceptions are swallowed, so the recorder is still released and the fields
				// below are always reset.
				mAudioRecorder.stop();
			} catch (IllegalStateException ise) {
				ise.printStackTrace();
			} catch (RuntimeException re) {

			}
			mAudioRecorder.release();
			mAudioRecorder = null;
			mAudioRecorderHandler = null;
			// Releasing the recorder also clears any pending resume position and the timing
			// handler.
			mVideoPlayerPosition = -1;
		}
	}

	/**
	 * The spinner shows and the play icon hides before the address check. In the popup the right
	 * cover is shown over the small player until rendering starts, with a thumbnail loaded into
	 * it.
	 */
	private void startVideoPlaying(String filePath) {
		play_img.setVisibility(View.GONE);
		progress_view.setVisibility(View.VISIBLE);
		if (StringUtil.valid(filePath)) {
			if (popupWindow != null && popupWindow.isShowing()) {
				right_cover.setVisibility(View.VISIBLE);
				getSmallVideoCover(filePath);
			}
			mVideoPlayer.setVideoPath(filePath);
			mVideoPlayer.start();

			if (mCallback != null) {
				mCallback
						.onCourseLearnPageLEIRolePlayItemViewVideoStarted(this);
			}
		}
	}

	/**
	 * False when no player has been built yet.
	 */
	public boolean isVideoPlaying() {
		return (mVideoPlayer != null) ? mVideoPlayer.isPlaying() : false;
	}

	/**
	 * Returns the inline area to its idle look (play icon, cover, no spinner) and, in the popup,
	 * covers the small player again before stopping playback.
	 */
	public void stopVideoPlaying() {

		if (popupWindow != null && popupWindow.isShowing()) {

			right_cover.setVisibility(View.VISIBLE);
		}
		play_img.setImageResource(R.drawable.course_learn_video_play);
		play_img.setVisibility(View.VISIBLE);
		cover_img.setVisibility(View.VISIBLE);
		progress_view.setVisibility(View.GONE);
		mVideoPlayer.stopPlayback();

		if (mCallback != null) {
			mCallback
					.onCourseLearnPageLEIRolePlayItemViewVideoFinished(CourseLearnPageLEIRolePlayItemView.this);
		}
	}

	/**
	 * Only in SELECTING: a position of 0 or more restarts the lesson video and seeks to it, while
	 * a negative one only shows the play icon.
	 */
	public void resumeVideoPlaying(int position) {
		if (mStage == COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING) {
			mVideoPlayerPosition = position;
			if (mVideoPlayerPosition >= 0) {
				LessonLEIRolePlayItem currentLessonRolePlayItem = (LessonLEIRolePlayItem) getLessonSectionItem();
				mVideoPlayerSwitching = true;

				startVideoPlaying(getResourceUrl(currentLessonRolePlayItem.getVideo()));
				mVideoPlayer.seekTo(mVideoPlayerPosition);
			} else {
				play_img.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Deletes each dialog's recorded file but leaves the path on the dialog, so the next pass
	 * records into the same file names.
	 */
	private void cleanRecordings() {
		LessonLEIRolePlayItem currentLessonRolePlayItem = (LessonLEIRolePlayItem) getLessonSectionItem();
		ArrayList<LessonLEIRolePlayDialog> speakerDialogs = currentLessonRolePlayItem
				.getSpeakerDialogs();
		for (int i = 0; i < speakerDialogs.size(); ++i) {
			LessonLEIRolePlayDialog speakerDialog = speakerDialogs.get(i);
			String record = speakerDialog.getRecord();
			if (record != null && !record.equals("")) {
				File file = new File(record);
				file.delete();
			}
		}
	}

}
