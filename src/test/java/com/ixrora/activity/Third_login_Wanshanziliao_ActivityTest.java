package com.ixrora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.ixrora.entity.DengLuUserXinXi;

import cn.smssdk.SMSSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Third_login_Wanshanziliao_ActivityTest {
	/**
	 * Kept so close() can drive the activity through pause, stop and destroy.
	 */
	private org.robolectric.android.controller.ActivityController<Third_login_Wanshanziliao_Activity> controller;
	private Third_login_Wanshanziliao_Activity screen;

	@Before
	public void open() throws Exception {
		TestSession.login("lisi@example.com", "654321");
		controller = Robolectric.buildActivity(Third_login_Wanshanziliao_Activity.class).setup();
		screen = controller.get();
	}

	/** Closing the screen stops its code-button countdown, which would tick on into later tests. */
	@org.junit.After
	public void close() {
		controller.pause().stop().destroy();
	}

	/** Types TEXT into field ID and moves the focus on to the code field, which checks nothing. */
	private void type(int id, String text) {
		EditText field = (EditText) screen.findViewById(id);
		field.requestFocus();
		field.setText(text);
		screen.findViewById(R.id.edtzhuce_yanzhengma).requestFocus();
	}

	private void toast(String text) throws Exception {
		TestSession.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void fieldChecksAndTheServersAnswers() throws Exception {
		screen.findViewById(R.id.btnzhucetijiao).performClick();
		toast("请填写完整信息！");
		type(R.id.edtzhuce_name, "ab");
		toast("账号长度不得小于5位！");
		type(R.id.edtzhuce_name, "zhang san");
		toast("账号只能由《字母,数字,_》组成");
		// A well-formed name that already exists is refused by the server.
		type(R.id.edtzhuce_name, "zhangsan");
		toast("该账号已注册！");
		type(R.id.edtzhuce_PhoneOrEamil, "123");
		toast("请输入正确的手机号！");
		type(R.id.edtzhuce_PhoneOrEamil, "13800000001");
		toast("该手机号已注册！");
		type(R.id.edtzhuce_eamils, "wangwu@example.com");
		toast("该邮箱已注册！");
		type(R.id.edtzhuce_mima, "123");
		toast("密码不得小于6位");
		type(R.id.edtzhuce_mima, "abcdef");
		// abcdef and abcdeg differ only in the last letter, which is enough to fail the match.
		type(R.id.edtzhuce_mima2, "abcdeg");
		toast("密码不一致");
		type(R.id.edtzhuce_yanzhengma, "1234");
		type(R.id.edtzhuce_mima2, "abcdef");
		// With every field filled, the submit still stops on the email typed earlier, which is
		// already registered.
		screen.findViewById(R.id.btnzhucetijiao).performClick();
		toast("邮箱已注册");
		// The code button refuses the registered phone number as well.
		screen.findViewById(R.id.btnzhuce_Yanzhengma).performClick();
		toast("该手机号已注册！");
	}

	@Test
	public void codeFromTheSmsServiceCompletesTheAccount() throws Exception {
		type(R.id.edtzhuce_name, "lisi_2026");
		type(R.id.edtzhuce_PhoneOrEamil, "13700000002");
		type(R.id.edtzhuce_mima, "abcdef");
		type(R.id.edtzhuce_mima2, "abcdef");
		// Lets the checks of the new values finish before a code is requested.
		TestSession.settle();
		screen.findViewById(R.id.btnzhuce_Yanzhengma).performClick();
		toast("验证码已经发送");
		// Reads back the code the SMS service sent to that number.
		String code = SMSSDK.sentCode("86", "13700000002");
		// Picks a code sure to differ from the sent one: "1111" if the sent code is "0000", else
		// "0000".
		type(R.id.edtzhuce_yanzhengma, code.equals("0000") ? "1111" : "0000");
		screen.findViewById(R.id.btnzhucetijiao).performClick();
		toast("需要校验的验证码错误");
		type(R.id.edtzhuce_yanzhengma, code);
		screen.findViewById(R.id.btnzhucetijiao).performClick();
		// A one-element array lets the lambda keep the started intent, since captured locals must
		// be effectively final.
		final Intent[] next = new Intent[1];
		TestSession.waitUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
		// The completed account is stored as user 2 with third set to "0", and the third-party
		// login flag is cleared.
		assertEquals("lisi_2026", TestSession.userField("2", "username"));
		assertEquals("13700000002", TestSession.userField("2", "mobile"));
		assertEquals("0", TestSession.userField("2", "third"));
		assertFalse(DengLuUserXinXi.getDiSanFang_Login());
		assertEquals(XuanZheHangYeActivity.class.getName(), next[0].getComponent().getClassName());
		// Trade selection opens next, with ID "W".
		assertEquals("W", next[0].getStringExtra("ID"));
	}
}
