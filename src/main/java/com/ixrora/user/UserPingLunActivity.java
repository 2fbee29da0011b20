/*
 * Lists comments fetched with the signed-in user's token, ten per page, in an XListView with
 * pull-to-refresh and load-more. getPinglundata builds one UserPingLunAdapterList per comment.
 * Each row joins the comment with its author's details from the response's users map and with a
 * summary of what the comment is about. The rows are appended to mlist_UserPingLun and the adapter
 * is notified. Refresh clears the list before reloading page 1, while load-more appends the next
 * page. The adapter calls back to open ToubiaoxinxixiangyeActivity for an ID, or
 * UserZiLiaoActivity for a user.
 */
package com.ixrora.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixrora.activity.ToubiaoxinxixiangyeActivity;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.entity.UserPingLunAdapterList;
import com.ixrora.util.JudgMentTime;
import com.ixrora.util.httpUrl;
import com.example.adapter.UserPingLunAdapter;
import com.example.yunjiebid.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.com.cctest.view.XListView;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserPingLunActivity extends Activity implements
		XListView.IXListViewListener, UserPingLunAdapter.HandleClick_pinglun {

	private ProgressDialog bar;
	private Button Btn_fanhui;
	private XListView lstUserPingLun;
	private UserPingLunAdapter userPinglunadapter;
	/**
	 * Rows accumulate here across pages; onRefresh is the only place that clears them.
	 */
	private ArrayList<UserPingLunAdapterList> mlist_UserPingLun = new ArrayList<UserPingLunAdapterList>();
	private Handler mHandler;
	/**
	 * Page requested next. It is reset to 1 on refresh and incremented on load-more; the page size
	 * is fixed at 10 in the URL.
	 */
	private int page = 1;
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_ping_lun);
		// bar and mQueue (created in SetView) must exist before getPinglundata, since the request
		// is added to mQueue and every callback dismisses bar.
		ShowProgressDialog();
		SetView();
		SetData();
		lstUserPingLun.setPullLoadEnable(true);
		// 监听器
		lstUserPingLun.setXListViewListener(this);
		getPinglundata();
		// mHandler only serves the delayed runnables posted by onRefresh and onLoadMore.
		mHandler = new Handler();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	/**
	 * 获取此用户的评论数据
	 */
	private void getPinglundata() {
		String TOKEN = DengLuUserXinXi.gettoken();
		String url = httpUrl.IP + httpUrl.SelectUserPingLunByID + TOKEN + "&"
				+ "page=" + page + "&" + "psize=" + "10";

		StringRequest resetpwd = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonobject = new JSONObject(response);
							String code = jsonobject.getString("code");
							// Only code "0" is parsed; any other code shows the server's err text
							// as a toast.
							if (code.equals("0")) {
								JSONObject data = jsonobject
										.getJSONObject("data");
								// An empty data object means no comments, so the "no info" toast
								// is shown and the list is left untouched.
								if (data.length() > 0) {
									JSONArray comments = data
											.getJSONArray("comments");
									int commentsLength = comments.length();
									for (int i = 0; i < commentsLength; i++) {
										JSONObject jsonObject2 = comments
												.getJSONObject(i);
										
										String user_id = jsonObject2
												.getString("user_id");
										
										// Author details are not stored inside the comment. They
										// are looked up in data.users under the comment's user_id;
										// for example, user_id "7" reads data.users["7"].realname.
										// A missing entry throws and sends the whole page to the
										// catch below.
										String realname = data
												.getJSONObject("users")
												.getJSONObject(user_id)
												.getString("realname");
										
										String headpic = data
												.getJSONObject("users")
												.getJSONObject(user_id)
												.getString("headpic");
										
										String complany = data
												.getJSONObject("users")
												.getJSONObject(user_id)
												.getString("company");
										
										String job = data
												.getJSONObject("users")
												.getJSONObject(user_id)
												.getString("job");
										
										String pinglunID = jsonObject2
												.getString("id");

										String article_id = jsonObject2
												.getString("article_id");
										
										String created_at = jsonObject2
												.getString("created_at");
										// The raw timestamp is replaced by JudgMentTime's display
										// form before it is stored.
										created_at = JudgMentTime.timeLogic(created_at);

										String content = jsonObject2
												.getString("content");
										
										String count = jsonObject2
												.getString("count");

										String about = jsonObject2
												.getString("about");
										
										ArrayList<UserPingLunAdapterList.about_info> pinglunleixing_list = new ArrayList<UserPingLunAdapterList.about_info>();
										
										// 判断是哪种类型的评论
										if (about.equals("post")) {
											JSONObject about_infos = jsonObject2
													.getJSONObject("about_info");
											String text = about_infos
													.getString("text");

											List<UserPingLunAdapterList.about_info.Pics> piscs = new ArrayList<UserPingLunAdapterList.about_info.Pics>();
											
											JSONArray pic_arr = about_infos
													.getJSONArray("pics");
											for (int k = 0; k < pic_arr
													.length(); k++) {
												// opt(k).toString() turns each picture entry into a
												// string, whatever JSON type it has.
												String img_url = pic_arr.opt(k)
														.toString();
												UserPingLunAdapterList.about_info.Pics picssss = new UserPingLunAdapterList.about_info.Pics(
														img_url);
												piscs.add(picssss);
											}
											String sound = about_infos
													.getString("sound");
											String video = about_infos
													.getString("video");
											String files = about_infos
													.getString("files");
											UserPingLunAdapterList.about_info about_info1 = new UserPingLunAdapterList.about_info(
													text, piscs, sound, video,
													files);
											// The summary is wrapped in a one-element list, the
											// shape the UserPingLunAdapterList constructor takes.
											pinglunleixing_list
													.add(about_info1);
										} else {
											JSONObject about_infos = jsonObject2
													.getJSONObject("about_info");
											String title = about_infos
													.getString("title");
											UserPingLunAdapterList.about_info about_info1 = new UserPingLunAdapterList.about_info(
													title, null, null, null,
													null);
											pinglunleixing_list
													.add(about_info1);
										}
										UserPingLunAdapterList userPingLunAdapterList = new UserPingLunAdapterList(
												realname, headpic, pinglunID,
												article_id, about, created_at,
												count, user_id, content,
												pinglunleixing_list, complany, job);
										
										// Rows are appended, not replaced, so each load-more page
										// stacks under the earlier ones.
										mlist_UserPingLun
												.add(userPingLunAdapterList);
									}
									bar.dismiss();
									userPinglunadapter
											.notifyDataSetChanged();
									
								} else {
									handler.sendEmptyMessage(1004);
									bar.dismiss();
								}
							} else {
								bar.dismiss();
								Toast.makeText(UserPingLunActivity.this, jsonobject.getString("err"), Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							bar.dismiss();
							e.printStackTrace();
							handler.sendEmptyMessage(1004);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// getMessage() may be null, which Log rejects
						Log.i("com.example.yunjiebid", String.valueOf(error.getMessage()));
						bar.dismiss();
						handler.sendEmptyMessage(1500);
					}
				});
		mQueue.add(resetpwd);
	}

	/**
	 * 设置数据
	 */
	private void SetData() {
		// Only wires the back button, which finishes the activity.
		Btn_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserPingLunActivity.this.finish();
			}
		});
	}

	/**
	 * 创建控件
	 */
	private void SetView() {
		// The request queue is created here, so SetView must run before any getPinglundata call.
		mQueue = Volley.newRequestQueue(this);
		Btn_fanhui = (Button) findViewById(R.id.lBTNuserPL_fanhui);
		lstUserPingLun = (XListView) findViewById(R.id.lst_userPingLun);
		userPinglunadapter = new UserPingLunAdapter(mlist_UserPingLun, this);
		// Registers this activity as the adapter's handler for the two hangleClick_ callbacks
		// below.
		userPinglunadapter.setHnadleClick(this);
		lstUserPingLun.setAdapter(userPinglunadapter);
	}

	/**
	 * 显示进度Dialog
	 */
	private void ShowProgressDialog() {
		bar = new ProgressDialog(this);
		bar.setMessage("正在加载数据·····");
		bar.setIndeterminate(false);
		bar.setCanceledOnTouchOutside(false);
		bar.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.user_ping_lun, menu);
		return true;
	}

	@Override
	public void onRefresh() {
		// After a 2000 ms delay, the rows are cleared and redrawn before page 1 is requested, so
		// the reload does not append to old data. onLoad stops the spinners right away rather than
		// when the response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				mlist_UserPingLun.clear();
				userPinglunadapter.notifyDataSetChanged();
				getPinglundata();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The next page is appended by getPinglundata's success path.
				page++;
				getPinglundata();
				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		lstUserPingLun.stopRefresh();
		lstUserPingLun.stopLoadMore();
		lstUserPingLun
				.setRefreshTime("刚刚");
	}

	/**
	 * 1004 covers both an empty result and a parse failure; 1500 is a network error.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1004) {
				Toast.makeText(UserPingLunActivity.this, "暂无信息",
						Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 1500) {
				Toast.makeText(UserPingLunActivity.this, "访问出错", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Passes the ID to ToubiaoxinxixiangyeActivity in a Bundle under the key "TouBiaoID".
	 */
	@Override
	public void hangleClick_toubiaoclick(String TouBiaoID) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("TouBiaoID", TouBiaoID);
		intent.putExtras(bundle);
		intent.setClass(this, ToubiaoxinxixiangyeActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens UserZiLiaoActivity with the tapped user's id in the "uid" extra.
	 */
	@Override
	public void hangleClick_TouXiang(String uid) {
		Intent intent = new Intent();
		intent.putExtra("uid", uid);
		intent.setClass(this, UserZiLiaoActivity.class);
		startActivity(intent);
	}

}
