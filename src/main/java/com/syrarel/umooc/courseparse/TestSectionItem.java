/*
 * Wraps an item type fixed at construction. The only named type is TEST_SECTION_ITEM_TYPE_OPTION,
 * 0.
 */
package com.syrarel.umooc.courseparse;

public class TestSectionItem {
    public static final int TEST_SECTION_ITEM_TYPE_OPTION = 0;

    private int type;

    public TestSectionItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
