/*
 * Supplies one LessonListItemView per lesson to a LinearLayoutBaseAdapter. The caller sets the
 * public course, progress map and lock ids before views are requested, and each call rebinds the
 * row and its lock state.
 */
package com.syrarel.umooc.course.adapter;

import android.content.Context;
import android.view.View;

import com.syrarel.common.view.LinearLayoutBaseAdapter;
import com.syrarel.umooc.course.views.LessonListItemView;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.mivatro.services.course.dto.LearnProgress;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class LessonItemAdapter extends LinearLayoutBaseAdapter
{
    public StoreCourse mStoreCourse;
    
    public HashMap<Integer, LearnProgress> mLessonProgress;
    
    public Vector<Integer> mLockIds;
    
    /**
     * Views keyed by position and created lazily. A position always gets the same view object
     * back, which is then rebound.
     */
    public HashMap<Integer, View> mCacheView;
    
    public LessonItemAdapter( Context context, List<? extends Object> list )
    {
        super( context, list );
    }
    
    @Override
    public View getView( int position )
    {
        if ( mCacheView == null )
            mCacheView = new HashMap<Integer, View>();
        
        LessonListItemView holder = null;
        if ( mCacheView.get( position ) == null )
        {
            holder = new LessonListItemView( context );
            mCacheView.put( position, holder );
        }
        else
        {
            holder = (LessonListItemView)mCacheView.get( position );
        }
        
        Lesson lesson = (Lesson)list.get( position );
        
        holder.setLesson( lesson, mLessonProgress, mStoreCourse );
        // The lesson id is parsed to an Integer to match mLockIds, and a non-numeric id throws.
        // Calling lock or unLock on every pass keeps a cached view in step with the current set.
        if(mLockIds != null && mLockIds.contains(Integer.valueOf(lesson.getId()))){
            holder.lock();
        } else {
            holder.unLock();
        }
        return holder;
    }
}
