/*
 * Ties a download record to a position in a course (course, lesson, section, page) and stores it
 * in its own table through xUtils DbUtils. The static finders query by course, by course and
 * lesson, or by the full position plus downloadUrl. The last finder backs both save methods, which
 * reuse a stored row's id so one resource at one position keeps a single row.
 */
package com.mivatro.services.resource;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.context.ServiceContext;

import java.util.List;

/**
 * 课程页面上一个资源的下载记录，存于 CoursePageDownloadModel 表；课程、章（lessonId）、节、页与下载地址
 * 一起确定一行。
 */
@Table(name = "CoursePageDownloadModel")
public class CoursePageDownloadModel extends DownloadModel {

    private static final long serialVersionUID = 1L;

    public int courseId;
    public int lessonId;
    public int sectionId;
    public int pageId;

    public CoursePageDownloadModel() {
    }

    public CoursePageDownloadModel(String downloadUrl, String localFile) {
        super(downloadUrl, localFile);
    }

    /**
     * Gets a DbUtils for the ServiceContext on each call; every finder and save goes through it.
     */
    private static DbUtils db() {
        return DbUtils.create(ServiceContext.getInstance());
    }

    public static List<CoursePageDownloadModel> findListByCourseId(int courseId) throws DbException {
        return db().findAll(Selector.from(CoursePageDownloadModel.class).where("courseId", "=", courseId));
    }

    public static List<CoursePageDownloadModel> findByCourseIdAndLessonIdList(int courseId, int lessonId) throws DbException {
        return db().findAll(Selector.from(CoursePageDownloadModel.class).where("courseId", "=", courseId)
                .and("lessonId", "=", lessonId));
    }

    public static CoursePageDownloadModel findListByCourseIdAndLessonIdAndSectionIdAndPageIdAndDownloadUrl(
            int courseId, int lessonId, int sectionId, int pageId, String downloadUrl) throws DbException {
        return db().findFirst(Selector.from(CoursePageDownloadModel.class).where("courseId", "=", courseId)
                .and("lessonId", "=", lessonId).and("sectionId", "=", sectionId).and("pageId", "=", pageId)
                .and("downloadUrl", "=", downloadUrl));
    }

    /**
     * 保存或更新这条记录；还没有 id 时先找同一位置的行并沿用它的 id。
     */
    public void saveOrUpdate() throws DbException {
        // An id of 0 means this object was never saved. For example, a new record for course 3,
        // lesson 1, section 2, page 5 and url U finds row 17 and takes id 17. The save below then
        // overwrites row 17 instead of adding a second row.
        if (id == 0) {
            CoursePageDownloadModel saved = findListByCourseIdAndLessonIdAndSectionIdAndPageIdAndDownloadUrl(
                    courseId, lessonId, sectionId, pageId, downloadUrl);
            if (saved != null) {
                id = saved.id;
            }
        }
        db().saveOrUpdate(this);
    }

    /**
     * 同一位置还没有记录时才保存，已有的下载状态不被覆盖。
     */
    public void saveOrUpdateWhenNotExc() throws DbException {
        CoursePageDownloadModel saved = findListByCourseIdAndLessonIdAndSectionIdAndPageIdAndDownloadUrl(
                courseId, lessonId, sectionId, pageId, downloadUrl);
        if (saved == null) {
            db().save(this);
        } else {
            // Only the id is copied; nothing is written, and this object's status and sizes are
            // not reloaded from the stored row.
            id = saved.id;
        }
    }
}
