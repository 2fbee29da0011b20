/*
 * Shows the signed-in user's saved business cards in a pull-to-refresh XListView and lets the user
 * open a card, return one to the calling screen, or remove one from the saved set. Pages are
 * fetched with Volley using the user's token. GetAllMingPian parses each page into List and pushes
 * it to the adapter. Removal goes through a confirm dialog into MoveMingpian, which posts the uid
 * and drops the row on success. The add_fou flag records whether the extra header row v has been
 * added, and both click listeners shift list positions by it. Results reach the user as toasts
 * chosen by the handler's message codes.
 */
package com.ixrora.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.util.httpUrl;
import com.example.adapter.UserMingPianJia_adpter;
import com.example.view.Auto_Tianxiue_ziLiao_Dialog;
import com.example.yunjiebid.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.com.cctest.view.XListView;
import org.json.JSONObject;

public class UserMingPianJia extends Activity implements XListView.IXListViewListener {
	private Button btn_fanhui;
	private XListView xlv_userMPJ;
	/**
	 * Server page number, starting at 1; onRefresh resets it to 1 and onLoadMore increments it
	 * before each fetch.
	 */
	private int page = 1;
	private UserMingPianJia_adpter adpter;
	/**
	 * Latest parsed page of cards. GetAllMingPian replaces it with each non-empty response rather
	 * than appending. Tap, long-press and removal handlers all index into its data list.
	 */
	private UserMingPianJIa_List List = new UserMingPianJIa_List();
	private Handler mHandler;
	/**
	 * Extra header row, inflated once in onCreate. It is added to the list at most once, guarded
	 * by add_fou, and tapping it opens the user's own card.
	 */
	private View v;
	private RequestQueue mQueue;
	/**
	 * type holds the intent's "type" extra and may be null. With null, taps open a card page; with
	 * "mingpian", the tapped card is returned as the activity result; any other value makes taps
	 * do nothing. err carries the server's message into the 2401 toast.
	 */
	private String err, type = "";
	/**
	 * True until header v is added. Once it is false, every card row sits one position further
	 * down the list.
	 */
	private Boolean add_fou = true;
	/**
	 * Rebuilt by ShowProgressDialog before each load or removal; the response callbacks dismiss
	 * whichever dialog was created last.
	 */
	private ProgressDialog bar;

	/**
	 * Builds the confirm dialog for removing the card at index point of List's data. Confirming
	 * shows the progress dialog before MoveMingpian runs, so that its callbacks have a bar to
	 * dismiss.
	 */
	public void Move_out_mingpian_faved(int point) {
		final Auto_Tianxiue_ziLiao_Dialog Autodialog = new Auto_Tianxiue_ziLiao_Dialog(this);
		Autodialog.setTitle("提示");
		Autodialog.Set_txtMessage_Visibility();
		Autodialog.SetMessage("是否将改名片移出收藏？");
		Autodialog.SetButtonTxt("是", "否");
		Autodialog.Ok(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowProgressDialog();
				MoveMingpian(point);
				Autodialog.dismiss();
			}
		});
		Autodialog.cancel(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Autodialog.dismiss();
			}
		});
	}

	/**
	 * Posts {"uid": <card's user_id>} as JSON to the remove endpoint, with the token appended to
	 * the URL. On code "0" it removes the same index locally, so point must still refer to that
	 * row when the response arrives.
	 */
	public void MoveMingpian(final int point) {
		String url = httpUrl.Move_MingPianFaved + DengLuUserXinXi.gettoken();
		String uid = List.getData().get(point).getUser_id();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", uid);
		org.json.JSONObject params = new org.json.JSONObject(param);
		com.android.volley.toolbox.JsonObjectRequest moveMingPian = new com.android.volley.toolbox.JsonObjectRequest(
				Request.Method.POST, url, params,
				new Response.Listener<org.json.JSONObject>() {
					@Override
					public void onResponse(org.json.JSONObject response) {
						try {
							if (response.getString("code").equals("0")) {
								// 向消息队列发送成功移除的消息
								handler.sendEmptyMessage(3000);
								// The row is dropped only after the server reports success; a
								// failure code leaves the list as it was.
								List.getData().remove(point);
								adpter.ShuaXin(List);
								bar.dismiss();
							} else {
								// 向消息队列发送失败移除的消息
								handler.sendEmptyMessage(3001);
								bar.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
							bar.dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(2500);
						bar.dismiss();
					}
				});
		mQueue.add(moveMingPian);
	}

	/**
	 * 显示进度Dialog
	 */
	private void ShowProgressDialog() {
		// A new dialog is created on every call, so bar always refers to the most recent one.
		bar = new ProgressDialog(this);
		bar.setMessage("正在加载数据·····");
		bar.setIndeterminate(false);
		bar.setCanceledOnTouchOutside(false);
		bar.show();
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermingpianjia);
		// The queue, progress dialog, adapter (built in SetView) and header view v must all exist
		// before GetAllMingPian, because its response callback uses each of them.
		mQueue = Volley.newRequestQueue(this);
		ShowProgressDialog();
		SetView();
		v = getLayoutInflater().inflate(
				R.layout.item_dianjiqianwang_shengchengmingpian, null);
		this.type = getIntent().getStringExtra("type");
		xlv_userMPJ.setPullLoadEnable(true);
		xlv_userMPJ.setXListViewListener(this);
		mHandler = new Handler();
		GetAllMingPian();
		xlv_userMPJ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is never handled. Without the extra header, position 1 is data index
				// 0 (position - 1). Once header v is added it takes position 1, so cards start at
				// position 2 (position - 2); for example, position 3 is index 1.
				if (position > 0) {
					if (add_fou) {
						if (type == null) {
							GetData_To_MingPianYe(position-1);
						} else if (type.equals("mingpian")) {
							// The result keys are headpic, realname, user_id, job and company, as
							// the chat screens read them; the header branch below returns the same.
							Intent i = new Intent();
							i.putExtra("headpic", List.getData()
									.get(position - 1).getHeadpic());
							i.putExtra("realname", List.getData()
									.get(position - 1).getRealname());
							i.putExtra("user_id", List.getData()
									.get(position - 1).getUser_id());
							i.putExtra("job",
									List.getData().get(position - 1).getJob());
							i.putExtra("company", List.getData()
									.get(position - 1).getCompany());
							UserMingPianJia.this.setResult(RESULT_OK, i);
							finish();
						}
					} else {
						if (type == null) {
							// Tapping the header row (position 1) gives -1 here, which
							// GetData_To_MingPianYe treats as the user's own card.
							GetData_To_MingPianYe(position-2);
						} else if (type.equals("mingpian")) {
							// Position 1 is the header row, which has no card to return, so it
							// opens the user's own card instead.
							if (position > 1) {
								Intent i = new Intent();
								i.putExtra("headpic", List.getData()
										.get(position - 2).getHeadpic());
								i.putExtra("realname", List.getData()
										.get(position - 2).getRealname());
								i.putExtra("user_id", List.getData()
										.get(position - 2).getUser_id());
								i.putExtra("job", List.getData()
										.get(position - 2).getJob());
								i.putExtra("company", List.getData()
										.get(position - 2).getCompany());
								UserMingPianJia.this.setResult(RESULT_OK, i);
								finish();
							} else {
								GetData_To_MingPianYe(position - 2);
							}
						}
					}
				}
			}
		});
		xlv_userMPJ
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Only positions above 1 open the removal dialog. The index passed is
						// position - 1 or position - 2, depending on whether header v is present.
						if (add_fou) {
							if (position > 1) {
								Move_out_mingpian_faved(position - 1);

							}
						} else {
							if (position > 1) {
								Move_out_mingpian_faved(position - 2);
							}
						}
						// Returning true consumes the long press, so the item click listener does
						// not also fire.
						return true;
					}
				});
		btn_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserMingPianJia.this.finish();
			}
		});
	}

	/**
	 * Fetches the current page with a GET whose URL carries the token and page number. Gson then
	 * parses the whole response into a UserMingPianJIa_List.
	 */
	private void GetAllMingPian() {
		final String url = httpUrl.GetMingPianJia + DengLuUserXinXi.gettoken()
				+ "&page=" + page;
		com.android.volley.toolbox.StringRequest str_mingpianjia = new com.android.volley.toolbox.StringRequest(
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							bar.dismiss();
							JSONObject obj = new JSONObject(response);
							if (obj.getString("code").equals("0")) {
								Gson gson = new Gson();
								Type type = new TypeToken<UserMingPianJIa_List>() {
								}.getType();
								UserMingPianJIa_List shown = List;
								List = gson.fromJson(response, type);
								int size = List.getData().size();
								// An empty later page changes nothing, and the previous rows stay
								// on screen with the list they index. An empty first page turns
								// off load-more and adds the header.
								if (size <= 0) {
									List = shown;
									if (page == 1) {
										xlv_userMPJ.setPullLoadEnable(false);
										if (add_fou) {
											xlv_userMPJ.addHeaderView(v);
											add_fou = !add_fou;
										}
									}
								} else {
									if (page == 1) {
										String firsth_id = List.getData()
												.get(0).getUser_id();
										String userid = DengLuUserXinXi
												.getUserID();
										// On the first page, the header row is added only when the
										// first card is not the signed-in user's own. If it is
										// theirs, no header is added and taps keep the position -
										// 1 offset.
										if (!firsth_id.equals(userid)) {
											if (add_fou) {
												xlv_userMPJ.addHeaderView(v);
												add_fou = !add_fou;
											}
										}
									}
									// The adapter receives only the newly parsed page, so after
									// load-more it shows that page's cards rather than all pages
									// together.
									adpter.ShuaXin(List);

								}

							} else {
								// The server's message is stored in err before the message is
								// sent, because the 2401 toast reads the field.
								err = obj.getString("err");
								handler.sendEmptyMessage(2401);
							}
						} catch (Exception e) {
							e.printStackTrace();
							bar.dismiss();
							handler.sendEmptyMessage(2402);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						bar.dismiss();
						handler.sendEmptyMessage(2500);
					}
				});
		mQueue.add(str_mingpianjia);

	}

	/**
	 * position -1 is the sentinel for the header row and opens UserMingPian with the signed-in
	 * user's ID. Any other value is an index into List's data and opens User_MIngPianXianShi for
	 * that card's user.
	 */
	private void GetData_To_MingPianYe(int position) {
		// 自己也是点击这个按钮
		if (position == -1) {
			String uid = DengLuUserXinXi.getUserID();
			Intent intent = new Intent();
			intent.putExtra("UserID", uid);
			intent.setClass(this, UserMingPian.class);
			startActivity(intent);
		} else {
			// 点击其它用户的列表进入该用户的名片页
			String uid = List.getData().get(position).getUser_id();
			Intent intent = new Intent();
			intent.putExtra("UserID", uid);
			intent.setClass(this, User_MIngPianXianShi.class);
			startActivity(intent);
		}

	}

	/**
	 * The adapter is built around the initial empty List; later pages reach it only through
	 * ShuaXin.
	 */
	private void SetView() {
		btn_fanhui = (Button) findViewById(R.id.lBTNuserMPJ_fanhui);
		xlv_userMPJ = (XListView) findViewById(R.id.Xlv_usermingpianjia);
		adpter = new UserMingPianJia_adpter(List, this);
		xlv_userMPJ.setAdapter(adpter);
	}

	@Override
	public void onRefresh() {
		// Both refresh and load-more wait 2000 ms, then start the fetch. onLoad stops the spinners
		// straight away, without waiting for the response.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				GetAllMingPian();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				GetAllMingPian();
				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		xlv_userMPJ.stopRefresh();
		xlv_userMPJ.stopLoadMore();
		xlv_userMPJ
				.setRefreshTime("刚刚");
	}

	/**
	 * Maps message codes to toasts: 2500 is a network failure, 2401 shows the server's err text,
	 * 2402 is a parse failure, and 3000/3001 report the removal result.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2500) {
				Toast.makeText(UserMingPianJia.this,
						"网络访问出了点小问题哦", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 2401) {
				Toast.makeText(UserMingPianJia.this, err,
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2402) {
				Toast.makeText(UserMingPianJia.this, "解析出错", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 1000) {
				Toast.makeText(UserMingPianJia.this, "没有更多了",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3000) {
				Toast.makeText(UserMingPianJia.this, "移除成功",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3001) {
				Toast.makeText(UserMingPianJia.this, "移除失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
