/*
 * Shows one user's profile inside a fragment and, when that profile belongs to the signed-in user,
 * lets the owner edit it field by field, manage tag and hobby chips, and choose which fields other
 * viewers cannot see. onCreateView compares the profile's user id with the signed-in id to set
 * edt_fou, and every later setup step branches on that flag. A viewer of someone else's profile
 * gets rows hidden by the profile's hide list, plus email and phone actions. The owner gets edit
 * dialogs, a date picker, a sex dialog, a province/city wheel popup and hide checkboxes. Each
 * change is posted with Volley to a URL ending in the session token; success handlers update the
 * shared ListUserZiLiaos model and redraw, while results are passed as message codes to the
 * handler, which shows them as toasts.
 */
package com.ixrora.user;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.ixrora.activity.ChaKanQunXinXi;
import com.ixrora.activity.MyGroup;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.entity.ZiDingyi_SetSexDialog;
import com.ixrora.util.MyApplication;
import com.ixrora.util.httpUrl;
import com.ixrora.wheel.widget.OnWheelChangedListener;
import com.ixrora.wheel.widget.WheelView;
import com.ixrora.wheel.widget.adapters.ArrayWheelAdapter;
import com.example.adapter.GRZL_CanYuDeQun_Adpter;
import com.example.view.Auto_Tianxiue_ziLiao_Dialog;
import com.example.view.FlowLayout;
import com.example.view.MyGridView;
import com.example.yunjiebid.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the area popup buttons and the hide checkboxes, and as the
 * change listener for the province wheel.
 */
@SuppressLint("ValidFragment")
public class Tabhost_UserZiliao_Activity extends Fragment implements
		OnClickListener, OnWheelChangedListener {
	/**
	 * Profile model shown and edited here. It must be set through setListUserZiLiaos before the
	 * view is created, because onCreateView reads it at once; success callbacks change its tags,
	 * hobbies and fields in place.
	 */
	private UserZiLiaoListentiy ListUserZiLiaos;

	public UserZiLiaoListentiy getListUserZiLiaos() {
		return ListUserZiLiaos;
	}

	public void setListUserZiLiaos(UserZiLiaoListentiy listUserZiLiaos) {
		ListUserZiLiaos = listUserZiLiaos;
	}

	/**
	 * Root view inflated in onCreateView; every findViewById in the setup methods goes through it.
	 */
	private View view;
	private FlowLayout FLY_biaoqian;
	/**
	 * Error text copied from the last reply whose code was not "0"; the ErrQXData toast shows
	 * whatever it holds at that moment.
	 */
	private String err;
	private View constview;
	private MyGridView Mgv_canyudequn;

	/**
	 * Region data taken from MyApplication.Diqu_data each time the area row is clicked.
	 */
	private ALL_ShengShi_DIQU_List List_shengshidiqu;

	private GRZL_CanYuDeQun_Adpter Mgv_canyudequn_adpter;
	private TextView txtname, txtzhanggao, txtbirthday, txtsex, txtare,
			txtphone, txteamil, txtgeqian, txtareid;
	private TextView txt_GerenZiliao_xingzuo;
	private TextView hed_xianshiquanbu;// 显示全部选择
	private FlowLayout FLY_LIKE;
	private ImageView img_to_mygroup;
	// 显示隐藏选择
	private CheckBox chk_name, chk_zhanmghao, chk_birthday, chk_sex, chk_are,
			chk_phone, chk_eamil, chk_geqian;
	private CheckBox GerenZiliao_chk_xingzuo;// 个人信息隐藏，星座
	// 地区省
	private WheelView mViewCity, mView_Sheng;
	/**
	 * Three parallel arrays built by SelectAll_Shengshidiqu: province names, and for province i
	 * its city names and the matching area ids at the same indices, so one pair of wheel positions
	 * picks both a name and an id.
	 */
	private String[] LIst_WheelView_fu;
	private String[][] LIst_WheelView_zi;
	private String[][] LIst_WheelView_ziID;// 区域ID
	private PopupWindow popupWindow;// 地区
	/**
	 * Told of a new real name. ShowEditDialog calls it directly when the name is edited, so it has
	 * to be set before the owner can edit that row.
	 */
	private XiuGaiZiLiao_name xiugaiziliao;
	// 拨打电话，发送短信
	private PopupWindow pop_dianhua_duanxin;
	private View popview_dianhuaduanxin;
	/**
	 * Single Volley queue created in SetView; every request in this class is added to it.
	 */
	private RequestQueue mQueue;
	private Boolean far = true;

	public void setXiugaiziliao(XiuGaiZiLiao_name xiugaiziliao) {
		this.xiugaiziliao = xiugaiziliao;
	}

	/**
	 * 1 when the shown profile belongs to the signed-in user, 0 otherwise; set once in
	 * onCreateView and read by every setup and click path.
	 */
	private int edt_fou = 0;// 是否是自己

	/**
	 * Callback used when the owner changes the real name, called before the server confirms the
	 * change.
	 */
	public interface XiuGaiZiLiao_name {
		public void XiuGaiZiLiao_Name(String name);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.tabhost_user_zi_liao, null);
		// edt_fou must be decided first, because SetView, the chip builders and the click setup
		// all read it to choose visibility and behavior.
		if (ListUserZiLiaos.getData().getUser_id()
				.equals(DengLuUserXinXi.getUserID())) {
			edt_fou = 1;// 编辑自己
		}
		// SetView binds the widgets that SetData then fills, and initpopupwindow must build both
		// popups before any click can show one.
		SetView();
		SetData();
		init_FlowLayout_BiaoQian();
		init_FlowLayout_AiHao();
		initpopupwindow();
		// 隐藏显示选择
		OnClickxianshixuanze();
		// 编辑资料点击
		OnClickEditZiLiao();

		return view;

	}

	// 初始化爱好模板
	private void init_FlowLayout_AiHao() {
		// Clearing first lets this run again after each successful add or delete; it adds one chip
		// per hobby, then an add chip for the owner only.
		FLY_LIKE.removeAllViews();
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		int lenth = ListUserZiLiaos.getData().getHobbies().size();
		for (int i = 0; i < lenth; i++) {
			// Each chip captures its own index; the delete path removes the hobby at this index
			// once the server replies.
			final int pointion = i;
			TextView view = (TextView) mInflater.inflate(
					R.layout.gv_qunbiaoqian_item, FLY_LIKE, false);
			String title = ListUserZiLiaos.getData().getHobbies().get(i);
			view.setText(title);

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (edt_fou == 1) {
						// Mode 0 opens the confirm-delete dialog; here "AH" is not hint text but
						// the marker that sends the delete to the hobby list.
						Dialog_gvitem_click(pointion, 0, "是否删除该爱好", "AH");
					}
				}

			});

			FLY_LIKE.addView(view);
		}

		// The trailing add chip exists only for the owner, so viewers see plain chips whose clicks
		// do nothing.
		if (edt_fou == 1) {
			TextView view = (TextView) mInflater.inflate(R.layout.tianjia_item,
					FLY_LIKE, false);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// -2 only marks a hobby add: Dialog_gvitem_click sends -1 to the tag request
					// and every other position to the hobby request.
					Dialog_gvitem_click(-2, 1, "添加爱好", "请填写爱好名称");

				}
			});
			FLY_LIKE.addView(view);
		}

	}

	// 初始化标签模板
	private void init_FlowLayout_BiaoQian() {// 初始化标签
		// Mirrors init_FlowLayout_AiHao for the tag list; "BQ" and -1 route the dialog to the tag
		// requests.
		FLY_biaoqian.removeAllViews();
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		int lenth = ListUserZiLiaos.getData().getTags().size();
		for (int i = 0; i < lenth; i++) {
			final int pointion = i;
			TextView view = (TextView) mInflater.inflate(
					R.layout.gv_qunbiaoqian_item, FLY_biaoqian, false);
			String title = ListUserZiLiaos.getData().getTags().get(i);
			view.setText(title);

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (edt_fou == 1) {
						Dialog_gvitem_click(pointion, 0, "是否删除该标签", "BQ");
					}
				}
			});

			FLY_biaoqian.addView(view);
		}

		if (edt_fou == 1) {
			TextView view = (TextView) mInflater.inflate(R.layout.tianjia_item,
					FLY_biaoqian, false);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Dialog_gvitem_click(-1, 1, "添加标签", "请填写标签名称");

				}
			});
			FLY_biaoqian.addView(view);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end must pair up, and both use the simple class name as the page name.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	/**
	 * mode 1 shows an input dialog where title is the dialog title and hint is the input hint. Any
	 * other mode shows a confirm dialog where title becomes the message with "?" appended and hint
	 * is the kind marker: "BQ" for tags, anything else for hobbies. position is -1 for a tag add
	 * and the chip index for deletes.
	 */
	public void Dialog_gvitem_click(final int position, int mode,
			String title, final String hint) {

		final Auto_Tianxiue_ziLiao_Dialog Autodialog = new Auto_Tianxiue_ziLiao_Dialog(
				getActivity());
		if (mode == 1) {// 填写模式
			Autodialog.setTitle(title);
			Autodialog.Set_txtcontent_Visibility();
			Autodialog.SetContentHint(hint);
			Autodialog.SetButtonTxt("添加", "取消");
			Autodialog.Ok(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The entered text is passed on unchanged; adds never read position, since
					// both request methods use it only for removal.
					String Edit_contente = Autodialog.GetContent();

					if (position == -1) {
						Add_Or_Delete_Tags(true, Edit_contente, -1);

					} else {
						Add_Or_Delete_Like(true, Edit_contente, position);
					}
					Autodialog.dismiss();
				}
			});
			Autodialog.cancel(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Autodialog.dismiss();

				}
			});
		} else {// 警示模式
			Autodialog.setTitle("温馨提示");
			Autodialog.SetMessage(title + "?");
			Autodialog.Set_txtMessage_Visibility();
			Autodialog.SetButtonTxt("删除", "取消");
			Autodialog.Ok(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The item text is read from the model before the request, because the server
					// receives the text while the local list later removes by index.
					if (hint.equals("BQ")) {// 删除标签
						String tags = ListUserZiLiaos.getData().getTags()
								.get(position);
						Add_Or_Delete_Tags(false, tags, position);
					} else {// 删除爱好
						String likes = ListUserZiLiaos.getData().getHobbies()
								.get(position);
						Add_Or_Delete_Like(false, likes, position);
					}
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

	/**
	 * far is true to add and false to delete. It picks the endpoint, and on reply decides whether
	 * edit_contente is appended or the entry at position is removed. Any successful HTTP reply
	 * counts and its body is not inspected; the chips are rebuilt only then, so the screen changes
	 * only after the request completes.
	 */
	public void Add_Or_Delete_Like(final boolean far,
			final String edit_contente, final int position) {

		String url;
		if (far) {// 添加
			// These endpoint constants are joined straight to the token, without the httpUrl.IP
			// prefix that EditZiLiaoToServer adds.
			url = httpUrl.Add_Hobby + DengLuUserXinXi.gettoken();
		} else {
			url = httpUrl.Delete_Hobby + DengLuUserXinXi.gettoken();
		}

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("hobby", edit_contente);

		JSONObject params = new JSONObject(param);

		JsonObjectRequest hobby = new JsonObjectRequest(Method.POST, url,
				params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (far) {

							ListUserZiLiaos.getData().getHobbies()
									.add(edit_contente);
						} else {
							ListUserZiLiaos.getData().getHobbies()
									.remove(position);
						}
						init_FlowLayout_AiHao();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or parse errors show the generic failure toast and leave the
						// model and chips untouched.
						handler.sendEmptyMessage(CaoZuoShiBai);
					}
				});
		mQueue.add(hobby);
	}

	/**
	 * Same flow as Add_Or_Delete_Like, but the text is sent under "tag" and the tag chips are
	 * rebuilt.
	 */
	public void Add_Or_Delete_Tags(final boolean far,
			final String edit_contente, final int position) {

		final String URL;
		if (far) {
			URL = httpUrl.Add_Tags + DengLuUserXinXi.gettoken();
		} else {
			URL = httpUrl.Delete_Tags + DengLuUserXinXi.gettoken();
		}

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("tag", edit_contente);
		JSONObject params = new JSONObject(param);
		JsonObjectRequest tags = new JsonObjectRequest(Method.POST, URL,
				params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (far) {
							ListUserZiLiaos.getData().getTags()
									.add(edit_contente);
						} else {
							ListUserZiLiaos.getData().getTags().remove(position);
						}
						init_FlowLayout_BiaoQian();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(CaoZuoShiBai);
					}
				});
		mQueue.add(tags);

	}

	/**
	 * Wires row clicks. The owner gets myonclicklistener on every editable row; a viewer gets
	 * email and phone actions and loses rows named in the profile's hide list.
	 */
	private void OnClickEditZiLiao() {
		RelativeLayout rlyt_name = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_name);

		RelativeLayout rlyt_zhanghao = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_zhanghao);
		// The account row is always hidden from viewers, whatever the hide list says.
		if (edt_fou == 0) {
			rlyt_zhanghao.setVisibility(View.GONE);
		}

		RelativeLayout rlyt_birthday = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_birthday);
		RelativeLayout rlyt_sex = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_sex);
		RelativeLayout rlyt_area = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_are);
		RelativeLayout rlyt_phone = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_phone);
		RelativeLayout rlyt_eamil = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_eamil);
		RelativeLayout rlyt_geqian = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_geqian);
		RelativeLayout rlyt_xingzuo = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_xingzuo);

		// 跳转到单个群的详细信息界面
		Mgv_canyudequn.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Grid clicks work for owner and viewer alike; position indexes getGroups(), the
				// same model the grid adapter was built from.
				Intent groupxiangxi = new Intent();
				groupxiangxi
						.putExtra("QunId", ListUserZiLiaos.getData()
								.getGroups().get(position).getId());
				groupxiangxi.setClass(getActivity(), ChaKanQunXinXi.class);
				startActivity(groupxiangxi);
			}
		});

		// 判断编辑的时候是编辑自己还是编辑别人
		if (edt_fou == 1) {// 编辑自己
			rlyt_name.setOnClickListener(myonclicklistener);
			rlyt_zhanghao.setOnClickListener(myonclicklistener);
			rlyt_birthday.setOnClickListener(myonclicklistener);
			rlyt_geqian.setOnClickListener(myonclicklistener);
			rlyt_xingzuo.setOnClickListener(myonclicklistener);
			rlyt_eamil.setOnClickListener(myonclicklistener);

			rlyt_sex.setOnClickListener(myonclicklistener);
			rlyt_area.setOnClickListener(myonclicklistener);
			rlyt_phone.setOnClickListener(myonclicklistener);

			// Opening the owner's group list is owner-only; SetView also makes this icon visible
			// only for the owner.
			img_to_mygroup.setOnClickListener(myonclicklistener);
		} else {// 看别人
			// -----------------------根据隐藏的动态设置
			List<String> hides = ListUserZiLiaos.getData().get_hides();
			int size = hides.size();

			// 邮件,手机拨打发送邮件
			rlyt_eamil.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String emailstr = txteamil.getText().toString().trim();

					// The literal text "null" is treated like an empty value, so no email chooser
					// opens for it.
					if (!"null".equals(emailstr) && !"".equals(emailstr)) {
						// ACTION_SEND with text/plain and EXTRA_EMAIL as a String array pre-fills
						// the recipient, and the chooser lets the user pick an app.
						Intent email = new Intent(Intent.ACTION_SEND);
						email.setType("text/plain");
						String[] emailReciver = new String[] { emailstr };
						email.putExtra(Intent.EXTRA_EMAIL, emailReciver);
						startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
					}

				}
			});

			rlyt_phone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final String moblie = txtphone.getText().toString().trim();
					// The number is trimmed and passed to the popup, which captures it in its call
					// and SMS listeners.
					if (!"null".equals(moblie) && !"".equals(moblie)) {
						// 点击出现dialog 询问拨号呼叫还是发送短信
						setpopwindow(v, moblie);
					}

				}
			});

			// Each entry hides at most one row and unknown names are ignored; only "area_id" hides
			// the area row here, although SetData also accepts "area" for the area checkbox.
			for (int k = 0; k < size; k++) {
				String hides_str = hides.get(k);
				if (hides_str.equals("realname")) {// 隐藏姓名
					rlyt_name.setVisibility(View.GONE);
				}
				if (hides_str.equals("username")) {
					rlyt_zhanghao.setVisibility(View.GONE);
				}
				if (hides_str.equals("mobile")) {
					rlyt_phone.setVisibility(View.GONE);
				}
				if (hides_str.equals("email")) {
					rlyt_eamil.setVisibility(View.GONE);
				}
				if (hides_str.equals("sex")) {
					rlyt_sex.setVisibility(View.GONE);
				}
				if (hides_str.equals("birthday")) {
					rlyt_birthday.setVisibility(View.GONE);
				}
				if (hides_str.equals("area_id")) {
					rlyt_area.setVisibility(View.GONE);
				}
				if (hides_str.equals("sign")) {
					rlyt_geqian.setVisibility(View.GONE);
				}
				if (hides_str.equals("xingzuo")) {
					rlyt_xingzuo.setVisibility(View.GONE);
				}
			}

		}

	}

	// 选择拨打电话，还是发送短信
	protected void setpopwindow(View v, final String moblie) {
		// Outside touch plus focus let a tap elsewhere or the back key close the popup; the
		// background drawable set below is what makes outside touches work on older platforms.
		pop_dianhua_duanxin.setOutsideTouchable(true);
		pop_dianhua_duanxin.setFocusable(true);
		// 这里是个关键点，当其他区域在触摇屏其PopUpWindow是否关闭

		final TextView txtphone = (TextView) popview_dianhuaduanxin
				.findViewById(R.id.txt_dianhua);
		final TextView txtmessage = (TextView) popview_dianhuaduanxin
				.findViewById(R.id.txt_duanxin);
		final TextView txtquxiao = (TextView) popview_dianhuaduanxin
				.findViewById(R.id.txt_quxiao);

		// 显示popwindow
		if (!pop_dianhua_duanxin.isShowing()) {
			// 设置PopUpWindow背景
			pop_dianhua_duanxin.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.popwindow_addhaoyou_bg));
			// Dims the window to half opacity; poponDismissListener restores it, so every show
			// path must attach that listener.
			backgroundAlpha(0.5F);// 设置屏幕透明度
			// 添加关闭事件
			pop_dianhua_duanxin.setOnDismissListener(new poponDismissListener());
			pop_dianhua_duanxin.showAtLocation(v, Gravity.BOTTOM, 0, 0);// 设置layout在pareatView的底部位置
		}

		// 点击控件事件
		txtquxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop_dianhua_duanxin.dismiss();
			}
		});

		// 拨打电话

		txtphone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 调用系统的拨号服务实现电话拨打功能
				Intent intent = new Intent();
				// ACTION_CALL places the call directly rather than opening the dialer, which needs
				// the CALL_PHONE permission.
				intent.setAction("android.intent.action.CALL");
				intent.setData(Uri.parse("tel:" + moblie));
				startActivity(intent);

			}
		});

		// 调用系统发送短信的服务实现短信发送功能
		txtmessage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 第一个参数是动作 第二个是发短信的Uri
				Uri smsToUri = Uri.parse("smsto:" + moblie);
				// ACTION_SENDTO with an smsto: URI opens a messaging app already addressed to the
				// number.
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				startActivity(intent);

			}
		});

	}

	/**
	 * Shared by both popups; it undoes the 0.5 dim however either popup is closed.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 将星座信息填充到 星座中
		if (requestCode == 11) {
			String xinzuoname = User_XingZuoXuanZe_Activity.xingzuo_NamString;
			txt_GerenZiliao_xingzuo.setText(xinzuoname);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Converts the app-wide region data into the three wheel arrays, then opens the wheel popup
	 * anchored to the clicked row.
	 */
	private void SelectAll_Shengshidiqu(View v) {
		List_shengshidiqu = MyApplication.Diqu_data;
		if (List_shengshidiqu.getCode().equals("0")) {
			List<ALL_ShengShi_DIQU_List.Data.Province2> province2 = List_shengshidiqu
					.getData().getProvince2();
			LIst_WheelView_fu = new String[province2.size()];
			// All three arrays have one slot per province, so the province index from the wheel is
			// valid in each.
			LIst_WheelView_zi = new String[province2.size()][];
			LIst_WheelView_ziID = new String[province2.size()][];

			for (int i = 0; i < province2.size(); i++) {
				LIst_WheelView_fu[i] = province2.get(i).getName();
				List<ALL_ShengShi_DIQU_List.Data.Province2.AreaChilds> childs = province2
						.get(i).getChilds();
				// A province without children gets one empty city, so the city wheel is never
				// empty and index [i][0] always exists. Example: two provinces, the first with
				// three cities and the second with none, give fu of length 2, zi[0] and ziID[0] of
				// length 3, and zi[1] = ziID[1] = {""}.
				String[] str_childs = { "" };
				String[] str_childs_ID = { "" };
				if (childs.size() > 0) {

					str_childs = new String[childs.size()];
					str_childs_ID = new String[childs.size()];
					for (int j = 0; j < childs.size(); j++) {
						str_childs[j] = childs.get(j).getName();
						str_childs_ID[j] = childs.get(j).getId();
					}
				}

				LIst_WheelView_zi[i] = str_childs;
				LIst_WheelView_ziID[i] = str_childs_ID;

			}
			WheelViewDialog(LIst_WheelView_fu, LIst_WheelView_zi, "area_id", v);

		} else {
			// A code other than "0" shows the ErrQXData toast with the current err text, and no
			// popup opens.
			handler.sendEmptyMessage(ErrQXData);
		}

	}

	/**
	 * Builds both popups once. Their content views are reused on every show, at full width and
	 * content height, with the bottom slide animation style.
	 */
	private void initpopupwindow() {
		// ------------------------------
		constview = getActivity().getLayoutInflater().inflate(
				R.layout.popwindowwheelview, null);
		popupWindow = new PopupWindow(constview, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置popwindow的显示和隐藏动画
		popupWindow.setAnimationStyle(R.style.AnimationDOWN_IN_DOWN_OUT);
		// ---------------------------------
		popview_dianhuaduanxin = getActivity().getLayoutInflater().inflate(
				R.layout.pop_gerenziliao_bodadianhua_duanxin, null);
		pop_dianhua_duanxin = new PopupWindow(popview_dianhuaduanxin,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop_dianhua_duanxin.setAnimationStyle(R.style.AnimationDOWN_IN_DOWN_OUT);
	}

	/**
	 * Fills the province wheel from lIstHangYe2, shows seven rows on each wheel, selects the first
	 * province and lets updateCities load its cities. The popup is shown at the bottom only if it
	 * is not already visible.
	 */
	private void WheelViewDialog(String[] lIstHangYe2,
			String[][] lIstHangYe_zi2, String key, View v) {

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		mView_Sheng = (WheelView) constview.findViewById(R.id.id_province);
		mViewCity = (WheelView) constview.findViewById(R.id.id_city);

		// Registers this fragment so that onChanged refreshes the cities whenever the province
		// wheel moves.
		mView_Sheng.addChangingListener(this);
		mView_Sheng.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),
				lIstHangYe2));// 添加数据
		mView_Sheng.setVisibleItems(7);
		mViewCity.setVisibleItems(7);

		mView_Sheng.setCurrentItem(0);// 默认选中第一个省
		updateCities();

		TextView txtcancel = (TextView) constview
				.findViewById(R.id.pop_wheelview_txt_quxiao);
		TextView txtQue = (TextView) constview
				.findViewById(R.id.pop_wheelview_txt_Queding);

		// Both buttons go to this fragment's onClick, which dismisses the popup and, on confirm,
		// posts the chosen area.
		txtcancel.setOnClickListener(this);
		txtQue.setOnClickListener(this);

		// 显示popwindow
		if (!popupWindow.isShowing()) {
			// 设置PopUpWindow背景
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.popwindow_addhaoyou_bg));
			backgroundAlpha(0.5f);// 设置屏幕透明度
			// 添加关闭事件
			popupWindow.setOnDismissListener(new poponDismissListener());

			// 设置layout在pareatView的底部位置
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 1 is opaque and 0.5 is the dim used by both popups; it changes the whole activity window,
	 * not only this fragment.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Row click handler that only the owner's rows receive. Name, sign, sex, birthday and area are
	 * changed here and posted through EditZiLiaoToServer; phone and email open other screens and
	 * finish the host activity.
	 */
	public OnClickListener myonclicklistener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relativeLayout_name:
				String name = txtname.getText().toString();
				ShowEditDialog(name, "realname", "姓名");
				break;
			case R.id.relativeLayout_birthday:
				SelectDate();
				break;
			case R.id.relativeLayout_sex:

				// The sex text updates as soon as a choice is made, before the server replies; "1"
				// and "2" are the codes sent.
				ZiDingyi_SetSexDialog.Builder budile = new ZiDingyi_SetSexDialog.Builder(
						getActivity());
				budile.setBoy(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditZiLiaoToServer("1", "sex");
						txtsex.setText("男");
						dialog.dismiss();

					}
				});
				budile.setGirl(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditZiLiaoToServer("2", "sex");
						txtsex.setText("女");
						dialog.dismiss();

					}
				});
				budile.create().show();
				break;
			case R.id.relativeLayout_are:
				SelectAll_Shengshidiqu(v);
				break;
			case R.id.relativeLayout_phone:
				// An empty phone opens the binding screen. Otherwise the change screen gets the
				// current number under "Phone" with type "P"; "Come" = "G" is passed in both
				// cases.
				if (txtphone.getText().equals("")) {// 绑定手机
					Intent intent = new Intent();
					intent.putExtra("Come", "G");
					intent.setClass(getActivity(), BangDingShouJiHao.class);
					startActivity(intent);
					getActivity().finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							BangdingShouJiHao_HavePhone.class);
					Bundle bundle = new Bundle();
					bundle.putString("Phone", ListUserZiLiaos.getData()
							.getMobile().toString());
					bundle.putString("type", "P");
					bundle.putString("Come", "G");
					intent.putExtras(bundle);
					startActivity(intent);
					getActivity().finish();
				}

				break;

			case R.id.relativeLayout_eamil:
				// Uses the same change screen as the phone but with type "E", so the email address
				// travels under the "Phone" key.
				if (txteamil.getText().equals("")) {// 绑定邮箱
					Intent intent = new Intent();
					intent.putExtra("Come", "G");
					intent.setClass(getActivity(), BangDingEamil.class);
					startActivity(intent);
					getActivity().finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							BangdingShouJiHao_HavePhone.class);
					Bundle bundle = new Bundle();
					bundle.putString("Phone", ListUserZiLiaos.getData()
							.getEmail().toString());
					bundle.putString("type", "E");
					bundle.putString("Come", "G");
					intent.putExtras(bundle);
					startActivity(intent);
					getActivity().finish();
				}
				break;

			case R.id.relativeLayout_geqian:
				String geqian = txtgeqian.getText().toString();
				ShowEditDialog(geqian, "sign", "个签");
				break;
			case R.id.relativeLayout_xingzuo:
				Intent xingzuo = new Intent();
				xingzuo.setClass(getActivity(), User_XingZuoXuanZe_Activity.class);
				// Request code 11 links the result back to onActivityResult.
				startActivityForResult(xingzuo, 11);
				break;
			case R.id.img_to_mygroup:
				Intent mygroup = new Intent();
				mygroup.setClass(getActivity(), MyGroup.class);
				startActivity(mygroup);
				break;

			default:
				break;
			}

		}
	};
	/**
	 * Birthday last formatted by the picker callback, yyyy-MM-dd.
	 */
	private String set_birthday;
	/**
	 * Set true before each picker is shown and cleared after the first onDateSet, so a second
	 * callback from the same confirm is ignored.
	 */
	private Boolean mfirth = false;

	/**
	 * Seeds the picker from the shown birthday, or from today when it is empty, then rejects
	 * future dates.
	 */
	private void SelectDate() {
		Calendar cd = Calendar.getInstance();
		int year;
		int moth;
		int day;

		String birthday = txtbirthday.getText().toString();

		// A non-empty birthday must be yyyy-MM-dd: chars 0–3 give the year, 5–6 the month (minus
		// one, since the picker counts months from 0) and 8–9 the day. Shorter or non-numeric text
		// throws from substring or parseInt.
		if (birthday.length() > 0) {
			String Str_year = birthday.substring(0, 4);
			String Str_mon = birthday.substring(5, 7);
			String Str_day = birthday.substring(8, 10);

			year = Integer.parseInt(Str_year);
			moth = Integer.parseInt(Str_mon) - 1;
			day = Integer.parseInt(Str_day);

		} else {
			year = cd.get(Calendar.YEAR);
			moth = cd.get(Calendar.MONTH);
			day = cd.get(Calendar.DATE);
		}

		// 每个对话框只处理第一次回调，有的平台点一次确定会回调两次
		mfirth = true;
		DatePickerDialog dialog = new DatePickerDialog(getActivity(),
				new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						if (mfirth) {

							// Months are shown 1-based. With Locale.US, month 3 and day 5 become
							// "03" and "05", and the digits stay ASCII whatever the device locale.
							int monthOfYear1 = monthOfYear + 1;
							set_birthday = String.format(Locale.US,
									"%d-%02d-%02d", year, monthOfYear1,
									dayOfMonth);
							// A later year, a later month in the current year, or a later day in
							// the current month is rejected with the date toast; only other dates
							// are shown and posted. monthOfYear is 0-based like Calendar.MONTH, so
							// the two compare directly.
							if (year > cd.get(Calendar.YEAR)) {
								handler.sendEmptyMessage(TiaoShi);
							} else {
								if (year == cd.get(Calendar.YEAR)
										&& monthOfYear > cd
												.get(Calendar.MONTH)) {
									handler.sendEmptyMessage(TiaoShi);
								} else {
									if (year == cd.get(Calendar.YEAR)
											&& monthOfYear == cd
													.get(Calendar.MONTH)
											&& dayOfMonth > cd
													.get(Calendar.DAY_OF_MONTH)) {
										handler.sendEmptyMessage(TiaoShi);
									} else {

										txtbirthday.setText(set_birthday);
										EditZiLiaoToServer(set_birthday,
												"birthday");

									}

								}

							}
							mfirth = false;
						}
					}
				}, year, moth, day);

		dialog.show();
	}

	/**
	 * Edits one text field in a dialog prefilled with content. Empty input is refused with a
	 * toast. Otherwise the shown text, and for realname the listener, are updated before the
	 * server replies, and the value is then posted under key.
	 */
	private void ShowEditDialog(String content, final String key,
			String strname) {

		final Auto_Tianxiue_ziLiao_Dialog Autodialog = new Auto_Tianxiue_ziLiao_Dialog(
				getActivity());
		Autodialog.setTitle(strname);
		Autodialog.SetContent(content);
		Autodialog.Set_txtcontent_Visibility();
		Autodialog.Ok(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String Edit_contente = Autodialog.GetContent();
				if ("".equals(Edit_contente)) {
					Toast.makeText(getActivity(), "请填写内容！", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (key.equals("sign")) {
						txtgeqian.setText(Edit_contente);
					} else if (key.equals("realname")) {
						xiugaiziliao.XiuGaiZiLiao_Name(Edit_contente);
						txtname.setText(Edit_contente);
					}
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
	 * Posts one field as {"k": key, "v": value}. Success needs code "0" and data "true", and only
	 * then is the model updated for sex, birthday, area_id, sign or realname. The on-screen text
	 * was already changed by the caller, so a failure leaves the view and the model out of step.
	 */
	private void EditZiLiaoToServer(final String value, final String key) {

		String Token = DengLuUserXinXi.gettoken();
		// Unlike the tag and hobby requests, this URL starts with httpUrl.IP.
		final String Url = httpUrl.IP + httpUrl.EditUserZiLiao + Token;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("k", key);
		param.put("v", value);

		JSONObject params = new JSONObject(param);

		JsonObjectRequest editUSerZilaio = new JsonObjectRequest(Method.POST,
				Url, params, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getString("code").equals("0")) {
								String data = response.getString("data");
								if (data.equals("true")) {
									handler.sendEmptyMessage(XiuGaiChengGong);
									if (key.equals("sex")) {

										// The model keeps the server code, as SetData reads it: "1"
										// for 男 and any other value for 女. The dialog sends only "1"
										// or "2".
										if (value.equals("1")) {

											ListUserZiLiaos.getData().setSex(
													"1");
										} else {
											ListUserZiLiaos.getData().setSex(
													"2");
										}

									}
									if (key.equals("birthday")) {
										ListUserZiLiaos.getData().setBirthday(
												value);
									}
									if (key.equals("area_id")) {
										// For area_id the model stores diqu, the display text
										// onClick set just before posting, not the id that was
										// sent.
										ListUserZiLiaos.getData().setArea(diqu);
									}
									if (key.equals("sign")) {
										ListUserZiLiaos.getData().setSign(
												value);
									}
									if (key.equals("realname")) {
										ListUserZiLiaos.getData().setRealname(
												value);
									}
								} else {
									handler.sendEmptyMessage(XiuGaiShiBai);
								}
							} else {
								// A code other than "0" puts the server's err text into the field
								// and shows it; a missing key in the reply ends in the
								// JSON_ErrDate toast instead.
								err = response.getString("err");
								handler.sendEmptyMessage(ErrQXData);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(JSON_ErrDate);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(Http_Err);
					}
				});
		mQueue.add(editUSerZilaio);

	}

	/**
	 * Copies model fields into the views and ticks the hide checkboxes; runs once, after SetView
	 * has bound the widgets.
	 */
	private void SetData() {
		txtname.setText(ListUserZiLiaos.getData().getRealname());
		txtzhanggao.setText(ListUserZiLiaos.getData().getUsername());
		txtbirthday.setText(ListUserZiLiaos.getData().getBirthday());

		String sex = ListUserZiLiaos.getData().getSex();
		// null gives a blank, "2" gives 女, and every other value gives 男.
		if (sex != null) {
			if (sex.equals("2")) {
				txtsex.setText("女");
			} else {
				txtsex.setText("男");
			}
		} else {
			txtsex.setText("");
		}

		txtare.setText(ListUserZiLiaos.getData().getArea());
		txtphone.setText(ListUserZiLiaos.getData().getMobile());
		txteamil.setText(ListUserZiLiaos.getData().getEmail());
		txtgeqian.setText(ListUserZiLiaos.getData().getSign());
		txtareid.setText(ListUserZiLiaos.getData().getArea_id());

		// 星座，从所有自点中取出
		try {
			// The zodiac name is looked up in the app-wide dictionary under data.xingzuo, using
			// the profile's id as the key. Any failure, such as a missing key or a dictionary that
			// is not loaded, leaves the text blank.
			JSONObject JSON_xingzuo = MyApplication.AllZiDianData
					.getJSONObject("data").getJSONObject("xingzuo");
			String xingzuo_id = ListUserZiLiaos.getData().getXingzuo();
			String XIngzuoName = JSON_xingzuo.getString(xingzuo_id);
			txt_GerenZiliao_xingzuo.setText(XIngzuoName);
			// Storing the name in the selection activity's static field is what onActivityResult
			// reads back later.
			User_XingZuoXuanZe_Activity.setXingzuo_NamString(XIngzuoName);
			
		} catch (Exception e) {
			e.printStackTrace();
			txt_GerenZiliao_xingzuo.setText("");
		}

		// 隐藏项
		List<String> lst_yincang = ListUserZiLiaos.getData().get_hides();
		// Both "area_id" and "area" tick the area box, and unknown names are ignored.
		for (int i = 0; i < lst_yincang.size(); i++) {
			if (lst_yincang.get(i).equals("realname")) {
				chk_name.setChecked(true);
			} else if (lst_yincang.get(i).equals("username")) {
				chk_zhanmghao.setChecked(true);
			} else if (lst_yincang.get(i).equals("birthday")) {
				chk_birthday.setChecked(true);
			} else if (lst_yincang.get(i).equals("sex")) {
				chk_sex.setChecked(true);
			} else if (lst_yincang.get(i).equals("area_id")) {
				chk_are.setChecked(true);
			} else if (lst_yincang.get(i).equals("area")) {
				chk_are.setChecked(true);
			} else if (lst_yincang.get(i).equals("mobile")) {
				chk_phone.setChecked(true);
			} else if (lst_yincang.get(i).equals("email")) {
				chk_eamil.setChecked(true);
			} else if (lst_yincang.get(i).equals("sign")) {
				chk_geqian.setChecked(true);
			} else if (lst_yincang.get(i).equals("xingzuo")) {
				GerenZiliao_chk_xingzuo.setChecked(true);
			}

		}
	}

	/**
	 * Only the owner sees eight checkboxes, with clicks routed to onClick. The account checkbox is
	 * not shown or wired here, but Chk_Click still reads its state.
	 */
	private void OnClickxianshixuanze() {// 显示选择按钮设置
		if (edt_fou == 1) {// 自己
			chk_name.setVisibility(View.VISIBLE);
			chk_birthday.setVisibility(View.VISIBLE);
			chk_sex.setVisibility(View.VISIBLE);
			chk_are.setVisibility(View.VISIBLE);
			chk_phone.setVisibility(View.VISIBLE);
			chk_eamil.setVisibility(View.VISIBLE);
			chk_geqian.setVisibility(View.VISIBLE);
			GerenZiliao_chk_xingzuo.setVisibility(View.VISIBLE);

			GerenZiliao_chk_xingzuo.setOnClickListener(this);
			chk_name.setOnClickListener(this);
			chk_are.setOnClickListener(this);
			chk_birthday.setOnClickListener(this);
			chk_eamil.setOnClickListener(this);
			chk_geqian.setOnClickListener(this);
			chk_phone.setOnClickListener(this);
			chk_sex.setOnClickListener(this);

		} else {
			hed_xianshiquanbu.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Posts the full hide list as one string under "items", so every click replaces the list on
	 * the server rather than toggling a single item.
	 */
	private void EditYinCang(String str_yincang) {

		String Token = DengLuUserXinXi.gettoken();
		String url = httpUrl.IP + httpUrl.EditYinCanSheZhi + Token;
		Map<String, String> params = new HashMap<String, String>();
		params.put("items", str_yincang);

		JSONObject jso_params = new JSONObject(params);
		JsonObjectRequest objRequest1 = new JsonObjectRequest(Method.POST, url,
				jso_params, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {

						System.out.println("提交成功----------:" + obj);
						try {
							if (obj.getString("code").equals("0")) {

								String data = obj.getString("data");
								// "true" and "1" both count as success and show no toast; any
								// other data shows the failure toast.
								if (!data.equals("true") && !data.equals("1")) {
									handler.sendEmptyMessage(SetCheBgErr);
								}
							} else {

								err = obj.getString("err");
								handler.sendEmptyMessage(ErrQXData);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(JSON_ErrDate);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("提交评论错误------" + error.getMessage());
						error.toString();
						handler.sendEmptyMessage(Http_Err);
					}
				});

		// 50000 ms timeout, one retry, and a backoff multiplier of 1, so the retry waits just as
		// long.
		objRequest1.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.f));
		mQueue.add(objRequest1);

	}

	/**
	 * Must run after the view is inflated and edt_fou is set. It creates the request queue used by
	 * every post and builds the group grid adapter from the whole profile model.
	 */
	private void SetView() {
		mQueue = Volley.newRequestQueue(getActivity());

		FLY_biaoqian = (FlowLayout) view.findViewById(R.id.FLY_userbiaoqian);
		FLY_LIKE = (FlowLayout) view.findViewById(R.id.FLY_useraihao);

		txtname = (TextView) view.findViewById(R.id.txt_GerenZiliao_name);
		txtzhanggao = (TextView) view.findViewById(R.id.txt_GerenZiliao_zhanghao);
		txtbirthday = (TextView) view.findViewById(R.id.txt_GerenZiliao_birthday);
		txtsex = (TextView) view.findViewById(R.id.txt_GerenZiliao_sex);
		txtare = (TextView) view.findViewById(R.id.txt_GerenZiliao_are);
		txtphone = (TextView) view.findViewById(R.id.txt_GerenZiliao_phone);
		txteamil = (TextView) view.findViewById(R.id.txt_GerenZiliao_eamil);
		txtgeqian = (TextView) view.findViewById(R.id.txt_GerenZiliao_geqian);
		txtareid = (TextView) view.findViewById(R.id.txt_GerenZiliao_areID);
		txt_GerenZiliao_xingzuo = (TextView) view
				.findViewById(R.id.txt_GerenZiliao_xingzuo);
		hed_xianshiquanbu = (TextView) view
				.findViewById(R.id.GRZL_hed_txtxianshixuanzhe);
		// 显示选择
		chk_name = (CheckBox) view.findViewById(R.id.GerenZiliao_chk_name);
		chk_zhanmghao = (CheckBox) view
				.findViewById(R.id.GerenZiliao_chk_zhanghao);

		chk_birthday = (CheckBox) view
				.findViewById(R.id.GerenZiliao_chk_birthday);
		chk_sex = (CheckBox) view.findViewById(R.id.GerenZiliao_chk_sex);
		chk_are = (CheckBox) view.findViewById(R.id.GerenZiliao_chk_are);
		chk_phone = (CheckBox) view.findViewById(R.id.GerenZiliao_chk_phone);
		chk_eamil = (CheckBox) view.findViewById(R.id.GerenZiliao_chk_eamil);
		chk_geqian = (CheckBox) view.findViewById(R.id.GerenZiliao_chk_geqian);
		GerenZiliao_chk_xingzuo = (CheckBox) view
				.findViewById(R.id.GerenZiliao_chk_xingzuo);

		img_to_mygroup = (ImageView) view.findViewById(R.id.img_to_mygroup);

		Mgv_canyudequn = (MyGridView) view.findViewById(R.id.mygv_userJionGroup);
		Mgv_canyudequn_adpter = new GRZL_CanYuDeQun_Adpter(ListUserZiLiaos,
				getActivity());
		Mgv_canyudequn.setAdapter(Mgv_canyudequn_adpter);

		if (edt_fou == 1) {
			img_to_mygroup.setVisibility(View.VISIBLE);
		}

	}

	private void updateCities() {
		// Called when the popup opens and on each province change. It loads the selected
		// province's cities, resets the city wheel to 0 and records both names; str_shi is read
		// again from the wheels on confirm.
		int pCurrent = mView_Sheng.getCurrentItem();
		str_sheng = LIst_WheelView_fu[pCurrent];
		String[] cities = LIst_WheelView_zi[pCurrent];
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cities));
		mViewCity.setCurrentItem(0);
		str_shi = LIst_WheelView_zi[pCurrent][0];
	}

	private String str_sheng = "";
	private String str_shi = "";

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the province wheel has this listener, so moving the city wheel does nothing until
		// confirm.
		if (wheel == mView_Sheng) {
			updateCities();
		}
	}

	private String diqu;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择地区
		case R.id.pop_wheelview_txt_quxiao:
			popupWindow.dismiss();
			break;
		case R.id.pop_wheelview_txt_Queding:
			popupWindow.dismiss();
			// Both indices are read from the wheels at confirm time, and the same pair indexes the
			// name and id arrays. Example: province "P" at index 2 and city "C" at index 1 give
			// diqu "PC" and area_id LIst_WheelView_ziID[2][1].
			str_shi = LIst_WheelView_zi[mView_Sheng.getCurrentItem()][mViewCity
					.getCurrentItem()];
			// diqu must be set before EditZiLiaoToServer, whose success handler stores it in the
			// model.
			diqu = str_sheng + str_shi;
			String area_id = LIst_WheelView_ziID[mView_Sheng.getCurrentItem()][mViewCity
					.getCurrentItem()];
			txtare.setText(diqu);
			EditZiLiaoToServer(area_id, "area_id");
			break;
		// 显示隐藏选择
		case R.id.GerenZiliao_chk_name:
		case R.id.GerenZiliao_chk_birthday:
		case R.id.GerenZiliao_chk_sex:
		case R.id.GerenZiliao_chk_are:
		case R.id.GerenZiliao_chk_phone:
		case R.id.GerenZiliao_chk_eamil:
		case R.id.GerenZiliao_chk_geqian:
		case R.id.GerenZiliao_chk_xingzuo:
			// A click on any checkbox resends the complete hide set built from all boxes.
			Chk_Click();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the hidden-field list from every checkbox in a fixed order, each name preceded by a
	 * comma, so a non-empty string starts with a comma. Example: name and sex checked give
	 * ",realname,sex"; with none checked the string is "", and that is posted too.
	 */
	private void Chk_Click() {
		String Str_yincang = "";
		if (chk_name.isChecked()) {
			Str_yincang += "," + "realname";
		}
		if (chk_zhanmghao.isChecked()) {
			Str_yincang += "," + "username";
		}
		if (chk_birthday.isChecked()) {
			Str_yincang += "," + "birthday";
		}
		if (chk_sex.isChecked()) {
			Str_yincang += "," + "sex";
		}
		if (chk_are.isChecked()) {
			Str_yincang += "," + "area_id";
		}
		if (chk_phone.isChecked()) {
			Str_yincang += "," + "mobile";
		}
		if (chk_eamil.isChecked()) {
			Str_yincang += "," + "email";
		}
		if (chk_geqian.isChecked()) {
			Str_yincang += "," + "sign";
		}
		if (GerenZiliao_chk_xingzuo.isChecked()) {
			Str_yincang += "," + "xingzuo";
		}

		EditYinCang(Str_yincang);

	}

	/**
	 * Message codes for the handler; their values only need to be distinct from one another.
	 */
	private final int XiuGaiChengGong = 1300;
	private final int XiuGaiShiBai = 1301;
	private final int TiaoShi = 1501;
	private final int ErrQXData = 1401;
	private final int Http_Err = 2404;
	private final int CaoZuoShiBai = 3000;
	private final int SetCheBgOk = 1200;
	private final int SetCheBgErr = 1201;
	private final int JSON_ErrDate = 1404;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			try {
				if (msg.what == CaoZuoShiBai) {// 请求失败

					Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();

				}
				// Shows err, the text set just before by the code that sent this message.
				if (msg.what == ErrQXData) {
					// 服务器内部错误
					Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
				} else if (msg.what == SetCheBgOk) {
					Toast.makeText(getActivity(), "设置成功", Toast.LENGTH_SHORT).show();
				} else if (msg.what == SetCheBgErr) {
					Toast.makeText(getActivity(), "设置失败", Toast.LENGTH_SHORT)
							.show();
				} else if (msg.what == XiuGaiChengGong) {
					Toast.makeText(getActivity(), "修改资料成功", Toast.LENGTH_SHORT)
							.show();
				} else if (msg.what == Http_Err) {
					Toast.makeText(getActivity(), "访问出错", Toast.LENGTH_SHORT).show();
				} else if (msg.what == XiuGaiShiBai) {
					Toast.makeText(getActivity(), "修改资料失败", Toast.LENGTH_SHORT)
							.show();
				} else if (msg.what == JSON_ErrDate) {
					Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
				} else if (msg.what == TiaoShi) {
					Toast.makeText(getActivity(), "日期选择错误", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				Log.i("Toast_err", e.toString());
			}

		}
	};
}
