/*
 * Arranges children left to right and wraps to a new row when the next child would pass the inner
 * width. Measuring and layout share one pass, place: it runs once with layout false to learn the
 * height and once with layout true to position the children, so both runs agree on where rows
 * break. Children need MarginLayoutParams, which the generate and check overrides supply.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子视图从左到右排，一行放不下就换行。
 */
public class FlowLayout extends ViewGroup {
	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			// Each child is measured against the full specs, with margins, before place reads the
			// measured sizes.
			measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
		}
		int height = place(MeasureSpec.getSize(widthMeasureSpec), false);
		// The width is taken as given from the spec, while the summed row height is fitted to the
		// parent's height constraint.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l, true);
	}

	/** 按行排放子视图，layout 为 true 时真的放下；返回总高度 */
	private int place(int totalWidth, boolean layout) {
		int width = totalWidth - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children set to GONE are skipped, so they neither take space nor start a new row.
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The x > 0 test keeps a child wider than the row on a row of its own. Example: with
			// width 300 and children 120, 120 and 100 wide, the third would end at 340, so it
			// starts a new row at x 0, with y equal to the first row's height.
			if (x > 0 && x + w > width) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			if (layout) {
				int left = getPaddingLeft() + x + lp.leftMargin, top = getPaddingTop() + y + lp.topMargin;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
		// Adds the last row's height, which the loop never folds into y; with no visible children
		// the result is just the padding.
		return y + rowHeight + getPaddingTop() + getPaddingBottom();
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
