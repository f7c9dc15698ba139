/*
 * Models one chapter and its sections, and builds the local folder path for one page's extracted
 * resources. getExtract is static and builds the path from four ids under the app files directory
 * from ServiceContext. It also creates the folder as a side effect, so callers can write into the
 * returned path right away.
 */
package com.mivatro.services.course.dto;

import com.mivatro.services.context.ServiceContext;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 课程的一章。
 */
public class ChapterDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int chapterid;
    private String title;
    /**
     * Despite the name, this list holds the chapter's sections. It is null when none were sent,
     * and the counters in CourseDTO and CourseDtoUtils treat that as zero sections.
     */
    private List<SectionDTO> wholepageItemDTOList;

    /**
     * 一页资源的本地存放目录（应用 files 目录下的 course_extract/课程/章/节/页），不存在时创建。
     */
    public static String getExtract(int courseId, int chapterId, int sectionId, int pageId) {
        // Example: course 12, chapter 3, section 5, page 7 gives
        // <filesDir>/course_extract/12/3/5/7. Each id becomes one folder level, so the same four
        // ids always map to the same folder.
        File dir = new File(ServiceContext.getInstance().getFilesDir(), "course_extract/" + courseId + "/"
                + chapterId + "/" + sectionId + "/" + pageId);
        // The result of mkdirs is ignored, so an existing folder is reused and the path is
        // returned even if creation fails.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SectionDTO> getWholepageItemDTOList() {
        return wholepageItemDTOList;
    }

    public void setWholepageItemDTOList(List<SectionDTO> wholepageItemDTOList) {
        this.wholepageItemDTOList = wholepageItemDTOList;
    }
}
