/*
 * Feeds the chapter's section and page list with study progress, plan lock ids and download state,
 * and starts chapter-wide downloads through the shared LessonPageManagerPool. Construction runs
 * initView first. It calls notifyData, which reads progress from StudyRecordDtoDao and registers
 * this object as the pool's download listener. Then initData builds one empty map per page, and
 * loadPlanData fetches lock ids for student accounts. Each change ends in notifyList, which pushes
 * every field to the list view. Pool progress comes back through progressChanged, which also tells
 * the host through the callback.
 */
package com.syrarel.umooc.course.viewmodel;

import android.view.View;

import com.jifeng.okhttp.utils.NetWorkUtil;
import com.mivatro.services.course.dao.StudyRecordDtoDao;
import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.dto.LearnProgress;
import com.mivatro.services.course.dto.PageDTO;
import com.mivatro.services.course.dto.SectionDTO;
import com.mivatro.services.course.utils.CourseDtoUtils;
import com.mivatro.uilib.common.PermisstionStorageDialogView;
import com.syrarel.core.utils.PermissionCheckUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.course.manager.LessonPageManager;
import com.syrarel.umooc.course.manager.LessonPageManagerPool;
import com.syrarel.umooc.course.manager.PlanManager;
import com.syrarel.umooc.course.views.ChapterDetailListRelaView;
import com.syrarel.umooc.databinding.ChapterDetailActivityBinding;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.model.plan.UnitPlan;
import com.syrarel.umooc.util.DialogUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.viewmodel.BaseViewModel;
import com.mivatro.uilib.MyDialog;
import com.syrarel.umooctea.activity.BrowswerActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ChapterDetailListViewModel extends BaseViewModel implements View.OnClickListener,
        LessonPageManagerPool.DownLoadListener {

    private ChapterDTO mLesson;

    private ChapterDetailListRelaView mListView;
    /**
     * One inner list per section and one empty map per page, so the shape mirrors the chapter's
     * sections and pages.
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> mArrayList;

    private int courseId;

    /**
     * Completed page counts per section. They are loaded only for non-zip courses and stay null
     * for zip courses.
     */
    private HashMap<Integer,Integer> mSectionCompletePageSize;

    private boolean isZipCourse;

    private int mSectionSize;

    /**
     * Lock ids from the study plan. They stay null until loadPlanData succeeds, and always stay
     * null for non-student accounts.
     */
    private Vector<Integer> mLockIds;

    private HashMap<Integer, LearnProgress> mSectionsProgress;

    private HashMap<Integer, LearnProgress> mPagesProgress;

    private UnitPlan mUnitPlan;

    private Date limit;

    private ChapterDetailActivityBinding mBinding;
    private BaseActivity mActivity;

    private ChapterDetailListViewModelCallBack callBack;

    private int mLessonPosition;

    /**
     * The shared pool from ManagerFactory. It is fetched again in notifyData and downloadAll
     * before use.
     */
    private LessonPageManagerPool lessonPageManagerPool;

    public ChapterDetailListViewModel(Date limit,
                                      boolean isZipCourse,
                                      int courseId,
                                      ChapterDTO mLesson,
                                      int mLessonPosition,
                                      ChapterDetailActivityBinding mBinding,
                                      BaseActivity mActivity,
                                      ChapterDetailListViewModelCallBack callBack) {
        this.limit = limit;
        this.callBack = callBack;
        this.mLessonPosition = mLessonPosition;
        this.mLesson = mLesson;
        this.courseId = courseId;
        this.isZipCourse = isZipCourse;
        this.mBinding = mBinding;
        this.mActivity = mActivity;

        // The order matters: initData loops over mSectionSize, which only notifyData (called from
        // initView) sets.
        initView();
        initData();
        loadPlanData();
    }

    @Override
    public void initView() {
        mListView = mBinding.chapterDetailListRelaView;
        // Read from the launching intent's "unitPlan" extra. It is null when the extra is absent,
        // and is passed to the list as-is.
        mUnitPlan = (UnitPlan) mActivity.getIntent().getSerializableExtra("unitPlan");
        notifyData();
    }

    @Override
    public void initData() {
        mArrayList = new ArrayList<>();
        // Expects the chapter's section list and every section's page list to be non-null, because
        // nothing here checks them.
        for (int i = 0; i < mSectionSize; i++) {
            ArrayList<HashMap<String, Object>> mList = new ArrayList<>();
            List<PageDTO> pageLessons = mLesson.getWholepageItemDTOList().get(i).getWholepageDTOList();
            for (int j = 0; j < pageLessons.size(); j++) {
                HashMap<String, Object> mMap = new HashMap<String, Object>();
                mList.add(mMap);
            }
            mArrayList.add(mList);
        }
    }

    public void notifyData() {
        // The section list is dereferenced directly, so a chapter must have a non-null section
        // list.
        mSectionSize = mLesson.getWholepageItemDTOList().size();

        int chapterId = mLesson.getChapterid();
        mPagesProgress = StudyRecordDtoDao.getInstance(mActivity).getPagesProgress(
                courseId, chapterId);
        // Zip courses take section progress from course-wide SCORM records, and
        // mSectionCompletePageSize is left unset on this path.
        if (isZipCourse) {
            mSectionsProgress = StudyRecordDtoDao.getInstance(mActivity)
                    .getScormSectionsProgress(courseId);
            for (SectionDTO sectionLesson : mLesson.getWholepageItemDTOList()) {
                if (mSectionsProgress.containsKey(sectionLesson.getItemid())
                        && sectionLesson.getWholepageDTOList() != null) {
                    // Only sections that have a record and a page list are calculated, each
                    // against its own page count; a 5-page section passes 5.
                    mSectionsProgress.get(sectionLesson.getItemid()).calc(
                            sectionLesson.getWholepageDTOList().size());
                }
            }

        } else {
            // Non-zip courses read the completed page counts and section progress scoped to this
            // chapter.
            mSectionCompletePageSize = StudyRecordDtoDao.getInstance(mActivity).sectionCompletePageSize(
                    courseId, chapterId);

            mSectionsProgress = StudyRecordDtoDao.getInstance(mActivity)
                    .getLessonSectionsProgress(courseId, chapterId);
        }

        lessonPageManagerPool = ManagerFactory.managerFactory().lessonPageManagerPool();
        // Registering here routes pool download events to progressChanged below.
        lessonPageManagerPool.setDownLoadListener(this);
        notifyList();
    }

    private void loadPlanData() {
        // Only student accounts load plan data; for other accounts mLockIds stays null.
        if (!mAccount.isStu()) return;

        PlanManager planManager = new PlanManager(mActivity);
        planManager.getCourseActivity(mAccount.getUserID(), courseId,
                mLesson.getChapterid(), -1, new PlanManager.IPlanManagerCallback() {

                    @Override
                    public void onGetSuccessed(Set<Integer> ids) {
                        // The existing vector is reused and its contents replaced, so the list
                        // view keeps the same instance.
                        if (mLockIds != null) {
                            mLockIds.clear();
                        } else {
                            mLockIds = new Vector<Integer>();
                        }
                        // Null ids leave an empty lock set, and the list is still refreshed.
                        if (ids != null) mLockIds.addAll(ids);
                        notifyList();
                    }

                    @Override
                    public void onGetFailed(String msg) {

                    }

                    @Override
                    public void onGetSuccessedLesson(HashMap<Integer, UnitPlan> planHashMap) {

                    }

                    @Override
                    public void onGetFailedLesson(String error) {

                    }
                });
    }

    public void downloadAllResource() {
        // With no network, a dialog shows the no-connection message and nothing starts.
        if (!NetWorkUtil.isNetWorkConnected(mActivity)) {
            DialogUtil.showSingleDialog(mActivity, mActivity.getResources().getString(R.string.login_error_message_no_connection));
            return;
        }
        downloadAll();
    }

    private void downloadAll() {
        // Without storage permission, a dialog offers close and help-page actions, and the
        // download does not start.
        if (!PermissionCheckUtils.storageValid()) {
            final PermisstionStorageDialogView v = new PermisstionStorageDialogView(mActivity);
            final MyDialog ad = CommonUtils.getAttendanceDialog(mActivity, -1, v);
            ad.show();
            v.setOperationListener(new PermisstionStorageDialogView.IOperationListener() {
                @Override
                public void onCloseClick() {
                    ad.dismiss();
                }

                @Override
                public void onLookSettingClick() {
                    BrowswerActivity.navSelf(mActivity, "http://help.example/?p=4264");
                }
            });
            return;
        }
        lessonPageManagerPool = ManagerFactory.managerFactory().lessonPageManagerPool();
        lessonPageManagerPool.setDownLoadListener(this);
        // Only one chapter downloads at a time. A non-zero loading id for another chapter shows a
        // toast and stops, while id 0 means the pool is idle.
        if (lessonPageManagerPool.getLoadingId() != 0 && lessonPageManagerPool.getLoadingId() != mLesson.getChapterid()) {
            ToastUtil.showToast(mActivity, R.string.toast_other_lesson_downloading);
            return;
        }

        // The pool is cleared before the load-all flag is set. The all-resource panel's onResume
        // reads this flag to show download mode.
        lessonPageManagerPool.clear();
        lessonPageManagerPool.setLoadAll(true);
        if (mLesson.getWholepageItemDTOList() != null) {
            for (SectionDTO sectionDTO : mLesson.getWholepageItemDTOList()) {
                for (PageDTO pageDTO : sectionDTO.getWholepageDTOList()) {
                    // Pages with an empty resource map are skipped. Pages not fully downloaded are
                    // started: with 4 resources, 3 downloaded starts the page and 4 downloaded
                    // skips it.
                    if (pageDTO.getPageResourceDtoMap().size() == 0) continue;
                    if (CourseDtoUtils.getDownloadedSize(pageDTO) != pageDTO.getPageResourceDtoMap().size()) {
                        // Uses the same "chapterId-relationId" key that the all-resource panel
                        // uses for pool lookups.
                        start(String.format("%s-%s",mLesson.getChapterid(),pageDTO.getRelationid()), pageDTO);
                    }
                }
            }
        }

        notifyList();
    }

    /**
     * Pages the pool already holds are ignored. If the pool has active managers, the page is
     * queued with no manager of its own. Otherwise, if pages are waiting, the pool starts loading
     * them. Failing both, a new LessonPageManager requests this page at once and is registered as
     * active. So after clear() the first page starts immediately and later pages are queued.
     */
    public void start(String pageRelationId, PageDTO pageDTO) {

        if (!lessonPageManagerPool.hasLessonPageManager(pageRelationId)) {

            if (lessonPageManagerPool.getmLessonPageManagersMap().size() != 0) {
                lessonPageManagerPool.addLessonPageDownload(pageRelationId, pageDTO.getPageResourceDtoMap(), null);
            } else {
                if (lessonPageManagerPool.getNeedLoadPagesMap().size() != 0) {
                    lessonPageManagerPool.startLoading();
                } else {
                    LessonPageManager lessonPageManager = new LessonPageManager(mActivity);
                    lessonPageManager.requestLesson(pageDTO.getPageResourceDtoMap(), null);
                    lessonPageManagerPool.addLessonPageDownload(pageRelationId, pageDTO.getPageResourceDtoMap(), lessonPageManager);
                }
            }
        }
    }

    /**
     * Called by the pool on download progress. It notifies the host first, then redraws the list.
     */
    @Override
    public void progressChanged() {
        callBack.progressAllChanged();
        notifyList();
    }

    /**
     * Pushes the full state to the list view in one call, including fields that may still be null,
     * such as mLockIds or mSectionCompletePageSize.
     */
    private void notifyList() {
        mListView.notifyData(limit,
                isZipCourse, mLesson, mArrayList, courseId, mLessonPosition, mLockIds,
                mSectionCompletePageSize,
                mSectionsProgress, mPagesProgress, mUnitPlan);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void cancelLoad() {

    }

    @Override
    public void loadData() {

    }
}
