/*
 * Shows one group's details, picked by the "QunId" extra, and lets the viewer act on it. onCreate
 * builds the views and a reusable wheel popup, then getQunXinXi fetches the group with Volley,
 * fills the screen from the Gson-parsed entity, works out whether the current user owns or belongs
 * to the group, and only then calls XiuGaiQunXinXi to wire the owner-only editors. Edits, tag
 * changes, join, leave and disband requests are POSTed with the login token appended to the
 * endpoint URL. Most results reach the user as toasts chosen by message code in the shared
 * handler, with server text passed through err. The entity, the tag list and the owner/member
 * flags are shared state that later clicks read, so they are only meaningful once the fetch has
 * succeeded.
 */
package com.ixrora.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.entity.QunXinXiEntity;
import com.ixrora.user.UserZiLiaoActivity;
import com.ixrora.user.User_erweima;
import com.ixrora.util.CircleImageView;
import com.ixrora.util.ImageLoad;
import com.ixrora.util.MyApplication;
import com.ixrora.util.httpUrl;
import com.ixrora.wheel.widget.WheelView;
import com.ixrora.wheel.widget.adapters.ArrayWheelAdapter;
import com.example.adapter.GV_QunChengYuan_Adpter;
import com.example.adapter.GV_QunChengYuan_Adpter.HandleClick_QCY;
import com.example.view.Auto_Tianxiue_ziLiao_Dialog;
import com.example.view.FlowLayout;
import com.example.view.MyGridView;
import com.example.yunjiebid.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 群信息查看【查看群成员】
 */
@SuppressLint("ResourceAsColor")
public class ChaKanQunXinXi extends Activity implements HandleClick_QCY,OnClickListener{
	private MyGridView GV_QunChengYuan;
	private GV_QunChengYuan_Adpter adpter;
	private Button Btn_fanhui;
	
	/**
	 * Holds the server's err text; it is written before 2401 or 2409 is sent so the handler can
	 * toast it.
	 */
	private String err;
	private ProgressDialog bar;
	private TextView txt_QunChengYuanCount;						//群成员数
	private TextView txt_QunJieShao;							//群简介
	private TextView txt_QunName;								//群名称
	private TextView txt_qunBiaoQian;							//群分类标签
	private TextView txt_addBQ;									//添加群标签按钮
	private TextView txt_T_name;
	private CircleImageView quntouxiang;						//群头像
	private RelativeLayout Rlyt_QunName;						//群名称
	private RelativeLayout Rlyt_QunChengYuan;					//群成员
	private RelativeLayout Rlyt_QunBiaoQian;					//群行业
	private RelativeLayout Rlyt_QunJieShao;						//群介绍
	private RelativeLayout Rlyt_QunErWeiMa;						//群二维码
	private FlowLayout FlowLayout_QunBiaoqIan;
	/**
	 * Raw tag array from the fetched entity; its items are copied into list_qunBiaoQian, which is
	 * what the chips are drawn from.
	 */
	private String[] QUnBiaoQIan;								//群标签
	private ImageView img1,img2,img3,img4;						
	private ImageView txt_gengduo;								//更多
	/**
	 * Starts as an empty entity and is replaced by the Gson result in getQunXinXi; member-list, QR
	 * and owner checks read it afterwards.
	 */
	private QunXinXiEntity QUnXinXI=new QunXinXiEntity();		//群信息
	private List<QunXinXiEntity.Data.Mems> list_qunchengyuan=new ArrayList<QunXinXiEntity.Data.Mems>();//群成员list
	
	private RequestQueue mQueue;
	AlertDialog genduo_dialog;									//群【更多】弹窗
	private TextView txtquxiao,txtjubao,txttuiqun;				//取消 举报    解散或退群
	/**
	 * Both flags start false and are set only by getQunXinXi; the "more" menu reads them with the
	 * owner flag taking precedence over membership.
	 */
	private Boolean JoinFou=false;								//是否加入该群
	private Boolean QunZHuFou=false;							//是否群主
	private View constview;
	private PopupWindow popupWindow;
	private WheelView mViewCity;
	private WheelView mView_hangye;								//行业分类
	/**
	 * Names shown in the trade wheel, rebuilt from MyApplication.HangYeData each time the wheel is
	 * opened; the confirm button reads the same wheel index from both this array and list_BQId.
	 */
	private String[] list_BQName;								//行业标签name
	private List<String> list_BQId=new ArrayList<String>();		//行业标签id
	private String QunId;
	/**
	 * Current tags drawn as chips: filled by the fetch, added to by Addtags, removed from by
	 * DeleteTags, and redrawn in full by Initview_qunbiaoqian.
	 */
	private List<String> 	list_qunBiaoQian=new ArrayList<String>();
	//Handler
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==2500){
				// A duration of 0 is Toast.LENGTH_SHORT; every toast in this class uses it.
				Toast.makeText(ChaKanQunXinXi.this, "访问出错", 0).show();
			}else if(msg.what==2401){
				Toast.makeText(ChaKanQunXinXi.this, err, 0).show();
			}else if(msg.what==2402){
				Toast.makeText(ChaKanQunXinXi.this, "JSON解析出错", 0).show();
			}else if(msg.what==2403){
				Toast.makeText(ChaKanQunXinXi.this, "", 0).show();
			}else if(msg.what==2405){
				Toast.makeText(ChaKanQunXinXi.this, "修改失败", 0).show();
			}else if(msg.what==2406){
				Toast.makeText(ChaKanQunXinXi.this, "操作失败", 0).show();
			}else if(msg.what==2407){
				Toast.makeText(ChaKanQunXinXi.this, "已退出该群", 0).show();
			}else if(msg.what==2408){
				Toast.makeText(ChaKanQunXinXi.this, "添加成功", 0).show();
			}else if(msg.what==7001){
				Toast.makeText(ChaKanQunXinXi.this, "申请已发送 ", 0).show();
			}else if(msg.what==2409){
				Toast.makeText(ChaKanQunXinXi.this, err, 0).show();
			}else if(msg.what==2031){
				Initview_qunbiaoqian();
			}
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// Page start here pairs with page end in onPause, so the analytics agent records each
		// visit under the class's simple name.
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
		setContentView(R.layout.cha_kan_qun_xin_xi);
		// The launching intent must carry extras with a "QunId" string; with no extras at all
		// getExtras() returns null and this line throws.
		QunId=getIntent().getExtras().getString("QunId");
		// The order matters: the progress dialog must exist before the fetch callbacks dismiss it,
		// setView creates mQueue and finds the views the response writes to, and the popup must be
		// inflated before an owner can open the wheel.
		ShowProgressDialog();	//加载数据dialog
		setView();
		initpopupwindow();
		getQunXinXi();
		Btn_fanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/*
	 * 加载框
	 */
	private void ShowProgressDialog() {
		bar = new ProgressDialog(this);
		bar.setMessage("正在加载数据····");
		bar.setIndeterminate(false);
		// A touch outside does not close the dialog; the fetch callbacks dismiss it on success,
		// server error, exception or network error.
		bar.setCanceledOnTouchOutside(false);
		bar.show();
	}
	/*
	 * 初始化行业标签popwindow
	 */
	private void initpopupwindow() {
		// Inflated once; XiuGaiQunBianQian looks up the wheels and buttons inside constview each
		// time it opens the popup.
		constview = getLayoutInflater().inflate(R.layout.popwindowwheelview,null);
		popupWindow = new PopupWindow(constview, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	/*
	 * 点击修改群信息【群名称】【群介绍】【头像】
	 */
	private void XiuGaiQunXinXi(){
		// Called only after a successful fetch, so owner and user id compare real data; the owner
		// gets the avatar, trade, intro, name and add-tag handlers, everyone else gets the edit
		// markers hidden.
		String QunZhuId=QUnXinXI.getData().getInfo().getOwner().toString();
		String UserID=DengLuUserXinXi.getUserID().toString();
		if(UserID.equals(QunZhuId)||QunZhuId.equals(UserID)){
			quntouxiang.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {	//换头像
	            		final AlertDialog tishi_HuanTouXiasng= new AlertDialog.Builder(ChaKanQunXinXi.this).create();
	            		tishi_HuanTouXiasng.setButton(AlertDialog.BUTTON_POSITIVE, "更换群头像"
	            				,new DialogInterface.OnClickListener() {
	            			@Override
	            			public void onClick(DialogInterface dialog, int which) {
	            				getImageFromAlbum();
	            				dialog.dismiss();
	            			}
	            		});
	            		if(!tishi_HuanTouXiasng.isShowing()){
	            			tishi_HuanTouXiasng.show();
	            		}
	            		// Window attributes are changed after show(); the dialog is sized to 450
	            		// by 150 pixels and offset by -150 on y.
	            		LayoutParams params = tishi_HuanTouXiasng.getWindow().getAttributes();  
	            		params.width = 450;  
	            		params.height=150;
	            		params.y=-150;
	            		tishi_HuanTouXiasng.getWindow().setAttributes(params); 
	            }
	        });
			Rlyt_QunBiaoQian.setOnClickListener(new OnClickListener() {//修改群标签
				@Override
				public void onClick(View v) {
					GetHangYeBiaoQian(v);
				}
			});
			// Both rows route to the activity's own onClick switch, which opens the matching edit
			// dialog.
			Rlyt_QunJieShao.setOnClickListener(this);
			Rlyt_QunName.setOnClickListener(this);
			txt_addBQ.setVisibility(View.VISIBLE);
			txt_addBQ.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final Auto_Tianxiue_ziLiao_Dialog Autodialog=new Auto_Tianxiue_ziLiao_Dialog(ChaKanQunXinXi.this);
					Autodialog.setTitle("添加群标签");
					Autodialog.Set_txtcontent_Visibility();
					Autodialog.Ok(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final String Edit_contente=Autodialog.GetContent();
							// length() counts UTF-16 units: a six-character tag passes and is
							// sent, a seven-character one only shows the warning and keeps the
							// dialog open.
							if(Edit_contente.length()>6){
								Toast.makeText(ChaKanQunXinXi.this, "标签长度不得超过六个字！", 0).show();
							}else{
								Addtags(Edit_contente);
								Autodialog.dismiss();
							}
						}
					});
					Autodialog.cancel(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Autodialog.dismiss();
						}
					});
				}
			});
		}else{
			//非群主不显示可编辑标识
			img1.setVisibility(View.INVISIBLE);
			img3.setVisibility(View.INVISIBLE);
			img2.setVisibility(View.INVISIBLE);
			img4.setVisibility(View.INVISIBLE);
		}
		// Wired for every viewer; the whole entity is passed as a Serializable extra, so the
		// member screen sees the data loaded by the fetch.
		Rlyt_QunChengYuan.setOnClickListener(new OnClickListener() {//群成员
			@Override
			public void onClick(View v) {
				Intent intent= new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("QUNXINXI",QUnXinXI);
				intent.setClass(ChaKanQunXinXi.this, QunChengYuan_Activity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		Rlyt_QunErWeiMa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intetn=new Intent();
				intetn.putExtra("Name", QUnXinXI.getData().getInfo().getName());
				intetn.putExtra("headpic",QUnXinXI.getData().getInfo().getHeadpic());
				// The group id is passed with a "g" prefix under the UserId key.
				intetn.putExtra("UserId", "g"+QunId);
				intetn.setClass(ChaKanQunXinXi.this, User_erweima.class);
				startActivity(intetn);
			}
		});
		txt_gengduo.setOnClickListener(new OnClickListener() {// 更多
			@Override
			public void onClick(View v) {
				txt_gengduo_click();
			}
		});
	}
	/*
	 * 添加群标签
	 */
	private void Addtags(final String edit_contente) {
		String accessToken=httpUrl.ADDGroupTag+DengLuUserXinXi.gettoken();
		final String URl=accessToken;
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", QunId);
		param.put("tag",edit_contente);
		JSONObject params = new JSONObject(param);
		// The request body is a JSON object built from the id and tag map; success is judged only
		// by code "0".
		JsonObjectRequest addtag=new JsonObjectRequest(Method.POST, URl, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					String code=response.getString("code");
					if (code.equals("0")) {
						handler.sendEmptyMessage(2408);
						// Volley delivers responses on the main thread, so the list change and the
						// immediate redraw can touch views here; the success toast still goes
						// through the handler.
						list_qunBiaoQian.add(edit_contente);
						Initview_qunbiaoqian();
					} else {
						err = response.getString("err");
						handler.sendEmptyMessage(2409);
					}
				} catch (Exception e) {				
					e.printStackTrace();
					// Any exception in this block, including a missing key, ends in the 2500
					// access-error toast rather than the JSON-error one.
					handler.sendEmptyMessage(2500);//数据解析错误
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.sendEmptyMessage(2500);
			}
		});
		mQueue.add(addtag);
	}
	private void DeleteTags(final String tags) { //删除群标签
		String accessToken=httpUrl.DeleteGroupTag+DengLuUserXinXi.gettoken();
		final String URl=accessToken;
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", QunId);
		param.put("tag",tags);
		JSONObject params = new JSONObject(param);
		JsonObjectRequest deletetag=new JsonObjectRequest(Method.POST, URl, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The tag is removed locally and the chips are redrawn once the server answers
				// code 0. Any other code shows the server's err.
				if (!"0".equals(response.optString("code"))) {
					err = response.optString("err");
					handler.sendEmptyMessage(2401);
					return;
				}
				// List.remove(Object) drops only the first tag equal to the given text, so a
				// duplicate tag would keep one chip.
				list_qunBiaoQian.remove(tags);
				Initview_qunbiaoqian();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.sendEmptyMessage(2500);
			}
		});
		mQueue.add(deletetag);
	}
	/*
	 * 弹窗点击事件[取消 【解散群】 举报]
	 */
	protected void txtclick() {
		// Binds to the TextViews and dialog that txt_gengduo_click has just created, so it must
		// run after them each time the menu is built.
		txtquxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				genduo_dialog.dismiss();
			}
		});
		txtjubao.setOnClickListener(new OnClickListener() {//点击举报
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.putExtra("uid", QunId);
				intent.setClass(ChaKanQunXinXi.this, JuBao.class);
				startActivity(intent);
				genduo_dialog.dismiss();
			}
		});
		txttuiqun.setOnClickListener(new OnClickListener() { //点击解散群、退群 或 加群
			@Override
			public void onClick(View v) {
				// Uses the same flag order as the label set in txt_gengduo_click, so the action
				// taken always matches the text shown.
				if (QunZHuFou) {
					JieSanQUn();	//解散该群  
				}else if (JoinFou) {
					TuiQun();		//退  群
				}else{
					JIaRuGaiQun();	//加入该群
				}
				genduo_dialog.dismiss();
			}
		});
	}
	/*
	 * 解散群
	 */
	protected void JieSanQUn() {
		String url=httpUrl.JieShanQun+DengLuUserXinXi.gettoken();
		final String URl=url;
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", QunId);
		JSONObject params = new JSONObject(param);
		JsonObjectRequest jiesanqun=new JsonObjectRequest(Method.POST, URl, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Code 0 closes this screen. Any other code shows the server's err.
				if (!"0".equals(response.optString("code"))) {
					err = response.optString("err");
					handler.sendEmptyMessage(2401);
					return;
				}
				// On code "0" the toast is shown directly and the screen closes, since the group
				// is gone.
				Toast.makeText(ChaKanQunXinXi.this, "已解散该群", 0).show();
				finish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.sendEmptyMessage(2500);
			}
		});
		mQueue.add(jiesanqun);
	}
	/*
	 * 加入该群
	 */
	public void JIaRuGaiQun(){
			// The typed text becomes the verification message sent with the join request when the
			// user confirms.
			final Auto_Tianxiue_ziLiao_Dialog Autodialog=new Auto_Tianxiue_ziLiao_Dialog(ChaKanQunXinXi.this);
			Autodialog.setTitle("填写验证信息");
			Autodialog.Ok(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final String edt=Autodialog.GetContent();
					JoinGroup(QunId, edt);
					Autodialog.dismiss();
				}
			});
			Autodialog.cancel(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Autodialog.dismiss();
				}
			});
	}
	public void JoinGroup(String Qid,String content) {//申请加入群组
		String url=httpUrl.RequestToJoin+DengLuUserXinXi.gettoken();
		final String URl=url;
		Map<String, String> param = new HashMap<String, String>();
		param.put("gid",Qid);
		param.put("msg", content);
		JSONObject params = new JSONObject(param);
		JsonObjectRequest shengqingjiaqun=new JsonObjectRequest(Method.POST, URl, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Any response, whatever its code, shows the 7001 "request sent" toast.
				handler.sendEmptyMessage(7001);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		mQueue.add(shengqingjiaqun);
	}
	/*
	 * 退   群
	 */
	private void TuiQun() {
		String url=httpUrl.TuiChuQun+DengLuUserXinXi.gettoken();
		final String URl=url;
		Map<String, String> param = new HashMap<String, String>();
		param.put("gid", QunId);
		JSONObject params = new JSONObject(param);
		JsonObjectRequest send_edt=new JsonObjectRequest(Method.POST, URl, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					String code=response.getString("code");
					if (code.equals("0")) {
						// Android's JSONObject.getString turns a JSON boolean into its text, so
						// both true and "true" reach the 2407 branch; anything else gives 2406.
						String data=response.getString("data");
						if(data.equals("true")){
							handler.sendEmptyMessage(2407);
						}else{
							handler.sendEmptyMessage(2406);
						}
					}
					else {
						err = response.getString("err");
						handler.sendEmptyMessage(2401);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2402);					//JSON解析错误
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				handler.sendEmptyMessage(2500);
			}
		});
		mQueue.add(send_edt);
	}
	
	/*
	 * 群更多
	 */
	private void txt_gengduo_click() {
		// A new dialog and new TextViews are built on every tap, which is why txtclick is called
		// again at the end to bind their listeners.
		genduo_dialog = new AlertDialog.Builder(ChaKanQunXinXi.this).create();
		LinearLayout llContent=new LinearLayout(ChaKanQunXinXi.this);
		llContent.setOrientation(LinearLayout.VERTICAL);
		txtjubao = new TextView(ChaKanQunXinXi.this);
		txttuiqun = new TextView(ChaKanQunXinXi.this);
		txtquxiao = new TextView(ChaKanQunXinXi.this);
		TextView txtjiangexian = new TextView(ChaKanQunXinXi.this);
		txtjiangexian.setHeight(1);									//分割线
		txtjiangexian.setBackgroundColor(Color.BLACK);			//设置背景颜色
		genduo_dialog.getWindow().setGravity(Gravity.BOTTOM);
		LayoutParams params = genduo_dialog.getWindow().getAttributes();
		 txtquxiao.setText("取消");
		 txtquxiao.setTextSize(20);
		 txtquxiao.setWidth(params.width);
		 txtquxiao.setHeight(100);
		 txtquxiao.setGravity(Gravity.CENTER);
		 if (QunZHuFou) {
			 txttuiqun.setText("解散该群");
		}else if (JoinFou) {
			txttuiqun.setText("退出该群");
		}else {
			txttuiqun.setText("加入该群");
		}
		 txttuiqun.setTextColor(Color.RED);
		 txttuiqun.setTextSize(20);
		 txttuiqun.setWidth(params.width);
		 txttuiqun.setHeight(100);
		 txttuiqun.setGravity(Gravity.CENTER);
		 txtjubao.setText("举报");
		 txtjubao.setTextColor(Color.BLUE);
		 txtjubao.setTextSize(20);
		 txtjubao.setWidth(params.width);
		 txtjubao.setHeight(100);
		 txtjubao.setGravity(Gravity.CENTER);
		 LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		 paramsLeft.gravity = Gravity.CENTER;
		 // Owners get no report entry, so their menu is disband, divider, cancel; everyone else
		 // sees report first.
		 if (QunZHuFou==false) {
			 llContent.addView(txtjubao, paramsLeft);
		}
		 llContent.addView(txttuiqun, paramsLeft);
		 llContent.addView(txtjiangexian, paramsLeft);
		 llContent.addView(txtquxiao, paramsLeft);
		 genduo_dialog.setView(llContent);
		 genduo_dialog.show();
	 txtclick();
	}
	 protected void getImageFromAlbum() {
		    Intent intent = new Intent();  
	        intent.setType("image/*");  
	        intent.setAction(Intent.ACTION_GET_CONTENT);  
	        // Request code 1 is passed, but onActivityResult checks only the result code, so any
	        // OK result is treated as a picked image.
	        startActivityForResult(intent, 1);
	    }
	 @SuppressLint("NewApi")
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data)  
	    {  
	        if (resultCode == RESULT_OK)  
	        {  
	            Uri uri = data.getData();  
	            Log.e("uri", uri.toString());  
	            ContentResolver cr = this.getContentResolver();  
	            try  
	            {  
	                // The picked image is shown as the avatar before upload; ImageLoad.sendPhoto's
	                // String result is sent as the "headpic" value, and SendXiuGaiXinXi updates no
	                // view for that key, so this local preview is what stays on screen.
	                Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));  
	                quntouxiang.setImageBitmap(bitmap);  
	                String Photo_Data_liu=ImageLoad.sendPhoto(bitmap);
	                SendXiuGaiXinXi(Photo_Data_liu,"headpic");
	            }  
	            catch (FileNotFoundException e)  
	            {  
	                Log.e("Exception", e.getMessage(),e);  
	            }
	        }  
	        super.onActivityResult(requestCode, resultCode, data);  
	    } 
	 
	/*
	 * 修改群行业标签
	 */
	private void GetHangYeBiaoQian(View v) {
		try {
			// Reads the trade list cached in MyApplication instead of making a request; expected
			// shape is code plus data.ptrade, an array of objects with id and name, e.g. three
			// entries give a three-item wheel.
			JSONObject response=MyApplication.HangYeData;
			String code = response.getString("code");
			if (code.equals("0")||"0".equals(code)) {
				JSONObject data = response.getJSONObject("data");
				JSONArray ptrade=data.getJSONArray("ptrade");
				int lenth=ptrade.length();
				list_BQName=new String[lenth];
					for (int i = 0; i < lenth; i++) {
						JSONObject ptrades=ptrade.getJSONObject(i);
						String id=	ptrades.getString("id");
						String name=ptrades.getString("name");
						list_BQId.add(id);
						list_BQName[i]=name;
					}
					// The wheel opens only when the cached code is "0"; otherwise the cached err
					// text is toasted.
					XiuGaiQunBianQian(v);
				}else{
				err = response.getString("err");
				handler.sendEmptyMessage(2401);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2402);
		}
	}
	/*
	 * 修改群标签[行业分类]
	 */
	private void XiuGaiQunBianQian(View v) {
		// Outside-touchable plus focusable lets a tap outside or Back close the popup, which fires
		// poponDismissListener and restores the window alpha.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		mView_hangye = (WheelView) constview.findViewById(R.id.id_province);
		mViewCity= (WheelView) constview.findViewById(R.id.id_city);
		mViewCity.setVisibility(View.GONE);
		// Shows seven rows at a time and always starts at the first trade, not the group's current
		// one.
		mView_hangye.setViewAdapter(new ArrayWheelAdapter<String>(this, list_BQName));
		mView_hangye.setVisibleItems(7);
		mView_hangye.setCurrentItem(0);
		final TextView txtcancel = (TextView) constview.findViewById(R.id.pop_wheelview_txt_quxiao);
		final TextView txtQue = (TextView) constview.findViewById(R.id.pop_wheelview_txt_Queding);
		// Both buttons route to the activity's onClick; setting the listeners again on each open
		// replaces the earlier ones on the same views.
		txtcancel.setOnClickListener(this);
		txtQue.setOnClickListener(this);
		if (!popupWindow.isShowing()) {// 如果没显示的话，点击后弹出
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_addhaoyou_bg));
			// Dims the activity window to half opacity while the popup is up; only the dismiss
			// listener brings it back to 1.
			backgroundAlpha(0.5f);
			popupWindow.setOnDismissListener(new poponDismissListener());
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
	}
	 /**
	  * Runs however the popup closes (cancel, confirm, outside tap, Back), so the dimming never
	  * outlives the popup.
	  */
	 class poponDismissListener implements OnDismissListener {
	        @Override
	        public void onDismiss() {
	            backgroundAlpha(1f);
	        }
	       
	    }
	 /*
	  * 设置添加屏幕的背景透明度
	  */
	 public void backgroundAlpha(float bgAlpha) {
	        LayoutParams lp =  getWindow().getAttributes();
	        lp.alpha = bgAlpha; 
	        getWindow().setAttributes(lp);
	    }
	 /*
	  * 上传修改信息
	  */
	 private void SendXiuGaiXinXi(final String edt,final String Name) {
		// Generic field update: k is the field key ("name", "intro", "headpic" or "trade_id") and
		// v its new value.
		String url=httpUrl.Send_XiuGaiXinXi+DengLuUserXinXi.gettoken();
		final String URl=url;
		Map<String, String> param = new HashMap<String, String>();
		param.put("gid", QunId);
		param.put("k", Name);
		param.put("v",edt);
		JSONObject params = new JSONObject(param);
		JsonObjectRequest send_edt=new JsonObjectRequest(Method.POST, URl, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					String code=response.getString("code");
					if (code.equals("0")) {
						String data=response.getString("data");
						if (data.equals("true")) {
							// On success only name and intro change views here, name updating both
							// the row and the title; the trade label and avatar were already set
							// by their callers before the request.
							if (Name.equals("name")) {
								txt_QunName.setText(edt);
								txt_T_name.setText(edt);
							}else if (Name.equals("intro")) {
								txt_QunJieShao.setText(edt);
							}
						}else{
							handler.sendEmptyMessage(2405);
						}
					}
					else {
						err = response.getString("err");
						handler.sendEmptyMessage(2401);
					}
				} catch (JSONException e) {					//JSON解析错误
					e.printStackTrace();
					handler.sendEmptyMessage(2402);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {//访问出错
				error.printStackTrace();
				handler.sendEmptyMessage(2500);
			}
		});
		mQueue.add(send_edt);
	}
	/*
	 * 获取群信息                 
	 */
	private void getQunXinXi(){
		String token=DengLuUserXinXi.gettoken();
		// The group id and then an access-token parameter are appended; JsonObjectRequest with a
		// null body sends a GET.
		String accessToken=httpUrl.Get_QunXinXi+QunId+"&access-token="+token;
		final String URl=accessToken;
		JsonObjectRequest getqunxinxi=new JsonObjectRequest(URl, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					String code=response.getString("code");
					if (code.equals("0")) {
						Gson gson=new Gson();
						Type type=new TypeToken<QunXinXiEntity>(){}.getType();				//泛型解析
						// The response is serialized back to text and parsed as a whole into
						// QunXinXiEntity.
						QUnXinXI=gson.fromJson(response.toString().trim(), type);
						
						list_qunchengyuan=QUnXinXI.getData().getMems();
						int chengyuancount = QUnXinXI.getData().getMems().size();
						String max_people = QUnXinXI.getData().getInfo().getNum_max();
						// Shown as members over maximum, e.g. 12 members with num_max "50" reads
						// "12/50".
						txt_QunChengYuanCount.setText(chengyuancount+"/"+max_people);	
						txt_qunBiaoQian.setText(QUnXinXI.getData().getInfo().getTrade_name());
						txt_QunJieShao .setText(QUnXinXI.getData().getInfo().getIntro());			//群介绍
						txt_QunName.setText(QUnXinXI.getData().getInfo().getName());			//群名称
						txt_T_name.setText(QUnXinXI.getData().getInfo().getName());
						String headpic_url=QUnXinXI.getData().getInfo().getHeadpic();			//群头像
						ImageLoader.getInstance().displayImage(headpic_url, quntouxiang,ImageLoad.optionsTow());
						String QunZhuId=QUnXinXI.getData().getInfo().getOwner().toString();
						String UserID=DengLuUserXinXi.getUserID().toString();
						 QUnBiaoQIan=QUnXinXI.getData().getInfo().getTags();//群标签
						// getQunXinXi runs once, from onCreate, so the tag list is empty before
						// these appends.
						for (int i = 0; i < QUnBiaoQIan.length; i++) {
							list_qunBiaoQian.add(QUnBiaoQIan[i]);
						}
							// The chip redraw is posted to the handler as 2031 instead of being
							// called directly.
							handler.sendEmptyMessage(2031);
							
						int size=QUnXinXI.getData().getMems().size();
						// Membership is set when any member's user_id equals the current user id.
						for (int i = 0; i < size; i++) {
							String id=QUnXinXI.getData().getMems().get(i).getUser_id();
							if (UserID.equals(id)) {
								JoinFou=true;
							}
						}
						if (UserID.equals(QunZhuId)) {
							QunZHuFou=true;
						}
						// Owner and non-owner get the same adapter type with a different integer
						// mode, 1 or 2; clicks on cells come back through handleClick_gvClick.
						if(UserID.equals(QunZhuId)||QunZhuId.equals(UserID)){
							adpter = new GV_QunChengYuan_Adpter(list_qunchengyuan,ChaKanQunXinXi.this,1);
							adpter.setHnadleClick(ChaKanQunXinXi.this);
							GV_QunChengYuan.setAdapter(adpter);
						}else{
							adpter = new GV_QunChengYuan_Adpter(list_qunchengyuan,ChaKanQunXinXi.this,2);
							adpter.setHnadleClick(ChaKanQunXinXi.this);
							GV_QunChengYuan.setAdapter(adpter);
							
						}
						bar.dismiss();
						// Owner-only wiring is done last, after the flags and entity are set.
						XiuGaiQunXinXi();
					}else{
						bar.dismiss();
						err = response.getString("err");
						handler.sendEmptyMessage(2401);
					}
				} catch (Exception e) {
					bar.dismiss();
					e.printStackTrace();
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
		mQueue.add(getqunxinxi);
	}
	
	/**
	 * Clears and re-inflates one chip per tag; inflating with the parent and false gives
	 * FlowLayout's layout params while leaving the add to addView.
	 */
	private void Initview_qunbiaoqian() {
		FlowLayout_QunBiaoqIan.removeAllViews();
		LayoutInflater mInflater = LayoutInflater.from(this);
		int lenth=list_qunBiaoQian.size();
		for (int i = 0; i < lenth; i++) {
			final TextView view = (TextView) mInflater.inflate(R.layout.gv_qunbiaoqian_item, FlowLayout_QunBiaoqIan, false);
			final String title=list_qunBiaoQian.get(i);
			view.setText(title);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String qunzhuID=QUnXinXI.getData().getInfo().getOwner().toString();
					// Only the owner gets the delete dialog on a chip tap; for others the tap does
					// nothing.
					if(qunzhuID.equals(DengLuUserXinXi.getUserID())){
						final Auto_Tianxiue_ziLiao_Dialog autodialog=new Auto_Tianxiue_ziLiao_Dialog(ChaKanQunXinXi.this);
						autodialog.setTitle("删除群标签");
						autodialog.Set_txtMessage_Visibility();
						autodialog.SetMessage("是否删除  "+title+" 标签");
						autodialog.SetButtonTxt("是", "否");
						autodialog.Ok(new OnClickListener() {
							@Override
							public void onClick(View v) {
								DeleteTags(title);
								autodialog.dismiss();
							}
						});
						autodialog.cancel(new OnClickListener() {
							@Override
							public void onClick(View v) {
								autodialog.dismiss();
							}
						});
					}
				}
			});
			FlowLayout_QunBiaoqIan.addView(view);
		}
	}
	
	/*
	 * 查找控件
	 */
	private void setView() {
		// The request queue is created here, so setView must run before any request is sent.
		mQueue = Volley.newRequestQueue(this);
		quntouxiang=(CircleImageView) findViewById(R.id.Cimg_qunTouXiang);
		txt_T_name=(TextView) findViewById(R.id.txt_T_Name);
		txt_QunName=(TextView) findViewById(R.id.txt_QunName);
		txt_QunChengYuanCount=(TextView) findViewById(R.id.txt_QunChenYuanCount);
		txt_QunJieShao=(TextView) findViewById(R.id.txt_QunJieShao);
		txt_qunBiaoQian=(TextView) findViewById(R.id.txt_QunBiaoQian);
		txt_gengduo=(ImageView) findViewById(R.id.txt_qun_gengduo);
		txt_addBQ=(TextView) findViewById(R.id.txt_Add_qunbiaoqian);
		GV_QunChengYuan=(MyGridView) findViewById(R.id.GV_QunChengyuan);
		Btn_fanhui=(Button) findViewById(R.id.lBTNuserQCY_fanhui);
		Rlyt_QunName=(RelativeLayout) findViewById(R.id.Rlyt_QunName);
		Rlyt_QunChengYuan=(RelativeLayout) findViewById(R.id.Rlyt_QunChengYuan);
		Rlyt_QunBiaoQian=(RelativeLayout) findViewById(R.id.Rlyt_QunHangye);
		Rlyt_QunJieShao=(RelativeLayout) findViewById(R.id.Rlyt_QunJieShao);
		Rlyt_QunErWeiMa=(RelativeLayout) findViewById(R.id.Rlyt_QunErWeiMa);
		FlowLayout_QunBiaoqIan=(FlowLayout) findViewById(R.id.FlowLayout_QunBiaoQIan);
		img1=(ImageView) findViewById(R.id.img1);
		img2=(ImageView) findViewById(R.id.img2);
		img3=(ImageView) findViewById(R.id.img3);
		img4=(ImageView) findViewById(R.id.img4);
	}
	@Override
	public void handleClick_gvClick(String userid) {
		Intent s=new Intent();
		if (userid.equals("ADD")) {
			s.setClass(ChaKanQunXinXi.this, SelectFrind.class);
			Bundle bulde=new Bundle();
			bulde.putString("qunId", QunId);
			s.putExtras(bulde);
			startActivity(s);
		}else {
			Bundle bulde=new Bundle();
			bulde.putString("uid", userid);
			s.putExtras(bulde);
			s.setClass(ChaKanQunXinXi.this, UserZiLiaoActivity.class);
			startActivity(s);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Rlyt_QunName:
			final String content=txt_QunName.getText().toString();
			EditQunZiLiao("群名称","name",content);
			break;

		case R.id.Rlyt_QunJieShao:
			final String content2=txt_QunJieShao.getText().toString();
			EditQunZiLiao("群介绍","intro",content2);
			break;
		case R.id.pop_wheelview_txt_quxiao:// 取消
			popupWindow.dismiss();
			break;
		case R.id.pop_wheelview_txt_Queding:// 确定
			// The wheel index picks both the trade id and its name, e.g. the third row gives index
			// 2, list_BQId.get(2) and list_BQName[2]; the label is shown before the trade_id
			// update is sent.
			popupWindow.dismiss();
			int index=mView_hangye.getCurrentItem();
			final String hangye_ID=list_BQId.get(index);
			txt_qunBiaoQian.setText(list_BQName[index]);
			SendXiuGaiXinXi(hangye_ID,"trade_id");
			break;
		default:
			break;
		}
	}
	/**
	 * The dialog is prefilled with the current text; tag is sent as the field key, so "name"
	 * updates the row and title on success and "intro" the intro text.
	 */
	private void EditQunZiLiao(String title, final String tag, final String content) {
		final Auto_Tianxiue_ziLiao_Dialog Autodialog=new Auto_Tianxiue_ziLiao_Dialog(ChaKanQunXinXi.this);
		Autodialog.setTitle(title);
		Autodialog.SetContent(content);
		Autodialog.Set_txtcontent_Visibility();
		Autodialog.Ok(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String Edit_contente=Autodialog.GetContent();
				SendXiuGaiXinXi(Edit_contente,tag);
				Autodialog.dismiss();
			}
		});
		Autodialog.cancel(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Autodialog.dismiss();
			}
		});
	}
}
