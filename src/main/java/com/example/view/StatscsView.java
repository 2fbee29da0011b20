/*
 * Draws one filled bar from the left edge, spX pixels wide and as tall as the view; setSpX stores
 * the width and invalidates the view so the bar is redrawn.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 人脉画像里一个地区的横条，长 spX 像素。
 */
public class StatscsView extends View {
	private final Paint paint = new Paint();
	private int spX;

	public StatscsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF1E88E5);
	}

	public void setSpX(int spX) {
		this.spX = spX;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With spX at 0 the rectangle has no width and nothing shows.
		canvas.drawRect(0, 0, spX, getHeight(), paint);
	}
}
