/*
 * Callback that WheelView fires with the previous and the new current index.
 */
package com.ixrora.wheel.widget;

/**
 * 滚轮当前项改变时调用
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
