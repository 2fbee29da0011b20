/*
 * Covers the friend search screen and the add-friend screen it opens, signed in as zhangsan. The
 * first test tries empty input, then a search that finds a stranger and one that finds an existing
 * friend, and checks each row's mark and where each tap leads. The second test feeds the add
 * intent from a search row into AddFriendActivity twice and checks what the test server receives.
 * Searches finish asynchronously, so rows are read only after waiting on the list.
 */
package com.ixrora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.google.gson.JsonObject;
import com.ixrora.user.AddFriendActivity;
import com.ixrora.user.UserZiLiaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagehaoyouSouSuoActivityTest {
	@Test
	public void searchListsUsersWithTheirFriendMark() throws Exception {
		TestSession.login("zhangsan", "123456");
		MessagehaoyouSouSuoActivity screen = Robolectric.buildActivity(MessagehaoyouSouSuoActivity.class).setup().get();
		screen.findViewById(R.id.sousuoSend).performClick();
		// With nothing typed, the search answers with a toast.
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());

		final ListView list = (ListView) screen.findViewById(R.id.haoyouListView);
		((EditText) screen.findViewById(R.id.edit_search)).setText("赵");
		screen.findViewById(R.id.sousuoSend).performClick();
		TestSession.waitUntil(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("赵六", ((TextView) row.findViewById(R.id.textview_username)).getText().toString());
		assertEquals("新锐软件", ((TextView) row.findViewById(R.id.message)).getText().toString());
		// The tianjia background marks a user who is not yet a friend; a friend gets yitianjia, as
		// checked below.
		assertEquals(R.drawable.tianjia_xxhdpi, shadowOf(row.findViewById(R.id.messageSend).getBackground()).getCreatedFromResId());
		row.findViewById(R.id.messageSend).performClick();
		Intent add = shadowOf(screen).getNextStartedActivity();
		assertEquals(AddFriendActivity.class.getName(), add.getComponent().getClassName());
		// The add intent carries the found user's id, 4 for 赵六.
		assertEquals("4", add.getStringExtra("FK_ID"));

		((EditText) screen.findViewById(R.id.edit_search)).setText("王");
		screen.findViewById(R.id.sousuoSend).performClick();
		// The name is checked too, because the earlier 赵六 row also made the count 1 and would let
		// the wait pass early.
		TestSession.waitUntil(() -> list.getChildCount() == 1
				&& "王五".equals(((TextView) list.getChildAt(0).findViewById(R.id.textview_username)).getText().toString()));
		row = list.getChildAt(0);
		assertEquals(R.drawable.yitianjia, shadowOf(row.findViewById(R.id.messageSend).getBackground()).getCreatedFromResId());
		row.findViewById(R.id.messageSend).performClick();
		// Tapping the mark of an existing friend starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
		// Tapping the row itself, not its mark, opens the friend's profile with uid 3.
		list.performItemClick(row, 0, 0);
		Intent profile = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserZiLiaoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("3", profile.getStringExtra("uid"));
	}

	@Test
	public void addSendsAFriendRequestWithItsMessage() throws Exception {
		TestSession.login("zhangsan", "123456");
		MessagehaoyouSouSuoActivity screen = Robolectric.buildActivity(MessagehaoyouSouSuoActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.haoyouListView);
		((EditText) screen.findViewById(R.id.edit_search)).setText("孙");
		screen.findViewById(R.id.sousuoSend).performClick();
		TestSession.waitUntil(() -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(R.id.messageSend).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		// Both passes reuse the same intent. The first pass sends the request and closes the
		// screen; the second runs after the server data is changed below, is told the two are
		// already friends and stays open.
		for (String answer : new String[] { "消息已发送", "你们已经是好友" }) {
			AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, open).setup().get();
			((EditText) add.findViewById(R.id.edt_addfriend_msg)).setText("我是张三");
			add.findViewById(R.id.btn_addfriend_send).performClick();
			TestSession.waitUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(answer.equals("消息已发送"), add.isFinishing());
			JsonObject request = TestSession.lastRequest();
			assertEquals("friendRequest 1 5 我是张三", request.get("type").getAsString() + " " + request.get("from").getAsString()
					+ " " + request.get("to").getAsString() + " " + request.get("msg").getAsString());
			// The count is still one request after the second pass, so the already-friends answer
			// stores nothing new.
			assertEquals(1, TestSession.server().db().getAsJsonArray("requests").size());
			// The request also leaves a friendRequest summary owned by the receiver, 5.
			assertTrue(TestSession.server().db().getAsJsonArray("summaries").toString()
					.contains("\"owner\":\"5\",\"type\":\"friendRequest\""));
			// Sets the friends list of the first user in the server data to ",3,5", so the second
			// pass meets an existing friendship.
			TestSession.server().db().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("friends", ",3,5");
		}
	}
}
