/*
 * Holds one video block of a lesson page: direction text, video and cover references and a
 * transcript. All four are plain strings that stay null until their setters run. The constructor
 * fixes the LEI video type code, so getType reports that kind.
 */
package com.syrarel.umooc.courseparse;

public class LessonLEIVideoItem extends LessonSectionItem
{
    private String mDirection;
    private String mVideo;
    private String mCover;
    private String mTranscript;

    public LessonLEIVideoItem()
    {
        super(LESSON_SECTION_ITEM_TYPE_LEI_VIDEO);
    }

    public String getDirection()
    {
        return mDirection;
    }

    public void setDirection(String direction)
    {
        mDirection = direction;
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

    public String getTranscript()
    {
        return mTranscript;
    }

    public void setTranscript(String transcript)
    {
        mTranscript = transcript;
    }
}
