/*
 * Section item for one image reference under the LEI plain-image type code. The string is null
 * until setImage runs.
 */
package com.syrarel.umooc.courseparse;

public class LessonLEIPlainImageItem extends LessonSectionItem
{
    private String mImage;

    public LessonLEIPlainImageItem()
    {
        super(LESSON_SECTION_ITEM_TYPE_LEI_PLAIN_IMAGE);
    }

    public String getImage()
    {
        return mImage;
    }

    public void setImage(String image)
    {
        mImage = image;
    }
}
