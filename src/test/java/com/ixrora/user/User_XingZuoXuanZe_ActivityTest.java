/*
 * Tests the constellation picker: it lists 12 entries, and tapping position 1 finishes it. The tap
 * sets the static xingzuo_NamString and stores "2" as user 1's xingzuo. A second instance closes
 * through its back button.
 */
package com.ixrora.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class User_XingZuoXuanZe_ActivityTest {
	@Test
	public void tapSavesTheConstellationAndCloses() throws Exception {
		TestSession.login("zhangsan", "123456");
		User_XingZuoXuanZe_Activity picker = Robolectric.buildActivity(User_XingZuoXuanZe_Activity.class).setup().get();
		final ListView list = (ListView) picker.findViewById(R.id.lst_xingzuo);
		// Rows appear after a load, so the test waits before clicking child 1.
		TestSession.waitUntil(() -> list.getChildCount() > 1);
		assertEquals(12, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(picker.isFinishing());
		assertEquals("金牛座", User_XingZuoXuanZe_Activity.xingzuo_NamString);
		TestSession.waitUntil(() -> "2".equals(TestSession.userField("1", "xingzuo")));

		User_XingZuoXuanZe_Activity again = Robolectric.buildActivity(User_XingZuoXuanZe_Activity.class).setup().get();
		again.findViewById(R.id.lBTNuserEWM_fanhui).performClick();
		assertTrue(again.isFinishing());
	}
}
