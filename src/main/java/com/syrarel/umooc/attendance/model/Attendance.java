/*
 * Parcelable holder for one roll call, so it can travel between screens inside an Intent or
 * Bundle. writeToParcel and CREATOR.createFromParcel handle the seven fields in the same order and
 * with the same types; any added field must be written and read at the same point in both, or
 * every later field is read shifted.
 */
package com.syrarel.umooc.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A roll call (签到) of a class. It is open while state is 1 and status 0, for time minutes from
 * createDate (milliseconds).
 */
public class Attendance implements Parcelable {

    private int id;
    private int classID;
    private String className;
    /**
     * With time in minutes, the roll call ends at createDate + time * 60000; time 5 closes it
     * 300000 ms after createDate.
     */
    private long createDate;
    private int time;
    private int state;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * No-argument constructor, used by CREATOR before it fills the fields directly.
     */
    public Attendance() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: id, classID, className, createDate, time, state, status; createFromParcel
        // reads in exactly this order.
        dest.writeInt(id);
        dest.writeInt(classID);
        dest.writeString(className);
        dest.writeLong(createDate);
        dest.writeInt(time);
        dest.writeInt(state);
        dest.writeInt(status);
    }

    public static final Parcelable.Creator<Attendance> CREATOR = new Parcelable.Creator<Attendance>() {

        @Override
        public Attendance createFromParcel(Parcel in) {
            // Fields are set directly rather than through setters, in the order writeToParcel
            // wrote them.
            Attendance attendance = new Attendance();
            attendance.id = in.readInt();
            attendance.classID = in.readInt();
            attendance.className = in.readString();
            attendance.createDate = in.readLong();
            attendance.time = in.readInt();
            attendance.state = in.readInt();
            attendance.status = in.readInt();
            return attendance;
        }

        @Override
        public Attendance[] newArray(int size) {
            return new Attendance[size];
        }
    };
}
