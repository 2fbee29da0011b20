/*
 * Robolectric test that parses a one-item JSON answer with Gson into the entity and builds the
 * adapter's first row. It checks that each text view shows the matching field, then clicks the add
 * view and checks that the callback receives that user's id and name.
 */
package com.example.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yunjiebid.R;
import com.google.gson.Gson;
import com.ixrora.entity.Er_Du_Ren_Mai_entiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Er_Du_Ren_Mai_adpterTest {
	@Test
	public void rowShowsContactAndAddReportsIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The job value has spaces around it, while the check expects 工程师 without them, so the row
		// must trim that field.
		Er_Du_Ren_Mai_entiy entity = new Gson().fromJson("{\"code\":\"0\",\"data\":[{\"user_id\":\"6\",\"realname\":\"周八\","
				+ "\"job\":\" 工程师 \",\"company_name\":\"城建一局\",\"trade_name\":\"房屋建筑\",\"same_count\":\"3\"}]}",
				Er_Du_Ren_Mai_entiy.class);
		Er_Du_Ren_Mai_adpter adapter = new Er_Du_Ren_Mai_adpter(entity.getData(), activity);
		// A two-slot array lets the lambda record what it receives, because captured locals must
		// be effectively final.
		final String[] added = new String[2];
		adapter.setHnadleClick((id, name) -> { added[0] = id; added[1] = name; });
		// Passing a null convertView makes the adapter inflate a new row instead of reusing one.
		View row = adapter.getView(0, null, new ListView(activity));
		assertEquals("周八", ((TextView) row.findViewById(R.id.txt_EDRM_name)).getText().toString());
		assertEquals("工程师", ((TextView) row.findViewById(R.id.txt_EDRM_zhiwei)).getText().toString());
		assertEquals("城建一局", ((TextView) row.findViewById(R.id.txt_EDRM_gongsi)).getText().toString());
		assertEquals("房屋建筑", ((TextView) row.findViewById(R.id.txt_EDRM_tuisongleixing)).getText().toString());
		assertEquals("3", ((TextView) row.findViewById(R.id.txt_gongtonghaoyou)).getText().toString());
		row.findViewById(R.id.txt_EDRM_btnadd).performClick();
		assertEquals("6", added[0]);
		assertEquals("周八", added[1]);
	}
}
