/*
 * Starts the app as a launcher would, by turning the package's launch intent into an activity
 * class, then fills in the login form and clicks the login button. It advances the main looper
 * until the login screen starts another activity, builds that activity, and waits until its news
 * list has rows. Both screens are drawn to PNG files under target/ and their visible texts are
 * printed. The test checks that the second screen is ZhuJieMianActivity.
 */
package com.example.yunjiebid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the launcher (the login screen) against the replacement
 * server, logs in as a seeded user and shows the main screen with its message list. Each screen
 * is saved under target/ and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
	@Test
	public void startsAndLogsIn() throws Exception {
		// Resetting first also starts the server and sets its URL property, so this has to happen
		// before the launcher activity is built.
		TestSession.reset();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(launcher, launch).setup().get();
		screenshot(login, "start-login.png");
		((EditText) login.findViewById(R.id.edt_zhanghao)).setText("zhangsan");
		((EditText) login.findViewById(R.id.edt_mima)).setText("123456");
		login.findViewById(R.id.btn_denglu).performClick();
		// A one-element array lets the lambda keep the intent it found, because a lambda may only
		// capture effectively final locals.
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the intent is stored at the
		// moment the condition turns true.
		TestSession.waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(main, next[0]).setup().get();
		// Rows appear only after the main screen's news request returns, so the screenshot waits
		// for them.
		TestSession.waitUntil(() -> ((android.widget.ListView) screen.findViewById(R.id.listview_news)).getChildCount() > 0);
		screenshot(screen, "start.png");
		assertEquals("com.ixrora.activity.ZhuJieMianActivity", main.getName());
	}

	/** Draws the activity's window into target/NAME and prints the texts that show on it. */
	static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The view is measured and laid out at a fixed 480 by 800 so that it fills the bitmap
		// created below.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream throws if the target directory does not exist.
		FileOutputStream stream = new FileOutputStream(new File("target", name));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println(activity.getClass().getSimpleName() + " (target/" + name + ") shows: " + TestSession.texts(activity));
	}
}
