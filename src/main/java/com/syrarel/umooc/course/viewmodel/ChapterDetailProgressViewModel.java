/*
 * Computes chapter-level learning progress and shows it in the progress view. The constructor only
 * binds the view, so nothing is computed until loadData is called. Zip courses build chapter
 * progress by adding up per-section SCORM records. Other courses read it from StudyRecordDtoDao.
 * Both paths call calc with the chapter's section count.
 */
package com.syrarel.umooc.course.viewmodel;

import com.mivatro.services.course.dao.StudyRecordDtoDao;
import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.dto.LearnProgress;
import com.mivatro.services.course.dto.SectionDTO;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.course.views.ChapterDetailProgressView;
import com.syrarel.umooc.databinding.ChapterDetailActivityBinding;
import com.syrarel.umooc.viewmodel.BaseViewModel;

import java.util.HashMap;

public class ChapterDetailProgressViewModel extends BaseViewModel {

    private ChapterDetailActivityBinding mBinding;
    private BaseActivity mActivity;

    private ChapterDetailProgressView mProgressView;

    private int courseId;

    private ChapterDTO mLesson;

    private boolean isZipCourse;

    private HashMap<Integer, LearnProgress> mSectionsProgress;
    private LearnProgress mLessonProgress;

    public ChapterDetailProgressViewModel(boolean isZipCourse,
                                          int courseId,
                                          ChapterDTO mLesson,
                                          ChapterDetailActivityBinding mBinding,
                                          BaseActivity mActivity) {
        this.mBinding = mBinding;
        this.mActivity = mActivity;
        this.courseId = courseId;
        this.isZipCourse = isZipCourse;
        this.mLesson = mLesson;

        initView();
        initData();
    }

    @Override
    public void initView() {
        mProgressView =  mBinding.chapterDetailProgressView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        int chapterId = mLesson.getChapterid();

        // For zip courses each section counts as one unit of the chapter, so the section total
        // stands in as the page total.
        if (isZipCourse) {
            mSectionsProgress = StudyRecordDtoDao.getInstance(mActivity)
                    .getScormSectionsProgress(courseId);
            int completePageSize = 0;
            int score = 0;
            long studyTime = 0;
            for (SectionDTO sectionLesson : mLesson.getWholepageItemDTOList()) {
                // Sections with no record or no page list add nothing.
                if (mSectionsProgress.containsKey(sectionLesson.getItemid())
                        && sectionLesson.getWholepageDTOList() != null) {
                    mSectionsProgress.get(sectionLesson.getItemid()).calc(
                            sectionLesson.getWholepageDTOList().size());
                    // Only complete sections add to the count and score, while study time comes
                    // from every recorded section. For example, with 3 sections and two recorded,
                    // one complete (score 80, time 100) and one not (time 50), the result is count
                    // 1, score 80, time 150 and calc(3).
                    if (mSectionsProgress.get(sectionLesson.getItemid()).isComplete()) {
                        completePageSize++;
                        score += mSectionsProgress.get(sectionLesson.getItemid()).getScore();
                    }
                    studyTime += mSectionsProgress.get(sectionLesson.getItemid()).getStudyTime();
                }
            }
            mLessonProgress = new LearnProgress();
            mLessonProgress.setScore(score);
            mLessonProgress.setCompletePageSize(completePageSize);
            mLessonProgress.setStudyTime(studyTime);
            // The section count is the total, so the example above is 1 complete out of 3.
            mLessonProgress.calc(mLesson.getWholepageItemDTOList().size());
        } else {
            mLessonProgress = StudyRecordDtoDao.getInstance(mActivity).getMoocLessonProgress(
                    courseId, chapterId);

            mSectionsProgress = StudyRecordDtoDao.getInstance(mActivity)
                    .getLessonSectionsProgress(courseId, chapterId);

            // Non-zip progress is calculated only when both the record and the section list exist.
            if (mLessonProgress != null && mLesson.getWholepageItemDTOList() != null) {
                mLessonProgress.calc(mLesson.getWholepageItemDTOList().size());
            }
        }
        // When no progress record exists, the view keeps whatever it showed before.
        if (mLessonProgress != null) {
            mProgressView.setProgress(mLessonProgress);
        }
    }

    @Override
    public void cancelLoad() {

    }
}
