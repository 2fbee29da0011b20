/*
 * Shows one user's background profile inside a Fragment and lets the profile's owner edit it. The
 * profile covers school, company, job, trade tags and switches that hide items. onCreateView
 * compares the profile's user id with the logged-in id to set edt_fou. It then copies the trade
 * names and ids into the static parallel lists hangye and user_trades_id, binds the views, fills
 * them and wires click handling for owner or visitor. Field edits, trade deletions and hide
 * settings are each posted as JSON through Volley with the login token appended to the URL. Edit
 * success and failures come back as message codes that handler turns into toasts.
 */
package com.ixrora.user;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixrora.activity.ResourceImage;
import com.ixrora.activity.StatscsActivity;
import com.ixrora.activity.XuanZheHangYeActivity;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.util.httpUrl;
import com.example.view.Auto_Tianxiue_ziLiao_Dialog;
import com.example.view.FlowLayout;
import com.example.yunjiebid.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 背景 资料
 */
public class TabHost_BeiJinZiLiao_Activity extends Fragment implements OnClickListener {
	private View view;
	/**
	 * Static, so every instance of this fragment shares one list; GetTradesId replaces it with a
	 * fresh list on each view creation, and a chip at index i is expected to match user_trades_id
	 * at the same index.
	 */
	public static ArrayList<String> hangye = new ArrayList<String>();
	public static ArrayList<String> user_trades_id = new ArrayList<String>();
	
	/**
	 * Profile being shown; it must be set through setListUserZiLiaos before onCreateView, which
	 * reads it immediately.
	 */
	private  UserZiLiaoListentiy ListUserZiLiaos;
	private TextView txtschool, txtgongsi, txtjob,GRZL_hed_txtxianshixuanzhe;
	private CheckBox chkschool, chkgongsi, chkhangye, chkjob, chkziyuantupu,
			chkremaihuaxiang,GerenZiliao_chk_mingpian;
	private RelativeLayout rlyt_school, rlyt_gongsi, rlyt_zhiwei, rlyt_hangye,
			rlyt_mingpian, rlyt_ziyuantupu, rlyt_remaihuaxiang;
	private RequestQueue mQueue;
	private FlowLayout FLY_hangye;
	private ArrayList<String> ls;
	private ArrayList<String> lt;
	/**
	 * 1 when the shown profile belongs to the logged-in user, otherwise 0; it gates chip deletion,
	 * the trade picker, editing and the hide checkboxes.
	 */
	private int edt_fou = 0;
	/**
	 * Created anew for each trade deletion and dismissed from that request's response or error
	 * callback.
	 */
	private ProgressDialog bar;
	/**
	 * Host callback told about company and job edits; it must be set before the owner edits either
	 * field.
	 */
	private XiuGaiZiLiao xiugaiziliao;
	
	public ArrayList<String> getHangye() {
		return hangye;
	}

	public void setHangye(ArrayList<String> hangye) {
		// Assigns the static field through the instance, so the change is seen by every instance
		// of this fragment.
		this.hangye = hangye;
	}

	public UserZiLiaoListentiy getListUserZiLiaos() {
		return ListUserZiLiaos;
	}

	public void setListUserZiLiaos(UserZiLiaoListentiy listUserZiLiaos) {
		ListUserZiLiaos = listUserZiLiaos;
	}
	
	/**
	 * 添加修改资料接口
	 * @param xiugaiziliao
	 */
	public void setXiugaiziliao(XiuGaiZiLiao xiugaiziliao) {
		this.xiugaiziliao = xiugaiziliao;
	}

	// 行业ID
	public ArrayList<String> getUser_trades_id() {
		return user_trades_id;
	}
	
	

	public void setUser_trades_id(ArrayList<String> user_trades_id) {
		// Like setHangye, this writes the shared static list, not a per-instance copy.
		this.user_trades_id = user_trades_id;
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_userziliao_beijinziliao, null);
		// The owner check must run before OnClickEditZiLiao and the chip listeners, which read
		// edt_fou.
		if (ListUserZiLiaos.getData().getUser_id()
				.equals(DengLuUserXinXi.getUserID())) {
			edt_fou = 1;
		}
		// Builds lt before the chips are drawn, and initview must bind the views before initvalue
		// and the chip drawing use them.
		GetTradesId();
		initview();
		initvalue();
		init_FlowLayout_HangYe(lt);
		OnClickEditZiLiao();
		return view;
	}
	
	private void init_FlowLayout_HangYe(ArrayList<String> List) {
		
		// Clears old chips so a redraw after a deletion or after the trade picker returns shows
		// only the current list.
		FLY_hangye.removeAllViews();;
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		int lenth = List.size();
		for (int i = 0; i < lenth; i++) {
			final TextView view = (TextView) mInflater.inflate(
					R.layout.gv_qunbiaoqian_item, FLY_hangye, false);
			final String title = List.get(i);
			view.setText(title);
			// The chip's index is captured when it is drawn; a deletion redraws all chips, so
			// indexes are recomputed from the shortened lists.
			final int pointion = i;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Visitors can tap chips but nothing happens; only the owner gets the delete
					// confirmation.
					if (edt_fou ==1) {
						final Auto_Tianxiue_ziLiao_Dialog Autodialog = new Auto_Tianxiue_ziLiao_Dialog(getActivity());
						Autodialog.setTitle("温馨提示");
						Autodialog.SetMessage("是否删除该行业？");
						Autodialog.Set_txtMessage_Visibility();
						Autodialog.SetButtonTxt("删除", "取消");
						Autodialog.Ok(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String str = hangye.get(pointion);
								String id = user_trades_id.get(pointion);
								// The request is only queued here; Volley delivers the response on
								// the main thread after this click handler returns, so bar is
								// already created when the callback dismisses it.
								Add_Or_Delete_HangYe(str,id);
								Autodialog.dismiss();
								ShowProgressDialog();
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
			});
	
			FLY_hangye.addView(view);
		}

		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TabHost_BeiJinZiLiao_Activity.this
				.getClass().getSimpleName()); // 统计页面
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TabHost_BeiJinZiLiao_Activity.this.getClass()
				.getSimpleName());

	}
	
	private void ShowProgressDialog() {
		bar = new ProgressDialog(getActivity());
		bar.setMessage("正在加载数据····");
		bar.setIndeterminate(false);
		bar.setCanceledOnTouchOutside(false);
		if (!bar.isShowing())
			bar.show();
	}

	private void GetTradesId() {
		// Either array may be null, which yields an empty list; entries whose trimmed text is the
		// literal "null" are dropped, e.g. ids {"3","null","7"} give ["3","7"].
		String[] id = ListUserZiLiaos.getData().getTrade_ids();
		String[] str = ListUserZiLiaos.getData().getTrades();
		
		ls = new ArrayList<String>();
		if (id!=null) {
			for (int i = 0; i < id.length; i++) {
				if (!id[i].toString().trim().equals("null")) {
					ls.add(id[i]);
				}
				
			}
		}
		

		
		lt = new ArrayList<String>();
		if (str!=null) {
			for (int i = 0; i < str.length; i++) {
				if (!str[i].toString().trim().equals("null")) {
					lt.add(str[i]);
				}
				
			}
		}
		
		// hangye becomes the same object as lt, so the chips drawn from lt in onCreateView and
		// later deletions from hangye share one list.
		hangye = lt;
		user_trades_id = ls;

	}

	/**
	 * 初始化资料 控制件
	 */
	private void initvalue() {

		// 学校
		txtschool.setText(ListUserZiLiaos.getData().getSchool());
		// 公司
		txtgongsi.setText(ListUserZiLiaos.getData().getCompany_name());
		// 职位
		txtjob.setText(ListUserZiLiaos.getData().getJob());

		// 左面是否显示的选择

		List<String> lst_yincang = ListUserZiLiaos.getData().get_hides();
		// A ticked checkbox means the item is hidden; each name in the hides list ticks its box,
		// and names not matched here are ignored.
		for (int i = 0; i < lst_yincang.size(); i++) {
			if (lst_yincang.get(i).equals("school")) {
				chkschool.setChecked(true);
			} else if (lst_yincang.get(i).equals("company_name")) {
				chkgongsi.setChecked(true);
			} else if (lst_yincang.get(i).equals("trade_id")) {
				chkhangye.setChecked(true);
			} else if (lst_yincang.get(i).equals("job")) {
				chkjob.setChecked(true);
			} else if (lst_yincang.get(i).equals("renmaihx")) {
				chkremaihuaxiang.setChecked(true);
			}else if (lst_yincang.get(i).equals("usercard")) {
				GerenZiliao_chk_mingpian.setChecked(true);
			} else if (lst_yincang.get(i).equals("ziyuantupu")) {
				chkziyuantupu.setChecked(true);
			}
		}
		String id = ListUserZiLiaos.getData().getUser_id();
		String DL_ID = DengLuUserXinXi.getUserID();
		// Visitors do not see the header label over the hide checkboxes.
		if (!id.equals(DL_ID)) {
			GRZL_hed_txtxianshixuanzhe.setVisibility(View.INVISIBLE);
		}
	}

	private void Add_Or_Delete_HangYe(final String str, final String Id) {
		 // Both lists are shortened before the server answers, and put back as they were if the
		 // delete fails. remove(Object) drops only the first equal entry, so with a duplicate name
		 // the earlier chip is the one removed.
		 final int at = hangye.indexOf(str), atId = user_trades_id.indexOf(Id);
		 // With the names ["A","B","C"] and ids ["3","7","9"], deleting "B" leaves ids ["3","9"],
		 // so v below is "3,9".
		 hangye.remove(str);
		 user_trades_id.remove(Id);
		 int size = user_trades_id.size();
		 String id = "";
		// The remaining ids are joined with commas, e.g. ["3","7","9"] becomes "3,7,9". When no id
		// is left, v is empty.
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				if (i ==0) {
					id = user_trades_id.get(i);
				}else {
					id = id+","+ user_trades_id.get(i);
				}
			}
		}else {
			id = "";
		}
		 String Token = DengLuUserXinXi.gettoken();
		 // The login token is appended directly to the edit endpoint, and the body is a JSON
		 // object such as {"k":"trade_ids","v":"3,9"}, carrying the full remaining id list, not
		 // the deleted one.
		 String Url = httpUrl.IP + httpUrl.EditUserZiLiao + Token;
		 HashMap<String, String> param = new HashMap<String, String>();
		 param.put("k", "trade_ids");
		 param.put("v", id);
		 JSONObject params = new JSONObject(param);
		 JsonObjectRequest editUSerZilaio = new JsonObjectRequest(Method.POST, Url,
		 params, new Response.Listener<JSONObject>() {
		 @Override
		 public void onResponse(JSONObject response) {
		 try {
		 if (response.getString("code").equals("0")) {
		 // The chips are redrawn from the shortened hangye only when code is "0". Any other code
		 // puts the entry back and shows the 1700 toast.
		 init_FlowLayout_HangYe(hangye);
		 bar.dismiss();
		 }else {
		 // The chips were not redrawn, so they still show the entry; restoring at the saved
		 // indexes keeps both lists in step with the chips on screen.
		 hangye.add(at, str);
		 user_trades_id.add(atId, Id);
		 bar.dismiss();
		 handler.sendEmptyMessage(1700);
		 }
		 } catch (JSONException e) {
		 e.printStackTrace();
		 }
		 }
		 }, new Response.ErrorListener() {
		 @Override
		 public void onErrorResponse(VolleyError error) {
		 error.printStackTrace();
		 // A network or HTTP failure restores the entry the same way and shows the 1500 toast.
		 hangye.add(at, str);
		 user_trades_id.add(atId, Id);
		 bar.dismiss();
		 handler.sendEmptyMessage(1500);
		 System.out.print(error.toString());
		 }
		 });
		 mQueue.add(editUSerZilaio);
	}
	/**
	 * 本人可编辑资料，他人只显示未隐藏的项
	 */
	private void OnClickEditZiLiao() {
		// For the owner the text rows open edit dialogs and each checkbox uploads the whole hide
		// set when clicked.
		if (edt_fou==1) {
			rlyt_school.setOnClickListener(this);//学校
			rlyt_gongsi.setOnClickListener(this);//公司
			rlyt_zhiwei.setOnClickListener(this);//职位
			rlyt_hangye.setOnClickListener(this);//行业
			
			chkschool.setVisibility(View.VISIBLE);
			chkgongsi.setVisibility(View.VISIBLE);
			chkhangye.setVisibility(View.VISIBLE);
			chkjob.setVisibility(View.VISIBLE);
			chkziyuantupu.setVisibility(View.VISIBLE);
			chkremaihuaxiang.setVisibility(View.VISIBLE);
			GerenZiliao_chk_mingpian.setVisibility(View.VISIBLE);
			
			chkschool.setOnClickListener(this);
			chkgongsi.setOnClickListener(this);
			chkhangye.setOnClickListener(this);
			chkjob.setOnClickListener(this);
			chkziyuantupu.setOnClickListener(this);
			chkremaihuaxiang.setOnClickListener(this);
			GerenZiliao_chk_mingpian.setOnClickListener(this);
		}else {
			// For visitors each hidden item's row is removed from the layout; a hidden trade also
			// removes the chip container.
			List<String> hides = ListUserZiLiaos.getData().get_hides();
			int size = hides.size();
			for (int k = 0; k < size; k++) {
				String hides_str = hides.get(k);
					if (hides_str.equals("school")) {
						rlyt_school.setVisibility(View.GONE);
					}
					if (hides_str.equals("company_name")) {
						rlyt_gongsi.setVisibility(View.GONE);
					}
					if (hides_str.equals("job")) {
						rlyt_zhiwei.setVisibility(View.GONE);
					}
					if (hides_str.equals("trade_id")) {
						rlyt_hangye.setVisibility(View.GONE);
						LinearLayout lyHangye_gv = (LinearLayout) view.findViewById(R.id.ly_hangyegv);
						lyHangye_gv.setVisibility(View.GONE);
					}
					if (hides_str.equals("ziyuantupu")) {
						rlyt_ziyuantupu.setVisibility(View.GONE);
					}
					if (hides_str.equals("renmaihx")) {
						rlyt_remaihuaxiang.setVisibility(View.GONE);
					}
					if (hides_str.equals("usercard")) {
						rlyt_mingpian.setVisibility(View.GONE);
					}
			}
		}
	}

	/**
	 * 弹出修改文本对话框
	 * 
	 * @param content
	 *            填充对话框EditText 中文本内容
	 * @param key
	 *            上传修改项的的key
	 * @param strName
	 *            弹出 Dialog对话窗口标题
	 */
	private void ShowEditDialog(String content, final String key,
			String strName) {
		// Fills the dialog with the current label text so the owner edits rather than retypes.
		final Auto_Tianxiue_ziLiao_Dialog Autodialog = new Auto_Tianxiue_ziLiao_Dialog(getActivity());
		Autodialog.setTitle(strName);
		Autodialog.SetContent(content);
		Autodialog.Set_txtcontent_Visibility();
		Autodialog.Ok(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String Edit_contente = Autodialog.GetContent();
				// Only a fully empty entry is rejected; whitespace-only text is accepted.
				if ("".equals(Edit_contente)) {
					Toast.makeText(getActivity(), "请填写内容！", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The label changes before the request is sent; the host is told only about
					// company and job, under the server field names company_name and job.
					if (key.equals("school")) {
						txtschool.setText(Edit_contente);
					} else if (key.equals("company")) {
						txtgongsi.setText(Edit_contente);
					    xiugaiziliao.XiuGaiZiLiaos(Edit_contente, "company_name");
					} else if (key.equals("job")) {
						txtjob.setText(Edit_contente);
						xiugaiziliao.XiuGaiZiLiaos(Edit_contente, "job");
					}
					// The dialog key is sent as k unchanged, so the company row sends "company".
					EditZiLiaoToServer(Edit_contente, key);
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
	
	/**
	 * 把修改资料上传到服务器
	 * @param str
	 * @param key
	 */
	private void EditZiLiaoToServer(final String str,final String key) {
		String Token = DengLuUserXinXi.gettoken();
		String Url = httpUrl.IP + httpUrl.EditUserZiLiao + Token;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("k", key);
		param.put("v", str);
		JSONObject params = new JSONObject(param);
		JsonObjectRequest editUSerZilaio = new JsonObjectRequest(Method.POST, Url,
				params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Success needs both code "0" and data "true"; only then is the cached
							// profile updated, so later reads of ListUserZiLiaos see the new
							// value.
							if (response.getString("code").equals("0")) {
								if (response.getString("data").equals("true")) {
									// The school, company and job keys match the values
									// ShowEditDialog passes in.
									handler.sendEmptyMessage(1300);
									if (key.equals("school")) {
										ListUserZiLiaos.getData().setSchool(str);
									}
									if (key.equals("company")) {
										ListUserZiLiaos.getData().setCompany_name(str);
									}
									if (key.equals("job")) {
										ListUserZiLiaos.getData().setJob(str);
									}
								}else {
									
									handler.sendEmptyMessage(1301);
								}
							} else {
								// A non-zero code and a data value other than "true" both show the
								// same failure toast.
								handler.sendEmptyMessage(1301);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(1500);
					}
				});

		mQueue.add(editUSerZilaio);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Any exception from building a toast is logged instead of thrown, for example when
			// getActivity() is null after the fragment is detached.
			try {

				if (msg.what == 1300) {

					Toast.makeText(TabHost_BeiJinZiLiao_Activity.this.getActivity(),
							"修改资料成功", Toast.LENGTH_SHORT).show();

				}
				if (msg.what == 1301) {

					Toast.makeText(TabHost_BeiJinZiLiao_Activity.this.getActivity(),
							"修改资料失败", Toast.LENGTH_SHORT).show();

				}
				if (msg.what == 1200) {

					Toast.makeText(TabHost_BeiJinZiLiao_Activity.this.getActivity(),
							"设置成功", Toast.LENGTH_SHORT).show();
				}
				if (msg.what == 1201) {

					Toast.makeText(TabHost_BeiJinZiLiao_Activity.this.getActivity(),
							"设置失败", Toast.LENGTH_SHORT).show();
				}
				if (msg.what == 1500) {
					Toast.makeText(TabHost_BeiJinZiLiao_Activity.this.getActivity(),
							"访问出错", Toast.LENGTH_SHORT).show();
				}
				if (msg.what == 1700) {
					Toast.makeText(TabHost_BeiJinZiLiao_Activity.this.getActivity(),
							"删除失败", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				Log.i("Toast_错误", e.toString());
			}
		}
	};
	


	/**
	 * 初始化控件
	 * 
	 */
	private void initview() {

		// Each view creation makes its own request queue, which every request in this fragment
		// uses.
		mQueue = Volley.newRequestQueue(getActivity());

		FLY_hangye = (FlowLayout) view.findViewById(R.id.FLY_hangye);
		rlyt_school = (RelativeLayout) view.findViewById(R.id.relativeLayout_school); 
		rlyt_gongsi = (RelativeLayout) view.findViewById(R.id.relativeLayout_gongsi); 
		rlyt_zhiwei = (RelativeLayout) view.findViewById(R.id.relativeLayout_zhiwei);
		rlyt_hangye = (RelativeLayout) view.findViewById(R.id.relativeLayout_hangye);
		rlyt_mingpian  = (RelativeLayout) view.findViewById(R.id.relativeLayout_mingpian);
		rlyt_ziyuantupu = (RelativeLayout) view.findViewById(R.id.relativeLayout_ziyuantupu);
		rlyt_remaihuaxiang =  (RelativeLayout) view.findViewById(R.id.relativeLayout_renmaihuaxiang);
		
		// These four rows respond for visitors too; onClick itself checks edt_fou for the trade
		// row and the card row.
		rlyt_mingpian.setOnClickListener(this);
		rlyt_ziyuantupu.setOnClickListener(this);
		rlyt_remaihuaxiang.setOnClickListener(this);
		rlyt_hangye.setOnClickListener(this);
		
		// 学校
		txtschool = (TextView) view.findViewById(R.id.txt_GerenZiliao_school);
		// 公司
		txtgongsi = (TextView) view.findViewById(R.id.txt_GerenZiliao_gongsi);
		// 职位
		txtjob = (TextView) view.findViewById(R.id.txt_GerenZiliao_zhiwei);

		// 是否隐藏
		chkschool = (CheckBox) view.findViewById(R.id.GerenZiliao_chk_school);
		chkgongsi = (CheckBox) view.findViewById(R.id.GerenZiliao_chk_gongsi);
		chkhangye = (CheckBox) view.findViewById(R.id.GerenZiliao_chk_hangye);
		chkjob = (CheckBox) view.findViewById(R.id.GerenZiliao_chk_zhiwei);
		chkziyuantupu = (CheckBox) view.findViewById(R.id.GerenZiliao_chk_ziyuantupu);
		chkremaihuaxiang = (CheckBox) view.findViewById(R.id.GerenZiliao_chk_renmaihuaxiang);
		GerenZiliao_chk_mingpian = (CheckBox) view.findViewById(R.id.GerenZiliao_chk_mingpian);
		
		GRZL_hed_txtxianshixuanzhe = (TextView) view.findViewById(R.id.GRZL_hed_txtxianshixuanzhe);
	}

	/**
	 * 拼接勾选的隐藏项并上传
	 */
	private void OnClickxianshixuanze(){
		// Ticked items are joined in a fixed order, each with a leading comma, e.g. company and
		// job ticked give ",company_name,job"; with none ticked the value is empty.
		String Str_yincang="";
		String str = "";
		if (chkgongsi.isChecked()) {
			str = "company_name"; 
			Str_yincang = Str_yincang+","+str;
		}
		if (chkhangye.isChecked()) {
			str = "trade_id";
			Str_yincang = Str_yincang+","+str;
		}
		if (chkjob.isChecked()) {
			str = "job";
			Str_yincang = Str_yincang+","+str;
		}
		if (chkremaihuaxiang.isChecked()) {
			str = "renmaihx";
			Str_yincang = Str_yincang+","+str;
		}
		if (chkschool.isChecked()) {
			str = "school";
			Str_yincang = Str_yincang+","+str;
		}
		if (chkziyuantupu.isChecked()) {
			str = "ziyuantupu";
			Str_yincang = Str_yincang+","+str;
		}
		if (GerenZiliao_chk_mingpian.isChecked()) {
			str = "usercard";
			Str_yincang = Str_yincang+","+str;
		}
		// The whole set is sent on every checkbox click, so the server receives the current state
		// rather than a single change.
		EditYinCang(Str_yincang);
	}

	/**
	 * 上传隐藏项到 服务器
	 * 
	 * @param str_yincang
	 */
	private void EditYinCang(String str_yincang) {
		String Token = DengLuUserXinXi.gettoken();
		String url = httpUrl.IP + httpUrl.EditYinCanSheZhi + Token;
		Map<String, String> params = new HashMap<String, String>();
		// Body is {"items": ...}; success is silent, and only a non-zero code or an error shows a
		// toast.
		params.put("items", str_yincang);
		JSONObject jso_params = new JSONObject(params);
		JsonObjectRequest objRequest1 = new JsonObjectRequest(Method.POST, url,
				jso_params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						try {
							if (!obj.getString("code").equals("0")) {
							handler.sendEmptyMessage(1201);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					handler.sendEmptyMessage(1500);
					}
				});
		// 50 000 ms timeout, one retry and backoff multiplier 1.0, so the retry also waits up to
		// 50 seconds.
		objRequest1.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		mQueue.add(objRequest1);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==99) {
			// 99 is the trade picker's request code; the chips are redrawn from the static hangye
			// whatever the resultCode is.
			init_FlowLayout_HangYe(hangye);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.relativeLayout_school:// 学校
			String schoolname = txtschool.getText().toString();

			ShowEditDialog(schoolname, "school", "学校");

			break;
		// All seven hide checkboxes share one handler, which rebuilds and uploads the full hide
		// list.
		case R.id.GerenZiliao_chk_school:
		case R.id.GerenZiliao_chk_gongsi:
		case R.id.GerenZiliao_chk_zhiwei:
		case R.id.GerenZiliao_chk_hangye:
		case R.id.GerenZiliao_chk_mingpian:
		case R.id.GerenZiliao_chk_renmaihuaxiang:
		case R.id.GerenZiliao_chk_ziyuantupu:
			OnClickxianshixuanze();
			break;
		case R.id.relativeLayout_gongsi:// 公司
			String complanename = txtgongsi.getText().toString();
			ShowEditDialog(complanename, "company", "公司");

			break;

		case R.id.relativeLayout_zhiwei: // 职位工作
			String jobname = txtjob.getText().toString();
			ShowEditDialog(jobname, "job", "职位");

			break;

		case R.id.relativeLayout_hangye: // 行业
			// Only the owner can open the trade picker; the shown profile's id is passed as "ID".
			if (edt_fou ==1) {
				Intent intent = new Intent();
				intent.putExtra("ID",ListUserZiLiaos.getData().getUser_id());
				intent.setClass(getActivity(), XuanZheHangYeActivity.class);
				startActivityForResult(intent, 99);
			}
			break;

		case R.id.relativeLayout_mingpian: // 名片
			
			String mp_set = ListUserZiLiaos.getData().getMp_set();
			String UserId = ListUserZiLiaos.getData().getUser_id(); 
			// With a card set, anyone can view it; without one, a visitor gets a toast while the
			// owner is sent to set up a card.
			if ("true".equals(mp_set)) {
				//跳转到名片展示端口
				Intent mpIntent = new Intent();
				mpIntent.putExtra("UserID", UserId);
				mpIntent.setClass(getActivity(), User_MIngPianXianShi.class);
				startActivity(mpIntent);
				
			} else {
				if (edt_fou==0) {
					Toast.makeText(getActivity(), "该用户没有设置名片！", Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), UserMingPian.class);
					startActivity(intent);
				}
			}
			
			break;
		case R.id.relativeLayout_renmaihuaxiang: // 人脉画像
			// Opens for any viewer with the shown profile's id; this screen uses the extra key
			// "uid", while the resource map below uses "userid".
			Intent statIntent = new Intent(getActivity(), StatscsActivity.class);
	    	statIntent.putExtra("uid", ListUserZiLiaos.getData().getUser_id());
	    	startActivity(statIntent);
	    	
			break;

		case R.id.relativeLayout_ziyuantupu: // 资源图谱
			Intent imageIntent = new Intent(getActivity(), ResourceImage.class);
			imageIntent.putExtra("userid", ListUserZiLiaos.getData().getUser_id());
			startActivity(imageIntent);

			break;

		default:
			break;
		}

	}


	/**
	 * 修改资料接口
	 */
	public interface XiuGaiZiLiao{
		/**
		 * Called from ShowEditDialog with the new text first and then the server field name,
		 * "company_name" or "job"; it is never called for school.
		 */
		public void XiuGaiZiLiaos(String str,String key);
	}
}
