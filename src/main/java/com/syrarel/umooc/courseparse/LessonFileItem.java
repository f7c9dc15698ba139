package com.syrarel.umooc.courseparse;

/**
 * An attached file of a page: its name, URL and size in bytes.
 */
public class LessonFileItem extends LessonSectionItem
{
    private static final long serialVersionUID = 1L;

    public String fileName;
    public String fileUrl;
    public long size;

    public LessonFileItem()
    {
        super(LESSON_SECTION_ITEM_TYPE_FILE);
    }

    public String getFileUrl()
    {
        return fileUrl;
    }
}
