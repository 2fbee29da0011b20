/*
 * Lets the user choose which push types they receive by moving items between two grids: list_user
 * holds the current selection and list_all holds the remaining types. Loading is chained:
 * getuserxuanze fills list_user first, then calls getAlltuisongleixing, which adds to list_all
 * only the types whose id is not already selected. Taps move an item to the end of the other list
 * and notify both adapters. Saving posts the selected ids and closes the screen only on a
 * confirmed success, and both the on-screen back button and the hardware back key ask before
 * leaving.
 */
package com.ixrora.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.user.DingYueXiangMu_sheZhi_list;
import com.ixrora.util.httpUrl;
import com.example.adapter.Gv_dingyue_renmaituisong_adpter;
import com.example.adapter.userdingyue_gridview_adapter;
import com.example.yunjiebid.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SheZhiTuiSong extends Activity {

	private Button btn_fanhui;
	private GridView user_GRDV;
	private GridView All_GRDV;
	private ProgressDialog bar;
	private RequestQueue mQueue;
	private TextView txt_save_tuisong;// 保存设置
	private String err;
	/**
	 * Set only after the full list arrives; the user-grid click listener tests it for null to know
	 * loading is complete.
	 */
	private userdingyue_gridview_adapter All_tuisong_Adpter;
	private Gv_dingyue_renmaituisong_adpter user_xuanze_adpter;
	/**
	 * Selected types; their order is the order in which ids are sent on save.
	 */
	private List<DingYueXiangMu_sheZhi_list> list_user = new ArrayList<DingYueXiangMu_sheZhi_list>();
	/**
	 * Types not yet selected; getAlltuisongleixing fills it, and taps on the user grid add to it.
	 */
	private List<DingYueXiangMu_sheZhi_list> list_all = new ArrayList<DingYueXiangMu_sheZhi_list>();

	// user选择点击事件委托
	public AdapterView.OnItemClickListener user_grdv_item_click = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps wait until the full list has arrived. The item is read before it is removed,
			// then appended to the end of the other list.
			if (All_tuisong_Adpter == null) {
				return;
			}
			list_all.add(list_user.get(position));
			list_user.remove(position);
			user_xuanze_adpter.notifyDataSetChanged();
			All_tuisong_Adpter.notifyDataSetChanged();
		}
	};
	// 所有类型选择点击事件委托
	public AdapterView.OnItemClickListener All_grdv_item_click = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// This grid has items only after All_tuisong_Adpter is set, which happens after
			// user_xuanze_adpter exists, so both adapters are present when a tap arrives.
			list_user.add(list_all.get(position));
			list_all.remove(position);
			user_xuanze_adpter.notifyDataSetChanged();
			All_tuisong_Adpter.notifyDataSetChanged();
		}
	};
	/**
	 * Maps numbered messages to toasts: 2500 for network errors, 2401 for a non-zero code with the
	 * stored err text, 2402 for a JSON parse failure, and 3100 or 3101 for the save result.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2500) {
				Toast.makeText(SheZhiTuiSong.this, "访问出错", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 2401) {
				Toast.makeText(SheZhiTuiSong.this, "code=1" + err,
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2402) {
				Toast.makeText(SheZhiTuiSong.this, "JSON解析出错",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2403) {
				Toast.makeText(SheZhiTuiSong.this, "data=[]", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 3100) {
				Toast.makeText(SheZhiTuiSong.this, "设置成功", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 3101) {
				Toast.makeText(SheZhiTuiSong.this, "设置失败", Toast.LENGTH_SHORT)
						.show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.she_zhi_ren_mai_tui_song);
		mQueue = Volley.newRequestQueue(this);
		// The dialog stays up across both chained loads. On success only getAlltuisongleixing
		// dismisses it; on failure whichever step fails dismisses it.
		ShowProgressDialog();
		setview();
		btn_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TuiChuTiShi();
			}
		});

		// Starts the chained load; the all-types request is issued only from this request's
		// success path.
		getuserxuanze();
		user_GRDV.setOnItemClickListener(user_grdv_item_click);// user选择点击事件
		All_GRDV.setOnItemClickListener(All_grdv_item_click);// 所有类型选择点击事件
		txt_save_tuisong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SaveSheZhi();
			}
		});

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

	// 退出提示
	private void TuiChuTiShi() {
		AlertDialog dialogs = new AlertDialog.Builder(SheZhiTuiSong.this)
				.create();
		dialogs.setTitle("提示");
		dialogs.setMessage("您还未保存该设置，返回保存？");
		// The positive button only dismisses, which keeps the user on the screen to save; the
		// negative button finishes without saving.
		dialogs.setButton(AlertDialog.BUTTON_POSITIVE, "返回保存",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialogs.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						dialog.dismiss();
					}
				});
		if (!dialogs.isShowing()) {
			dialogs.show();
		}
	}

	// 保存设置
	private void SaveSheZhi() {
		// Each id is prefixed with a comma, so ids 3 and 7 give ",3,7", and an empty selection
		// sends an empty string.
		String str_TSSZ = "";
		int length = list_user.size();
		for (int i = 0; i < length; i++) {
			str_TSSZ += "," + list_user.get(i).getId();
		}
		String url = httpUrl.Save_tuiSongShiZhi + DengLuUserXinXi.gettoken();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("trades", str_TSSZ);
		JSONObject params = new JSONObject(param);
		JsonObjectRequest save_ts = new JsonObjectRequest(Request.Method.POST, url, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Success needs code "0" and a data field equal to "true". Only then
							// does the screen close, and closing makes the list screen reload
							// through its onActivityResult.
							if (response.getString("code").equals("0")) {
								if (response.getString("data").equals("true")) {
									handler.sendEmptyMessage(3100);
									finish();
								} else {
									handler.sendEmptyMessage(3101);
								}
							} else {
								err = response.getString("err");
								handler.sendEmptyMessage(2401);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(2402);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(2500);
					}
				});
		mQueue.add(save_ts);
	}

	// 访问更加全面的所有类型（可以获取需要设置推送类型）
	private void getAlltuisongleixing() {
		// Requests the full list of types; no token is appended, unlike the other two requests.
		String url = httpUrl.Select_Alltuisong_List;
		JsonObjectRequest getAlltuisong = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							String code = response.getString("code");
							if (code.equals("0") || "0".equals(code)) {// JSON
																		// 解析
								JSONObject data = response.getJSONObject("data");
								// The types sit under data.ptrade, unlike the user-selection
								// response, whose data is itself the array.
								JSONArray ptrade = data.getJSONArray("ptrade");
								int lenth = ptrade.length();
								for (int i = 0; i < lenth; i++) {
									JSONObject ptrades = ptrade.getJSONObject(i);
									String id = ptrades.getString("id");
									String name = ptrades.getString("name");
									Boolean fls = true; // 是否需要添加（用户未选择过）
									// Compares against every selected id; with a selection holding
									// id 5 and a ptrade list of 5 and 8, only 8 is added to
									// list_all.
									for (int j = 0; j < list_user.size(); j++) {
										if (id.equals(list_user.get(j).getId())) {
											fls = false;
										}
									}
									if (fls) {
										DingYueXiangMu_sheZhi_list data2 = new DingYueXiangMu_sheZhi_list(
												id, name);
										list_all.add(data2);
									}
								}
								// The adapter is created only after filtering, so the grid first
								// shows the complete filtered list. Setting it also lets taps in
								// the user grid start moving items.
								All_tuisong_Adpter = new userdingyue_gridview_adapter(
										list_all, SheZhiTuiSong.this);
								All_GRDV.setAdapter(All_tuisong_Adpter);
								bar.dismiss();
							} else {
								err = response.getString("err");
								handler.sendEmptyMessage(2401);
								bar.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(2402);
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
		mQueue.add(getAlltuisong);
	}

	// 获取用户选择的推送类型
	private void getuserxuanze() {
		String url = httpUrl.Select_usertuisong_List
				+ DengLuUserXinXi.gettoken();
		JsonObjectRequest getUserXuanze = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							String code = response.getString("code");
							if (code.equals("0") || "0".equals(code)) {// JSON
																		// 解析
								JSONArray data = response.getJSONArray("data");
								int length = data.length();
								for (int i = 0; i < length; i++) {
									JSONObject datas = data.getJSONObject(i);
									String id = datas.getString("id");
									String Name = datas.getString("name");
									DingYueXiangMu_sheZhi_list data1 = new DingYueXiangMu_sheZhi_list(
											id, Name);
									list_user.add(data1);
								}
								// The adapter is built before all types are requested, so
								// list_user is complete when getAlltuisongleixing filters against
								// it.
								user_xuanze_adpter = new Gv_dingyue_renmaituisong_adpter(
										list_user, SheZhiTuiSong.this);
								user_GRDV.setAdapter(user_xuanze_adpter);
								getAlltuisongleixing(); // 获取并过滤已添加推送类型
							} else {
								err = response.getString("err");
								handler.sendEmptyMessage(2401);
								bar.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(2402);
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
		mQueue.add(getUserXuanze);
	}

	// 进度条
	private void ShowProgressDialog() {
		bar = new ProgressDialog(this);
		bar.setMessage("正在加载数据····");
		bar.setIndeterminate(false);
		bar.setCanceledOnTouchOutside(false);
		bar.show();
	}

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit prompt instead of leaving. Other keys keep their usual action.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		TuiChuTiShi();
		return false;
	}

	// 控件
	private void setview() {
		btn_fanhui = (Button) findViewById(R.id.lBTNuserTSLX_fanhui);
		user_GRDV = (GridView) findViewById(R.id.SZTS_user_grdv);
		All_GRDV = (GridView) findViewById(R.id.SZTS_All_grdv);
		txt_save_tuisong = (TextView) findViewById(R.id.txt_save_tuisong);
	}

}
