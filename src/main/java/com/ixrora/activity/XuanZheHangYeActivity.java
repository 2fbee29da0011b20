/*
 * Shows the app-wide industry dictionary as tappable tags, lets the user pick at most four, and
 * posts the chosen ids to the server. onCreate reads the "ID" extra: "0" starts with empty
 * selections, and any other value copies the earlier picks from beiJinZiLiao. initvalue builds one
 * titled FlowLayout per top-level trade, and every tag sends its clicks to handleClick, which
 * keeps trades_id and Selectte_hangye in step. save sends the ids as one comma-joined string
 * through Volley, and the reply becomes a handler message code that shows a toast, the limit
 * dialog or the success popup.
 */
package com.ixrora.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.entity.Dictionary;
import com.ixrora.user.TabHost_BeiJinZiLiao_Activity;
import com.ixrora.util.MyApplication;
import com.ixrora.util.httpUrl;
import com.example.view.Auto_Tianxiue_ziLiao_Dialog;
import com.example.view.FlowLayout;
import com.example.yunjiebid.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*******
 * 选择行业界面
 * 
 *******/
@SuppressLint({"ResourceAsColor", "NewApi" })
public class XuanZheHangYeActivity extends Activity {
	// Filled from the reply's "err" field just before message 1401 is sent, so the toast shows the
	// server's own text.
	private String err;
	private PopupWindow popupWindow;// 注册成功弹出框
	private View constview;
	private LinearLayout ly_hangye;// 显示字典里的各个行业
	private String str_hangye = "";
	private Button txtsave;// 保存按钮
	private Button btnfanhui;
	private RequestQueue mQueu;
	// Set to the save button by save; ZhuCeSuccessDialog uses it as the anchor for showAtLocation,
	// so the popup can only appear after save has run.
	private View view;
	private ProgressDialog bar;
	// onCreate expects the intent to carry an "ID" string extra; both the back button and the
	// success path branch on whether it equals "0".
	private String ID;// 读取界面的传递值为了确定返回后是回到登录界面还是回到编辑个人资料界面

	// Source of the earlier selections when ID is not "0", and receiver of the new ones after a
	// successful save on that path.
	private TabHost_BeiJinZiLiao_Activity beiJinZiLiao = new TabHost_BeiJinZiLiao_Activity();

	// Kept parallel with Selectte_hangye: handleClick always adds or removes the id and the name
	// together, but only the ids are sent to the server.
	private ArrayList<String> trades_id;// 行业id用户已经选择过的
	private ArrayList<String> Selectte_hangye;// 行业名用户已经选择过的

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		
			if (msg.what == 1401) {
				Toast.makeText(XuanZheHangYeActivity.this, err,
						Toast.LENGTH_SHORT).show();
			}
			if (msg.what==1000) {
				final Auto_Tianxiue_ziLiao_Dialog AutoDialog = new Auto_Tianxiue_ziLiao_Dialog(XuanZheHangYeActivity.this);
				AutoDialog.setTitle("提示");
				AutoDialog.Set_txtMessage_Visibility();
				AutoDialog.SetMessage("最多只能选择4个行业");
				// Both dialog buttons only dismiss it; the selection is left as it was.
				AutoDialog.Ok(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AutoDialog.dismiss();
						
					}
				});
				AutoDialog.cancel(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AutoDialog.dismiss();
					}
				});
			}
			if (msg.what==1500) 
			{
				Toast.makeText(XuanZheHangYeActivity.this, "访问出错", Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 1456) {
				ZhuCeSuccessDialog();
			}
			

		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuanzhehangye);
		mQueu = Volley.newRequestQueue(this);// 初始化网络操作工具类
		Bundle bundle = getIntent().getExtras();
		ID = bundle.getString("ID");
		// Copies element by element into new lists, so toggling here does not change the lists
		// returned by beiJinZiLiao; they are handed back only when the save succeeds.
		if (!ID.equals("0")) {
			trades_id = new ArrayList<String>();
			Selectte_hangye = new ArrayList<String>();
			int size = beiJinZiLiao.getUser_trades_id().size();
			for (int i = 0; i < size; i++) {
				trades_id.add(beiJinZiLiao.getUser_trades_id().get(i));
			}
			int size_value = beiJinZiLiao.getHangye().size();
			for (int i = 0; i < size_value; i++) {
				Selectte_hangye.add(beiJinZiLiao.getHangye().get(i));
			}

		} else {
			trades_id = new ArrayList<String>();
			Selectte_hangye = new ArrayList<String>();
		}
		// initview must run first, because initvalue adds its rows to ly_hangye.
		initview();
		initvalue();
		initPopWindow();// 注册成功弹出框
	}
	// 友盟统计
			public void onResume() {
				super.onResume();
				// Umeng page tracking, paired with the calls in onPause and keyed by the simple
				// class name.
				MobclickAgent.onResume(this);
				MobclickAgent.onPageStart(getClass().getSimpleName());
			};

			public void onPause() {
				super.onPause();
				MobclickAgent.onPause(this);
				MobclickAgent.onPageEnd(getClass().getSimpleName());
			};
	/***
	 * 初始化注册成功弹出框
	 */
	private void initPopWindow() {
		// Inflated once; the button listener inside it is attached each time ZhuCeSuccessDialog
		// runs.
		constview = getLayoutInflater().inflate(
				R.layout.popwindiw_regin_success, null);
		popupWindow = new PopupWindow(constview, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
	}
	/*****
	 * 打开进度条
	 * 
	 * 
	 *****/
	private void ShowProgressDialog() {
		// A new dialog is built on each call and replaces bar, so the network callbacks dismiss
		// the most recent one.
		bar = new ProgressDialog(this);
		bar.setMessage("正在加载数据····");
		bar.setIndeterminate(false);
		bar.setCanceledOnTouchOutside(false);
		if (!bar.isShowing()) {
			bar.show();
		}
	}

	/** 注册成功弹出框 */
	private void ZhuCeSuccessDialog() {
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		if (!popupWindow.isShowing()) {
			popupWindow.setBackgroundDrawable(null);
			// Dims the whole window to half opacity; poponDismissListener sets it back to 1 when
			// the popup closes.
			backgroundAlpha(0.5f);
			popupWindow.setOnDismissListener(new poponDismissListener());
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
		Button btn_go_Login = (Button) constview
				.findViewById(R.id.btn_Go_Login);
		btn_go_Login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/* 如果该用户注册成功则直接直接到登录界面 */
				popupWindow.dismiss();
				Intent intet = new Intent();
				intet.setClass(XuanZheHangYeActivity.this,
						WeiDu_LoginActivity.class);
				startActivity(intet);
				XuanZheHangYeActivity.this.finish();
			}
		});
	}

	class poponDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	
	@SuppressLint("InflateParams")
	public void initvalue() {
		// Each top-level trade becomes one inflated item holding a title and a FlowLayout of its
		// child trades.
		int size = MyApplication.dictionary.getData().getPtrade().size();

		for (int i = 0; i < size; i++) {

			Dictionary.data.ptrade ptrades = MyApplication.dictionary.getData().getPtrade().get(i);

			Log.i("选择行业---I", ptrades.toString() + i);

			LayoutInflater inflater3 = LayoutInflater.from(this);
			View view = inflater3.inflate(R.layout.xuanzhehangye_item, null);
			TextView name = (TextView) view.findViewById(R.id.txt_title);
			Log.i("选择行业---NAME", ptrades.getName());
			name.setText(ptrades.getName());
			FlowLayout FLy_hangye = (FlowLayout) view
					.findViewById(R.id.FLY_hangye);
			LayoutInflater inflater = LayoutInflater.from(this);

			int length = ptrades.getChilds().size();
			for (int j = 0; j < length; j++) {
				final String strid = ptrades.getChilds().get(j).getId()
						.toString();
				Log.i("选择行业---J", strid + j);
				final TextView txt_view;
				if (trades_id != null) {
					Boolean b=false;
					
					// 判断该行业是否已被用户选择
					for (int l = 0; l < trades_id.size(); l++) {
						String user_strid = trades_id.get(l);
						if(strid.equals(user_strid))
						{
							b=true;
							break;
						}
						
					}
					 
					 if(b)
					 {
						 Log.i("选择行业---FLy_hangye——b=true", "aa");
						 txt_view = (TextView) inflater
						 .inflate(R.layout.xuanzehangye_txtitem2, FLy_hangye,
						 false);
						 final String HY_name = ptrades.getChilds().get(j).getName();
						 txt_view.setText(HY_name);
						 txt_view.setOnClickListener(new OnClickListener() {
						
						 @Override
						 public void onClick(View v) {
						 handleClick(strid,HY_name,v);
						 }
						 });
						 FLy_hangye.addView(txt_view);
					 }
					 else{
					 Log.i("选择行业---FLy_hangye——b=false", "2");
					 txt_view = (TextView) inflater.inflate(
					 R.layout.xuanzehangye_txtitem, FLy_hangye, false);
					 final String HY_name = ptrades.getChilds().get(j).getName();
					 txt_view.setText(HY_name);
					 txt_view.setOnClickListener(new OnClickListener() {
					
					 @Override
					 public void onClick(View v) {
					 handleClick(strid,HY_name,v);
					 }
					 });
					 FLy_hangye.addView(txt_view);
					 }
				} else {
					txt_view = (TextView) inflater.inflate(
							R.layout.xuanzehangye_txtitem, FLy_hangye, false);
					final String HY_name = ptrades.getChilds().get(j).getName();
					txt_view.setText(HY_name);
					txt_view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							handleClick(strid,HY_name,v);

						}
					});
					FLy_hangye.addView(txt_view);
					Log.i("选择行业---FLy_hangye——id=null", "1");
				}

			}

			Log.i("选择行业---ADDVIEW", "前");
			// The row is added only after all of its child tags are in place.
			ly_hangye.addView(view);
			Log.i("选择行业---ADDVIEW", "后");
		}
		
	}

	private void initview() {
		ly_hangye = (LinearLayout)this.findViewById(R.id.ly_hangye);
		txtsave = (Button)this.findViewById(R.id.txt_save);
		btnfanhui = (Button) this.findViewById(R.id.lbutton_fanhui);
		txtsave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				save(v);
			}
		});
		btnfanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same routing as the hardware back key: from registration it opens the login
				// screen, otherwise it just closes.
				if (ID.equals("0")) {
					Intent intent = new Intent();
					intent.setClass(XuanZheHangYeActivity.this,
							WeiDu_LoginActivity.class);
					startActivity(intent);
					XuanZheHangYeActivity.this.finish();
				} else {
					XuanZheHangYeActivity.this.finish();
				}

			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

			   if (keyCode == KeyEvent.KEYCODE_BACK )

			   {
			       if (ID.equals("0")) {
				   			Intent intent = new Intent();
				   			intent.setClass(XuanZheHangYeActivity.this,WeiDu_LoginActivity.class);
				   			startActivity(intent);
				   			XuanZheHangYeActivity.this.finish();
				   		} else {
				   			XuanZheHangYeActivity.this.finish();
				   		}
			       // Returning false after finishing keeps the default back handling from running.
			       return false;
			   }else{
			      return  super.onKeyDown(keyCode, event);
			   }
			 
			}
	
	/*************
	 * 保存行业选择
	 */
	public void save(View v) {
		view = v;
		str_hangye = "";
		// Joins the ids in selection order, so ["3","7","12"] becomes "3,7,12".
		for (int i = 0; i < trades_id.size(); i++) {

			if (str_hangye.equals("")) {
				str_hangye = trades_id.get(i);
			} else {
				str_hangye = str_hangye + "," + trades_id.get(i);
			}

		}
		// With nothing selected, only a toast appears and no request is sent.
		if (trades_id.size() == 0) {
			Toast.makeText(XuanZheHangYeActivity.this, "请至少选择一个行业",
					Toast.LENGTH_SHORT).show();
		} else {
			// 提交到服务器
			ShowProgressDialog();
			// 取得登陆用户的token
			String Token = DengLuUserXinXi.gettoken();
			// The login token is appended straight to the edit-profile URL.
			String Url = httpUrl.IP + httpUrl.EditUserZiLiao + Token;
			// 将参数放入到HashMap中
			HashMap<String, String> param = new HashMap<String, String>();
			// The body becomes {"k":"trade_ids","v":"3,7,12"}, a single key/value edit of the
			// profile.
			param.put("k", "trade_ids");
			param.put("v", str_hangye);
			// 获取一个JSONObjetc对象使用网络操作工具类请求数据
			JSONObject params = new JSONObject(param);
			// 提交修改个人资料的请求
			JsonObjectRequest editUSerZilaio = new JsonObjectRequest(
					Method.POST, Url, params,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								// A "code" of "0" means success. From the profile screen the lists
								// are handed back and the activity closes; from registration
								// message 1456 shows the popup that leads to login.
								if (response.getString("code").equals("0")) {
									if (!ID.equals("0")) {
										// 将用户所选择过的行业放入到个人资料的beijinziliao中
										beiJinZiLiao.setUser_trades_id(
												trades_id);
										beiJinZiLiao
												.setHangye(Selectte_hangye);
										bar.dismiss();
										XuanZheHangYeActivity.this.finish();
									} else {
										bar.dismiss();
										handler.sendEmptyMessage(1456);
									}

								} else {
									// The progress dialog is dismissed before the error toast, so
									// the user can keep editing and save again.
									bar.dismiss();
									err = response.getString("err");
									handler.sendEmptyMessage(1401);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Transport failures show only the generic message 1500, not the
							// server text.
							error.printStackTrace();
							bar.dismiss();
							handler.sendEmptyMessage(1500);
							System.out.print(error.toString());
						}
					});
			mQueu.add(editUSerZilaio);
		}

	}

	/*****
	 * 控制各个行业得点击事件及颜色的更换
	 * 
	 *****/
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	public void handleClick(String Str_id,String Str,View v) {

		// Toggles one tag. If the id is absent and fewer than four are selected, it is added and
		// highlighted; with four already selected, message 1000 shows the limit dialog and nothing
		// changes. A selected id is removed by value from both lists and the tag goes back to
		// grey.
		if (trades_id.size() > 0) {
			Boolean bl = true;
			int size = trades_id.size();
			for (int i = 0; i < size; i++) {
				String str2 = trades_id.get(i);
				if (str2.equals(Str_id)) {
					bl = false;
				}
			}
			if (bl) {
				if (trades_id.size()<4) {
					trades_id.add(Str_id);
					Selectte_hangye.add(Str);

					((TextView) v).setTextColor(getResources().getColor(R.color.white));
					((TextView) v).setBackground(getResources().getDrawable(R.drawable.xuanzhehangye2));
				}else {
					handler.sendEmptyMessage(1000);
					
				}
			
				
			} else {
				trades_id.remove(Str_id);
				Selectte_hangye.remove(Str);
				((TextView) v).setTextColor(getResources().getColor(R.color.hangyexuanze_hui));
				((TextView) v).setBackground(getResources().getDrawable(R.drawable.xuanzhehangye1));
			}
		} else {
			
			trades_id.add(Str_id);
			Selectte_hangye.add(Str);

			((TextView) v).setTextColor(getResources().getColor(R.color.white));
			((TextView) v).setBackground(getResources().getDrawable(R.drawable.xuanzhehangye2));
		}

	};

}
