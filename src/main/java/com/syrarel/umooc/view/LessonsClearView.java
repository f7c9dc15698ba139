/*
 * Shows a chapter's sections and pages in an expandable list. Above the list it shows the count
 * and total size of page resources whose status is 1, and the free storage on the device. Data
 * arrives through notifyAdapter, which keeps the lists, recomputes the totals and passes
 * everything to the adapter. The manager pool's progressChanged callback replays notifyAdapter
 * with the kept data, while event bus events from item and section views only recompute totals and
 * redraw the list. The view registers with the default EventBus on construction, registers again
 * on attach if needed, and unregisters on detach.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.dto.PageDTO;
import com.mivatro.services.course.dto.SectionDTO;
import com.mivatro.services.resource.CoursePageDownloadModel;
import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.umooc.R;
import com.syrarel.umooc.course.adapter.LessonClearExpandableListAdapter;
import com.syrarel.umooc.course.manager.LessonClearManagerPool;
import com.syrarel.umooc.course.views.ExpandableListInScrollView;
import com.syrarel.umooc.course.views.LessonClearRecourseItemView;
import com.syrarel.umooc.course.views.LessonClearSectionItemView;
import com.syrarel.umooc.databinding.ViewLessonsClearBinding;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.StorageUtil;
import com.syrarel.umooc.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonsClearView extends RelativeLayout implements IEventBus, LessonClearManagerPool.DownLoadListener {

    private Context mContext;
    private ExpandableListInScrollView lessonsListview;
    private LessonClearExpandableListAdapter adapter;
    private TextView loadedNum;
    private TextView loadedSize;
    private TextView loadedUnit;
    private TextView phoneSpace;
    private TextView phoneSpaceUnit;

    /**
     * Starts empty and chapterDTO starts null, so a progressChanged callback that comes before the
     * first notifyAdapter hands the adapter empty lists rather than null ones.
     */
    private ArrayList<SectionDTO> sectionList = new ArrayList<>();
    /**
     * Passed to the adapter unchanged; the totals in setAvailableSize are read from sectionList
     * only.
     */
    private HashMap<Integer, ArrayList<PageDTO>> pageList = new HashMap<>();
    private ChapterDTO chapterDTO;

    public LessonsClearView(Context context) {
        this(context, null);
    }

    public LessonsClearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The pool listener and the default EventBus registration both point at this view before
        // the layout is inflated, so the list, adapter and text fields stay null until initView
        // returns.
        ManagerFactory.managerFactory().lessonClearManagerPool().setDownLoadListener(this);
        eventBusRegister();
        initView();
    }

    @Override
    public void eventBusRegister() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void eventBusUnregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void progressChanged() {
        notifyAdapter(sectionList, pageList, chapterDTO);
    }

    private void initView() {
        LayoutInflater layoutInflater = ViewUtil.getInflater(getContext());
        ViewLessonsClearBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.view_lessons_clear, this, true);
        lessonsListview = binding.listview;
        loadedNum = binding.loadedNum;
        loadedSize = binding.loadedSize;
        loadedUnit = binding.loadedUnit;
        phoneSpace = binding.phoneSpace;
        phoneSpaceUnit = binding.phoneSpaceUnit;
        adapter = new LessonClearExpandableListAdapter(mContext);
        lessonsListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // keep only one group expanded at a time
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    // Opening group 2 of 4 collapses groups 0, 1 and 3; the group just expanded is
                    // skipped.
                    if (groupPosition != i) {
                        lessonsListview.collapseGroup(i);
                    }
                }
            }
        });
        lessonsListview.setAdapter(adapter);
    }

    /**
     * Replaces the kept data by reference, recomputes the header totals from the new sections,
     * then hands the same three objects to the adapter; progressChanged calls this again with
     * whatever was last stored.
     */
    public void notifyAdapter(ArrayList<SectionDTO> sectionList, HashMap<Integer, ArrayList<PageDTO>> pageList, ChapterDTO chapterDTO) {
        this.sectionList = sectionList;
        this.pageList = pageList;
        this.chapterDTO = chapterDTO;
        setAvailableSize();
        adapter.notifyData(sectionList, pageList, chapterDTO);
    }

    /**
     * Walks every page of every section, then fills the loaded and free-space labels, each split
     * into a number and a unit by FileUtil.
     */
    private void setAvailableSize() {
        long sizeTotal = 0;
        int num = 0;
        for (SectionDTO sectionDTO : sectionList) {
            for (PageDTO pageDTO : sectionDTO.getWholepageDTOList()) {
                // The raw iterator is cast per element, so every value in a page's resource map
                // has to be a CoursePageDownloadModel or the cast throws ClassCastException.
                Iterator iterator = pageDTO.getPageResourceDtoMap().values().iterator();
                while (iterator.hasNext()) {
                    CoursePageDownloadModel coursePageDownloadModel = (CoursePageDownloadModel) iterator.next();
                    // Only status 1 counts: resources of 3, 2 and 4 MB with just the first two at
                    // status 1 give num 2 and a total of 5 MB.
                    if (coursePageDownloadModel.status == 1) {
                        sizeTotal += coursePageDownloadModel.totalFileSize;
                        num++;
                    }
                }
            }
        }

        String sizeTotalString = FileUtil.getFileSizeNoUnit(sizeTotal);
        String sizeTotalUnit = FileUtil.getFileSizeUnit(sizeTotal);
        loadedSize.setText(sizeTotalString);
        loadedUnit.setText(sizeTotalUnit);
        loadedNum.setText(String.valueOf(num));

        long availableExternalMemorySize = StorageUtil.getAvailableExternalMemorySize();
        long availableInternalMemorySize = StorageUtil.getAvailableInternalMemorySize();
        // External and internal free space are added only when positive, so a zero or negative
        // reading from one source leaves just the other: external -1 and internal 500 MB show 500
        // MB.
        long availableMemorySize = 0;
        if (availableExternalMemorySize > 0)
            availableMemorySize += availableExternalMemorySize;

        if (availableInternalMemorySize > 0)
            availableMemorySize += availableInternalMemorySize;

        String availableMemorySizeString = FileUtil.getFileSizeNoUnit(availableMemorySize);
        String availableMemorySizeUnit = FileUtil.getFileSizeUnit(availableMemorySize);
        phoneSpace.setText(availableMemorySizeString);
        phoneSpaceUnit.setText(availableMemorySizeUnit);
    }

    /**
     * Runs on the main thread because it touches views; any tag other than the progress one is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(LessonClearRecourseItemView.LessonClearItemEvent event) {
        String tag = event.getTag();
        switch (tag) {
            case "LESSON_CLEAR_ITEM_VIEW_PROGRESS_CHANGED":
                if (adapter != null) {
                    setAvailableSize();
                    // notifyDataSetChanged redraws with the data the adapter already holds, so
                    // unlike notifyAdapter nothing is handed over again.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Same refresh as for item events, triggered by the section view's progress tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(LessonClearSectionItemView.LessonClearSectionItemViewEvent event) {
        String tag = event.getTag();
        switch (tag) {
            case "LESSON_CLEAR_SECTION_VIEW_PROGRESS_CHANGED":
                if (adapter != null) {
                    setAvailableSize();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when a subscriber registers twice, so this only registers after an
        // earlier detach removed the constructor's registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            eventBusRegister();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances the register call in the constructor or onAttachedToWindow so the default
        // EventBus stops holding this view.
        eventBusUnregister();
    }

}
