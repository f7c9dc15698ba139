/*
 * Draws a section header from every resource record on its pages and acts on all of them at once.
 * setData counts the total and the finished (status 1) records, marks any failed (0) record, and
 * stores whether any record is running (2). onClick reads that stored flag. If something was
 * running, it cancels each running resource in LessonClearManagerPool. Otherwise it queues each
 * unfinished resource through LessonClearRecourseItemView.download. setData must run before any
 * click, since onClick uses the pages and the flag it stored.
 */
package com.syrarel.umooc.course.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.LinearLayout;

import com.mivatro.services.course.dto.PageDTO;
import com.mivatro.services.course.dto.SectionDTO;
import com.mivatro.services.resource.CoursePageDownloadModel;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.LessonClearSectionItemBinding;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * A section header on the offline-resource screen: its title, how many of its resources are
 * downloaded, and a button that downloads the rest or stops them. Changes post
 * LESSON_CLEAR_SECTION_VIEW_PROGRESS_CHANGED.
 */
public class LessonClearSectionItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Tag carried by LessonClearSectionItemViewEvent so subscribers can tell where the event came
     * from.
     */
    public static final String LESSON_CLEAR_SECTION_VIEW_PROGRESS_CHANGED = "LESSON_CLEAR_SECTION_VIEW_PROGRESS_CHANGED";

    public static class LessonClearSectionItemViewEvent {
        private String tag;

        public LessonClearSectionItemViewEvent(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    private LessonClearSectionItemBinding mBinding;
    private List<PageDTO> mPages;
    /**
     * Set by setData. It decides whether the next click stops downloads or starts them.
     */
    private boolean mLoading;

    public LessonClearSectionItemView(Context context) {
        super(context);
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(context), R.layout.lesson_clear_section_item, this, true);
        mBinding.downLoadBtn.setOnClickListener(this);
    }

    public void setData(SectionDTO section, List<PageDTO> pages, boolean isExpanded) {
        mPages = pages;
        mBinding.title.setText(section.getTitle());
        mBinding.foldImg.setImageResource(R.drawable.arrow_down);
        // The same down arrow is turned 180 degrees when the section is open.
        mBinding.foldImg.setRotation(isExpanded ? 180 : 0);
        int total = 0;
        int done = 0;
        boolean failed = false;
        mLoading = false;
        for (PageDTO page : pages) {
            for (CoursePageDownloadModel model : page.getPageResourceDtoMap().values()) {
                total++;
                if (model.status == 1) {
                    done++;
                } else if (model.status == 2) {
                    mLoading = true;
                } else if (model.status == 0) {
                    failed = true;
                }
            }
        }
        mBinding.redText.setText(String.valueOf(done));
        mBinding.greyText.setText("/" + total);
        mBinding.errorImg.setVisibility(failed ? VISIBLE : GONE);
        // An empty section, 0 of 0, counts as finished. Finished takes precedence over loading,
        // and loading over idle.
        if (done == total) {
            mBinding.downLoadBtn.finishDownload();
        } else if (mLoading) {
            mBinding.downLoadBtn.startDownload();
        } else {
            mBinding.downLoadBtn.normal();
        }
    }

    @Override
    public void onClick(View v) {
        for (PageDTO page : mPages) {
            for (CoursePageDownloadModel model : page.getPageResourceDtoMap().values()) {
                // When stopping, only running records are cancelled, so resources waiting in the
                // pool stay queued.
                if (mLoading && model.status == 2) {
                    ManagerFactory.managerFactory().lessonClearManagerPool().cancelRecourseLoading(model);
                } else if (!mLoading && model.status != 1) {
                    LessonClearRecourseItemView.download(getContext(), model);
                }
            }
        }
        // Posted whether or not any resource changed.
        EventBus.getDefault().post(new LessonClearSectionItemViewEvent(LESSON_CLEAR_SECTION_VIEW_PROGRESS_CHANGED));
    }
}
