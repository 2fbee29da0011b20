/*
 * Shows a paged list of entries fetched from the server with Volley. From here the user can open
 * an entry's profile, send a friend request through an adapter callback, or open the push settings
 * screen. Pull-to-refresh and load-more both go through getRenMaiTuiSong, which reads the shared
 * page counter and appends parsed items to array_list, the same list the adapter was built on.
 * Refresh resets page to 1 and clears the list first, while load-more only increments page, so
 * results accumulate. Failures become numbered messages on handler, and every response path
 * dismisses the current progress dialog.
 */
package com.ixrora.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.entity.RenMaiTuiSong_Entiy;
import com.ixrora.user.UserZiLiaoActivity;
import com.ixrora.util.MyApplication;
import com.ixrora.util.httpUrl;
import com.example.adapter.RenMaiTuiSong_adpter;
import com.example.view.Auto_Tianxiue_ziLiao_Dialog;
import com.example.yunjiebid.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.com.cctest.view.XListView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the list's pull callbacks and the adapter's reply-click callback, which the adapter
 * reaches through setHnadleClick in setview.
 */
public class Ren_Mai_Tui_Song extends Activity implements
		XListView.IXListViewListener, RenMaiTuiSong_adpter.HandleClick_EDRM {

	private XListView lv_renmaituisong;
	private RenMaiTuiSong_adpter lv_adpter;
	private Button btnfanhui;
	private ProgressDialog bar;
	private Handler mHandler;
	private ImageView img_shezhituisong;
	private RequestQueue mQueue;
	/**
	 * Replaced by each parsed response; only its data items are copied into array_list, so it
	 * holds just the last page fetched.
	 */
	private RenMaiTuiSong_Entiy lv_list = new RenMaiTuiSong_Entiy();
	/**
	 * Backing list shared with the adapter; each response appends to it, and only onRefresh clears
	 * it.
	 */
	private List<RenMaiTuiSong_Entiy.Data> array_list = new ArrayList<RenMaiTuiSong_Entiy.Data>();
	/**
	 * One-based page number sent with each request; onRefresh sets it to 1 and onLoadMore
	 * increments it before fetching.
	 */
	private int page = 1;
	/**
	 * Server error text read from the response's err field just before message 1001 is sent, so
	 * the toast shows that text.
	 */
	private String err;
	/**
	 * Turns numbered messages from the response callbacks into toasts: 1001 for a non-zero code,
	 * 1000 for a JSON parse failure and 1500 for a network error.
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			if (msg.what == 1001) {
				Toast.makeText(Ren_Mai_Tui_Song.this, err, Toast.LENGTH_SHORT)
						.show();
			}
			if (msg.what == 1000) {
				Toast.makeText(Ren_Mai_Tui_Song.this, "解析错误",
						Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 1500) {
				Toast.makeText(Ren_Mai_Tui_Song.this, "访问出错",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ren_mai_tui_song);
		mQueue = Volley.newRequestQueue(this);// 创建一个请求队列
		ShowProgressDialog();
		setview();
		// Enables the load-more footer, whose trigger calls onLoadMore through the listener set
		// next.
		lv_renmaituisong.setPullLoadEnable(true);
		lv_renmaituisong.setXListViewListener(this);
		mHandler = new Handler();
		btnfanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		img_shezhituisong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Ren_Mai_Tui_Song.this, SheZhiTuiSong.class);
				// Request code 1 is what onActivityResult checks to reload the list after the
				// settings screen closes.
				startActivityForResult(intent, 1);
			}
		});
		getRenMaiTuiSong();
		lv_renmaituisong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Positions are offset by one from array_list, so tapping position 1 reads index
				// 0.
				intent.putExtra("uid", array_list.get(position - 1)
						.getUser_id());
				intent.setClass(Ren_Mai_Tui_Song.this,
						UserZiLiaoActivity.class);
				startActivity(intent);
			}
		});

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked, so the list is refetched with a fresh progress dialog
		// whether or not the settings were saved.
		if(requestCode == 1){
			ShowProgressDialog();
			onRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 不重载回调时，统计Activity在Android中的生命周期，只需要用如下代码
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	private void getRenMaiTuiSong() {
		// The token and page are concatenated onto the base URL; for page 2 the URL ends with
		// &page=2.
		String url = httpUrl.RenMaiTuiSong_List + DengLuUserXinXi.gettoken()
				+ "&page=" + page;
		JsonObjectRequest getrenmailist = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							String code = response.getString("code");
							// Only code "0" counts as success; any other code shows the err text
							// instead.
							if (code.equals("0") || "0".equals(code)) {
								Gson gson = new Gson();
								Type type = new TypeToken<RenMaiTuiSong_Entiy>() {
								}.getType();
								lv_list = gson.fromJson(response.toString()
										.trim(), type);
								// A missing or empty data array adds nothing, but the adapter is
								// still refreshed and the dialog dismissed, so a load-more past
								// the last page leaves the list unchanged.
								if (lv_list.getData()!=null && lv_list.getData().size() > 0) {
									int size = lv_list.getData().size();
									for (int i = 0; i < size; i++) {
										RenMaiTuiSong_Entiy.Data data = lv_list
												.getData().get(i);
										array_list.add(data);
									}

								} 
								
								// Passes the accumulated list, not just this page, to the adapter.
								lv_adpter.Refish(array_list);
								bar.dismiss();
							} else {
								err = response.getString("err");
								handler.sendEmptyMessage(1001);
								bar.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(1000);
							bar.dismiss();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						handler.sendEmptyMessage(1500);
						bar.dismiss();
					}
				});
		mQueue.add(getrenmailist);
	}

	private void setview() {
		img_shezhituisong = (ImageView) findViewById(R.id.RMTS_shezhituisong);
		btnfanhui = (Button) findViewById(R.id.lBTNuserRMTS_fanhui);
		lv_renmaituisong = (XListView) findViewById(R.id.LV_Ren_Mai_TUI_song);
		// The adapter is built on array_list itself, so appending to or clearing that list is what
		// the view shows after Refish or a notify.
		lv_adpter = new RenMaiTuiSong_adpter(array_list, this);
		lv_adpter.setHnadleClick(this);
		lv_renmaituisong.setAdapter(lv_adpter);
	}

	private void ShowProgressDialog() {
		// A new dialog replaces the field each time, so response callbacks dismiss whichever one
		// was shown last.
		bar = new ProgressDialog(this);
		bar.setMessage("正在加载数据····");
		bar.setIndeterminate(false);
		bar.setCanceledOnTouchOutside(false);
		bar.show();
	}

	@Override
	public void onRefresh() {
		// After a 2-second delay the list restarts from page 1. Clearing and notifying before the
		// fetch keeps old rows from mixing with the new first page.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				array_list.clear();
				lv_adpter.notifyDataSetChanged();
				getRenMaiTuiSong();
				// Stops the refresh and load-more indicators as soon as the request is queued, not
				// when its response arrives.
				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		lv_renmaituisong.stopRefresh();
		lv_renmaituisong.stopLoadMore();
		lv_renmaituisong.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Incrementing before the fetch requests the next page, and its items are appended
				// after the existing ones.
				page++;
				getRenMaiTuiSong();
				onLoad();
			}
		}, 2000);
	}

	// adapter 点击回复后触发的事件
	@Override
	public void handleClick_huifu(final String userid, String userName) {
		// Called by the adapter with the entry's user id; the dialog collects a verification
		// message and sends it when confirmed.
		final Auto_Tianxiue_ziLiao_Dialog autodialog = new Auto_Tianxiue_ziLiao_Dialog(
				this);
		autodialog.setTitle("添加好友");
		autodialog.SetContentHint("请输入验证消息...");
		autodialog.SetButtonTxt("添加", "取消");
		autodialog.Set_txtcontent_Visibility();
		autodialog.Ok(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = autodialog.GetContent(); // 发送内容
				SendFriend(userid, content);
				autodialog.dismiss();
			}
		});
		autodialog.cancel(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				autodialog.dismiss();
			}
		});

	}

	// 添加好友实现
	private void SendFriend(String id, String msg) {
		// This request takes its token from MyApplication, while the list request uses
		// DengLuUserXinXi.
		String url = httpUrl.ApplicationAddFriend + MyApplication.token;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", id);
		params.put("msg", msg);
		// The uid and msg pairs go as the JSON body of the POST. The response is only printed,
		// with no change to the list and no toast.
		JSONObject params_obj = new JSONObject(params);
		JsonObjectRequest sendFrinend = new JsonObjectRequest(
				Request.Method.POST, url, params_obj,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						System.out.println("添加----------:" + obj);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("添加错误------" + error.getMessage());
					}
				});
		mQueue.add(sendFrinend);
	}

}
