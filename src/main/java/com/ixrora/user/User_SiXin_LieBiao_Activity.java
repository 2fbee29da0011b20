/*
 * Screen that only sets the activity_user_sixin_liebiao_activity layout; it loads no data and
 * handles no input.
 */
package com.ixrora.user;

import android.app.Activity;
import android.os.Bundle;

import com.example.yunjiebid.R;

/**
 * 私信列表
 */
public class User_SiXin_LieBiao_Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_sixin_liebiao_activity);
	}
}
