/*
 * Only sets its layout on create; the class adds no fields or any other behaviour.
 */
package com.ixrora.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.yunjiebid.R;

/**
 * 群成员
 */
public class QunChengYuan_Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qunchengyuan_activity);
	}
}
