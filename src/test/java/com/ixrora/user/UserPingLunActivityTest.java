/*
 * Checks the UserPingLunActivity comment list. It tests the fields of each row and that tapping
 * the title or the avatar starts the bid-detail or profile screen. Paging past the end shows a
 * toast and keeps the rows. A refresh with a rejected token shows a login toast and empties the
 * list. The second test covers a user with no comments and a rejected token on first load, and
 * checks that no dialog is left showing.
 */
package com.ixrora.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.ixrora.util.MyApplication;
import com.ixrora.activity.ToubiaoxinxixiangyeActivity;
import com.ixrora.util.JudgMentTime;

import org.com.cctest.view.XListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserPingLunActivityTest {
	@Test
	public void commentsPageAndOpenTheBidAndTheAuthor() throws Exception {
		TestSession.login("zhangsan", "123456");
		UserPingLunActivity screen = Robolectric.buildActivity(UserPingLunActivity.class).setup().get();
		final XListView list = (XListView) screen.findViewById(R.id.lst_userPingLun);
		// 5 is three comments plus the header and footer.
		TestSession.waitUntil(() -> list.getAdapter().getCount() == 5 && list.getChildCount() > 2);
		View row = list.getChildAt(1);
		assertEquals("工期够吗？", ((TextView) row.findViewById(R.id.txt_PL_content)).getText().toString());
		assertEquals("地铁站装修工程招标公告", ((TextView) row.findViewById(R.id.txt_PL_about)).getText().toString());
		// The expected text comes from the same JudgMentTime.timeLogic call, so the assertion does
		// not depend on today's date.
		assertEquals(JudgMentTime.timeLogic("2026-12-02 08:00:00"), ((TextView) row.findViewById(R.id.txt_PL_time)).getText().toString());
		assertEquals("张三", ((TextView) row.findViewById(R.id.txt_PL_name)).getText().toString());

		row.findViewById(R.id.txt_PL_about).performClick();
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ToubiaoxinxixiangyeActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("TouBiaoID"));
		row.findViewById(R.id.img_PL_touxiang).performClick();
		Intent profile = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserZiLiaoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("1", profile.getStringExtra("uid"));

		TestSession.loadMore(list);
		TestSession.waitUntil(() -> "暂无信息".equals(ShadowToast.getTextOfLatestToast()));
		// An empty next page leaves the count unchanged.
		assertEquals(5, list.getAdapter().getCount());
		// The token is a static field; this value is one the test server does not accept.
		MyApplication.token = "expired";
		TestSession.pullDown(list);
		TestSession.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// Only the header and footer remain after the failed refresh.
		TestSession.waitUntil(() -> list.getChildCount() == 2);
	}

	@Test
	public void noCommentsSaysSo() throws Exception {
		TestSession.login("wangwu", "123456");
		// Removing this entry leaves the user with no comments, as the toast below confirms.
		TestSession.server().db().getAsJsonArray("comments").remove(3);
		Robolectric.buildActivity(UserPingLunActivity.class).setup();
		TestSession.waitUntil(() -> "暂无信息".equals(ShadowToast.getTextOfLatestToast()));
		MyApplication.token = "expired";
		Robolectric.buildActivity(UserPingLunActivity.class).setup();
		TestSession.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// The loading dialog must be dismissed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
