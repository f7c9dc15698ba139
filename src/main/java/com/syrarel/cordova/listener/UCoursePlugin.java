/*
 * Connects the course player's web page to native code. Course info, the chapter directory and
 * chapter detail come from static CoursePlayer fields; the chapter detail has downloaded resource
 * URLs rewritten to local file paths. The plugin also looks up glossary entries, starts and
 * cancels page resource downloads through the shared LessonClearManagerPool, reports a page's
 * download states and uploads local files. Download and upload results go back to the page as
 * javascript: strings passed to sendJsMethod. Download progress arrives as EventBus events, so the
 * instance registers in initialize and unregisters in onDestroy; the download and cancel actions
 * share the model field.
 */
package com.syrarel.cordova.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.jifeng.okhttp.utils.NetWorkUtil;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.courselib.player.CoursePlayer;
import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.dto.CourseDTO;
import com.mivatro.services.course.dto.PageDTO;
import com.mivatro.services.course.dto.SectionDTO;
import com.mivatro.services.course.utils.CourseDtoUtils;
import com.mivatro.services.resource.CoursePageDownloadModel;
import com.syrarel.umooc.util.EscapeUtil;
import com.syrarel.umooc.util.StringUtil;
import com.mivatro.uilib.common.PermisstionStorageDialogView;
import com.syrarel.core.utils.PermissionCheckUtils;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.course.manager.LessonClearManager;
import com.syrarel.umooc.course.manager.LessonClearManagerPool;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.DialogUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.UploadUtil;
import com.mivatro.uilib.MyDialog;
import com.syrarel.umooctea.activity.BrowswerActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 课程相关插件
 */
public class UCoursePlugin extends BaseCordovaListener {

    /**
     * Action names matched against the action string in execute; any other action falls through to
     * super.execute.
     */
    private final String INFO = "info";
    private final String DIRECTORY = "directory";
    private final String CHAPTERDETAIL = "chapterDetail";
    private final String GLOSSARY = "glossary";
    private final String ACTION_DOWNLOAD = "downloadFile";
    private final String ACTION_CANCEL_DOWNLOAD = "cancelDownload";
    private final String ACTION_INIT_PAGE = "initPage";
    private final String JS_METHOD_DOWNLOAD = "javascript:progressFunction('%s', %d)";
    private final String JS_METHOD_DOWNLOAD_ERROR = "javascript:errorFunction('%s', '%s')";
    private final String JS_METHOD_DOWNLOAD_FINISH = "javascript:successFunction('%s', '%s')";


    /**
     * Fetched once in the constructor; it tracks which page resources are queued or downloading
     * and decides whether another lesson may start.
     */
    private LessonClearManagerPool lessonClearManagerPool;
    /**
     * Holds the record found by the last downloadFile or cancelDownload call; each call overwrites
     * it, and it is null when the lookup failed.
     */
    private CoursePageDownloadModel model;
    private final String JS_METHOD_UPLOAD_FILE_PROGRESS = "javascript:uploadFileProgressCallback('%s', %d)";
    private final String JS_METHOD_UPLOAD_FILE_FINISH = "javascript:uploadFileSuccessCallback('%s', '%s')";
    private final String JS_METHOD_UPLOAD_FILE_ERROR = "javascript:uploadFileErrorCallback('%s', %d, '%s')";
    private final String UPLOAD_FILE = "uploadFile";

    public UCoursePlugin() {
        super();
        lessonClearManagerPool = ManagerFactory.managerFactory().lessonClearManagerPool();
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // Needed so that receiveEventBus gets LessonClearManagerEvent posts; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, CordovaArgs args,
                           CallbackContext callbackContext) throws JSONException {
        // Every branch answers with success; "{}" stands for no loaded course, so the page never
        // gets an error here.
        if (INFO.equals(action)) {
            if (CoursePlayer.iStoreCourse != null) {
                callbackContext.success(CoursePlayer.iStoreCourse.info());
            } else {
                callbackContext.success("{}");
            }

        } else if (DIRECTORY.equals(action)) {
            if (CoursePlayer.iCourseDTO != null) {
                callbackContext.success(CoursePlayer.iCourseDTO.directory());
            } else {
                callbackContext.success("{}");
            }
        } else if (CHAPTERDETAIL.equals(action)) {
            // Argument 0 must be an int; if it is missing or of another type, the JSONException
            // propagates out of execute.
            int chapterId = args.getInt(0);
            if (CoursePlayer.iCourseDTO != null) {
                String resultStr = CoursePlayer.iCourseDTO.chapterDetail(chapterId);
                // For non-MOOC courses the regex "\\\\n" matches a literal backslash followed by
                // n, the two-character escape in the text, and turns it into a line break: a\nb
                // becomes a<br/>b.
                if (!CoursePlayer.iCourseDTO.isMooc()) {
                    resultStr = resultStr.replaceAll("\\\\n", "<br/>");
                }
                // A database failure leaves the list null, so the chapter text is returned without
                // local-file rewriting.
                List<CoursePageDownloadModel> listPageDownloadModels = null;
                try {
                    listPageDownloadModels = CoursePageDownloadModel.findByCourseIdAndLessonIdList(Integer.valueOf(CoursePlayer.iStoreCourse.getCourseId()), chapterId);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (listPageDownloadModels != null) {
                    for (CoursePageDownloadModel coursePageDownloadModel : listPageDownloadModels) {
                        if (StringUtil.valid(coursePageDownloadModel.localFile)) {
                            resultStr = resultStr.replace(coursePageDownloadModel.downloadUrl, "file://" + coursePageDownloadModel.localFile);
                            resultStr = resultStr.replace(EscapeUtil.escape(coursePageDownloadModel.downloadUrl), EscapeUtil.escape("file://" + coursePageDownloadModel.localFile));
                        }
                    }
                }
                callbackContext.success(resultStr);
            } else {
                callbackContext.success("{}");
            }
        } else if (GLOSSARY.equals(action)) {
            // An empty string is returned both when no glossary map exists and when the word has
            // no entry.
            HashMap<String, String> glossary = Session.session().getGlossaryMap();
            String word = args.getString(0);
            if (glossary != null) {
                if (glossary.containsKey(word)) {
                    callbackContext.success(glossary.get(word));
                } else {
                    callbackContext.success("");
                }
            } else {
                callbackContext.success("");
            }
        } else if (ACTION_DOWNLOAD.equals(action)) {//下载
            // The course id comes from the session, and the page passes lessonId, sectionId,
            // pageId and url as arguments 0 to 3, in that order.
            int courseId = Session.session().getCourseDTO().getCourseId();
            int lessonId = args.getInt(0);
            int sectionId = args.getInt(1);
            int pageId = args.getInt(2);
            String url = args.getString(3);
            try {
                model = CoursePageDownloadModel.findListByCourseIdAndLessonIdAndSectionIdAndPageIdAndDownloadUrl(courseId, lessonId, sectionId, pageId, url);
            } catch (DbException e) {
                e.printStackTrace();
                model = null;
            }
            // Without a matching record, the page gets errorFunction with an empty message, the
            // result of super.execute is returned, and callbackContext is not answered here.
            if (model == null) {
                sendJsMethod(String.format(JS_METHOD_DOWNLOAD_ERROR, url, ""));
                return super.execute(action, args, callbackContext);
            }
            // Returns true without answering callbackContext; outcomes reach the page only through
            // the JS callbacks sent from the event handler or the dialogs.
            checkDownLoad(model);

        } else if (ACTION_CANCEL_DOWNLOAD.equals(action)) {//取消下载
            int courseId = Session.session().getCourseDTO().getCourseId();
            int lessonId = args.getInt(0);
            int sectionId = args.getInt(1);
            int pageId = args.getInt(2);
            String url = args.getString(3);
            try {
                model = CoursePageDownloadModel.findListByCourseIdAndLessonIdAndSectionIdAndPageIdAndDownloadUrl(courseId, lessonId, sectionId, pageId, url);
            } catch (DbException e) {
                e.printStackTrace();
                model = null;
            }
            // Unlike downloadFile, a failed lookup here reports the error both through
            // errorFunction and through callbackContext.error.
            if (model == null) {
                sendJsMethod(String.format(JS_METHOD_DOWNLOAD_ERROR, url, ""));
                callbackContext.error("");
                return super.execute(action, args, callbackContext);
            }
            // The pool cancels the download for this record, and success follows without waiting
            // for any event.
            lessonClearManagerPool.cancelRecourseLoading(model);
            callbackContext.success();
        } else if (ACTION_INIT_PAGE.equals(action)) {//初始化页面对应的下载状态 比如已下载的或者下载中的url
            // Scans every chapter, section and page for pages whose relation id equals argument 0,
            // then builds "tasks" (url, progress, status) and "models" (url, local, size) from
            // their resources.
            int relationid = args.getInt(0);
            JSONObject data = new JSONObject();
            JSONArray array = new JSONArray();
            JSONArray modelArray = new JSONArray();
            CourseDTO courseDTO = Session.session().getCourseDTO();
            List<ChapterDTO> chapterDTOList = courseDTO.getWholepageChapterDTOList();
            for (ChapterDTO chapterDTO : chapterDTOList) {
                List<SectionDTO> sectionDTOList = chapterDTO.getWholepageItemDTOList();
                for (SectionDTO sectionDTO : sectionDTOList) {
                    List<PageDTO> pageDTOList = sectionDTO.getWholepageDTOList();
                    for (PageDTO pageDTO : pageDTOList) {
                        if (pageDTO.getRelationid() == relationid) {

                            HashMap<String, CoursePageDownloadModel> pageResourceDtoHashMap = pageDTO.getPageResourceDtoMap();
                            HashMap<String, CoursePageDownloadModel> resourceMapInPool = lessonClearManagerPool.getPageResourceMapInPool(pageDTO.getRelationid());
                            HashMap<String, CoursePageDownloadModel> models = CourseDtoUtils.queryPageResourceList(courseDTO.getCourseId(), chapterDTO.getChapterid(), sectionDTO.getItemid(), pageDTO.getRelationid());
                            // Order matters: pool entries overwrite database entries with the same
                            // key, so live download state wins, and the merged map is then written
                            // into the PageDTO's own map, which keeps the merged entries.
                            models.putAll(resourceMapInPool);
                            pageResourceDtoHashMap.putAll(models);

                            for (CoursePageDownloadModel downloadModel : pageResourceDtoHashMap.values()) {
                                JSONObject pageObject = new JSONObject();
                                pageObject.put("url", downloadModel.downloadUrl);
                                float progress = 0;
                                // Progress is a fraction from 0 to 1, e.g. 512 / 2048 = 0.25; a
                                // zero total leaves 0 instead of the NaN that 0f / 0f would give.
                                if (downloadModel.totalFileSize != 0)
                                    progress = (float) downloadModel.writeFileSize / (float) downloadModel.totalFileSize;
                                pageObject.put("progress", progress);
                                pageObject.put("status", getStatus(downloadModel.status));
                                array.put(pageObject);

                                JSONObject modelObject = new JSONObject();
                                modelObject.put("url", downloadModel.downloadUrl);
                                modelObject.put("local", downloadModel.localFile);
                                modelObject.put("size", downloadModel.writeFileSize);
                                modelArray.put(modelObject);
                            }
                        }
                    }
                }
            }
            data.put("tasks", array);
            data.put("models", modelArray);
            // The result is sent as a JSON string, not as a JSONObject.
            callbackContext.success(data.toString());

        } else if (UPLOAD_FILE.equals(action)) {
            String url = args.getString(0);//file://开头的未上传文件的本地绝对路径
            if(StringUtil.valid(url)) {
                url = url.replace("file://", "");
            }
            String qiniu = args.getString(1);//未上传到七牛后的Key
            // Returns true without answering callbackContext; upload progress and the result reach
            // the page only through the uploadFile JS callbacks.
            uploadFile(url, qiniu);
        } else {
            return super.execute(action, args, callbackContext);
        }
        return true;
    }

    /**
     * Each call builds its own one-thread executor, so separate uploads are not queued behind each
     * other. The file is not checked for existence here, and the upload runs off the calling
     * thread.
     */
    private void uploadFile(final String url, final String qiniu) {

        final File file = new File(url);
        LogUtil.err("upload:" + file.getAbsoluteFile());
        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat("upload-pool-%s").build();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(1024), namedThreadFactory,
                new ThreadPoolExecutor.AbortPolicy());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new UploadUtil().upload2Qiniu(file, qiniu, new UploadUtil.UploaderProgressInteger() {
                    @Override
                    public void onUploading(String key, double progress) {
                        // The progress value times 100 is truncated by the int cast, so 0.456 is
                        // reported as 45.
                        sendJsMethod(String.format(JS_METHOD_UPLOAD_FILE_PROGRESS, url, (int) (progress * 100)));
                    }

                    @Override
                    public void onFailed(String key, int code) {
                        // The error callback carries the local path, the numeric failure code and
                        // the upload key, in that order.
                        sendJsMethod(String.format(JS_METHOD_UPLOAD_FILE_ERROR, url, code, key));
                    }

                    @Override
                    public void onSucceed(String key) {
                        sendJsMethod(String.format(JS_METHOD_UPLOAD_FILE_FINISH, url, key));
                    }
                });
            }
        });
        // shutdown does not cancel the task already submitted; it only refuses new tasks, so the
        // thread ends once the upload task returns.
        executor.shutdown();
    }

    /**
     * Checks run in order: storage permission, whether the pool allows this lesson, Wi-Fi, any
     * connection, and otherwise a cellular confirmation. The permission, busy-lesson and
     * no-connection branches send no JS callback, so the page gets no error for them.
     */
    private void checkDownLoad(final CoursePageDownloadModel model) {
        if (!PermissionCheckUtils.storageValid()) {
            // The view is built with the application's base context, and the dialog is attached to
            // the last activity tracked by LEIApplication.
            final PermisstionStorageDialogView permisstionDialogView = new PermisstionStorageDialogView(LEIApplication.getInstance().getBaseContext());
            final MyDialog attendanceDialog = CommonUtils.getAttendanceDialog(LEIApplication.getInstance().getLastActivity(), -1, permisstionDialogView);
            attendanceDialog.show();
            permisstionDialogView.setOperationListener(new PermisstionStorageDialogView.IOperationListener() {
                @Override
                public void onCloseClick() {
                    attendanceDialog.dismiss();
                }

                @Override
                public void onLookSettingClick() {
                    // Opens a help page in BrowswerActivity from the permission dialog; the dialog
                    // itself stays open until close is clicked.
                    BrowswerActivity.navSelf(LEIApplication.getInstance().getBaseContext(), "http://help.app.example/?p=4264");
                }
            });
        } else if (!lessonClearManagerPool.canLoad(model.lessonId)) {
            // Another lesson's download blocks this one; the user sees a toast and the page gets
            // nothing.
            ToastUtil.showToast(LEIApplication.getInstance().getLastActivity(), R.string.toast_other_lesson_downloading);
        } else if (NetWorkUtil.isWifiConnected(LEIApplication.getInstance().getBaseContext())) {
            download(model);
        } else if (!NetWorkUtil.isNetWorkConnected(LEIApplication.getInstance().getBaseContext())) {
            DialogUtil.showSingleDialog(LEIApplication.getInstance().getLastActivity(), LEIApplication.getInstance().getBaseContext().getResources().getString(R.string.login_error_message_no_connection));
        } else {
            network(model);
        }

    }

    /**
     * Asks before downloading over a non-Wi-Fi connection. Confirm starts the download, and cancel
     * reports errorFunction with an empty message so the page can reset its state.
     */
    private void network(final CoursePageDownloadModel model) {
        final Dialog diyDialog = CommonUtils.getDialog(LEIApplication.getInstance().getLastActivity());
        TextView hint1 = (TextView) diyDialog.findViewById(R.id.forward_name);
        hint1.setText(R.string.hint_no_connect_wifi_ask_download);
        TextView confirm = (TextView) diyDialog.findViewById(R.id.forward_confirm);
        confirm.setText(R.string.dialog_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diyDialog.dismiss();
                download(model);
            }
        });
        TextView cancel = (TextView) diyDialog.findViewById(R.id.forward_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diyDialog.dismiss();
                sendJsMethod(String.format(JS_METHOD_DOWNLOAD_ERROR, model.downloadUrl, ""));
            }
        });

    }

    private void download(CoursePageDownloadModel model) {
        // A model the pool already manages is ignored, so repeated taps do not start duplicate
        // downloads.
        if (!lessonClearManagerPool.hasLessonPageManager(model)) {
            // If the pool already holds managers, the model is added with a null manager.
            // Otherwise a new LessonClearManager is created, requestLesson is called on it, and it
            // is registered with the model.
            if (lessonClearManagerPool.getmLessonPageManagersMap().size() != 0) {
                lessonClearManagerPool.addLessonPageDownload(model, null);
            } else {
                LessonClearManager lessonClearManager = new LessonClearManager(LEIApplication.getInstance().getBaseContext());
                lessonClearManager.requestLesson(model, null);
                lessonClearManagerPool.addLessonPageDownload(model, lessonClearManager);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(LessonClearManager.LessonClearManagerEvent event) {
        CoursePageDownloadModel model = event.getModel();
        String errorMsg = "";
        switch (model.status) {
            case 2:
                int progress = 0;
                if (model.totalFileSize != 0)
                    progress = (int) (((float) model.writeFileSize / (float) model.totalFileSize) * 100);
                sendJsMethod(String.format(JS_METHOD_DOWNLOAD, model.downloadUrl, progress));
                break;
            case 1:
                sendJsMethod(String.format(JS_METHOD_DOWNLOAD_FINISH, model.downloadUrl, "file://" + model.localFile));
                break;
            case 0:
                // The event's message is used only when StringUtil considers it valid; otherwise
                // the page gets an empty message.
                if (com.syrarel.umooc.util.StringUtil.valid(event.getErrorMsg())) {
                    errorMsg = event.getErrorMsg();
                }

                sendJsMethod(String.format(JS_METHOD_DOWNLOAD_ERROR, model.downloadUrl, errorMsg));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this instance; without it, events would keep reaching a
        // destroyed plugin.
        EventBus.getDefault().unregister(this);
    }

    // Maps a download model status to the status code reported to the page
    private int getStatus(int modelStatus){
        // Model status 0 maps to 4, 1 to 2, 2 to 1 and 4 to 0; 3 and any unknown value map to 3.
        int status = 3;
        switch (modelStatus){
            case 0:
                status = 4;
                break;
            case 1:
                status = 2;
                break;
            case 2:
                status = 1;
                break;
            case 4:
                status = 0;
                break;
            default:
                break;
        }
        return status;
    }

}
