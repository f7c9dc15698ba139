/*
 * Bridges page calls to native media: it plays or stops one audio clip through a shared
 * MediaPlayer, opens a video screen, and tells the page when playback ends by sending a JavaScript
 * completion call. playAudio starts a worker thread that creates the player, stores it in mPlayer
 * and prepares it asynchronously. The prepared listener then starts the player, and the completion
 * listener releases it and clears the field. stopAudio and onDestroy interrupt the worker and
 * release whatever player mPlayer holds. playVideo launches VideoPlayActivity for a result with
 * request code 10, and onActivityResult answers that code with the video completion call.
 */
package com.syrarel.cordova.listener;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.tencent.bugly.crashreport.CrashReport;
import com.syrarel.umooc.activity.VideoPlayActivity;
import com.syrarel.umooc.util.StringUtil;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONException;

public class UMediaPlugin extends BaseCordovaListener {
    /**
     * Shared by the worker thread, the player callbacks, stopAudio and onDestroy; null means no
     * clip is loaded, and the worker only builds a new player while it is null.
     */
    private MediaPlayer mPlayer;

    /**
     * Matched against the action passed to execute; any other action goes to the base class.
     */
    private final String ACTION_PLAY_VIDEO = "playVideo";
    private final String ACTION_PLAY_AUDIO = "playAudio";
    private final String ACTION_STOP_AUDIO = "stopAudio";
    /**
     * Passed to sendJsMethod when the video screen returns, or when an audio clip ends or fails to
     * load.
     */
    private final String JS_VIDEO_COMPLETION = "javascript:videoCompletion();";
    private final String JS_AUDIO_COMPLETION = "javascript:audioCompletion();";
    /**
     * Kept so that stopAudio and onDestroy can interrupt the worker.
     */
    private Thread mMediaThread;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        // The path stays an empty string when there are no args or the first one is null; for
        // playAudio, playAudioFile then returns without doing anything.
        String path = "";
        if (args != null && !args.isNull(0)) {
            path = args.getString(0);
        }
        if (ACTION_PLAY_AUDIO.equals(action)) {
            playAudioFile(path);
            return true;
        } else if(ACTION_STOP_AUDIO.equals(action)){
            // A released player can't be reused, so the field is cleared and the next playAudio
            // builds a fresh one.
            if(mMediaThread != null && mMediaThread.isAlive()){
                mMediaThread.interrupt();
            }
            mMediaThread = null;
            if(mPlayer != null){
                mPlayer.reset();
                mPlayer.release();
                mPlayer = null;
            }

            if(mPlayer != null && mPlayer.isPlaying()){
                mPlayer.stop();
                mPlayer.release();
            }
            mPlayer = null;
            return true;
        } else if (ACTION_PLAY_VIDEO.equals(action)) {
            Intent intent = new Intent(cordova.getActivity(), VideoPlayActivity.class);
            intent.putExtra("filePath", path);
            // Registering this plugin as the result callback routes the video screen's result to
            // onActivityResult below.
            cordova.setActivityResultCallback(this);
            cordova.getActivity().startActivityForResult(intent, 10);
            return true;
        }
        return super.execute(action, args, callbackContext);
    }

    private void playAudioFile(final String audioFile) {
        if (!StringUtil.valid(audioFile)) {
            return;
        }
        mMediaThread = new Thread(){
            public void run() {
                // If a player already exists, this thread does nothing, so playAudio is ignored
                // until completion, failure or stopAudio clears mPlayer.
                if (mPlayer == null) {
                    final MediaPlayer player = new MediaPlayer();
                    // Stored before the data source is set, so stopAudio can reach and release the
                    // player even while it is still preparing.
                    mPlayer = player;
                    try {
                        // Paths starting with http are parsed as URIs; anything else is treated as
                        // a local file path and turned into a file URI.
                        if(audioFile.startsWith("http")){
                            player.setDataSource(cordova.getActivity(), Uri.parse(audioFile));
                        }else{
                            player.setDataSource(cordova.getActivity(), Uri.fromFile(new File(audioFile)));
                        }
                        player.prepareAsync();
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Clears the field only if it still points at this player, so a
                                // newer player stored by a later call is left alone.
                                if (mPlayer == mp) {
                                    mPlayer = null;
                                }
                                mp.release();
                                sendJsMethod(JS_AUDIO_COMPLETION);
                            }
                        });
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                if (cordova.getActivity().isFinishing()) {
                                    return;
                                }
                                // Starts the player held in the field, which may already be null
                                // after stopAudio.
                                if(mPlayer != null ){
                                    mPlayer.start();
                                }
                            }
                        });
                    }catch(Exception e){
                        // On any setup error, the player is released and the field is cleared if
                        // it still points at it. The page then gets the audio completion call so
                        // it stops waiting, and the exception goes to the crash reporter.
                        if (mPlayer == player) {
                            mPlayer = null;
                        }
                        player.release();
                        sendJsMethod(JS_AUDIO_COMPLETION);
                        CrashReport.postCatchedException(e);
                    }
                }
            }
        };

        mMediaThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mMediaThread != null && mMediaThread.isAlive()){
            mMediaThread.interrupt();
        }
        mMediaThread = null;
        // stop is called only on a playing player; release runs on any player that remains.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result for request code 10 counts as completion, whatever the result code.
        if (requestCode == 10) {
            sendJsMethod(JS_VIDEO_COMPLETION);
        }
    }
}
