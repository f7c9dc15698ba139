/*
 * Section item for a role-play under the LEI role-play type code: a video and a cover reference,
 * speaker name and image lists, and the dialog lines. It also keeps two ints, a speaker and a
 * selection, that callers change while the item is in use. The speaker starts at -1 and the
 * selection at 0.
 */
package com.syrarel.umooc.courseparse;

import java.util.ArrayList;

public class LessonLEIRolePlayItem extends LessonSectionItem
{
    private String mVideo;
    private String mCover;

    /**
     * Names and images are separate lists. Nothing here keeps their lengths or order in step with
     * each other or with the dialog speakers.
     */
    private ArrayList<String> mSpeakerNames;
    private ArrayList<String> mSpeakerImages;

    /**
     * Dialog lines in list order. The getter returns this same list, null until setSpeakerDialogs.
     */
    private ArrayList<LessonLEIRolePlayDialog> mSpeakerDialogs;

    /**
     * Starts at -1, unlike the other int fields, so a value that setSpeaker never touched can be
     * told apart from speaker 0.
     */
    private int mSpeaker = -1;
    /**
     * Selection starts at 0, and setSelection stores any int without a range check.
     */
    private int mSelection;

    public LessonLEIRolePlayItem()
    {
        super(LESSON_SECTION_ITEM_TYPE_LEI_ROLE_PLAY);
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

    public ArrayList<String> getSpeakerNames()
    {
        return mSpeakerNames;
    }

    public void setSpeakerNames(ArrayList<String> speakerNames)
    {
        mSpeakerNames = speakerNames;
    }

    public ArrayList<String> getSpeakerImages()
    {
        return mSpeakerImages;
    }

    public void setSpeakerImages(ArrayList<String> speakerImages)
    {
        mSpeakerImages = speakerImages;
    }

    public ArrayList<LessonLEIRolePlayDialog> getSpeakerDialogs()
    {
        return mSpeakerDialogs;
    }

    public void setSpeakerDialogs(ArrayList<LessonLEIRolePlayDialog> speakerDialogs)
    {
        mSpeakerDialogs = speakerDialogs;
    }

    public void setSpeaker(int speaker)
    {
        mSpeaker = speaker;
    }

    public int getSpeaker()
    {
        return mSpeaker;
    }

    public int getSelection()
    {
        return mSelection;
    }

    public void setSelection(int selection)
    {
        mSelection = selection;
    }
}
