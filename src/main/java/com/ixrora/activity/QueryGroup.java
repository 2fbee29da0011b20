/*
 * Only sets its layout on create; the class adds no fields or other behaviour.
 */
package com.ixrora.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.yunjiebid.R;

/**
 * 搜索群
 */
public class QueryGroup extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_querygroup);
	}
}
