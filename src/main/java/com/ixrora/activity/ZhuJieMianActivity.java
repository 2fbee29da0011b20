package com.ixrora.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.yunjiebid.R;

/**
 * 主界面
 */
public class ZhuJieMianActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhujiemian);
	}
}
