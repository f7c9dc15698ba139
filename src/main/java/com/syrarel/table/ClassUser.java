/*
 * Plain xUtils database entity for one membership row; status and joinDate have setters only, so
 * through this class only id, classID, userID and userType can be read back.
 */
package com.syrarel.table;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

/**
 * A user's membership of a class (c_classuser_tab): the user's role in it (userType), the
 * membership status and the day of joining.
 */
@Table(name = "c_classuser_tab")
public class ClassUser {

    /**
     * id is the row's primary key, separate from classID and userID.
     */
    @Id(column = "id")
    private int id;
    private int classID;
    private int userID;
    private int userType;
    private int status;
    private Date joinDate;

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

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The Date is kept as given, with no copy, so later changes to that object show here.
     */
    public void setJoinDate(Date joinDate) {
        this.joinDate = joinDate;
    }
}
