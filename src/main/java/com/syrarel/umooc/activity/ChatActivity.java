/*
 * Shows a class group chat and lets the user send text or record voice messages. Messages come
 * from the message manager and are drawn by MsgViewAdapter, which keeps one inflated row per
 * position in mCacheViewMap. A broadcast receiver reloads the list when a message arrives, and
 * pulling down at the top has loadDataHandler fetch an earlier page on a worker thread. Sending
 * goes from a click through mSendMsgHandler to a worker thread that posts the message, and
 * resultHandler then appends the entity on the main thread. Voice playback uses the single
 * mAudioPlayer field: startAudioPlaying will not start while it is set, and it is released on
 * completion, on a second tap and on leaving.
 */
package com.syrarel.umooc.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrarel.umooc.R;
import com.syrarel.umooc.TskApplication;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.model.ChatMsgEntity;
import com.syrarel.umooc.test.TestRecorder;
import com.syrarel.umooc.util.ActivityFocusUtil;
import com.syrarel.umooc.util.ApplicationUtil;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.JPushInterfaceUtil;
import com.syrarel.umooc.util.URLConnectionUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.view.GenericHeaderView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ChatActivity extends BaseActivity {
	private MsgViewAdapter mMsgViewAdapter;
	private MsgReceiver mMsgReceiver;
	private EditText mContentET;
	private ListView mMsgListView;
	private GenericHeaderView mHeaderView;
	private Button mSendButton, mRecorderButton;
	private List<ChatMsgEntity> mMsgEntitys;
	private final int TEXT_MSG = 0;
	private final int VOICE_MSG = 1;
	private ImageView mToSayLayout, mToEditLayout, mRecordingImageView;
	private LinearLayout mEditLayout, mSayLayout;
	private String mFile;
	/**
	 * Id of the last entity in the loaded list, or -1 while the list is empty; it is passed to
	 * initChatMsgList with every earlier-page request.
	 */
	private int maxMsgID = -1;
	private AnimationDrawable mSoundAnimation;
	private MediaRecorder mAudioRecorder;
	private MediaPlayer mAudioPlayer;
	private Timer mRecorderTimer;
	private Handler mHandler;
	/**
	 * Seconds counted by the recorder timer on its own thread. The release handler reads it to
	 * tell a too-short press, and it is reset to 0 when a recording starts and after a send
	 * succeeds.
	 */
	private int mRecorderTime;
	private ImageView mCurrentPlayImageView;
	/**
	 * Number of the last page requested. It is raised before each fetch and lowered again when the
	 * fetch brought no new entries.
	 */
	private int page = 1;
	private boolean loading = false;
	/**
	 * 1 when the user's getSex() is true, otherwise 0. It picks the user's own avatar and is sent
	 * with every message.
	 */
	private int sex;
	private String messageTag;
	private boolean mShowDate = false;

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// mkdir creates only one level, so msg_audio must exist before the per-user folder inside
		// it can be created.
		File audioFileDir = new File(ApplicationUtil.getSpaceDirectory(this)
				+ "/msg_audio");
		if (!audioFileDir.exists())
			audioFileDir.mkdir();
		audioFileDir = new File(ApplicationUtil.getSpaceDirectory(this)
				+ "/msg_audio/" + mUser.getUserID());
		if (!audioFileDir.exists())
			audioFileDir.mkdir();

		new File(ApplicationUtil.getSpaceDirectory(this)
				+ "/msg_audio/" + mUser.getUserID()
				+ "/20140211013733_443505.amr");
		// Tag built from the class id, for example class 12 gives "LEI_12_CM_NOTIFICATION".
		// Notifications with this tag are cleared here and again in onResume.
		messageTag = String.format("LEI_%s_CM_NOTIFICATION",
				"" + mUser.getCurrentClass().getClassID().intValue());
		JPushInterfaceUtil.closeNotificationForTag(messageTag);
		mRecordingImageView = (ImageView) findViewById(R.id.imageView3);

		// Records an analytics event with the user and class when the chat is opened.
		HashMap<String, String> event_map = new HashMap<String, String>();
		event_map.put("userId", mUser.getUserID());
		event_map.put("userName", mUser.getName());
		event_map.put("classId", "" + mUser.getCurrentClass().getClassID().intValue());
		MobclickAgent.onEvent(this, "LOOK_CLASS_MESSAGE", event_map);

		mHeaderView = (GenericHeaderView) findViewById(R.id.genericHeaderView1);
		mHeaderView.setTitle("群消息");
		mHeaderView.setBackButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header back button does the same cleanup as the hardware back key: it
				// releases any player, marks all messages read, reinitialises the manager's list
				// and empties the row cache before finishing.
				if (mAudioPlayer != null) {
					if (mAudioPlayer.isPlaying())
						mAudioPlayer.stop();
					mAudioPlayer.release();
					mAudioPlayer = null;
				}
				ManagerFactory.managerFactory().getMessageManager()
						.setReadedAll();
				ManagerFactory.managerFactory().getMessageManager().initList();
				mCacheViewMap.clear();
				finish();
			}
		});

		// Must run before initView, because rows inflated for the user's own messages read sex to
		// choose an avatar.
		sex = mUser.getSex() ? 1 : 0;
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gets the same cleanup as the header button, and the key is still passed to
		// super, which finishes the activity by default.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mAudioPlayer != null) {
				if (mAudioPlayer.isPlaying())
					mAudioPlayer.stop();
				mAudioPlayer.release();
				mAudioPlayer = null;
			}
			ManagerFactory.managerFactory().getMessageManager().setReadedAll();
			ManagerFactory.managerFactory().getMessageManager().initList();
			mCacheViewMap.clear();
		}

		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		mSendButton = (Button) findViewById(R.id.send_msg);
		mSendButton.setOnClickListener(this);
		mContentET = (EditText) findViewById(R.id.msg_editText);
		mContentET.setOnClickListener(this);
		mMsgListView = (ListView) findViewById(R.id.listview);
		mEditLayout = (LinearLayout) findViewById(R.id.edit_layout);
		mSayLayout = (LinearLayout) findViewById(R.id.say_layout);
		mToSayLayout = (ImageView) findViewById(R.id.ImageView1);
		mToSayLayout.setOnClickListener(this);
		mToEditLayout = (ImageView) findViewById(R.id.keyboard_img);
		mToEditLayout.setOnClickListener(this);
		// Must run before the adapter is attached, because getCount reads mMsgEntitys.size().
		loadMsgData();

		mMsgReceiver = new MsgReceiver();
		IntentFilter myClassReceiverFilter = new IntentFilter();
		// High priority so this receiver is ordered ahead of lower-priority receivers of the same
		// ordered broadcast.
		myClassReceiverFilter.setPriority(1000);
		myClassReceiverFilter.addAction("com.syrarel.umooc.action.myclassrecvmsg");
		registerReceiver(mMsgReceiver, myClassReceiverFilter);

		mMsgViewAdapter = new MsgViewAdapter(this);
		mMsgListView.setAdapter(mMsgViewAdapter);

		// Pulling down at the top of the list loads earlier messages
		mMsgListView.setOnTouchListener(new OnTouchListener() {
			// Y of the first event in the current gesture. 0 means unset, and it is cleared on
			// every ACTION_UP.
			float y;

			public boolean onTouch(View v, MotionEvent event) {
				if (y == 0.0f)
					y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A pull counts when the release is more than 100 pixels below the first
					// touch, no load is running and the smallest rendered position is 0. For
					// example, a touch at 50 and a release at 180 gives 130. A pull also needs at
					// least 20 loaded messages.
					if (!loading && firstPosition == 0
							&& event.getY() - y > 100) {
						if (mMsgEntitys != null && mMsgEntitys.size() >= 20)
							loadDataHandler.sendEmptyMessage(0);
					}
					y = 0.0f;
					ViewUtil.hideKeyBoard(ChatActivity.this);
				}
				// Returns false so the list still scrolls and clicks as usual.
				return false;
			}

		});

		// 按住录音
		mRecorderButton = (Button) findViewById(R.id.recorder_button);
		mRecorderListener = new MyClickListener();
		mRecorderButton.setOnLongClickListener(new OnLongClickListener() {

			@SuppressLint("HandlerLeak")
			@Override
			public boolean onLongClick(View v) {
				// Recording starts only when no recorder is active, so long clicks during a
				// recording do nothing but still return true.
				if (mAudioRecorder == null) {
					if (mAudioPlayer != null) {
						if (mAudioPlayer.isPlaying())
							mAudioPlayer.stop();
						mAudioPlayer.release();
						mAudioPlayer = null;
					}
					// When recording is not allowed, the app's details screen is opened instead.
					boolean isallow = TestRecorder.allowRecorder();
					if (!isallow) {
						TskApplication.getInstance().showInstalledAppDetails(
								ChatActivity.this);
						return false;
					}
					// The file name is the current time as yyyyMMddHHmmss, an underscore and the
					// user id, stored with a .amr extension in the user's audio folder.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					String name = sdf.format(new Date()) + "_"
							+ mUser.getUserID();
					mFile = ApplicationUtil.getSpaceDirectory(ChatActivity.this)
							+ "/msg_audio/" + mUser.getUserID() + "/" + name
							+ ".amr";
					try {
						mAudioRecorder = new MediaRecorder();
						mAudioRecorder
								.setAudioSource(MediaRecorder.AudioSource.MIC);
						mAudioRecorder
								.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
						mAudioRecorder.setOutputFile(mFile);
						mAudioRecorder
								.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
					} catch (Exception e) {
						TskApplication.getInstance().showInstalledAppDetails(
								ChatActivity.this);
						return false;
					}

					// If prepare fails, the recorder is released and the field cleared so a later
					// long click can try again.
					try {
						mAudioRecorder.prepare();
					} catch (IOException e1) {
						e1.printStackTrace();
						mAudioRecorder.release();
						mAudioRecorder = null;
						return false;
					}
					mRecordingImageView.setVisibility(View.VISIBLE);
					AnimationDrawable indicatorAnimation = (AnimationDrawable) mRecordingImageView
							.getBackground();
					indicatorAnimation.start();
					mAudioRecorder.start();
					// Simulates releasing the button to stop recording
					mHandler = new Handler() {

						public void handleMessage(Message msg) {
							ChatActivity.this
									.dispatchTouchEvent(MotionEvent.obtain(
											SystemClock.uptimeMillis(),
											SystemClock.uptimeMillis(),
											MotionEvent.ACTION_UP, 240, 400, 0));

							super.handleMessage(msg);
						}

					};
					// Counts recording seconds and stops after 60
					mRecorderTime = 0;
					// The task runs at once and then every second, so the counter is 1 right after
					// the start and reaches 60 about 59 seconds later, when the release is
					// triggered.
					mRecorderTimer = new Timer();
					mRecorderTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							mRecorderTime++;
							if (mRecorderTime == 60) {
								mHandler.sendEmptyMessage(0);
							}
						}
					}, 0, 1000);
				}
				return true;
			}

		});
		// The long click starts recording and this touch listener handles the release. Because it
		// returns false, long-click detection keeps working.
		mRecorderButton.setOnTouchListener(mRecorderListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keeps the soft keyboard hidden for touches the activity handles itself.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		return super.onTouchEvent(event);
	}

	public void onListViewClick(View v) {
		hideInputSoft();
	}

	/**
	 * Replaces the list with the manager's current one. maxMsgID is updated only when the list is
	 * non-empty.
	 */
	private void loadMsgData() {
		this.mMsgEntitys = ManagerFactory.managerFactory().getMessageManager()
				.getChatMsgList();
		if (mMsgEntitys != null && mMsgEntitys.size() > 0)
			maxMsgID = mMsgEntitys.get(mMsgEntitys.size() - 1).getMsgid();
	}

	class MsgViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MsgViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return mMsgEntitys.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Ignores convertView and caches each row by position in mCacheViewMap, so a position is
		 * inflated once until the cache is cleared. firstPosition keeps the smallest position
		 * drawn since its last reset, and the pull-to-load check uses it.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (firstPosition == -1) {
				firstPosition = position;
			} else {
				if (firstPosition > position)
					firstPosition = position;
			}
			ChatMsgEntity preEntity = null;
			int _postion = position;
			// A position past the end of the list is mapped to 0.
			if (position > mMsgEntitys.size() - 1) {
				_postion = 0;
			}
			if (_postion == 0) {
				preEntity = null;
			} else {
				try {
					preEntity = mMsgEntitys.get(_postion-1);
				} catch (Exception e) {
					preEntity = mMsgEntitys.get(0);
				}
			}
			final ChatMsgEntity entity = mMsgEntitys.get(_postion);
			ChatMsgEntity afterEntity = null;
			// The last row uses itself as its next entity.
			if ((_postion + 1) == mMsgEntitys.size()) {
				afterEntity = entity;
			} else {
				afterEntity = mMsgEntitys.get(_postion + 1);
			}
			// True selects the left-hand incoming layout with the sender's name, and false the
			// right-hand layout used for the user's own messages (sendMsg sets false).
			final boolean isComMsg = entity.getMsgType();
			View convertView_ = mCacheViewMap.get(_postion);
			if (convertView_ == null) {

				if (isComMsg) {
					convertView_ = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
					// Avatar rule: sex 2 uses the neutral icon, students get boy or girl icons,
					// and everyone else gets teacher icons by sex 1 or 0.
					if (entity.getSex() == 2)
						convertView_.findViewById(R.id.iv_userhead)
								.setBackgroundResource(
										R.drawable.message_middle_sex);
					else if (entity.isStu()) {
						if (entity.getSex() == 1) {
							convertView_.findViewById(R.id.iv_userhead)
									.setBackgroundResource(
											R.drawable.message_boy);
						} else if (entity.getSex() == 0) {
							convertView_.findViewById(R.id.iv_userhead)
									.setBackgroundResource(
											R.drawable.message_girl);
						}
					} else {
						if (entity.getSex() == 1) {
							convertView_.findViewById(R.id.iv_userhead)
									.setBackgroundResource(
											R.drawable.navigation_teacher_man);
						} else if (entity.getSex() == 0) {
							convertView_.findViewById(R.id.iv_userhead)
									.setBackgroundResource(
											R.drawable.navigation_teacher_women);
						}
					}
				} else {
					convertView_ = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
					if(sex == 2){
						convertView_.findViewById(R.id.iv_userhead)
						.setBackgroundResource(
								R.drawable.message_middle_sex);
					}else if(sex == 0 ){
						convertView_.findViewById(R.id.iv_userhead)
						.setBackgroundResource(
								R.drawable.message_girl);
					}else{
						convertView_.findViewById(R.id.iv_userhead)
						.setBackgroundResource(
								R.drawable.message_boy);
					}
				}
				// Type 1 is a voice row: the text is hidden and the duration is shown with a
				// trailing quote, so 12 reads 12".
				if (1 == entity.getType()) {
					final ImageView mSoundImageView = (ImageView) convertView_
							.findViewById(R.id.imageView1);
					convertView_.findViewById(R.id.tv_chatcontent)
							.setVisibility(View.INVISIBLE);
					convertView_.findViewById(R.id.voice_layout).setVisibility(
							View.VISIBLE);
					TextView voiceTimeTextView = (TextView) convertView_
							.findViewById(R.id.voice_time_textview);
					voiceTimeTextView.setText(entity.getVoicetime() + "\"");

					final ImageView noReadImageView = (ImageView) convertView_
							.findViewById(R.id.no_read_imageView2);
					// The unread dot shows unless the manager reports this message id as not new.
					boolean isNotNew = ManagerFactory.managerFactory()
							.getMessageManager()
							.isNotNew(entity.getMsgid() + "");
					if (!isNotNew)
						noReadImageView.setVisibility(View.VISIBLE);
					// Tapping toggles playback. onPrepared marks the message read, hides the dot
					// and starts the play animation, and onCompletion stops the animation and
					// restores the blue or gray icon.
					convertView_.findViewById(R.id.voice_layout).setOnClickListener(new playRecordAudioListener(entity.getVoiceurl(), new PlayCallBack() {
						
						@Override
						public void onPrepared() {
							ManagerFactory.managerFactory()
							.getMessageManager()
							.setVoiceReaded(entity.getMsgid() + "");
							noReadImageView.setVisibility(View.GONE);
							mCurrentPlayImageView = mSoundImageView;
							if (isComMsg) {
								mCurrentPlayImageView
										.setBackgroundResource(R.anim.chat_sound_play_left);
							} else {
								mCurrentPlayImageView
										.setBackgroundResource(R.anim.chat_sound_play_right);
							}
							mSoundAnimation = (AnimationDrawable) mSoundImageView.getBackground();
							mSoundAnimation.start();
						}
						
						@Override
						public void onCompletion() {
							if (mSoundAnimation != null) {
								mSoundAnimation.stop();
								mSoundAnimation = null;
							}
							if (mCurrentPlayImageView != null) {
								if (isComMsg) {
									mCurrentPlayImageView.setBackgroundResource(R.drawable.group_message_blue);
								} else {
									mCurrentPlayImageView.setBackgroundResource(R.drawable.group_message_gray);
								}
							}
						}
					}));
				}
				TextView tv_sendtime = (TextView) convertView_
						.findViewById(R.id.tv_sendtime);
				TextView tv_username = (TextView) convertView_
						.findViewById(R.id.tv_username);
				TextView tv_content = (TextView) convertView_
						.findViewById(R.id.tv_chatcontent);
				// The first 19 characters are taken as "yyyy-MM-dd HH:mm:ss", the shape
				// getSendTime produces. The first row always shows its time and later rows ask
				// showDate.
				String sendDateStr = entity.getDate();
				String dateStr = DateUtil.chatFormDate(DateUtil
						.parseLong(sendDateStr.substring(0, 19)));
				if (preEntity == null) {
					tv_sendtime.setText(dateStr);
				} else {
					if(showDate(preEntity.getDate().substring(0, 19), entity.getDate().substring(0, 19), afterEntity.getDate().substring(0, 19))){
						tv_sendtime.setText(dateStr);
					}else{
						tv_sendtime.setVisibility(View.GONE);
					}
				}
				if (isComMsg)
					tv_username.setText(entity.getName());

				tv_content.setText(entity.getText());
				mCacheViewMap.put(_postion, convertView_);
			}
			return convertView_;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver, cancels the timer and releases the recorder and player. The
		// focus flag set in onResume is then cleared.
		unregisterReceiver(mMsgReceiver);
		if (mRecorderTimer != null) {
			mRecorderTimer.cancel();
			mRecorderTimer = null;
		}
		if (mAudioRecorder != null) {
			mAudioRecorder.release();
			mAudioRecorder = null;
		}
		if (mAudioPlayer != null) {
			mAudioPlayer.release();
			mAudioPlayer = null;
		}
		ActivityFocusUtil.ChatActivityFocus = false;
		super.onDestroy();
	}

	// Shows the send time when at least five minutes passed since the previous message
	private boolean showDate(String preDateStr,String currDateStr,String afterDateStr){
		Date preDate = DateUtil.parseLong(preDateStr);
		Date currDate = DateUtil.parseLong(currDateStr);
		Date afterDate = DateUtil.parseLong(afterDateStr);
		// Compares whole minutes since the epoch, so 10:00:59 followed by 10:05:00 gives 605 - 600
		// = 5 and the time is shown, although only 4 minutes 1 second passed. 10:00:00 followed by
		// 10:04:59 gives 4 and the time is hidden.
		if((currDate.getTime()/1000/60 - preDate.getTime()/1000/60) >= 5 ){
			return true;
		}
		return false;
	}

	/**
	 * Plays a voice message from a URL or a local file path.
	 */
	private void startAudioPlaying(String file,
			final PlayCallBack callback) {
		// Does nothing while a player exists. Callers release it first to switch tracks.
		if (mAudioPlayer != null)
			return;

		mAudioPlayer = new MediaPlayer();
		try {
			mAudioPlayer.reset();
			mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if(file.indexOf("http://") == -1){
				FileInputStream fis = new FileInputStream(file);
				try {
					mAudioPlayer.setDataSource(fis.getFD());
				} finally {
					fis.close();
				}
			}else{
				mAudioPlayer.setDataSource(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mAudioPlayer = null;
		}
		if (mAudioPlayer != null) {
			// Preparation runs asynchronously. The callback's onPrepared runs before start, so the
			// animation begins with the sound.
			mAudioPlayer.prepareAsync();
			mAudioPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mediaPlayer) {
							callback.onPrepared();
							mAudioPlayer.start();
						}
					});
			mAudioPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							// After completion the player is released and cleared, so the next tap
							// starts a new one.
							callback.onCompletion();
							if (mAudioPlayer != null) {
								if (mAudioPlayer.isPlaying())
									mAudioPlayer.stop();
								mAudioPlayer.release();
								mAudioPlayer = null;
							}
						}
					});
		}
	}

	class MyClickListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_UP:
				// A counter of zero or less shows a too-short toast. Otherwise the timer, recorder
				// and handler are torn down and a voice send is queued. The teardown needs a live
				// timer, so a second release does nothing.
				if (mRecorderTime <= 0) {
					Toast.makeText(ChatActivity.this, "按键时间太短！",
							Toast.LENGTH_SHORT).show();
				} else {
					mRecordingImageView.setVisibility(View.GONE);
					if (mRecorderTimer != null) {
						mRecorderTimer.cancel();
						mRecorderTimer = null;
						mAudioRecorder.stop();
						mAudioRecorder.release();
						mAudioRecorder = null;
						mHandler = null;
						mSendMsgHandler.sendEmptyMessage(VOICE_MSG);
					}
				}
				break;
			default:
				break;
			}

			// Returns false so the button's long-click detection still receives the events.
			return false;
		}

	}

	private MyClickListener mRecorderListener;

	/**
	 * Lets a row react when its audio becomes ready and when playback ends or is stopped.
	 */
	interface PlayCallBack {
		public void onPrepared();

		public void onCompletion();
	}

	class playRecordAudioListener implements OnClickListener {
		private String playUrl;
		private PlayCallBack mCallBack;

		public playRecordAudioListener(String playUrl, PlayCallBack callback) {
			this.playUrl = playUrl;
			this.mCallBack = callback;
		}

		/**
		 * Any active player is stopped, even one started from another row, and this row's
		 * onCompletion runs. Only a tap while nothing plays starts this row's audio.
		 */
		@Override
		public void onClick(View arg0) {
			if (mAudioPlayer != null) {
				mCallBack.onCompletion();
				if (mAudioPlayer.isPlaying())
					mAudioPlayer.stop();
				mAudioPlayer.release();
				mAudioPlayer = null;
			} else {
				startAudioPlaying(playUrl, mCallBack);
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send_msg) {
			mSendMsgHandler.sendEmptyMessage(TEXT_MSG);
		} else if (v.getId() == R.id.ImageView1) {
			mContentET.setText("");
			mEditLayout.setVisibility(View.GONE);
			mSayLayout.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.keyboard_img) {
			mEditLayout.setVisibility(View.VISIBLE);
			mSayLayout.setVisibility(View.GONE);
		} else if (v.getId() == R.id.msg_editText) {
			// Scrolls the list to the bottom half a second after the edit box is tapped.
			new Handler() {
				public void dispatchMessage(Message msg) {
					mMsgListView.setSelection(mMsgListView.getBottom());
				};
			}.sendEmptyMessageDelayed(0, 500);

		}

	}

	// 0: load the next page of earlier messages; 1: refresh the list after loading
	private Handler loadDataHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// The size is taken before the fetch. An unchanged size after the fetch means nothing
			// new arrived, so page is rolled back and the same page is asked for on the next pull.
			final int tempSize = mMsgEntitys.size();
			switch (msg.what) {
			case 0:
				loading = true;
				new Thread() {
					public void run() {
						ManagerFactory.managerFactory().getMessageManager()
								.initChatMsgList(++page, maxMsgID);
						List<ChatMsgEntity> list = ManagerFactory.managerFactory()
								.getMessageManager().getChatMsgList();
						if (tempSize == list.size()) {
							page--;
						} else {
							// The new list is posted as what 1, so the list swap and adapter
							// refresh run on the main thread.
							loadDataHandler.obtainMessage(1, list).sendToTarget();
						}
						loading = false;
					}
				}.start();

				break;
			case 1:
				// The whole cache is dropped and the selection moves to the new size minus the
				// number of cached rows. With 40 entries and 12 cached rows it goes to 28.
				// firstPosition restarts at -1.
				mMsgEntitys = (List<ChatMsgEntity>) msg.obj;
				final int itemCount = mCacheViewMap.size();
				final int itemSize = mMsgEntitys.size();
				mCacheViewMap.clear();
				mMsgViewAdapter.notifyDataSetChanged();
				mMsgListView.setSelection(itemSize - itemCount);
				firstPosition = -1;
				break;

			}
		}
	};

	/**
	 * Each send runs on a new thread because send performs a network post.
	 */
	private Handler mSendMsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case TEXT_MSG:
				new Thread() {
					public void run() {
						sendMsg();
					}
				}.start();
				break;
			case VOICE_MSG:
				new Thread() {
					public void run() {
						sendVoiceMsg();
					}
				}.start();
				break;
			default:
			}
		}
	};

	/**
	 * Empty text returns without sending. The body is form-encoded, with the name, time and
	 * content URI-encoded, msgtype 0 for text and isstu as 1 or 0.
	 */
	private void sendMsg() {
		ChatMsgEntity msgEntity = new ChatMsgEntity();
		String content = mContentET.getText().toString();
		if (content.equals(""))
			return;
		hideInputSoft();
		// Only teachers get isStu false. For students the entity's default stands, and that
		// default is what isstu reports.
		if (!mUser.isStu()) {
			msgEntity.setStu(false);
		}
		msgEntity.setSex(sex);

		msgEntity.setText(content);
		msgEntity.setDate(getSendTime());
		msgEntity.setMsgType(false);
		msgEntity.setName("我");
		msgEntity.setType(0);
		StringBuffer postBody = new StringBuffer();
		postBody.append("userid=" + mUser.getUserID());
		postBody.append("&username=" + Uri.encode(mUser.getName()));
		postBody.append("&classid=" + mUser.getCurrentClass().getClassID().intValue());
		postBody.append("&sendtime=" + Uri.encode(msgEntity.getDate()));
		postBody.append("&content=" + Uri.encode(content));
		postBody.append("&msgtype=0");
		postBody.append("&sex=" + sex);
		postBody.append("&isstu=" + (msgEntity.isStu() ? "1" : "0"));
		send(msgEntity, postBody.toString());
	}

	/**
	 * Only the exact reply "success" counts. That path logs an analytics event, marks the entity
	 * not new and hands it to resultHandler as what 1. Any other reply, including null, sends what
	 * 0.
	 */
	private void send(ChatMsgEntity msgEntity, String body) {
		String url = "http://apps.example/message/sendmsg";
		String result = URLConnectionUtil.doPost(url, body);
		if (result != null && result.equals("success")) {

			HashMap<String, String> event_map = new HashMap<String, String>();
			event_map.put("userId", mUser.getUserID());
			event_map.put("userName", mUser.getName());
			event_map.put("classId", "" + mUser.getCurrentClass().getClassID().intValue());
			event_map.put("msgType", msgEntity.getType() == 1 ? "语音消息":"文本消息");
			MobclickAgent.onEvent(ChatActivity.this, "SEND_CLASS_MESSAGE", event_map);

			msgEntity.setNew(false);
			resultHandler.obtainMessage(1, msgEntity).sendToTarget();
		} else {
			resultHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Runs on the main thread. what 0 shows a failure toast, and what 1 appends the sent entity,
	 * clears the input, scrolls now and again after a second, and resets the recording counter.
	 */
	private Handler resultHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(ChatActivity.this, "消息发送失败！", Toast.LENGTH_LONG)
						.show();
				break;

			case 1:
				mMsgEntitys.add((ChatMsgEntity) msg.obj);
				mMsgViewAdapter.notifyDataSetChanged();
				mContentET.setText("");
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						mMsgListView.setSelection(mMsgListView.getBottom());
					}
				}, 1000);
				mMsgListView.setSelection(mMsgListView.getBottom());
				mRecorderTime = 0;
				break;
			}
		}
	};

	public void sendVoiceMsg() {
	}

	/**
	 * Builds local time as "yyyy-MM-dd HH:mm:ss" with two-digit zero padding, so March gives "03"
	 * while hour 14 stays "14". For a four-digit year that is 19 characters, matching what getView
	 * cuts.
	 */
	private String getSendTime() {
		Calendar calendar = Calendar.getInstance();
		String dateStr = "";

		int temp = calendar.get(Calendar.MONTH) + 1;
		String month = "01";
		if (temp > 9)
			month = temp + "";
		else
			month = "0" + temp;
		temp = calendar.get(Calendar.DAY_OF_MONTH);

		String day = "01";
		if (temp > 9)
			day = temp + "";
		else
			day = "0" + temp;
		temp = calendar.get(Calendar.HOUR_OF_DAY);
		String hours = "00";
		if (temp > 9)
			hours = temp + "";
		else
			hours = "0" + temp;
		temp = calendar.get(Calendar.MINUTE);
		String minutes = "00";
		if (temp > 9)
			minutes = temp + "";
		else
			minutes = "0" + temp;

		temp = calendar.get(Calendar.SECOND);
		String second = "00";
		if (temp > 9)
			second = temp + "";
		else
			second = "0" + temp;
		dateStr = calendar.get(Calendar.YEAR) + "-" + month + "-" + day + " "
				+ hours + ":" + minutes + ":" + second;

		return dateStr;
	}

	public void showUserInfo(View v) {
	}

	class MsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the class-message action set in initView triggers a reload.
			if (intent.getAction().equals(
					"com.syrarel.umooc.action.myclassrecvmsg")) {
				onRecvMSG();
			}
		}

	}

	/**
	 * Reloads from the manager and scrolls to the bottom. Cached rows are kept by position, so
	 * only positions with no cached row are newly inflated.
	 */
	private void onRecvMSG() {
		loadMsgData();
		mMsgViewAdapter.notifyDataSetChanged();
		mMsgListView.setSelection(mMsgListView.getBottom());
	}

	private void hideInputSoft() {
		ViewUtil.hideKeyBoard(ChatActivity.this);

	}

	 /**
	  * One inflated row per list position. It is emptied on leaving and after each earlier-page
	  * load.
	  */
	 private Map<Integer, View> mCacheViewMap = new HashMap<Integer, View>();
	 /**
	  * -1 means no row has been drawn since the last reset.
	  */
	 private int firstPosition = -1;

	@Override
	protected void onResume() {
		super.onResume();
		// Clears this class's notifications each time the chat comes back to the front and marks
		// the chat as focused until onDestroy.
		JPushInterfaceUtil.closeNotificationForTag(messageTag);
		ActivityFocusUtil.ChatActivityFocus = true;
	}
}
