/*
 * Logs the user in through a three-step chain in which each step starts the next only on success.
 * First it POSTs username and password to user/login, then it logs in to the chat service with the
 * returned chat name and the same password, then it GETs the dictionary with the new token. The
 * first step fills the static session fields in MyApplication and DengLuUserXinXi; the last parses
 * the dictionary into several MyApplication fields and opens the main screen. One progress dialog
 * spans the whole chain, and every failure path dismisses it and shows a toast.
 */
package com.ixrora.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.entity.Dictionary;
import com.ixrora.user.ALL_ShengShi_DIQU_List;
import com.ixrora.util.MyApplication;
import com.ixrora.util.httpUrl;
import com.example.yunjiebid.R;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：账号和密码发给服务器，成功后填好会话、读入字典，再打开主界面。
 */
public class WeiDu_LoginActivity extends Activity {
	private EditText edt_zhanghao, edt_mima;
	private Button btn_denglu;
	private RequestQueue mQueue;
	private ProgressDialog bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weidu_login);
		mQueue = Volley.newRequestQueue(this);
		edt_zhanghao = (EditText) findViewById(R.id.edt_zhanghao);
		edt_mima = (EditText) findViewById(R.id.edt_mima);
		btn_denglu = (Button) findViewById(R.id.btn_denglu);
		btn_denglu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is trimmed, but the password is sent exactly as typed.
				DengLu(edt_zhanghao.getText().toString().trim(), edt_mima.getText().toString());
			}
		});
	}

	private void ShowProgressDialog() {
		// A new dialog is made for each attempt and stored in bar, which every later callback
		// dismisses.
		bar = new ProgressDialog(this);
		bar.setMessage("正在登录····");
		bar.setIndeterminate(false);
		bar.setCanceledOnTouchOutside(false);
		bar.show();
	}

	private void DengLu(String zhanghao, final String mima) {
		ShowProgressDialog();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("username", zhanghao);
		param.put("password", mima);
		JsonObjectRequest denglu = new JsonObjectRequest(Request.Method.POST, httpUrl.IP + "user/login",
				new JSONObject(param), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// A code of "0" means success; any other code shows the server's err
							// text instead.
							if (response.getString("code").equals("0")) {
								JSONObject data = response.getJSONObject("data");
								// The token and chat user name have to be set here, before
								// DengLuLiaoTian and GetZiDian read them.
								MyApplication.token = data.getString("token");
								MyApplication.userid = data.getString("user_id");
								MyApplication.userName = data.getString("easemob_username");
								DengLuUserXinXi.setMobile(data.getString("mobile"));
								DengLuUserXinXi.setEmail(data.getString("email"));
								DengLuUserXinXi.setHeapic_url(data.getString("headpic"));
								// A third value of "1" marks a third-party login; any other value
								// counts as false.
								DengLuUserXinXi.setDiSanFang_Login("1".equals(data.getString("third")));
								// mima is passed on because the chat login uses the same password
								// as the account login.
								DengLuLiaoTian(mima);
							} else {
								bar.dismiss();
								Toast.makeText(WeiDu_LoginActivity.this, response.getString("err"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							bar.dismiss();
							Toast.makeText(WeiDu_LoginActivity.this, "解析错误", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						bar.dismiss();
						Toast.makeText(WeiDu_LoginActivity.this, "访问出错", Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(denglu);
	}

	/** 以聊天 ID 登录聊天服务，成功后读字典 */
	private void DengLuLiaoTian(String mima) {
		// Logs in with the easemob_username returned by the server, not with the account the user
		// typed.
		EMChatManager.getInstance().login(MyApplication.userName, mima, new EMCallBack() {
			@Override
			public void onSuccess() {
				GetZiDian();
			}

			@Override
			public void onError(int code, String message) {
				bar.dismiss();
				Toast.makeText(WeiDu_LoginActivity.this, "聊天服务登录失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** 读入各界面用到的字典，然后进入主界面 */
	private void GetZiDian() {
		// The token travels in the query string as access-token.
		String url = httpUrl.IP + "gen/dict?access-token=" + MyApplication.token;
		// With a null body, this constructor sends a GET.
		JsonObjectRequest zidian = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Gson gson = new Gson();
				// The raw response is stored in two fields and also parsed twice with Gson, into
				// Dictionary and ALL_ShengShi_DIQU_List; each class takes the fields it maps and
				// Gson skips the rest.
				MyApplication.AllZiDianData = response;
				MyApplication.HangYeData = response;
				MyApplication.dictionary = gson.fromJson(response.toString(), Dictionary.class);
				MyApplication.Diqu_data = gson.fromJson(response.toString(), ALL_ShengShi_DIQU_List.class);
				bar.dismiss();
				startActivity(new Intent(WeiDu_LoginActivity.this, ZhuJieMianActivity.class));
				// finish removes the login screen, so going back from the main screen does not
				// return to it.
				finish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				bar.dismiss();
				Toast.makeText(WeiDu_LoginActivity.this, "访问出错", Toast.LENGTH_SHORT).show();
			}
		});
		mQueue.add(zidian);
	}
}
