/*
 * Checks the UserDingYue subscription screen. One grid holds subscribed trades and another holds
 * all the rest. Tapping a trade in the second grid opens a bottom panel with a title and three
 * lists, test1, test11 and test111, for picking categories, types and regions. OK saves a
 * subscription into the stored user's subscriptions array. Tapping a subscribed trade and
 * confirming deletes it. open() runs before each test, logs in, and waits for one subscription and
 * eight available trades.
 */
package com.ixrora.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserDingYueTest {
	/**
	 * Set by open() before every test, so each test starts from a fresh screen.
	 */
	private UserDingYue screen;
	private GridView mine, all;
	/**
	 * The bottom picking panel; its visibility shows whether a pick is in progress.
	 */
	private View panel;

	@Before
	public void open() throws Exception {
		TestSession.login("zhangsan", "123456");
		screen = Robolectric.buildActivity(UserDingYue.class).setup().get();
		mine = (GridView) screen.findViewById(R.id.SZDY_user_grdv);
		all = (GridView) screen.findViewById(R.id.SZDY_All_grdv);
		panel = screen.findViewById(R.id.USER_SHEZHIDINGYUE_DIBU_LAYOUT);
		// Every test relies on this start: "建筑工程" subscribed and eight others listed.
		TestSession.waitUntil(() -> mine.getChildCount() == 1 && all.getChildCount() == 8);
	}

	private static String cell(GridView grid, int position) {
		return ((TextView) grid.getChildAt(position)).getText().toString();
	}

	/** Waits for list LISTID to show row ROW and taps it. */
	private ListView tap(int listId, int row, boolean rowClick) throws Exception {
		final ListView list = (ListView) screen.findViewById(listId);
		TestSession.waitUntil(() -> list.getChildCount() > row);
		if (rowClick) {
			list.getChildAt(row).performClick();
		} else {
			list.performItemClick(list.getChildAt(row), row, row);
		}
		return list;
	}

	@Test
	public void subscribeWithARegionThenUnsubscribe() throws Exception {
		assertEquals("建筑工程", cell(mine, 0));
		// At the start all[0] is "信息技术", as the panel title shows.
		all.performItemClick(all.getChildAt(0), 0, 0);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("信息技术", ((TextView) screen.findViewById(R.id.title_SZDY_BiaoTi)).getText().toString());
		// OK with no region picked only shows a toast, and nothing is saved.
		screen.findViewById(R.id.lBTN_SZDY_OK).performClick();
		assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());

		// Row 1 of test1 is followed by row 1 at each lower level. The last pick is "上海", which is
		// saved below as area ",2001".
		tap(R.id.test1, 1, true);
		tap(R.id.test11, 1, false);
		ListView areas = tap(R.id.test111, 1, false);
		assertEquals("上海", areas.getAdapter().getItem(1));
		screen.findViewById(R.id.lBTN_SZDY_OK).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		TestSession.waitUntil(() -> mine.getChildCount() == 2);
		assertEquals("信息技术", cell(mine, 1));
		assertEquals("设置订阅成功", ShadowToast.getTextOfLatestToast());
		// Index 1, because index 0 is the subscription that existed at the start.
		JsonObject saved = TestSession.server().db().getAsJsonArray("users").get(0).getAsJsonObject()
				.getAsJsonArray("subscriptions").get(1).getAsJsonObject();
		assertEquals("2", saved.get("trade").getAsString());
		assertEquals(",2001", saved.get("area").getAsString());

		// Removing "建筑工程" puts it back at the end of all, position 7, and leaves one stored
		// subscription.
		mine.performItemClick(mine.getChildAt(0), 0, 0);
		TestSession.dialogView(R.id.btnOk).performClick();
		TestSession.waitUntil(() -> mine.getChildCount() == 1 && all.getChildCount() == 8);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("建筑工程", cell(all, 7));
		assertEquals(1, TestSession.server().db().getAsJsonArray("users").get(0).getAsJsonObject()
				.getAsJsonArray("subscriptions").size());
	}

	@Test
	public void eachSubscriptionKeepsOnlyItsOwnCategoriesAndTypes() throws Exception {
		all.performItemClick(all.getChildAt(0), 0, 0);
		tap(R.id.test11, 1, false);
		tap(R.id.test11, 3, false);
		tap(R.id.test1, 2, true);
		tap(R.id.test11, 1, false);
		tap(R.id.test1, 1, true);
		tap(R.id.test11, 1, false);
		tap(R.id.test111, 1, false);
		screen.findViewById(R.id.lBTN_SZDY_OK).performClick();
		TestSession.waitUntil(() -> mine.getChildCount() == 2);

		// "信息技术" has left all, so all[0] is now "医疗卫生". Its empty cate and type show that the
		// first subscription's picks are not carried over.
		all.performItemClick(all.getChildAt(0), 0, 0);
		assertEquals("医疗卫生", ((TextView) screen.findViewById(R.id.title_SZDY_BiaoTi)).getText().toString());
		tap(R.id.test1, 1, true);
		tap(R.id.test11, 0, false);
		tap(R.id.test111, 1, false);
		screen.findViewById(R.id.lBTN_SZDY_OK).performClick();
		TestSession.waitUntil(() -> mine.getChildCount() == 3);
		com.google.gson.JsonArray saved = TestSession.server().db().getAsJsonArray("users").get(0).getAsJsonObject()
				.getAsJsonArray("subscriptions");
		// These are whole-string JSON compares, so key order and empty strings must match exactly.
		assertEquals("{\"trade\":\"2\",\"cate\":\",1,3\",\"type\":\",1\",\"region\":\"\",\"area\":\",2001\"}", saved.get(1).toString());
		assertEquals("{\"trade\":\"3\",\"cate\":\"\",\"type\":\"\",\"region\":\"\",\"area\":\",1001\"}", saved.get(2).toString());

		// The next opening shows the categories, and a tap there picks a category, not a region.
		all.performItemClick(all.getChildAt(0), 0, 0);
		tap(R.id.test11, 1, false);
		// test111 stays empty, so the tap on test11 did not load regions.
		assertEquals(0, ((ListView) screen.findViewById(R.id.test111)).getAdapter().getCount());
	}

	@Test
	public void cancelAndBackCloseWithoutSaving() throws Exception {
		all.performItemClick(all.getChildAt(0), 0, 0);
		screen.findViewById(R.id.lBTN_SZDY_fanhui).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		all.performItemClick(all.getChildAt(0), 0, 0);
		// A null event is passed; only the key code is supplied.
		screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(View.GONE, panel.getVisibility());
		screen.findViewById(R.id.lBTNuserDYXX_fanhui).performClick();
		assertTrue(screen.isFinishing());
		// Neither cancel path saved anything, so one stored subscription remains.
		assertEquals(1, TestSession.server().db().getAsJsonArray("users").get(0).getAsJsonObject()
				.getAsJsonArray("subscriptions").size());
	}
}
