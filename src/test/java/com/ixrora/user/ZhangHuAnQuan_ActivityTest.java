/*
 * Tests ZhangHuAnQuan_Activity, the account screen, for one user with an account name and phone
 * and one with neither. open waits for the email text to fill and then settles. Each test clicks
 * rows and checks the next queued intent. Rows with a value open BangdingShouJiHao_HavePhone with
 * type "P" or "E" and Come "Z". Empty account and phone rows open the bind screens instead.
 */
package com.ixrora.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ZhangHuAnQuan_ActivityTest {
	private ZhangHuAnQuan_Activity open() throws Exception {
		final ZhangHuAnQuan_Activity screen = Robolectric.buildActivity(ZhangHuAnQuan_Activity.class).setup().get();
		TestSession.waitUntil(() -> ((TextView) screen.findViewById(R.id.txt_eamil)).getText().length() > 0);
		// The password check answers on its own; the account row reads what has arrived.
		TestSession.settle();
		return screen;
	}

	@Test
	public void setPhoneAndEmailOpenTheChangeScreen() throws Exception {
		TestSession.login("zhangsan", "123456");
		ZhangHuAnQuan_Activity screen = open();
		assertEquals("zhangsan", ((TextView) screen.findViewById(R.id.txt_zhanghao)).getText().toString());
		assertEquals("13800000001", ((TextView) screen.findViewById(R.id.txt_shoujihao)).getText().toString());
		ShadowActivity shadow = shadowOf(screen);
		// Phone and email rows open the same class. Only the "type" extra and the value under
		// "Phone" differ between them.
		screen.findViewById(R.id.ly_shoujihao).performClick();
		Intent change = shadow.getNextStartedActivity();
		assertEquals(BangdingShouJiHao_HavePhone.class.getName(), change.getComponent().getClassName());
		assertEquals("13800000001", change.getStringExtra("Phone"));
		assertEquals("P", change.getStringExtra("type"));
		assertEquals("Z", change.getStringExtra("Come"));
		screen.findViewById(R.id.ly_eamil).performClick();
		change = shadow.getNextStartedActivity();
		assertEquals("zhangsan@example.com", change.getStringExtra("Phone"));
		assertEquals("E", change.getStringExtra("type"));
		screen.findViewById(R.id.ly_xiugaimima).performClick();
		assertEquals(XiuGaiMiMa_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// When the account name is already set, its row starts nothing.
		screen.findViewById(R.id.ly_zhanghu).performClick();
		assertEquals(null, shadow.getNextStartedActivity());
	}

	@Test
	public void emptyAccountAndPhoneOpenTheBindScreens() throws Exception {
		TestSession.login("lisi@example.com", "654321");
		ZhangHuAnQuan_Activity screen = open();
		assertEquals("", ((TextView) screen.findViewById(R.id.txt_zhanghao)).getText().toString());
		assertEquals("", ((TextView) screen.findViewById(R.id.txt_shoujihao)).getText().toString());
		ShadowActivity shadow = shadowOf(screen);
		// An empty account row opens BangDingZhangHao_activity with SZ_PWD "YES".
		screen.findViewById(R.id.ly_zhanghu).performClick();
		Intent account = shadow.getNextStartedActivity();
		assertEquals(BangDingZhangHao_activity.class.getName(), account.getComponent().getClassName());
		assertEquals("YES", account.getStringExtra("SZ_PWD"));
		screen.findViewById(R.id.ly_shoujihao).performClick();
		Intent bind = shadow.getNextStartedActivity();
		assertEquals(BangDingShouJiHao.class.getName(), bind.getComponent().getClassName());
		assertEquals("Z", bind.getStringExtra("Come"));
	}
}
