/*
 * Builds a two-button sex choice dialog: the builder keeps one listener for each button and create
 * hands them to a new AlertDialog.
 */
package com.ixrora.entity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 选择性别的对话框：“男”“女”两个按钮。
 */
public class ZiDingyi_SetSexDialog {
	public static class Builder {
		private final Context context;
		private DialogInterface.OnClickListener boy, girl;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setBoy(DialogInterface.OnClickListener listener) {
			boy = listener;
			return this;
		}

		public Builder setGirl(DialogInterface.OnClickListener listener) {
			girl = listener;
			return this;
		}

		public Dialog create() {
			// A listener left unset is null; its button still shows and simply closes the dialog
			// when pressed.
			return new AlertDialog.Builder(context).setTitle("性别").setPositiveButton("男", boy)
					.setNegativeButton("女", girl).create();
		}
	}
}
