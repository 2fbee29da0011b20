/*
 * Tests the circle picker grid as zhangsan. The grid starts with the saved circles marked, refuses
 * a ninth choice with a toast, saves on the title button, and shows the saved choice when opened
 * again. mark() reads which image a cell shows: the selected mark or quanzi_un.
 */
package com.ixrora.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XuanZheHangYeTest {
	private static int mark(GridView grid, int position) {
		ImageView selected = (ImageView) grid.getChildAt(position).findViewById(R.id.selsectImage);
		return shadowOf(selected.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void marksChoiceRefusesNinthAndSaves() throws Exception {
		TestSession.login("zhangsan", "123456");
		XuanZheHangYe screen = Robolectric.buildActivity(XuanZheHangYe.class).setup().get();
		final GridView grid = (GridView) screen.findViewById(R.id.XuanzhehangyeGridView);
		TestSession.waitUntil(() -> grid.getChildCount() == 9);
		assertEquals(R.drawable.renmai_xuanzehaoyou_xuanzhong, mark(grid, 0));
		assertEquals(R.drawable.renmai_xuanzehaoyou_xuanzhong, mark(grid, 1));
		assertEquals(R.drawable.quanzi_un, mark(grid, 2));
		// Positions 0 and 1 start chosen, so clicks on 2 to 7 bring the count to eight. The click
		// on 8 would make nine and is refused.
		for (int i = 2; i < 9; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			// Each click redraws the grid, so the loop waits for all nine cells before the next
			// click.
			TestSession.waitUntil(() -> grid.getChildCount() == 9);
		}
		assertEquals("亲,您最多可以选择8个圈子呦", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.quanzi_un, mark(grid, 8));
		screen.findViewById(R.id.img_mygroup_title).performClick();
		TestSession.waitUntil(() -> screen.isFinishing());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// The saved list starts with a comma and holds the eight chosen circles.
		assertEquals(",1,2,3,4,5,6,7,8", TestSession.userField("1", "quanzi"));

		XuanZheHangYe again = Robolectric.buildActivity(XuanZheHangYe.class).setup().get();
		final GridView reloaded = (GridView) again.findViewById(R.id.XuanzhehangyeGridView);
		TestSession.waitUntil(() -> reloaded.getChildCount() == 9);
		assertEquals(R.drawable.renmai_xuanzehaoyou_xuanzhong, mark(reloaded, 7));
		assertEquals(R.drawable.quanzi_un, mark(reloaded, 8));
	}
}
