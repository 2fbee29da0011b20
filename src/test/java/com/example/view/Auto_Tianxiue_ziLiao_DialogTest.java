/*
 * Drives the dialog through its setters and checks the dialog that is shown: the title, message
 * and content texts and the button labels. It also checks that each button fires its own listener
 * once, that GetContent follows edits made in the view, that SetVisiablebtn hides cancel and that
 * dismiss closes it.
 */
package com.example.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yunjiebid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Auto_Tianxiue_ziLiao_DialogTest {
	@Test
	public void fillsTextsAndFiresButtons() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Auto_Tianxiue_ziLiao_Dialog dialog = new Auto_Tianxiue_ziLiao_Dialog(activity);
		dialog.setTitle("标题");
		dialog.SetMessage("消息");
		dialog.SetContent("内容");
		dialog.SetButtonTxt("好", "不");
		final int[] clicks = new int[2];
		dialog.Ok(new View.OnClickListener() {
			public void onClick(View v) { clicks[0]++; }
		});
		dialog.cancel(new View.OnClickListener() {
			public void onClick(View v) { clicks[1]++; }
		});
		// The test never calls show, so the wrapper must show the dialog itself during
		// construction or setup for this to be the latest dialog and showing.
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		assertEquals("标题", ((TextView) shown.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("消息", ((TextView) shown.findViewById(R.id.txt_message)).getText().toString());
		assertEquals("内容", dialog.GetContent());
		((EditText) shown.findViewById(R.id.Edt_content)).setText("改了");
		assertEquals("改了", dialog.GetContent());
		TextView ok = (TextView) shown.findViewById(R.id.btnOk);
		TextView cancel = (TextView) shown.findViewById(R.id.btncancel);
		assertEquals("好", ok.getText().toString());
		assertEquals("不", cancel.getText().toString());
		ok.performClick();
		cancel.performClick();
		// Both counts must be exactly 1, so each button must fire only its own listener, and only
		// once per click.
		assertEquals(1, clicks[0]);
		assertEquals(1, clicks[1]);
		dialog.SetVisiablebtn();
		assertEquals(View.GONE, cancel.getVisibility());
		dialog.dismiss();
		assertTrue(!shown.isShowing());
	}
}
