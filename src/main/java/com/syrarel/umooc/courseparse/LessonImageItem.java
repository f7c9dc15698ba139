/*
 * A lesson section item that holds an image string, with its type set to the image constant on
 * construction.
 */
package com.syrarel.umooc.courseparse;

public class LessonImageItem extends LessonSectionItem {

    private String mImage;

    public LessonImageItem() {
        super(LESSON_SECTION_ITEM_TYPE_IMAGE);
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

}
