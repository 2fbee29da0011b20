/*
 * Only sets its layout on create; the class adds no fields or other behaviour.
 */
package com.ixrora.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.yunjiebid.R;

/**
 * 举报
 */
public class JuBao extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jubao);
	}
}
