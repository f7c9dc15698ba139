package com.syrarel.umooctea.entity;

/**
 * A class's settings for a course: the passing score line and whether answers are shown.
 */
public class ClassConfig {

    private int classID;
    private int scoreLine;
    private boolean displayAnswer;

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    public int getScoreLine() {
        return scoreLine;
    }

    public void setScoreLine(int scoreLine) {
        this.scoreLine = scoreLine;
    }

    public boolean isDisplayAnswer() {
        return displayAnswer;
    }

    public void setDisplayAnswer(boolean displayAnswer) {
        this.displayAnswer = displayAnswer;
    }
}
