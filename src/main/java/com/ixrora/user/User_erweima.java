/*
 * Shows a QR code built from the user or group id passed in the launching intent, next to that
 * name and avatar, and lets a long press send a friend or group-join request. onCreate reads the
 * extras "Name", "headpic" and "UserId" and takes the id's first character as key; setview and
 * SetData then run. SetData starts a background thread that renders the QR bitmap, and handler
 * shows it and closes the progress dialog on the main thread. A key of "g" marks a group: the bar
 * title changes, AddQunOrFriend sets bl to true, and SendFriend posts the id without its first
 * character to the join endpoint. Any other key posts the full id as a friend request.
 */
package com.ixrora.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.util.CircleImageView;
import com.ixrora.util.ImageLoad;
import com.ixrora.util.MyApplication;
import com.ixrora.util.httpUrl;
import com.example.view.Auto_Tianxiue_ziLiao_Dialog;
import com.example.yunjiebid.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public class User_erweima extends Activity {
	private ImageView img_erweima;
	private CircleImageView img_touxiang;
	private TextView txt_name;
	private Button btn_cancel;
	private Bitmap bitmap;
	private String headpic_url, Name, user_id,key;
	private TextView txt_bar_title;
	private RequestQueue mQueue;
	private ProgressDialog bar;
	/**
	 * Size of both the encoded matrix and the bitmap; the pixel array holds 300 * 300 = 90000
	 * entries.
	 */
	private int QR_WIDTH = 300;
	private int QR_HEIGHT = 300;
	/**
	 * Written by AddQunOrFriend and read by SendFriend, so the dialog must be built before a
	 * request is sent.
	 */
	private Boolean bl = false;

	/** 在UI线程中显示二维码的Handler */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 1002 is sent only by createQRImage, after bitmap is fully filled, so the bitmap
			// written on the worker thread is complete here.
			if (msg.what == 1002) {
				// 在handler所在的UI线程中，使用imageView控件展示二维码图片。
				img_erweima.setImageBitmap(bitmap);
				// The progress dialog closes only here; when createQRImage returns early or
				// throws, no message is sent.
				bar.dismiss();
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.er_wei_ma);
		mQueue = Volley.newRequestQueue(this);
		ShowProgressDialog(); 
		Intent intent = getIntent();
		Name = intent.getExtras().getString("Name");
		headpic_url = intent.getExtras().getString("headpic");
		user_id = intent.getExtras().getString("UserId");
		// Must be set before setview and AddQunOrFriend, which both test it; for "g15" key is "g".
		key  =user_id.substring(0, 1);
		setview();
		SetData();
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
	
	private void ShowProgressDialog() {
		bar = new ProgressDialog(this);
		bar.setMessage("正在加载数据····");
		bar.setIndeterminate(false);
		bar.setCanceledOnTouchOutside(false);
		bar.show();
	}

	private void SetData() {
		txt_name.setText(Name);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageLoader.getInstance().displayImage(headpic_url, img_touxiang,
				ImageLoad.options());		
		// QR encoding and the 90000-pixel loop run off the main thread; the result comes back
		// through handler.
		new Thread() {

			@Override
			public void run() {
				createQRImage(user_id);
			}
		}.start();		
		img_erweima.setOnLongClickListener(new View.OnLongClickListener() {			
			@Override
			public boolean onLongClick(View v) {
				// A long press on one's own id shows a toast instead of the dialog; false is
				// returned either way, so the press is not marked as consumed.
				if(user_id.equals(DengLuUserXinXi.getUserID())){
					Toast.makeText(User_erweima.this, "不能添加自己为好友！", Toast.LENGTH_SHORT).show();
				}else{
					AddQunOrFriend();
				}			
				return false;
			}
		});
	}
	protected void AddQunOrFriend() {
		String title ="";
		// Picks the dialog title and sets bl, which decides the endpoint and parameters SendFriend
		// uses.
		if(key.equals("g")){
			bl = true;
			title ="加入该群";
		}else{
			bl = false;
			title ="添加好友";
		}
		final Auto_Tianxiue_ziLiao_Dialog autodialog = new Auto_Tianxiue_ziLiao_Dialog(
				this);
		autodialog.setTitle(title);
		autodialog.SetContentHint("请输入验证消息...");
		autodialog.SetButtonTxt("添加", "取消");
		autodialog.Set_txtcontent_Visibility();
		autodialog.Ok(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text the user typed is sent as the "msg" parameter.
				String content = autodialog.GetContent();			
				SendFriend(content);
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

	/*
	 * 添加好友的验证信息
	 */
	protected void SendFriend(String message) {
		String url ="";
		HashMap<String, String> params = new HashMap<String, String>();
		if(bl){
			// Strips the leading "g", so "g15" is sent as gid "15".
			String id = user_id.substring(1);
			url = httpUrl.RequestToJoin + DengLuUserXinXi.gettoken();
			params.put("gid", id);
			params.put("msg", message);
		}else{
			// The friend path appends MyApplication.token, while the group path appends
			// DengLuUserXinXi.gettoken().
			url = httpUrl.ApplicationAddFriend + MyApplication.token;
			params.put("uid", user_id);
			params.put("msg", message);
		}		
		JSONObject params_obj = new JSONObject(params);
		JsonObjectRequest sendFrinend = new JsonObjectRequest(Request.Method.POST, url,
				params_obj, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						System.out.println("添加----------:" + obj);
						try {
							// Code "0" shows a confirmation; any other code shows the server's
							// "err" text. A missing field throws and is caught below.
							if (obj.getString("code").equals("0")) {
								Toast.makeText(User_erweima.this, "消息已发送", Toast.LENGTH_SHORT).show();
							} else {
								String err = obj.getString("err");
								Toast.makeText(User_erweima.this, err, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						System.out.println("添加错误------" + arg0.getMessage());
					}
				});
		mQueue.add(sendFrinend);
	}

	public void createQRImage(String url) {
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// Encodes the id's characters as UTF-8.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			// Row-major layout: pixel (x=5, y=2) is stored at index 2 * 300 + 5 = 605.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						// Set modules become opaque black and unset ones opaque white.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用RGB_565
			bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.RGB_565);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			handler.sendEmptyMessage(1002);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 实例化视图
	private void setview() {
		img_erweima = (ImageView) findViewById(R.id.img_erweima);
		img_touxiang = (CircleImageView) findViewById(R.id.img_erweima_touxiang);
		txt_name = (TextView) findViewById(R.id.txt_erweima_name);
		btn_cancel = (Button) findViewById(R.id.lBTNuserEWM_fanhui);
		txt_bar_title = (TextView) findViewById(R.id.txt_bar_title);
		// Only groups get a new title; for users the layout's own title stays.
		if(key.equals("g")){
			txt_bar_title.setText("群的二维码");
		}
	}
}
