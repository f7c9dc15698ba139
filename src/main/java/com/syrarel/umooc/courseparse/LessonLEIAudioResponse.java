/*
 * Serializable record of one spoken-response prompt: audio, playback, model, text and record
 * strings, plus a prototype string and an int type. LessonLEIAudioResponseItem holds these in a
 * list. Fields start null or 0 until a setter runs, and nothing here checks or links their values.
 */
package com.syrarel.umooc.courseparse;

import java.io.Serializable;

public class LessonLEIAudioResponse implements Serializable
{
    /**
     * Explicit serial version. Java serialization compares it when reading stored objects back, so
     * changing it makes copies written earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String mAudio;
    private String mPlayback;
    private String mModel;
    private String mText;
    private String mRecord;

    /**
     * 评测原文，与评测类型
     */
    private String mPrototype;
    /**
     * Starts at 0 until setType is called. This class does not interpret its codes.
     */
    private int mType;

    public String getAudio()
    {
        return mAudio;
    }

    public void setAudio(String audio)
    {
        mAudio = audio;
    }

    public String getPlayback()
    {
        return mPlayback;
    }

    public void setPlayback(String playback)
    {
        mPlayback = playback;
    }

    public String getModel()
    {
        return mModel;
    }

    public void setModel(String model)
    {
        mModel = model;
    }

    public String getText()
    {
        return mText;
    }

    public void setText(String text)
    {
        mText = text;
    }

    public String getRecord()
    {
        return mRecord;
    }

    public void setRecord(String record)
    {
        mRecord = record;
    }

    public String getPrototype()
    {
        return mPrototype;
    }

    public void setPrototype(String prototype)
    {
        mPrototype = prototype;
    }

    public int getType()
    {
        return mType;
    }

    public void setType(int type)
    {
        mType = type;
    }
}
