/*
 * Marks a page component's place in the course tree by course, chapter, section and page id, using
 * public fields with no accessors.
 */
package com.mivatro.services.course.parse;

import java.io.Serializable;

/**
 * 页面组件所在的位置：课程、章、节、页。
 */
public class ResourceModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int courseId;
    public int chapterId;
    public int sectionId;
    public int pageId;
}
