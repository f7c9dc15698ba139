package com.mivatro.uilib.expandablerecycler.bean;

import java.util.List;

/**
 * An entry of an expandable list: either a group with children, or a head row that shows one
 * object (the adapter hands it to onBindHeadHolder as it is).
 */
public class RecyclerViewData<T, S> {
    private GroupItem<T, S> groupItem;
    private Object headData;

    public RecyclerViewData(T groupData, List<S> childDatas, boolean isExpand) {
        this.groupItem = new GroupItem<>(groupData, childDatas, isExpand);
    }

    public RecyclerViewData(Object headData) {
        this.headData = headData;
    }

    /**
     * Null for a head row.
     */
    public GroupItem<T, S> getGroupItem() {
        return groupItem;
    }

    public Object getHeadData() {
        return headData;
    }
}
