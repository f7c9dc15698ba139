/*
 * Abstract base for the content items of a lesson section page. Each subclass passes a code from
 * the constant table to the constructor, and getType returns it. Other code, such as
 * LessonSection.isResponse, branches on that code. The base also keeps an id, an index and a
 * download status, and its getResources can be overridden by subclasses to list the files they
 * need.
 */
package com.syrarel.umooc.courseparse;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class LessonSectionItem implements Serializable
{
    /**
     * Codes stored in mType: 0 to 14 are the general kinds and 16 to 24 the LEI kinds. The code is
     * saved with serialized items, so renumbering a constant would make stored items read back as
     * another kind.
     */
    public static final int LESSON_SECTION_ITEM_TYPE_NOTE_TEXT = 0;
    public static final int LESSON_SECTION_ITEM_TYPE_PLAIN_TEXT = 1;
    public static final int LESSON_SECTION_ITEM_TYPE_THINK_TEXT = 2;
    public static final int LESSON_SECTION_ITEM_TYPE_EXAMPLE_TEXT = 3;
    public static final int LESSON_SECTION_ITEM_TYPE_DIDYOUKNOW_TEXT = 4;
    public static final int LESSON_SECTION_ITEM_TYPE_REMEMBER_TEXT = 5;
    public static final int LESSON_SECTION_ITEM_TYPE_IMPORTANT_TEXT = 6;
    public static final int LESSON_SECTION_ITEM_TYPE_IMAGE = 7;
    public static final int LESSON_SECTION_ITEM_TYPE_VIDEO = 8;
    public static final int LESSON_SECTION_ITEM_TYPE_PPT = 9;
    public static final int LESSON_SECTION_ITEM_TYPE_TEST_OPTION = 10;
    public static final int LESSON_SECTION_ITEM_TYPE_TEST_STATEMENT = 11;
    public static final int LESSON_SECTION_ITEM_TYPE_HTML = 12;
    public static final int LESSON_SECTION_ITEM_TYPE_FLASH = 13;
    public static final int LESSON_SECTION_ITEM_TYPE_FILE = 14;
    /**
     * Code 15 is not defined here; the LEI codes begin at 16.
     */
    public static final int LESSON_SECTION_ITEM_TYPE_LEI_PLAIN_TEXT = 16;
    public static final int LESSON_SECTION_ITEM_TYPE_LEI_AUDIO_RESPONSE = 17;
    public static final int LESSON_SECTION_ITEM_TYPE_LEI_AUDIO = 18;
    public static final int LESSON_SECTION_ITEM_TYPE_LEI_VIDEO = 19;
    public static final int LESSON_SECTION_ITEM_TYPE_LEI_PRACTICE = 20;
    public static final int LESSON_SECTION_ITEM_TYPE_LEI_ROLE_PLAY = 21;
    public static final int LESSON_SECTION_ITEM_TYPE_LEI_AUDIO_TEXT = 22;
    public static final int LESSON_SECTION_ITEM_TYPE_LEI_READING = 23;
    public static final int LESSON_SECTION_ITEM_TYPE_LEI_PLAIN_IMAGE = 24;

    /**
     * Explicit serial version shared by the serialized form of all subclasses' base fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Item id, 0 until setId is called.
     */
    protected int mId;
    /**
     * Written by the constructor and has no public setter, so an item's kind is fixed when it is
     * created.
     */
    protected int mType;
    /**
     * Position of the item within its section, stored as given.
     */
    protected int mIndex;

    /**
     * Download state of the item's file: 0 none, 1 downloaded, 2 downloading, 3 paused.
     */
    protected int mStatus;

    public LessonSectionItem(int type)
    {
        mType = type;
    }

    public int getId()
    {
        return mId;
    }

    public void setId(int id)
    {
        this.mId = id;
    }

    public int getType()
    {
        return mType;
    }

    public int getIndex()
    {
        return mIndex;
    }

    public void setIndex(int index)
    {
        mIndex = index;
    }

    public int getStatus()
    {
        return mStatus;
    }

    public void setStatus(int status)
    {
        mStatus = status;
    }

    /**
     * URLs of the files the item needs; none unless a subclass lists them.
     */
    public ArrayList<String> getResources()
    {
        // Returns a new empty list on each call, so adding to the result does not change the item.
        return new ArrayList<String>();
    }
}
