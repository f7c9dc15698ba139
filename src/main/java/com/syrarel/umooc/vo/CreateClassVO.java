/*
 * Form model for data binding. Each @Bindable getter is a bound property, and setClassName and the
 * two course setters call notifyPropertyChanged so that bound views refresh. The two flags are
 * fixed by the constructor, since no setter changes them.
 */
package com.syrarel.umooc.vo;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.syrarel.umooc.BR;

/**
 * What the teacher fills in to create a class: its name, whether joining and leaving need
 * approval, and the chosen courses (ids joined by commas, and their names for display).
 */
public class CreateClassVO extends BaseObservable {

    private String className;
    private boolean joinClassFlag;
    private boolean exitClassFlag;
    /**
     * Both course fields stay null until their setters run.
     */
    private String chooseCourseIDs;
    private String chooseCoursesName;

    public CreateClassVO(String className, boolean joinClassFlag, boolean exitClassFlag) {
        this.className = className;
        this.joinClassFlag = joinClassFlag;
        this.exitClassFlag = exitClassFlag;
    }

    @Bindable
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
        // Without this call, bound views keep showing the old value. BR.className is the generated
        // id for the getter.
        notifyPropertyChanged(BR.className);
    }

    @Bindable
    public boolean isJoinClassFlag() {
        return joinClassFlag;
    }

    @Bindable
    public boolean isExitClassFlag() {
        return exitClassFlag;
    }

    @Bindable
    public String getChooseCourseIDs() {
        return chooseCourseIDs;
    }

    public void setChooseCourseIDs(String chooseCourseIDs) {
        this.chooseCourseIDs = chooseCourseIDs;
        notifyPropertyChanged(BR.chooseCourseIDs);
    }

    @Bindable
    public String getChooseCoursesName() {
        return chooseCoursesName;
    }

    public void setChooseCoursesName(String chooseCoursesName) {
        this.chooseCoursesName = chooseCoursesName;
        notifyPropertyChanged(BR.chooseCoursesName);
    }
}
