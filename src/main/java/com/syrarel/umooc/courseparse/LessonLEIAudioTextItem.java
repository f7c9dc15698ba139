/*
 * Section item holding a list of LessonLEIAudioText entries under the LEI audio-text type code.
 * The getter returns the stored list itself, not a copy, and it is null until set.
 */
package com.syrarel.umooc.courseparse;

import java.util.ArrayList;

public class LessonLEIAudioTextItem extends LessonSectionItem
{
    private ArrayList<LessonLEIAudioText> mAudioTexts;

    public LessonLEIAudioTextItem()
    {
        super(LESSON_SECTION_ITEM_TYPE_LEI_AUDIO_TEXT);
    }

    public ArrayList<LessonLEIAudioText> getAudioTexts()
    {
        return mAudioTexts;
    }

    public void setAudioTexts(ArrayList<LessonLEIAudioText> audioTexts)
    {
        mAudioTexts = audioTexts;
    }
}
