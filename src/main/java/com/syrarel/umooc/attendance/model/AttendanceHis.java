package com.syrarel.umooc.attendance.model;

/**
 * One past roll call of the user: when it was (milliseconds) and its status, 1 for signed in.
 */
public class AttendanceHis {

    public long createDate;
    public int status;
}
