/*
 * Runs the ChatScreenTest hooks and four more tests on the one-to-one chat between wangwu and 张三,
 * whose chat account is em1. open(Intent) logs in and delivers an incoming 在吗 from em1 before the
 * screen starts. It then builds the activity with the peer's ids added to the given extras and
 * waits for the first row. The hooks read the newest stored row of the server's messages table.
 */
package com.ixrora.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.ixrora.user.UserZiLiaoActivity;
import com.ixrora.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class privateMessageTest extends ChatScreenTest {
	/** wangwu chats with 张三 (em1). */
	private void open(Intent extras) throws Exception {
		TestSession.login("wangwu", "123456");
		// Delivered first, so the screen has a message to show as soon as it opens.
		send(text("em1", "em3", "在吗"));
		started(Robolectric.buildActivity(privateMessage.class, extras.putExtra("userid", "1").putExtra("name", "张三")
				.putExtra("messageid", "9").putExtra("ontop", "0")).setup());
		TestSession.waitUntil(() -> rows() > 0);
	}

	@Override
	protected void open() throws Exception {
		open(new Intent());
	}

	@Override
	protected String conversation() {
		return "em1";
	}

	@Override
	protected EMMessage incoming(String text) {
		return text("em1", "em3", text);
	}

	@Override
	protected String[] summary() {
		return new String[] { "chat", "1" };
	}

	@Override
	protected String recorded() throws Exception {
		return lastRecorded("messages", "msg");
	}

	@Test
	public void opensWithThePeersConversation() throws Exception {
		open();
		assertEquals(EMChatManager.getInstance().getConversation("em1").getAllMessages().size(), rows());
		// The second |-separated piece of the screen's texts is the title, which is the peer's
		// name.
		assertEquals("张三", TestSession.texts(screen).split("\\|")[1]);
	}

	@Test
	public void copyForwardPasteSettingsAndAvatar() throws Exception {
		open();
		View row = lastRow();
		// The copy popup answers a touch only 2.5 s after the row was drawn, by the wall clock.
		Thread.sleep(2600);
		View content = row.findViewById(R.id.text_you_news_content);
		// A press on the received message's text opens the popup with forward and copy.
		content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		PopupWindow copy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		copy.getContentView().findViewById(R.id.zhuafa).performClick();
		Intent forward = shadowOf(screen).getNextStartedActivity();
		assertEquals(Forwarding.class.getName(), forward.getComponent().getClassName());
		assertEquals("在吗", forward.getStringExtra("txt"));
		copy.getContentView().findViewById(R.id.copy).performClick();
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		// Copy keeps the text in MyApplication.copy; the paste below puts that same text into the
		// input.
		assertEquals("在吗", MyApplication.copy);
		EditText input = (EditText) screen.findViewById(R.id.edittext_input_private_chat);
		long now = android.os.SystemClock.uptimeMillis();
		input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The up event is stamped 800 ms after the down, and 750 ms of real time pass between
		// them, so the press counts as long. It opens the paste popup.
		Thread.sleep(750);
		input.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pats).performClick();
		assertEquals("在吗", input.getText().toString());

		// The title arrow opens the chat settings with the peer's uid, messageid and name.
		screen.findViewById(R.id.include_arror).performClick();
		Intent settings = shadowOf(screen).getNextStartedActivity();
		assertEquals(Blacklist.class.getName(), settings.getComponent().getClassName());
		assertEquals("1", settings.getStringExtra("uid"));
		assertEquals("9", settings.getStringExtra("messageid"));
		assertEquals("张三", settings.getStringExtra("name"));
		// The peer's avatar in a row opens that peer's profile.
		row.findViewById(R.id.image_you_news_portrait).performClick();
		Intent profile = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserZiLiaoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("1", profile.getStringExtra("uid"));

	}

	@Test
	public void textSentBeforeThePeerIsKnownWaitsInTheInput() throws Exception {
		TestSession.login("wangwu", "123456");
		org.robolectric.android.controller.ActivityController<privateMessage> opening = Robolectric.buildActivity(
				privateMessage.class, new Intent().putExtra("userid", "1").putExtra("name", "张三").putExtra("messageid", "9")
						.putExtra("ontop", "0")).create();
		// The screen is only created here, so its peer is not yet loaded when send is pressed.
		EditText input = (EditText) opening.get().findViewById(R.id.edittext_input_private_chat);
		input.setText("你好");
		opening.get().findViewById(R.id.button_send_message).performClick();
		// The text stays in the input instead of being sent or cleared.
		assertEquals("你好", input.getText().toString());
		started(opening.start().resume().visible());
		TestSession.settle();
		// Once the screen is started and settled, the same send goes through: the server stores it
		// and conversation em1 gets it.
		screen.findViewById(R.id.button_send_message).performClick();
		TestSession.waitUntil(() -> "你好".equals(recorded()));
		java.util.List<EMMessage> sent = EMChatManager.getInstance().getConversation("em1").getAllMessages();
		assertEquals("你好", ((com.easemob.chat.TextMessageBody) sent.get(sent.size() - 1).getBody()).getMessage());
	}

	@Test
	public void aCardPassedInIsSentOnceThePeerIsKnown() throws Exception {
		// A card given as JSON in PARAM is sent with no tap once the chat has loaded. The server
		// stores it as [名片], and the row shows the card's name.
		open(new Intent().putExtra("PARAM", "{\"realname\":\"周八\",\"job\":\"工程师\",\"company\":\"城建一局\",\"headpic\":\"\",\"user_id\":\"6\"}"));
		TestSession.waitUntil(() -> "[名片]".equals(recorded()));
		assertEquals("周八", ((android.widget.TextView) lastRow().findViewById(R.id.mingmianName)).getText().toString());
	}
}
