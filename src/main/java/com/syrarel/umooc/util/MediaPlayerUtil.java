/*
 * Plays a media source in one of two ways that share the mPlaying flag and stopPlay(). play()
 * builds a separate inner MediaPlayer for audio from a URL or local file, starts it once prepared
 * and releases it on completion. The video constructor instead drives this object itself:
 * playVideo() wires the seek bar, a one-second Timer that posts to a Handler which updates the bar
 * and remaining-time text, and a SurfaceView whose creation sets the source, prepares, sizes the
 * view and starts playback. stopPlay() cancels the timer, hides the surface and frees the inner
 * audio player.
 */
package com.syrarel.umooc.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerUtil extends MediaPlayer {
	private MediaPlayer mAudioPalyer;
	private SeekBar mCourseVideoControlProgressBar;
	private TextView mCourseVideoControlProgressTextView;
	private FileInputStream mFis;
	/**
	 * True while playback is running. The timer, the handler, both completion listeners and
	 * startPlayVideo() read or set it, so it gates progress updates and restarts.
	 */
	private boolean mPlaying;
	private SurfaceView mVideoSurfaceView;// 视频显示控件
	private RelativeLayout mViewLayout;
	/**
	 * While true, the handler skips its updates so the bar is not moved under the user's finger.
	 */
	private boolean mVideoPlayerSeeking;// 视频播放拖动播放进度条时。。。。。
	private Timer mVideoPlayerTimer;// 刷新播放进度时的计时器。。。。。
	private Handler mVideoPlayerHandler;// 刷新播放进度时的控件句柄。。。。。
	/**
	 * A value of 0 or more is sought to once the video is prepared and then reset to -1, which
	 * means no pending seek.
	 */
	private int mVideoPlayerLastPosition = -1;
	private View mPlayView;
	private Context mContext;
	private String mFile;

	public MediaPlayerUtil() {
		super();
	}

	public MediaPlayerUtil(String file, Context context) {
		super();
		mFile = file;
		mContext = context;
	}

	/**
	 * Stores the layout and progress widgets and, when isVideoPlay is true, builds the video
	 * pipeline at once. That path needs a non-null viewLayout and progressBar and a context that
	 * is an Activity, because onPrepared casts it.
	 */
	public MediaPlayerUtil(String file, Context context, boolean isVideoPlay, RelativeLayout viewLayout,
			SeekBar progressBar, TextView progressTextView) {
		super();
		mFile = file;
		mContext = context;
		mViewLayout = viewLayout;
		mCourseVideoControlProgressBar = progressBar;
		mCourseVideoControlProgressTextView = progressTextView;
		if (isVideoPlay) {
			playVideo();
		}
	}

	public MediaPlayerUtil(String file, View view) {
		super();
		mFile = file;
		mPlayView = view;
	}

	/**
	 * Cancels the progress timer and drops the handler so progress updates stop. The audio player
	 * is stopped if it is playing and is then released in any state. Exceptions
	 * are swallowed.
	 */
	public void stopPlay() throws IllegalStateException {
		if (mVideoPlayerTimer != null) {
			mVideoPlayerTimer.cancel();
		}
		mVideoPlayerTimer = null;
		mVideoPlayerHandler = null;
		if (mPlayView != null) {
		}
		// The surface view is only hidden here, not removed from its layout.
		if (mVideoSurfaceView != null) {
			mVideoSurfaceView.setVisibility(View.INVISIBLE);
		}
		mPlaying = false;
		try {
			if (mAudioPalyer != null) {
				if (mAudioPalyer.isPlaying()) {
					mAudioPalyer.stop();
				}
				mAudioPalyer.release();
				mAudioPalyer = null;
			}
		} catch (Exception e) {
		}
	}

	public void play() {		
		// A new audio player is built only if none is held after stopPlay(), which releases any
		// held player.
		stopPlay();
		if (mAudioPalyer == null) {
			mAudioPalyer = new MediaPlayer();
			try {
				mAudioPalyer.reset();
				if (mPlayView != null) {
				}
				// Sources starting with "http" go to the player as a URL; anything else is opened
				// as a local file and passed by descriptor, with the stream in mFis closed once
				// the descriptor has been handed over.
				if (mFile.indexOf("http") == 0) {
					mAudioPalyer.setDataSource(mFile);
				} else {
					mFis = new FileInputStream(mFile);
					try {
						mAudioPalyer.setDataSource(mFis.getFD());
					} finally {
						mFis.close();
					}
				}
				mAudioPalyer.prepareAsync();
				mAudioPalyer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer mediaPlayer) {
								// Runs once asynchronous preparation finishes, and mPlaying is set
								// only after start() has been called.
								mAudioPalyer.start();
								mPlaying = true;
							}
						});

				mAudioPalyer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mediaPlayer) {
								// Stops the player only if it is still flagged as playing, then
								// always releases and clears it so the next play() builds a fresh
								// one.
								if (mPlaying) {
									mAudioPalyer.stop();
									mPlaying = false;
								}
								if(mPlayView != null){
								}
								mAudioPalyer.release();
								mAudioPalyer = null;
							}
						});

			} catch (Exception e) {
				if (mPlayView != null) {
				}

				e.printStackTrace();
			}
		}
	}

	/**
	 * 开始播放视频。。。。。
	 */
	public void startPlayVideo() {
		// The mPlaying guard keeps a second click from calling start() again while playing; after
		// completion the flag is false and start() replays from the position 0 set by the
		// completion listener.
		if (!mPlaying) {
			mViewLayout.setVisibility(View.VISIBLE);
			mPlaying = true;
			start();
		}
	}

	/**
	 * 播放视频。。。。。
	 */
	private void playVideo() {
		// Puts this player back in its idle state, where the setDataSource() call in
		// surfaceCreated is allowed.
		reset();

		mCourseVideoControlProgressBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						mVideoPlayerSeeking = true;
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						int progress = seekBar.getProgress();
						int duration = getDuration();
						// Maps bar progress to milliseconds, e.g. 50 of max 100 with duration
						// 200000 gives 100000. The product is computed as long to avoid overflow.
						int curPosition = (int) (((long) progress * duration)
								/ mCourseVideoControlProgressBar.getMax());
						seekTo(curPosition);
						// The flag is cleared after seekTo so the message sent next redraws the
						// bar from the new position.
						mVideoPlayerSeeking = false;
						if (mVideoPlayerHandler != null) {
							mVideoPlayerHandler.sendEmptyMessage(0);
						}
					}
				});

		setAudioStreamType(AudioManager.STREAM_MUSIC);

		setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				// Clearing the flag stops timer-driven updates, and seeking to 0 lets
				// startPlayVideo() replay from the start.
				mPlaying = false;
				seekTo(0);
			}
		});

		// Ticks on the Timer's own thread, first at once and then every 1000 ms, and only posts a
		// message, leaving widget updates to the handler. Ticks that come before the handler below
		// is assigned are skipped by the null check.
		mVideoPlayerTimer = new Timer();
		mVideoPlayerTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mPlaying && mVideoPlayerHandler != null) {
					mVideoPlayerHandler.sendEmptyMessage(0);
				}
			}

		}, 0, 1000);

		// Bound to the looper of the thread that runs playVideo(). It maps position to bar
		// progress and shows the remaining time: for example, max 100, position 20000 and duration
		// 125000 give progress 16 and 105 s left, shown as 01:45. A duration of 0 or less is
		// skipped, which avoids a division by zero.
		mVideoPlayerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (!mVideoPlayerSeeking && mPlaying) {
					int curPosition = getCurrentPosition();
					int duration = getDuration();
					if (duration > 0) {
						long pos = (long) mCourseVideoControlProgressBar.getMax()
								* curPosition / duration;
						mCourseVideoControlProgressBar.setProgress((int) pos);

						int time = (duration - curPosition) / 1000;
						int minute = time / 60;
						int second = time - minute * 60;
						mCourseVideoControlProgressTextView.setText(String
								.format("%02d:%02d", minute, second));
					}
				}
			}
		};

		// The surface starts as wrap-content and centred; its real size is set in onPrepared.
		mVideoSurfaceView = new SurfaceView(mContext);
		RelativeLayout.LayoutParams videoSufaceViewLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		videoSufaceViewLayoutParam.setMargins(0, 0, 0, 0);
		videoSufaceViewLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		mVideoSurfaceView.setLayoutParams(videoSufaceViewLayoutParam);
		mVideoSurfaceView.getHolder().setType(
				SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mVideoSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The source is set and prepared only here, because the display surface exists
				// only after addView below attaches the view and the surface is created.
				setDisplay(mVideoSurfaceView.getHolder());
				try {
					setDataSource(mFile);
					prepare();
					setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mediaPlayer) {

							int width = getVideoWidth();
							int height = getVideoHeight();

							int VideoWidth = ((Activity) mContext)
									.getWindowManager().getDefaultDisplay()
									.getWidth();
							// Keeps the video's aspect ratio at full screen width, e.g. 640x360 on
							// a 1080 px wide screen gives 360/640*1080 = 607.5, truncated to 607.
							int VideoHeight = (int) (((float) height / width) * VideoWidth);

							RelativeLayout.LayoutParams videoSufaceViewLayoutParam = (RelativeLayout.LayoutParams) mVideoSurfaceView
									.getLayoutParams();
							videoSufaceViewLayoutParam.width = VideoWidth;
							videoSufaceViewLayoutParam.height = VideoHeight;
							mVideoSurfaceView
									.setLayoutParams(videoSufaceViewLayoutParam);

							if (mVideoPlayerLastPosition >= 0) {
								seekTo(mVideoPlayerLastPosition);
								mVideoPlayerLastPosition = -1;
							}

							if (mVideoPlayerHandler != null) {
								mVideoPlayerHandler.sendEmptyMessage(0);
							}

							start();
							mPlaying = true;
						}
					});
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					int height) {

			}
		});
		mViewLayout.addView(mVideoSurfaceView);

		// A transparent, hidden button centred over the video; a click resumes playback through
		// startPlayVideo().
		ImageButton mCourseVideoControlButton = new ImageButton(mContext);
		RelativeLayout.LayoutParams courseVideoControlButtonParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		courseVideoControlButtonParam.setMargins(0, 0, 0, 0);
		courseVideoControlButtonParam.addRule(RelativeLayout.CENTER_IN_PARENT,
				1);
		mCourseVideoControlButton.setLayoutParams(courseVideoControlButtonParam);
		mCourseVideoControlButton.setBackgroundColor(Color.TRANSPARENT);
		mCourseVideoControlButton.setVisibility(View.INVISIBLE);
		mViewLayout.addView(mCourseVideoControlButton);
		
		mCourseVideoControlButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startPlayVideo();
			}
		});
	}

	public boolean ismPlaying() {
		return mPlaying;
	}

	public void setmPlaying(boolean mPlaying) {
		this.mPlaying = mPlaying;
	}

	

}
