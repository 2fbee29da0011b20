/*
 * Checks the UserShouCangActivity favourites list, opened with a "DY_Fou" extra. With "0", a tap
 * opens the bid detail; with "2", a tap ends the screen with the bid as the result. The tests
 * check the row fields and the alternating colour strip. They check that loading more adds a row,
 * that pulling down refreshes, and that a rejected token shows an error and clears the list. They
 * also check that liking and unliking update the count, the icon and the stored zan_users, and
 * that the more popup toggles the favourite and records a share.
 */
package com.ixrora.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.ixrora.util.MyApplication;
import com.ixrora.activity.ToubiaoxinxixiangyeActivity;

import org.com.cctest.view.XListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserShouCangActivityTest {
	private UserShouCangActivity screen;
	private XListView list;

	private void open(String mode) throws Exception {
		TestSession.login("zhangsan", "123456");
		screen = Robolectric.buildActivity(UserShouCangActivity.class, new Intent().putExtra("DY_Fou", mode)).setup().get();
		list = (XListView) screen.findViewById(R.id.lst_userShoucang);
		// 4 is two favourites plus the header and footer.
		TestSession.waitUntil(() -> list.getAdapter().getCount() == 4 && list.getChildCount() > 2);
	}

	private View row(int row) {
		// Adds one to skip the refresh header at child 0.
		return list.getChildAt(row + 1);
	}

	private String text(int row, int viewId) {
		return ((TextView) row(row).findViewById(viewId)).getText().toString();
	}

	private int drawn(View view) {
		// Returns the resource id the drawable was built from. An ImageView is read through its
		// drawable, and other views through their background.
		return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void favouritesPageAndOpenTheBid() throws Exception {
		open("0");
		assertEquals("地铁站装修工程招标公告", text(0, R.id.txtToubiaoTitle));
		assertEquals("建筑工程", text(0, R.id.txthangye));
		assertEquals("北京", text(0, R.id.txtdiqu));
		assertEquals("2026-12-01", text(0, R.id.txtfabytime));
		assertEquals("120", text(0, R.id.txt_LiuLan_count));
		assertEquals("0", text(0, R.id.txt_Bidpinglun_cout));
		assertEquals("1", text(0, R.id.txt_DianZan_count));
		assertEquals(R.drawable.bid_color1, drawn(row(0).findViewById(R.id.view_color_title)));
		// The colour strip alternates by row: bid_color1 on the first row, bid_color2 on the
		// second.
		assertEquals(R.drawable.bid_color2, drawn(row(1).findViewById(R.id.view_color_title)));

		TestSession.loadMore(list);
		TestSession.waitUntil(() -> list.getAdapter().getCount() == 5);
		TestSession.pullDown(list);
		// A refresh brings the list back to two favourites from three.
		TestSession.waitUntil(() -> list.getAdapter().getCount() == 4);
		// The token is saved so it can be restored after the failure case.
		String token = MyApplication.token;
		MyApplication.token = "expired";
		TestSession.pullDown(list);
		// This screen reports the rejection as "JSON_ERR", not the login toast used by the comment
		// screen.
		TestSession.waitUntil(() -> "JSON_ERR".equals(ShadowToast.getTextOfLatestToast()));
		TestSession.waitUntil(() -> list.getChildCount() == 2);
		MyApplication.token = token;
		TestSession.pullDown(list);
		TestSession.waitUntil(() -> list.getAdapter().getCount() == 4 && list.getChildCount() > 2);

		// row(1) is child 2, so the position passed is also 2.
		list.performItemClick(row(1), 2, 2);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ToubiaoxinxixiangyeActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("TouBiaoID"));
	}

	@Test
	public void pickingModeReturnsTheBid() throws Exception {
		open("2");
		list.performItemClick(row(1), 2, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals("2", result.getStringExtra("toubiaoID"));
		assertEquals("https://bid.example/a/2", result.getStringExtra("share_url"));
		assertEquals("医院信息系统采购公告", result.getStringExtra("toubiaoTitle"));
		assertEquals("门诊与住院系统", result.getStringExtra("toubiaoSubTitle"));
	}

	@Test
	public void likeAndUnlikeFromTheRow() throws Exception {
		open("0");
		// Liking appends user 1 to the stored list, ",3" becoming ",3,1", and the count goes from
		// 1 to 2.
		row(0).findViewById(R.id.laytZan).performClick();
		TestSession.waitUntil(() -> text(0, R.id.txt_DianZan_count).equals("2"));
		assertEquals(R.drawable.xiaoxi_zanblue, drawn(row(0).findViewById(R.id.btnZan)));
		assertEquals(",3,1", TestSession.server().db().getAsJsonArray("articles").get(0).getAsJsonObject().get("zan_users").getAsString());
		// A second tap undoes the like: the count returns to 1 and the list to ",3".
		row(0).findViewById(R.id.laytZan).performClick();
		TestSession.waitUntil(() -> text(0, R.id.txt_DianZan_count).equals("1"));
		assertEquals(R.drawable.faxian_xiangxi_dianzan, drawn(row(0).findViewById(R.id.btnZan)));
		assertEquals(",3", TestSession.server().db().getAsJsonArray("articles").get(0).getAsJsonObject().get("zan_users").getAsString());
	}

	@Test
	public void morePopupTogglesFavouriteAndShares() throws Exception {
		open("0");
		row(0).findViewById(R.id.lyt_more).performClick();
		// The popup is not part of the row's views, so it is fetched as the application's latest
		// popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final View content = popup.getContentView();
		// The bid starts favourited. The first tap clears fav_users to "", and the second puts
		// ",1" back.
		assertEquals(R.drawable.faved_img_toubiao, drawn(content.findViewById(R.id.TB_img_sc)));
		content.findViewById(R.id.lyt_shouchang).performClick();
		TestSession.waitUntil(() -> drawn(content.findViewById(R.id.TB_img_sc)) == R.drawable.toubiao_shoucang);
		assertEquals("", TestSession.server().db().getAsJsonArray("articles").get(0).getAsJsonObject().get("fav_users").getAsString());
		content.findViewById(R.id.lyt_shouchang).performClick();
		TestSession.waitUntil(() -> drawn(content.findViewById(R.id.TB_img_sc)) == R.drawable.faved_img_toubiao);
		assertEquals(",1", TestSession.server().db().getAsJsonArray("articles").get(0).getAsJsonObject().get("fav_users").getAsString());

		content.findViewById(R.id.lyt_fengxiang).performClick();
		// Picks the first share target, after which the server gains a "shares" array.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestSession.waitUntil(() -> TestSession.server().db().has("shares"));
		// The share record names the bid's id "1" and the kind "article".
		assertEquals("1", TestSession.server().db().getAsJsonArray("shares").get(0).getAsJsonObject().get("id").getAsString());
		assertEquals("article", TestSession.server().db().getAsJsonArray("shares").get(0).getAsJsonObject().get("about").getAsString());
	}
}
