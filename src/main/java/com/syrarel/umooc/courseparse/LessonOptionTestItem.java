/*
 * Section item for an option test under the test-option type code. From the course it takes
 * question text, option texts, answer integers and feedback; while the test is taken it holds the
 * learner's selections and the submitted and passed flags. Nothing here compares selections with
 * answers, and isPassed returns only what setPassed stored.
 */
package com.syrarel.umooc.courseparse;

import java.util.ArrayList;

public class LessonOptionTestItem extends LessonSectionItem
{
    private String mQuestion;
    private ArrayList<String> mOptions;
    private ArrayList<Integer> mAnswers;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or write it
     * directly, bypassing setFeedback.
     */
    String mFeedback;

    /**
     * Learner's selected integers. The field is null until setSelections, and the setter stores
     * the list itself, not a copy.
     */
    private ArrayList<Integer> mSelections;
    /**
     * Both flags start false and are set independently. passed can read true while submitted is
     * false if callers set them that way.
     */
    private boolean mSubmited;
    private boolean mPassed;

    public LessonOptionTestItem()
    {
        super(LESSON_SECTION_ITEM_TYPE_TEST_OPTION);
    }

    public String getQuestion()
    {
        return mQuestion;
    }

    public void setQuestion(String question)
    {
        mQuestion = question;
    }

    public ArrayList<String> getOptions()
    {
        return mOptions;
    }

    public void setOptions(ArrayList<String> options)
    {
        mOptions = options;
    }

    public ArrayList<Integer> getAnswers()
    {
        return mAnswers;
    }

    public void setAnswers(ArrayList<Integer> answers)
    {
        mAnswers = answers;
    }

    public String getFeedback()
    {
        return mFeedback;
    }

    public void setFeedback(String feedback)
    {
        mFeedback = feedback;
    }

    public ArrayList<Integer> getSelections()
    {
        return mSelections;
    }

    public void setSelections(ArrayList<Integer> selections)
    {
        mSelections = selections;
    }

    public boolean isSubmited()
    {
        return mSubmited;
    }

    public void setSubmited(boolean submited)
    {
        mSubmited = submited;
    }

    public boolean isPassed()
    {
        return mPassed;
    }

    public void setPassed(boolean passed)
    {
        mPassed = passed;
    }
}
