/*
 * Downloads one lesson's archive for a store course and extracts it into a per-user, per-course
 * lesson folder. Progress, completion and failure are reported through LessonLoaderCallback.
 * requestLesson works out the URL and save path and starts the download through the inherited
 * executeFile. The overridden handle methods receive the download's progress, length and outcome.
 * On success, a worker thread checks the archive entries, extracts them and deletes the archive,
 * then posts the result to a Handler so the callback runs on the thread that got handleSucceed.
 * The course and lesson must be set before requestLesson. Without a callback, success and failure
 * are ignored.
 */
package com.syrarel.umooc.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.util.ApplicationUtil;
import com.syrarel.umooc.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

public class LessonLoader extends BaseLoader {

    private static final int EXTRACT_HANDLER_MESSAGE_SUCCEED = 0;
    private static final int EXTRACT_HANDLER_MESSAGE_FAIL = 1;
    /**
     * The only request type. Each handle method acts only when mLessonLoaderRequestType equals it,
     * and requestLesson sets it.
     */
    private static final int LESSON_LOADER_REQUEST_TYPE_PACKAGE_SELF_REQUEST = 1;

    public LessonLoader(Context context) {
        super(context);
    }

    private Lesson mLesson;
    private StoreCourse mStoreCourse;
    private String mUserId;
    private LessonLoaderCallback mLessonLoaderCallback;
    private Thread mExtractThread;
    private Handler mExtractHandler;
    private int mLessonLoaderRequestType;

    public interface LessonLoaderCallback {
        public void onLessonDownloadRequestFinish();

        public void onLessonDownloadRequestProcess(long progress);

        public void onLessonDownloadRequestFail(String msg);
    }

    public void setLessonLoaderCallback(
            LessonLoaderCallback lessonLoaderCallback) {
        this.mLessonLoaderCallback = lessonLoaderCallback;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return this.mUserId;
    }

    @Override
    public void setStoreCourse(StoreCourse storeCourse) {
        mStoreCourse = storeCourse;
    }

    @Override
    public StoreCourse getStoreCourse() {
        return mStoreCourse;
    }

    @Override
    public Lesson getLesson() {
        return mLesson;
    }

    @Override
    public void setLesson(Lesson mLesson) {
        this.mLesson = mLesson;
    }

    public void requestLesson() {
        mLessonLoaderRequestType = LESSON_LOADER_REQUEST_TYPE_PACKAGE_SELF_REQUEST;
        if (mStoreCourse.isZipCourse()) {
            // For zip courses the URL is built from the course link's folder, so the link must
            // contain a "/". For example, link "a/b/info.json", course id 7 and lesson index 0
            // give "a/b/7/lesson-01.zip".
            int mPos = mStoreCourse.getLink().lastIndexOf("/");
            int position = this.mLesson.getIndex() + 1;
            String requestFileString = String.format("%s/%s/lesson-%02d.zip",
                    mStoreCourse.getLink().substring(0, mPos),
                    mStoreCourse.getId(), position);
            this.mLesson.setResourceDownloadLink(requestFileString);
        }
        String requestUrl = this.mLesson.getResourceDownloadLink();
        String resourceSavePath = this.mLesson.getDownload();

        // A save path is made only when the lesson has none yet. Any file already there is deleted
        // and progress reset to 0. For example, index 2 saves to
        // ".../course_extract_<user>_<course>/lesson-03/lesson.zip".
        if (resourceSavePath == null || resourceSavePath.equals("")) {
            resourceSavePath = String
                    .format("%s/course_extract_%s_%s/lesson-%02d/lesson.zip",
                            ApplicationUtil
                                    .getSpaceDirectory(this.mContext),
                            mUserId, mStoreCourse.getId(),
                            (this.mLesson.getIndex() + 1));
            File file = new File(resourceSavePath);
            if (file.exists()) {
                file.delete();
            }
            this.mLesson.setDownload(resourceSavePath);
            this.mLesson.setProgress(0);
        }
        // This class overrides setStoreCourse and setLesson to keep its own copies, so the base
        // class's versions must be called directly to hand it the same values.
        super.setStoreCourse(mStoreCourse);
        super.setLesson(mLesson);
        this.setUrl(requestUrl);
        // Starts the download to resourceSavePath. Results arrive through the handle methods
        // below.
        this.executeFile(resourceSavePath);
    }

    @Override
    public void handleProcess(long process) {
        if (this.mLessonLoaderCallback != null
                && this.mLessonLoaderRequestType == LESSON_LOADER_REQUEST_TYPE_PACKAGE_SELF_REQUEST) {
            this.mLessonLoaderCallback.onLessonDownloadRequestProcess(process);
        }
    }

    @Override
    public boolean handleResponse(String response) {
        return true;
    }

    @Override
    public void handleSucceed() {
        if (this.mLessonLoaderCallback != null
                && this.mLessonLoaderRequestType == LESSON_LOADER_REQUEST_TYPE_PACKAGE_SELF_REQUEST) {
            final LessonLoader loader = this;
            // The no-argument Handler binds to the looper of the thread running handleSucceed, so
            // the extraction result is delivered on that thread.
            this.mExtractHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    super.handleMessage(msg);
                    if (msg.what == EXTRACT_HANDLER_MESSAGE_SUCCEED) {
                        loader.handleExtractSucceed();

                    } else if (msg.what == EXTRACT_HANDLER_MESSAGE_FAIL) {
                        loader.handleExtractFail();

                    }
                }

            };

            // Extract the downloaded lesson archive off the main thread
            this.mExtractThread = new Thread() {
                @Override
                public synchronized void run() {
                    boolean result = true;
                    ZipFile zipFile = null;

                    try {
                        String extractPath = mLesson.getExtract();
                        // With no extract path set, the folder holding the archive is used, e.g.
                        // ".../lesson-03/".
                        if (!StringUtil.valid(extractPath)) {
                            extractPath = String.format(
                                    "%s/course_extract_%s_%s/lesson-%02d/",
                                    ApplicationUtil
                                            .getSpaceDirectory(mContext),
                                    mUserId, mStoreCourse.getId(),
                                    (mLesson.getIndex() + 1));
                            mLesson.setExtract(extractPath);
                        }

                        zipFile = new ZipFile(mLesson.getDownload());

                        if (zipFile.isEncrypted()) {
                            zipFile.setPassword("syrarel");
                        }
                        // Every entry is checked before extractAll writes anything, so a single
                        // entry that resolves outside the target folder stops the whole
                        // extraction.
                        checkEntries(zipFile, mLesson.getExtract());
                        zipFile.extractAll(mLesson.getExtract());

                        // The archive is deleted once extraction succeeds. On failure it is
                        // deleted too, and the lesson is marked not downloaded with progress 0.
                        File file = new File(mLesson.getDownload());
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        result = false;
                        File file = new File(mLesson.getDownload());
                        if (file.exists()) {
                            file.delete();
                        }
                        mLesson.setStatus(Lesson.DOWNLOAD_NO);
                        mLesson.setProgress(0);
                    }
                    if (result) {
                        mExtractHandler
                                .sendEmptyMessage(EXTRACT_HANDLER_MESSAGE_SUCCEED);
                    } else {
                        mExtractHandler
                                .sendEmptyMessage(EXTRACT_HANDLER_MESSAGE_FAIL);
                    }
                }
            };
            this.mExtractThread.start();
        }
    }

    @Override
    public void handleFail() {
        if (this.mLessonLoaderCallback != null
                && this.mLessonLoaderRequestType == LESSON_LOADER_REQUEST_TYPE_PACKAGE_SELF_REQUEST) {
            // Removes the partial archive and resets the lesson to not downloaded before telling
            // the callback.
            File file = new File(mLesson.getDownload());
            if (file.exists()) {
                file.delete();
            }
            mLesson.setStatus(Lesson.DOWNLOAD_NO);
            mLesson.setProgress(0);
            this.mLessonLoaderCallback.onLessonDownloadRequestFail(this.err_msg);
        }
    }

    @Override
    public void handleCancel() {
    }

    private void handleExtractSucceed() {
        this.mLessonLoaderCallback.onLessonDownloadRequestFinish();
    }

    private void handleExtractFail() {
        // Exceptions thrown by the callback are caught and dropped, so they do not escape the
        // Handler.
        this.err_msg = "2";
        try {
            this.mLessonLoaderCallback
                    .onLessonDownloadRequestFail(this.err_msg);
        } catch (Exception ex) {

        }
    }

    @Override
    public void handleDestroy() {

    }

    @Override
    public void handleContentLength(long contentLength) {
        // The download's content length becomes the lesson's size.
        this.mLesson.setSize(contentLength);
    }

    private static void checkEntries(ZipFile zipFile, String extractPath)
            throws Exception {
        // Canonical paths resolve "..". An entry passes only if it equals the base or starts with
        // the base plus a separator, so "lesson-031" can't pass as "lesson-03". For example, base
        // /x/lesson-03 with entry "../lesson-04/a" resolves to /x/lesson-04/a and throws.
        String base = new File(extractPath).getCanonicalPath();
        List headers = zipFile.getFileHeaders();
        // With no header list there is nothing to check, and extraction goes ahead.
        if (headers == null) {
            return;
        }
        for (Object header : headers) {
            String name = ((FileHeader) header).getFileName();
            String path = new File(extractPath, name).getCanonicalPath();
            if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                throw new IOException("Invalid zip entry: " + name);
            }
        }
    }

    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                File temp = new File(fileOrDirectory, children[i]);
                if (temp.isDirectory()) {
                    deleteRecursive(temp);
                } else {
                    temp.delete();
                }
            }
            fileOrDirectory.delete();
        }
    }
}
