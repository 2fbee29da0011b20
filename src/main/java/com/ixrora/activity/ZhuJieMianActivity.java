/*
 * Shows the message centre: the activity sets its layout and, on a fresh start only, places one
 * MessageFragment in the content container.
 */
package com.ixrora.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixrora.fragment.MessageFragment;
import com.example.yunjiebid.R;

/**
 * 主界面：消息中心。其中 Fragment 打开的界面的结果由 FragmentActivity 交回给它。
 */
public class ZhuJieMianActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhujiemian);
		// A restored activity gets its fragment back from the saved state, so adding one here too
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.zhujiemian_content, new MessageFragment()).commit();
		}
	}
}
