/*
 * Screen that only sets the activity_xiugaimima_activity layout; nothing is read, checked or sent
 * from it.
 */
package com.ixrora.user;

import android.app.Activity;
import android.os.Bundle;

import com.example.yunjiebid.R;

/**
 * 修改密码
 */
public class XiuGaiMiMa_Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiugaimima_activity);
	}
}
