/*
 * Plays one local video full screen in landscape. onCreate reads the start position and file path
 * from the intent. initView then resolves the path, wires the back, fullscreen and prepare
 * callbacks, and starts playback after a short delay. Rotation handling stays off until the player
 * reports it is prepared. onDestroy drops the pending start message and releases the player and
 * its cache.
 */
package com.syrarel.umooc.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.mivatro.videoplayer.SampleVideo;
import com.mivatro.videoplayer.listener.SampleListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.syrarel.umooc.R;
import com.syrarel.umooc.util.FileUtil;

/**
 * @description 视频播放页面
 */
public class VideoPlayActivity extends AppCompatActivity {

    private int mVideoPlayerLastPosition;
    private String mVideoPath;
    private SampleVideo detailPlayer;
    public static final String VIDEO_FILE_PATH_KEY = "filePath";
    private OrientationUtils orientationUtils;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplay);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // -1 when the extra is missing; only positive values lead to a seek.
        mVideoPlayerLastPosition = getIntent().getIntExtra("position", -1);
        mVideoPath = getIntent().getStringExtra(VIDEO_FILE_PATH_KEY);
        initView();
    }

    private void initView() {
        detailPlayer = (SampleVideo) findViewById(R.id.video_player);
        // The extra holds a path that FileUtil.localFileFullPath turns into the full local file
        // path.
        mVideoPath = FileUtil.localFileFullPath(mVideoPath);
        detailPlayer.setUp(mVideoPath, true, "");
        // A position of 0, or the missing-value -1, starts playback from the beginning.
        if (mVideoPlayerLastPosition > 0) {
            detailPlayer.setSeekOnStart(mVideoPlayerLastPosition);
        }
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, detailPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        //设置返回按键功能
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                detailPlayer.startWindowFullscreen(VideoPlayActivity.this, true, true);
            }
        });
        detailPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                orientationUtils.setEnable(true);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    // Restores the orientation when the player leaves window fullscreen.
                    orientationUtils.backToProtVideo();
                }
            }
        });
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                detailPlayer.startVideo();
                return false;
            }
        });
        // Playback starts 500 ms after setup rather than immediately inside initView.
        handler.sendEmptyMessageDelayed(0, 500);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes the pending start message so startVideo is not called on a destroyed
            // activity.
            handler.removeCallbacksAndMessages(null);
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        GSYVideoManager.clearAllDefaultCache(this);
        GSYVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
