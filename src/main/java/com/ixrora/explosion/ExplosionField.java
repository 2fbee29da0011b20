/*
 * Plays a 300 ms grow and fade on a view, then hides it and resets scale and alpha to 1, so it
 * looks normal when made visible again.
 */
package com.ixrora.explosion;

import android.app.Activity;
import android.view.View;

/**
 * 爆炸效果：视图放大、渐隐再缩没，最后隐藏。
 */
public class ExplosionField {
	public static ExplosionField attach2Window(Activity activity) {
		return new ExplosionField();
	}

	public void explode(final View view) {
		view.animate().scaleX(1.5f).scaleY(1.5f).alpha(0f).setDuration(300).withEndAction(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.INVISIBLE);
				view.setScaleX(1f);
				view.setScaleY(1f);
				view.setAlpha(1f);
			}
		});
	}
}
