/*
 * Text wheel drawn from an ArrayWheelAdapter. onDraw paints visibleItems rows around currentItem.
 * onTouchEvent turns vertical drags into whole-row steps through setCurrentItem, which clamps the
 * index and notifies listeners. Row height is twice the text size, so measuring, drawing and
 * dragging share one unit. Until setViewAdapter is called the wheel draws nothing and cannot move.
 */
package com.ixrora.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixrora.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖着显示 visibleItems 项，当前项在中间、加粗。上下拖动一项的高度就换一项，并通知监听器。
 */
public class WheelView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// 16sp converted to pixels; itemHeight derives from this, so changing it also changes row
		// height and drag distance.
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// Resetting to item 0 here sends no change event to the listeners.
		currentItem = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// Only a new layout is requested; onMeasure derives the height from the row count.
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// With no adapter or an empty array the call is ignored, so currentItem keeps its old
		// value.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Clamps into range: with 10 items, 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		// An index that is unchanged after clamping triggers neither a redraw nor an event.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			invalidate();
			for (OnWheelChangedListener l : listeners) {
				l.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	private float itemHeight() {
		return paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		// With 5 visible rows middle is 2, so current item 7 paints items 5 to 9. Out-of-range
		// indexes near the ends draw as empty text through getItemText.
		int middle = visibleItems / 2;
		for (int row = 0; row < visibleItems; row++) {
			int index = currentItem - middle + row;
			paint.setFakeBoldText(index == currentItem);
			paint.setColor(index == currentItem ? 0xFF000000 : 0xFF999999);
			canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, itemHeight() * row + itemHeight() * 0.65f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging up makes y smaller and gives positive steps toward later items. With
			// 32-pixel rows a 70-pixel drag gives 70/32, truncated to 2 steps.
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				// Only the distance used is taken off lastY: 70 - 2×32 leaves 6 pixels that count
				// toward the next step.
				lastY -= steps * itemHeight();
			}
			break;
		}
		// Returning true for every event keeps the later moves of the gesture coming to this view.
		return true;
	}
}
