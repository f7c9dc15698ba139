/*
 * Shows the sections of one lesson of a stored course as a list, with the lesson's progress, score
 * and study time in a header and one row per section. onCreate resolves the course and lesson from
 * the intent extras, wires the header, list and click handling, registers a broadcast receiver,
 * then asks PlanManager which section ids are locked. onResume re-reads progress from
 * StudyRecordDao. The rows read the shared fields mSectionLearnProgress and mLoackIndexs on every
 * bind, so each reload only has to call notifyDataSetChanged. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.syrarel.umooc.course.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.activity.CourseLearnActivity;
import com.syrarel.umooc.course.manager.PlanManager;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.record.dao.StudyRecordDao;
import com.mivatro.services.course.dto.LearnProgress;
import com.syrarel.umooc.util.TimeUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.view.GenericHeaderView;
import com.syrarel.umooc.model.plan.UnitPlan;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class LessonActivitiesActivity extends BaseActivity
{
    /**
     * A broadcast with this action reloads the lock set. It shares one filter with ACTION.
     */
    public static final String LESSONACTIVITY_PLAN = "LESSONACTIVITY_PLAN";
    /**
     * A broadcast with this action closes the screen.
     */
    public static String ACTION = "LessonActivitiesActivity";
    
    /**
     * Index into the course's lesson list. It defaults to 0 when the extra is absent.
     */
    private int mLessonPosition;
    
    private Lesson mLesson;
    
    private StoreCourse mStoreCourse;
    
    private List<LessonSection> mLessonSections;
    
    /**
     * Section id to stored progress, replaced on every onResume. A row whose id has no entry is
     * drawn as having no progress.
     */
    private HashMap<Integer, LearnProgress> mSectionLearnProgress;
    
    private BroadcastReceiver mReceiver;
    
    private GenericHeaderView mGenericHeaderView;
    
    private TextView mLessonTitle;
    
    private TextView mLessonProgress;
    
    private TextView mLessonStudyTime;
    
    private TextView mLessonScore;
    
    private ListViewAdapter mAdapter;
    
    private ListView mListView;
    
    /**
     * Section ids locked by the plan. It stays null until the first successful load, and each
     * later success clears and refills the same Vector. A failed load keeps the previous set.
     */
    private Vector<Integer> mLoackIndexs;
    
    private PlanManager mPlanManager = new PlanManager(this);
    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_lesson_activities );
        // The course lookup and the list get() assume a known course id and a position inside the
        // lesson list. An out-of-range position throws IndexOutOfBoundsException.
        mLessonPosition = getIntent().getIntExtra( "GenericActivityCourseLessonPositionInt", 0 );
        String courseID = getIntent().getStringExtra( "courseid" );
        mStoreCourse = getCourse( courseID );
        mLesson = mStoreCourse.getCourse().getLessons().get( mLessonPosition );
        mLessonSections = mLesson.getSections();
        
        mGenericHeaderView = (GenericHeaderView)findViewById( R.id.generic_header_view );
        mGenericHeaderView.showBackButton( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                finish();
            }
        } );
        mGenericHeaderView.setTitle( "单元活动" );
        
        mLessonTitle = (TextView)findViewById( R.id.lesson_title_textview );
        mLessonTitle.setText( mLesson.getTitle() );
        mLessonProgress = (TextView)findViewById( R.id.progress_textview );
        mLessonStudyTime = (TextView)findViewById( R.id.studytime_textview );
        mLessonScore = (TextView)findViewById( R.id.score_textview );
        
        mListView = (ListView)findViewById( R.id.listview );
        // The adapter has no data of its own. It reads mLessonSections and the two shared fields
        // directly.
        mAdapter = new ListViewAdapter();
        mListView.setAdapter( mAdapter );
        mListView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                // The plan hides sections by their ids, as the rows draw the lock.
                if ( mLoackIndexs != null && mLoackIndexs.contains( mLessonSections.get( position ).getId() ) )
                {
                    showMsg( "该活动页面已被你的老师隐藏！", 0 );
                }
                else
                {
                    // The extras use the same keys this screen reads in onCreate, plus the tapped
                    // section's position.
                    Intent intent = new Intent( getBaseContext(), CourseLearnActivity.class );
                    intent.putExtra( "courseid", mStoreCourse.getId() );
                    intent.putExtra( "GenericActivityCourseLessonPositionInt", mLessonPosition );
                    // The tapped row's section opens at the page the reader last showed in it.
                    intent.putExtra( "GenericActivityCourseLessonSectionPositionInt", position );
                    startActivity( intent );
                }
            }
        } );
        
        // The plan action reloads the plan data. Any other broadcast this receiver gets closes the
        // screen.
        mReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive( Context context, Intent intent )
            {
                // The filter admits only ACTION and LESSONACTIVITY_PLAN, so the action here is
                // always one of the two.
                if ( intent.getAction().equals( LESSONACTIVITY_PLAN ) )
                {
                    loadPlanData();
                }
                else
                {
                    LessonActivitiesActivity.this.finish();
                }
            }
        };
        
        IntentFilter filter = new IntentFilter( ACTION );
        filter.addAction( LESSONACTIVITY_PLAN );
        registerReceiver( mReceiver, filter );
        // This is the first lock load. Later loads happen only through the LESSONACTIVITY_PLAN
        // broadcast.
        loadPlanData();
    }
    
    private void loadPlanData()
    {
        // Only the two activity callbacks hide this dialog. The lesson callbacks below leave it
        // alone.
        showProgressDialog();
        // Both ids are trimmed and parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException before any request is made.
        mPlanManager.getCourseActivity( mAccount.getUserID(), Integer.valueOf( mStoreCourse.getId()
            .trim() ), Integer.valueOf( mLesson.getId().trim() ), -1, new PlanManager.IPlanManagerCallback()
        {
            @Override
            public void onGetSuccessed( Set<Integer> indexs )
            {
                // The set is cleared rather than replaced, so the rows always see one shared
                // Vector. A null result leaves it empty, which unlocks every section.
                hideProgressDialog();
                if ( mLoackIndexs != null )
                {
                    mLoackIndexs.clear();
                }
                else
                {
                    mLoackIndexs = new Vector<Integer>();
                }
                if ( indexs != null )
                    mLoackIndexs.addAll( indexs );
                // Rebinding makes each visible row run its lock check against the new set.
                mAdapter.notifyDataSetChanged();
            }
            
            @Override
            public void onGetFailed( String msg )
            {
                // The old lock set stays in place, so rows keep whatever locks they last showed.
                hideProgressDialog();
            }

            @Override
            public void onGetSuccessedLesson( HashMap<Integer, UnitPlan> unitPlans )
            {
            }

            @Override
            public void onGetFailedLesson( String msg )
            {
            }
        } );
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // This reloads on every resume, so progress made in CourseLearnActivity shows when the
        // user returns. The records and the map are keyed by lesson and section ids.
        int lessonID = Integer.valueOf( mLesson.getId().trim() );
        // The rows look this map up by section id when they bind.
        mSectionLearnProgress = StudyRecordDao.getInstance( getBaseContext() ).getSectionsProgress(
            Integer.valueOf( mStoreCourse.getId().trim() ), lessonID );
        
        LearnProgress lessonProgress = StudyRecordDao.getInstance( getBaseContext() ).getLessonProgress(
            Integer.valueOf( mStoreCourse.getId().trim() ), lessonID );
        // With no lesson record the header shows defaults: 0%, no score and zero seconds.
        if ( lessonProgress != null )
        {
            
            // calc is given the lesson's page count before the progress is read. The %d%% format
            // turns a progress of 40 into "40%".
            lessonProgress.calc( mLesson.getPageSize() );
            mLessonProgress.setText( String.format( "%d%%", lessonProgress.getProgress() ) );
            mLessonScore.setText( lessonProgress.getScore() + "分" );
            mLessonStudyTime.setText( TimeUtil.secondToString( lessonProgress.getStudyTime() ) );
        }
        else
        {
            mLessonProgress.setText( "0%" );
            mLessonScore.setText( "--" );
            mLessonStudyTime.setText( TimeUtil.secondToString( 0 ) );
        }
        // This rebinds the rows so they pick up the new section map.
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The receiver is always set in onCreate. The check guards against onCreate failing before
        // that point.
        if ( mReceiver != null )
        {
            unregisterReceiver( mReceiver );
        }
    }
    
    class ListViewAdapter extends BaseAdapter
    {
        
        @Override
        public int getCount()
        {
            // A lesson with no section list shows an empty list instead of throwing.
            return mLessonSections == null ? 0 : mLessonSections.size();
        }
        
        @Override
        public Object getItem( int position )
        {
            // Items and ids are plain positions. The click handler indexes mLessonSections with
            // the same position.
            return position;
        }
        
        @Override
        public long getItemId( int position )
        {
            return position;
        }
        
        @Override
        public View getView( int position, View convertView, ViewGroup parent )
        {
            ActivityItemView itemView = null;
            // Recycled rows are reused as they are. The cast holds because this adapter only ever
            // creates ActivityItemView rows.
            if ( convertView == null )
            {
                itemView = new ActivityItemView( getBaseContext() );
            }
            else
            {
                itemView = (ActivityItemView)convertView;
            }
            
            // Each bind resets the title, time, score and flag, so a recycled row keeps nothing
            // from the section it showed before.
            itemView.setLessonSection( mLessonSections.get( position ) );
            return itemView;
        }
    }
    
    /**
     * The row is an inner class so it can read the activity's progress map and lock set when it
     * binds.
     */
    class ActivityItemView extends LinearLayout
    {
        private TextView mStudyTime;
        
        private TextView mScore;
        
        private TextView mFlag;
        
        private TextView mTitle;
        
        private LessonSection mLessonSection;
        
        public ActivityItemView( Context context )
        {
            super( context );
            // The layout is inflated into this row before createView looks up its children.
            ViewUtil.inflate( context, this, R.layout.lesson_activity_item_layout );
            createView();
        }
        
        private void createView()
        {
            mStudyTime = (TextView)findViewById( R.id.studytime_textview );
            mScore = (TextView)findViewById( R.id.score_textview );
            mFlag = (TextView)findViewById( R.id.flag_textview );
            mTitle = (TextView)findViewById( R.id.lesson_title_textview );
        }
        
        public void setLessonSection( LessonSection lessonSection )
        {
            this.mLessonSection = lessonSection;
            
            mTitle.setText( mLessonSection.getTitle() );
            
            if ( mSectionLearnProgress != null
                && mSectionLearnProgress.containsKey( mLessonSection.getId() ) )
            {
                LearnProgress progress = mSectionLearnProgress.get( mLessonSection.getId() );
                // calc runs only when the section has a page list. Otherwise the stored values are
                // shown as they are.
                if ( mLessonSection.getPages() != null )
                    progress.calc( mLessonSection.getPages().size() );
                mStudyTime.setText( TimeUtil.secondToString( progress.getStudyTime() ) );
                mScore.setText( progress.getScore() + "分" );
                // One completed page is enough for the complete icon. Otherwise the flag shows the
                // 1-based index, so index 2 reads "3".
                if ( progress.getCompletePageSize() > 0 )
                {
                    mFlag.setBackgroundResource( R.drawable.icon_complete );
                    mFlag.setText( "" );
                }
                else
                {
                    mFlag.setBackgroundResource( R.drawable.oval_gray_d5d5d5 );
                    mFlag.setText( ( mLessonSection.getIndex() + 1 ) + "" );
                }
            }
            else
            {
                mStudyTime.setText( TimeUtil.secondToString( 0 ) );
                mScore.setText( "--" );
                mFlag.setBackgroundResource( R.drawable.oval_gray_d5d5d5 );
                mFlag.setText( ( mLessonSection.getIndex() + 1 ) + "" );
            }
            // The lock check runs last, so it overrides either flag drawn above. Study time and
            // score still show on a locked row.
            if ( mLoackIndexs != null && mLoackIndexs.contains( mLessonSection.getId() ) )
            {
                mFlag.setText( "" );
                mFlag.setBackgroundResource( R.drawable.unit_lock );
            }
        }
    }
}
