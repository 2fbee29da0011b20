/*
 * Shows the card editing layout; onCreate only sets the content view.
 */
package com.ixrora.user;

import android.app.Activity;
import android.os.Bundle;

import com.example.yunjiebid.R;

/**
 * 编辑名片
 */
public class UserMingPian extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermingpian);
	}
}
