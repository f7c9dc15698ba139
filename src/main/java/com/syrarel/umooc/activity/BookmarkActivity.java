/*
 * Shows the bookmarks saved for one course, opens a bookmarked page in CourseLearnActivity when a
 * row is tapped, and deletes a bookmark after the user confirms. onCreate resolves the course from
 * the position passed in the intent and wires up the list, and onResume reloads the bookmarks from
 * BookmarkDao by course id, so the list is refreshed each time the screen comes back. The adapter
 * and the click handler both walk the course's lesson tree to turn a bookmark's stored lesson,
 * section and page ids into display indices and titles. Deletion sends a one-item JSON request
 * through the course manager and then removes the bookmark locally, and the adapter's
 * notifyDataSetChanged switches between the list and the empty view.
 */
package com.syrarel.umooc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.syrarel.umooc.R;
import com.syrarel.umooc.course.bookmark.dao.BookmarkDao;
import com.syrarel.umooc.course.bookmark.model.BookMarkModel;
import com.syrarel.umooc.manager.CourseManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.view.GenericHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkActivity extends BaseActivity
{
    private GenericHeaderView   mGenericHeaderView;
    /**
     * Stays null until onResume loads it, and keeps its previous value if that load throws, so
     * readers must allow for null.
     */
    private List<BookMarkModel> mBookmarks;
    /**
     * Holds the row position captured when the delete icon is tapped, so the confirm button can
     * read it after the dialog closes.
     */
    private int                 mDialogPosition;
    private ListView            mBookmarksListView;
    private BookmarksListViewAdapter mBookmarksListViewAdapter;
    private View        mBookmarksEmptyView;
    private StoreCourse mStoreCourse;
    /**
     * Index into the user's store courses as received in the intent, or -1 when the extra is
     * missing; it is passed on unchanged to the learning screen.
     */
    private int         mStoreCoursePosition;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        
        setContentView(R.layout.bookmarkactivitylayout);
        // A missing extra yields -1, which goes straight to getMyStoreCourse with no check here.
        mStoreCoursePosition = getIntent().getIntExtra("GenericActivityCoursePositionInt",-1);
        mStoreCourse = ManagerFactory.managerFactory().courseManager().getMyStoreCourse(mStoreCoursePosition);
        
        mGenericHeaderView = (GenericHeaderView) findViewById(R.id.generic_header_view);
        mGenericHeaderView.setTitle("书签列表");
        mGenericHeaderView.setBackButtonListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                BookmarkActivity.this.finish();
            }
        });
        
        mBookmarksEmptyView = findViewById(R.id.course_bookmarks_empty_view);
        mBookmarksListView = (ListView) findViewById(R.id.course_bookmarks_listview);
        mBookmarksListViewAdapter = new BookmarksListViewAdapter();
        mBookmarksListView.setAdapter(mBookmarksListViewAdapter);
        mBookmarksListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The list position indexes mBookmarks directly because the adapter shows
                // bookmarks in the same order.
                BookMarkModel bookmark = mBookmarks.get(position);
                int lesson = bookmark.getLessonId();
                int section = bookmark.getSectionId();
                int page = bookmark.getPageId();
                // Translate the stored lesson/section/page ids into positions within the course
                ArrayList<Lesson> lessons = mStoreCourse.getCourse().getLessons();
                // Lesson ids are strings, so each is parsed before comparing; Integer == int
                // unboxes, so values are compared. For example, bookmark lessonId 12 matching a
                // lesson with id "12" and index 3 makes lesson 3; with no match the raw ids are
                // sent unchanged.
                for (int i = 0; i < lessons.size(); i++)
                {
                    if (Integer.valueOf(lessons.get(i).getId()) == lesson)
                    {
                        lesson = lessons.get(i).getIndex();
                        ArrayList<LessonSection> sections = lessons.get(i).getSections();
                        for (int j = 0; j < sections.size(); j++)
                        {
                            if (bookmark.getSectionId() == sections.get(j).getId())
                            {
                                section = sections.get(j).getIndex();
                                ArrayList<LessonSection> pages = sections.get(j).getPages();
                                // A section with pages resolves the page by id and falls back to 0
                                // when none matches. A section without pages is itself the page,
                                // so the page index equals the section index.
                                if (pages != null && pages.size() > 0)
                                {
                                    page = 0;
                                    for (int k = 0; k < pages.size(); k++)
                                    {
                                        if (bookmark.getPageId() == pages.get(k).getId())
                                        {
                                            page = pages.get(k).getIndex();
                                            break;
                                        }
                                    }
                                }
                                else
                                {
                                    page = section;
                                }
                                break;
                            }
                        }
                        // Only the first lesson with a matching id is searched; later lessons with
                        // the same id are ignored.
                        break;
                    }
                }
                // The lesson, section and page values are indices into the course tree, unlike the
                // raw ids stored in the bookmark; the course position is passed on as received.
                Intent intent = new Intent(BookmarkActivity.this, CourseLearnActivity.class);
                intent.putExtra("GenericActivityCourseLessonPositionInt",
                        lesson);
                intent.putExtra("GenericActivityCourseLessonSectionPositionInt",section);
                intent.putExtra("courseid", mStoreCourse.getId());
                intent.putExtra("GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT",page);
                intent.putExtra("GenericActivityCoursePositionInt",mStoreCoursePosition);
                BookmarkActivity.this.startActivity(intent);

            }

        });
        // At this point mBookmarks is still null, so getCount is 0 and the empty view shows until
        // onResume loads data.
        mBookmarksListViewAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            // The course id string is parsed to an int for the query; a parse or database failure
            // is only logged, which leaves the list as it was before.
            mBookmarks = BookmarkDao.getInstance(getBaseContext()).findByCourseId(
                    Integer.valueOf(mStoreCourse.getId()));
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        // Goes through the overridden notifyDataSetChanged so the list and empty view visibility
        // follow the new count.
        mBookmarksListViewAdapter.notifyDataSetChanged();
    }
    
    /**
     * Builds a one-element JSON array that names the bookmark by its raw course, user, lesson,
     * section and page ids, not by display indices. The user id comes from the inherited mAccount.
     * Any JSONException from put reaches the dialog's confirm handler.
     */
    private void deleteNote(int position) throws JSONException
    {
        
        final BookMarkModel bookmark = mBookmarks.get(position);
        int noteLesson = bookmark.getLessonId();
        int noteSection = bookmark.getSectionId();
        int page = bookmark.getPageId();
        int course = Integer.valueOf(mStoreCourse.getId());
        JSONArray noteArray = new JSONArray();
        JSONObject noteJson = new JSONObject();
        noteJson.put("courseID", course);
        noteJson.put("userID", mAccount.getUserID());
        noteJson.put("lessonID", noteLesson);
        noteJson.put("sectionID", noteSection);
        noteJson.put("pageID", page);
        noteArray.put(noteJson);
        ManagerFactory.managerFactory().courseManager()
                .deleteNotes(new CourseManager.NoteAndBookMarkCallback()
                {
                    
                    // Both callbacks remove the bookmark locally, so it disappears from the list
                    // even when the remote delete fails. remove takes the object rather than the
                    // index, so the right entry goes even if positions have shifted.
                    @Override
                    public void onDeleteSuccessed()
                    {
                        BookmarkDao.getInstance(getBaseContext()).deleteBookmark(bookmark);
                        mBookmarks.remove(bookmark);
                        mBookmarksListViewAdapter.notifyDataSetChanged();
                    }
                    
                    @Override
                    public void onDeleteFailed()
                    {
                        BookmarkDao.getInstance(getBaseContext()).deleteBookmark(bookmark);
                        mBookmarks.remove(bookmark);
                        mBookmarksListViewAdapter.notifyDataSetChanged();
                    }
                }, noteArray);
    }
    
    /**
     * Lets a row view report a tap on its delete icon, together with the row position it was bound
     * to, back to the adapter.
     */
    private interface OnDeleteListener
    {
        public void onDelete(View view, int position);
    }
    
    /**
     * Row view that inflates its layout into itself and forwards delete-icon taps to its listener,
     * along with the position set by the adapter.
     */
    private class BookmarksListViewItem extends LinearLayout
    {
        private TextView mTitleTextView;
        private ImageView mDeleteImageView;
        private int mPosition;
        private OnDeleteListener mOnDeleteListener;
        
        public BookmarksListViewItem(Context context)
        {
            super(context);
            initView(context);
        }
        
        public BookmarksListViewItem(Context context, AttributeSet attributeSet)
        {
            super(context, attributeSet);
            initView(context);

        }
        
        private void initView(Context context)
        {
            // Passing this as the root attaches the inflated layout as children of this
            // LinearLayout.
            View bookMarkItemView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.coursemenuactivity_bookmarklistview_item, this);
            mTitleTextView = (TextView) bookMarkItemView.findViewById(R.id.more_card);
            mDeleteImageView = (ImageView) bookMarkItemView.findViewById(R.id.listview_setting_hotline);
            mDeleteImageView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // A row with no listener ignores delete taps.
                    if (mOnDeleteListener != null)
                    {
                        mOnDeleteListener.onDelete(BookmarksListViewItem.this, mPosition);
                    }
                }
            });
        }
        
        public void setTitle(String title)
        {
            mTitleTextView.setText(title);
        }
        
        /**
         * Must be set on each bind, since onDelete reports this stored value rather than looking
         * the row up.
         */
        public void setPosition(int position)
        {
            mPosition = position;
        }
        
        public void setOnDeleteListener(OnDeleteListener onDeleteListener)
        {
            mOnDeleteListener = onDeleteListener;
        }
    }
    
    private class BookmarksListViewAdapter extends BaseAdapter
    {
        public BookmarksListViewAdapter()
        {
            
        }
        
        public int getCount()
        {
            // Guards against mBookmarks being null before the first load.
            return mBookmarks == null ? 0 : mBookmarks.size();
        }
        
        public Object getItem(int position)
        {
            return mBookmarks.get(position);
        }
        
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Returns the display index of the bookmarked page: the matching page's index, or the
         * section's own index when the section has no pages. For example, a section with pages
         * whose ids are 31 and 32 and indices 0 and 1 gives 1 for page 32, which is shown as page
         * 2. It returns 0 when no lesson, section or page matches.
         */
        private int getPageIndex(int position)
        {
            ArrayList<Lesson> lessons = mStoreCourse.getCourse().getLessons();
            BookMarkModel bm = mBookmarks.get(position);
            for (int i = 0; i < lessons.size(); i++)
            {
                Lesson lesson = lessons.get(i);
                if (!lesson.getId().equals("" + bm.getLessonId()))
                {
                    continue;
                }
                ArrayList<LessonSection> sections = lesson.getSections();
                LessonSection s;
                for (int j = 0; j < sections.size(); j++)
                {
                    s = sections.get(j);
                    if (s.getId() == bm.getSectionId())
                    {
                        ArrayList<LessonSection> pages = s.getPages();
                        if (pages == null || pages.size() == 0)
                        {
                            return s.getIndex();
                        }
                        for (int k = 0; k < pages.size(); k++)
                        {
                            if (pages.get(k).getId() == bm.getPageId())
                            {
                                return pages.get(k).getIndex();
                            }
                        }
                        break;
                    }
                }
                // Once the first lesson with a matching id has been searched, the method returns 0
                // without trying later lessons.
                return 0;
            }
            return 0;


        }

        /**
         * Same walk as getPageIndex but returns the LessonSection itself (the page, or the section
         * when it has no pages), or null when nothing matches.
         */
        private LessonSection getPage(int position)
        {
            ArrayList<Lesson> lessons = mStoreCourse.getCourse().getLessons();
            BookMarkModel bm = mBookmarks.get(position);
            for (int i = 0; i < lessons.size(); i++)
            {
                Lesson lesson = lessons.get(i);
                if (!lesson.getId().equals("" + bm.getLessonId()))
                {
                    continue;
                }
                ArrayList<LessonSection> sections = lesson.getSections();
                LessonSection s;
                for (int j = 0; j < sections.size(); j++)
                {
                    s = sections.get(j);
                    if (s.getId() == bm.getSectionId())
                    {
                        ArrayList<LessonSection> pages = s.getPages();
                        if (pages == null || pages.size() == 0)
                        {
                            return  s;
                        }
                        for (int k = 0; k < pages.size(); k++)
                        {
                            if (pages.get(k).getId() == bm.getPageId())
                            {
                                return pages.get(k);
                            }
                        }
                        break;
                    }
                }
                break;
            }
            return null;

        }
        
        public View getView(int position, View view, ViewGroup viewGroup)
        {
            // A fresh row is built on every call and the recycled view is ignored, so each row
            // gets a new listener bound to its current position.
            BookmarksListViewItem itemView = new BookmarksListViewItem(BookmarkActivity.this);
            BookMarkModel bookmark = mBookmarks.get(position);
            LessonSection currentPage = getPage(position);
            String title;
            String date = DateUtil.toDateString(bookmark.getDate());
            // Zip courses look the bookmark's page up by its lesson, section and page ids. Other
            // courses take the title from the page or section resolved by getPage.
            if (mStoreCourse.isZipCourse()){
                title = mStoreCourse.getCourse().getLesson(bookmark.getLessonId())
                        .getSection(bookmark.getSectionId()).getPage(bookmark.getPageId()).getTitle();
            }else{
                title = currentPage != null ? currentPage.getTitle() : "";
            }
            // The inner format puts the date first and then the resource text, which receives the
            // one-based page number, so a page index of 0 is shown as 1. The result is appended to
            // the title after a space.
            title = String.format(
                    "%s %s",
                    title,
                    String.format("%s " + getResources().getString(R.string.course_menu_bookmarks_page_number), date,
                            (getPageIndex(position) + 1)));
            itemView.setTitle(title);
            itemView.setPosition(position);
            itemView.setOnDeleteListener(new OnDeleteListener()
            {
                @Override
                public void onDelete(View view, int index)
                {
                    // Saved in a field because the confirm button runs later, outside this call.
                    mDialogPosition = index;
                    AlertDialog.Builder builder = new AlertDialog.Builder(BookmarkActivity.this);
                    builder.setMessage(R.string.course_menu_bookmarks_delete_dialog_message);
                    builder.setPositiveButton(R.string.dialog_confirm,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    try
                                    {
                                        // A JSONException is only logged, so nothing is deleted
                                        // either remotely or locally.
                                        deleteNote(mDialogPosition);
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    builder.setNegativeButton(R.string.dialog_cancel,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    // Cancel only closes the dialog; the bookmark and list are
                                    // left untouched.
                                    dialog.dismiss();
                                }
                            });
                    
                    AlertDialog dialog = builder.create();
                    dialog.show();

                }
            });
            
            return itemView;
        }
        
        /**
         * Every data change goes through here, so the empty view is shown exactly when there are
         * no bookmarks, including while mBookmarks is null. Visibility is only set when it would
         * change.
         */
        @Override
        public void notifyDataSetChanged()
        {
            if (getCount() > 0)
            {
                if (mBookmarksEmptyView.getVisibility() != View.GONE)
                {
                    mBookmarksEmptyView.setVisibility(View.GONE);
                }
                
                if (mBookmarksListView.getVisibility() != View.VISIBLE)
                {
                    mBookmarksListView.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if (mBookmarksEmptyView.getVisibility() != View.VISIBLE)
                {
                    mBookmarksEmptyView.setVisibility(View.VISIBLE);
                }
                
                if (mBookmarksListView.getVisibility() != View.GONE)
                {
                    mBookmarksListView.setVisibility(View.GONE);
                }
            }
            
            // The base call makes the list rebuild its rows from the current mBookmarks.
            super.notifyDataSetChanged();
        }
        
    }
    
}
