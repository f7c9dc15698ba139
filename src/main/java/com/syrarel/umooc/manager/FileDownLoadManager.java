/*
 * Downloads one lesson resource with xUtils' HttpUtils, reporting progress, success and failure to
 * a callback and setting the section item's status to 2 at start, 1 when finished and 0 on
 * failure. finishRequest records the url against the local path in the lesson's and the section's
 * resource maps, shows a toast, then calls onSuccess. All state lives in fields set by downLoad,
 * so one instance follows only its latest download.
 */
package com.syrarel.umooc.manager;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.LessonSectionItem;
import com.syrarel.umooc.util.ToastUtil;

import java.io.File;

public class FileDownLoadManager {

    public interface FileDownLoadCallBack {
        void onSuccess();

        void onLoading(int progress);

        void onFailure();
    }

    private FileDownLoadCallBack callBack;
    private String fileBasePath;
    private HttpUtils mHttpUtils;
    private String url;
    private HttpHandler<File> mHandler;
    private Lesson mLesson;
    private LessonSection mLessonSection;
    private LessonSectionItem mLessonSectionItem;
    private String fileName;
    private Context context;

    public void setFileDownLoadCallBack(FileDownLoadCallBack callBack) {
        this.callBack = callBack;
    }

    public FileDownLoadManager(Context context) {
        this.context = context;
    }

    public void downLoad(String url, String path, final Lesson lesson,
            final LessonSection lessonSection,
            LessonSectionItem mLessonSectionItem, final FileDownLoadCallBack callBack) {
        this.callBack = callBack;

        this.fileBasePath = path;
        this.url = url;
        this.mLesson = lesson;
        this.mLessonSection = lessonSection;
        this.mLessonSectionItem = mLessonSectionItem;
        // For a non-empty url, fileName keeps everything from the last slash, slash included: a
        // url ending in /dir/clip.mp4 gives /clip.mp4; if the last slash is absent or at index 0
        // the download fails at once. A null or empty url skips this.
        if (url != null && !url.equals("")) {
            if (url.lastIndexOf("/") > 0) {
                this.fileName = url.substring(url.lastIndexOf("/"), url.length());
            } else {
                callBack.onFailure();
                this.mLessonSectionItem.setStatus(0);
                return;
            }
        }
        if (mHttpUtils == null) {
            mHttpUtils = new HttpUtils();
        }
        this.mLessonSectionItem.setStatus(2);
        // Per xUtils' download signature, the arguments after the target path mean no extra
        // request params, resume enabled and auto-rename disabled.
        mHandler = mHttpUtils.download(url, path, null, true, false,
                new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        finishRequest();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        // Each failure branch except 416 shows a toast, calls onFailure and resets
                        // the status to 0.
                        if (e.getExceptionCode() == 404) {
                            String errorInfo = context
                                    .getString(R.string.toast_file_download_fail_format);
                            errorInfo = String.format(errorInfo, fileName);
                            ToastUtil.showToast(LEIApplication.getInstance()
                                    .getLastActivity(), errorInfo);
                            callBack.onFailure();
                            FileDownLoadManager.this.mLessonSectionItem.setStatus(0);
                        } else if (e.getExceptionCode() == 0 && s != null
                                && s.contains("space left on")) {
                            ToastUtil
                                    .showToast(
                                            LEIApplication.getInstance()
                                                    .getLastActivity(),
                                            R.string.warning_storage_short_and_release_redownload);
                            callBack.onFailure();
                            FileDownLoadManager.this.mLessonSectionItem.setStatus(0);
                        } else if (e.getExceptionCode() == 416) {// 已经下载过了
                            finishRequest();
                        } else {
                            String errorInfo = context
                                    .getString(R.string.toast_file_download_fail_format);
                            errorInfo = String.format(errorInfo, fileName);
                            ToastUtil.showToast(LEIApplication.getInstance()
                                    .getLastActivity(), errorInfo);
                            callBack.onFailure();
                            FileDownLoadManager.this.mLessonSectionItem.setStatus(0);

                        }
                    }

                    @Override
                    public void onLoading(long total, long current,
                            boolean isUploading) {
                        // Float division then truncation: 512 of 2048 gives 25. A total of 0 gives
                        // infinity, which casts to the int maximum and is clamped to 100, or NaN
                        // when current is also 0, which casts to 0.
                        int percentage = (int) ((float) current / (float) total * 100);
                        if (percentage > 100) {
                            percentage = 100;
                        }

                        callBack.onLoading(percentage);
                    }
                });
    }

    /**
     * Uses the fields from the latest downLoad call, so it must run after one; mapping the url to
     * the local path lets later lookups of that url find the file.
     */
    public void finishRequest() {
        mLessonSectionItem.setStatus(1);
        mLesson.getLessonResourceMap().put(url, fileBasePath);
        mLessonSection.getResourceMap().put(url, fileBasePath);

        ToastUtil
                .showToast(LEIApplication.getInstance().getLastActivity(),
                        String.format(
                                context.getString(R.string.text_file_downloaded_local_path),
                                fileBasePath));
        FileDownLoadManager.this.callBack.onSuccess();
    }

    /**
     * Cancels only the latest download's handler; does nothing before the first download.
     */
    public void cancelRequest() {
        if (mHandler != null) {
            mHandler.cancel();
        }
    }
}
