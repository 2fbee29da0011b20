/*
 * Tests the message list on the main screen, which shows chat, group and notice summaries together
 * with a contact-push row. open() logs in, starts ZhuJieMianActivity with the login's intent, and
 * waits until the list exists and shows the expected number of rows, both in its adapter and as
 * drawn children. The helpers below work by adapter position. The tests cover row contents,
 * reloads, where each row and avatar leads, the swipe menu, search, the plus menu and QR scanning.
 */
package com.ixrora.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.ixrora.activity.ChaKanQunXinXi;
import com.ixrora.activity.CreateGroup;
import com.ixrora.activity.DealWithActivity;
import com.ixrora.activity.GroupChatMessage;
import com.ixrora.activity.MessagehaoyouSouSuoActivity;
import com.ixrora.activity.MipcaActivityCapture;
import com.ixrora.activity.QueryGroup;
import com.ixrora.activity.Third_login_Wanshanziliao_Activity;
import com.ixrora.activity.ZhuJieMianActivity;
import com.ixrora.activity.privateMessage;
import com.ixrora.phone.Ren_Mai_Tui_Song;
import com.ixrora.user.UserZiLiaoActivity;
import com.ixrora.user.User_SiXin_LieBiao_Activity;
import com.ixrora.user.User_erweima;
import com.ixrora.util.JudgMentTime;
import com.ixrora.util.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen lets all six rows be laid out at once, which open() needs because it counts
 * drawn children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class MessageFragmentTest {
	private ZhuJieMianActivity main;
	private ListView list;

	private void open(String account, String password, int rows) throws Exception {
		Intent started = TestSession.login(account, password);
		main = Robolectric.buildActivity(ZhuJieMianActivity.class, started).setup().get();
		// The list field is assigned inside the wait because the view may not exist yet.
		TestSession.waitUntil(() -> (list = (ListView) main.findViewById(R.id.listview_news)) != null
				&& list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows);
	}

	private View row(int position) {
		// Children count from the first visible row, so the position minus that row gives the
		// child.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private String text(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	private Intent tap(int position) {
		list.performItemClick(row(position), position, position);
		// Returns null when the tap starts no activity.
		return shadowOf(main).getNextStartedActivity();
	}

	private void swipe(int position) {
		View row = row(position);
		// The drag runs right to left across the row's middle, from 90% to 60% to 20% of the list
		// width, with events 20 ms apart.
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		int width = list.getWidth();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, width * 0.6f, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, width * 0.2f, y, 0));
	}

	/** The swipe-menu item INDEX of row POSITION, after swiping it open. */
	private View menuItem(int position, int index) {
		swipe(position);
		// The row's second child is the menu that the swipe reveals.
		ViewGroup menu = (ViewGroup) ((ViewGroup) row(position)).getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		return menu.getChildAt(index);
	}

	@Test
	public void listShowsChatsGroupsNoticesAndThePushRow() throws Exception {
		open("zhangsan", "123456", 6);
		assertEquals("通知消息", text(0, R.id.textview_username));
		assertEquals(R.drawable.tongzhixiaoxi, shadowOf(((ImageView) row(0).findViewById(R.id.imageview_head_portrait))
				.getDrawable()).getCreatedFromResId());
		assertEquals("人脉推送", text(1, R.id.textview_username));
		assertEquals("千万人脉,任你挑选~", text(1, R.id.message));
		assertEquals("王五", text(2, R.id.textview_username));
		assertEquals("|技术总监", text(2, R.id.textview_userJob));
		assertEquals("明天见面聊", text(2, R.id.message));
		// 王五 has 2 unread, while the group row's count is hidden.
		assertEquals("2", text(2, R.id.messageNum));
		assertEquals(R.drawable.touxiang_moren, shadowOf(((ImageView) row(2).findViewById(R.id.imageview_head_portrait))
				.getDrawable()).getCreatedFromResId());
		// The same formatter builds the expectation, so the check does not depend on the current
		// date.
		assertEquals(JudgMentTime.timeLogic("2026-12-15 10:00:00"), text(2, R.id.time));
		assertEquals("招投标交流群", text(3, R.id.textview_username));
		assertEquals(View.INVISIBLE, row(3).findViewById(R.id.messageNum).getVisibility());
		assertEquals("订阅消息", text(4, R.id.textview_username));
		assertEquals("好友申请", text(5, R.id.textview_username));
	}

	@Test
	public void aRefusedListClosesTheDialogAndAClosedScreenHearsNoReloads() throws Exception {
		Intent started = TestSession.login("zhangsan", "123456");
		// An expired token makes the list request fail, and the loading dialog must still close.
		MyApplication.token = "expired";
		org.robolectric.android.controller.ActivityController<ZhuJieMianActivity> screen =
				Robolectric.buildActivity(ZhuJieMianActivity.class, started).setup();
		TestSession.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		screen.pause().stop().destroy();
		// After destroy, no receiver for the "messages" action remains.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("messages")).isEmpty());
	}

	@Test
	public void broadcastAndReturnFromAChatReload() throws Exception {
		open("zhangsan", "123456", 6);
		// A summary removed on the server shows only after a reload, here started by the
		// broadcast: 6 rows become 5.
		TestSession.server().db().getAsJsonArray("summaries").remove(4);
		main.sendBroadcast(new Intent("messages"));
		TestSession.waitUntil(() -> list.getAdapter().getCount() == 5);
		Intent chat = tap(2);
		TestSession.server().db().getAsJsonArray("summaries").remove(3);
		// Coming back from the chat, even cancelled, reloads again: 5 rows become 4.
		shadowOf(main).receiveResult(chat, Activity.RESULT_CANCELED, null);
		TestSession.waitUntil(() -> list.getAdapter().getCount() == 4);
	}

	@Test
	public void rowsAndAvatarsOpenTheirScreens() throws Exception {
		open("zhangsan", "123456", 6);
		Intent chat = tap(2);
		assertEquals(privateMessage.class.getName(), chat.getComponent().getClassName());
		assertEquals("s2", chat.getStringExtra("messageid"));
		assertEquals("3", chat.getStringExtra("userid"));
		assertEquals("王五", chat.getStringExtra("name"));
		assertEquals("0", chat.getStringExtra("ontop"));
		// Opening the chat hides its unread count.
		TestSession.waitUntil(() -> row(2).findViewById(R.id.messageNum).getVisibility() == View.INVISIBLE);
		Intent group = tap(3);
		assertEquals(GroupChatMessage.class.getName(), group.getComponent().getClassName());
		assertEquals("2", group.getStringExtra("GROUPID"));
		assertEquals("g-em2", group.getStringExtra("messageId"));
		assertEquals("招投标交流群", group.getStringExtra("GroupName"));
		Intent notice = tap(0);
		assertEquals(DealWithActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("common", notice.getStringExtra("type"));
		// Row 5 passes type friendRequest.
		assertEquals("friendRequest", tap(5).getStringExtra("type"));
		assertEquals(User_SiXin_LieBiao_Activity.class.getName(), tap(4).getComponent().getClassName());
		assertEquals(Ren_Mai_Tui_Song.class.getName(), tap(1).getComponent().getClassName());

		row(2).findViewById(R.id.imageview_head_portrait).performClick();
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(UserZiLiaoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("3", profile.getStringExtra("uid"));
		row(3).findViewById(R.id.imageview_head_portrait).performClick();
		Intent info = shadowOf(main).getNextStartedActivity();
		assertEquals(ChaKanQunXinXi.class.getName(), info.getComponent().getClassName());
		assertEquals("2", info.getStringExtra("QunId"));
		row(1).findViewById(R.id.imageview_head_portrait).performClick();
		// The push row's avatar opens nothing.
		assertNull(shadowOf(main).getNextStartedActivity());

		// With about_id of 王五's summary changed to 99 and the list reloaded, neither that row's
		// avatar nor the row itself opens anything.
		TestSession.server().db().getAsJsonArray("summaries").get(1).getAsJsonObject().addProperty("about_id", "99");
		final Object before = list.getAdapter();
		main.sendBroadcast(new Intent("messages"));
		// Waits for a new adapter, so the checks run on the reloaded data.
		TestSession.waitUntil(() -> list.getAdapter() != before && list.getChildCount() == 6);
		row(2).findViewById(R.id.imageview_head_portrait).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(tap(2));
	}

	@Test
	public void thirdPartyUserIsAskedToCompleteTheProfile() throws Exception {
		open("lisi@example.com", "654321", 1);
		assertNull(tap(0));
		TestSession.dialogView(R.id.btnOk).performClick();
		assertEquals(Ren_Mai_Tui_Song.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tap(0);
		TestSession.dialogView(R.id.btncancel).performClick();
		assertEquals(Third_login_Wanshanziliao_Activity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void swipeMenuPinsAndDeletes() throws Exception {
		open("zhangsan", "123456", 6);
		menuItem(2, 0).performClick();
		// In the pin popup, the unpin item is hidden for a row that is not pinned.
		View pin = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(View.GONE, pin.findViewById(R.id.cannlezhiding).getVisibility());
		pin.findViewById(R.id.item_popupwindows_camera).performClick();
		// Pinning moves 王五 to the top and saves ontop "1" on the server, and the push row moves
		// down to position 2.
		TestSession.waitUntil(() -> list.getChildCount() == 6 && text(0, R.id.textview_username).equals("王五"));
		assertEquals("1", TestSession.server().db().getAsJsonArray("summaries").get(1).getAsJsonObject().get("ontop").getAsString());
		assertEquals("人脉推送", text(2, R.id.textview_username));

		menuItem(3, 1).performClick();
		// The deleted row leaves the list at once, giving five rows. The server's summaries reach
		// four only later.
		assertEquals(5, list.getAdapter().getCount());
		TestSession.waitUntil(() -> TestSession.server().db().getAsJsonArray("summaries").size() == 4);

		menuItem(2, 0).performClick();
		// Position 2 now holds the push row, which refuses both menu items.
		assertEquals("此消息不能操作", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the next check see a new toast, not this one.
		ShadowToast.reset();
		menuItem(2, 1).performClick();
		assertEquals("此消息不能操作", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchFiltersByNameAndClearingShowsAll() throws Exception {
		open("zhangsan", "123456", 6);
		EditText search = (EditText) main.findViewById(R.id.edit_search);
		search.setText("王");
		// Filtering goes by name: 王 keeps only 王五.
		TestSession.waitUntil(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		assertEquals("王五", text(0, R.id.textview_username));
		search.setText("交流");
		TestSession.waitUntil(() -> list.getChildCount() == 1 && text(0, R.id.textview_username).equals("招投标交流群"));
		search.setText("");
		// A cleared search shows five rows, which puts the group at position 2 here.
		TestSession.waitUntil(() -> list.getAdapter().getCount() == 5 && list.getChildCount() == 5);
		assertEquals("招投标交流群", text(2, R.id.textview_username));
		menuItem(2, 1).performClick();
		// The delete removes the group's summary s3 and keeps 王五's s2, so it acts on the row
		// shown.
		TestSession.waitUntil(() -> !TestSession.server().db().getAsJsonArray("summaries").toString().contains("\"s3\""));
		assertTrue(TestSession.server().db().getAsJsonArray("summaries").toString().contains("\"s2\""));
	}

	@Test
	public void plusMenuOpensItsScreens() throws Exception {
		open("zhangsan", "123456", 6);
		main.findViewById(R.id.img_pop).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		int[] items = { R.id.chuangjianqunMessage, R.id.sousuoqunMessage, R.id.tianjiahaoyouMessage, R.id.saoyisaoMessage };
		// Menu items and expected screens are paired by index.
		Class<?>[] screens = { CreateGroup.class, QueryGroup.class, MessagehaoyouSouSuoActivity.class, MipcaActivityCapture.class };
		for (int i = 0; i < items.length; i++) {
			menu.getContentView().findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Shows the scanner the QR code that User_erweima makes for ID, and hands the result back. */
	private void scan(String id) throws Exception {
		User_erweima code = Robolectric.buildActivity(User_erweima.class,
				new Intent().putExtra("Name", "").putExtra("headpic", "").putExtra("UserId", id)).setup().get();
		ImageView image = (ImageView) code.findViewById(R.id.img_erweima);
		TestSession.waitUntil(() -> image.getDrawable() != null);
		// The generated code bitmap is written out as a PNG.
		File frame = new File(main.getCacheDir(), "frame.png");
		FileOutputStream out = new FileOutputStream(frame);
		((BitmapDrawable) image.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The frame's path is handed over in the camera.frame system property before the scanner
		// starts.
		System.setProperty("camera.frame", frame.getPath());
		main.findViewById(R.id.img_pop).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.saoyisaoMessage).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, request).setup().get();
		// The scanner finishes by itself once it has a result, which must be the id that was
		// encoded.
		TestSession.waitUntil(() -> scanner.isFinishing());
		assertEquals(id, shadowOf(scanner).getResultIntent().getStringExtra("result"));
		// Hands the scanner's result back to the main screen as an answer to its request.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
	}

	private void answer(String title, String message) throws Exception {
		// Checks the latest alert's title, types the message into its view, and confirms.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		((EditText) shadowOf(dialog).getView()).setText(message);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void scannedCodesSendRequests() throws Exception {
		open("zhangsan", "123456", 6);
		// A plain user id leads to a friend request sent to 4.
		scan("4");
		answer("添加好友", "你好");
		TestSession.waitUntil(() -> "申请已发出".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", TestSession.lastRequest().get("to").getAsString());
		// A g-prefixed id is treated as a group. g1 sends a group request; with g2 the answer is
		// 你已在该群中.
		scan("g1");
		answer("添加群", "加群");
		TestSession.waitUntil(() -> TestSession.lastRequest().get("type").getAsString().equals("groupRequest"));
		scan("g2");
		answer("添加群", "");
		TestSession.waitUntil(() -> "你已在该群中".equals(ShadowToast.getTextOfLatestToast()));
	}
}
