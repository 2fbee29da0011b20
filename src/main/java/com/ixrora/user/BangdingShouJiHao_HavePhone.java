/*
 * Shows the layout for changing a bound phone or email; onCreate only sets the content view.
 */
package com.ixrora.user;

import android.app.Activity;
import android.os.Bundle;

import com.example.yunjiebid.R;

/**
 * 更换绑定的手机号或邮箱
 */
public class BangdingShouJiHao_HavePhone extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangdingshoujihao_havephone);
	}
}
