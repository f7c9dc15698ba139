/*
 * Serializable data holder for a note: section, lesson, page, start, length, text and date. The
 * xUtils @Table annotation maps it to the c_note_tab table. Every field has a plain getter and
 * setter, and nothing is checked or derived.
 */
package com.syrarel.umooc.courseparse;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.Date;

@Table(name = "c_note_tab")
public class StoreCourseNote implements Serializable {

    /**
     * A fixed serial version keeps Java-serialized instances readable across builds as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Section and lesson have no default and stay null until set, while page, start and length
     * start at 0.
     */
    private Integer mSection;
    private Integer mLesson;
    private Integer mPage = 0;
    private Integer mStart = 0;
    private Integer mLength = 0;
    /**
     * Text starts empty rather than null, but setText stores whatever it is given, null included.
     */
    private String mText = "";
    private Date mDate;

    public Integer getLesson() {
        return mLesson;
    }

    public void setLesson(Integer lesson) {
        mLesson = lesson;
    }

    public Integer getPage() {
        return mPage;
    }

    public void setPage(Integer page) {
        mPage = page;
    }

    public Integer getStart() {
        return mStart;
    }

    public void setStart(Integer start) {
        mStart = start;
    }

    public Integer getLength() {
        return mLength;
    }

    public void setLength(Integer length) {
        mLength = length;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public Integer getSection() {
        return mSection;
    }

    public void setSection(final Integer section) {
        mSection = section;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(final Date date) {
        mDate = date;
    }
}
