package com.syrarel.umooc.model;

/**
 * The user's growth value, read from /growth/getGrowthByUserId (total of all classes), and the
 * notice of a change (type 17).
 */
public class Growth {

    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
