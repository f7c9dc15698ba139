/*
 * Section item for a video and its cover image under the general video type code. Both strings are
 * null until their setters run.
 */
package com.syrarel.umooc.courseparse;

public class LessonVideoItem extends LessonSectionItem
{
    private String mVideo;
    private String mCover;

    public LessonVideoItem()
    {
        super(LESSON_SECTION_ITEM_TYPE_VIDEO);
    }

    public String getVideo()
    {
        return mVideo;
    }

    public void setVideo(String video)
    {
        mVideo = video;
    }

    public String getCover()
    {
        return mCover;
    }

    public void setCover(String cover)
    {
        mCover = cover;
    }
}
