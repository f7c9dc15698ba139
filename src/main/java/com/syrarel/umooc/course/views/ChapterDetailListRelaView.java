/*
 * Wraps an ExpandableListView filled by a ChapterDetailExpandableListAdapter. notifyData works out
 * which sections are locked and hands the chapter, the lock list and the progress maps to the
 * adapter. It then opens every group, so the view always shows all sections expanded after an
 * update.
 */
package com.syrarel.umooc.course.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.dto.LearnProgress;
import com.syrarel.umooc.course.adapter.ChapterDetailExpandableListAdapter;
import com.syrarel.umooc.model.plan.UnitPlan;
import com.syrarel.umooc.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * The sections and pages of a chapter, with their progress and download state. All sections are
 * open.
 */
public class ChapterDetailListRelaView extends LinearLayout {

    private ExpandableListView mListView;
    private ChapterDetailExpandableListAdapter mAdapter;

    public ChapterDetailListRelaView(Context context) {
        this(context, null);
    }

    public ChapterDetailListRelaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ExpandableListView(context);
        // No group arrow is drawn, because every group is kept open.
        mListView.setGroupIndicator(null);
        mAdapter = new ChapterDetailExpandableListAdapter(context);
        mListView.setAdapter(mAdapter);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A student's locked unit plan locks every section; lockIds names single locked sections.
     */
    public void notifyData(Date limit, boolean isZipCourse, ChapterDTO lesson,
                           ArrayList<ArrayList<HashMap<String, Object>>> pageSlots, int courseId,
                           int lessonPosition, Vector<Integer> lockIds,
                           HashMap<Integer, Integer> sectionCompletePageSize,
                           HashMap<Integer, LearnProgress> sectionsProgress,
                           HashMap<Integer, LearnProgress> pagesProgress, UnitPlan unitPlan) {
        // By default only the sections in lockIds are locked. With a locked unit plan, lockIds is
        // ignored and every item id in the chapter's whole-page list is locked; a chapter with
        // three such items yields a vector of those three ids.
        Vector<Integer> locked = lockIds;
        if (unitPlan != null && unitPlan.isLocked()) {
            locked = new Vector<>();
            for (int i = 0; i < lesson.getWholepageItemDTOList().size(); i++) {
                locked.add(lesson.getWholepageItemDTOList().get(i).getItemid());
            }
        }
        // Zip courses pass null instead of the per-section completed-page counts. The last flag is
        // true only when a limit date is given and DateUtil.isExpire reports it passed, so a null
        // limit never counts as expired.
        mAdapter.setData(lesson, locked, isZipCourse ? null : sectionCompletePageSize, sectionsProgress,
                pagesProgress, limit != null && DateUtil.isExpire(limit));
        // Runs after setData so the loop uses the new group count.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
    }
}
