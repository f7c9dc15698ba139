/*
 * Expandable list adapter for offline content: groups are mSections in list order and children are
 * looked up in mPages by each section's item id. notifyData swaps both collections and redraws. A
 * section with no entry in the map shows as a group with no children.
 */
package com.syrarel.umooc.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.dto.PageDTO;
import com.mivatro.services.course.dto.SectionDTO;
import com.syrarel.umooc.course.views.LessonClearPageItemView;
import com.syrarel.umooc.course.views.LessonClearSectionItemView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sections of a chapter that have offline resources, each opening onto its pages (keyed by the
 * section's item id).
 */
public class LessonClearExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Both collections start empty, so the adapter can be attached before notifyData is called.
     */
    private ArrayList<SectionDTO> mSections = new ArrayList<>();
    private HashMap<Integer, ArrayList<PageDTO>> mPages = new HashMap<>();

    public LessonClearExpandableListAdapter(Context context) {
        mContext = context;
    }

    public void notifyData(ArrayList<SectionDTO> sections, HashMap<Integer, ArrayList<PageDTO>> pages, ChapterDTO chapter) {
        // The caller's collections are held by reference; later changes to them need another
        // notifyData or notifyDataSetChanged.
        mSections = sections;
        mPages = pages;
        notifyDataSetChanged();
    }

    private ArrayList<PageDTO> pages(int groupPosition) {
        ArrayList<PageDTO> pages = mPages.get(mSections.get(groupPosition).getItemid());
        // A missing key yields a new empty list, so counts come out 0 and the section view
        // receives an empty list instead of null.
        return pages == null ? new ArrayList<PageDTO>() : pages;
    }

    @Override
    public int getGroupCount() {
        return mSections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return pages(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSections.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return pages(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        LessonClearSectionItemView item = convertView == null
                ? new LessonClearSectionItemView(mContext) : (LessonClearSectionItemView) convertView;
        // The expanded state and the section's page list are passed so the section row can reflect
        // both.
        item.setData(mSections.get(groupPosition), pages(groupPosition), isExpanded);
        return item;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LessonClearPageItemView item = convertView == null
                ? new LessonClearPageItemView(mContext) : (LessonClearPageItemView) convertView;
        // The recycled row is refilled with the page at this position.
        item.updateView(pages(groupPosition).get(childPosition));
        return item;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Page rows are not selectable in the list.
        return false;
    }
}
