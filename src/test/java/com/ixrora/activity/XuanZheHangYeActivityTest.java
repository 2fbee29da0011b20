/*
 * Tests the trade picker in the two modes chosen by its ID extra. With ID "1" it edits the
 * signed-in user's trades. It starts from the lists held in static fields of
 * TabHost_BeiJinZiLiao_Activity, allows at most four trades, and writes the result back to the
 * server and to those fields. With ID "0" it is part of registration and leads to login. chip()
 * and background() read the screen: one section per parent trade, chips inside each, and a
 * background resource that shows whether a chip is chosen.
 */
package com.ixrora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.ixrora.util.MyApplication;
import com.ixrora.user.TabHost_BeiJinZiLiao_Activity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XuanZheHangYeActivityTest {
	private XuanZheHangYeActivity screen;

	/** The chip of child trade INDEX under parent trade PARENT. */
	private TextView chip(int parent, int index) {
		// Section PARENT holds its chips in its FLY_hangye group, so INDEX counts within that
		// parent.
		LinearLayout sections = (LinearLayout) screen.findViewById(R.id.ly_hangye);
		return (TextView) ((ViewGroup) sections.getChildAt(parent).findViewById(R.id.FLY_hangye)).getChildAt(index);
	}

	private int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void editingLimitsToFourAndSavesTheChoice() throws Exception {
		TestSession.login("zhangsan", "123456");
		// Throwaway instances set the static lists the picker starts from: one chosen trade, 房屋建筑.
		new TabHost_BeiJinZiLiao_Activity().setUser_trades_id(new ArrayList<String>(Arrays.asList("101")));
		new TabHost_BeiJinZiLiao_Activity().setHangye(new ArrayList<String>(Arrays.asList("房屋建筑")));
		screen = Robolectric.buildActivity(XuanZheHangYeActivity.class, new Intent().putExtra("ID", "1")).setup().get();
		assertEquals(9, ((LinearLayout) screen.findViewById(R.id.ly_hangye)).getChildCount());
		assertEquals("房屋建筑", chip(0, 0).getText().toString());
		// xuanzhehangye2 marks a chosen chip and xuanzhehangye1 an unchosen one.
		assertEquals(R.drawable.xuanzhehangye2, background(chip(0, 0)));
		assertEquals(R.drawable.xuanzhehangye1, background(chip(0, 1)));
		chip(1, 0).performClick();
		chip(1, 1).performClick();
		chip(2, 0).performClick();
		// With 房屋建筑 already chosen, the first three clicks make four choices. This fifth click is
		// refused with a dialog and leaves the chip unchosen.
		chip(3, 0).performClick();
		TestSession.waitUntil(() -> "最多只能选择4个行业".equals(String.valueOf(
				((TextView) TestSession.dialogView(R.id.txt_message)).getText())));
		assertEquals(R.drawable.xuanzhehangye1, background(chip(3, 0)));
		// Clicking the four chosen chips again clears every choice, so the save below is refused.
		for (int[] on : new int[][] { { 0, 0 }, { 1, 0 }, { 1, 1 }, { 2, 0 } }) {
			chip(on[0], on[1]).performClick();
		}
		screen.findViewById(R.id.txt_save).performClick();
		assertEquals("请至少选择一个行业", ShadowToast.getTextOfLatestToast());
		chip(2, 1).performClick();
		chip(0, 1).performClick();
		String token = MyApplication.token;
		// With an expired token the save fails with 请先登录 and its loading dialog must close again.
		// The real token is restored before the next save.
		MyApplication.token = "expired";
		screen.findViewById(R.id.txt_save).performClick();
		TestSession.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		MyApplication.token = token;
		screen.findViewById(R.id.txt_save).performClick();
		TestSession.waitUntil(() -> screen.isFinishing());
		// Only chips 2-1 and 0-1 remain, and both lists keep click order: 302 before 102, and 药品采购
		// before 市政道路.
		assertEquals("302,102", TestSession.userField("1", "trade_ids"));
		assertEquals(Arrays.asList("药品采购", "市政道路"), TabHost_BeiJinZiLiao_Activity.hangye);
	}

	@Test
	public void registrationShowsThePopupAndBackGoesToLogin() throws Exception {
		TestSession.login("zhangsan", "123456");
		// ID "0" selects the registration mode.
		screen = Robolectric.buildActivity(XuanZheHangYeActivity.class, new Intent().putExtra("ID", "0")).setup().get();
		chip(4, 0).performClick();
		screen.findViewById(R.id.txt_save).performClick();
		// Saving in this mode stores the choice, 501, and shows a popup that leads on to login.
		TestSession.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		assertEquals("501", TestSession.userField("1", "trade_ids"));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_Go_Login).performClick();
		assertEquals(WeiDu_LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		screen = Robolectric.buildActivity(XuanZheHangYeActivity.class, new Intent().putExtra("ID", "0")).setup().get();
		// In this mode the back key also leads to login.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(WeiDu_LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
