package com.ixrora.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixrora.util.MyApplication;
import com.ixrora.util.httpUrl;
import com.example.yunjiebid.R;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户资料：读入 "uid" 的资料，分“个人资料”和“背景资料”两页显示。
 */
public class UserZiLiaoActivity extends Activity implements Tabhost_UserZiliao_Activity.XiuGaiZiLiao_name,
		TabHost_BeiJinZiLiao_Activity.XiuGaiZiLiao {
	private TextView txt_name, txt_gongsi, txt_zhiwei;
	private Button btn_fanhui;
	private TabHost tabHost;
	private RequestQueue mQueue;
	private ProgressDialog bar;
	private Tabhost_UserZiliao_Activity gerenziliao = new Tabhost_UserZiliao_Activity();
	private TabHost_BeiJinZiLiao_Activity beijinziliao = new TabHost_BeiJinZiLiao_Activity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userziliaoactivity);
		mQueue = Volley.newRequestQueue(this);
		txt_name = (TextView) findViewById(R.id.txt_ZL_name);
		txt_gongsi = (TextView) findViewById(R.id.txt_ZL_gongsi);
		txt_zhiwei = (TextView) findViewById(R.id.txt_ZL_zhiwei);
		btn_fanhui = (Button) findViewById(R.id.lBTNuserZL_fanhui);
		btn_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("geren").setIndicator("个人资料").setContent(R.id.tab_gerenziliao));
		tabHost.addTab(tabHost.newTabSpec("beijin").setIndicator("背景资料").setContent(R.id.tab_beijinziliao));
		bar = new ProgressDialog(this);
		bar.setMessage("正在加载数据····");
		bar.setCanceledOnTouchOutside(false);
		bar.show();
		GetZiLiao(getIntent().getStringExtra("uid"));
	}

	private void GetZiLiao(String uid) {
		String url = httpUrl.IP + "profile/view?uid=" + uid + "&access-token=" + MyApplication.token;
		JsonObjectRequest getziliao = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				bar.dismiss();
				try {
					if (response.getString("code").equals("0")) {
						UserZiLiaoListentiy ziliao = new Gson().fromJson(response.toString(), UserZiLiaoListentiy.class);
						txt_name.setText(ziliao.getData().getRealname());
						txt_gongsi.setText(ziliao.getData().getCompany_name());
						txt_zhiwei.setText(ziliao.getData().getJob());
						gerenziliao.setListUserZiLiaos(ziliao);
						gerenziliao.setXiugaiziliao(UserZiLiaoActivity.this);
						beijinziliao.setListUserZiLiaos(ziliao);
						beijinziliao.setXiugaiziliao(UserZiLiaoActivity.this);
						getFragmentManager().beginTransaction().add(R.id.tab_gerenziliao, gerenziliao)
								.add(R.id.tab_beijinziliao, beijinziliao).commit();
					} else {
						Toast.makeText(UserZiLiaoActivity.this, response.getString("err"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(UserZiLiaoActivity.this, "解析错误", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				bar.dismiss();
				Toast.makeText(UserZiLiaoActivity.this, "访问出错", Toast.LENGTH_SHORT).show();
			}
		});
		mQueue.add(getziliao);
	}

	@Override
	public void XiuGaiZiLiao_Name(String name) {
		txt_name.setText(name);
	}

	@Override
	public void XiuGaiZiLiaos(String str, String key) {
		if (key.equals("company_name")) {
			txt_gongsi.setText(str);
		} else if (key.equals("job")) {
			txt_zhiwei.setText(str);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (gerenziliao.isAdded()) {
			gerenziliao.onActivityResult(requestCode, resultCode, data);
			beijinziliao.onActivityResult(requestCode, resultCode, data);
		}
	}
}
