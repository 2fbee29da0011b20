/*
 * Drives the group chat screen as wangwu in the group conversation g-em1 and adds three group-only
 * tests to the ChatScreenTest hooks it overrides. Each test calls open() first, which logs in and
 * builds the activity with the group's message id, group id and name in its intent. The hooks name
 * the conversation, build incoming group messages from em6 and read the newest row the test server
 * stored in its groupmessages table.
 */
package com.ixrora.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupChatMessageTest extends ChatScreenTest {
	/** wangwu chats in 建筑同行群 (g-em1), with 周八 (em6). */
	@Override
	protected void open() throws Exception {
		TestSession.login("wangwu", "123456");
		started(Robolectric.buildActivity(GroupChatMessage.class, new Intent().putExtra("messageId", "g-em1")
				.putExtra("GROUPID", "1").putExtra("GroupName", "建筑同行群")).setup());
	}

	@Override
	protected String conversation() {
		return "g-em1";
	}

	@Override
	protected EMMessage incoming(String text) {
		EMMessage message = text("em6", "g-em1", text);
		// The chat type is set after text() builds the message, so the hooks hand the base class a
		// group message.
		message.setChatType(EMMessage.ChatType.GroupChat);
		return message;
	}

	@Override
	protected String[] summary() {
		return new String[] { "groupChat", "1" };
	}

	@Override
	protected String recorded() throws Exception {
		return lastRecorded("groupmessages", "content");
	}

	@Test
	public void aTextIsRecordedOnce() throws Exception {
		open();
		((android.widget.EditText) screen.findViewById(R.id.edittext_input_private_chat)).setText("只记一次");
		screen.findViewById(R.id.button_send_message).performClick();
		// Waits for the first stored copy; settle() then gives any second write time to land
		// before the count below.
		TestSession.waitUntil(() -> "只记一次".equals(recorded()));
		TestSession.settle();
		// Counts copies by splitting the JSON text on the phrase: one copy gives two pieces, and 2
		// - 1 = 1. The text ends in a bracket, so no trailing empty piece is dropped.
		assertEquals(1, TestSession.server().db().getAsJsonArray("groupmessages").toString().split("只记一次").length - 1);
	}

	@Test
	public void membersNameTheirMessagesAndTheTitleOpensTheGroup() throws Exception {
		open();
		assertEquals("建筑同行群", ((TextView) screen.findViewById(R.id.textview1)).getText().toString());
		int before = rows();
		send(incoming("大家好"));
		// Both the row count and the sender's display name are awaited, since the new row shows 周八
		// for the em6 sender.
		TestSession.waitUntil(() -> rows() == before + 1
				&& "周八".equals(((TextView) lastRow().findViewById(R.id.personName)).getText().toString()));
		screen.findViewById(R.id.include_arror).performClick();
		Intent group = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChaKanQunXinXi.class.getName(), group.getComponent().getClassName());
		assertEquals("1", group.getStringExtra("QunId"));
	}

	@Test
	public void aCameraPictureGivenAsUriIsSentFromItsFile() throws Exception {
		open();
		// An empty file is enough, because only the path of the sent image is checked.
		File shot = new File(screen.getCacheDir(), "shot.jpg");
		new FileOutputStream(shot).close();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		screen.findViewById(R.id.image_shooting).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		// The camera result carries the picture as a file Uri, yet the newest message in g-em1
		// must hold the plain file path as its local URL.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
		List<EMMessage> all = EMChatManager.getInstance().getConversation("g-em1").getAllMessages();
		assertEquals(shot.getPath(), ((ImageMessageBody) all.get(all.size() - 1).getBody()).getLocalUrl());
	}
}
