/*
 * Wraps one ProgressDialog built with a fixed message that a tap outside cannot close; callers
 * show and dismiss it through the two methods.
 */
package com.ixrora.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog with a fixed message.
 */
public class ShowUtils {
	private ProgressDialog bar;

	public ShowUtils(Context context, String message) {
		bar = new ProgressDialog(context);
		bar.setMessage(message);
		bar.setIndeterminate(false);
		bar.setCanceledOnTouchOutside(false);
	}

	public void ShowProgressDialog() {
		bar.show();
	}

	public void dismiss() {
		bar.dismiss();
	}
}
