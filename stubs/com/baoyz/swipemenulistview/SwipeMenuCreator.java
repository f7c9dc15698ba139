// Stand-in for baoyz SwipeMenuListView's SwipeMenuCreator (not served; plain Java): fills the menu of a row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
