/*
 * Shows the bind phone number layout; onCreate only sets the content view.
 */
package com.ixrora.user;

import android.app.Activity;
import android.os.Bundle;

import com.example.yunjiebid.R;

/**
 * 绑定手机号
 */
public class BangDingShouJiHao extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangdingshoujihao);
	}
}
