/*
 * Bridges web pages (through Cordova actions) and native course pages to a speech-scoring engine
 * and to a plain MP3 recorder. An evaluation runs as a chain. startEvaluate checks the microphone
 * permission, sends a start record to AppService, and picks the speech type and a time limit.
 * start then checks network and storage, init loads the engine, and onInitSucceed starts recording
 * plus a timer that calls stopEvaluate. Engine callbacks are posted to the main thread and
 * forwarded to the page as named events, and onResponse sends the finished record to AppService
 * again. Content, speech type, limit, catalog, timer and recorder are instance fields shared by
 * these steps, and instance() keeps one shared object.
 */
package com.syrarel.cordova.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jifeng.okhttp.utils.NetWorkUtil;
import com.jifeng.speech_auto_score.ISpeechInitListener;
import com.jifeng.speech_auto_score.ISpeechListener;
import com.jifeng.speech_auto_score.SpeechMain;
import com.jifeng.speech_auto_score.model.SpeechContentDetail;
import com.jifeng.speech_auto_score.model.SpeechDetail;
import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.CourseDTO;
import com.syrarel.common.utils.RecordAudioPermissionDetect;
import com.syrarel.core.RecorderTimer;
import com.syrarel.core.utils.PermissionCheckUtils;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.mp3decode.MP3Recorder;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.model.UMEvaluateRecord;
import com.syrarel.umooc.service.AppService;
import com.syrarel.umooc.util.ApplicationUtil;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.DialogUtil;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.view.LoadDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音
 */
public class Recorder extends BaseCordovaListener implements ISpeechListener, ISpeechInitListener {

    /**
     * Action names matched against the action string that Cordova passes to execute; the strings
     * are compared exactly as written.
     */
    private final String START_EVALUATOR = "startEvaluator";
    private final String STOP_EVALUATOR = "stopEvastopEvaluateluator";
    private final String STARTRECORD = "startRecord";
    private final String STOPRECORD = "stopRecord";
    private final String ACTION_VERSION = "version";
    private final String CHECK_PERMISSTION = "checkPermission";
    /**
     * Reported unchanged to the page by the "version" action.
     */
    public int version = 2;

    /**
     * Text to score, stored by startEvaluate and read later by onInitSucceed when the engine is
     * ready.
     */
    private String content;
    private static Recorder recorder;
    /**
     * Set at the start of an evaluation and cleared by stopEvaluate, onEnd, onFailed, onInitFailed
     * and the no-network or storage-denied paths; isRecording also reads it.
     */
    public boolean isEvaluating; //测评是否正在进行
    private LoadDialog dialog;
    /**
     * -1 means not given; startEvaluate then replaces it with 3 for exams or 2 otherwise, and a
     * value of 1 makes the record carry course, item and page ids.
     */
    public int mCatalog; // 区分卡内卡外

    /**
     * mItemId and mPageId are copied into the record only when the catalog is 1; this class never
     * assigns them itself.
     */
    public int mCourseId;
    public int mItemId;
    public int mPageId;

    /**
     * Chosen from the action's type string in startEvaluate, then read by init, the time-limit
     * rules and wordsToJson.
     */
    private SpeechMain.SpeechType speechType;

    /**
     * The record for the current evaluation, sent once at start and again with results in
     * onResponse; onResponse does nothing while it is null.
     */
    private UMEvaluateRecord umEvaluateRecord;

    /**
     * True when the page passed an integer limit at argument 3. The limit in time is then capped
     * per speech type instead of replaced by a default.
     */
    private boolean isHaveMaxTime;

    private int time;
    /**
     * At most one timer is kept. stopTimer cancels and clears it, and onInitSucceed calls
     * stopTimer before creating the next one.
     */
    private RecorderTimer timer;

    /**
     * Plain recorder used by the startRecord family, separate from the speech engine; non-null
     * while a recording is active, which isRecording relies on.
     */
    private MP3Recorder mRecorder;

    /**
     * The file a native course page asks for; the engine names the file it wrote in
     * SpeechDetail.localRecPath, which the page keeps.
     */
    public String outputFile;
    // The native course page's listener; null for the web pages, whose events go to JS.
    private ISpeechListener mSpeechListener;

    /**
     * Lazily creates the shared instance on first call and returns the same object afterwards; the
     * timer in onInitSucceed targets this shared instance.
     */
    public static Recorder instance(){
        if(recorder == null){
            recorder = new Recorder();
        }
        return recorder;
    }

    /**
     * @param action          the action to execute.
     * @param args            the exec() arguments.
     * @param callbackContext the callback context used when calling back into
     */
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        // Every action, including version and checkPermission, first stops any running evaluation,
        // timer and plain recording.
        stopEvaluate();
        if (START_EVALUATOR.equals(action)) {
            try {
                // Argument 3 is the optional limit; only an Integer counts, so a missing, null or
                // non-integer value leaves time at 0 with no maximum.
                if (args == null || args.get(3) == null || ! (args.get(3) instanceof Integer) ) {
                    time = 0;
                    isHaveMaxTime = false;
                } else {
                    time = args.getInt(3);
                    isHaveMaxTime = true;
                }

                // Argument 2 is the optional catalog, with the same Integer-only rule; anything
                // else becomes -1 so startEvaluate can pick a default.
                if (args == null || args.get(2) == null || ! (args.get(2) instanceof Integer)) {
                    mCatalog = -1;
                } else {
                    mCatalog = args.getInt(2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                time = 0;
                isHaveMaxTime = false;
                mCatalog = -1;
            }

            // Refuses to start when there are no arguments or the engine is already recording,
            // reporting error -1 with an empty message to the page.
            if (args != null && !SpeechMain.instance().isRecording()) {
                onStartEvaluator(args);
            } else {
                onFailed(-1, "");
            }
        } else if (STARTRECORD.equals(action)) {
            // Plain recording goes to a fresh timestamped file, and its events go to the page as
            // startRecord, stopRecord, recordFile and volume.
            startRecord(getOutputFile());
        } else if (STOPRECORD.equals(action)) {
            stopEvaluate();
        } else if (STOP_EVALUATOR.equals(action)) {
            stopEvaluate();
        } else if (ACTION_VERSION.equals(action)) {
            JSONObject versionJson = new JSONObject();
            versionJson.put("version", version);
            callbackContext.success(versionJson);
        } else if (CHECK_PERMISSTION.equals(action)) {
            //判断权限是否全部允许
            boolean storagePermisstion = AndPermission.hasPermissions(LEIApplication.getInstance().getLastActivity(), Permission.Group.STORAGE) && PermissionCheckUtils.storageValid();
            boolean micropermisstion = AndPermission.hasPermissions(LEIApplication.getInstance().getLastActivity(), Permission.Group.MICROPHONE);
            if (storagePermisstion && micropermisstion) {
                callbackContext.success(1);
            } else {
                AndPermission.with(LEIApplication.getInstance().getLastActivity())
                        .runtime()
                        .permission(Permission.Group.MICROPHONE, Permission.Group.STORAGE) //权限组,少一个权限都不行
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                callbackContext.success(1);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                callbackContext.error(0);
                            }
                        })
                        .start();
            }
        } else {
            // Unknown actions are passed to the base listener, which reports them as not handled.
            return super.execute(action, args, callbackContext);
        }
        return true;
    }

    /**
     * Argument 0 is the evaluation type and argument 1 the text. No-break spaces (U+00A0) in the
     * text become ordinary spaces, so word splitting on " " later counts words correctly. A JSON
     * error here is only printed, and nothing starts.
     */
    private void onStartEvaluator(CordovaArgs args) {
        try {
            String type = args.getString(0);
            String evaluateContent = args.getString(1);
            if (!TextUtils.isEmpty(evaluateContent)) {
                evaluateContent = evaluateContent.replaceAll("\u00A0", " ");
            }
            startEvaluate(type, evaluateContent, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds <space dir>/course_record/course_record_<temp name>_<user id>.mp3, creating the
     * course_record directory first so the recorder can write into it.
     */
    private String getOutputFile() {
        int userId = Session.session().getAccount().getUserID();
        File courseRecordDir = new File(String.format("%s/course_record/", ApplicationUtil.getSpaceDirectory(LEIApplication.getInstance().getLastActivity())));
        FileUtil.makeDir(courseRecordDir);
        return String.format("%s/course_record/course_record_%s_%s.mp3", ApplicationUtil.getSpaceDirectory(LEIApplication.getInstance().getLastActivity()),
                DateUtil.getTempFileName(), userId);
    }

    /**
     * As startEvaluate(type, content); with a listener (a native course page) the engine's events
     * go to it instead of to the web page.
     */
    public void startEvaluate(final String type, final String content, ISpeechListener listener) {
        // The listener is stored before starting, so onInitSucceed can hand it to the engine.
        // Passing null sends the events to this object and on to the web page. Catalog, time and
        // isHaveMaxTime keep whatever values were last set.
        mSpeechListener = listener;
        startEvaluate(type, content);
    }

    /**
     * Everything after the permission check runs inside its callback, so the type, catalog and
     * limit rules below apply only when recording is permitted.
     */
    private void startEvaluate(final String type, final String content) {
        this.content = content;
        isEvaluating = true;
        PermissionCheckUtils.record(LEIApplication.getInstance(), new RecordAudioPermissionDetect.OnPermitRecordListener() {

            @Override
            public void isPermit(boolean isPermit) {
                // On refusal the page gets onError -200 twice: once directly through
                // callbackJsonObj and once through onFailed, which also clears the timer and flag.
                // A help dialog is then shown on the plugin's activity, or on the last activity
                // when there is no cordova.
                if (!isPermit) {
                    stopEvaluate();
                    JSONObject parms = new JSONObject();
                    try {
                        parms.put("ErrorCode", -200);
                        parms.put("ErrorDescription", ResourceUtils.getString(LEIApplication.getInstance(), R.string.warning_record_permission_close));
                        callbackJsonObj(parms, "onError");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    onFailed(-200, ResourceUtils.getString(LEIApplication.getInstance(), R.string.warning_record_permission_close));
                    if(cordova != null && cordova.getActivity() != null){
                        new RecordAudioPermissionDetect(null, null).showMissingPermissionDialog(cordova.getActivity(),
                                R.string.permission_string_help_text);

                    }else{
                        new RecordAudioPermissionDetect(null, null).showMissingPermissionDialog(LEIApplication.getInstance().getLastActivity(),
                                R.string.permission_string_help_text);
                    }
                } else {
                    // A start record is sent to AppService before the engine is even loaded;
                    // onResponse later completes the same object and sends it again.
                    int userId = Session.session().getAccount().getUserID();
                    umEvaluateRecord = new UMEvaluateRecord(userId, content, type);
                    Intent intent = new Intent(LEIApplication.getInstance(), AppService.class);
                    intent.setAction(UMEvaluateRecord.class.getSimpleName());
                    intent.putExtra(UMEvaluateRecord.class.getSimpleName(), umEvaluateRecord);
                    LEIApplication.getInstance().startService(intent);

                    // "read_word" maps to WORD, "read_sentence" to SENT, "exam" to EXAM just
                    // below, and any other string, including null, to PRED.
                    speechType = "read_word".equals(type) ? SpeechMain.SpeechType.WORD : "read_sentence".equals(type) ? SpeechMain.SpeechType.SENT : SpeechMain.SpeechType.PRED;
                    if ("exam".equals(type)) {
                        speechType = SpeechMain.SpeechType.EXAM;
                        // Catalog defaults differ by type: exam turns -1 into 3, and the others
                        // turn -1 into 2.
                        if (mCatalog == -1) {
                            mCatalog = 3;
                        }
                    } else {
                        if (mCatalog == -1) {
                            mCatalog = 2;
                        } else if (1 == mCatalog) {
                            CourseDTO courseDTO = Session.session().getCourseDTO();
                            if (courseDTO != null) {
                                umEvaluateRecord.setCourseID(courseDTO.getCourseId());
                            }
                            umEvaluateRecord.setItemID(mItemId);
                            umEvaluateRecord.setPageID(mPageId);
                        }
                    }

                    // Limits per type: WORD is capped at 20 and defaults to 20, SENT is capped at
                    // 92 and defaults to 40, and PRED is capped at 190 and defaults to 120. For
                    // example, a sentence with limit 150 becomes 92.
                    if (speechType == SpeechMain.SpeechType.WORD) {
                        if (isHaveMaxTime) {
                            if(time > 20){
                                time = 20;
                            }
                        } else {
                            time = 20;
                        }
                    } else if (speechType == SpeechMain.SpeechType.SENT) {
                        if (isHaveMaxTime) {
                            if (time > 92) {
                                time = 92;
                            }
                        } else {
                            time = 40;
                        }
                    } else if (speechType == SpeechMain.SpeechType.PRED) {
                        if (isHaveMaxTime) {
                            if (time > 190) {
                                time = 190;
                            }
                        } else {
                            time = 120;
                        }
                    } else {
                        // EXAM is capped at 190. Without a limit it uses the longest segment's
                        // word count: segments are split on "|" and words on single spaces.
                        if (isHaveMaxTime) {
                            if (time > 190) {
                                time = 190;
                            }
                        } else {
                            if (content != null) {
                                int maxWords = 0;
                                String[] sentences = content.split("\\|");
                                for (String sentence : sentences) {
                                    String[] oralWords = sentence.split(" ");
                                    if (oralWords.length > maxWords) {
                                        maxWords = oralWords.length;
                                    }
                                }

                                if (maxWords > 190) {
                                    time = 190;

                                } else {
                                    time = maxWords;
                                }
                            }
                        }
                    }

                    // The catalog is stored on the record after the defaults above are applied, so
                    // the record never keeps -1 from this path.
                    umEvaluateRecord.setCatalog(mCatalog);

                    // start() continues the chain only after the record and limit are ready.
                    start();
                }
            }
        });

    }

    /**
     * 录音
     */
    private void start() {
        // Without a network the evaluation ends before the engine loads, reporting onError -1 with
        // the network message; the timer is not touched because none has started yet.
        if (!NetWorkUtil.isNetWorkConnected(LEIApplication.getInstance())) {
            isEvaluating = false;
            JSONObject parms = new JSONObject();
            try {
                parms.put("ErrorCode", -1);
                parms.put("ErrorDescription", LEIApplication.getInstance().getString(R.string.networkerror));
                callbackJsonObj(parms, "onError");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        // Storage must be both granted and usable; otherwise it is requested, and init runs only
        // from the granted callback.
        if (!AndPermission.hasPermissions(LEIApplication.getInstance(), Permission.Group.STORAGE) || !PermissionCheckUtils.storageValid()) {
            AndPermission.with(LEIApplication.getInstance())
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            init();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // On denial the chain ends here with onError -1 and a toast carrying
                            // the same hint.
                            stopTimer();
                            isEvaluating = false;
                            JSONObject parms = new JSONObject();
                            try {
                                parms.put("ErrorCode", -1);
                                parms.put("ErrorDescription", LEIApplication.getInstance().getString(com.mivatro.uilib.R.string.permisstion_store_record_hint));
                                callbackJsonObj(parms, "onError");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(LEIApplication.getInstance(), com.mivatro.uilib.R.string.permisstion_store_record_hint, Toast.LENGTH_LONG).show();
                        }
                    })
                    .start();
        } else {
            init();
        }


    }

    public void init() {
        // A native course page uses the instance outside any web view, so it has no cordova.
        Activity activity = cordova != null ? cordova.getActivity() : LEIApplication.getInstance().getLastActivity();
        // Exam passes false as the engine's boolean option and every other type passes true. The
        // engine reports back through onInitStart, onInitSucceed or onInitFailed on this object.
        if (SpeechMain.SpeechType.EXAM != speechType) {
            SpeechMain.instance().init(activity, true, Recorder.this);
        } else {
            SpeechMain.instance().init(activity, false, Recorder.this);
        }
    }

    @Override
    public void onInitStart() {
        //加载测评组件
        Activity activity = LEIApplication.getInstance().getLastActivity();
        // Without a live activity no loading dialog is shown, but initialisation continues.
        if (activity == null) {
            return;
        }
        // The existing dialog is reused when one is already open, and it cannot be cancelled by
        // the user while the engine loads.
        if (dialog == null) {
            dialog = DialogUtil.getLoadDialog(activity);
            dialog.setCancelable(false);
        }
        dialog.startLoading(activity.getResources().getString(R.string.loading_record_component));
    }

    @Override
    public void onInitSucceed() {
        // The dialog is dismissed and dropped, so the next onInitStart builds a new one.
        if (dialog != null) {
            dialog.stopLoading("");
            dialog = null;
        }

        // Events go to the native page's listener when startEvaluate was given one, otherwise to
        // this object, which relays them to the web page.
        SpeechMain.instance().startRecord(content, speechType, mSpeechListener != null ? mSpeechListener : Recorder.this);

        // Any earlier timer is cancelled first so that two timers never both stop the same
        // evaluation.
        stopTimer();
        // the timer invokes stopEvaluate() by name when the time runs out
        timer = new RecorderTimer(instance(), "stopEvaluate", null, null, time);
        timer.start();
    }

    @Override
    public void onInitFailed() {
        // The flag is cleared before the activity check, so it is reset even when no activity is
        // left to show the failure message on.
        isEvaluating = false;
        Activity activity = LEIApplication.getInstance().getLastActivity();
        if (activity == null) {
            return;
        }
        if (dialog != null) {
            dialog.stopLoading(activity.getResources().getString(R.string.loading_record_component_fail));
            dialog = null;
        }
    }

    /**
     * 停止[评测器]
     */
    public void stopEvaluate() {
        // Stops everything in a fixed order: timer, engine recording, then the plain recorder. It
        // can be called when nothing is running, as execute does for every action.
        stopTimer();
        SpeechMain.instance().stopRecord();
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }
        isEvaluating = false;

    }

    /**
     * 录音
     */
    public void startRecord(final String localRecPath, final Handler handler) {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }
        mRecorder = new MP3Recorder(localRecPath, 44100);
        try {
            if(null != handler){
                mRecorder.setHandle(handler);
                mRecorder.start();
            }else{
                // The default handler only clears the field on message 2 and logs message 5's
                // arg1; the page gets no events through it.
                mRecorder.setHandle(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 2:
                                mRecorder = null;
                                break;
                            case 5:
                                Log.i("volumeSize",String.valueOf(msg.arg1));
                                break;
                        }
                    }
                });
                mRecorder.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder = null;
        }
    }

    /**
     * 录音
     */
    public void startRecordAndPermisstionDetect(final String localRecPath,final Handler... handlers) {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }

        PermissionCheckUtils.record(LEIApplication.getInstance(), new RecordAudioPermissionDetect.OnPermitRecordListener() {

            @Override
            public void isPermit(boolean isPermit) {
                if (isPermit) {
                    // The recorder starts only inside the permission callback, so a denied check
                    // leaves no recorder behind.
                    if(null != handlers && handlers.length > 0){
                        startRecord(localRecPath, handlers[0]);
                    }else{
                        startRecord(localRecPath, new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                    case 1:
                                        callbackString("", "startRecord");
                                        break;
                                    case 2:
                                        callbackString("", "stopRecord");
                                        callbackString(localRecPath, "recordFile");
                                        mRecorder = null;
                                        break;
                                    case 5:
                                        int volumnSize = msg.arg1;
                                        callbackString(String.valueOf(volumnSize), "volume");
                                        break;
                                }
                            }
                        });
                    }
                } else {
                    // On refusal the page gets onError with code 1 and is told stopRecord. After
                    // that, any evaluation is stopped and a help dialog is shown on the last
                    // activity.
                    Activity activity = LEIApplication.getInstance().getLastActivity();
                    if (activity != null) {
                        String str = String.format("javascript:onError('{\"ErrorCode\":%s,\"ErrorDescription\":\"%s\"}')", 1, LEIApplication.getInstance().getLastActivity().getString(R.string.microphone_permissions_are_not_allowed));
                        sendJsMethod(str);
                    }
                    stopEvaluate();
                    sendJsMethod("javascript:stopRecord()");
                    new RecordAudioPermissionDetect(null, null).showMissingPermissionDialog(LEIApplication.getInstance().getLastActivity(), R.string.permission_string_help_text);
                }
            }
        });
    }

    /**
     * 录音
     */
    public void startRecord(final String localRecPath) {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }

        startRecordAndPermisstionDetect(localRecPath, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        callbackString("", "startRecord");
                        break;
                    case 2:
                        callbackString("", "stopRecord");
                        callbackString(localRecPath, "recordFile");
                        mRecorder = null;
                        break;
                    case 5:
                        int volumnSize = msg.arg1;
                        callbackString(String.valueOf(volumnSize), "volume");
                        break;
                }
            }
        });
    }

    /**
     * True while either the plain recorder exists or an evaluation is flagged, so it covers both
     * recording modes.
     */
    public boolean isRecording() {
        if (mRecorder != null) {
            return true;
        } else {
            if (isEvaluating) {
                return true;
            }
            return false;
        }
    }

    // 将后台返回字段格式化
    private String wordsToJson(SpeechDetail speechDetail) {
        JSONArray jsonArray = new JSONArray();
        // With no detail or no per-item list, the array holds one object with "score", plus
        // fluency, coherence, pronunciation and speed for exams, all 0 when the detail is null.
        if (speechDetail == null || speechDetail.speechContentDetails == null) {
            JSONObject resJson = new JSONObject();
            try {
                resJson.put("score", speechDetail == null ? 0.0 : speechDetail.score);
                if (speechType == SpeechMain.SpeechType.EXAM) {
                    resJson.put("fluency", speechDetail == null ? 0 : speechDetail.fluency);
                    resJson.put("coherence", speechDetail == null ? 0 : speechDetail.coherence);
                    resJson.put("pronunciation", speechDetail == null ? 0 : speechDetail.pronunciation);
                    resJson.put("speed", speechDetail == null ? 0 : speechDetail.speed);
                }

                jsonArray.put(resJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonArray.toString();
        }
        // Otherwise each item becomes its own object keyed by its text. For example, hello 80 and
        // world 90 give [{"hello":80},{"world":90}], and repeated words stay as separate entries.
        for (int i = 0; i < speechDetail.speechContentDetails.size(); i++) {
            SpeechContentDetail speechContentDetail = speechDetail.speechContentDetails.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(speechContentDetail.text, speechContentDetail.score);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * Safe to call with no timer; the field is cleared either way.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the plugin stops any evaluation or plain recording it started.
        stopEvaluate();
    }

    @Override
    public void onBegin() {
        // Engine callbacks may arrive off the main thread. Sending an empty message to a
        // main-looper handler whose dispatchMessage is overridden runs the page callback on the
        // main thread.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                callbackString("", "onBeginOfSpeech");
            }
        }.sendEmptyMessage(0);
    }

    @Override
    public void onVolumn(final float volumn) {
        LogUtil.err("volumn=====" + volumn);
        new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                callbackString(volumn + "", "onVolumeChanged");
            }
        }.sendEmptyMessage(0);
    }

    @Override
    public void onResult(final SpeechDetail speechDetail) {
        // The timer stops as soon as a result arrives, so it cannot call stopEvaluate afterwards.
        stopTimer();
        new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // The engine's local file is converted to an .mp3 path next to it; the page is
                // told only once the conversion reports back.
                final String filePath = getFilePath(speechDetail.localRecPath);
                Log.i("MP3Recorder_onResult","========local_encode_length_before======="+new File(speechDetail.localRecPath).length());
                new MP3Recorder(speechDetail.localRecPath,filePath).setHandle(new Handler(Looper.getMainLooper()){
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what){
                            case 0:
                                Log.i("MP3Recorder_onResult","========fail=======");
                                break;
                            case 1:
                                speechDetail.localRecPath = filePath;
                                Log.i("MP3Recorder_onResult","========local_encode_length_after======="+new File(filePath).length());
                                break;
                        }
                        callbackString("file://" + speechDetail.localRecPath, "onEndOfSpeech");
                        String result = wordsToJson(speechDetail);
                        callbackString(result, "onResult");
                    }
                });

            }
        }.sendEmptyMessage(0);
    }

    /**
     * Swaps the extension after the last dot for mp3, so "/rec/a.wav" becomes "/rec/a.mp3". An
     * empty path, or one with no dot, gives "".
     */
    private String getFilePath(String path){
        if(TextUtils.isEmpty(path)){
            return "";
        }
        int index = path.lastIndexOf(".");
        if(index < 0){
            return "";
        }
        return path.substring(0, index + 1) + "mp3";
    }

    @Override
    public void onEnd() {
        // Only clears the timer and the flag; no event is sent to the page here.
        stopTimer();
        isEvaluating = false;
    }

    @Override
    public void onFailed(final int code, final String message) {
        stopTimer();
        isEvaluating = false;
        // Errors from the engine or from execute reach the page as onError, with the given code
        // and message, on the main thread.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                JSONObject parms = new JSONObject();
                try {
                    parms.put("ErrorCode", code);
                    parms.put("ErrorDescription", message);
                    callbackJsonObj(parms, "onError");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.sendEmptyMessage(0);
    }

    @Override
    public void onResponse(boolean isSucceed, String result) {
        // Results that arrive with no current record are ignored.
        if (umEvaluateRecord == null) {
            return;
        }

        umEvaluateRecord.setSuccess(isSucceed);
        umEvaluateRecord.setResponse(true);
        try {
            // A non-JSON result, or a failure result without "errId", throws. The exception is
            // only printed, and the record is not sent.
            JSONObject resultJson = new JSONObject(result);
            umEvaluateRecord.recordId = resultJson.has("recordId") ? resultJson.getString("recordId") : "";

            if (!isSucceed) {
                umEvaluateRecord.setReturnCode(String.valueOf(resultJson.getInt("errId")));
                umEvaluateRecord.setReturnInfo(resultJson.has("error") ? resultJson.getString("error") : "");
            } else {
                JSONObject resultDetailJson = null;
                if (resultJson.has("result")) {
                    resultDetailJson = resultJson.getJSONObject("result");
                }

                int score = 0;
                // The score comes from result.overall, else result.conf, else 0; the duration
                // comes from result.duration, else 0.
                if (result != null && resultDetailJson != null && resultDetailJson.has("overall")) {
                    score = resultDetailJson.getInt("overall");
                } else if (result != null && resultDetailJson != null && resultDetailJson.has("conf")) {
                    score = resultDetailJson.getInt("conf");
                }

                long time = resultDetailJson != null && resultDetailJson.has("duration") ? resultDetailJson.getLong("duration") : 0;

                umEvaluateRecord.setEvaluateTime(time);
                umEvaluateRecord.setScore(score);
            }
            // The raw result text is kept on the record before it is sent to AppService as the
            // completed entry.
            umEvaluateRecord.setExtraInfo(result);

            Intent intent = new Intent(LEIApplication.getInstance(), AppService.class);
            intent.setAction(UMEvaluateRecord.class.getSimpleName());
            intent.putExtra(UMEvaluateRecord.class.getSimpleName(), umEvaluateRecord);
            LEIApplication.getInstance().startService(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
