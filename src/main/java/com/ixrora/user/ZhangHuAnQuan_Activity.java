/*
 * Account-settings screen that loads the user's username, mobile number and email, then sends each
 * row tap to the matching binding or password screen. onCreate shows a progress dialog and binds
 * the views. It then queues two independent Volley requests. PanDuanSHiFOuSheZhiMiMa sets SZ_PWD
 * to "YES" when the server answers data "1", and initvalue fills the three text views and
 * dismisses the dialog. onClick chooses between binding a new value and handling an existing one
 * by whether the matching text view is empty, so it relies on initvalue's result.
 */
package com.ixrora.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.util.httpUrl;
import com.example.yunjiebid.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhangHuAnQuan_Activity extends Activity implements View.OnClickListener {

	private LinearLayout ly_shoujihao, ly_eamil, ly_xiugaimima, ly_zhanghu, back;
	private TextView txtzhanghao, txtshoujihao, txteamil;
	private RequestQueue mQueue;
	private ProgressDialog bar;
	//判断是否设置密码
	private String  SZ_PWD ="NO";

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhanghuanquan);
		
		mQueue = Volley.newRequestQueue(this);
		ShowProgressDialog();
		// Must run before initvalue, whose response handler writes into these text views; the two
		// queued requests may complete in either order.
		initview();
		PanDuanSHiFOuSheZhiMiMa();
		initvalue();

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
	private void PanDuanSHiFOuSheZhiMiMa() {
		String url = httpUrl.PanDuan_SheZhiMiMaFou+DengLuUserXinXi.gettoken();
		// With no method argument and a null body, this Volley constructor issues a GET.
		JsonObjectRequest panduan_mimashezhi =  new JsonObjectRequest(url,null,new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// A failed request, a non-zero code or a parse error all leave SZ_PWD at "NO".
					if(response.getString("code").equals("0")){
						//返回的data为"1"表示已设置登录密码
						if(response.getString("data").equals("1")){
							SZ_PWD ="YES";
						}
					}
				} catch (Exception e) {
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		mQueue.add(panduan_mimashezhi);
	}
	private void ShowProgressDialog() {
		bar = new ProgressDialog(this);
		bar.setMessage("正在加载数据····");
		bar.setIndeterminate(false);
		bar.setCanceledOnTouchOutside(false);
		bar.show();
	}
	private void initvalue() {
		String url =httpUrl.ChaXunGeRenXinXi+DengLuUserXinXi.gettoken();
		JsonObjectRequest getxinxi = new JsonObjectRequest(Request.Method.GET,url,null,new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				// The dialog is dismissed only in this branch; other codes leave the fields empty.
				if(response.getString("code").equals("0")){
					JSONObject data =response.getJSONObject("data");
					String name =data.getString("username");
					String mobile =data.getString("mobile");
					String email =data.getString("email");		
					// org.json returns JSON null as the string "null"; mapping it to empty text
					// lets onClick treat the field as unset.
					if(!"null".equals(name)){
						txtzhanghao.setText(name);
					}else{
						txtzhanghao.setText("");
					}
					if(!"null".equals(mobile)){
						txtshoujihao.setText(mobile);
					}else{
						txtshoujihao.setText("");
					}
					if(!"null".equals(email)){
						txteamil.setText(email);
					}else{
						txteamil.setText("");
					}
					bar.dismiss();
				}
			} catch (JSONException e) {
				// A missing "username", "mobile" or "email" key lands here, and the fields before
				// it stay as already set.
				e.printStackTrace();
				Log.i("try_catch=============", "解析出错");
			} 			
		}
	},new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.i("onErrorResponse=============", "访问出错");
		}
	});
		mQueue.add(getxinxi);
	}

	private void initview() {
		ly_shoujihao = (LinearLayout) this.findViewById(R.id.ly_shoujihao);
		ly_eamil = (LinearLayout) this.findViewById(R.id.ly_eamil);
		ly_xiugaimima = (LinearLayout) this.findViewById(R.id.ly_xiugaimima);
		ly_zhanghu = (LinearLayout) this.findViewById(R.id.ly_zhanghu);
		back = (LinearLayout) this.findViewById(R.id.gerenshezhi_back);
		back.setOnClickListener(this);
		ly_shoujihao.setOnClickListener(this);
		ly_eamil.setOnClickListener(this);
		ly_xiugaimima.setOnClickListener(this);
		ly_zhanghu.setOnClickListener(this);

		txtzhanghao = (TextView) this.findViewById(R.id.txt_zhanghao);
		txtshoujihao = (TextView) this.findViewById(R.id.txt_shoujihao);
		txteamil = (TextView) this.findViewById(R.id.txt_eamil);
	}

	@Override
	public void onClick(View v) {
		Intent edtpwd;
		switch (v.getId()) {
		case R.id.gerenshezhi_back:
			finish();
			break;
		case R.id.ly_shoujihao:
			Intent fangwenshoujihao;
			// An empty phone field opens the new-binding screen. Otherwise the existing-number
			// screen opens with type "P". Both pass Come "Z" and finish this screen.
			if (txtshoujihao.getText().toString().equals("")) {
				fangwenshoujihao = new Intent();
				fangwenshoujihao.putExtra("Come", "Z");
				fangwenshoujihao.setClass(ZhangHuAnQuan_Activity.this,
						BangDingShouJiHao.class);
				startActivity(fangwenshoujihao);
				finish();
			} else {
				fangwenshoujihao = new Intent();
				fangwenshoujihao
						.setClass(ZhangHuAnQuan_Activity.this,
								BangdingShouJiHao_HavePhone.class);
				Bundle bn = new Bundle();
				// The number comes from DengLuUserXinXi, not from the text view.
				bn.putString("Phone", DengLuUserXinXi.getMobile().toString());
				bn.putString("type", "P");
				bn.putString("Come", "Z");
				fangwenshoujihao.putExtras(bn);
				startActivity(fangwenshoujihao);
				finish();
			}
			break;
		case R.id.ly_eamil:
			Intent fangwenemail;
			if (txteamil.getText().toString().equals("")) {
				fangwenemail = new Intent();
				fangwenemail.putExtra("Come", "Z");
				fangwenemail.setClass(ZhangHuAnQuan_Activity.this,
						BangDingEamil.class);
				startActivity(fangwenemail);
				finish();
			} else {
				fangwenemail = new Intent();
				fangwenemail
						.setClass(ZhangHuAnQuan_Activity.this,
								BangdingShouJiHao_HavePhone.class);
				Bundle bn = new Bundle();
				// The email travels under the "Phone" key with type "E" to the same screen used
				// for phones.
				bn.putString("Phone", DengLuUserXinXi.getEmail().toString());
				bn.putString("type", "E");
				bn.putString("Come", "Z");
				fangwenemail.putExtras(bn);
				startActivity(fangwenemail);
				finish();
			}
			break;
		case R.id.ly_xiugaimima:
			edtpwd = new Intent();
			edtpwd.setClass(ZhangHuAnQuan_Activity.this,
					XiuGaiMiMa_Activity.class);
			// Unlike the binding flows, this screen is not finished, so it stays on the back
			// stack.
			startActivity(edtpwd);
			break;
		case R.id.ly_zhanghu:
			// The account row acts only while no username is shown; otherwise the tap does
			// nothing.
			if(txtzhanghao.getText().toString().equals("")){
				edtpwd = new Intent();
				edtpwd.putExtra("SZ_PWD", SZ_PWD);
				edtpwd.setClass(ZhangHuAnQuan_Activity.this,
						BangDingZhangHao_activity.class);
				startActivity(edtpwd);
			}
			break;
		}
	}
}
