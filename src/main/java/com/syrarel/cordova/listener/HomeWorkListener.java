/*
 * Lets a web page record spoken answers as MP3, pick an audio file from the device, play audio,
 * upload a file and delete local copies, through Cordova actions. execute maps each action name to
 * an index and dispatches it. Results go back by loading javascript: URLs on the web view, always
 * posted to the view so they run on the UI thread. mSpokenFile and mFromRecord are shared by
 * recording, picking, deleting and uploading. A stop is measured against the time of the last
 * start, and player work on a background thread shares the listener's lock with release and the
 * player callbacks.
 */
package com.syrarel.cordova.listener;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivatro.uilib.common.PermisstionStorageDialogView;
import com.syrarel.common.view.UToast;
import com.syrarel.core.utils.PermissionCheckUtils;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.mp3decode.MP3Recorder;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.ExDialog;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.service.AppService;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.UploadUtil;
import com.mivatro.uilib.MyDialog;
import com.syrarel.umooctea.activity.BrowswerActivity;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONException;

public class HomeWorkListener extends BaseCordovaListener {
    /**
     * Action names the page sends; any other name goes to the superclass.
     */
    private final String ACTION_SELECT_FILE = "selecteSpokenFile";
    private final String ACTION_DEL_FILE = "deleteFile";
    private final String ACTION_UPLOAD_SPOKEN_FILE = "uploadSpokenFile";
    private final String ACTION_CANCEL_UPLOAD_SPOKEN_FILE = "cancelUploadSpokenFile";
    private final String ACTION_START_RECORD = "startRecord";
    private final String ACTION_STOP_RECORD = "stopRecord";
    private final String ACTION_PLAY_RECORD = "playRecord";
    private final String ACTION_STOP_PLAY_RECORD = "stopPlayRecord";

    /**
     * First argument of clientError when permission or recorder setup stops a recording; upload
     * failures pass the uploader's own code instead.
     */
    private final int ERROR_START_RECORD = 100;
    private final int ERROR_FILE_UPLOAD = 102;

    /**
     * Page callbacks; string arguments sit inside single quotes, so every value put into them goes
     * through escapeJs first.
     */
    private final String VOLUME_SCRIPT_FORMAT = "javascript:volume(%d)";
    private final String START_RECORD_FORMAT = "javascript:startRecord()";
    private final String STOP_RECORD_FORMAT = "javascript:stopRecord()";
    private final String SEND_RECORD_FILE_FORMAT = "javascript:recordFile('%s')";
    private final String SEND_UPLOADED_RECORD_FILE_FORMAT = "javascript:uploadedRecordFile('%s')";
    /**
     * The code is formatted with %s, so an int such as 100 appears unquoted as a number literal.
     */
    private final String ERROR_FORMAT = "javascript:clientError(%s, '%s')";
    private final String UPLOAD_PROGRESS_FORMAT = "javascript:uploadFileProgress('%s', %d)";

    private MP3Recorder mRecorder;
    /**
     * Time of the last accepted start in milliseconds; 0 until the first start.
     */
    private long mStartRecordTime = 0;
    /**
     * Length of the last stop request; reset to 0 on start and read when the recorder reports
     * completion.
     */
    private long mRecordTime;
    /**
     * Path of the latest recorded or picked file.
     */
    private String mSpokenFile;
    private Thread mUploadThread;
    private MediaPlayer mPlayer;
    private Thread mMediaThread;
    private UploadUtil uploadUtil;
    /**
     * True when mSpokenFile came from the recorder, false when it was picked from the device.
     */
    private boolean mFromRecord;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        int index = -1;
        // First argument, or an empty string when there are no args or it is null; used as a path
        // or URL by delete, upload and play.
        String json = args != null && !args.isNull(0) ? args.getString(0) : "";
        // Unknown actions return the superclass result; known ones are mapped to an index and
        // dispatched below.
        switch (action) {
            case ACTION_UPLOAD_SPOKEN_FILE:
                index = 1;
                break;
            case ACTION_START_RECORD:
                index = 2;
                break;
            case ACTION_STOP_RECORD:
                index = 3;
                break;
            case ACTION_PLAY_RECORD:
                index = 4;
                break;
            case ACTION_STOP_PLAY_RECORD:
                index = 5;
                break;
            case ACTION_SELECT_FILE:
                index = 6;
                break;
            case ACTION_CANCEL_UPLOAD_SPOKEN_FILE:
                index = 7;
                break;
            case ACTION_DEL_FILE:
                index = 0;
                break;
            default:
                return super.execute(action, args, callbackContext);
        }

        switch (index) {
            case 0:
                deleteFile(json);
                break;
            case 1:
                uploadSpokenFile(json);
                break;
            case 2:

                mRecordTime = 0;
                // A second start while recording only shows a toast and keeps the current recorder
                // and start time.
                if (mRecorder != null && mRecorder.isRecording()) {
                    runUi(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message message) {
                            ToastUtil.showToast(cordova.getActivity(), R.string.recording1);

                            return false;
                        }
                    });
                    break;
                }
                long startTime = mStartRecordTime;
                // Set before startRecord, so the start time moves even when startRecord stops at
                // the permission check.
                mStartRecordTime = Calendar.getInstance().getTimeInMillis();
                startRecord();
                break;
            case 3:
                // Example: a stop 800 ms after the start gives 800, under 1000, so only a toast is
                // shown and the recorder keeps running until a later stop.
                mRecordTime = Calendar.getInstance().getTimeInMillis() - mStartRecordTime;
                if (mRecordTime < 1000) {
                    runUi(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message message) {
                            ToastUtil.showToast(cordova.getActivity(), R.string.warning_record_time_short);
                            return false;
                        }
                    });
                    break;
                }
                // Only stops the recorder; the file is reported when the recorder posts message 2
                // to the handler set in startRecord.
                stopRecord();
                break;
            case 4:
                playAudioFile(json);
                break;
            case 5:

                releasePlayer();

                break;
            case 6:
                // The callback must be registered before starting, so the result for request code
                // 10 is routed to onActivityResult here.
                Intent intent = new Intent(webView.getContext(), ExDialog.class);
                //注册监听
                cordova.setActivityResultCallback(this);
                cordova.getActivity().startActivityForResult(intent, 10);
                break;
            case 7:
                cancelUpload();
                break;
        }
        return true;
    }

    private void stopRecord() {
        // Clearing the field lets the next start create a new recorder; also called from the
        // handler's -3/-4 branch and from onDestroy.
        if (mRecorder != null) {
            if (mRecorder.isRecording()) {
                mRecorder.stop();
            }
            mRecorder = null;
        }
    }

    private void startRecord() {
        // Without storage permission, shows the settings dialog on the UI thread, reports
        // ERROR_START_RECORD and records nothing.
        if (!PermissionCheckUtils.storageValid() && cordova != null && cordova.getActivity() != null) {
            PermisstionStorageDialogView dialogView = new PermisstionStorageDialogView(cordova.getActivity());
            dialogView.setHintText(com.mivatro.uilib.R.string.permisstion_store_record_hint);

            final MyDialog dialog = CommonUtils.getAttendanceDialog(cordova.getActivity(), -1, dialogView);
            runUi(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    dialog.show();
                    return false;
                }
            });

            // Close dismisses the dialog; the other button opens a help page in the in-app
            // browser.
            dialogView.setOperationListener(new PermisstionStorageDialogView.IOperationListener() {
                @Override
                public void onCloseClick() {
                    dialog.dismiss();
                }

                @Override
                public void onLookSettingClick() {
                    BrowswerActivity.navSelf(cordova.getActivity(), "http://help.app.example/?p=4264");
                }
            });

            sendError(ERROR_START_RECORD, ResourceUtils.getString(com.mivatro.uilib.R.string.permisstion_store_hint));
            return;
        }
        // Recordings go to appBaseDir/spokenFile, the folder isDeletableFile also accepts.
        File audioDir = new File(LEIApplication.appBaseDir, "spokenFile");
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        // Only a previous recording is deleted; a file picked from the device is left on disk.
        if (mFromRecord && StringUtil.valid(mSpokenFile)) {
            FileUtil.deleteFile(mSpokenFile);
        }
        mFromRecord = true;
        // Gives a path such as <appBaseDir>/spokenFile/<temp name>.mp3.
        mSpokenFile = String.format("%s/%s.mp3", audioDir.getAbsolutePath(), DateUtil.getTempFileName());

        try {
            mRecorder = new MP3Recorder(mSpokenFile, 44100);
            mRecorder.setHandle(new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    // Recorder messages: 5 carries a volume in arg1, 1 and 2 mark start and
                    // completion, -3 and -4 end recording with an access dialog, -1 is only
                    // logged.
                    switch (msg.what) {
                        case 5:
                            final int volumeSize = msg.arg1;
                            webView.getView().post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(String.format(VOLUME_SCRIPT_FORMAT, volumeSize));
                                }
                            });
                            break;
                        case 1:
                            webView.getView().post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(START_RECORD_FORMAT);
                                }
                            });
                            break;
                        case -3:
                        case -4:
                            HomeWorkListener.this.webView.getView().post(new Runnable() {
                                @Override
                                public void run() {
                                    HomeWorkListener.this.webView.loadUrl(STOP_RECORD_FORMAT);
                                }
                            });
                            // Drops the recorder so a new start is accepted, then asks the
                            // application to show its record access dialog.
                            HomeWorkListener.this.stopRecord();
                            LEIApplication.getInstance().showRecordAccessDialog();
                            break;
                        case 2:
                            webView.getView().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs after a stop request has set mRecordTime; a completion
                                    // with no stop since the start still sees the 0 set at start
                                    // and gets the "too short" toast.
                                    if (mRecordTime < 1000) {
                                        ToastUtil.showToast(cordova.getActivity(), cordova.getActivity().getResources().getString(R.string.The_recording_time_is_too_short));
                                    } else {
                                        webView.loadUrl(STOP_RECORD_FORMAT);
                                        webView.loadUrl(String.format(SEND_RECORD_FILE_FORMAT, escapeJs(mSpokenFile)));
                                    }
                                }
                            });

                            // Clears the recorder so the isRecording check in execute lets the
                            // next start through.
                            mRecorder = null;
                            break;
                        case -1:
                            LogUtil.err("111");
                            break;
                    }

                }
            });
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup or start failure is sent to the page with the exception message.
            sendError(ERROR_START_RECORD, e.getMessage());
        }
    }

    private void uploadSpokenFile(final String file) {
        // Sends AppService an event whose name depends on mFromRecord, before the upload begins.
        Intent intent = new Intent(cordova.getActivity(), AppService.class);
        intent.setAction("ACTION_MobclickAgent");
        intent.putExtra("action", mFromRecord ? "SPOKEN_WORK_RECORD" : "SPOKEN_WORK_FROM_PHONE");
        cordova.getActivity().startService(intent);

        mUploadThread = new Thread() {
            @Override
            public void run() {
                // An empty path ends the thread without reporting anything to the page.
                if (!StringUtil.valid(file)) {
                    return;
                }
                // Kept in a field so cancelUpload can set the cancel flag on the running uploader.
                final UploadUtil util = uploadUtil = new UploadUtil();
                util.upload2Qiniu(new File(file), 2, new UploadUtil.UploaderProgressInteger() {
                    @Override
                    public void onSucceed(final String url) {
                        webView.getView().post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(String.format(SEND_UPLOADED_RECORD_FILE_FORMAT, escapeJs(url)));
                            }
                        });
                    }

                    @Override
                    public void onUploading(String identifier, double percentage) {

                        // The fraction is scaled and truncated, e.g. 0.437 becomes 43.
                        int percent = (int) (percentage * 100);

                        onUploadProgress(identifier, percent);
                    }

                    @Override
                    public void onFailed(String message, int code) {
                        // escapeJs returns null for null, and formatting would then put the text
                        // null into the page; an empty string avoids that.
                        if (message == null) {
                            message = "";
                        }
                        sendError(code, message);
                    }
                });
            }
        };
        mUploadThread.start();
    }

    private void cancelUpload() {
        // Sets the uploader's cancel flag and interrupts the thread; both fields are cleared so a
        // second cancel does nothing.
        if (uploadUtil != null) {
            uploadUtil.cancel = true;
            uploadUtil = null;
        }
        if (mUploadThread != null) {
            if (mUploadThread.isAlive()) {
                mUploadThread.interrupt();
            }
            mUploadThread = null;
        }
    }

    private void sendError(final int code, final String message) {
        // Posting to the view lets upload and recorder threads call this and still load the script
        // on the UI thread.
        webView.getView().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(String.format(ERROR_FORMAT, code, escapeJs(message)));
            }
        });
    }

    private void onUploadProgress(final String identifer, final int progress) {
        webView.getView().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(String.format(UPLOAD_PROGRESS_FORMAT, escapeJs(identifer), progress));
            }
        });
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the ones added for quotes are not doubled again; e.g.
        // a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private void deleteFile(String file) {
        // Skips empty values, http URLs and paths that isDeletableFile rejects.
        if (StringUtil.valid(file) && !file.startsWith("http") && isDeletableFile(file)) {
            FileUtil.deleteFile(file);
        }
    }

    // A file may be deleted if it is the current spoken file or lies inside the spokenFile folder
    private boolean isDeletableFile(String file) {
        try {
            // Canonical paths resolve .. and links, so spokenFile/../other does not pass as inside
            // the folder.
            String path = new File(file).getCanonicalPath();
            if (mFromRecord && StringUtil.valid(mSpokenFile) && path.equals(new File(mSpokenFile).getCanonicalPath())) {
                return true;
            }
            String base = new File(LEIApplication.appBaseDir, "spokenFile").getCanonicalPath();
            // The trailing separator keeps a sibling folder such as spokenFileX from matching the
            // prefix.
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is never deleted.
            return false;
        }
    }

    private void playAudioFile(final String audioFile) {
        if (!StringUtil.valid(audioFile)) {
            return;
        }

        // While a player exists, new play requests are ignored until stopPlayRecord or completion
        // clears it; the lock orders setup against releasePlayer and the listeners.
        mMediaThread = new Thread() {
            @Override
            public void run() {
                synchronized (HomeWorkListener.this) {
                if (mPlayer == null) {
                    mPlayer = new MediaPlayer();
                    try {
                        if (audioFile.startsWith("http")) {
                            mPlayer.setDataSource(cordova.getActivity(), Uri.parse(audioFile));
                        } else {
                            mPlayer.setDataSource(cordova.getActivity(), Uri.fromFile(new File(audioFile)));
                        }
                        // Preparation runs asynchronously; playback starts in onPrepared, not
                        // here.
                        mPlayer.prepareAsync();
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                synchronized (HomeWorkListener.this) {
                                    // The identity check keeps a late callback from an old player
                                    // from clearing or starting a newer one.
                                    if (mPlayer == mediaPlayer) {
                                        mPlayer = null;
                                        mediaPlayer.release();
                                    }
                                }
                            }
                        });

                        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                // No playback starts once the activity is finishing.
                                if (cordova.getActivity().isFinishing()) {
                                    return;
                                }
                                synchronized (HomeWorkListener.this) {
                                    if (mPlayer == mediaPlayer) {
                                        mPlayer.start();
                                    }
                                }

                            }
                        });
                    } catch (IOException e) {
                        // A source that cannot be opened is released, cleared and reported with
                        // MediaPlayer.MEDIA_ERROR_IO.
                        mPlayer.release();
                        mPlayer = null;
                        sendError(MediaPlayer.MEDIA_ERROR_IO, e.getMessage());
                    } catch (IllegalStateException e) {
                    }

                }
                }

            }
        };

        mMediaThread.start();
    }

    /**
     * Synchronized with the playback thread; stops only while playing, then always releases and
     * clears the field.
     */
    private synchronized void releasePlayer() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.err("onDestroy");
        // Stops recording and releases the player before the superclass cleanup.
        stopRecord();
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // With no result intent there is no path to read.
        if (intent == null) {
            return;
        }
        // Request code 10 matches the ExDialog started in execute.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            mSpokenFile = intent.getStringExtra("path");
            LogUtil.err(mSpokenFile);
            if (FileUtil.isAudioFile(mSpokenFile)) {
                // Marks the file as picked, so the next recording leaves it on disk and deleteFile
                // accepts it only inside the spokenFile folder.
                mFromRecord = false;
                webView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(String.format(SEND_RECORD_FILE_FORMAT, escapeJs(mSpokenFile)));
                    }
                });
            } else {
                UToast.makeText(cordova.getActivity(), R.string.warning_audio_file_is_not_valid, Toast.LENGTH_SHORT).show();
                // A non-audio pick clears the path after the warning toast.
                mSpokenFile = null;
            }
        }
    }
}
