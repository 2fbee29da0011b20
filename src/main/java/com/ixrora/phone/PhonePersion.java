/*
 * Shows the friend picker layout; onCreate only sets the content view.
 */
package com.ixrora.phone;

import android.app.Activity;
import android.os.Bundle;

import com.example.yunjiebid.R;

/**
 * 选择好友
 */
public class PhonePersion extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonepersion);
	}
}
