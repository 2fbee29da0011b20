/*
 * Draws a ripple: one circle grows from the centre of the bounds to radius pixels while fading
 * from the paint's starting alpha to zero. startAnimation drives progress from 0 to 1 every 2000
 * ms, repeating without end, and invalidates on each frame. draw turns progress into size and
 * transparency. Set the interpolator before starting, since it is read only there.
 */
package com.example.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

/**
 * 水波纹：一圈颜色为 color 的圆从中心扩到 radius 像素并渐隐，反复进行。
 */
public class WaveDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int radius;
	private final int alpha;
	private float progress;
	private Interpolator waveInterpolator;

	public WaveDrawable(int color, int radius) {
		paint.setColor(color);
		// Saved so each frame can scale from the colour's own alpha; a colour with alpha 200 draws
		// at 100 when progress is 0.5.
		alpha = paint.getAlpha();
		this.radius = radius;
	}

	public void setWaveInterpolator(Interpolator interpolator) {
		waveInterpolator = interpolator;
	}

	public void startAnimation() {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(2000);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		if (waveInterpolator != null) {
			animator.setInterpolator(waveInterpolator);
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Runs on every animation frame, and invalidateSelf makes the host call draw with
				// the new value.
				progress = (Float) animation.getAnimatedValue();
				invalidateSelf();
			}
		});
		animator.start();
	}

	@Override
	public void draw(Canvas canvas) {
		paint.setAlpha((int) (alpha * (1 - progress)));
		canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), radius * progress, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		// draw resets the paint alpha on each frame, so a value set here lasts only until the next
		// frame.
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
