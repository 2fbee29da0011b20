/*
 * Robolectric tests for User_MIngPianXianShi, the card screen opened with a "UserID" extra. Its
 * VerticalSlidingView holds three pages for uid 1 and one for uid 3. open logs in, builds the
 * activity and calls showCard, which waits for the slider and the name before tests assert.
 * swipeUp and swipeDown feed gestures to the slider to reach the portrait and resource pages.
 * owner and portrait edit the first user record in the test server's store, so a test can change
 * data that the screen fetches on its next load.
 */
package com.ixrora.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.view.VerticalSlidingView;
import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.ixrora.phone.PhonePersion;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class User_MIngPianXianShiTest {
	/**
	 * open reassigns controller, screen and slider, so a test can open several cards in turn and
	 * helpers always use the latest one.
	 */
	private org.robolectric.android.controller.ActivityController<User_MIngPianXianShi> controller;
	private User_MIngPianXianShi screen;
	private VerticalSlidingView slider;

	private void open(String account, String userId) throws Exception {
		TestSession.login(account, "123456");
		controller = Robolectric.buildActivity(User_MIngPianXianShi.class, new Intent().putExtra("UserID", userId)).setup();
		screen = controller.get();
		slider = (VerticalSlidingView) screen.findViewById(R.id.mingpianxianshi_sliding_view);
		showCard();
	}

	/** Once the card has loaded and its progress dialog is gone, the window gets the focus back. */
	private void showCard() throws Exception {
		TestSession.waitUntil(() -> slider.getChildCount() > 0 && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		controller.windowFocusChanged(true);
		// A non-empty name text is the last sign that the card fields are filled.
		TestSession.waitUntil(() -> text(R.id.txt_usermingpianxinashi_name).length() > 0);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Swipes the slider up by most of its height. */
	private void swipeUp() {
		long now = SystemClock.uptimeMillis();
		// All three events share one down time, so the slider reads them as one gesture from y 600
		// through 300 to 50 over 40 ms.
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100, 50, 0));
	}

	private void swipeDown() {
		long now = SystemClock.uptimeMillis();
		// This mirrors swipeUp, moving from y 50 through 350 to 600.
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 350, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	@Test
	public void cardPageShowsFieldsQrCodeAndItsPages() throws Exception {
		open("zhangsan", "1");
		assertEquals("项目经理", text(R.id.txt_mingpianxianshi_zhiwei));
		assertEquals("华建集团", text(R.id.txt_mingpianxianshi_gongsi));
		assertEquals("13800000001", text(R.id.txt_mingpianxianshi_phone));
		assertEquals("zs_wx", text(R.id.txt_mingpianxianshi_weixin));
		assertEquals("100080", text(R.id.txt_mingpianxianshi_youbian));
		ImageView code = (ImageView) screen.findViewById(R.id.img_mingpianxianshi_erweima);
		// The QR image must decode to the card owner's id, using the zxing helper in
		// User_erweimaTest.
		assertEquals("1", User_erweimaTest.decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
		assertEquals(3, slider.getChildCount());
		screen.findViewById(R.id.lBTNuserMP_fanhui).performClick();
		assertTrue(screen.isFinishing());

		open("zhangsan", "3");
		assertEquals(1, slider.getChildCount());
		assertEquals(View.GONE, screen.findViewById(R.id.t1_next1).getVisibility());
		// A menu key with a null event finishes the screen.
		screen.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, null);
		assertTrue(screen.isFinishing());

		// With a rejected token the load shows the login toast. The progress dialog must still be
		// closed afterwards.
		com.ixrora.util.MyApplication.token = "expired";
		controller = Robolectric.buildActivity(User_MIngPianXianShi.class, new Intent().putExtra("UserID", "1")).setup();
		TestSession.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		controller.windowFocusChanged(true);
	}

	@Test
	public void ownCardEditReloadsAndOthersCardExchanges() throws Exception {
		open("zhangsan", "1");
		screen.findViewById(R.id.txt_xiugaimingpian).performClick();
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserMingPian.class.getName(), edit.getComponent().getClassName());
		// The record is changed while the editor is nominally open, so the RESULT_OK return must
		// fetch again and show the new job.
		owner().addProperty("job", "总经理");
		shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, null);
		showCard();
		TestSession.waitUntil(() -> text(R.id.txt_mingpianxianshi_zhiwei).equals("总经理"));

		open("zhangsan", "3");
		// On another user's card the edit link is gone. The exchange link sends a request
		// addressed to that user's id.
		assertEquals(View.GONE, screen.findViewById(R.id.txt_xiugaimingpian).getVisibility());
		screen.findViewById(R.id.txt_jiaohuanmingpian).performClick();
		TestSession.answerDialog("交换一下");
		TestSession.waitUntil(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("exchangeUserCard", TestSession.lastRequest().get("type").getAsString());
		assertEquals("3", TestSession.lastRequest().get("to").getAsString());
	}

	@Test
	public void saveToContactsAndShareToAFriend() throws Exception {
		open("zhangsan", "1");
		screen.findViewById(R.id.Img_User_MP_savetoTongXunLu).performClick();
		TestSession.waitUntil(() -> TestSession.dialogView(R.id.txt_message) != null);
		assertEquals("保存名片至通讯录成功", ((TextView) TestSession.dialogView(R.id.txt_message)).getText().toString());
		// The saved contact is checked only by substring search over the batched operations'
		// toString, so each value merely has to appear somewhere in the batch.
		List<ContentProviderOperation> saved = shadowOf(screen.getContentResolver())
				.getContentProviderOperations(ContactsContract.AUTHORITY);
		String all = saved.toString();
		for (String value : new String[] { "张三", "13800000001", "zhangsan@example.com", "华建集团", "项目经理" }) {
			assertTrue(value, all.contains(value));
		}

		screen.findViewById(R.id.Img_User_MP_Share).performClick();
		// Item 0 of the share list opens PhonePersion with Type "S" and the card as JSON in PARAM.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent friend = shadowOf(screen).getNextStartedActivity();
		assertEquals(PhonePersion.class.getName(), friend.getComponent().getClassName());
		assertEquals("S", friend.getStringExtra("Type"));
		assertEquals("张三", new JSONObject(friend.getStringExtra("PARAM")).getString("realname"));
	}

	/** 张三 as the server keeps him */
	private com.google.gson.JsonObject owner() throws Exception {
		return TestSession.server().db().getAsJsonArray("users").get(0).getAsJsonObject();
	}

	/**
	 * Gson's getAsJsonObject returns null when portrait_view is missing, which is what the wait
	 * after genggai relies on.
	 */
	private com.google.gson.JsonObject portrait() throws Exception {
		return owner().getAsJsonObject("portrait_view");
	}

	@Test
	public void portraitPagePlacesTagsAndListsAreas() throws Exception {
		open("zhangsan", "1");
		// The seed has two positioned entries plus an empty marker object, so the test can see the
		// screen rewrite it.
		owner().add("portrait_view", com.google.gson.JsonParser.parseString(
				"{\"1\":{\"xy\":[\"0\",\"0.5\"],\"color\":\"#123456\"},\"3\":{\"xy\":[\"0.3\",\"0.2\"],\"color\":\"#123456\"},\"marker\":{}}"));
		swipeUp();
		final ViewGroup tags = (ViewGroup) screen.findViewById(R.id.hangye);
		final ListView areas = (ListView) screen.findViewById(R.id.renmaihuaxianglistViews);
		TestSession.waitUntil(() -> tags.getChildCount() == 2 && areas.getChildCount() == 2);
		assertEquals("建筑工程2个资源", ((TextView) tags.getChildAt(0)).getText().toString());
		assertEquals("医疗卫生1个资源", ((TextView) tags.getChildAt(1)).getText().toString());
		assertEquals("北京", ((TextView) areas.getChildAt(0).findViewById(R.id.diqu)).getText().toString());
		assertEquals("67%", ((TextView) areas.getChildAt(0).findViewById(R.id.baifenbi)).getText().toString());
		// The screen drops marker and keeps two entries. Splitting on the colour gives 3 pieces,
		// so the colour appears exactly twice.
		TestSession.waitUntil(() -> !portrait().has("marker") && portrait().size() == 2);
		TestSession.settle();
		assertEquals(3, portrait().toString().split("#123456").length);
		owner().remove("portrait_view");
		// With portrait_view removed, genggai keeps the two tags and writes a portrait_view back.
		screen.findViewById(R.id.genggai).performClick();
		assertEquals(2, tags.getChildCount());
		TestSession.waitUntil(() -> portrait() != null);

		// The marker is planted again, and the card reloads through the edit result. Swiping to
		// the portrait page and back must remove the marker once more.
		portrait().add("marker", new com.google.gson.JsonObject());
		screen.findViewById(R.id.txt_xiugaimingpian).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
		showCard();
		swipeUp();
		swipeDown();
		TestSession.waitUntil(() -> !portrait().has("marker"));
		assertEquals(2, tags.getChildCount());

		// User 8 has no portrait data, so the portrait page only shows a toast.
		open("zhengshi", "8");
		swipeUp();
		TestSession.waitUntil(() -> "亲，没有添加人脉画像哦~".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void resourcePageOnTheCard() throws Exception {
		open("zhangsan", "1");
		// Two swipes reach the third page, where icon slot 2 is filled and slot 3 stays hidden.
		swipeUp();
		swipeUp();
		TestSession.waitUntil(() -> screen.findViewById(R.id.ziyuantubiao2s).getVisibility() == View.VISIBLE);
		assertEquals("施工资质", text(R.id.text_ziyuantubiaos2));
		assertEquals("认同度1", text(R.id.text_zantong2));
		assertEquals(View.GONE, screen.findViewById(R.id.ziyuantubiao3s).getVisibility());
	}
}
