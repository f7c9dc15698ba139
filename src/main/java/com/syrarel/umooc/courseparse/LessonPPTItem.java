/*
 * Section item for one slide under the PPT type code: an image reference, a video reference and a
 * next flag. The flag starts false and holds only what setNext stores.
 */
package com.syrarel.umooc.courseparse;

public class LessonPPTItem extends LessonSectionItem
{
    private String mImage;
    private boolean mNext;
    private String mVideo;

    public LessonPPTItem()
    {
        super(LESSON_SECTION_ITEM_TYPE_PPT);
    }

    public String getVideo()
    {
        return mVideo;
    }

    public void setVideo(String video)
    {
        mVideo = video;
    }

    public String getImage()
    {
        return mImage;
    }

    public void setImage(String image)
    {
        mImage = image;
    }

    public boolean isNext()
    {
        return mNext;
    }

    public void setNext(boolean next)
    {
        mNext = next;
    }
}
