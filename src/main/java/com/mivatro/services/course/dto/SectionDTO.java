/*
 * Represents one section of a chapter, holding its pages in order. CourseDtoUtils treats a null
 * page list as no pages.
 */
package com.mivatro.services.course.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 章中的一节。
 */
public class SectionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int itemid;
    private String title;
    /**
     * Despite the name, this list holds the section's pages.
     */
    private List<PageDTO> wholepageDTOList;

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PageDTO> getWholepageDTOList() {
        return wholepageDTOList;
    }

    public void setWholepageDTOList(List<PageDTO> wholepageDTOList) {
        this.wholepageDTOList = wholepageDTOList;
    }
}
