/*
 * A lesson section item that stores a Flash URL string; its type is set to the flash constant when
 * it is constructed.
 */
package com.syrarel.umooc.courseparse;

public class LessonFlashItem extends LessonSectionItem {
    private String flashUrl;

    public LessonFlashItem() {
        super(LESSON_SECTION_ITEM_TYPE_FLASH);
    }

    public String getFlashUrl() {
        return flashUrl;
    }

    public void setFlashUrl(String flashUrl) {
        this.flashUrl = flashUrl;
    }

}
