/*
 * Section item for a note text under the note-text type code. The text is null until setText runs.
 */
package com.syrarel.umooc.courseparse;

public class LessonNoteTextItem extends LessonSectionItem
{
    private String mText;

    public LessonNoteTextItem()
    {
        super(LESSON_SECTION_ITEM_TYPE_NOTE_TEXT);
    }

    public void setText(String text)
    {
        mText = text;
    }

    public String getText()
    {
        return mText;
    }
}
