/*
 * Keeps the given array itself, not a copy, and turns an index into String.valueOf of its item, or
 * empty text when the index is out of bounds.
 */
package com.ixrora.wheel.widget.adapters;

import android.content.Context;

/**
 * 滚轮的数据：一个数组，每项显示为文字。
 */
public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : "";
	}
}
