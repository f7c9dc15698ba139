/*
 * Section item that wraps a list of spoken-response prompts under the LEI audio-response type
 * code. LessonSection.isResponse looks for this code to treat a page as scored. The list stays
 * null until setResponses is called.
 */
package com.syrarel.umooc.courseparse;

import java.util.ArrayList;

public class LessonLEIAudioResponseItem extends LessonSectionItem
{
    private ArrayList<LessonLEIAudioResponse> mResponses;

    public LessonLEIAudioResponseItem()
    {
        super(LESSON_SECTION_ITEM_TYPE_LEI_AUDIO_RESPONSE);
    }

    public ArrayList<LessonLEIAudioResponse> getResponses()
    {
        return mResponses;
    }

    public void setResponses(ArrayList<LessonLEIAudioResponse> responses)
    {
        mResponses = responses;
    }
}
