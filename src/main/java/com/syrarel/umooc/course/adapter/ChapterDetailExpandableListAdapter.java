/*
 * Expandable list adapter for one chapter: groups are the chapter's sections and children are each
 * section's pages. setData supplies the chapter, lookups keyed by section item id (locked ids,
 * completed page counts, section progress), page progress keyed by page relation id, and an
 * expired flag. Until setData runs the group count is 0, so the list can be attached first. Group
 * rows are plain TextViews with a percentage or lock label; child rows are LessonPageItemViews
 * whose taps are reported on the default EventBus.
 */
package com.syrarel.umooc.course.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.dto.LearnProgress;
import com.mivatro.services.course.dto.PageDTO;
import com.mivatro.services.course.dto.SectionDTO;
import com.syrarel.umooc.R;
import com.syrarel.umooc.course.views.LessonPageItemView;
import com.syrarel.umooc.util.DipPxUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Sections of a chapter with their progress, each opening onto its pages. Tapping a page that is
 * not locked posts a ChapterDetailListAdapterEvent with the page id.
 */
public class ChapterDetailExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Posted on the default EventBus when an open page is tapped; subscribers there receive it.
     */
    public static class ChapterDetailListAdapterEvent {
        private int pageId;

        public ChapterDetailListAdapterEvent(int pageId) {
            this.pageId = pageId;
        }

        public int getPageId() {
            return pageId;
        }
    }

    private Context mContext;
    private ChapterDTO mLesson;
    /**
     * Section item ids that are locked; null is treated as nothing locked.
     */
    private Vector<Integer> mLockIds;
    /**
     * Completed page count per section item id; when present it takes priority over
     * mSectionsProgress for the percentage.
     */
    private HashMap<Integer, Integer> mSectionCompletePageSize;
    private HashMap<Integer, LearnProgress> mSectionsProgress;
    /**
     * Page progress keyed by page relation id, as looked up in getChildView.
     */
    private HashMap<Integer, LearnProgress> mPagesProgress;
    private boolean mExpired;

    public ChapterDetailExpandableListAdapter(Context context) {
        mContext = context;
    }

    /**
     * lockIds holds the ids of locked sections; an expired course opens no page.
     */
    public void setData(ChapterDTO lesson, Vector<Integer> lockIds, HashMap<Integer, Integer> sectionCompletePageSize,
                        HashMap<Integer, LearnProgress> sectionsProgress, HashMap<Integer, LearnProgress> pagesProgress,
                        boolean expired) {
        mLesson = lesson;
        mLockIds = lockIds;
        mSectionCompletePageSize = sectionCompletePageSize;
        mSectionsProgress = sectionsProgress;
        mPagesProgress = pagesProgress;
        mExpired = expired;
        notifyDataSetChanged();
    }

    private List<PageDTO> pages(int groupPosition) {
        // May return null, which getChildrenCount treats as no children.
        return mLesson.getWholepageItemDTOList().get(groupPosition).getWholepageDTOList();
    }

    private boolean locked(int groupPosition) {
        return mLockIds != null && mLockIds.contains(mLesson.getWholepageItemDTOList().get(groupPosition).getItemid());
    }

    @Override
    public int getGroupCount() {
        // Zero before setData, so no other method touches mLesson until then.
        return mLesson == null ? 0 : mLesson.getWholepageItemDTOList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null page list counts as no children.
        return pages(groupPosition) == null ? 0 : pages(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mLesson.getWholepageItemDTOList().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return pages(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and not stable across setData, which hasStableIds reports.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is a TextView made here, so padding, size and colour are set only when a
        // new one is created.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(mContext);
            int padding = DipPxUtils.dip2px(mContext, 12);
            // Left padding is 36dp, three times the other sides.
            text.setPadding(padding * 3, padding, padding, padding);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setTextColor(mContext.getResources().getColor(R.color.text_main));
        }
        SectionDTO section = mLesson.getWholepageItemDTOList().get(groupPosition);
        int percent = 0;
        LearnProgress progress = mSectionsProgress == null ? null : mSectionsProgress.get(section.getItemid());
        // Completed counts win when known and the section has pages: 3 of 8 pages gives 3 * 100 /
        // 8 = 37 by integer division. Otherwise the section's own progress is used, else 0.
        if (mSectionCompletePageSize != null && mSectionCompletePageSize.containsKey(section.getItemid())
                && getChildrenCount(groupPosition) > 0) {
            percent = mSectionCompletePageSize.get(section.getItemid()) * 100 / getChildrenCount(groupPosition);
        } else if (progress != null) {
            percent = progress.getProgress();
        }
        // The percentage is capped at 100; a locked section shows the lock label instead of a
        // number.
        text.setText(section.getTitle() + (locked(groupPosition) ? "  未解锁" : String.format("  %d%%", Math.min(percent, 100))));
        return text;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LessonPageItemView item = convertView == null ? new LessonPageItemView(mContext) : (LessonPageItemView) convertView;
        final PageDTO page = pages(groupPosition).get(childPosition);
        final boolean locked = locked(groupPosition);
        // Progress is looked up by page relation id; null when no page progress map was given.
        item.setPage(mLesson.getChapterid(), page, mPagesProgress == null ? null : mPagesProgress.get(page.getRelationid()), locked);
        // Locked or expired pages get a null listener, which also clears a listener left on a
        // recycled row.
        item.setOnClickListener(locked || mExpired ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the page's relation id, the same key used for page progress.
                EventBus.getDefault().post(new ChapterDetailListAdapterEvent(page.getRelationid()));
            }
        });
        return item;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable; the row's own click listener decides whether a tap does
        // anything.
        return true;
    }
}
