/*
 * Tests User_erweima, a QR screen built from Name, headpic and UserId extras. open waits until the
 * code image has a drawable. decode hands the bitmap's pixels to zxing and returns the text, and
 * the card screen tests reuse it. A long press on the image sends a friend request for a user id
 * and a join request for a group id, with the message taken from an answer dialog. The toast then
 * reports the server's reply.
 */
package com.ixrora.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class User_erweimaTest {
	private User_erweima open(String name, String id) throws Exception {
		final User_erweima screen = Robolectric.buildActivity(User_erweima.class,
				new Intent().putExtra("Name", name).putExtra("headpic", "").putExtra("UserId", id)).setup().get();
		TestSession.waitUntil(() -> ((ImageView) screen.findViewById(R.id.img_erweima)).getDrawable() != null);
		return screen;
	}

	/** The text the QR code on the screen holds, read by zxing. */
	public static String decode(Bitmap bitmap) throws Exception {
		// One int per pixel, read with the bitmap width as stride, so a 300 by 300 bitmap gives
		// 90000 ARGB values in row order. QRCodeReader throws instead of returning when no code is
		// found.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	private static String title(User_erweima screen) {
		return ((TextView) screen.findViewById(R.id.txt_bar_title)).getText().toString();
	}

	@Test
	public void userCodeDecodesAndLongPressSendsAFriendRequest() throws Exception {
		TestSession.login("zhangsan", "123456");
		User_erweima screen = open("赵六", "4");
		assertEquals("赵六", ((TextView) screen.findViewById(R.id.txt_erweima_name)).getText().toString());
		assertEquals("我的二维码", title(screen));
		ImageView code = (ImageView) screen.findViewById(R.id.img_erweima);
		assertEquals("4", decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
		code.performLongClick();
		TestSession.answerDialog("认识一下");
		TestSession.waitUntil(() -> "消息已发送".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("friendRequest", TestSession.lastRequest().get("type").getAsString());
		assertEquals("认识一下", TestSession.lastRequest().get("msg").getAsString());

		// User 3 is already a friend, so even an empty message ends in that reply toast.
		User_erweima friend = open("王五", "3");
		friend.findViewById(R.id.img_erweima).performLongClick();
		TestSession.answerDialog("");
		TestSession.waitUntil(() -> "你们已经是好友".equals(ShadowToast.getTextOfLatestToast()));

		// Long-pressing one's own code is refused at once. The toast is checked without waiting
		// and no dialog is answered.
		open("张三", "1").findViewById(R.id.img_erweima).performLongClick();
		assertEquals("不能添加自己为好友！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void groupCodeSendsAJoinRequest() throws Exception {
		TestSession.login("zhangsan", "123456");
		// The id "g1" switches the title to the group text. The join request is sent to "1".
		User_erweima screen = open("建筑同行群", "g1");
		assertEquals("群的二维码", title(screen));
		screen.findViewById(R.id.img_erweima).performLongClick();
		TestSession.answerDialog("请加我");
		TestSession.waitUntil(() -> "消息已发送".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("groupRequest", TestSession.lastRequest().get("type").getAsString());
		assertEquals("1", TestSession.lastRequest().get("to").getAsString());
	}
}
