/*
 * Only sets its layout on create; the class adds no fields or any other behaviour.
 */
package com.ixrora.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.yunjiebid.R;

/**
 * 消息处理
 */
public class DealWithActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dealwithactivity);
	}
}
