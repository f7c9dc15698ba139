/*
 * Holds one audio block of a lesson page: direction text, audio and cover references and a
 * transcript. All four are plain strings that stay null until their setters run. The constructor
 * fixes the item type code, so the base class's getType reports the LEI audio kind.
 */
package com.syrarel.umooc.courseparse;

public class LessonLEIAudioItem extends LessonSectionItem
{
    private String mDirection;
    private String mAudio;
    private String mCover;
    private String mTranscript;

    public LessonLEIAudioItem()
    {
        super(LESSON_SECTION_ITEM_TYPE_LEI_AUDIO);
    }

    public String getDirection()
    {
        return mDirection;
    }

    public void setDirection(String direction)
    {
        mDirection = direction;
    }

    public String getAudio()
    {
        return mAudio;
    }

    public void setAudio(String audio)
    {
        mAudio = audio;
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
