/*
 * Holds back the requested player page until the player files are known to be installed. loadUrl
 * stores any non-asset URL in page, and handleMessage releases it once PlayerInfoService reports
 * status 1. Status messages are re-posted to a main-looper Handler, so every view change happens
 * on the UI thread. While a download runs, the loading view replaces the web content; when the
 * player is ready, root is restored and the stored page loads.
 */
package com.mivatro.courselib.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivatro.services.course.dto.CourseDTO;
import com.mivatro.services.course.service.PlayerInfoService;
import com.mivatro.uilib.LoadCoursePlayerView;
import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.StoreCourse;

/**
 * H5 课程播放器。打开本地的播放器页面之前，先由 PlayerInfoService 安装播放器（首次打开，或服务器的版本比缓存的新时
 * 下载并解压 coursePlayer.zip），下载时显示 LoadCoursePlayerView；下载失败时提示，页面不打开。
 * 播放器页面通过插件读取这里的当前课程（iStoreCourse）与课程内容（iCourseDTO）。
 */
public class CoursePlayer extends WebActivity implements Handler.Callback, LoadCoursePlayerView.LoadCoursePlayerViewCallBack {

    public static StoreCourse iStoreCourse;

    public static CourseDTO iCourseDTO;

    /**
     * Main-looper handler with this activity as its callback; all status messages are processed
     * here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private PlayerInfoService playerInfoService;
    private LoadCoursePlayerView loadView;
    // 播放器页面，安装好之后才加载
    private String page;
    /**
     * Becomes true on status 1; after that, loadUrl passes every URL straight through.
     */
    private boolean ready;

    /**
     * 在播放器中打开本地的播放器页面 path（如应用目录下的 learnCourse.html）。
     */
    public static Intent intentFile(Context context, String path, boolean header) {
        return new Intent(context.getApplicationContext(), CoursePlayer.class).putExtra(URL_KEY, "file://" + path)
                .putExtra(SHOW_HEADER, header).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerInfoService = new PlayerInfoService();
        // Started after super.onCreate, so any URL requested during super.onCreate is stored in
        // page while ready is still false.
        playerInfoService.getPlayerInfo(this, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 解压完成的消息来自解压线程，统一交给主线程
                handler.sendMessage(Message.obtain(handler, msg.what, msg.obj));
                return true;
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        // Asset URLs skip the wait and load at once. Only one deferred URL is kept, so a later
        // call replaces an earlier one.
        if (ready || url.startsWith(ASSET_BASE_PATH)) {
            super.loadUrl(url);
        } else {
            page = url;
        }
    }

    /** PlayerInfoService 的消息：0 失败，1 已是最新，2 开始下载，3 下载完成，4 下载进度。 */
    @Override
    public boolean handleMessage(Message msg) {
        // Messages can arrive after the user has left; ignoring them keeps a finishing activity's
        // views untouched.
        if (isFinishing()) {
            return true;
        }
        switch (msg.what) {
            case 0:
                // On failure, the loading view stays up with a hint and ready stays false, so the
                // page never loads.
                showLoadView().setHintText(R.string.course_player_load_fail);
                break;
            case 1:
                if (loadView != null) {
                    // Puts root back in place of the loading view, but only if a download had
                    // swapped it out.
                    setContentView(root);
                    loadView = null;
                }
                ready = true;
                if (page != null) {
                    // ready is set first, so this call goes straight to super instead of storing
                    // page again.
                    loadUrl(page);
                }
                break;
            case 2:
                showLoadView().setHintText(R.string.course_player_loading);
                break;
            case 4:
                // obj must be an Integer for the unboxing cast here.
                showLoadView().setProgress((Integer) msg.obj);
                break;
            // Status 3 changes nothing; only status 1 makes the page load.
            default:
                break;
        }
        return true;
    }

    /**
     * Creates the loading view lazily and swaps it in once. Later calls reuse it, so frequent
     * progress updates do not rebuild the layout.
     */
    private LoadCoursePlayerView showLoadView() {
        if (loadView == null) {
            loadView = new LoadCoursePlayerView(this);
            loadView.setCallBack(this);
            setContentView(loadView);
        }
        return loadView;
    }

    @Override
    public void backBtnClick() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the service's pending request when the activity goes away.
        playerInfoService.cancelRequestCall();
    }
}
