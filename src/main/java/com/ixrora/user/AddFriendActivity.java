/*
 * Sends a friend request. The target id comes from the FK_ID extra and FK_Name only labels the
 * screen; pressing send posts uid and msg as JSON to the add-friend URL with the token appended.
 * Code "0" shows a toast and closes the screen, any other code shows the server's err text.
 */
package com.ixrora.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixrora.util.MyApplication;
import com.ixrora.util.httpUrl;
import com.example.yunjiebid.R;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 添加好友：给 "FK_ID" 的用户（名字为 "FK_Name"）发送好友申请和验证消息。
 */
public class AddFriendActivity extends Activity {
	private EditText edt_msg;
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addfriendactivity);
		mQueue = Volley.newRequestQueue(this);
		// Final so the click listener can read it later.
		final String id = getIntent().getStringExtra("FK_ID");
		String name = getIntent().getStringExtra("FK_Name");
		// Keeps the layout's default label when no name is passed or it is empty.
		if (name != null && name.length() > 0) {
			((TextView) findViewById(R.id.txt_addfriend_name)).setText("添加好友：" + name);
		}
		edt_msg = (EditText) findViewById(R.id.edt_addfriend_msg);
		Button btn_send = (Button) findViewById(R.id.btn_addfriend_send);
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message is read at click time, so edits made up to the press are sent.
				SendFriend(id, edt_msg.getText().toString());
			}
		});
	}

	// 添加好友实现
	private void SendFriend(String id, String msg) {
		// The token is appended by plain concatenation, so the URL constant must already end with
		// the token parameter's name.
		String url = httpUrl.ApplicationAddFriend + MyApplication.token;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", id);
		params.put("msg", msg);
		JSONObject params_obj = new JSONObject(params);
		JsonObjectRequest sendFrinend = new JsonObjectRequest(Request.Method.POST, url, params_obj,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						try {
							// getString throws JSONException when code or err is missing; the
							// catch below only prints it, so the user sees nothing then.
							if (obj.getString("code").equals("0")) {
								Toast.makeText(AddFriendActivity.this, "消息已发送", Toast.LENGTH_SHORT).show();
								// Closes only on success, so after an error the screen stays open
								// for another try.
								finish();
							} else {
								Toast.makeText(AddFriendActivity.this, obj.getString("err"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures are only printed; the screen shows no message and stays
						// open.
						System.out.println("添加错误------" + error.getMessage());
					}
				});
		// Volley runs the request off the main thread and delivers both callbacks on it, so they
		// may touch views.
		mQueue.add(sendFrinend);
	}
}
