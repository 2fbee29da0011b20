/*
 * Checks the UserMingPianJia card-holder list, opened with a "type" extra. With no type, a tap
 * opens User_MIngPianXianShi with the card's UserID, and a long press removes a card after a
 * confirm dialog. With "mingpian", a tap on another user's card ends the screen with that card as
 * the result, while a tap on the user's own card opens UserMingPian. open() logs in, builds the
 * screen and waits for the given adapter count.
 */
package com.ixrora.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;

import org.com.cctest.view.XListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserMingPianJiaTest {
	private UserMingPianJia screen;
	private XListView list;

	/**
	 * items includes the header and footer, so 4 means two cards.
	 */
	private void open(String account, String password, String type, final int items) throws Exception {
		TestSession.login(account, password);
		screen = Robolectric.buildActivity(UserMingPianJia.class, new Intent().putExtra("type", type)).setup().get();
		list = (XListView) screen.findViewById(R.id.Xlv_usermingpianjia);
		TestSession.waitUntil(() -> list.getAdapter().getCount() == items && list.getChildCount() > 2);
	}

	/**
	 * child counts the header at 0, so child 1 is the first card shown.
	 */
	private String name(int child) {
		return ((TextView) list.getChildAt(child).findViewById(R.id.txt_MPJ_name)).getText().toString();
	}

	@Test
	public void holderPagesOpensCardsAndRemovesOne() throws Exception {
		open("zhangsan", "123456", null, 4);
		assertEquals("张三", name(1));
		assertEquals("王五", name(2));
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent card = shadowOf(screen).getNextStartedActivity();
		assertEquals(User_MIngPianXianShi.class.getName(), card.getComponent().getClassName());
		assertEquals("3", card.getStringExtra("UserID"));

		TestSession.loadMore(list);
		TestSession.waitUntil(() -> list.getChildCount() > 2 && name(1).equals("周八"));
		// The long click goes straight to the listener, and the dialog's OK button confirms the
		// removal.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
		TestSession.dialogView(R.id.btnOk).performClick();
		TestSession.waitUntil(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
		// The removed card's id is dropped from the stored comma list, leaving ",3,6".
		assertEquals(",3,6", TestSession.userField("1", "card_holder"));
		// 3 is one card between the header and footer.
		assertEquals(3, list.getAdapter().getCount());
		TestSession.loadMore(list);
		// Runs main-looper tasks scheduled within the next two seconds, so delayed work from the
		// load-more finishes before the tap.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		TestSession.settle();
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(User_MIngPianXianShi.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickingReturnsTheCardUnderTheChatKeys() throws Exception {
		open("zhangsan", "123456", "mingpian", 4);
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("3", shadowOf(screen).getResultIntent().getStringExtra("user_id"));

		// This is a second account. Its position 1 is its own card, UserID "2", which opens the
		// own-card screen instead of returning a result.
		open("lisi@example.com", "654321", "mingpian", 4);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent own = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserMingPian.class.getName(), own.getComponent().getClassName());
		assertEquals("2", own.getStringExtra("UserID"));
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent picked = shadowOf(screen).getResultIntent();
		assertEquals("张三", picked.getStringExtra("realname"));
		assertEquals("1", picked.getStringExtra("user_id"));
		// Empty rather than null for a card without a picture.
		assertEquals("", picked.getStringExtra("headpic"));
		assertEquals("华建集团", picked.getStringExtra("company"));
	}
}
