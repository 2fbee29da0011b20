/*
 * Shows the account settings layout; onCreate only sets the content view.
 */
package com.ixrora.user;

import android.app.Activity;
import android.os.Bundle;

import com.example.yunjiebid.R;

/**
 * 设置账号
 */
public class BangDingZhangHao_activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangdingzhanghao_activity);
	}
}
