/*
 * Shows a user's profile in two tabs. onCreate shows a progress dialog and requests profile/view
 * for the uid extra; on code "0" the response is parsed with Gson, the header filled, and the same
 * parsed object handed to both tab fragments before they are added. The fragments report edits
 * back through the two callback interfaces, which update the header, and activity results are
 * passed to both fragments once they are added.
 */
package com.ixrora.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
	private Button btn_fanhui, btn_geren, btn_beijin;
	private RequestQueue mQueue;
	private ProgressDialog bar;
	/**
	 * Created with the activity but added only after a successful load, so isAdded stays false
	 * until then.
	 */
	private Tabhost_UserZiliao_Activity gerenziliao = new Tabhost_UserZiliao_Activity();
	private TabHost_BeiJinZiLiao_Activity beijinziliao = new TabHost_BeiJinZiLiao_Activity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 系统恢复的两页拿不到读入的资料，所以不恢复它们，重新读入资料
		super.onCreate(null);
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
		btn_geren = (Button) findViewById(R.id.btn_ZL_gerenziliao);
		btn_beijin = (Button) findViewById(R.id.btn_ZL_beijinziliao);
		View.OnClickListener tab = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any click other than on btn_geren opens the background tab.
				ShowTab(v == btn_geren);
			}
		};
		btn_geren.setOnClickListener(tab);
		btn_beijin.setOnClickListener(tab);
		// The personal tab is shown first, before any data arrives.
		ShowTab(true);
		bar = new ProgressDialog(this);
		bar.setMessage("正在加载数据····");
		// A touch outside cannot close the dialog, but the back key still can, since cancelable
		// stays at its default.
		bar.setCanceledOnTouchOutside(false);
		bar.show();
		// A missing extra gives null, which concatenation turns into the text "null" in the URL.
		GetZiLiao(getIntent().getStringExtra("uid"));
	}

	/** 显示“个人资料”或“背景资料”一页，当前页的按钮不可点 */
	private void ShowTab(boolean geren) {
		findViewById(R.id.tab_gerenziliao).setVisibility(geren ? View.VISIBLE : View.GONE);
		findViewById(R.id.tab_beijinziliao).setVisibility(geren ? View.GONE : View.VISIBLE);
		// The button of the shown tab is disabled, so pressing it again does nothing.
		btn_geren.setEnabled(!geren);
		btn_beijin.setEnabled(geren);
	}

	private void GetZiLiao(String uid) {
		// Plain concatenation, e.g. uid "12" gives IP + "profile/view?uid=12&access-token="
		// followed by the token.
		String url = httpUrl.IP + "profile/view?uid=" + uid + "&access-token=" + MyApplication.token;
		// With a null body and no method given, Volley sends this JsonObjectRequest as a GET.
		JsonObjectRequest getziliao = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Dismissed first in both callbacks, so the dialog closes whatever the reply.
				bar.dismiss();
				try {
					if (response.getString("code").equals("0")) {
						// Parses the whole response again into typed objects; both fragments then
						// share this one instance, so an edit one makes is seen by the other.
						UserZiLiaoListentiy ziliao = new Gson().fromJson(response.toString(), UserZiLiaoListentiy.class);
						txt_name.setText(ziliao.getData().getRealname());
						txt_gongsi.setText(ziliao.getData().getCompany_name());
						txt_zhiwei.setText(ziliao.getData().getJob());
						gerenziliao.setListUserZiLiaos(ziliao);
						gerenziliao.setXiugaiziliao(UserZiLiaoActivity.this);
						beijinziliao.setListUserZiLiaos(ziliao);
						beijinziliao.setXiugaiziliao(UserZiLiaoActivity.this);
						// Both fragments are added in one transaction, each into its own
						// container; a failed load never reaches this, leaving both tabs empty.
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
		// Only these two keys change the header; any other key is ignored here.
		if (key.equals("company_name")) {
			txt_gongsi.setText(str);
		} else if (key.equals("job")) {
			txt_zhiwei.setText(str);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the fragments only after the load added them; checking one is enough
		// because both are added in the same commit.
		if (gerenziliao.isAdded()) {
			gerenziliao.onActivityResult(requestCode, resultCode, data);
			beijinziliao.onActivityResult(requestCode, resultCode, data);
		}
	}
}
