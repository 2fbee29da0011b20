/*
 * Helpers shared by the Robolectric tests. They keep one replacement server in a static field for
 * the whole JVM, log in through the real login screen, poll while advancing the main looper,
 * simulate gestures on lists and dialogs, and read the server's JSON data and the texts on screen.
 * server() must run before any activity reads the "yunjiebid.server" property, and reset() and
 * login() make sure of that. The waiting helpers all go through waitUntil, which fails the test
 * when its rounds run out.
 */
package com.example.yunjiebid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrora.activity.WeiDu_LoginActivity;
import com.ixrora.activity.ZhuJieMianActivity;
import com.ixrora.util.MyApplication;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import backend.BackendServer;

/**
 * Shared by the tests: the replacement server on a free port, logging in through the login
 * screen, and waiting for answers on the main looper.
 */
public class TestSession {
	/**
	 * Started once and then reused by later tests; reset() returns it to its seed data instead of
	 * restarting it.
	 */
	private static BackendServer server;

	/** 服务器，第一次调用时启动并让 httpUrl 指向它 */
	public static BackendServer server() throws Exception {
		if (server == null) {
			server = BackendServer.start();
			// The property is set only on the first start, so every later test sees the same URL.
			System.setProperty("yunjiebid.server", server.url());
		}
		return server;
	}

	/** 服务器回到种子数据，会话清空 */
	public static void reset() throws Exception {
		server().reset();
		// The session lives in static fields on MyApplication, so without this a login from an
		// earlier test would carry over.
		MyApplication.token = "";
		MyApplication.userid = "";
		MyApplication.userName = "";
	}

	/** 通过登录界面登录，返回它打开主界面的 Intent */
	public static Intent login(String account, String password) throws Exception {
		// Every login resets the server, which undoes any data an earlier step of the same test
		// changed.
		reset();
		WeiDu_LoginActivity login = Robolectric.buildActivity(WeiDu_LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_zhanghao)).setText(account);
		((EditText) login.findViewById(R.id.edt_mima)).setText(password);
		login.findViewById(R.id.btn_denglu).performClick();
		final org.robolectric.shadows.ShadowActivity shadow = shadowOf(login);
		final Intent[] started = new Intent[1];
		// Each poll takes one started intent off the queue; the first one found is kept.
		waitUntil(() -> (started[0] = shadow.getNextStartedActivity()) != null);
		// A failed login starts no main screen and times out in waitUntil instead of reaching this
		// check.
		assertEquals(ZhuJieMianActivity.class.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** 服务器上用户 id 的字段 key，没有时为 "" */
	public static String userField(String id, String key) throws Exception {
		// Users are scanned in order and the first one whose "id" matches wins; for example
		// userField("3", "card_holder") gives that user's card_holder text, or "" when the field
		// is absent or JSON null.
		for (com.google.gson.JsonElement u : server().db().getAsJsonArray("users")) {
			com.google.gson.JsonElement v = u.getAsJsonObject().get(key);
			if (u.getAsJsonObject().get("id").getAsString().equals(id)) {
				return v == null || v.isJsonNull() ? "" : v.getAsString();
			}
		}
		return "";
	}

	/** 让主线程处理消息，直到条件成立；最多约 4 秒的模拟时间和真实时间 */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// 400 rounds of 20 ms give up to 8 s of looper time, plus 10 ms of real sleep per round so
		// that background threads such as HTTP calls can finish.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// The condition is checked only after the looper has idled, so even a condition that
			// is already true costs one 20 ms round.
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("等待超时");
	}

	/** 滚到列表底部，点 XListView 的“加载更多” */
	public static void loadMore(android.widget.ListView list) {
		// A scroll far larger than the list brings its end into view; the short idle lets layout
		// run before the last laid-out child, expected to be the footer, is clicked.
		list.scrollListBy(100000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		list.getChildAt(list.getChildCount() - 1).performClick();
	}

	/** 在 XListView 顶部往下拉再松开 */
	public static void pullDown(android.widget.ListView list) {
		// Scrolls to the top first so the pull starts at the header.
		list.scrollListBy(-100000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		long now = android.os.SystemClock.uptimeMillis();
		// The down event is at y 10 and the up event is at y 300, 60 ms later, with no move events
		// between them.
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 60, android.view.MotionEvent.ACTION_UP, 100, 300, 0));
	}

	/** 在控件上按下，再往上拖 dy 像素（dy 为负则往下） */
	public static void drag(View view, int dy) {
		long now = android.os.SystemClock.uptimeMillis();
		// The touch starts at y 200 and moves to 200 - dy with no up event afterwards; for dy 70
		// the move goes to y 130, 70 pixels upward.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 200, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, 10, 200 - dy, 0));
	}

	/** 最近弹出的对话框里 id 为 viewId 的控件 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T dialogView(int viewId) {
		// findViewById returns null when the latest dialog has no such view; tests use that to
		// check that no confirm dialog appeared. The cast is unchecked and only fails at the
		// caller's use.
		return (T) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(viewId);
	}

	/** 在共用对话框里填写内容并点确定 */
	public static void answerDialog(String content) {
		((EditText) dialogView(R.id.Edt_content)).setText(content);
		dialogView(R.id.btnOk).performClick();
	}

	/** 服务器记下的最后一条申请 */
	public static com.google.gson.JsonObject lastRequest() throws Exception {
		com.google.gson.JsonArray all = server().db().getAsJsonArray("requests");
		// Returns null when the "requests" list is missing or empty; otherwise it returns the
		// entry added last.
		return all == null || all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject();
	}

	/** 让同时发出的其他请求也有时间回来：主线程处理约半秒 */
	public static void settle() throws Exception {
		// The condition becomes true on its 25th call, which gives 25 looper rounds of 20 ms (500
		// ms) and 24 real sleeps of 10 ms.
		final int[] rounds = { 0 };
		waitUntil(() -> ++rounds[0] >= 25);
	}

	/** 界面上所有看得见的文字 */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		// Starts at the decor view, so texts from the window's title area are included too.
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not VISIBLE is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Buttons and EditTexts are TextViews too, so their texts are included; each text is
			// followed by '|'.
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
