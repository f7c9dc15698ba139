/*
 * Drives the chapter's download-all panel. At construction it attaches a resource map to each
 * page, totals the chapter's resources and shows counts and sizes. Taps on the panel, its
 * download-all control and the progress button go to the callback or to the shared page-download
 * pool. onResume checks the pool to decide whether this chapter is mid download-all, and
 * progressChanged refreshes the counts from the pages. The lessonPageManagerPool field is only
 * assigned in onResume, so the progress-button branch of onClick depends on onResume having run
 * first.
 */
package com.syrarel.umooc.course.viewmodel;

import android.view.View;

import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.dto.CourseDTO;
import com.mivatro.services.course.dto.PageDTO;
import com.mivatro.services.course.dto.SectionDTO;
import com.mivatro.services.course.utils.CourseDtoUtils;
import com.mivatro.services.resource.CoursePageDownloadModel;
import com.syrarel.core.utils.PermissionCheckUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.course.manager.LessonPageManagerPool;
import com.syrarel.umooc.course.views.ChapterDetailAllResourceView;
import com.syrarel.umooc.databinding.ChapterDetailActivityBinding;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.viewmodel.BaseViewModel;

import java.util.HashMap;

public class ChapterDetailAllResourceViewModel extends BaseViewModel implements View.OnClickListener {

    private ChapterDetailAllResourceView mAllResourceView;
    private ChapterDTO mLesson;
    private BaseActivity mActivity;
    private ChapterDetailActivityBinding mBinding;

    private CourseDTO courseDTO;

    /**
     * Total resource entries across every page of the chapter, summed once in initView; onResume
     * compares the downloaded count against it to tell whether everything is downloaded.
     */
    private int chapterResourceCount = 0;

    private ChapterDetailAllResourceViewModelCallBack callBack;

    private LessonPageManagerPool lessonPageManagerPool;

    public ChapterDetailAllResourceViewModel(CourseDTO courseDTO, ChapterDTO mLesson, ChapterDetailActivityBinding mBinding, BaseActivity mActivity, ChapterDetailAllResourceViewModelCallBack callBack) {
        this.callBack = callBack;
        this.courseDTO = courseDTO;
        this.mLesson = mLesson;
        this.mBinding = mBinding;
        this.mActivity = mActivity;

        // initView fills the page maps and chapterResourceCount, and progressChanged and onResume
        // both read them.
        initView();
        initData();
    }

    @Override
    public void initView() {
        mAllResourceView = mBinding.chapterDetailAllResourceView;
        mAllResourceView.setOnClickListener(this);
        mAllResourceView.setDownLoadAllClickListener(this);
        // This is a local lookup only; the field of the same type stays unset until onResume.
        LessonPageManagerPool pageManagerPool = ManagerFactory.managerFactory().lessonPageManagerPool();
        if (mLesson.getWholepageItemDTOList() != null) {
            for (SectionDTO sectionDTO : mLesson.getWholepageItemDTOList()) {
                if (sectionDTO.getWholepageDTOList() != null) {
                    for (PageDTO pageDTO : sectionDTO.getWholepageDTOList()) {
                        // The pool keys pages as "chapterId-relationId", e.g. chapter 12 and page
                        // relation 345 give "12-345". ChapterDetailListViewModel builds the same
                        // key when it starts downloads, so both lookups find the same entry.
                        HashMap<String, CoursePageDownloadModel> map = pageManagerPool.getPageResourceMapInPool(String.format("%s-%s",mLesson.getChapterid(),pageDTO.getRelationid()));
                        // A map already held by the pool is used first, so live download state
                        // wins over the stored resource list.
                        if (map == null)
                            map = CourseDtoUtils.queryPageResourceList(courseDTO.getCourseId(), mLesson.getChapterid(), sectionDTO.getItemid(), pageDTO.getRelationid());
                        // A page with no map in either place keeps its current map and adds
                        // nothing to the total.
                        if (map != null) {
                            pageDTO.setPageResourceDtoMap(map);
                            chapterResourceCount += map.size();
                        }
                    }
                }
            }
        }
        // Shows the initial state: total resources, downloaded count and downloaded size.
        mAllResourceView.progressChanged(chapterResourceCount, CourseDtoUtils.getDownloadedCount(mLesson), CourseDtoUtils.getDownloadedSize(mLesson));
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {

    }

    @Override
    public void cancelLoad() {

    }

    @Override
    public void onClick(View v) {
        // The panel, its download-all control and the progress button all report here, and the
        // view id picks the branch.
        switch (v.getId()) {
            case R.id.chapter_detail_all_resource_view:

                callBack.allResourceRelaClick();

                break;
            case R.id.download_all:

                // The callback fires before the storage check, so the host gets its own chance to
                // react (for example by showing a permission prompt). The panel only switches into
                // download mode when storage is valid.
                callBack.downloadAllResource();

                if (!PermissionCheckUtils.storageValid()) return;

                mAllResourceView.startDownloadAll();

                break;
            case R.id.download_progress_btn:

                // Acts as a toggle. While downloading, it pauses every pool download and the
                // button. While paused, it asks the host to start the downloads again and puts the
                // button back into its downloading state.
                if (mAllResourceView.mDownloadButton.isDownload()) {
                    //下载中->暂停
                    lessonPageManagerPool.pauseAllLoading();
                    mAllResourceView.mDownloadButton.pauseDownload();
                } else {
                    //已暂停->继续下载

                    callBack.downloadAllResource();

                    mAllResourceView.mDownloadButton.startDownload();
                }

                break;
        }
    }

    public void onResume() {
        // The pool is fetched again on each resume, so the checks below see its current state.
        lessonPageManagerPool = ManagerFactory.managerFactory().lessonPageManagerPool();
        //当前章节是否正在全部下载
        boolean isLoadAll = (lessonPageManagerPool.getmLessonPageManagersMap().size() != 0 || lessonPageManagerPool.getNeedLoadPagesMap().size() != 0) && lessonPageManagerPool.getLoadingId() != 0 && lessonPageManagerPool.getLoadingId() == mLesson.getChapterid() && lessonPageManagerPool.isLoadAll();
        // The condition is true only when the pool has pages queued or active, its loading id is
        // non-zero and equal to this chapter's id, and its load-all flag is set. For example, if
        // the pool is loading chapter 7 while this is chapter 9, the panel shows the idle state.
        if (isLoadAll) {
            mAllResourceView.downLoadingAll(CourseDtoUtils.getDownloadProgress(mLesson), lessonPageManagerPool.isLoading(), this);
        } else {
            // Reports completeness as downloaded count == total. A chapter with no resources gives
            // 0 == 0 and therefore shows as complete.
            mAllResourceView.notDownLoading(CourseDtoUtils.getDownloadedCount(mLesson) == chapterResourceCount);
        }
        progressChanged();
    }

    /**
     * Recomputes progress, count and size from the pages' maps. Call it after a download event so
     * the panel matches the pool.
     */
    public void progressChanged() {
        int downLoadedSize = CourseDtoUtils.getDownloadedCount(mLesson);
        mAllResourceView.setProgress(CourseDtoUtils.getDownloadProgress(mLesson));
        mAllResourceView.progressChanged(chapterResourceCount, downLoadedSize, CourseDtoUtils.getDownloadedSize(mLesson));
    }
}
