/*
 * Serializable record of one line in a role-play: a speaker number, a duration, a video reference,
 * help scripts, a transcript and a record string. LessonLEIRolePlayItem keeps a list of these.
 * Fields stay null or 0 until their setters run.
 */
package com.syrarel.umooc.courseparse;

import java.io.Serializable;
import java.util.ArrayList;

public class LessonLEIRolePlayDialog implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Speaker number for this line. This class does not check it against any speaker list.
     */
    private int mSpeaker;

    /**
     * Duration as an int. This class does not fix its unit.
     */
    private int mDuration;

    private String mVideo;

    /**
     * Help script strings for the line. The getter returns the stored list, or null if it was
     * never set.
     */
    private ArrayList<String> mHelpscripts;

    private String mTranscript;

    private String mRecord;

    public int getSpeaker()
    {
        return mSpeaker;
    }

    public void setSpeaker(int speaker)
    {
        mSpeaker = speaker;
    }

    public int getDuration()
    {
        return mDuration;
    }

    public void setDuration(int duration)
    {
        mDuration = duration;
    }

    public String getVideo()
    {
        return mVideo;
    }

    public void setVideo(String video)
    {
        mVideo = video;
    }

    public ArrayList<String> getHelpscripts()
    {
        return mHelpscripts;
    }

    public void setHelpscripts(ArrayList<String> helpscripts)
    {
        mHelpscripts = helpscripts;
    }

    public String getTranscript()
    {
        return mTranscript;
    }

    public void setTranscript(String transcript)
    {
        mTranscript = transcript;
    }

    public String getRecord()
    {
        return mRecord;
    }

    public void setRecord(String record)
    {
        mRecord = record;
    }
}
