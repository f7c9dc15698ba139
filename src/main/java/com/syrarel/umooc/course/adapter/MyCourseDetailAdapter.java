/*
 * Shows one LessonListItemView per chapter and reuses the row view the list hands back. Each row
 * gets the chapter's plan and progress, looked up by chapter id in two public maps that callers
 * fill in directly. setmList swaps the chapter list. Either map may stay null, and then rows
 * receive null plan and null progress.
 */
package com.syrarel.umooc.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.dto.LearnProgress;
import com.syrarel.umooc.course.views.LessonListItemView;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.model.plan.UnitPlan;

import java.util.HashMap;
import java.util.List;

/**
 * Chapter rows of a course, with the plan and progress of each chapter keyed by chapter id.
 */
public class MyCourseDetailAdapter extends BaseAdapter {

    /**
     * Filled by callers and read on every getView. Keys are chapter ids.
     */
    public HashMap<Integer, UnitPlan> mPlanned;
    public HashMap<Integer, LearnProgress> mLessonProgress;

    private Context mContext;
    private List<ChapterDTO> mList;
    private StoreCourse mStoreCourse;

    public MyCourseDetailAdapter(Context context, List<ChapterDTO> list, StoreCourse storeCourse) {
        mContext = context;
        mList = list;
        mStoreCourse = storeCourse;
    }

    /**
     * Does not call notifyDataSetChanged, so rows show the new list only once that is called.
     */
    public void setmList(List<ChapterDTO> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is cast without a check, so every recycled view handed to this adapter must
        // be a LessonListItemView.
        LessonListItemView item = convertView == null ? new LessonListItemView(mContext) : (LessonListItemView) convertView;
        ChapterDTO chapter = mList.get(position);
        // Turned into an Integer to match the map keys. A chapter with no entry in a map gets null
        // for that value.
        Integer id = Integer.valueOf(chapter.getChapterid());
        item.setChapter(chapter, position,
                mPlanned == null ? null : mPlanned.get(id),
                mLessonProgress == null ? null : mLessonProgress.get(id));
        return item;
    }
}
