/*
 * Database entity for a class, mapped by xUtils with classID as primary key, and Serializable so a
 * whole object can be put into an Intent or Bundle. Fields for both list shapes sit side by side,
 * so a reader must pick name or className by where the object came from.
 */
package com.syrarel.table;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A class (班级) as stored in c_class_tab. Students' lists fill name from the class list, teachers'
 * lists fill className and the class settings; status is the user's membership status, read
 * together with c_classuser_tab.
 */
@Table(name = "c_class_tab")
public class Classes implements Serializable {

    /**
     * Fixed at 1 so serialized objects stay readable after compatible changes to the fields;
     * change it when a change breaks that.
     */
    private static final long serialVersionUID = 1L;

    /**
     * classID is the primary key column, so it identifies a stored class.
     */
    @Id(column = "classID")
    private int classID;
    private String name;
    private String className;
    private String code;
    private int students;
    private int life;
    private String year;
    /**
     * groupID is a String although classID is an int.
     */
    private String groupID;
    private String teaname;
    private int groupsNum;
    private int status;
    private long createDate;
    /**
     * rePractice and showAnswer are kept as Strings, not booleans.
     */
    private String rePractice;
    private String showAnswer;
    private int applycount;
    /**
     * joinClassApproval is a String while exitClassApproval is an int, so the two approval
     * settings are compared in different ways.
     */
    private String joinClassApproval;
    private int exitClassApproval;
    private String zzhxl;
    private String inzht;
    private int userID;
    private int activityid;
    private String coursesID;
    private String title;

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStudents() {
        return students;
    }

    public void setStudents(int students) {
        this.students = students;
    }

    public int getLife() {
        return life;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getTeaname() {
        return teaname;
    }

    public void setTeaname(String teaname) {
        this.teaname = teaname;
    }

    public int getGroupsNum() {
        return groupsNum;
    }

    public void setGroupsNum(int groupsNum) {
        this.groupsNum = groupsNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getRePractice() {
        return rePractice;
    }

    public void setRePractice(String rePractice) {
        this.rePractice = rePractice;
    }

    public String getShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(String showAnswer) {
        this.showAnswer = showAnswer;
    }

    public int getApplycount() {
        return applycount;
    }

    public void setApplycount(int applycount) {
        this.applycount = applycount;
    }

    public String getJoinClassApproval() {
        return joinClassApproval;
    }

    public void setJoinClassApproval(String joinClassApproval) {
        this.joinClassApproval = joinClassApproval;
    }

    public int getExitClassApproval() {
        return exitClassApproval;
    }

    public void setExitClassApproval(int exitClassApproval) {
        this.exitClassApproval = exitClassApproval;
    }

    /**
     * zzhxl, inzht, userID, activityid and title only have setters in this class, so they are
     * filled in but never read back through it.
     */
    public void setZzhxl(String zzhxl) {
        this.zzhxl = zzhxl;
    }

    public void setInzht(String inzht) {
        this.inzht = inzht;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setActivityid(int activityid) {
        this.activityid = activityid;
    }

    public String getCoursesID() {
        return coursesID;
    }

    public void setCoursesID(String coursesID) {
        this.coursesID = coursesID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Whether the list shows the year above this class; not stored.
     */
    private transient boolean showYear;

    /**
     * showYear is transient, so it is not part of the serialized form: a new object, or one passed
     * through serialization, reads false until setShowYear is called.
     */
    public boolean isShowYear() {
        return showYear;
    }

    /**
     * Nothing in this class computes showYear; it holds whatever the last call set.
     */
    public void setShowYear(boolean showYear) {
        this.showYear = showYear;
    }
}
