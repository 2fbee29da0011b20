/*
 * Checks the SheZhiTuiSong screen, which shows the user's chosen types in one grid and all other
 * types in a second grid. A tap moves a type from one grid to the other. Saving stores the chosen
 * ids in the server's user record, shows a toast and finishes the screen. The other tests cover a
 * full list that fails to parse and leaving through the back button without saving.
 */
package com.ixrora.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.TextView;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SheZhiTuiSongTest {
	/**
	 * Each grid child is itself the TextView, so no id lookup is needed.
	 */
	private static String cell(GridView grid, int position) {
		return ((TextView) grid.getChildAt(position)).getText().toString();
	}

	@Test
	public void tapsMoveTypesAndSaveStoresTheChosenOnes() throws Exception {
		TestSession.login("zhangsan", "123456");
		SheZhiTuiSong screen = Robolectric.buildActivity(SheZhiTuiSong.class).setup().get();
		final GridView mine = (GridView) screen.findViewById(R.id.SZTS_user_grdv);
		final GridView all = (GridView) screen.findViewById(R.id.SZTS_All_grdv);
		// One chosen type plus eight others is the starting split for user "1".
		TestSession.waitUntil(() -> mine.getChildCount() == 1 && all.getChildCount() == 8);
		assertEquals("信息技术", cell(mine, 0));
		assertEquals("建筑工程", cell(all, 0));
		// Trace: "建筑工程" moves into mine after "信息技术". Tapping mine's first cell then sends "信息技术"
		// to the end of all, so each grid is back to its old size, 1 and 8.
		all.performItemClick(all.getChildAt(0), 0, 0);
		mine.performItemClick(mine.getChildAt(0), 0, 0);
		TestSession.waitUntil(() -> mine.getChildCount() == 1 && all.getChildCount() == 8);
		assertEquals("建筑工程", cell(mine, 0));
		assertEquals("信息技术", cell(all, 7));
		screen.findViewById(R.id.txt_save_tuisong).performClick();
		TestSession.waitUntil(() -> screen.isFinishing());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// The comma-prefixed id list changes from ",2" (see the back test) to ",1", the id of the
		// type that was moved in.
		assertEquals(",1", TestSession.userField("1", "tuisong"));
	}

	@Test
	public void aChosenTypeStaysWhenTheFullListFailed() throws Exception {
		TestSession.login("zhangsan", "123456");
		// An entry with an id but no name is added, so parsing the full list fails with the toast
		// waited on below.
		com.google.gson.JsonObject unnamed = new com.google.gson.JsonObject();
		unnamed.addProperty("id", "99");
		TestSession.server().db().getAsJsonObject("dict").getAsJsonArray("ptrade").add(unnamed);
		SheZhiTuiSong screen = Robolectric.buildActivity(SheZhiTuiSong.class).setup().get();
		final GridView mine = (GridView) screen.findViewById(R.id.SZTS_user_grdv);
		TestSession.waitUntil(() -> "JSON解析出错".equals(ShadowToast.getTextOfLatestToast()) && mine.getChildCount() == 1);
		// With no full list to move into, the only chosen type must stay where it is, so the count
		// remains 1.
		mine.performItemClick(mine.getChildAt(0), 0, 0);
		assertEquals(1, mine.getAdapter().getCount());
	}

	@Test
	public void backAsksAndCancelLeavesWithoutSaving() throws Exception {
		TestSession.login("zhangsan", "123456");
		SheZhiTuiSong screen = Robolectric.buildActivity(SheZhiTuiSong.class).setup().get();
		final GridView all = (GridView) screen.findViewById(R.id.SZTS_All_grdv);
		TestSession.waitUntil(() -> all.getChildCount() == 8);
		// This makes an unsaved change, so the back press has something to ask about.
		all.performItemClick(all.getChildAt(0), 0, 0);
		screen.findViewById(R.id.lBTNuserTSLX_fanhui).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The back button opens a dialog instead of finishing at once.
		assertFalse(screen.isFinishing());
		// The negative button leaves without saving, so the stored value stays ",2".
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSession.waitUntil(() -> screen.isFinishing());
		assertEquals(",2", TestSession.userField("1", "tuisong"));
	}
}
