package com.syrarel.umooc.vo;

/**
 * The time limit of a practice page in milliseconds; 0 means the practice is not timed.
 */
public class TimePracticeVO {

    public long practiceTime;

    public boolean isTimePractice() {
        return practiceTime > 0;
    }
}
