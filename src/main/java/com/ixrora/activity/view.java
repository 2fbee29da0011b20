/*
 * Draws a round tag of fixed size with centred white 12sp text. Callers set the diameter, which
 * asks for a new layout, and pick which of the two colour strings the circle uses; the choice is
 * read on the next draw.
 */
package com.ixrora.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 人脉画像上的一个标签：直径为 viewX 的圆，中间写字。圆的颜色在 ifOr 为 1 时取 colorOr，否则取 colors。
 */
public class view extends TextView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Diameter in pixels, used for both the measured width and the measured height; default 100.
	 */
	private int viewX = 100;
	private int ifOr = 0;
	private String colors = "#6495ed";
	private String colorOr = "#6495ed";

	public view(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(12);
	}

	public void setViewX(int viewX) {
		this.viewX = viewX;
		requestLayout();
	}

	public void setIfOr(int ifOr) {
		this.ifOr = ifOr;
	}

	public void setColors(String colors) {
		this.colors = colors;
	}

	public void setColorOr(String colorOr) {
		this.colorOr = colorOr;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's constraints and always takes exactly viewX by viewX, e.g. 100 by
		// 100 by default.
		super.onMeasure(MeasureSpec.makeMeasureSpec(viewX, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(viewX, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so both
		// colour fields must hold a form such as "#6495ed".
		paint.setColor(Color.parseColor(ifOr == 1 ? colorOr : colors));
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
		// The circle is drawn first so the text drawn by TextView.onDraw lands on top of it.
		super.onDraw(canvas);
	}
}
