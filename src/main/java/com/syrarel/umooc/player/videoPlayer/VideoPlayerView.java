/*
 * Wraps a PLMediaPlayer, a SurfaceView, a cover image, a loading view and a MyVideoController in
 * one layout, and drives playback from clicks, surface lifecycle and player callbacks. setData
 * must be called first: it stores the context, path and listener and calls initView, which
 * inflates the layout, creates the player and registers the surface callback, and most other
 * methods use fields set there. Playback starts in onClickPlay, which checks the network unless
 * the file is downloaded, posts MEDIA_PAUSE to DataBaseObservable observers, and then starts or
 * prepares the player. Stop and release save the position and set needSeek so the next onPrepared
 * seeks back, while player errors queue a reconnect on a main-looper handler.
 */
package com.syrarel.umooc.player.videoPlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jifeng.okhttp.utils.NetWorkUtil;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PlayerState;
import com.syrarel.core.event.DataBaseObservable;
import com.syrarel.umooc.R;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class VideoPlayerView extends RelativeLayout implements View.OnClickListener,
		Observer {

	/**
	 * Callbacks that tell the host about play, prepare, pause, end and release events raised by
	 * this view.
	 */
	public static interface PlayerStateChangedListener {
		void start();

		void prepare();

		void pause();

		void end();

		void release();
	}

	/**
	 * Set only by setData and used without a null check on most playback paths, so setData must
	 * run before any play, pause or completion.
	 */
	private PlayerStateChangedListener playerStateListener;
	private MyVideoController controller;
	private View mLoadingView;
	private ImageView mCoverView;
	private PLMediaPlayer player;
	private AVOptions mAVOptions;
	private SurfaceView mSurfaceView;
	/**
	 * Position saved by onClickStop and release, or given by seekTo and setVideoPlayerPosition;
	 * onPrepared seeks to it while needSeek is set.
	 */
	private long mVideoPlayerPosition;
	/**
	 * When true, surfaceCreated calls onClickPlay, so playback starts as soon as the surface
	 * exists.
	 */
	private boolean playWhenReady = false;
	private Context context;
	private int mSurfaceWidth = 0;
	private int mSurfaceHeight = 0;
	/**
	 * Set when the surface is destroyed and cleared when it returns or when a play path
	 * re-prepares.
	 */
	private boolean isSurfaceDestroy = false;
	private String mVideoPath = null;
	/**
	 * True after onClickStop and cleared in onPrepared; the play paths use it to choose between
	 * starting the player and showing the loading view.
	 */
	private boolean mIsStopped = false;
	private boolean mIsActivityPaused = false;
	/**
	 * While true, the delayed hide is skipped and taps do not show the controller.
	 */
	private boolean isBuffering = false;
	/**
	 * Set on completion so the next onClickPlay seeks back to 0 before playing.
	 */
	private boolean isComplete = false;
	/**
	 * Message code for the delayed controller hide posted to handler.
	 */
	private final int hide = 0;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case hide:
				// Hides only while the player is actually playing and not buffering, so paused or
				// loading states keep the controls on screen.
				if (!isBuffering && player != null && player.isPlaying()) {
					showController(false);
				}
				break;
			}
		};
	};

	private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// A new surface needs the display attached again, because releaseWithoutStop detached
			// it.
			if (player != null) {
				player.setDisplay(holder);
			}
			// The cover shown in surfaceDestroyed is hidden only when the surface comes back after
			// a destroy.
			if (isSurfaceDestroy) {
				mCoverView.setVisibility(View.GONE);
				isSurfaceDestroy = false;
			}
			if (playWhenReady) {
				onClickPlay(null);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// Stored for onVideoSizeChanged, which scales the video into this size.
			mSurfaceWidth = width;
			mSurfaceHeight = height;
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The cover hides the empty surface, and the player is only detached from the display,
			// not stopped.
			mCoverView.setVisibility(View.VISIBLE);
			isSurfaceDestroy = true;
			releaseWithoutStop();
		}
	};

	private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
		public void onVideoSizeChanged(PLMediaPlayer mp, int width, int height) {
			Log.i(TAG, "onVideoSizeChanged, width = " + width + ",height = "
					+ height);
			if (width == 0 || height == 0) {
				return;
			}
			// The larger of the two ratios keeps both sides inside the surface with the aspect
			// kept: a 640x480 video on a 1000x500 surface gives ratios 0.64 and 0.96, so the view
			// becomes ceil(640/0.96)=667 by ceil(480/0.96)=500.
			float ratioW = (float) width / (float) mSurfaceWidth;
			float ratioH = (float) height / (float) mSurfaceHeight;
			float ratio = Math.max(ratioW, ratioH);
			width = (int) Math.ceil((float) width / ratio);
			height = (int) Math.ceil((float) height / ratio);
			ViewGroup.LayoutParams layout = mSurfaceView.getLayoutParams();
			layout.width = width;
			layout.height = height;
			mSurfaceView.setLayoutParams(layout);
		}
	};

	private PLMediaPlayer.OnPreparedListener mOnPreparedListener = new PLMediaPlayer.OnPreparedListener() {
		public void onPrepared(PLMediaPlayer plMediaPlayer, int extra) {
			Log.i(TAG, "On Prepared !");
			if (mLoadingView != null) {
				mLoadingView.setVisibility(View.GONE);
			}
			Log.e("=========", "total=" + player.getDuration() + " position="
					+ mVideoPlayerPosition);

			// needSeek starts true, so the first preparation also seeks, to 0 unless a position
			// was given beforehand.
			if (needSeek) {
				player.seekTo(mVideoPlayerPosition);
				needSeek = false;
			}
			// Playback starts on every preparation; when to prepare is decided by the callers.
			player.start();
			mCoverView.setVisibility(View.GONE);
			mIsStopped = false;
		}
	};

	private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
			Log.e(TAG, "OnInfo, what = " + what + ", extra = " + extra);
			switch (what) {
			// buffering started
			case PLMediaPlayer.MEDIA_INFO_BUFFERING_START:
				isBuffering = true;
				mLoadingView.setVisibility(View.VISIBLE);
				break;
			// buffering ended
			case PLMediaPlayer.MEDIA_INFO_BUFFERING_END:
			// video rendering started
			case PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
				// Both the end of buffering and the first rendered frame hide the loader and allow
				// the controller to auto-hide again.
				mLoadingView.setVisibility(View.GONE);
				isBuffering = false;
				break;
			}
			return true;
		}
	};

	private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
			Log.d(TAG, "onBufferingUpdate: " + percent + "%");
		}
	};

	private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(PLMediaPlayer mp) {
			Log.e(TAG, "Play Completed !");
			showToastTips("Play Completed !");
			isComplete = true;
			// Drag is enabled after completion, and onClickPause leaves the controller shown and
			// the player paused.
			controller.setDrag(true);
			onClickPause(null);
			playerStateListener.end();
		}
	};

	private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(PLMediaPlayer mp, int errorCode) {
			boolean isNeedReconnect = true;
			Log.e(TAG, "Error happened, errorCode = " + errorCode);
			if (isNeedReconnect) {
				// The error is answered by scheduling a reconnect 500 ms later, and returning true
				// reports it as handled.
				sendReconnectMessage();
			} else {
				release();
			}
			return true;
		}
	};

	/**
	 * Bound to the main looper, so reconnect attempts touch views and the player on the UI thread.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_ID_RECONNECTING:
				if (mIsActivityPaused) {
					onClickStop(null);
				} else if (!NetWorkUtil.isNetWorkConnected(context)) {
					sendReconnectMessage();
				} else {
					// The old player is released so prepare builds a fresh one and prepares it
					// asynchronously; onPrepared then restores the position if needSeek is set.
					if (player != null) {
						player.release();
						player = null;
					}
					prepare();
				}
				break;
			}
		}

	};

	/**
	 * 数据加载完成,初始化界面
	 * 
	 * @param context
	 *            Activity
	 * @param playWhenReady
	 *            准备完成后,是否立即播放
	 * @param filePath
	 *            文件路径
	 */
	public void setData(Context context, boolean playWhenReady,
			String filePath, PlayerStateChangedListener playerStateListener) {
		this.context = context;
		this.playWhenReady = playWhenReady;
		this.playerStateListener = playerStateListener;
		mVideoPath = filePath;
		// When StringUtil.valid rejects the path, an empty string is used as the data source
		// instead.
		if (!StringUtil.valid(filePath)) {
			mVideoPath = "";
		}
		initView();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void initView() {

		// java.util.Observable ignores an observer already added, so the second add in
		// onAttachedToWindow does not register twice.
		DataBaseObservable.dataBaseObservable().addObserver(this);

		LayoutInflater mLinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLinflater.inflate(R.layout.player_activity, this);
		setOnClickListener(this);

		controller = (MyVideoController) findViewById(R.id.video_control);
		controller.initView(context, this);

		mLoadingView = findViewById(R.id.play_load_rela);
		mLoadingView.setVisibility(View.GONE);

		mCoverView = (ImageView) findViewById(R.id.CoverView);

		// The surface view is not looked up yet, so initPlayer sets no display here;
		// surfaceCreated attaches it later.
		initPlayer();

		mSurfaceView = (SurfaceView) findViewById(R.id.SurfaceView);

		mSurfaceView.getHolder().addCallback(mCallback);
	}

	public void disabledDrag() {
		if (controller != null) {
			controller.setDrag(false);
		}
	}

	public void enableDrag() {
		if (controller != null) {
			controller.setDrag(true);
		}
	}

	/**
	 * Returns 0 while no player exists, for example after onClickStop or release.
	 */
	public long getDuration() {
		if (player != null) {
			return player.getDuration();
		}
		return 0;
	}

	public long getCurrentPosition() {
		if (player != null) {
			return player.getCurrentPosition();
		}
		return 0;
	}

	public void setVideoPlayerPosition(long mVideoPlayerPosition) {
		this.mVideoPlayerPosition = mVideoPlayerPosition;
	}

	/**
	 * Without a player the position is only stored and flagged, and onPrepared applies it after
	 * the next preparation.
	 */
	public void seekTo(long progress) {
		mVideoPlayerPosition = progress;
		if (player != null) {
			player.seekTo(progress);
		} else {
			needSeek = true;
		}
	}

	private boolean needSeek = true;

	public boolean isPlaying() {
		if (player != null) {
			return player.isPlaying();
		}
		return false;
	}

	/**
	 * 是否显示返回按钮
	 * 
	 * @param flag
	 */
	public void showBackButton(boolean flag) {
		controller.showBackButton(flag);
	}

	/**
	 * 设置返回事件监听
	 */
	public void setBackBtnClickListener(OnClickListener listener) {
		controller.setBackBtnClickListener(listener);
	}

	/**
	 * When true, onClickPlay skips the connectivity and Wi-Fi checks.
	 */
	private boolean downloaded = false;

	/**
	 * 视频文件 是否已下载成功
	 * 
	 * @param downloaded
	 */
	public void isDownLoaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public void setCoverImage(String src) {
		Glide.with(getContext())
				.load(src)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.fitCenter().into(mCoverView);
		mCoverView.setVisibility(View.VISIBLE);
	}

	public void setCoverBitmap(Drawable drawable) {
		mCoverView.setImageDrawable(drawable);
		mCoverView.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks before playing on a non-Wi-Fi network; context must be an Activity because of the cast.
	 */
	public void showDialog() {
		final Dialog dialog = CommonUtils.getDialog((Activity) context);
		TextView tv_name = (TextView) dialog.findViewById(R.id.forward_name);
		tv_name.setText(R.string.hint_no_connect_wifi_ask_play_video);
		final TextView tv_confirm = (TextView) dialog
				.findViewById(R.id.forward_confirm);
		tv_confirm.setText(R.string.operation_go_on);
		tv_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				canHideController = true;
				handler.sendEmptyMessageDelayed(hide, 2000);
				// The confirm branch follows the same start-or-prepare choice as onClickPlay.
				if (!mIsStopped && player != null) {
					if (isSurfaceDestroy) {
						isSurfaceDestroy = false;
						prepare();
					}

					if (null != player) {
						if (player.getPlayerState() == PlayerState.PAUSED) {
							player.start();
						} else {
							player.prepareAsync();
						}
					}
					playerStateListener.start();
				} else {
					mLoadingView.setVisibility(View.VISIBLE);
					showController(false);
					// prepare calls prepareAsync itself only when it creates the player; for an
					// existing player it just hides the cover, so prepareAsync is called here.
					boolean hadPlayer = player != null;
					prepare();
					if (hadPlayer) {
						player.prepareAsync();
					}
					playerStateListener.prepare();
				}
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public void onClickPlay(View v) {
		// 如果没有下载过文件,则进行该检查,有下载过文件,则不需要检查
		if (!downloaded) {
			if (!NetWorkUtil.isNetWorkConnected(context)) {
				ToastUtil.showToast((Activity)context, getResources().getString(R.string.login_error_message_no_connection));
				controller.pause();
				return;
			}
			if (!NetWorkUtil.isWifiConnected(context)) {
				showDialog();
				return;
			}
		}
		// Sent before this view starts, so every observer, this one included, pauses a player in a
		// playable state.
		DataBaseObservable.dataBaseObservable().notifyObservers(
				DataBaseObservable.MEDIA_PAUSE);
		// After onClickStop or release the player is null, and this builds a new one on the stored
		// path.
		initPlayer();
		canHideController = true;

		if (isComplete) {
			isComplete = false;
			player.seekTo(0);
		}

		controller.play();
		handler.sendEmptyMessageDelayed(hide, 2000);
		// mIsStopped stays true after a stop until onPrepared clears it, so a replay after a stop
		// takes the loading branch.
		if (!mIsStopped && player != null) {
			if (isSurfaceDestroy) {
				isSurfaceDestroy = false;
				prepare();
			}
			playerStateListener.start();
		} else {
			mLoadingView.setVisibility(View.VISIBLE);
			showController(false);
			playerStateListener.prepare();
		}
		// A paused player resumes at once; any other state is prepared asynchronously and
		// onPrepared starts it.
		if (player.getPlayerState() == PlayerState.PAUSED) {
			player.start();
		} else {
			player.prepareAsync();
		}

	}

	/**
	 * Keeps the controller visible and hides the loader, then pauses the player if there is one.
	 */
	public void onClickPause(View v) {
		canHideController = false;
		showController(true);
		if (null != mLoadingView) {
			mLoadingView.setVisibility(View.GONE);
		}
		controller.pause();
		if (player != null) {
			player.pause();
			playerStateListener.pause();
		}
	}

	public void onClickResume(View v) {
		canHideController = true;
		if (player != null) {
			player.start();
			playerStateListener.start();
		}
	}

	/**
	 * Fully tears the player down but saves its position and sets needSeek, so the next play
	 * creates a player that resumes there.
	 */
	public void onClickStop(View v) {
		showController(true);
		controller.pause();
		canHideController = false;
		if (player != null) {
			mVideoPlayerPosition = player.getCurrentPosition();
			needSeek = true;
			player.stop();
			player.reset();
			player.release();
		}
		mIsStopped = true;
		player = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-registers only after setData has provided a context, because a view that was never
		// set up has nothing to control.
		if (context != null) {
			DataBaseObservable.dataBaseObservable().addObserver(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		DataBaseObservable.dataBaseObservable().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A finger down cancels the pending hide and lifting it schedules a new one 2 s later, so
		// the controls stay while touched.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			handler.removeMessages(hide);
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			handler.sendEmptyMessageDelayed(hide, 2000);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Only detaches the display and notifies the listener; the player keeps its state and
	 * position.
	 */
	public void releaseWithoutStop() {
		if (player != null) {
			player.setDisplay(null);
		}
		if (playerStateListener != null) {
			playerStateListener.release();
		}
	}

	/**
	 * Stops and releases any existing player, keeping its position.
	 */
	public void release() {
		if (player != null) {
			controller.pause();
			mCoverView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			showController(true);
			canHideController = false;
			playerStateListener.release();
			if (player != null) {
				mVideoPlayerPosition = player.getCurrentPosition();
				needSeek = true;
				// Unlike onClickStop, mIsStopped stays false, so the next onClickPlay builds a
				// player through initPlayer, takes the start branch and calls prepareAsync because
				// the new player is not PAUSED.
				player.release();
				player = null;
			}
		}
	}

	/**
	 * Builds the player only when none exists, wiring all listeners to this view's callbacks; an
	 * IOException from setDataSource is reported, but the player object stays in place.
	 */
	private void initPlayer() {
		if (player == null) {
			mAVOptions = new AVOptions();
			// the unit of timeout is ms
			mAVOptions.setInteger("timeout", 10 * 1000);
			// 0 -> disabled, 1 -> enabled
			mAVOptions.setInteger("mediacodec", 0);
			player = new PLMediaPlayer(context, mAVOptions);
			player.setOnPreparedListener(mOnPreparedListener);
			player.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
			player.setOnCompletionListener(mOnCompletionListener);
			player.setOnErrorListener(mOnErrorListener);
			player.setOnInfoListener(mOnInfoListener);
			player.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
			player.setWakeMode(context.getApplicationContext(),
					PowerManager.PARTIAL_WAKE_LOCK);
			try {
				player.setDataSource(mVideoPath);
				controller.setMediaPlayer(player);
				if (mSurfaceView != null) {
					player.setDisplay(mSurfaceView.getHolder());
				}
			} catch (IOException exception) {
				exception.printStackTrace();
				MobclickAgent.reportError(context, exception);
			}
		}
	}

	/**
	 * With a player already present this only hides the cover; otherwise it builds a new player,
	 * reusing the options made in initPlayer, and prepares it asynchronously.
	 */
	private void prepare() {
		if (player != null) {
			mCoverView.setVisibility(View.GONE);
		} else {
			try {
				// Set before preparing, so taps and auto-hide are held off until an info callback
				// clears it.
				isBuffering = true;
				player = new PLMediaPlayer(context, mAVOptions);
				controller.setMediaPlayer(player);
				player.setOnPreparedListener(mOnPreparedListener);
				player.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
				player.setOnCompletionListener(mOnCompletionListener);
				player.setOnErrorListener(mOnErrorListener);
				player.setOnInfoListener(mOnInfoListener);
				player.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
				player.setWakeMode(context.getApplicationContext(),
						PowerManager.PARTIAL_WAKE_LOCK);
				player.setDataSource(mVideoPath);
				player.setDisplay(mSurfaceView.getHolder());
				player.prepareAsync();
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				MobclickAgent.reportError(context, e);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				MobclickAgent.reportError(context, e);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				MobclickAgent.reportError(context, e);
			} catch (IOException e) {
				e.printStackTrace();
				MobclickAgent.reportError(context, e);
			}
		}
	}

	/**
	 * The constructors only build the layout; nothing works until setData is called.
	 */
	public VideoPlayerView(Context context) {
		super(context);
	}

	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private static final String TAG = "888888";
	private static final int MESSAGE_ID_RECONNECTING = 0x01;
	private Toast mToast = null;

	/**
	 * Runs the same steps as the completion listener, for callers that detect the end themselves.
	 */
	public void completion() {
		Log.e(TAG, "Play Completed !");
		showToastTips("Play Completed !");
		isComplete = true;
		controller.setDrag(true);
		onClickPause(null);
		playerStateListener.end();
	}

	private void showToastTips(final String tips) {
	}

	private void sendReconnectMessage() {
		mLoadingView.setVisibility(View.VISIBLE);
		// Clearing all pending messages first keeps at most one reconnect queued, however many
		// errors arrive.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendMessageDelayed(
				mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 500);
	}

	/**
	 * Fades the controller in or out over 500 ms; the fade-in starts from alpha 0 and runs only
	 * when the controller is not already visible.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public void showController(boolean flag) {
		if (flag) {
			if (controller.getVisibility() != View.VISIBLE) {
				controller.setAlpha(0.0f);
				controller.setVisibility(View.VISIBLE);
				controller.animate().alpha(1.0f).setDuration(500)
						.setListener(null);
				controller.setVisibility(View.VISIBLE);
			}
		} else {
			controller
					.animate()
					.alpha(0.0f)
					.setDuration(500)
					.setListener(
							new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									controller.setVisibility(View.GONE);
								}
							});
		}
	}

	@Override
	public void onClick(View v) {
		// A tap outside the controls shows them unless buffering is in progress.
		if (!isBuffering) {
			showController(true);
		}
	}

	/**
	 * Lists the player states a stop or pause request applies to; player must be non-null, which
	 * update checks first.
	 */
	private boolean canStop() {
		PlayerState playerState = player.getPlayerState();
		boolean result;
		switch (playerState) {
		case PREPARED:
		case PREPARING:
		case PLAYING:
		case BUFFERING:
		case RECONNECTING:
			result = true;
			break;
		default:
			result = false;
		}
		return result;
	}

	private boolean canHideController = true;

	@Override
	public void update(Observable observable, Object data) {
		// MEDIA_STOP stops the player and unsubscribes this view, while MEDIA_PAUSE only pauses
		// it.
		if (DataBaseObservable.MEDIA_STOP.equals(data) && player != null
				&& canStop()) {
			onClickStop(null);
			DataBaseObservable.dataBaseObservable().deleteObserver(this);
		} else if (DataBaseObservable.MEDIA_PAUSE.equals(data) && player != null
				&& canStop()) {
			onClickPause(null);
		}
	}

}
