/*
 * Builds the list of a lesson's sections and pages that still have offline resources, for display
 * in a clear-resources view. Construction sets up the title bar and picks the lesson from the
 * session course, using an index passed in the intent. On each onResume every page is rescanned:
 * resources recorded in the database are merged with those held in the manager pool. The sections
 * and pages that still have resources are then passed to the view together with the lesson.
 */
package com.syrarel.umooc.course.viewmodel;

import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.dto.CourseDTO;
import com.mivatro.services.course.dto.PageDTO;
import com.mivatro.services.course.dto.SectionDTO;
import com.mivatro.services.course.utils.CourseDtoUtils;
import com.mivatro.services.resource.CoursePageDownloadModel;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.course.manager.LessonClearManagerPool;
import com.syrarel.umooc.databinding.ActivityLessonsClearBinding;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.view.LessonsClearView;
import com.syrarel.umooc.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LessonsClearViewModel {
    private BaseActivity mActivity;
    private LessonsClearView lessonsClearView;
    private CourseDTO mCourseDTO;
    private ChapterDTO mLesson;
    private ActivityLessonsClearBinding mBinding;
    private ArrayList<SectionDTO> sectionList = new ArrayList<>();
    /**
     * Maps a section's item ID to those of its pages that have at least one resource; it is filled
     * alongside sectionList.
     */
    private HashMap<Integer, ArrayList<PageDTO>> pageList = new HashMap<>();
    private List<SectionDTO> sections;

    public LessonsClearViewModel(BaseActivity activity, ActivityLessonsClearBinding binding) {
        this.mActivity = activity;
        this.mBinding = binding;
        initView();
        initData();

    }

    private void initView() {
        TitleView titleView = mBinding.titleView;
        titleView.showBackButton();
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        titleView.setTitle(R.string.lesson_offline_resource);
    }

    private void initData() {
        // Index into the course's chapter list; when the extra is missing, the first chapter is
        // used.
        int position = mActivity.getIntent().getIntExtra(
                "IntentKeyLesson", 0);
        lessonsClearView = mBinding.lessonsClearView;
        mCourseDTO = Session.session().getCourseDTO();
        mLesson = mCourseDTO.getWholepageChapterDTOList().get(position);
        sections = mLesson.getWholepageItemDTOList();

    }

    public void onResume() {
        // The scan runs before notifyAdapter so that the view receives the collections filled in
        // this pass.
        initRecourse();
        lessonsClearView.notifyAdapter(sectionList, pageList, mLesson);
    }

    private void initRecourse() {
        LessonClearManagerPool mLessonClearManagerPool = ManagerFactory.managerFactory().lessonClearManagerPool();
        if (this.mCourseDTO != null) {
            for (SectionDTO section : sections) {
                ArrayList<PageDTO> pages = new ArrayList<>();
                for (PageDTO page : section.getWholepageDTOList()) {
                    HashMap<String, CoursePageDownloadModel> mDownloadMapInPool = mLessonClearManagerPool.getPageResourceMapInPool(page.getRelationid());
                    HashMap<String, CoursePageDownloadModel> mDownloadMapInDb = CourseDtoUtils.queryPageResourceList(mCourseDTO.getCourseId(), mLesson.getChapterid(),
                            section.getItemid(), page.getRelationid());
                    // Pool entries are copied over the database entries, so a key found in both
                    // ends up with the pool's value. For example, database {a:x} plus pool {a:y,
                    // b:z} gives {a:y, b:z}, size 2, and the page is kept.
                    mDownloadMapInDb.putAll(mDownloadMapInPool);
                    if (mDownloadMapInDb.size() > 0) {
                        pages.add(page);
                        // Attaches the merged map to the page so the view can read the page's
                        // resources from the page itself.
                        page.setPageResourceDtoMap(mDownloadMapInDb);
                    }
                }
                // Sections with no page holding a resource are left out of both collections.
                if (pages.size() > 0) {
                    sectionList.add(section);
                    pageList.put(section.getItemid(), pages);
                }
            }

        }

    }

}
