/*
 * Checks how the login screen changes shared state. A good login, made through TestSession, fills
 * the session fields of MyApplication and DengLuUserXinXi and loads the trade, region and
 * dictionary data. A wrong password or an empty field shows a message, leaves the token empty and
 * starts nothing.
 */
package com.ixrora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeiDu_LoginActivityTest {
	@Test
	public void loginFillsSessionAndDictionaries() throws Exception {
		TestSession.login("zhangsan", "123456");
		assertEquals("1", MyApplication.userid);
		assertEquals("1", DengLuUserXinXi.getUserID());
		assertEquals("em1", MyApplication.userName);
		// Both holders hold the same token value.
		assertEquals(MyApplication.token, DengLuUserXinXi.gettoken());
		assertEquals("1", TestSession.server().db().getAsJsonArray("users").get(0).getAsJsonObject().get("id").getAsString());
		assertEquals("13800000001", DengLuUserXinXi.getMobile());
		// There are nine top-level trades, seen here as parsed objects and below as raw JSON.
		assertEquals(9, MyApplication.dictionary.getData().getPtrade().size());
		// Region data: the second child of the first province2 entry.
		assertEquals("海淀区", MyApplication.Diqu_data.getData().getProvince2().get(0).getChilds().get(1).getName());
		assertEquals("白羊座", MyApplication.AllZiDianData.getJSONObject("data").getJSONObject("xingzuo").getString("1"));
		assertEquals(9, MyApplication.HangYeData.getJSONObject("data").getJSONArray("ptrade").length());
	}

	@Test
	public void wrongPasswordAndEmptyFieldShowServerError() throws Exception {
		// Starts from a reset session with nobody signed in.
		TestSession.reset();
		final WeiDu_LoginActivity login = Robolectric.buildActivity(WeiDu_LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_zhanghao)).setText("zhangsan");
		((EditText) login.findViewById(R.id.edt_mima)).setText("wrong");
		login.findViewById(R.id.btn_denglu).performClick();
		TestSession.waitUntil(() -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("", MyApplication.token);
		assertNull(shadowOf(login).getNextStartedActivity());

		((EditText) login.findViewById(R.id.edt_mima)).setText("");
		login.findViewById(R.id.btn_denglu).performClick();
		TestSession.waitUntil(() -> "账号和密码不能为空".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("", MyApplication.token);
	}
}
