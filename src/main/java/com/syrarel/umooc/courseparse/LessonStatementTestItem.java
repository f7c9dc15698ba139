/*
 * Section item for a statement test under the test-statement type code: a note, statement texts,
 * answer integers and the learner's selected integers. The lists are stored by reference and stay
 * null until set. Nothing here checks that the answers and selections match the number of
 * statements.
 */
package com.syrarel.umooc.courseparse;

import java.util.ArrayList;

public class LessonStatementTestItem extends LessonSectionItem
{
    private String mNote;
    private ArrayList<String> mStatements;
    private ArrayList<Integer> mAnswers;

    private ArrayList<Integer> mSelections;

    public LessonStatementTestItem()
    {
        super(LESSON_SECTION_ITEM_TYPE_TEST_STATEMENT);
    }

    public String getNote()
    {
        return mNote;
    }

    public void setNote(String note)
    {
        mNote = note;
    }

    public ArrayList<String> getStatements()
    {
        return mStatements;
    }

    public void setStatements(ArrayList<String> statements)
    {
        mStatements = statements;
    }

    public ArrayList<Integer> getAnswers()
    {
        return mAnswers;
    }

    public void setAnswers(ArrayList<Integer> answers)
    {
        mAnswers = answers;
    }

    public ArrayList<Integer> getSelections()
    {
        return mSelections;
    }

    public void setSelections(ArrayList<Integer> selections)
    {
        mSelections = selections;
    }
}
