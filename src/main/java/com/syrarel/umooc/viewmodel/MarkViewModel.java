/*
 * Backs the bookmark screen. At construction it reads the course id from the launching intent and
 * hands the matching course to the mark view. onResume reloads that course's bookmarks from the
 * database into the view. deleteBookMark removes an entry by its position in the list loaded at
 * the last onResume.
 */
package com.syrarel.umooc.viewmodel;

import com.lidroid.xutils.exception.DbException;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.course.bookmark.dao.BookmarkDao;
import com.syrarel.umooc.course.bookmark.model.BookMarkModel;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.databinding.ActivityMarkLayoutBinding;

import java.util.List;

/**
 * 书签页面功能层
 */
public class MarkViewModel{

    private ActivityMarkLayoutBinding mBinding;

    private BaseActivity mActivity;

    private StoreCourse mStoreCourse;

    private List<BookMarkModel> mBookmarks;

    public MarkViewModel(ActivityMarkLayoutBinding binding, BaseActivity activity) {
        mBinding = binding;
        mActivity = activity;
        initData();
    }

    private void initData() {
        String courseID = mActivity.getIntent().getStringExtra("courseid");
        mStoreCourse = mActivity.getCourse(courseID);
        mBinding.markView.setStoreCourse(mStoreCourse);
    }

    /**
     * Parse or database failures are only printed, and the previously loaded list stays in place.
     */
    public void onResume() {
        try {
            mBookmarks = BookmarkDao.getInstance(mActivity).findByCourseId(Integer.valueOf(mStoreCourse.getId()));
            mBinding.markView.setBookmarks(mBookmarks);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * index is a position in the list from the last onResume, so onResume must have run before
     * this call.
     */
    public void deleteBookMark(int index) {
        BookmarkDao.getInstance(mActivity).deleteBookmark(mBookmarks.get(index));
    }

}
