/*
 * Shows one user's business card, fetched from the server, on a vertical slider of up to three
 * pages: the card itself, a contact portrait with placed trade tags and a list of area
 * percentages, and a resource graph of up to six entries. onCreate opens a progress dialog and
 * requests the card. On success the card is stored in list_mingpian and setView builds the pages;
 * the server's flags decide which extra pages exist. Each page is filled the first time the slider
 * shows it, guarded by mIsFirst, RenMaiFirst and ziyuanFirst, and onActivityResult resets those
 * flags and reloads the card after it has been edited. All requests share the Volley queue mQueue,
 * and Gson parses their JSON into entity fields that later callbacks and clicks read. Whether the
 * viewer owns the card decides between the owner's edit, refresh, add and delete actions and the
 * visitor's agree and exchange actions.
 */
package com.ixrora.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixrora.activity.view;
import com.ixrora.entity.Alist;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.entity.MingPianXiuGai;
import com.ixrora.entity.RenMaiHuaXiang;
import com.ixrora.entity.ZiYuanTuPu;
import com.ixrora.explosion.ExplosionField;
import com.ixrora.phone.PhonePersion;
import com.ixrora.util.CircleImageView;
import com.ixrora.util.ImageLoad;
import com.ixrora.util.MyApplication;
import com.ixrora.util.SaveMingPian_To_TongXunLu;
import com.ixrora.util.httpUrl;
import com.example.view.Auto_Tianxiue_ziLiao_Dialog;
import com.example.view.StatscsView;
import com.example.view.VerticalSlidingView;
import com.example.view.VerticalSlidingView.OnPageScrollListener;
import com.example.view.WaveDrawable;
import com.example.yunjiebid.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class User_MIngPianXianShi extends Activity implements OnClickListener {
	/**
	 * One Volley queue for the whole screen; every request below is added to it, and Volley
	 * delivers the callbacks on the main thread, so they can touch views directly.
	 */
	private RequestQueue mQueue;
	private VerticalSlidingView mSlideView;
	/**
	 * Inflated pages: index 0 is the card, 1 the contact portrait, 2 the resource graph. The
	 * slider only receives the pages setView chooses to add, so a slider position need not equal
	 * this index.
	 */
	private View[] mViews = new View[3];
	/**
	 * Fill-once flags for the three pages. Each is cleared after its page is filled, and
	 * onActivityResult sets all three back to true so a reloaded card refills every page.
	 */
	private boolean mIsFirst = true;
	private boolean ziyuanFirst = true;
	private boolean RenMaiFirst = true;
	private MingPianXinXi_entity list_mingpian;
	private view v;
	private Button btn_fanhui;
	private CircleImageView img_touxiang;			//头像
	private ImageView img_erweima;
	private TextView txtBtn_xiugai;
	private ImageView img_share;
	private ImageView img_save_toTXL;
	private TextView txt_name;
	private TextView txt_gongsi;
	private TextView txt_zhiwei;
	private TextView txtdizhi;
	private TextView txt_dizhi1;
	private TextView txteamil;
	private TextView txtphone;
	private TextView txtQQ;
	private TextView txtweburl;
	private TextView txtweixin;
	private TextView txtyoubian;
	private ImageView	tinajia;			//显示添加控件的图片
	private RelativeLayout hangye;  		//人脉画像布局
	private ListView listView;				//人脉画像的listView,显示各个地区所占百分比
	private ImageView upData;
	private RelativeLayout flimageView1;
	private RelativeLayout flimageView2;
	private RelativeLayout flimageView3;
	private RelativeLayout flimageView4;
	private RelativeLayout flimageView5;
	private RelativeLayout flimageView6;

	private RelativeLayout include_back;
	private ProgressDialog bar;			//进度条
	private String userId = "";		  //取出userID
	/**
	 * Set in setView when the server enables the portrait or resource page. The page listener and
	 * initRenMaiHuaXiang read them to learn which page sits at slider position 1 and whether a
	 * next arrow is needed.
	 */
	private Boolean show_renmai = false;
	private Boolean show_ziyuan = false;
	/**
	 * True only until the first card load. onActivityResult clears it so setView keeps the pages
	 * already inflated and attached instead of adding them again.
	 */
	private Boolean bl_xiugai = true;

	private ImageView imageView1;            //头像
	private TextView infoTime;                    //个人简介或工作单位,职位
	private RelativeLayout addViewImage;          //添加View的父布局
	private ImageView insertImage;                //添加View的图标 
	private TextView ziyuantupuinfoName;          //用户姓名  
	private RelativeLayout include_backs;         //返回
	private TextView text1;                    //标题      1        
	private TextView text2;                    //标题      2 
	private TextView text3;                    //标题      3
	private TextView text4;                    //标题      4
	private TextView text5;                    //标题      5
	private TextView text6;                    //标题      6

	private TextView text_zantong1;              //认同度    1
	private TextView text_zantong2;              //认同度    2
	private TextView text_zantong3;              //认同度    3
	private TextView text_zantong4;              //认同度    4
	private TextView text_zantong5;              //认同度    5
	private TextView text_zantong6;              //认同度    6

	private TextView txt_jiaohuan_MP;            //交换名片

	private ExplosionField mExplosionField;
	private Gson gson = new Gson();
	/**
	 * The six resource slots in layout order. textViews and ZanTongText are filled in the same
	 * order, so index i in all three lists, and entry i of the server's resource list, describe
	 * the same slot.
	 */
	private List<RelativeLayout> list = new ArrayList<RelativeLayout>();
	private List<TextView> textViews = new ArrayList<TextView>();
	private ZiYuanTuPu ziYuanTuPu = new ZiYuanTuPu();
	private List<TextView> ZanTongText = new ArrayList<TextView>();
	private RenMaiHuaXiang huaXiang = new RenMaiHuaXiang();
	private List<Alist> Alists = new ArrayList<Alist>();
	private MingPianXiuGai mingPianXiuGai;
	private MingPianXiuGai mingPianXiuGaiZY;
	private WaveDrawable waveDrawable;
	/**
	 * Tag placement state shared by addview calls. x and y are the last margins used, width is the
	 * screen width, and count is the 1-based number of the tag being placed, reset to 1 before
	 * each round.
	 */
	private int x;
	private int y;
	private int width;
	private int count = 1;
	/**
	 * 0 means tags reuse the positions saved on the server where they have them. The refresh
	 * button sets it to 1, so every tag gets a new random spot and colour.
	 */
	private int ifOr = 0;
	/**
	 * map0 collects trade id to {xy, color} for every tag placed and is never cleared; map01 wraps
	 * it under "data". SavePostion posts all of map01, so the fourth save of a round sends four
	 * entries, and a repeated id replaces its earlier entry.
	 */
	private Map<String, Map<String, Map<String, Object>>> map01 = new HashMap<String, Map<String, Map<String, Object>>>();
	Map<String, Map<String, Object>> map0 = new HashMap<String, Map<String, Object>>();
	private ImageView bianji;

	private View first;
	private View second;
	private View third;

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

	/**
	 *Activity操作   
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, not only back, closes the screen, and returning true marks the event as
		// handled.
		finish();
		return true;
	}

	/**
	 * Runs on the main thread. The save-to-contacts worker thread posts what 1000 here because it
	 * cannot show a dialog itself; other message codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1000) {
				try {
					final Auto_Tianxiue_ziLiao_Dialog autodialqog = new Auto_Tianxiue_ziLiao_Dialog(User_MIngPianXianShi.this);
					autodialqog.setTitle("提示");
					autodialqog.Set_txtMessage_Visibility();
					autodialqog.SetVisiablebtn();
					autodialqog.SetMessage("保存名片至通讯录成功");
					autodialqog.Ok(new OnClickListener() {
						@Override
						public void onClick(View v) {
							autodialqog.dismiss();
						}
					});
				} catch (Exception e) {

				}
			}
		};
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_ming_pian_xianshi);
		mQueue = Volley.newRequestQueue(this);
		Intent intent = this.getIntent();
		// The progress dialog is shown before the request starts. It is dismissed once the response
		// with code "0" has built the pages, or when the request is refused or fails.
		ShowProgressDialog();
		// The card owner's id. Every request uses it, and comparing it with the signed-in user's
		// id decides whether owner or visitor actions are offered.
		userId = intent.getStringExtra("UserID");
		GetData_To_MingPianYe();		//请求网络名片信息接口
	}

	//进度条
	private void ShowProgressDialog() {
		// Each call creates a new dialog and replaces the bar reference, so a later dismiss only
		// closes the newest dialog.
		bar = new ProgressDialog(this);
		bar.setMessage("正在加载数据····");
		bar.setIndeterminate(false);
		bar.setCanceledOnTouchOutside(false);
		bar.show();
	}

	//请求网络获得 名片信息接口
	private void GetData_To_MingPianYe() {
		// GET request whose query carries the access token and the owner's uid.
		String url = httpUrl.IP + httpUrl.Select_mingpian
				+ DengLuUserXinXi.gettoken() + "&uid=" + userId;

		StringRequest getMingPianXinXi = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							String code = jsonObject.getString("code");
							// Only code "0" counts as success. The whole body is parsed into
							// list_mingpian, which setView and every page fill read afterwards.
							if (code.equals("0")) {
								Gson gson = new Gson();
								Type type = new TypeToken<MingPianXinXi_entity>() {
								}.getType();
								list_mingpian = gson.fromJson(
										response.toString().trim(), type);
								setView();
								bar.dismiss();
							} else {
								// Any other code shows the server's "err" text, and no pages are
								// built.
								bar.dismiss();
								Toast.makeText(User_MIngPianXianShi.this, jsonObject.getString("err"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						bar.dismiss();
						Toast.makeText(User_MIngPianXianShi.this, "亲网络不流畅哦~", Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(getMingPianXinXi);
	}

	public void ZiYuanTuPu() {
		// Attaches the explosion layer that the delete dialog uses, so it must exist before any
		// slot can be deleted.
		mExplosionField = ExplosionField.attach2Window(this);
		// Fetches card data into mingPianXiuGaiZY alongside the resource list request below.
		SelectMingPianZY();
		bianji = (ImageView) third.findViewById(R.id.bianji);
		bianji.setVisibility(View.GONE);

		// The add icon gets a looping wave animation. Its click is wired at the end of this method
		// and only acts for the owner.
		insertImage = (ImageView) third.findViewById(R.id.insertImage);
		waveDrawable = new WaveDrawable(Color.parseColor("#8e44ad"), 120);
		insertImage.setBackgroundDrawable(waveDrawable);
		Interpolator interpolator = new LinearInterpolator();
		waveDrawable.setWaveInterpolator(interpolator);
		waveDrawable.startAnimation();
		ziyuantupuinfoName = (TextView) third.findViewById(R.id.ZiyuantupuinfoName);
		imageView1 = (ImageView) third.findViewById(R.id.imageView1);
		infoTime = (TextView) third.findViewById(R.id.infoTime);

		include_back = (RelativeLayout) third.findViewById(R.id.include_back);
		include_back.setOnClickListener(this);
		flimageView1 = (RelativeLayout) third.findViewById(R.id.ziyuantubiao1s);
		flimageView2 = (RelativeLayout) third.findViewById(R.id.ziyuantubiao2s);
		flimageView3 = (RelativeLayout) third.findViewById(R.id.ziyuantubiao3s);
		flimageView4 = (RelativeLayout) third.findViewById(R.id.ziyuantubiao4);
		flimageView5 = (RelativeLayout) third.findViewById(R.id.ziyuantubiao5);
		flimageView6 = (RelativeLayout) third.findViewById(R.id.ziyuantubiao6);
		list.add(flimageView1);
		list.add(flimageView2);
		list.add(flimageView3);
		list.add(flimageView4);
		list.add(flimageView5);
		list.add(flimageView6);
		// Every slot shares the activity's onClick, which maps the slot back to a resource id
		// through isOr.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setOnClickListener(this);
		}
		text_zantong1 = (TextView) third
				.findViewById(R.id.text_zantong1);
		text_zantong2 = (TextView) third
				.findViewById(R.id.text_zantong2);
		text_zantong3 = (TextView) third
				.findViewById(R.id.text_zantong3);
		text_zantong4 = (TextView) third
				.findViewById(R.id.text_zantong4);
		text_zantong5 = (TextView) third
				.findViewById(R.id.text_zantong5);
		text_zantong6 = (TextView) third
				.findViewById(R.id.text_zantong6);
		ZanTongText.add(text_zantong1);
		ZanTongText.add(text_zantong2);
		ZanTongText.add(text_zantong3);
		ZanTongText.add(text_zantong4);
		ZanTongText.add(text_zantong5);
		ZanTongText.add(text_zantong6);

		text1 = (TextView) third.findViewById(R.id.text_ziyuantubiaos1);
		text2 = (TextView) third.findViewById(R.id.text_ziyuantubiaos2);
		text3 = (TextView) third.findViewById(R.id.text_ziyuantubiaos3);
		text4 = (TextView) third.findViewById(R.id.text_ziyuantubiaos4);
		text5 = (TextView) third.findViewById(R.id.text_ziyuantubiaos5);
		text6 = (TextView) third.findViewById(R.id.text_ziyuantubiaos6);
		textViews.add(text1);
		textViews.add(text2);
		textViews.add(text3);
		textViews.add(text4);
		textViews.add(text5);
		textViews.add(text6);
		addViewImage = (RelativeLayout) third
				.findViewById(R.id.addViewImage);
		
		insertImage.setOnClickListener(User_MIngPianXianShi.this);
		// The resource list is requested last, after the slot, title and agree lists are filled,
		// because its response indexes into them.
		httpMeaage2(userId);

	}

	/**
	 * 添加View
	 */
	public void httpMeaage2(String uid) {
		// 动画效果
		AnimationSet a = new AnimationSet(true);
		// The POST body is {"uid": uid}; the token goes in the URL.
		String url = httpUrl.SelectResourceImage + MyApplication.token;	// 请求地址
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		JSONObject param = new JSONObject(params);

		JsonObjectRequest objRequest = new JsonObjectRequest(
				Request.Method.POST, url, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						System.out.println(obj.toString());
						Type type = new TypeToken<ZiYuanTuPu>() {
						}.getType();
						try {
							// Only code 0 updates the page. The header shows the owner's name, job
							// and head picture.
							if (obj.getInt("code") == 0) {
								ziYuanTuPu = gson.fromJson(obj.toString().trim(), type);
								ziyuantupuinfoName.setText(ziYuanTuPu.getData().getUinfo().getRealname());
								infoTime.setText(ziYuanTuPu.getData().getUinfo().getJob());
								ImageLoader.getInstance().displayImage(ziYuanTuPu.getData().getUinfo().getHeadpic(), imageView1, ImageLoad.options());
								/**
								 * 渐渐显示的效果
								 */
								AlphaAnimation aa = new AlphaAnimation(0.1f,1.0f);
								// Fades from 10% to full opacity over 1.5 seconds. The set a is
								// shared by every slot in this response, so all visible slots fade
								// in together.
								aa.setDuration(1500);

								
								a.addAnimation(aa);
								// Entry i fills slot i, its title and its agree text; for example,
								// entry 0 with 3 agrees shows "认同度3" in text_zantong1. Slots past
								// the entry count keep the visibility the layout gave them.
								for (int i = 0; i < ziYuanTuPu.getData()
										.getList().size(); i++) {
									list.get(i).setVisibility(View.VISIBLE);
									list.get(i).startAnimation(a);
									textViews.get(i).setText(ziYuanTuPu
											.getData().getList().get(i)
											.getName());
									ZanTongText.get(i).setText(
											"认同度"
													+ ziYuanTuPu.getData()
															.getList()
															.get(i).getAgrees());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.getMessage();
					}
				});
		// Volley retry policy: a first timeout of 20 s, one retry and a backoff multiplier of 10,
		// so the retry's timeout grows to 20000 + 20000 × 10 = 220000 ms. The other JSON requests
		// here use the same policy.
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 10f));
		mQueue.add(objRequest);
	}

	/**
	 * Same request as SelectMingPian, but the result is kept in mingPianXiuGaiZY; errors are
	 * dropped.
	 */
	public void SelectMingPianZY() {
		String url = httpUrl.SelectMingPian + MyApplication.token;	// 请求地址
		JsonObjectRequest objRequest = new JsonObjectRequest(
				Request.Method.POST, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						System.out.println("----------:" + obj);
						Gson g = new Gson();
						mingPianXiuGaiZY = g.fromJson(obj.toString(),
								MingPianXiuGai.class);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.getMessage();
					}
				});
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 10f));
		mQueue.add(objRequest);
	}

	public void RenMaiHuaXIang() {
		initRenMaiHuaXiang();
	}

	/**
	 * 人脉画像
	 */
	private void initRenMaiHuaXiang() {
		
		// The next arrow only makes sense when a resource page follows, so it is hidden unless
		// setView added that page.
		ImageView next =(ImageView) second.findViewById(R.id.t1_next);
		if(!show_ziyuan){
			next.setVisibility(View.GONE);
		}

		tinajia = (ImageView) second.findViewById(R.id.tinajia);
		tinajia.setVisibility(View.GONE);
		upData = (ImageView) second.findViewById(R.id.genggai);
		upData.setOnClickListener(this);
		// The refresh icon is offered only when the viewer is looking at their own card.
		if (!userId.equals(DengLuUserXinXi.getUserID())) {
			upData.setVisibility(View.GONE);
		}
		include_backs = (RelativeLayout) second.findViewById(R.id.include_backs);
		include_backs.setOnClickListener(this);
		hangye = (RelativeLayout) second.findViewById(R.id.hangye);
		// Tags from an earlier visit are removed, so a reload places them afresh.
		hangye.removeAllViews();
		// count restarts so the first tag of the new round is again placed at x = 0.
		count = 1;
		listView = (ListView) second.findViewById(R.id.renmaihuaxianglistViews);
		// The adapter is created before the request so the response can attach it. It reads
		// Alists, which the response rebuilds.
		adpter = new MyAdpter();

		GetRenMaiHuaXiang(MyApplication.token, userId);
	}

	/**
	 * Creates, positions and saves one tag for trade entry i on the portrait layout. The whole
	 * body sits in a try, so a missing entry or a number that fails to parse ends only this tag,
	 * and the next call still runs.
	 */
	public void addview(final int i) {
		try {
			String ranMC = Randomcolor();
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			v = new view(User_MIngPianXianShi.this);
			// The horizontal unit is a ninth of the screen width; for example, a 1080 px screen
			// gives w = 120.
			int w = metric.widthPixels / 9;
			// The count is read as the fraction after "1.", so num "25" gives 1.25 and, with w =
			// 120, a view x of 150; num "5" gives 1.5 and 180.
			float nums = Float.parseFloat("1." + huaXiang.getData().getTlist().get(i).getNum());
			v.setViewX((int) (w * nums));
			v.setText(huaXiang.getData().getTlist().get(i).getName() + huaXiang.getData().getTlist().get(i).getNum() + "个资源");
			// The view is added before setLayout runs, because setLayout needs the layout params
			// the RelativeLayout gives the view.
			hangye.addView(v);
			width = metric.widthPixels;
			// Tags are placed within the top quarter of the screen height, and both saved and new
			// positions are scaled against this band.
			int hight = metric.heightPixels / 4;
			if (ifOr == 0) {
				// Only a tag that has a saved view object and a saved xy reuses its colour and
				// position. A tag whose view object is null sets no new spot here and keeps the x
				// and y of the previous tag.
				if (huaXiang.getData().getTlist().get(i).getView() != null) {
						if (huaXiang.getData().getTlist().get(i).getView().getXy() != null) {
							// The saved colour is shown and saved again.
							ranMC = huaXiang.getData().getTlist().get(i).getView().getColor();
							v.setColors(ranMC);
							// Saved xy values are fractions: ["0.5", "0.2"] on a 1080 × 1920
							// screen gives x = 540 and y = 0.2 × 480 = 96.
							y = (int) (Float.parseFloat(huaXiang.getData().getTlist().get(i).getView().getXy().get(1)) * hight);
							x = (int) (Float.parseFloat(huaXiang.getData().getTlist().get(i).getView().getXy().get(0)) * width);
						} else {
							v.setIfOr(1);
							v.setColorOr(ranMC);
							// A new spot gets a random y inside the band and an x that steps 1.5
							// units per tag; for example, count 2 with w = 120 gives 360. The
							// first tag sits at x = 0.
							y = (int) (Math.random() * hight);
							if (count == 1) {
								x = 0;
							} else {
								x = (int) ((w * 1.5 * count));
							}
						}
				}
		} else {
				// Refresh mode ignores saved positions and colours and places every tag as new.
				v.setColorOr(ranMC);
				v.setIfOr(1);
				y = (int) (Math.random() * hight);
				if (count == 1) {
					x = 0;
				} else {
					x = (int) ((w * 1.5 * count));
				}
			}
			setLayout(v, x, y);
			// The margins are turned back into fractions of the width and the band height so the
			// saved spot scales to other screens; x = 360 on a 1080 px screen saves 0.333.
			float numX = x / (float) width;
			System.out.println("x/with" + x + "--" + width);
			float numY = y / (float) hight;
			float xy[] = { numX, numY };
			// Counts every placed tag, saved or new, so new tags that follow saved ones step
			// further right.
			count++;
			AlphaAnimation aa = new AlphaAnimation(0.1f,1.0f);
			aa.setDuration(1000);
			v.setAnimation(aa);
			// Every placement is posted, including tags that reused their saved values.
			SavePostion(huaXiang.getData().getTlist().get(i).getTrade_id(), xy,ranMC, i);
		} catch (Exception e) {
			
		}
	}

	/**
	 * Turns x and y into the left and top margins inside the RelativeLayout, keeping the view's
	 * width and height. The view must already hold layout params, so call this only after the view
	 * has been added to a parent.
	 */
	public void setLayout(View view, int x, int y) {
		MarginLayoutParams margin = new MarginLayoutParams(
				view.getLayoutParams());
		margin.setMargins(x, y, 0, 0);
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		view.setLayoutParams(layoutParams);
	}

	public String Randomcolor() {
		String[] cor = { "#d2691e", "#cd853f", "#c0c0c0",
				"#ffc0cb", "#ffdab9", "#63B8FF",
				"#008b8b", "#2f4f4f", "#6495ed", "#800080" };
		// Math.random() is always below 1, so the index runs from 0 to 9 and never leaves the
		// array.
		int c = (int) (Math.random() * cor.length);
		return cor[c];
	}

	public void setRenMatView() {
		// Tries tags 0 to 3 only. With fewer tags, the missing indexes fail inside addview and are
		// skipped; more than four tags are never drawn. Nothing is placed when the response had no
		// data.
		if (huaXiang.getData() != null) {
			for (int i = 0; i < 4; i++) {
				addview(i);
			}
		}
	}

	MyAdpter adpter;

	//人脉请求网络，获得数据
	public void GetRenMaiHuaXiang(String token, String uid) {
		// GET request whose URL carries the uid and the token.
		String url = httpUrl.PortraitContacts + uid + "&access-token=" + MyApplication.token;
		JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				System.out.println("请求结果:" + response);
				try {
					// A response without a "data" object throws here, before any tag is placed or
					// the area list is rebuilt, so Alists keeps its previous contents.
					JSONObject dataJsonObject = response.getJSONObject("data");
					Gson g = new Gson();
					Type type = new TypeToken<RenMaiHuaXiang>() {
					}.getType();
					String s = response.toString();
					// Tags are placed from the Gson copy, while the area list is read by hand from
					// the raw JSON below.
					huaXiang = g.fromJson(s, type);
					setRenMatView();
					// Each value in the alist object becomes one Alist row holding the area id,
					// name, count and percent, all kept as strings.
					JSONObject alist = dataJsonObject.getJSONObject("alist");
					Iterator<?> alistkeys = alist.keys();
					Alists = new ArrayList<Alist>();
					while (alistkeys.hasNext()) {
						Alist aLists = new Alist();
						JSONObject J = alist.getJSONObject(alistkeys.next()
								.toString());
						String area_id = J.getString("area_id");
						String name = J.getString("name");
						String num = J.getString("num");
						String percent = J.getString("percent");
						aLists.setArea_id(area_id);
						aLists.setName(name);
						aLists.setPercent(percent);
						aLists.setNum(num);
						Alists.add(aLists);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The empty-list hint and the adapter also run after a parse failure, so the list
				// shows whatever Alists holds.
				if(Alists.size()<=0){
					Toast.makeText(User_MIngPianXianShi.this, "亲，没有添加人脉画像哦~", Toast.LENGTH_SHORT).show();
				}
				listView.setAdapter(adpter);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(User_MIngPianXianShi.this, "亲网络不流畅哦~",Toast.LENGTH_SHORT).show();
			}
		});
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 10f));
		mQueue.add(objRequest);
	}

	/**
	 * Records one tag's position and colour under its trade id, then posts every tag recorded so
	 * far. The response is only printed, and a failure is dropped.
	 */
	public void SavePostion(String id, float[] xy, String color, int or) {
		Map<String, Object> params1 = new HashMap<String, Object>();
		params1.put("xy", xy);
		params1.put("color", color);
		map0.put(id, params1);
		System.out.println("id" + id + "xy" + xy + "color" + color);
		String url = httpUrl.SAVEPortraitContacts + MyApplication.token;// 请求地址
		// Putting the same map in again keeps "data" pointing at the growing map0.
		map01.put("data", map0);
		JSONObject param = new JSONObject(map01);
		System.out.println(param.toString() + "数据");
		JsonObjectRequest objRequest = new JsonObjectRequest(
				Request.Method.POST, url, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						System.out.println("----------:" + obj);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.getMessage();
					}
				});
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 10f));
		mQueue.add(objRequest);
	}

	public void SelectMingPian() {
		// Fetches card data for the token into mingPianXiuGai; the POST has no body.
		String url = httpUrl.SelectMingPian + MyApplication.token;// 请求地址
		JsonObjectRequest objRequest = new JsonObjectRequest(
				Request.Method.POST, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						System.out.println("----------:" + obj);
						Gson g = new Gson();
						mingPianXiuGai = g.fromJson(obj.toString(),
								MingPianXiuGai.class);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.getMessage();
					}
				});
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 10f));
		mQueue.add(objRequest);
	}

	private void setView() {
		mSlideView = (VerticalSlidingView) findViewById(R.id.mingpianxianshi_sliding_view);
		// The listener is set on every load, but the pages themselves are built only on the first.
		mSlideView.setOnPageScrollListener(new MyPageScrollListener());

		if(bl_xiugai){
			LayoutInflater inflater = LayoutInflater.from(this);
			first = inflater.inflate(R.layout.mingpianxianshi1, null);
			mViews[0] = first;
			second = inflater.inflate(R.layout.activity_renmaihuaxiang, null);
			mViews[1] = second;
			third = inflater.inflate(R.layout.activity_ziyuantupu, null);
			mViews[2] = third;
			
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			// The card page is always first. The portrait and resource pages follow only when the
			// card's flag is exactly "1", so the slider holds one to three pages.
			mSlideView.addView(mViews[0], lp);
			
			String strrenmai = list_mingpian.getData().getShow_renmaihx();
			if(strrenmai != null){
				if(strrenmai.equals("1")){
					mSlideView.addView(mViews[1], lp);
					show_renmai = true;
				}
			}
			String strziyuan = list_mingpian.getData().getShow_ziyuantupu();
			if(strziyuan != null){
				if(strziyuan.equals("1")){
					mSlideView.addView(mViews[2], lp);
					show_ziyuan = true;
				}
			}
		}
	}

	/**
	 * Fills each page the first time the slider lands on it. Which page sits at position 1 depends
	 * on what setView added.
	 */
	class MyPageScrollListener implements OnPageScrollListener {
		@Override
		public void onPageChanged(int position) {
			switch (position) {
			case 0:		//01 名片主页面
				if (mIsFirst) {
					MInPianSHow();
					mIsFirst = false;
				}
				break;
			case 1:		//02 人脉画像
				// With three pages, position 1 is the portrait. With two, it is whichever extra
				// page was enabled, read from show_renmai. With only the card, position 1 never
				// occurs.
				int size = mSlideView.getChildCount();
				if(size == 3){ //有 人脉和资源图谱
					if(RenMaiFirst){
						RenMaiHuaXIang();
						RenMaiFirst = false;
					}
				}
				else if(size == 2){ //有人脉或者资源图谱
					if(show_renmai){
						if(RenMaiFirst){
							RenMaiHuaXIang();
							RenMaiFirst = false;
						}
					}
					else{
						if(ziyuanFirst){
							ZiYuanTuPu();
							ziyuanFirst = false;
						}
					}
				}
				break;
			case 2:		//03 资源图谱
				// Position 2 exists only when both extra pages were added, so it is the resource
				// page.
				if(ziyuanFirst){
					ZiYuanTuPu();
					ziyuanFirst = false;
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_back:
			finish();
			break;
		case R.id.include_backs:
			finish();
			break;
		case R.id.genggai:
			// Refresh: clears the drawn tags, restarts the count and switches to new random
			// placement, then redraws tags 0 to 3, each of which is saved again.
			hangye.removeAllViews();
			count = 1;
			ifOr = 1;
			setRenMatView();
			break;
		case R.id.insertImage:
			// Adding resources is offered only to the card's owner; a visitor's tap does nothing.
			if(userId.equals(MyApplication.userid)){
				Dialog();
			}
			break;
		case R.id.ziyuantubiao1s:
			// An owner's tap on a slot offers deletion, and a visitor's tap offers agree or
			// disagree. In both cases isOr maps the slot to its server resource id.
			if(userId.equals(MyApplication.userid)){
				Dialog3(v,isOr(v.getId()));
			}else{
				Dialog2(isOr(v.getId()));
			}
			break;

		case R.id.ziyuantubiao2s:
			if(userId.equals(MyApplication.userid)){
				Dialog3(v,isOr(v.getId()));
			}else{
				Dialog2(isOr(v.getId()));
			}
			break;

		case R.id.ziyuantubiao3s:
			if(userId.equals(MyApplication.userid)){
				Dialog3(v,isOr(v.getId()));
			}else{
				Dialog2(isOr(v.getId()));
			}
			break;

		case R.id.ziyuantubiao4:
			if(userId.equals(MyApplication.userid)){
				Dialog3(v,isOr(v.getId()));
			}else{
				Dialog2(isOr(v.getId()));
			}
			break;

		case R.id.ziyuantubiao5:
			if(userId.equals(MyApplication.userid)){
				Dialog3(v,isOr(v.getId()));
			}else{
				Dialog2(isOr(v.getId()));
			}
			break;

		case R.id.ziyuantubiao6:
			if(userId.equals(MyApplication.userid)){
				Dialog3(v,isOr(v.getId()));
			}else{
				Dialog2(isOr(v.getId()));
			}
			break;
		case R.id.txt_jiaohuanmingpian:
			final Auto_Tianxiue_ziLiao_Dialog autodialog = new Auto_Tianxiue_ziLiao_Dialog(this);
			autodialog.setTitle("交换名片") ;
			autodialog.Set_txtcontent_Visibility();
			autodialog.SetContentHint("我很欣赏您，想和您交换一下名片，成为朋友");
			autodialog.Ok(new OnClickListener(){
				@Override
				public void onClick(View v) {				
					String content = autodialog.GetContent();
					// Sends the card owner's user id together with the message typed into the
					// dialog.
					Exchange_business_cards(list_mingpian.getData()
							.getUser_id(), content);
					autodialog.dismiss();
					}
				});
			autodialog.cancel(new OnClickListener() {
				@Override
				public void onClick(View v) {
					autodialog.dismiss();
				}
			});
			break;
		case R.id.Img_User_MP_savetoTongXunLu:
			// The contact save runs off the main thread and then reports through the handler,
			// which shows the result dialog on the main thread. The success message is sent only
			// when the call returns normally.
			new Thread() {
				@Override
				public void run() {
						SaveMingPian_To_TongXunLu.ToSaveContactInfo(
								User_MIngPianXianShi.this, list_mingpian.getData()
								.getRealname(), list_mingpian
								.getData().getMobile(),
								list_mingpian.getData().getEmail(),
								list_mingpian
								.getData().getAddress(),
								list_mingpian.getData().getWeburl(),
								list_mingpian.getData().getQq(),
								list_mingpian.getData().getCompany(),
								list_mingpian.getData().getJob(),
								list_mingpian.getData()
								.getPostcode(), list_mingpian
								.getData().getWeixin());
					try {
						handler.sendEmptyMessage(1000);
					} catch (Exception e) {
					}
				};
			}.start();
			break;
		case R.id.Img_User_MP_Share:
			 OnekeyShare oks = new OnekeyShare();
			 // 关闭sso授权
			 oks.disableSSOWhenAuthorize();
			 // text是分享文本，所有平台都需要这个字段
			 oks.setText(list_mingpian.getData().getRealname()+ "的名片：" + list_mingpian.getData().getShare_url());
			 oks.setTitle("维度名片");
			 // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
			 oks.setTitleUrl(list_mingpian.getData().getShare_url());
			 oks.setDialogMode();
			 // url仅在微信（包括好友和朋友圈）中使用
			 oks.setUrl(list_mingpian.getData().getShare_url());
			 oks.setImageUrl("http://files.example/user-head/sample-head.jpg");
			 oks.setSite(getString(R.string.app_name));
			 Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.img_weidu_logo_share); 
			 // The custom logo entry opens PhonePersion, passing the card's name, job, head
			 // picture, user id and company as a JSON string in "PARAM", with "Type" set to "S".
			 oks.setCustomerLogo(logo, logo, "维度好友", new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(User_MIngPianXianShi.this,
								PhonePersion.class);

						HashMap<String, String> parma = new HashMap<String, String>();
						parma.put("realname", list_mingpian.getData()
								.getRealname());
						parma.put("job", list_mingpian.getData().getJob());
						parma.put("headpic", list_mingpian.getData()
								.getHeadpic());
						parma.put("user_id", list_mingpian.getData()
								.getUser_id());
						parma.put("company", list_mingpian.getData()
								.getCompany());
						
						JSONObject json_param = new JSONObject(parma);
						String str_param = json_param.toString();
						intent.putExtra("PARAM", str_param);
						intent.putExtra("Type", "S");
						startActivity(intent);
					}
				});
			 // 启动分享GUI
			 oks.show(this);
			break;
		}
	}

	/**
	 * Walks the resource entries in order and returns the id of the entry whose slot view id
	 * matches. For example, a tap on the third slot matches at i = 2 and returns entry 2's id.
	 * Returns null when no slot within the entry count matches.
	 */
	public  String isOr(int id){
		String id1;
		for (int i = 0; i < ziYuanTuPu.getData().getList().size(); i++) {
			if(id == list.get(i).getId()){
				id1 = ziYuanTuPu.getData().getList().get(i).getId();
				return id1;
			}
		}
		return null;
	}
	/**
	 * Agree sends "1" and disagree sends "0" for the given resource id. The agree count on screen
	 * is not refreshed.
	 */
	public void Dialog2(final String id){
		final Auto_Tianxiue_ziLiao_Dialog autodialog = new Auto_Tianxiue_ziLiao_Dialog(this);
		autodialog.setTitle("提示");
		autodialog.Set_txtMessage_Visibility();
		autodialog.SetMessage("是否认同？");
		autodialog.SetButtonTxt("认同", "不认同");
		autodialog.Ok(new OnClickListener(){
			@Override
			public void onClick(View v) {			
				httpYesOrNo(id,"1");
				autodialog.dismiss();
				}
			});
		autodialog.cancel(new OnClickListener() {
			@Override
			public void onClick(View v) {
				httpYesOrNo(id,"0");
				autodialog.dismiss();
			}
		});
	}

	/**
	 * The POST body is {"id", "agree"}. The reply is only printed, and errors are dropped.
	 */
	public void httpYesOrNo(String id,String agree){
		String url = httpUrl.Agreeordisagree + MyApplication.token; // 请求地址
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("agree", agree);
		JSONObject param = new JSONObject(params);
		JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.POST, url, param, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						System.out.println("----------:" + obj);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.getMessage();
					}
				});
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 10f));
		mQueue.add(objRequest);
	}

	/**
	 * 删除view
	 * @param v
	 */
	public void Dialog3(final View v,final String id){
		// On yes, the slot view v goes to the explosion layer and a delete request for the
		// resource id is sent as operation 1, which does not reload the list.
		final Auto_Tianxiue_ziLiao_Dialog autodialog = new Auto_Tianxiue_ziLiao_Dialog(this);
		autodialog.setTitle("提示");
		autodialog.Set_txtMessage_Visibility();
		autodialog.SetMessage("是否删除？");
		autodialog.SetButtonTxt("是", "否");
		autodialog.Ok(new OnClickListener(){
			@Override
			public void onClick(View v1) {			
				mExplosionField.explode(v);
				String url = httpUrl.DelectResourceImage + MyApplication.token; // 请求地址
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);
				JSONObject param = new JSONObject(params);
				httpMeaage(param, url,1);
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

	/**
	 * 添加资源图谱
	 */
	public void Dialog(){
		// On ok, the typed text is posted as "name". Operation 0 reloads the resource list when
		// the server reports success.
		final Auto_Tianxiue_ziLiao_Dialog autodialog = new Auto_Tianxiue_ziLiao_Dialog(this);
		autodialog.setTitle("添加资源") ;
		autodialog.Set_txtcontent_Visibility();
		autodialog.SetContentHint("请输入内容...");
		autodialog.Ok(new OnClickListener(){
			@Override
			public void onClick(View v) {				
				String content = autodialog.GetContent();
				String url = httpUrl.ResourceImage + MyApplication.token; // 请求地址
				Map<String, String> params = new HashMap<String, String>();
				params.put("name", content);
				JSONObject param = new JSONObject(params);
				httpMeaage(param, url,0);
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
	
	/**
	 *  @param i 0代表添加操作，1代表删除操作
	 */
	public void httpMeaage(JSONObject param,String url,final int i){
		// On code 0, an add (i == 0) reloads the resource list through httpMeaage2, while a delete
		// needs nothing more. Any other code shows the server's "err" text.
		JsonObjectRequest objRequest = new JsonObjectRequest(
				Request.Method.POST, url, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						System.out.println("----------:" + obj);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(obj.toString());
							if (jsonObject.getInt("code") == 0) {
								if(i == 0){
									try {
										httpMeaage2(userId);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} else {
								Toast.makeText(User_MIngPianXianShi.this,
										obj.getString("err").toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.getMessage();
					}
				});
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 10f));
		mQueue.add(objRequest);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This shares mIsFirst with page 0 of the slider, so the card page is filled only once per
		// load, and only once a card has loaded.
		if (mIsFirst && first != null) {
			MInPianSHow();
			mIsFirst = false;
		}
	}

	/**
	 *  @param uid   点击申请交换人的UID
	 *  @param message    点击申请交换人时的	  留言	
	 */
	public void Exchange_business_cards(String uid, String message) {
		// The POST body is {"uid", "msg"}. Only code "0" gives feedback; other codes are silent,
		// and a network error shows the failure toast.
		String url = com.ixrora.util.httpUrl.Exchange_business_cards + MyApplication.token;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("msg", message);
		JSONObject json = new JSONObject(params);

		JsonObjectRequest getqunxinxi = new JsonObjectRequest(Request.Method.POST,
				url, json, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response.toString());
							String code = jsonObject.getString("code");
							if (code.equals("0")) {
								Toast.makeText(User_MIngPianXianShi.this, "申请成功", Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(User_MIngPianXianShi.this, "申请失败",Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(getqunxinxi);
	}

	@SuppressWarnings("deprecation")
	private void MInPianSHow() {
		// The next arrow is hidden when neither extra page is enabled, which means each flag is
		// "0" or missing. For example, "0" with null hides it, while "0" with "1", or "1" with
		// anything, keeps it.
		ImageView t1_next1 = (ImageView) first.findViewById(R.id.t1_next1);
		String str1 = list_mingpian.getData().getShow_renmaihx();
		String str2 = list_mingpian.getData().getShow_ziyuantupu();
		if(str1 != null){
			if(str1.equals("0")){
				if(str2 != null){
					if(str2.equals("0")){
						t1_next1.setVisibility(View.GONE);
					}
				}
				else{
					t1_next1.setVisibility(View.GONE);
				}
			}
		}
		else{
			if(str2 != null){
				if(str2.equals("0")){
					t1_next1.setVisibility(View.GONE);
				}
			}
			else{
				t1_next1.setVisibility(View.GONE);
			}
		}

		// Needs first already inflated by setView and list_mingpian already loaded.
		btn_fanhui = (Button) first.findViewById(R.id.lBTNuserMP_fanhui);
		img_erweima = (ImageView) first.findViewById(R.id.img_mingpianxianshi_erweima);

		img_touxiang = (CircleImageView) first.findViewById(R.id.user_mingpianxianshi_touxiang);
		txtBtn_xiugai = (TextView) first.findViewById(R.id.txt_xiugaimingpian);
		txt_name = (TextView) first.findViewById(R.id.txt_usermingpianxinashi_name);
		txt_gongsi = (TextView) first.findViewById(R.id.txt_mingpianxianshi_gongsi);
		txt_zhiwei = (TextView) first.findViewById(R.id.txt_mingpianxianshi_zhiwei);
		txtdizhi = (TextView) first.findViewById(R.id.txt_mingpianxianshi_dizhi);
		txt_dizhi1 = (TextView) first.findViewById(R.id.txt_mingpianxianshi_dizhi1);
		txteamil = (TextView) first.findViewById(R.id.txt_mingpianxianshi_youxiang);
		txtphone = (TextView) first.findViewById(R.id.txt_mingpianxianshi_phone);
		txtQQ = (TextView) first.findViewById(R.id.txt_mingpianxianshi_QQ);
		txtweburl = (TextView) first.findViewById(R.id.txt_mingpianxianshi_wangzhi);
		txtweixin = (TextView) first.findViewById(R.id.txt_mingpianxianshi_weixin);
		txtyoubian = (TextView) first.findViewById(R.id.txt_mingpianxianshi_youbian);
		txt_jiaohuan_MP = (TextView) first.findViewById(R.id.txt_jiaohuanmingpian);
		// The exchange, save and share controls share the activity's onClick.
		txt_jiaohuan_MP.setOnClickListener(this);
		img_save_toTXL = (ImageView) first.findViewById(R.id.Img_User_MP_savetoTongXunLu);
		img_share = (ImageView) first.findViewById(R.id.Img_User_MP_Share);
		img_save_toTXL.setOnClickListener(this);
		img_share.setOnClickListener(this);

		ImageLoader.getInstance().displayImage(list_mingpian.getData().getHeadpic(),img_touxiang, ImageLoad.options());
		// The QR code encodes the owner's user id. It draws into img_erweima, which must be looked
		// up before this call.
		createQRImage(list_mingpian.getData().getUser_id());
		txt_name.setText(list_mingpian.getData().getRealname());
		txt_gongsi.setText(list_mingpian.getData().getCompany());
		txt_zhiwei.setText(list_mingpian.getData().getJob());
		txtdizhi.setText(list_mingpian.getData().getAddress());	
		// The address appears in two places on the card.
		txt_dizhi1.setText(list_mingpian.getData().getAddress());
		txteamil.setText(list_mingpian.getData().getEmail());
		txtphone.setText(list_mingpian.getData().getMobile());
		txtQQ.setText(list_mingpian.getData().getQq());
		txtweburl.setText(list_mingpian.getData().getWeburl());
		txtweixin.setText(list_mingpian.getData().getWeixin());
		txtyoubian.setText(list_mingpian.getData().getPostcode());
		setdata1();
	}

	private void setdata1() {
		// Visitors lose the edit button and gain the exchange button; the owner keeps the layout's
		// defaults.
		if (!userId.equals(DengLuUserXinXi.getUserID())) {
			txtBtn_xiugai.setVisibility(View.GONE);
			txt_jiaohuan_MP.setVisibility(View.VISIBLE);
		}
		btn_fanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txtBtn_xiugai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("UserID", userId);
				intent.setClass(User_MIngPianXianShi.this, UserMingPian.class);
				// onActivityResult watches request code 1 to reload the card after editing.
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads on any result code, including a cancelled edit. The pages are kept rather than
		// rebuilt, and the fill flags are reset so each page refills from the new data when next
		// shown.
		if (requestCode == 1) {
			ShowProgressDialog();
			bl_xiugai = false;
			mIsFirst = true;
			ziyuanFirst = true;
			RenMaiFirst = true;
			GetData_To_MingPianYe();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Size in pixels of the QR bitmap. The matrix is encoded at this size so the image needs no
	 * scaling afterwards.
	 */
	private int QR_WIDTH = 300;
	private int QR_HEIGHT = 300;

	public void createQRImage(String url) {
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

			// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);

			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// Row-major copy: module (x, y) lands at index y × 300 + x, so (5, 2) is index 605.
			// Set modules become opaque black and the rest opaque white.
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}

				}
			}
			Bitmap bitmap = Bitmap
					.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.RGB_565);
			
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			img_erweima.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 人脉画像的平衡图
	 */
	class MyAdpter extends BaseAdapter {
		
		/**
		 * Rows come straight from Alists, which GetRenMaiHuaXiang replaces on each load.
		 */
		@Override
		public int getCount() {
			return Alists.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// A new row is inflated on every call, and the view passed in is not reused.
			View view = getLayoutInflater().inflate(R.layout.activiy_renmaihuaxiangadpter, null);
			TextView name = (TextView) view.findViewById(R.id.diqu);
			TextView baifenbi = (TextView) view.findViewById(R.id.baifenbi);
			// The percent must be a whole-number string. It is scaled by 10 into a bar width in
			// pixels, and the same value goes to setSpX; for example, "35" gives 350. A value such
			// as "12.5" throws NumberFormatException.
			int a=Integer.parseInt(Alists.get(position).getPercent())*10;
			StatscsView staView =(StatscsView)view.findViewById(R.id.statscsView1);
			ViewGroup.LayoutParams lp = staView.getLayoutParams();
		    lp.width = Integer.parseInt(Alists.get(position).getPercent())*10;
		    staView.setLayoutParams(lp);
			staView.setSpX(a);
			name.setText(Alists.get(position).getName());
			baifenbi.setText(Alists.get(position).getPercent() + "%");
			return view;
		}

	}
}
