package com.syrarel.umooc.fragment.activity.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A class an activity was published to, stored with the activity's id (activeId) and type.
 */
@Table(name = "c_activity_class_tab")
public class ClassesBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(column = "_id")
    private int _id;
    private int activeId;
    private int type;
    private String name;

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
