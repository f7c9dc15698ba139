/*
 * Represents one page of a section: its components, its zip-course resources, and in-memory
 * download records keyed by URL. CourseDtoUtils reads pageResourceDtoMap to count and size
 * downloads per chapter. CourseDTO's JSON views leave that map out by name.
 */
package com.mivatro.services.course.dto;

import com.mivatro.services.resource.CoursePageDownloadModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 节中的一页。type 由页面组件得出（练习优先于视频，其余为图文）；pageResourceDtoMap 是这一页的资源下载
 * 记录，以下载地址为键，只在内存中。
 */
public class PageDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These page codes are not the component codes: video is 4 in PageComponents but 2 here, and
     * practice is 5 there but 3 here.
     */
    public static final int PAGE_TYPE_PICTURE_WORD = 1;
    public static final int PAGE_TYPE_VIDEO = 2;
    public static final int PAGE_TYPE_PRACTICE = 3;

    private int relationid;
    private String title;
    private String content;
    private int type;
    private List<PageComponents> coursepageDTOList;
    private List<OfflineResourceDTO> offlineResourceDTOList;
    /**
     * transient keeps it out of Java serialization, so after a round trip it is null until the
     * getter recreates it.
     */
    private transient HashMap<String, CoursePageDownloadModel> pageResourceDtoMap;

    public int getRelationid() {
        return relationid;
    }

    public void setRelationid(int relationid) {
        this.relationid = relationid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<PageComponents> getCoursepageDTOList() {
        return coursepageDTOList;
    }

    public void setCoursepageDTOList(List<PageComponents> coursepageDTOList) {
        this.coursepageDTOList = coursepageDTOList;
    }

    public List<OfflineResourceDTO> getOfflineResourceDTOList() {
        return offlineResourceDTOList;
    }

    public void setOfflineResourceDTOList(List<OfflineResourceDTO> offlineResourceDTOList) {
        this.offlineResourceDTOList = offlineResourceDTOList;
    }

    public HashMap<String, CoursePageDownloadModel> getPageResourceDtoMap() {
        // The map is created lazily, so callers never get null. Callers fill the returned map in
        // place, and their changes show up on this page.
        if (pageResourceDtoMap == null) {
            pageResourceDtoMap = new HashMap<String, CoursePageDownloadModel>();
        }
        return pageResourceDtoMap;
    }

    public void setPageResourceDtoMap(HashMap<String, CoursePageDownloadModel> pageResourceDtoMap) {
        this.pageResourceDtoMap = pageResourceDtoMap;
    }
}
