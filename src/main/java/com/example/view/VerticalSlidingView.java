/*
 * Shows its children as full-size pages stacked vertically, and moves between them by scrolling
 * the group itself. Each child is measured to the group's exact size and laid out at i times the
 * height. page holds the current index, and layout scrolls back to it. Vertical drags are taken
 * from children once they pass the touch slop and are judged on release; showPage ignores indexes
 * outside the existing pages before notifying the listener.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 竖向翻页：子视图一页一个、上下排列。上滑超过四分之一屏翻到下一页，下滑翻到上一页，翻页后通知监听器。
 */
public class VerticalSlidingView extends ViewGroup {
	private int page = 0;
	private float downY;
	private final int touchSlop;
	private OnPageScrollListener listener;

	public VerticalSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnPageScrollListener(OnPageScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		// Without this, a relayout after a size change would leave the scroll offset matching the
		// old height.
		scrollTo(0, page * height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		// Taps and small moves still reach the children; the group claims the gesture only after a
		// move beyond the slop.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// When a child took the down event, downY still comes from the intercept above.
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float moved = ev.getY() - downY;
			// Example: a height of 800 gives a threshold of 200, so releasing 250 pixels above the
			// start goes to the next page, and 150 pixels does not.
			if (moved < -getHeight() / 4) {
				showPage(page + 1);
			} else if (moved > getHeight() / 4) {
				showPage(page - 1);
			}
			break;
		}
		return true;
	}

	private void showPage(int next) {
		// Swiping past the first or last page does nothing, and the listener is not called.
		if (next < 0 || next >= getChildCount()) {
			return;
		}
		page = next;
		// Jumps straight to the page without animation.
		scrollTo(0, page * getHeight());
		if (listener != null) {
			listener.onPageChanged(page);
		}
	}

	/**
	 * 翻到第 position 页（从 0 起）时调用
	 */
	public interface OnPageScrollListener {
		void onPageChanged(int position);
	}
}
