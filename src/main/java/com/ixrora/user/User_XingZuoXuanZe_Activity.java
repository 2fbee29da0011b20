/*
 * Lists the entries of the "xingzuo" object inside MyApplication.AllZiDianData and lets the user
 * pick one. A pick stores the displayed name in the static xingzuo_NamString, posts the entry's
 * key to the profile/chg-item endpoint and closes the screen. getdata turns each key/value pair
 * into a row map that the SimpleAdapter binds to txt_name and txt_id. The click handler reads
 * those two row views back, so the row layout carries the selected id. The POST ignores both its
 * success and error results, and the activity finishes without waiting for it.
 */
package com.ixrora.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.util.MyApplication;
import com.ixrora.util.httpUrl;
import com.example.yunjiebid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class User_XingZuoXuanZe_Activity extends Activity {
	private Button lBTNuserEWM_fanhui;
	private ListView lst_xingzuo;
	private List<Map<String, Object>> list;
	private RequestQueue mQueue;
	/**
	 * Starts as "0" and is overwritten with the clicked row's key before the request thread reads
	 * it.
	 */
	public String Xingzuo_ID ="0";
	/**
	 * Static, so the last chosen name stays readable from other classes after this activity
	 * finishes; it is reassigned on every item click.
	 */
	public static String xingzuo_NamString = "";
	
	public static void setXingzuo_NamString(String xingzuo_NamString) {
		User_XingZuoXuanZe_Activity.xingzuo_NamString = xingzuo_NamString;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_xuanzexingzuo);

		mQueue = Volley.newRequestQueue(this);

		lst_xingzuo = (ListView) findViewById(R.id.lst_xingzuo);

		lBTNuserEWM_fanhui = (Button) findViewById(R.id.lBTNuserEWM_fanhui);
		lBTNuserEWM_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The from and to arrays pair by index: the "name" value fills txt_name and the "id" value
		// fills txt_id.
		SimpleAdapter sa = new SimpleAdapter(this, getdata(),
				R.layout.lst_xingzuo_item, new String[] { "name", "id" },
				new int[] { R.id.txt_name, R.id.txt_id });
		// 使simpleadapter适配器适配ListView
		lst_xingzuo.setAdapter(sa);

		lst_xingzuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The selection is read from the clicked row's text views rather than from the
				// list, so both views must stay in lst_xingzuo_item.
				TextView txtnam = (TextView) arg1.findViewById(R.id.txt_name);
				TextView id = (TextView) arg1.findViewById(R.id.txt_id);
				xingzuo_NamString = txtnam.getText().toString();
				
				Xingzuo_ID = id.getText().toString();
				// Xingzuo_ID is assigned before start(), so the new thread sees the clicked key.
				new Thread() {

					@Override
					public void run() {

						String Token = DengLuUserXinXi.gettoken();
						String Path = httpUrl.IP
								+ "profile/chg-item?access-token=" + Token;

						Map<String, String> params = new HashMap<String, String>();
						params.put("k", "xingzuo");
						// The body becomes, for a row whose key is "3", {"k":"xingzuo","v":"3"}.
						params.put("v", Xingzuo_ID);
						JSONObject jso_params = new JSONObject(params);
						JsonObjectRequest objRequest1 = new JsonObjectRequest(
								Request.Method.POST, Path, jso_params,
								new Response.Listener<JSONObject>() {
									public void onResponse(JSONObject obj) {
									}

								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError arg0) {

									}
								});
						mQueue.add(objRequest1);

					}
				}.start();
				// Runs right after the thread starts; the queued request is not awaited, and its
				// response would be discarded in any case.
				finish();
			}
		});

	}

	private List<? extends Map<String, ?>> getdata() {
		list = new ArrayList<Map<String, Object>>();
		try {
			// If "data" or "xingzuo" is absent, the JSONException is caught below and the empty
			// list is returned, leaving the ListView empty.
			JSONObject xingzuo = MyApplication.AllZiDianData.getJSONObject(
					"data").getJSONObject("xingzuo");

			// Rows follow the JSONObject's key iteration order; they are not sorted by key or
			// name.
			Iterator iterator = xingzuo.keys();
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
				// Each value must be a JSON string for this cast to succeed.
				String value = (String) xingzuo.get(key);
				Map<String, Object> map = new HashMap<String, Object>();// 记得写在这里
				map.put("name", value);// 把名字放入map集合
				map.put("id", key);// 把id放入map集合
				list.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
