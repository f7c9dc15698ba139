/*
 * Binds one CoursePageDownloadModel to an inflated row and picks what to show from its status: 1
 * downloaded, 2 downloading, 0 failed, anything else idle. A click acts on the same status. It
 * deletes the file and resets the record, or cancels through LessonClearManagerPool, or queues the
 * resource with download, which LessonClearSectionItemView also calls. Every click then posts an
 * event on the default EventBus. The row itself changes only when setData runs again.
 */
package com.syrarel.umooc.course.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivatro.services.resource.CoursePageDownloadModel;
import com.lidroid.xutils.exception.DbException;
import com.syrarel.umooc.R;
import com.syrarel.umooc.course.manager.LessonClearManager;
import com.syrarel.umooc.course.manager.LessonClearManagerPool;
import com.syrarel.umooc.databinding.LessonClearRecourseItemBinding;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * One offline resource of a page: its name, its size once downloaded, its progress while
 * downloading. The button downloads it, stops it, or deletes the downloaded file, and then posts
 * LESSON_CLEAR_ITEM_VIEW_PROGRESS_CHANGED.
 */
public class LessonClearRecourseItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Tag carried by LessonClearItemEvent so subscribers can tell where the event came from.
     */
    public static final String LESSON_CLEAR_ITEM_VIEW_PROGRESS_CHANGED = "LESSON_CLEAR_ITEM_VIEW_PROGRESS_CHANGED";

    public static class LessonClearItemEvent {
        private String tag;

        public LessonClearItemEvent(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    private LessonClearRecourseItemBinding mBinding;
    private CoursePageDownloadModel mModel;

    public LessonClearRecourseItemView(Context context) {
        super(context);
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(context), R.layout.lesson_clear_recourse_item, this, true);
        mBinding.downloadBtn.setOnClickListener(this);
    }

    public void setData(CoursePageDownloadModel model) {
        mModel = model;
        // A null URL becomes empty. The label is the text after the last slash, or the whole URL
        // when there is no slash, because lastIndexOf gives -1 and adding 1 gives 0.
        String url = model.downloadUrl == null ? "" : model.downloadUrl;
        mBinding.status.setText(url.substring(url.lastIndexOf('/') + 1));
        // The size shows only for finished resources.
        mBinding.size.setText(model.status == 1 ? FileUtil.getFileSize(model.totalFileSize) : "");
        mBinding.loadingOrFailLinear.setVisibility(model.status == 2 || model.status == 0 ? VISIBLE : GONE);
        mBinding.progressBar.setVisibility(model.status == 2 ? VISIBLE : GONE);
        mBinding.progress.setVisibility(model.status == 2 ? VISIBLE : GONE);
        mBinding.failRemind.setVisibility(model.status == 0 ? VISIBLE : GONE);
        mBinding.failRemind.setText("下载失败");
        // The check avoids dividing by a zero total. Example: 512 written of 2048 gives 25.
        int percent = model.totalFileSize > 0 ? (int) (model.writeFileSize * 100 / model.totalFileSize) : 0;
        mBinding.progressBar.setProgress(percent);
        mBinding.progress.setText(percent + "%");
        // Every status other than 1 and 2 shows the normal button, including failed and waiting.
        if (model.status == 1) {
            mBinding.downloadBtn.finishDownload();
        } else if (model.status == 2) {
            mBinding.downloadBtn.startDownload();
        } else {
            mBinding.downloadBtn.normal();
        }
    }

    @Override
    public void onClick(View v) {
        // Delete: the file is removed, and status -1 with a written size of 0 is saved, so the row
        // reads as not downloaded. A failed save is only printed.
        if (mModel.status == 1) {
            FileUtil.deleteFile(mModel.localFile);
            mModel.status = -1;
            mModel.writeFileSize = 0;
            try {
                mModel.saveOrUpdate();
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (mModel.status == 2) {
            // A running resource is stopped by the pool, which then starts the next waiting one.
            ManagerFactory.managerFactory().lessonClearManagerPool().cancelRecourseLoading(mModel);
        } else {
            download(getContext(), mModel);
        }
        // Posted after every branch, even when the save failed.
        EventBus.getDefault().post(new LessonClearItemEvent(LESSON_CLEAR_ITEM_VIEW_PROGRESS_CHANGED));
    }

    /**
     * Queues the resource in the download pool, which loads one resource at a time.
     */
    static void download(Context context, CoursePageDownloadModel model) {
        LessonClearManagerPool pool = ManagerFactory.managerFactory().lessonClearManagerPool();
        // A resource that is already running is not queued again. The pool also skips keys already
        // in its waiting map.
        if (pool.hasLessonPageManager(model)) {
            return;
        }
        // A busy pool only queues the model, with no manager. An idle pool gets a prepared
        // manager, so the download starts at once.
        if (pool.getmLessonPageManagersMap().size() != 0) {
            pool.addLessonPageDownload(model, null);
        } else {
            LessonClearManager manager = new LessonClearManager(context);
            manager.requestLesson(model, null);
            pool.addLessonPageDownload(model, manager);
        }
    }
}
