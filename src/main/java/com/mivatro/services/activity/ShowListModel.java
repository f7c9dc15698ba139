/*
 * Holds the activity type ids enabled for an organization. While no list is set, isShow returns
 * false for every type.
 */
package com.mivatro.services.activity;

import java.util.List;

/**
 * 机构开通的活动类型列表 list。
 */
public class ShowListModel {

    private List<Integer> list;

    public void setList(List<Integer> list) {
        this.list = list;
    }

    /**
     * type 在列表中时可以显示这类活动。
     */
    public boolean isShow(int type) {
        return list != null && list.contains(type);
    }
}
