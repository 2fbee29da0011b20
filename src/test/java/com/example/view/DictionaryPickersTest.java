/*
 * Robolectric tests for three dictionary pickers, run after a test login. Each picker is set as
 * the activity's content, the test waits for its list to fill, taps rows and checks both the label
 * and id passed to the listener and the ids stored in TouBiaoYeCanShu. One test draws row
 * backgrounds into a single pixel to compare the chosen, plain and pressed colours.
 */
package com.example.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.ixrora.entity.TouBiaoYeCanShu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class DictionaryPickersTest {
	private Activity activity;
	/**
	 * Filled by the listener lambdas: slot 0 takes the label, slot 1 the id.
	 */
	private final String[] picked = new String[2];

	@Before
	public void login() throws Exception {
		// Runs before each test, so every test starts with a new login and a new empty activity.
		TestSession.login("zhangsan", "123456");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Waits for the list to show rows, taps row ROW and returns the list. */
	private ListView tap(int listId, int row) throws Exception {
		final ListView list = (ListView) activity.findViewById(listId);
		// Polls until the list has more than row children, because rows exist only once the list
		// has been filled.
		TestSession.waitUntil(() -> list.getChildCount() > row);
		// getChildAt counts visible children, which match adapter positions only while the list is
		// scrolled to the top.
		list.getChildAt(row).performClick();
		return list;
	}

	@Test
	public void typeAndTradeListsReportTheTappedEntry() throws Exception {
		ViewHangYeLeiXing types = new ViewHangYeLeiXing(activity);
		types.setOnSelectListener((label, id) -> { picked[0] = label; picked[1] = id; });
		activity.setContentView(types);
		ListView list = tap(R.id.lstSelecttoubiao, 2);
		// Position 0 is the added 全部 entry, so the four entries are 全部 and three types.
		assertEquals("全部", list.getAdapter().getItem(0));
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("中标公告", picked[0]);
		assertEquals("2", picked[1]);
		assertEquals("2", TouBiaoYeCanShu.HangYeLeiXingID);

		ViewOllHangYe trades = new ViewOllHangYe(activity);
		trades.setOnSelectListener((label, id) -> { picked[0] = label; picked[1] = id; });
		activity.setContentView(trades);
		list = tap(R.id.lstSelecttoubiao, 0);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("全部", picked[0]);
		// The 全部 row stores an empty trade id, not a number.
		assertEquals("", TouBiaoYeCanShu.HangYeID);
		// A second tap on the same picker replaces the earlier choice, and getShowText then
		// returns that trade's label.
		list.getChildAt(1).performClick();
		assertEquals("建筑工程", trades.getShowText());
		assertEquals("1", TouBiaoYeCanShu.HangYeID);
	}

	/** The colour that the row's background draws in its current state. */
	private static int colour(View row) {
		// One pixel is enough because the background is drawn into 1×1 bounds. getCurrent resolves
		// a state-list background to the drawable for the row's present state.
		Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		Drawable background = row.getBackground().getCurrent();
		background.setBounds(0, 0, 1, 1);
		background.draw(new Canvas(pixel));
		return pixel.getPixel(0, 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chosenTradeRowDiffersFromNormalAndPressedRows() throws Exception {
		ViewOllHangYe trades = new ViewOllHangYe(activity);
		trades.setOnSelectListener((label, id) -> { });
		activity.setContentView(trades);
		final ListView list = tap(R.id.lstSelecttoubiao, 1);
		// Waits until the chosen row's background is no longer the same object as a plain row's,
		// since the highlight may be applied after the click returns.
		TestSession.waitUntil(() -> list.getChildAt(1).getBackground() != list.getChildAt(2).getBackground());
		int chosen = colour(list.getChildAt(1));
		assertNotEquals(chosen, colour(list.getChildAt(2)));
		// Pressing a plain row checks that the pressed look and the chosen look use different
		// colours.
		list.getChildAt(2).setPressed(true);
		assertNotEquals(chosen, colour(list.getChildAt(2)));
	}

	@Test
	public void regionShowsItsAreasAndAnAreaIsReported() throws Exception {
		ViewOllDiQu areas = new ViewOllDiQu(activity);
		areas.setOnSelectListener((label, id) -> { picked[0] = label; picked[1] = id; });
		activity.setContentView(areas);
		// Tapping the second region refills the area list; its first entry is 全部 followed by that
		// region's name.
		ListView regions = tap(R.id.lstYiJi, 1);
		assertEquals("华北", regions.getAdapter().getItem(0));
		ListView plates = tap(R.id.lstErJi, 1);
		assertEquals("全部华东", plates.getAdapter().getItem(0));
		assertEquals("上海", picked[0]);
		assertEquals("2001", picked[1]);
		assertEquals("2001", TouBiaoYeCanShu.DiQuID);
		// Choosing 全部华东 stores all of the region's area ids, each after a comma, so the result
		// starts with one: ,2001,2002.
		plates.getChildAt(0).performClick();
		assertEquals(",2001,2002", TouBiaoYeCanShu.DiQuID);

		// Built with a null second argument, the picker already shows the first region's areas
		// without any region being tapped.
		activity.setContentView(new ViewOllDiQu(activity, null));
		ListView first = tap(R.id.lstErJi, 0);
		assertEquals("全部华北", first.getAdapter().getItem(0));
	}
}
