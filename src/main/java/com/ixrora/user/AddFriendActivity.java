package com.ixrora.user;

import android.app.Activity;
import android.os.Bundle;

import com.example.yunjiebid.R;

/**
 * 添加好友
 */
public class AddFriendActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addfriendactivity);
	}
}
