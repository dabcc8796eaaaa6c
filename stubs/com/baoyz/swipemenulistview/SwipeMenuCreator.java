/*
 * Stand-in for the SwipeMenuListView library's SwipeMenuCreator: written for this project's
 * callers, not the library's code. SwipeMenuListView calls create once for each row's menu.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
