/*
 * Shows a course's bookmarks in a list and reports user actions through EventBus instead of
 * callbacks. The bookmark list and the StoreCourse are supplied from outside. The adapter resolves
 * each bookmark's lesson, section and page ids against that course, silently drops entries that no
 * longer resolve, and renders each row's title, date and one-based page number. Tapping a row
 * posts a MarkModel with the resolved lesson, section and page indices. A row's delete button
 * opens a confirmation dialog; confirming posts a MarkModel with the deleted position and then
 * removes the entry locally. The same MarkModel instance is reused for every post.
 */
package com.syrarel.umooc.view;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatro.services.core.Session;
import com.syrarel.umooc.R;
import com.syrarel.umooc.course.bookmark.model.BookMarkModel;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.databinding.ViewMarkActivityBinding;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.widget.TitleView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkActivityView extends LinearLayout implements BookmarksListViewItem.OnDeleteListener {
    /**
     * Tags set on the posted MarkModel so subscribers can tell a row tap from a confirmed delete.
     */
    public static final String MARK_LIST_ITEM_CLICK = "MARK_LIST_ITEM_CLICK";
    public static final String MARK_DELETE_MARK_CLICK = "MARK_DELETE_MARK_CLICK";
    private Context mContext;
    private ListView mBookmarksListView;
    private BookmarksListViewAdapter mBookmarksListViewAdapter;
    private StoreCourse mStoreCourse;

    /**
     * Position of the row whose delete button was pressed. It is kept in a field so the dialog's
     * confirm listener can read it later.
     */
    private int mDialogPosition;

    private List<BookMarkModel> mBookmarks;
    /**
     * One instance is reused for every event, so a delete post still carries the page map left by
     * an earlier row tap.
     */
    private MarkModel markModel = new MarkModel();


    public MarkActivityView(Context mContext) {
        super(mContext, null);
    }

    public MarkActivityView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext = mContext;
        setupView();
    }

    /**
     * Replaces the list reference and redraws. For a non-empty list, setStoreCourse must already
     * have been called, because the adapter looks up every bookmark in that course while counting.
     */
    public void setBookmarks(List<BookMarkModel> bookmarks) {
        mBookmarks = bookmarks;
        mBookmarksListViewAdapter.notifyDataSetChanged();
    }

    public void setStoreCourse(StoreCourse storeCourse) {
        mStoreCourse = storeCourse;
    }


    private void setupView() {
        ViewMarkActivityBinding binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_mark_activity, this, true);

        TitleView mTitleView = binding.titleView;
        mTitleView.setTitle(R.string.course_menu_bookmarks_title);
        mTitleView.showBackButton();

        binding.markRemindLayout.setRemindText(R.string.course_menu_bookmarks_empty_message);

        mBookmarksListView = binding.listView;

        mBookmarksListViewAdapter = new BookmarksListViewAdapter();

        mBookmarksListView.setAdapter(mBookmarksListViewAdapter);
        mBookmarksListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // This relies on getCount having pruned entries whose lesson, section or page is
                // missing, so the lookups below are not null-checked.
                BookMarkModel bookmark = mBookmarks.get(position);

                int lessonId = bookmark.getLessonId();
                int lessonSectionId = bookmark.getSectionId();
                int pageId = bookmark.getPageId();

                Lesson lesson = mStoreCourse.getCourse().getLesson(lessonId);

                // The map carries each item's index within its parent, not the id stored in the
                // bookmark.
                int lessonIndex = lesson.getIndex();

                LessonSection lessonSection = lesson.getSection(lessonSectionId);
                LessonSection lessonSectionPage = lessonSection.getPage(pageId);

                int lessonSectionIndex = lessonSection.getIndex();
                int lessonSectionPageIndex = lessonSectionPage.getIndex();

                // Capacity 4 matches the four entries put below. Subscribers read them back by
                // these exact key strings.
                HashMap<String, Object> pageIndexMap = new HashMap<String, Object>(4);

                pageIndexMap.put("GenericActivityCourseLessonPositionInt", lessonIndex);

                pageIndexMap.put("GenericActivityCourseLessonSectionPositionInt", lessonSectionIndex);

                pageIndexMap.put("GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT", lessonSectionPageIndex);

                pageIndexMap.put("courseid", mStoreCourse.getId());
                markModel.setTag(MARK_LIST_ITEM_CLICK);
                markModel.setPageIndexMap(pageIndexMap);
                // Nothing here navigates; a subscriber on the default EventBus must act on the
                // MARK_LIST_ITEM_CLICK tag.
                EventBus.getDefault().post(markModel);

            }
        });

    }

    private class BookmarksListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // getCount has side effects: it hides the ListView when the list is null or empty and
            // makes it visible again otherwise.
            if (mBookmarks == null || mBookmarks.size() == 0) {
                mBookmarksListView.setVisibility(View.GONE);
                return 0;
            }

            if (mBookmarksListView.getVisibility() == View.GONE) {
                mBookmarksListView.setVisibility(View.VISIBLE);
            }

            // Walks backwards so removing an entry does not shift the ones still to be checked.
            // Any bookmark whose lesson, section or page is missing from the course is removed
            // from the caller's own list; remove(Object) drops the first equal element.
            for (int i = mBookmarks.size() - 1; i >= 0; i--) {
                BookMarkModel bookmark = mBookmarks.get(i);

                Lesson lesson = mStoreCourse.getCourse().getLesson(
                        bookmark.getLessonId());

                if (lesson == null) {
                    mBookmarks.remove(bookmark);
                    continue;
                }

                LessonSection lessonSection = lesson.getSection(bookmark
                        .getSectionId());

                if (lessonSection == null) {
                    mBookmarks.remove(bookmark);
                    continue;
                }

                LessonSection page = lessonSection.getPage(bookmark
                        .getPageId());

                if (page == null) {
                    mBookmarks.remove(bookmark);
                }
            }

            // Count after pruning, so getView only sees bookmarks that resolve.
            return mBookmarks.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself rather than a bookmark; getView and the click listener
            // index mBookmarks directly.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row view is built on every call; convertView is not reused.
            BookmarksListViewItem item = new BookmarksListViewItem(mContext);

            BookMarkModel bookmark = mBookmarks.get(position);

            String dateString = DateUtil.toDateString(bookmark.getDate());

            Lesson lesson = mStoreCourse.getCourse()
                    .getLesson(bookmark.getLessonId());

            LessonSection lessonSection = lesson.getSection(bookmark
                    .getSectionId());

            LessonSection page = lessonSection.getPage(bookmark.getPageId());

            String markTitle = page.getTitle();
            int pageIndex = page.getIndex();
            // The date fills the leading %s and pageIndex + 1 is the next format argument, so a
            // page at index 0 is shown as 1.
            String pageNumber = String.format("%s " + mContext.getResources().getString(R.string.course_menu_bookmarks_page_number), dateString, pageIndex + 1);
            String title = String.format("%s %s", markTitle, pageNumber);
            item.setTitle(title);
            item.setPosition(position);
            // The row reports delete presses back to this view together with the position set just
            // above.
            item.setOnDeleteListener(MarkActivityView.this);

            return item;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void onDelete(View v, int position) {


        // Saved before the dialog is built so the confirm listener, which runs later, deletes the
        // row that was pressed.
        mDialogPosition = position;

        final Dialog noupdateDialog = CommonUtils.getDialog(mContext);
        TextView noupdateText = (TextView) noupdateDialog.findViewById(R.id.forward_name);

        noupdateText.setText(R.string.course_menu_bookmarks_delete_dialog_message);

        noupdateDialog.findViewById(R.id.forward_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                noupdateDialog.dismiss();
            }
        });
        TextView positive = (TextView) noupdateDialog.findViewById(R.id.forward_confirm);
        positive.setText(R.string.comfirm);
        positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A JSONException while building the request is only logged, and the dialog is
                // dismissed either way.
                try {
                    deleteMark(mDialogPosition);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                noupdateDialog.dismiss();
            }
        });


    }


    /**
     * Event payload for EventBus subscribers. pageIndexMap and deleteMarkPosition have private
     * setters, so only this view fills them, while their getters are public for readers.
     */
    public class MarkModel {
        private HashMap<String, Object> pageIndexMap;
        private String tag;
        private int deleteMarkPosition;

        public HashMap<String, Object> getPageIndexMap() {
            return pageIndexMap;
        }

        private void setPageIndexMap(HashMap<String, Object> pageIndexMap) {
            this.pageIndexMap = pageIndexMap;
        }


        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getDeleteMarkPosition() {
            return deleteMarkPosition;
        }

        private void setDeleteMarkPosition(int deleteMarkPosition) {
            this.deleteMarkPosition = deleteMarkPosition;
        }
    }

    private void deleteMark(int position) throws JSONException {

        BookMarkModel markItem = mBookmarks.get(position);
        int lessonId = markItem.getLessonId();
        int lessonSectionId = markItem.getSectionId();
        int lessonSectionPageId = markItem.getPageId();
        int courseId = Integer.valueOf(mStoreCourse.getId());

        JSONArray markArray = new JSONArray();
        JSONObject markItemObj = new JSONObject();
        markItemObj.put("courseID", courseId);


        // Concatenating with "" turns the user id into a string for the validity check. If the
        // check fails, the method returns before any event is posted or any entry removed.
        String user = Session.session().getAccount().getUserID() + "";

        if (!StringUtil.valid(user)) {
            return;
        }

        markItemObj.put("userID", Integer.valueOf(user));
        markItemObj.put("lessonID", lessonId);
        markItemObj.put("sectionID", lessonSectionId);
        markItemObj.put("pageID", lessonSectionPageId);

        markArray.put(markItemObj);

        // Subscribers get only the tag and the position. The entry is then removed from the local
        // list and the list is redrawn.
        markModel.setTag(MARK_DELETE_MARK_CLICK);
        markModel.setDeleteMarkPosition(mDialogPosition);
        EventBus.getDefault().post(markModel);

        mBookmarks.remove(position);
        mBookmarksListViewAdapter.notifyDataSetChanged();

    }


}
