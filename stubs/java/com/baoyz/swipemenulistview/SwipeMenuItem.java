package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Replacement of the swipe-menu list's menu item: its look, as the creator sets it.
 */
public class SwipeMenuItem {
	Drawable background;
	int width;
	String title;
	int titleSize = 14;
	int titleColor;
	int icon;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	/**
	 * Keeps the raw id, unlike the library, which loads its drawable.
	 */
	public void setIcon(int icon) {
		this.icon = icon;
	}
}
