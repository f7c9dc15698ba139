/*
 * Section item for a reading text under the LEI reading type code. The text is null until setText
 * runs.
 */
package com.syrarel.umooc.courseparse;

public class LessonLEIReadingItem extends LessonSectionItem
{
    private String mText;

    public LessonLEIReadingItem()
    {
        super(LESSON_SECTION_ITEM_TYPE_LEI_READING);
    }

    public String getText()
    {
        return mText;
    }

    public void setText(String text)
    {
        mText = text;
    }
}
