/*
 * Shows one user's resource chart: up to six tiles, each filled with a resource name and its
 * agreement count from the server. The owner can add resources, delete them and switch whether the
 * chart appears on their card; other viewers can mark a resource as agreed or not agreed. initView
 * creates the request queue before any request is sent, then loads the card state
 * (mingPianXiuGaiZY) and the chart (ziYuanTuPu). Each change is a POST request whose callback
 * reloads one of these two fields. The click handler and isOr read those fields to decide what
 * each tap does.
 */
package com.ixrora.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.entity.MingPianXiuGai;
import com.ixrora.entity.ZiYuanTuPu;
import com.ixrora.explosion.ExplosionField;
import com.ixrora.util.ImageLoad;
import com.ixrora.util.MyApplication;
import com.ixrora.util.httpUrl;
import com.example.view.Auto_Tianxiue_ziLiao_Dialog;
import com.example.view.WaveDrawable;
import com.example.yunjiebid.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceImage extends Activity implements View.OnClickListener {

	/**
	 * Six resource tiles plus the back button; tiles are put into list in a fixed order so that
	 * list position i shows server entry i.
	 */
	private RelativeLayout flimageView1, flimageView2, flimageView3,
			flimageView4, flimageView5, flimageView6,include_back;

	private Gson gson = new Gson();
	/**
	 * Tiles in slot order; textViews and ZanTongText are indexed in parallel with it, so all three
	 * lists must keep the same order.
	 */
	private List<RelativeLayout> list = new ArrayList<RelativeLayout>();
	private List<TextView> textViews = new ArrayList<TextView>();
	private List<TextView> ZanTongText = new ArrayList<TextView>();
	private TextView text1, text2, text3, text4, text5, text6;
	private RequestQueue mQueue;
	private ZiYuanTuPu ziYuanTuPu = new ZiYuanTuPu();
	private ImageView imageView1, insertImage, bianji;
	/**
	 * Id of the user whose chart is shown, read from the "userid" extra; owner checks compare it
	 * with the logged-in user.
	 */
	private String userId = "";
	private ExplosionField mExplosionField;
	private TextView ziyuantupuinfoName;
	private TextView infoTime;
	private TextView text_zantong1, text_zantong2, text_zantong3,
			text_zantong4, text_zantong5, text_zantong6;
	/**
	 * Card settings from SelectMingPian; null until that response arrives, and replaced after each
	 * UpdataResource reply.
	 */
	private MingPianXiuGai mingPianXiuGaiZY;
	private WaveDrawable waveDrawable;
	private RelativeLayout addViewImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ziyuantupu);
		userId = getIntent().getStringExtra("userid");
		mExplosionField = ExplosionField.attach2Window(this);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	/**
	 * The queue must be created first because SelectMingPian and httpMeaage2 both add requests to
	 * it.
	 */
	public void initView() {
		mQueue = Volley.newRequestQueue(this);
		SelectMingPian();
		bianji = (ImageView) findViewById(R.id.bianji);
		bianji.setOnClickListener(this);
		// The card toggle is hidden when the shown chart is not the logged-in user's, so only the
		// owner can change card display.
		if (!userId.equals(DengLuUserXinXi.getUserID())) {
			bianji.setVisibility(View.GONE);
		}
		// 水波纹
		insertImage = (ImageView) findViewById(R.id.insertImage);
		
		
		waveDrawable = new WaveDrawable(Color.parseColor("#8e44ad"), 120);

		insertImage.setBackgroundDrawable(waveDrawable);
		

		Interpolator linearInterpolator = new LinearInterpolator();
		waveDrawable.setWaveInterpolator(linearInterpolator);
		waveDrawable.startAnimation();

		
		// 水波纹
		ziyuantupuinfoName = (TextView) findViewById(R.id.ZiyuantupuinfoName);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		infoTime = (TextView) findViewById(R.id.infoTime);
		include_back=(RelativeLayout)findViewById(R.id.include_back);
		include_back.setOnClickListener(this);

		flimageView1 = (RelativeLayout) findViewById(R.id.ziyuantubiao1s);
		flimageView2 = (RelativeLayout) findViewById(R.id.ziyuantubiao2s);
		flimageView3 = (RelativeLayout) findViewById(R.id.ziyuantubiao3s);
		flimageView4 = (RelativeLayout) findViewById(R.id.ziyuantubiao4);
		flimageView5 = (RelativeLayout) findViewById(R.id.ziyuantubiao5);
		flimageView6 = (RelativeLayout) findViewById(R.id.ziyuantubiao6);

		list.add(flimageView1);
		list.add(flimageView2);
		list.add(flimageView3);
		list.add(flimageView4);
		list.add(flimageView5);
		list.add(flimageView6);
		// Every tile shares the activity's onClick, which tells tiles apart by view id.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setOnClickListener(this);
		}

		text_zantong1 = (TextView) findViewById(R.id.text_zantong1);
		text_zantong2 = (TextView) findViewById(R.id.text_zantong2);
		text_zantong3 = (TextView) findViewById(R.id.text_zantong3);
		text_zantong4 = (TextView) findViewById(R.id.text_zantong4);
		text_zantong5 = (TextView) findViewById(R.id.text_zantong5);
		text_zantong6 = (TextView) findViewById(R.id.text_zantong6);

		ZanTongText.add(text_zantong1);
		ZanTongText.add(text_zantong2);
		ZanTongText.add(text_zantong3);
		ZanTongText.add(text_zantong4);
		ZanTongText.add(text_zantong5);
		ZanTongText.add(text_zantong6);

		text1 = (TextView) findViewById(R.id.text_ziyuantubiaos1);
		text2 = (TextView) findViewById(R.id.text_ziyuantubiaos2);
		text3 = (TextView) findViewById(R.id.text_ziyuantubiaos3);
		text4 = (TextView) findViewById(R.id.text_ziyuantubiaos4);
		text5 = (TextView) findViewById(R.id.text_ziyuantubiaos5);
		text6 = (TextView) findViewById(R.id.text_ziyuantubiaos6);
		textViews.add(text1);
		textViews.add(text2);
		textViews.add(text3);
		textViews.add(text4);
		textViews.add(text5);
		textViews.add(text6);
		addViewImage=(RelativeLayout)findViewById(R.id.addViewImage);
		insertImage.setOnClickListener(this);
		// Runs last, after all tile and text lists are filled, because its response callback
		// indexes into them.
		httpMeaage2(userId);
	}

	// 添加资源
	public void Dialog() {
		// Add-resource dialog: the text entered is sent as "name"; a success reply reloads the
		// chart through httpMeaage with mode 0.
		final Auto_Tianxiue_ziLiao_Dialog autodialog = new Auto_Tianxiue_ziLiao_Dialog(
				this);
		autodialog.setTitle("添加资源");
		autodialog.Set_txtcontent_Visibility();
		autodialog.SetContentHint("请输入内容...");
		autodialog.Ok(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String content = autodialog.GetContent();
				String resourceImage = "";
				resourceImage = httpUrl.ResourceImage;
				// Each endpoint URL is the base address with MyApplication.token appended
				// directly.
				String url = new StringBuilder(String.valueOf(resourceImage))
						.append(MyApplication.token).toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("name", content);

				JSONObject param = new JSONObject(params);
				httpMeaage(param, url, 0);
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

	/**
	 * Generic POST helper: a reply with code 0 runs the follow-up chosen by i, any other code
	 * shows the server's "err" text as a toast. Only i == 0 has a follow-up (reloading the chart);
	 * with 1, as Dialog3 passes, success triggers no reload.
	 */
	public void httpMeaage(JSONObject param, String url, final int i) {
		JsonObjectRequest objRequest = new JsonObjectRequest(Method.POST, url,
				param, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						System.out.println("----------:" + obj);

						try {
							if (obj.getInt("code") == 0) {
								switch (i) {
								case 0:
									try {
										httpMeaage2(userId);
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								}
							} else {
								Toast.makeText(ResourceImage.this,
										obj.getString("err").toString(),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are dropped and the screen is left as it was.
						error.getMessage();
					}
				});
		// A 20000 ms timeout, one retry and a backoff multiplier of 10: Volley grows the timeout
		// by timeout × multiplier, so the retry waits 20000 + 200000 = 220000 ms.
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 10));
		mQueue.add(objRequest);
	}
	@SuppressWarnings("null")
	public void httpMeaage2(String uid) {
		// Created per call, so each reload fades the tiles in with a fresh set shared by all
		// visible tiles.
		final AnimationSet animationSet = new AnimationSet(true);
		String selectResourceImage = "";
		selectResourceImage = httpUrl.SelectResourceImage;
		String url = new StringBuilder(String.valueOf(selectResourceImage))
				.append(MyApplication.token).toString();

		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		JSONObject param = new JSONObject(params);
		JsonObjectRequest objRequest = new JsonObjectRequest(Method.POST, url,
				param, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						System.out.println(obj.toString());
						Type type = new TypeToken<ZiYuanTuPu>() {
						}.getType();
						try {
							if (obj.getInt("code") == 0) {
								
								// Replaces the whole chart model; isOr reads this object later to
								// map tile clicks to resource ids.
								ziYuanTuPu = gson.fromJson(obj.toString()
										.trim(), type);
								ziyuantupuinfoName.setText(ziYuanTuPu.getData()
										.getUinfo().getRealname());
								infoTime.setText(ziYuanTuPu.getData().getUinfo()
										.getJob());
								ImageLoader.getInstance().displayImage(
										ziYuanTuPu.getData().getUinfo()
												.getHeadpic(), imageView1,
										ImageLoad.options());
								
								// Tiles fade from 10% to full opacity over 1.5 seconds.
								AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
								alphaAnimation.setDuration(1500);
								
				    	        animationSet.addAnimation(alphaAnimation);
				    	     
				    	        
								// Assumes the server list holds at most six entries, one per slot.
								// Slots past the end of the list are hidden.
								for (int i = ziYuanTuPu.getData().getList().size(); i < list.size(); i++) {
									list.get(i).setVisibility(View.GONE);
								}
								// Example: with three entries, slots 0–2 are shown with names and
								// "认同度" plus the agree count, and slots 3–5 were hidden by the
								// loop above.
								for (int i = 0; i < ziYuanTuPu.getData()
										.getList().size(); i++) {
									list.get(i).setVisibility(View.VISIBLE);
									list.get(i).startAnimation(animationSet);
									textViews
											.get(i)
											.setText(
													ziYuanTuPu
															.getData()
															.getList()
															.get(i)
															.getName());
									ZanTongText.get(i).setText(
											"认同度"
													+ ziYuanTuPu
															.getData()
															.getList()
															.get(i)
															.getAgrees());
								}
								
							}
						} catch (Exception e) {
							// Any exception while parsing or binding is only printed, so the
							// screen keeps whatever it showed before.
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.getMessage();
					}
				});
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 10));
		mQueue.add(objRequest);
	}

	// 是否同意
	public void httpYesOrNo(String id, String agree) {
		String url = httpUrl.Agreeordisagree;

		url = new StringBuilder(String.valueOf(url)).append(
				MyApplication.token).toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("agree", agree);
		JSONObject param = new JSONObject(params);
		JsonObjectRequest objRequest = new JsonObjectRequest(Method.POST, url,
				param, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						System.out.println("----------:" + obj);

						httpMeaage2(userId);
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.getMessage();
					}
				});
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 10));
		mQueue.add(objRequest);
	}

	/**
	 * Sets whether the chart is shown on the owner's card: "1" adds it, "0" removes it. The reply
	 * always triggers SelectMingPian so the next toggle reads the new state.
	 */
	public void UpdataResource(final String show_ziyuantupu) {
		String url = httpUrl.RESOURCEIMAGEUPDATA;

		url = new StringBuilder(String.valueOf(url)).append(
				MyApplication.token).toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("show_ziyuantupu", show_ziyuantupu);

		JSONObject param = new JSONObject(params);
		JsonObjectRequest objRequest = new JsonObjectRequest(Method.POST, url,
				param, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						System.out.println("----------:" + obj);
						SelectMingPian();
						
						try {
							// Only the add case checks the reply code; the remove case always
							// shows the cancel toast.
							if (show_ziyuantupu.equals("1")) {
								// getString also accepts a numeric code, so 0 in the reply
								// compares equal to "0".
								if (obj.getString("code").equals("0")) {
									Toast.makeText(ResourceImage.this, "已成功添加入名片",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(ResourceImage.this, "添加失败",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ResourceImage.this, "取消添加入名片",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.getMessage();
					}
				});
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 10));
		mQueue.add(objRequest);
	}

	// 查询名片
	public void SelectMingPian() {
		String url = "";
		url = httpUrl.SelectMingPian;
		url = new StringBuilder(String.valueOf(url)).append(
				MyApplication.token).toString();
		JsonObjectRequest objRequest = new JsonObjectRequest(Method.POST, url,
				null, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						System.out.println("----------:" + obj);
						Gson g = new Gson();
						mingPianXiuGaiZY = g.fromJson(obj.toString(),
								MingPianXiuGai.class);
						
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.getMessage();
					}
				});
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 10));
		mQueue.add(objRequest);
	}

	/**
	 * Confirm dialog for the card toggle: uid "1" asks to add the chart to the card, any other
	 * value asks to remove it; OK sends the matching UpdataResource call.
	 */
	public void Show(final String uid) {
		String title = null;
		if (uid.equals("1")) {
			title = "添加到名片";
		} else {
			title = "从名片中删除";
		}
		final Auto_Tianxiue_ziLiao_Dialog auto = new Auto_Tianxiue_ziLiao_Dialog(
				this);
		auto.setTitle("提示");
		auto.Set_txtMessage_Visibility();
		auto.SetMessage(title);
		auto.Ok(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (uid.equals("1")) {
					UpdataResource("1");
				} else {
					UpdataResource("0");
				}

				auto.dismiss();
			}

		});

		auto.cancel(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				auto.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_back:
			ResourceImage.this.finish();
			break;
		case R.id.bianji:
			// Ignored until the card query has answered.
			if (mingPianXiuGaiZY == null) {
				break;
			}
			// Toggle logic: a null or "0" setting means the chart is not on the card, so the
			// dialog offers to add it; any other value offers to remove it.
			if (mingPianXiuGaiZY.getData().getShow_ziyuantupu() == null) {
				Show("1");
			} else {
				if (mingPianXiuGaiZY.getData().getShow_ziyuantupu()
						.equals("0")) {
					Show("1");
				} else {
					Show("0");
				}
			}
			break;
		case R.id.insertImage:
			// Adding is only offered when the shown chart belongs to the user in
			// MyApplication.userid.
			if (userId.equals(MyApplication.userid)) {
				Dialog();
			}
			break;
		// Every tile case does the same thing: the owner gets the delete dialog and other users
		// get the vote dialog, both for the resource id that isOr resolves.
		case R.id.ziyuantubiao4:
			if (userId.equals(MyApplication.userid)) {
				Dialog3(v, isOr(v.getId()));
			} else {
				Dialog2(isOr(v.getId()));
			}
			break;
		case R.id.ziyuantubiao6:
			if (userId.equals(MyApplication.userid)) {
				Dialog3(v, isOr(v.getId()));
			} else {
				Dialog2(isOr(v.getId()));
			}
			break;
		case R.id.ziyuantubiao2s:
			if (userId.equals(MyApplication.userid)) {
				Dialog3(v, isOr(v.getId()));
			} else {
				Dialog2(isOr(v.getId()));
			}
			break;
		case R.id.ziyuantubiao5:
			if (userId.equals(MyApplication.userid)) {
				Dialog3(v, isOr(v.getId()));
			} else {
				Dialog2(isOr(v.getId()));
			}
			break;
		case R.id.ziyuantubiao3s:
			if (userId.equals(MyApplication.userid)) {
				Dialog3(v, isOr(v.getId()));
			} else {
				Dialog2(isOr(v.getId()));
			}
			break;
		case R.id.ziyuantubiao1s:
			if (userId.equals(MyApplication.userid)) {
				Dialog3(v, isOr(v.getId()));
			} else {
				Dialog2(isOr(v.getId()));
			}
			break;
		default:
			break;
		}

	}

	// 根据点击的图标找到对应资源的 id
	public String isOr(int id) {
		String id1 = null;
		// Only positions that have a server entry are searched, so a tile beyond the list size
		// never matches.
		for (int i = 0; i < ziYuanTuPu.getData().getList().size(); i++) {
			if (id == list.get(i).getId()) {
				id1 = ziYuanTuPu.getData().getList().get(i).getId();

				break;
			}
		}
		return id1;
	}

	// 别人的是否同意
	public void Dialog2(final String id) {

		final Auto_Tianxiue_ziLiao_Dialog autodialog = new Auto_Tianxiue_ziLiao_Dialog(
				this);
		autodialog.setTitle("提示");
		autodialog.Set_txtMessage_Visibility();
		autodialog.SetMessage("是否认同？");
		autodialog.SetButtonTxt("认同", "不认同");
		autodialog.Ok(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				httpYesOrNo(id, "1");
				autodialog.dismiss();
			}
		});
		autodialog.cancel(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpYesOrNo(id, "0");
				autodialog.dismiss();
			}
		});

	}

	// 本人的删除
	public void Dialog3(final View v, final String id) {

		final Auto_Tianxiue_ziLiao_Dialog autodialog = new Auto_Tianxiue_ziLiao_Dialog(
				this);
		autodialog.setTitle("提示");
		autodialog.Set_txtMessage_Visibility();
		autodialog.SetMessage("是否删除？");
		autodialog.SetButtonTxt("是", "否");
		autodialog.Ok(new View.OnClickListener() {

			@Override
			public void onClick(View v1) {
				// v is the tile that was clicked, captured from onClick; v1 is the dialog button,
				// which is why the two are named apart.
				mExplosionField.explode(v);

				String url = "";
				url = httpUrl.DelectResourceImage;

				url = new StringBuilder(String.valueOf(url)).append(
						MyApplication.token).toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);
				JSONObject param = new JSONObject(params);
				httpMeaage(param, url, 1);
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
}
