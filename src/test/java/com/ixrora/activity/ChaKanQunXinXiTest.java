/*
 * Drives the group-info screen against the replacement server. It opens the screen for a group id
 * after logging in, then checks the displayed fields, edits that are written back to the server's
 * "groups" list, the rows that start other screens, and the entries of the "more" menu. open()
 * replaces the screen field that the helpers read. group(index) returns the server's live JSON, so
 * tests can both check results and change data such as the owner underneath the screen. Expected
 * values are the server's seed data, which each login restores.
 */
package com.ixrora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.view.FlowLayout;
import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.google.gson.JsonObject;
import com.ixrora.entity.QunXinXiEntity;
import com.ixrora.user.UserZiLiaoActivity;
import com.ixrora.user.User_erweima;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChaKanQunXinXiTest {
	/**
	 * The activity under test; each open() replaces it.
	 */
	private ChaKanQunXinXi screen;

	private void open(String account, String groupId) throws Exception {
		// Logging in resets the server, so each open starts from seed data and drops changes made
		// earlier in the test.
		TestSession.login(account, "123456");
		screen = Robolectric.buildActivity(ChaKanQunXinXi.class, new Intent().putExtra("QunId", groupId)).setup().get();
		// A non-empty group name shows that the group-info response has arrived and been
		// displayed.
		TestSession.waitUntil(() -> text(R.id.txt_QunName).length() > 0);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private FlowLayout chips() {
		return (FlowLayout) screen.findViewById(R.id.FlowLayout_QunBiaoQIan);
	}

	private JsonObject group(int index) throws Exception {
		// index is a position in the server's array, not a group id; these tests read index 1 for
		// the group opened as "2".
		return TestSession.server().db().getAsJsonArray("groups").get(index).getAsJsonObject();
	}

	/** Taps the entry with TEXT in the "more" menu. */
	private void more(String text) {
		screen.findViewById(R.id.txt_qun_gengduo).performClick();
		// The menu is the custom view of the latest AlertDialog, with one TextView per entry;
		// every child is cast to TextView.
		ViewGroup menu = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (((TextView) menu.getChildAt(i)).getText().toString().equals(text)) {
				menu.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("菜单里没有 " + text);
	}

	@Test
	public void showsTheGroupAndItsErrors() throws Exception {
		open("zhangsan", "2");
		assertEquals("招投标交流群", text(R.id.txt_T_Name));
		assertEquals("3/50", text(R.id.txt_QunChenYuanCount));
		assertEquals("信息技术", text(R.id.txt_QunBiaoQian));
		assertEquals("分享招投标信息", text(R.id.txt_QunJieShao));
		assertEquals("招标", ((TextView) chips().getChildAt(0)).getText().toString());
		assertEquals(2, chips().getChildCount());
		final GridView members = (GridView) screen.findViewById(R.id.GV_QunChengyuan);
		// The grid shows four cells for this group: its three members plus a last cell that starts
		// SelectFrind to invite people.
		TestSession.waitUntil(() -> members.getChildCount() == 4);
		assertEquals("赵六", ((TextView) members.getChildAt(1).findViewById(R.id.txt_CY_name)).getText().toString());

		// Logging in again resets the server before the missing group "99" is requested.
		TestSession.login("zhangsan", "123456");
		Robolectric.buildActivity(ChaKanQunXinXi.class, new Intent().putExtra("QunId", "99")).setup();
		TestSession.waitUntil(() -> "该群不存在".equals(ShadowToast.getTextOfLatestToast()));
		// After the error the most recent dialog must not be left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void ownerEditsNameIntroIndustryTagsAndAvatar() throws Exception {
		open("zhangsan", "2");
		screen.findViewById(R.id.Rlyt_QunName).performClick();
		// The edit dialog opens filled in with the current name.
		assertEquals("招投标交流群", ((TextView) TestSession.dialogView(R.id.Edt_content)).getText().toString());
		TestSession.answerDialog("投标之家");
		TestSession.waitUntil(() -> text(R.id.txt_T_Name).equals("投标之家"));
		// The change is checked in the server's data, not only on screen.
		assertEquals("投标之家", group(1).get("name").getAsString());
		screen.findViewById(R.id.Rlyt_QunJieShao).performClick();
		TestSession.answerDialog("每天更新");
		TestSession.waitUntil(() -> text(R.id.txt_QunJieShao).equals("每天更新"));
		assertEquals("每天更新", group(1).get("intro").getAsString());

		screen.findViewById(R.id.Rlyt_QunHangye).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View wheel = popup.getContentView().findViewById(R.id.id_province);
		// A 70-pixel upward drag on the wheel changes its selection. Confirming shows "医疗卫生" at
		// once, but trade_id only becomes "3" once the request returns, hence the wait.
		TestSession.drag(wheel, 70);
		popup.getContentView().findViewById(R.id.pop_wheelview_txt_Queding).performClick();
		assertEquals("医疗卫生", text(R.id.txt_QunBiaoQian));
		TestSession.waitUntil(() -> group(1).get("trade_id").getAsString().equals("3"));

		screen.findViewById(R.id.txt_Add_qunbiaoqian).performClick();
		// A seven-character tag is refused with a toast; the next answer fills the latest dialog
		// again with "投标", which becomes the third chip.
		TestSession.answerDialog("一二三四五六七");
		assertEquals("标签长度不得超过六个字！", ShadowToast.getTextOfLatestToast());
		TestSession.answerDialog("投标");
		TestSession.waitUntil(() -> chips().getChildCount() == 3);
		assertEquals("投标", ((TextView) chips().getChildAt(2)).getText().toString());
		// When the owner taps a chip, a confirm dialog appears; OK removes "招标", which leaves
		// ["交流","投标"] on the server.
		chips().getChildAt(0).performClick();
		TestSession.dialogView(R.id.btnOk).performClick();
		TestSession.waitUntil(() -> chips().getChildCount() == 2);
		assertEquals("[\"交流\",\"投标\"]", group(1).get("tags").toString());

		screen.findViewById(R.id.Cimg_qunTouXiang).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button of the avatar prompt starts an ACTION_GET_CONTENT picker.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final Intent[] started = new Intent[1];
		TestSession.waitUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
		Intent pick = started[0];
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/1");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The shadow content resolver serves an 8 by 8 PNG for the picked URI, so the screen can
		// read the image the result points to.
		shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		// The server stores the upload under a name ending in ".jpg".
		TestSession.waitUntil(() -> group(1).get("headpic").getAsString().endsWith(".jpg"));
		screen.finish();
		// A fresh screen built with the same group id loads its avatar from the server, so a width
		// of 8 shows that the uploaded picture was stored and served back.
		screen = Robolectric.buildActivity(ChaKanQunXinXi.class, new Intent().putExtra("QunId", "2")).setup().get();
		final ImageView avatar = (ImageView) screen.findViewById(R.id.Cimg_qunTouXiang);
		TestSession.waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 8);
	}

	@Test
	public void rowsAndCellsOpenTheirScreens() throws Exception {
		open("zhangsan", "2");
		screen.findViewById(R.id.Rlyt_QunChengYuan).performClick();
		// These clicks start activities synchronously, so the next started intent is read without
		// waiting.
		Intent members = shadowOf(screen).getNextStartedActivity();
		assertEquals(QunChengYuan_Activity.class.getName(), members.getComponent().getClassName());
		// The whole group entity is passed on, with its three members.
		assertEquals(3, ((QunXinXiEntity) members.getSerializableExtra("QUNXINXI")).getData().getMems().size());
		screen.findViewById(R.id.Rlyt_QunErWeiMa).performClick();
		Intent code = shadowOf(screen).getNextStartedActivity();
		assertEquals(User_erweima.class.getName(), code.getComponent().getClassName());
		// The QR screen gets "g2" as its id for group 2, along with the group name.
		assertEquals("g2", code.getStringExtra("UserId"));
		assertEquals("招投标交流群", code.getStringExtra("Name"));
		final GridView grid = (GridView) screen.findViewById(R.id.GV_QunChengyuan);
		TestSession.waitUntil(() -> grid.getChildCount() == 4);
		grid.getChildAt(2).performClick();
		Intent profile = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserZiLiaoActivity.class.getName(), profile.getComponent().getClassName());
		// Cell 2 is the member with uid "7"; cell 3 is the invite cell.
		assertEquals("7", profile.getStringExtra("uid"));
		grid.getChildAt(3).performClick();
		Intent invite = shadowOf(screen).getNextStartedActivity();
		assertEquals(SelectFrind.class.getName(), invite.getComponent().getClassName());
		assertEquals("2", invite.getStringExtra("qunId"));
	}

	@Test
	public void moreMenuDisbandsLeavesJoinsAndReports() throws Exception {
		open("zhangsan", "1");
		// In group 1 this user is not the owner, so the owner-only controls are hidden.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.img1).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.txt_Add_qunbiaoqian).getVisibility());
		chips().getChildAt(0).performClick();
		// A chip tap by a non-owner brings up no dialog with an OK button.
		assertNull(TestSession.dialogView(R.id.btnOk));
		more("举报");
		Intent report = shadowOf(screen).getNextStartedActivity();
		assertEquals(JuBao.class.getName(), report.getComponent().getClassName());
		// The report screen receives the group id "1" as uid.
		assertEquals("1", report.getStringExtra("uid"));
		more("加入该群");
		TestSession.answerDialog("我也做建筑");
		// The toast text has a trailing space and is compared exactly.
		TestSession.waitUntil(() -> "申请已发送 ".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("groupRequest", TestSession.lastRequest().get("type").getAsString());
		assertEquals("我也做建筑", TestSession.lastRequest().get("msg").getAsString());

		open("zhangsan", "3");
		more("退出该群");
		TestSession.waitUntil(() -> "已退出该群".equals(ShadowToast.getTextOfLatestToast()));
		// After leaving, group 3's members string is ",8".
		assertEquals(",8", group(2).get("members").getAsString());

		open("zhangsan", "2");
		// Changing the owner in the server's live data makes the server refuse to disband; the
		// screen shows the toast and stays open.
		group(1).addProperty("owner", "7");
		more("解散该群");
		TestSession.waitUntil(() -> "只有群主可以这样做".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		group(1).addProperty("owner", "1");
		more("解散该群");
		TestSession.waitUntil(() -> screen.isFinishing());
		assertEquals("已解散该群", ShadowToast.getTextOfLatestToast());
		// A successful disband finishes the screen and removes the group, so the three seeded
		// groups become two.
		assertEquals(2, TestSession.server().db().getAsJsonArray("groups").size());
	}
}
