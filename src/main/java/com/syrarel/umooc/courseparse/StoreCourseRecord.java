/*
 * Parcelable holder of one course's progress: last page, total time, score, an optional last time,
 * a list of pages and a learned flag. writeToParcel flattens it into a Parcel, and
 * CREATOR.createFromParcel rebuilds a new record from it through the no-arg constructor and
 * setters.
 */
package com.syrarel.umooc.courseparse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

public class StoreCourseRecord implements Parcelable {

    /**
     * Starts at -1 rather than 0, so a record that was never given a page can be told apart from
     * one at page 0.
     */
    private int mLastPage = -1;
    private long mTotalTime = 0;
    private int mScore = 0;
    /**
     * Starts null, but createFromParcel always passes a new list to setPages, so a rebuilt
     * record's pages are never null.
     */
    private ArrayList<Integer> mPages;

    private Date mLastTime;

    private boolean learned;

    public boolean isLearned() {
        return learned;
    }

    public void setLearned(boolean learned) {
        this.learned = learned;
    }

    public int getLastPage() {
        return mLastPage;
    }

    public void setLastPage(int lastPage) {
        mLastPage = lastPage;
    }

    public long getTotalTime() {
        return mTotalTime;
    }

    public void setTotalTime(long totalTime) {
        mTotalTime = totalTime;
    }

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        mScore = score;
    }

    public Date getLastTime() {
        return mLastTime;
    }

    public void setLastTime(Date lastTime) {
        mLastTime = lastTime;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this record.
     */
    public ArrayList<Integer> getPages() {
        return mPages;
    }

    public void setPages(ArrayList<Integer> pages) {
        mPages = pages;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in createFromParcel exactly: int, long, int, int flag,
        // long when the flag is set, list. The learned flag is not written, so a rebuilt record has it false.
        dest.writeInt(mLastPage);
        dest.writeLong(mTotalTime);
        dest.writeInt(mScore);
        // mLastTime may be null; a flag records whether its millisecond value follows.
        dest.writeInt(mLastTime != null ? 1 : 0);
        if (mLastTime != null) dest.writeLong(mLastTime.getTime());
        dest.writeList(mPages);
    }

    public static final Parcelable.Creator<StoreCourseRecord> CREATOR = new Parcelable.Creator<StoreCourseRecord>() {

        @Override
        public StoreCourseRecord createFromParcel(Parcel in) {
            int lastPage = in.readInt();
            long totalTime = in.readLong();
            int score = in.readInt();
            // Java evaluates the flag read before the Date argument, so the millisecond value is
            // read only when the flag is non-zero, matching the write order.
            Date lastTime = in.readInt() != 0 ? new Date(in.readLong()) : null;
            ArrayList<Integer> pages = new ArrayList<Integer>();
            // Integer's class loader is passed for unmarshalling the list elements, which
            // writeList stores as Integer values.
            ClassLoader classLoader = Integer.class.getClassLoader();
            in.readList(pages, classLoader);

            StoreCourseRecord record = new StoreCourseRecord();
            record.setLastPage(lastPage);
            record.setTotalTime(totalTime);
            record.setScore(score);
            record.setLastTime(lastTime);
            record.setPages(pages);

            return record;
        }

        @Override
        public StoreCourseRecord[] newArray(int size) {
            // Returns an array of nulls for the Parcel machinery to fill.
            return new StoreCourseRecord[size];
        }
    };

}
