package com.syrarel.umooc.record.model;

import java.util.HashMap;

/**
 * A section's study record for upload: its score, completion and study time (seconds), with its
 * pages keyed by page id.
 */
public class Section {

    private int sectionScore;
    private int completionstatus;
    private long studyTime;
    private HashMap<Integer, Page> pages = new HashMap<Integer, Page>();

    public int getSectionScore() {
        return sectionScore;
    }

    public void setSectionScore(int sectionScore) {
        this.sectionScore = sectionScore;
    }

    public int getCompletionstatus() {
        return completionstatus;
    }

    public void setCompletionstatus(int completionstatus) {
        this.completionstatus = completionstatus;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public HashMap<Integer, Page> getPages() {
        return pages;
    }
}
