/*
 * Lists the user's courses that have download records and clears one course's downloads on
 * request. Building the object reads the download table for each stored course, keeps each
 * non-empty record list in a map keyed by course id, and shows those courses. onClearItem deletes
 * each record's files, resets and saves each record, clears the page manager pool if its first
 * manager holds that course, then drops the row.
 */
package com.syrarel.umooc.viewmodel;

import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.resource.CoursePageDownloadModel;
import com.syrarel.umooc.course.manager.LessonPageManager;
import com.syrarel.umooc.course.manager.LessonPageManagerPool;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.databinding.ActivityDownloadClearBinding;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadsClearViewModel {

    private ArrayList<StoreCourse> mDownloadedCourses;
    private ActivityDownloadClearBinding binding;
    private LessonPageManagerPool lessonPageManagerPool;
    private LessonPageManager manager;

    public DownloadsClearViewModel(ActivityDownloadClearBinding binding) {
        this.binding = binding;
        initData();
    }

    /**
     * Maps a course id to its download records; initData fills it once and onClearItem reads it.
     */
    private HashMap<String, List<CoursePageDownloadModel>> hashMap = null;

    private void initData() {
        hashMap = new HashMap<String, List<CoursePageDownloadModel>>();
        lessonPageManagerPool = ManagerFactory.managerFactory().lessonPageManagerPool();
        // Only the first page manager is kept, for the course check in onClearItem.
        if (lessonPageManagerPool.getPageManagers().size() != 0) {
             manager  = lessonPageManagerPool.getPageManagers().get(0);
        }
        //准备本地已下载的课程
        mDownloadedCourses = new ArrayList<StoreCourse>();
        ArrayList<StoreCourse> courses = ManagerFactory.managerFactory().courseManager().getMyStoreCourses();
        if (courses != null) {
            for (StoreCourse course : courses) {
                // 从数据库中读取该课程的下载记录，有记录就说明这个课程已经下载
                List<CoursePageDownloadModel> list = null;
                try {
                    // Course ids must parse as ints. A database error is printed and that course
                    // counts as not downloaded.
                    list = CoursePageDownloadModel.findListByCourseId(Integer.parseInt(course.getId()));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                boolean isDown = false;
                if (list != null && list.size() > 0) {
                    isDown = true;
                    // If the same id appears twice, the first list found is kept.
                    if (!hashMap.containsKey(course.getId())) {
                        hashMap.put(course.getId(), list);
                    }
                }
                if (isDown) {
                    mDownloadedCourses.add(course);
                }
            }
        }
        binding.downLoadClearView.setDataAndNotify(mDownloadedCourses);
    }

    /**
     * Deletes a directory's files and subdirectories depth first, then the directory itself; a
     * plain file passed in is left alone.
     */
    private void deleteRecursive(File file) {
        if (file.isDirectory()) {
            for (String childName : file.list()) {
                File next = new File(file, childName);
                if (next.isDirectory()) {
                    deleteRecursive(next);
                } else {
                    next.delete();
                }
            }
            file.delete();
        }
    }

    public void onClearItem(int position) {
        if (position >= mDownloadedCourses.size()) {
            return;
        }
        StoreCourse course = mDownloadedCourses.get(position);
        //判断并清除当前正在播放的
        if (manager != null) {
            // The manager's numeric course id becomes a string to compare with the course's string
            // id, so 42 matches "42"; on a match the whole pool is cleared.
            if ((manager.getCourseId()+"").equals(course.getId())) {
                lessonPageManagerPool.clear();
            }
        }
        List<CoursePageDownloadModel> downloadModelList = hashMap.get(course.getId());
        if (downloadModelList != null) {
            for (CoursePageDownloadModel model : downloadModelList) {
                String path = model.localFile;
                // 删除本地文件，重置下载的相应参数；文件可能已经删除了，所以先判断
                if (StringUtil.valid(path)) {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    } else if (file.exists() && file.isDirectory()) {
                        deleteRecursive(file);
                    }
                }
                // Every record is reset even when its file was already gone: empty path, status -1
                // and both sizes 0, then saved; a save error is printed and the loop goes on.
                model.localFile = "";
                model.status = -1;
                model.totalFileSize = 0;
                model.writeFileSize = 0;
                try {
                    model.saveOrUpdate();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        mDownloadedCourses.remove(position);
        binding.downLoadClearView.setDataAndNotify(mDownloadedCourses);

    }
}
