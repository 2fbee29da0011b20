package com.baoyz.swipemenulistview;

/**
 * Replacement of the swipe-menu list's creator: fills the menu of each row.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
