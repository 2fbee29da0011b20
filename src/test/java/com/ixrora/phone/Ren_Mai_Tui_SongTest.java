/*
 * Drives the Ren_Mai_Tui_Song screen under a logged-in session and checks its XListView as it
 * changes. The test loads two rows, pages to three, and refreshes back to two. It then taps a row
 * to start a profile screen, sends a friend request through a row's add button and the dialog, and
 * opens the settings screen. After it edits the stored user and hands back a cancelled result, it
 * expects a one-row reload. The helpers rows() and row() read the list field, so they only work
 * after the test assigns it.
 */
package com.ixrora.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.ixrora.user.UserZiLiaoActivity;

import org.com.cctest.view.XListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Ren_Mai_Tui_SongTest {
	/**
	 * Assigned in the test from the screen's view before any helper runs.
	 */
	private XListView list;

	/** Rows between the refresh header and the load-more footer. */
	private int rows() {
		// The adapter counts the header and footer too, so a count of 4 means two data rows.
		return list.getAdapter().getCount() - 2;
	}

	private String row(int row, int viewId) {
		// Child 0 is the refresh header, so data row 0 is child 1. Only rows that are currently
		// laid out can be read this way.
		return ((TextView) list.getChildAt(row + 1).findViewById(viewId)).getText().toString();
	}


	@Test
	public void pagesOpensProfileAddsFriendAndReloadsAfterSettings() throws Exception {
		TestSession.login("zhangsan", "123456");
		Ren_Mai_Tui_Song screen = Robolectric.buildActivity(Ren_Mai_Tui_Song.class).setup().get();
		list = (XListView) screen.findViewById(R.id.LV_Ren_Mai_TUI_song);
		// The child-count check is needed because row() reads laid-out views, and the adapter can
		// report rows before they are drawn.
		TestSession.waitUntil(() -> rows() == 2 && list.getChildCount() > 2);
		assertEquals("赵六", row(0, R.id.txt_RMTS_name));
		assertEquals("销售经理", row(0, R.id.txt_RMTS_zhiwei));
		assertEquals("网联设备", row(1, R.id.txt_RMTS_gongsi));

		TestSession.loadMore(list);
		TestSession.waitUntil(() -> rows() == 3);
		// Adapter position 3 is data index 2, because position 0 is the header; it is the row the
		// extra page added.
		assertEquals("吴九", ((com.ixrora.entity.RenMaiTuiSong_Entiy.Data) list.getAdapter().getItem(3)).getRealname());
		TestSession.pullDown(list);
		// Pulling down gives two rows again, not four, so a refresh replaces the paged rows
		// instead of adding to them.
		TestSession.waitUntil(() -> rows() == 2);

		// Child 2 and position 2 are both the second data row, whose user id in the server data is
		// "5".
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent profile = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserZiLiaoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("5", profile.getStringExtra("uid"));

		// Child 1 is the first data row, so the request below is expected to go to its user, "4".
		list.getChildAt(1).findViewById(R.id.txt_RMTS_btnadd).performClick();
		TestSession.answerDialog("你好，我是张三");
		TestSession.waitUntil(() -> TestSession.lastRequest() != null);
		assertEquals("4", TestSession.lastRequest().get("to").getAsString());
		assertEquals("你好，我是张三", TestSession.lastRequest().get("msg").getAsString());

		screen.findViewById(R.id.RMTS_shezhituisong).performClick();
		Intent settings = shadowOf(screen).getNextStartedActivity();
		assertEquals(SheZhiTuiSong.class.getName(), settings.getComponent().getClassName());
		// The first stored user's setting is changed before the result arrives, and the result is
		// RESULT_CANCELED, so the reload must happen even without an OK result.
		TestSession.server().db().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("tuisong", ",1");
		shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
		// The view check comes first because the adapter can shrink before the new row is laid
		// out.
		TestSession.waitUntil(() -> rows() == 1 && list.getChildAt(1).findViewById(R.id.txt_RMTS_name) != null
				&& row(0, R.id.txt_RMTS_name).equals("周八"));
		// The last child is the load-more footer, which stays visible after the reload.
		assertTrue(list.getChildAt(list.getChildCount() - 1).getVisibility() == View.VISIBLE);
	}
}
