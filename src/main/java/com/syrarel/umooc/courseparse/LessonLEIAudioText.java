package com.syrarel.umooc.courseparse;

import java.io.Serializable;

/**
 * One line of an audio-text item: its text and the audio that reads it.
 */
public class LessonLEIAudioText implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String mText;
    private String mAudio;

    public String getText()
    {
        return mText;
    }

    public void setText(String text)
    {
        mText = text;
    }

    public String getAudio()
    {
        return mAudio;
    }

    public void setAudio(String audio)
    {
        mAudio = audio;
    }
}
