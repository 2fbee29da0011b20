/*
 * Exercises the resource-icon page of user 1 from both sides. Its owner zhangsan adds, deletes and
 * toggles the page on the name card; a user without a card adds the page to one; another user
 * votes on an icon. open() logs in, starts the page for userid 1 and waits until the second icon
 * slot shows, which marks the loaded data. Results are checked on screen and in the test server's
 * first user record.
 */
package com.ixrora.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.google.gson.JsonObject;
import com.ixrora.user.User_MIngPianXianShi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResourceImageTest {
	private ResourceImage screen;

	private void open(String account) throws Exception {
		TestSession.login(account, "123456");
		screen = Robolectric.buildActivity(ResourceImage.class, new Intent().putExtra("userid", "1")).setup().get();
		TestSession.waitUntil(() -> screen.findViewById(R.id.ziyuantubiao2s).getVisibility() == View.VISIBLE);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Edits made on the page of userid 1 are checked in this first user record of the server data.
	 */
	private JsonObject owner() throws Exception {
		return TestSession.server().db().getAsJsonArray("users").get(0).getAsJsonObject();
	}

	@Test
	public void ownerAddsDeletesAndTogglesTheCardPage() throws Exception {
		open("zhangsan");
		assertEquals("张三", text(R.id.ZiyuantupuinfoName));
		assertEquals("政府关系", text(R.id.text_ziyuantubiaos1));
		assertEquals("认同度0", text(R.id.text_zantong1));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bianji).getVisibility());

		screen.findViewById(R.id.insertImage).performClick();
		// Picks 招标代理 in the add dialog, which fills the third slot.
		TestSession.answerDialog("招标代理");
		TestSession.waitUntil(() -> screen.findViewById(R.id.ziyuantubiao3s).getVisibility() == View.VISIBLE);
		assertEquals("招标代理", text(R.id.text_ziyuantubiaos3));

		screen.findViewById(R.id.ziyuantubiao1s).performClick();
		TestSession.dialogView(R.id.btnOk).performClick();
		// Deleting the first icon hides its slot. Counting the icon just added, the server list
		// then ends at two entries, led by r2.
		TestSession.waitUntil(() -> screen.findViewById(R.id.ziyuantubiao1s).getVisibility() == View.INVISIBLE
				&& owner().getAsJsonArray("resources").size() == 2);
		assertEquals("r2", owner().getAsJsonArray("resources").get(0).getAsJsonObject().get("id").getAsString());

		screen.findViewById(R.id.bianji).performClick();
		assertEquals("从名片中删除", ((TextView) TestSession.dialogView(R.id.txt_message)).getText().toString());
		TestSession.dialogView(R.id.btnOk).performClick();
		// Taking the page off the card answers with a toast and sets show_ziyuantupu to "0".
		TestSession.waitUntil(() -> "取消添加入名片".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", owner().getAsJsonObject("card").get("show_ziyuantupu").getAsString());
		// The click is repeated inside the wait because the dialog wording changes to 添加到名片 only
		// after the screen takes in the new state. Each try opens a fresh dialog.
		TestSession.waitUntil(() -> {
			screen.findViewById(R.id.bianji).performClick();
			return "添加到名片".equals(((TextView) TestSession.dialogView(R.id.txt_message)).getText().toString());
		});
	}

	@Test
	public void ownerWithoutACardAddsTheResourcePageToIt() throws Exception {
		TestSession.login("zhaoliu", "123456");
		// The edit button is pressed after create() but before start, so before the page's data
		// has loaded. The page is then brought up and must still behave normally.
		org.robolectric.android.controller.ActivityController<ResourceImage> opening =
				Robolectric.buildActivity(ResourceImage.class, new Intent().putExtra("userid", "4")).create();
		opening.get().findViewById(R.id.bianji).performClick();
		screen = opening.start().resume().visible().get();
		TestSession.waitUntil(() -> text(R.id.ZiyuantupuinfoName).equals("赵六"));
		// settle() lets the remaining loads finish before the edit dialog is read.
		TestSession.settle();
		screen.findViewById(R.id.bianji).performClick();
		assertEquals("添加到名片", ((TextView) TestSession.dialogView(R.id.txt_message)).getText().toString());
		TestSession.dialogView(R.id.btnOk).performClick();
		TestSession.waitUntil(() -> "已成功添加入名片".equals(ShadowToast.getTextOfLatestToast()));
		final ViewGroup card = (ViewGroup) Robolectric.buildActivity(User_MIngPianXianShi.class,
				new Intent().putExtra("UserID", "4")).setup().get().findViewById(R.id.mingpianxianshi_sliding_view);
		// The card screen of user 4 then holds two pages.
		TestSession.waitUntil(() -> card.getChildCount() == 2);
	}

	@Test
	public void anotherUserVotes() throws Exception {
		open("wangwu");
		// The edit button is gone for anyone but the owner.
		assertEquals(View.GONE, screen.findViewById(R.id.bianji).getVisibility());
		screen.findViewById(R.id.ziyuantubiao1s).performClick();
		assertEquals("认同", ((TextView) TestSession.dialogView(R.id.btnOk)).getText().toString());
		TestSession.dialogView(R.id.btnOk).performClick();
		TestSession.waitUntil(() -> text(R.id.text_zantong1).equals("认同度1"));
		screen.findViewById(R.id.ziyuantubiao1s).performClick();
		TestSession.dialogView(R.id.btncancel).performClick();
		// The second vote replaces the first: agreeing gave 1, and disagreeing then gives -1, not
		// 0.
		TestSession.waitUntil(() -> text(R.id.text_zantong1).equals("认同度-1"));
		screen.findViewById(R.id.insertImage).performClick();
		// For a visitor, the add button opens the same vote dialog, with 认同 on its OK button.
		assertEquals("认同", ((TextView) TestSession.dialogView(R.id.btnOk)).getText().toString());
	}
}
