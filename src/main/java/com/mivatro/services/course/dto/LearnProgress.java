/*
 * Collects a raw score sum, study time and completed count, then calc turns the count into a
 * percent and sets the divisor for the average score. Call calc before reading getProgress or
 * getScore. Until then, progress keeps whatever was set and the score comes back undivided.
 */
package com.mivatro.services.course.dto;

/**
 * 学习进度：得分、学习时长（秒）、已完成的页（或节）数与百分比进度。
 */
public class LearnProgress {

    private int score;
    private long studyTime;
    private int completePageSize;
    private int progress;
    /**
     * Starts at 1 so getScore returns the raw sum before calc runs. calc keeps it at least 1, so
     * the division never hits zero.
     */
    private int total = 1;

    /**
     * 按总数 total 由已完成数算出百分比进度，得分取 total 个的平均分；total 不大于 0 时进度为 0。
     */
    public void calc(int total) {
        // Example: 3 completed of 8 gives 300 / 8 = 37 by integer division, and 10 of 8 would give
        // 125, capped at 100.
        progress = total > 0 ? Math.min(100, completePageSize * 100 / total) : 0;
        this.total = Math.max(1, total);
    }

    public boolean isComplete() {
        return progress >= 100;
    }

    public int getScore() {
        // Example: a summed score of 450 over a total of 5 returns 90, rounded down.
        return score / total;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public int getCompletePageSize() {
        return completePageSize;
    }

    public void setCompletePageSize(int completePageSize) {
        this.completePageSize = completePageSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
