/*
 * Forms the root of the parsed course tree and adds helpers that count sections and give JSON
 * views of the tree. directory() serializes the whole tree without page components, offline
 * resources or download records. chapterDetail() serializes one chapter with its components. Both
 * use fastjson property filters that match by property name, so the excluded names must stay in
 * step with PageDTO's getters. A null list at chapter or section level is treated as empty.
 */
package com.mivatro.services.course.dto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 整门课程（/wholepage/course/{id}）：章 wholepageChapterDTOList → 节 wholepageItemDTOList → 页
 * wholepageDTOList → 页面组件 coursepageDTOList。courseType 4 是离线包（zip）课程，其余按 MOOC 课程处理。
 */
public class CourseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int courseId;
    private String title;
    private String md5;
    /**
     * Only the value 4 marks a zip course; every other value, including 0 when unset, counts as
     * MOOC.
     */
    private int courseType;
    private Date limit;
    private List<ChapterDTO> wholepageChapterDTOList;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public Date getLimit() {
        return limit;
    }

    public void setLimit(Date limit) {
        this.limit = limit;
    }

    public List<ChapterDTO> getWholepageChapterDTOList() {
        return wholepageChapterDTOList;
    }

    public void setWholepageChapterDTOList(List<ChapterDTO> wholepageChapterDTOList) {
        this.wholepageChapterDTOList = wholepageChapterDTOList;
    }

    public boolean isZipCourse() {
        return courseType == 4;
    }

    public boolean isMooc() {
        return !isZipCourse();
    }

    /**
     * 所有章的节数之和。
     */
    public int getSectionSize() {
        // Example: chapters with 3 and 4 sections plus one with a null list give 7.
        int size = 0;
        if (wholepageChapterDTOList != null) {
            for (ChapterDTO chapter : wholepageChapterDTOList) {
                if (chapter.getWholepageItemDTOList() != null) {
                    size += chapter.getWholepageItemDTOList().size();
                }
            }
        }
        return size;
    }

    /**
     * 课程目录的 JSON：章、节、页的结构，不含页面组件与离线资源。
     */
    public String directory() {
        // The filter is built without a target class, so its excludes apply to every class in the
        // tree and drop these properties from each PageDTO however deep it sits.
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
        filter.getExcludes().add("coursepageDTOList");
        filter.getExcludes().add("offlineResourceDTOList");
        filter.getExcludes().add("pageResourceDtoMap");
        return JSON.toJSONString(this, filter);
    }

    /**
     * chapterid 那一章的完整 JSON（含页面组件）；没有这一章时为 "{}"。
     */
    public String chapterDetail(int chapterId) {
        // The first chapter whose id matches wins, and a later chapter with the same id is never
        // returned. A null chapter list gives "{}", the same as a missing id.
        if (wholepageChapterDTOList != null) {
            for (ChapterDTO chapter : wholepageChapterDTOList) {
                if (chapter.getChapterid() == chapterId) {
                    SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
                    // Only the download records are excluded here, so page components and offline
                    // resources stay in the output.
                    filter.getExcludes().add("pageResourceDtoMap");
                    return JSON.toJSONString(chapter, filter);
                }
            }
        }
        return "{}";
    }
}
