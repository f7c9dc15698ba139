/*
 * Section item for a practice under the LEI practice type code, holding two question lists:
 * LessonLEIPracticeQuestion objects and Question objects. Both getters create and keep an empty
 * list when the field is null, so callers can add to the result directly. Passing null to a setter
 * makes the next get build a new empty list.
 */
package com.syrarel.umooc.model;

import java.util.ArrayList;

public class LessonLEIPracticeItem extends LessonSectionItem
{
    private ArrayList<LessonLEIPracticeQuestion> mQuestions;
    /**
     * Separate list of Question objects. Nothing here links it to mQuestions.
     */
    private ArrayList<Question> mTskQuestions;

    public LessonLEIPracticeItem()
    {
        super(LESSON_SECTION_ITEM_TYPE_LEI_PRACTICE);
    }

    public ArrayList<LessonLEIPracticeQuestion> getQuestions()
    {
        if (mQuestions == null)
        {
            mQuestions = new ArrayList<LessonLEIPracticeQuestion>();
        }

        return mQuestions;
    }

    public void setQuestions(ArrayList<LessonLEIPracticeQuestion> questions)
    {
        mQuestions = questions;
    }

    public ArrayList<Question> getTskQuestions()
    {
        if (mTskQuestions == null)
        {
            mTskQuestions = new ArrayList<Question>();
        }
        return mTskQuestions;
    }

    public void setTskQuestions(ArrayList<Question> mTskQuestions)
    {
        this.mTskQuestions = mTskQuestions;
    }

}
