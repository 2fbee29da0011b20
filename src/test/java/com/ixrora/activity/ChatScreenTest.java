/*
 * Abstract base whose tests run against both chat screens. Each subclass says how to open its
 * screen, which conversation it shows, how incoming messages are addressed, which summary belongs
 * to it and what the server last recorded. A test opens the screen and acts through its buttons or
 * answers the activities it started. It then checks the adapter's row count, the laid-out newest
 * row, the last message of the conversation in the chat library and the server's records. open()
 * has to call started(), because every helper reads the controller, screen and list fields that
 * started() sets.
 */
package com.ixrora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.ixrora.user.User_MIngPianXianShi;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * What the one-to-one chat and the group chat both do; each subclass opens its screen.
 */
public abstract class ChatScreenTest {
	/**
	 * Kept so that a test can drive the lifecycle, for example pausing the screen.
	 */
	protected org.robolectric.android.controller.ActivityController<? extends Activity> controller;
	protected Activity screen;
	protected ListView list;

	/** Logs in, opens the screen and waits until it can send. */
	protected abstract void open() throws Exception;

	/** The conversation the screen shows, in the chat replacement. */
	protected abstract String conversation();

	/** Who sends to this conversation from another client, and where to. */
	protected abstract EMMessage incoming(String text);

	/** The field KEY of the last entry the server keeps in its list LIST, or null before there is one. */
	protected static String lastRecorded(String list, String key) throws Exception {
		com.google.gson.JsonArray all = TestSession.server().db().getAsJsonArray(list);
		// Same pattern as TestSession.lastRequest, but for any list and field; null while the list
		// is missing or empty.
		return all == null || all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject().get(key).getAsString();
	}

	/** The type and the about id of this chat's summary in the message centre. */
	protected abstract String[] summary();

	/** The last text the server recorded for this chat. */
	protected abstract String recorded() throws Exception;

	/**
	 * Subclasses call this from open() with the controller they built.
	 */
	protected void started(org.robolectric.android.controller.ActivityController<? extends Activity> opened) {
		controller = opened;
		screen = opened.get();
		list = (ListView) screen.findViewById(R.id.listview);
	}

	protected int rows() {
		// Counts adapter items, which include rows that are not laid out.
		return list.getAdapter().getCount();
	}

	/** The newest row, laid out. */
	protected View lastRow() throws Exception {
		// Waits until the list has laid out its last adapter position, so that the last child is
		// the newest row.
		TestSession.waitUntil(() -> list.getChildCount() > 0 && list.getLastVisiblePosition() == rows() - 1);
		return list.getChildAt(list.getChildCount() - 1);
	}

	protected static void send(EMMessage message) {
		// The callbacks do nothing; tests check the outcome through rows and server records
		// instead.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String error) {
			}

			public void onProgress(int progress, String status) {
			}
		});
	}

	protected static EMMessage text(String from, String to, String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setFrom(from);
		message.setReceipt(to);
		message.addBody(new TextMessageBody(text));
		return message;
	}

	/** An incoming message of TYPE with BODY, from whom and to where incoming texts come. */
	private EMMessage incoming(EMMessage.Type type, com.easemob.chat.MessageBody body) {
		// Subclasses only build text messages, so one is made here just to copy its sender,
		// receiver and chat type onto a message of another type.
		EMMessage text = incoming("");
		EMMessage message = EMMessage.createSendMessage(type);
		message.setFrom(text.getFrom());
		message.setReceipt(text.getTo());
		message.setChatType(text.getChatType());
		message.addBody(body);
		return message;
	}

	@Test
	public void locationAndVoiceRowsDrawnIntoRecycledRowsShowOnlyTheirOwnContent() throws Exception {
		open();
		int bid = rows();
		// Four incoming messages are delivered in order: a bid as JSON text, a card as JSON text,
		// an image carrying a "showmeg" caption, and a three-second voice.
		send(incoming("{\"toubiaoID\":\"3\",\"toubiaoTitle\":\"医院信息系统采购公告\",\"toubiaoSubTitle\":\"门诊与住院系统\"}"));
		send(incoming("{\"realname\":\"周八\",\"job\":\"工程师\",\"company\":\"城建一局\",\"headpic\":\"\",\"user_id\":\"6\"}"));
		EMMessage place = incoming(EMMessage.Type.IMAGE, new com.easemob.chat.ImageMessageBody(new File("place.png")));
		place.setAttribute("showmeg", "徐家汇地铁站");
		send(place);
		send(incoming(EMMessage.Type.VOICE, new com.easemob.chat.VoiceMessageBody(new File("voice.amr"), 3)));
		TestSession.waitUntil(() -> rows() == bid + 4);
		for (int recycled : new int[] { bid, bid + 1 }) {
			for (int own : new int[] { bid + 2, bid + 3 }) {
				// The bid and card rows are passed as convertView when the image and voice rows
				// are drawn, four combinations in all. The bid and card sections must come out
				// GONE each time.
				View row = list.getAdapter().getView(own, list.getAdapter().getView(recycled, null, list), list);
				assertEquals(View.GONE, row.findViewById(R.id.toubiaoshoucangLinerLayout).getVisibility());
				assertEquals(View.GONE, row.findViewById(R.id.mingpianXml).getVisibility());
			}
		}
	}

	/** The first view of type TYPE in the tree under VIEW. */
	private static <T extends View> T find(View view, Class<T> type) {
		// Depth-first search that checks a view before its children and returns null when nothing
		// matches.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private EMMessage lastInCloud() {
		// Reads the newest message of the subclass's conversation in the chat library.
		return EMChatManager.getInstance().getConversation(conversation()).getAllMessages()
				.get(EMChatManager.getInstance().getConversation(conversation()).getAllMessages().size() - 1);
	}

	private void result(int requestCode, Intent data) {
		Intent request = null;
		// The requestCode argument is not used. All started intents are drained and the result
		// goes to the last one, which is the activity the latest click started.
		for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null;) {
			request = next;
		}
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, data);
	}

	@Test
	public void sendsTextAndTheServerRecordsIt() throws Exception {
		open();
		int before = rows();
		((EditText) screen.findViewById(R.id.edittext_input_private_chat)).setText("你好");
		screen.findViewById(R.id.button_send_message).performClick();
		TestSession.waitUntil(() -> rows() == before + 1);
		// The sent text appears in the own-side bubble of the newest row.
		assertEquals("你好", ((TextView) lastRow().findViewById(R.id.text_my_news_content)).getText().toString());
		assertEquals("你好", ((TextMessageBody) lastInCloud().getBody()).getMessage());
		// The server's copy arrives asynchronously, so the test waits for it.
		TestSession.waitUntil(() -> "你好".equals(recorded()));
	}

	@Test
	public void emojiPanelInsertsAndDeletes() throws Exception {
		open();
		screen.findViewById(R.id.emoji).performClick();
		// The emoji panel is filled after the click, so the test waits for the container to have
		// children.
		TestSession.waitUntil(() -> screen.findViewById(R.id.emojicons) != null
				&& ((android.view.ViewGroup) screen.findViewById(R.id.emojicons)).getChildCount() > 0);
		GridView grid = find(screen.findViewById(R.id.emojicons), GridView.class);
		// The grid's parent is the panel; its second child works as the delete key, as the last
		// assertion shows.
		android.view.ViewGroup panel = (android.view.ViewGroup) grid.getParent();
		EditText input = (EditText) screen.findViewById(R.id.edittext_input_private_chat);
		input.setText("好");
		// With the caret after "好", the first emoji is inserted at the end.
		input.setSelection(1);
		grid.performItemClick(null, 0, 0);
		assertEquals("好😀", input.getText().toString());
		panel.getChildAt(1).performClick();
		assertEquals("好", input.getText().toString());
	}

	@Test
	public void picturesFromTheCameraAndTheAlbum() throws Exception {
		open();
		// External storage is reported as mounted before the camera picture is handled.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		int before = rows();
		screen.findViewById(R.id.image_shooting).performClick();
		Intent camera = new Intent();
		// A camera result is delivered as a 4 by 4 bitmap in the "data" extra; the image message
		// that follows points to a local file that exists.
		camera.putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		result(0, camera);
		TestSession.waitUntil(() -> rows() == before + 1);
		assertEquals(View.VISIBLE, lastRow().findViewById(R.id.privateImage).getVisibility());
		assertTrue(new File(((ImageMessageBody) lastInCloud().getBody()).getLocalUrl()).exists());

		File picked = new File(screen.getCacheDir(), "picked.jpg");
		// An empty file is enough, since only its path is compared.
		new FileOutputStream(picked).close();
		screen.findViewById(R.id.image_album).performClick();
		result(1, new Intent().setData(Uri.fromFile(picked)));
		TestSession.waitUntil(() -> rows() == before + 2);
		// The album picture is sent from its own path.
		assertEquals(picked.getPath(), ((ImageMessageBody) lastInCloud().getBody()).getLocalUrl());
		// For pictures the server records the placeholder "[图片]" as the text.
		TestSession.waitUntil(() -> "[图片]".equals(recorded()));
	}

	@Test
	public void holdToRecordSendsVoiceAndATapPlaysIt() throws Exception {
		open();
		int before = rows();
		screen.findViewById(R.id.button_send_yuyin).performClick();
		View record = screen.findViewById(R.id.recordButton);
		assertEquals(View.VISIBLE, record.getVisibility());
		long now = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The up event comes 3200 ms of event time after the down event, and the row shows a
		// length of "3 ''".
		record.dispatchTouchEvent(MotionEvent.obtain(now, now + 3200, MotionEvent.ACTION_UP, 5, 5, 0));
		TestSession.waitUntil(() -> rows() == before + 1);
		View row = lastRow();
		assertEquals("3 ''", ((TextView) row.findViewById(R.id.lengs)).getText().toString());
		String file = ((com.easemob.chat.VoiceMessageBody) lastInCloud().getBody()).getLocalUrl();
		// The shadow player needs media info registered for the recorded file before it can play;
		// the clip is set to 1000 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(1000, 0));
		row.findViewById(R.id.recorder_length).performClick();
		View anim = row.findViewById(R.id.id_recorder_anim);
		assertTrue(anim.getBackground() instanceof AnimationDrawable);
		// After 2 s of looper time, longer than the 1000 ms clip, the animated background must be
		// gone, leaving the xiaoxi_bofangme drawable.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(R.drawable.xiaoxi_bofangme, shadowOf(anim.getBackground()).getCreatedFromResId());
	}

	@Test
	public void sendsACardThatOpensAndIsCollected() throws Exception {
		open();
		int before = rows();
		screen.findViewById(R.id.mingpian).performClick();
		result(2, new Intent().putExtra("realname", "张三").putExtra("job", "项目经理").putExtra("headpic", "")
				.putExtra("user_id", "1").putExtra("company", "华建集团"));
		TestSession.waitUntil(() -> rows() == before + 1);
		View row = lastRow();
		assertEquals("张三", ((TextView) row.findViewById(R.id.mingmianName)).getText().toString());
		assertEquals("项目经理", ((TextView) row.findViewById(R.id.mingpianJobInformation)).getText().toString());
		assertEquals("华建集团", ((TextView) row.findViewById(R.id.mingpianJob)).getText().toString());
		row.findViewById(R.id.info).performClick();
		Intent card = shadowOf(screen).getNextStartedActivity();
		assertEquals(User_MIngPianXianShi.class.getName(), card.getComponent().getClassName());
		assertEquals("1", card.getStringExtra("UserID"));
		row.findViewById(R.id.shoucang).performClick();
		TestSession.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Collecting saves the card's user id "1" in user "3"'s card_holder field on the server.
		assertTrue(TestSession.userField("3", "card_holder").contains("1"));
	}

	@Test
	public void sendsABidThatOpensTheDetail() throws Exception {
		open();
		int before = rows();
		screen.findViewById(R.id.toubiaoshoucang).performClick();
		result(4, new Intent().putExtra("toubiaoID", "3").putExtra("share_url", "https://bid.example/a/3")
				.putExtra("toubiaoTitle", "市政道路维修中标公告").putExtra("toubiaoSubTitle", "主干道维修"));
		TestSession.waitUntil(() -> rows() == before + 1);
		View row = lastRow();
		assertEquals("市政道路维修中标公告", ((TextView) row.findViewById(R.id.title)).getText().toString());
		row.findViewById(R.id.toubiaoshoucangLinerLayout).performClick();
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ToubiaoxinxixiangyeActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("TouBiaoID"));
	}

	@Test
	public void sendsALocationThatStartsNavigation() throws Exception {
		open();
		int before = rows();
		screen.findViewById(R.id.map).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(BaiduMap.class.getName(), pick.getComponent().getClassName());
		// The map picker is built from the intent the chat screen started, and its send button is
		// enabled only after it has loaded a place.
		BaiduMap map = Robolectric.buildActivity(BaiduMap.class, pick).setup().get();
		TestSession.waitUntil(() -> map.findViewById(R.id.btn_fasong).isEnabled());
		map.findViewById(R.id.btn_fasong).performClick();
		// The picker's result carries a path to an image file that must exist, and it is handed
		// back to the chat screen as the answer to its request.
		Intent place = shadowOf(map).getResultIntent();
		assertTrue(new File(place.getStringExtra("path")).exists());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, place);
		TestSession.waitUntil(() -> rows() == before + 1);
		View row = lastRow();
		assertEquals("人民广场", ((TextView) row.findViewById(R.id.privateMapText)).getText().toString());
		row.findViewById(R.id.privateImage).performClick();
		assertNotNull(BaiduMapNavigation.getLastNavigation());
		assertEquals("人民广场", BaiduMapNavigation.getLastNavigation().getStartName());
		// Tapping the location image starts navigation whose start name is the place text, with an
		// end longitude of 121.4737 to within 1e-6.
		assertEquals(121.4737, BaiduMapNavigation.getLastNavigation().getEndPoint().longitude, 1e-6);
	}

	@Test
	public void aDeliveredMessageShows() throws Exception {
		open();
		int before = rows();
		send(incoming("新消息"));
		TestSession.waitUntil(() -> rows() == before + 1);
		// A message from the other client shows in the other-side bubble.
		assertEquals("新消息", ((TextView) lastRow().findViewById(R.id.text_you_news_content)).getText().toString());
	}

	@Test
	public void leavingMarksTheChatRead() throws Exception {
		open();
		com.google.gson.JsonObject unread = new com.google.gson.JsonObject();
		unread.addProperty("owner", "3");
		unread.addProperty("type", summary()[0]);
		unread.addProperty("about_id", summary()[1]);
		unread.addProperty("noreads", "2");
		com.google.gson.JsonArray summaries = new com.google.gson.JsonArray();
		summaries.add(unread);
		// The summary is put into the server's live data with two unread messages for owner "3",
		// replacing any "summaries" list already there.
		TestSession.server().db().add("summaries", summaries);
		controller.pause();
		// Pausing the screen must make the server set noreads to "0"; the test holds the same JSON
		// object, so it sees the server's change to it.
		TestSession.waitUntil(() -> "0".equals(unread.get("noreads").getAsString()));
	}
}
