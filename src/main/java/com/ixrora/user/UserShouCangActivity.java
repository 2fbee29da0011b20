/*
 * Shows a pull-to-refresh list of bid articles, fetched page by page from the "article/list"
 * service with the login token. It lists either the user's favourites (fav=1) or, when the extra
 * DY_Fou is "1", articles filtered by sbt. list_shoucang_toubiaoxinxi is the shared state: each
 * load appends a page to it, a refresh clears it, the adapter draws it, and the like and favourite
 * callbacks change single entries in place before calling notifyDataSetChanged. Tapping a row
 * either hands the row's data back to the caller (DY_Fou "2") or opens the detail screen. The
 * adapter's "more" callback opens a popup whose share and favourite actions use the Volley queue
 * created in onCreate.
 */
package com.ixrora.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixrora.activity.ToubiaoxinxixiangyeActivity;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.util.DateUtils;
import com.ixrora.util.JudgMentTime;
import com.ixrora.util.httpUrl;
import com.ixrora.util.webservice_httpclient;
import com.example.adapter.TouBiaoListView_adpter_XiuiGai;
import com.example.adapter.TouBiaoXinXi_LIST;
import com.example.yunjiebid.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.com.cctest.view.XListView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//用户中心——收藏界面
public class UserShouCangActivity extends Activity implements XListView.IXListViewListener, TouBiaoListView_adpter_XiuiGai.HandleClickzan
{
	private Button lBTNuserSC_fanhui;
	private XListView lstshoucangxinxi;
	/**
	 * Sent as the sbt query value; it is read from the extras only when DY_Fou is "1", so in the
	 * other modes it stays null.
	 */
	private String sbtyID;
	
	private TouBiaoListView_adpter_XiuiGai shoucangxinxidaapter;
	/**
	 * Owned by this activity and handed to the adapter, which reads the same list object, so
	 * entries are changed in place and never by replacing the list.
	 */
	private List<TouBiaoXinXi_LIST> list_shoucang_toubiaoxinxi=new ArrayList<TouBiaoXinXi_LIST>();
	private Handler mHandler;
	/**
	 * Page number sent with each list request; starts at 1, reset to 1 by a refresh and raised by
	 * one for each load-more.
	 */
	private int page=1;
	/**
	 * Mode from the launching Intent: "1" filters by sbt and retitles the screen, "2" makes a row
	 * tap return its data with setResult, and any other value lists favourites and opens the
	 * detail screen.
	 */
	private String DY_fou;
	private TextView title_SC_text;
	private PopupWindow popupWindow;
	/**
	 * Content view of the popup, inflated once; handleClick_more looks up its icon and click areas
	 * on every call.
	 */
	private View constview;
	private RequestQueue mQueue;
	/**
	 * Created and shown once in onCreate; each path through the list callback dismisses it, and
	 * refreshes do not show it again.
	 */
	private ProgressDialog bar;
	
	//列表项点击监听器
	public AdapterView.OnItemClickListener lsttoubiaoclick=new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			// Position 0 is skipped and row data is read at position-1, so a tap at position 3
			// uses list entry 2.
			if(position!=0)
			{
				// In mode "2" the id, share URL, title and summary go back to the caller as the
				// result and this screen closes.
				if(DY_fou.equals("2"))
				{
					bundle.putString("toubiaoID", list_shoucang_toubiaoxinxi.get(position-1).getID());
					bundle.putString("share_url", list_shoucang_toubiaoxinxi.get(position-1).getShareUrl());
					bundle.putString("toubiaoTitle", list_shoucang_toubiaoxinxi.get(position-1).getTitle());
					bundle.putString("toubiaoSubTitle", list_shoucang_toubiaoxinxi.get(position-1).getSummery());
					
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}else
				{
					//投标详情ID
					String txtid=list_shoucang_toubiaoxinxi.get(position-1).getID();
					bundle.putString("TouBiaoID", txtid);   							 //传递投标ID给投标详情界面
					intent.putExtras(bundle);
					intent.setClass(UserShouCangActivity.this, ToubiaoxinxixiangyeActivity.class);
					startActivity(intent);
				}
				
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_shou_cang);
		// The dialog must exist before any request starts, because the list callback dismisses
		// bar.
		ShowProgressDialog();
		
		// SetView must run first: SetData sets a listener on the button it looks up, and the
		// adapter has to be attached before rows arrive.
		SetView();
		mQueue = Volley.newRequestQueue(this);
		
		SetData();
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// DY_fou has to be set before GetShouCangxinxi runs, because the request chooses its
		// parameters from it. getExtras is called with no null check, so the launching Intent must
		// carry DY_Fou.
		DY_fou=bundle.getString("DY_Fou");
		if(DY_fou.equals("1"))
		{
			title_SC_text.setText("投标列表");
			sbtyID=bundle.getString("sbtID");
		}
		// Used only to delay the refresh and load-more work by 2000 ms.
		mHandler = new Handler();
		lstshoucangxinxi.setPullLoadEnable(true);
		lstshoucangxinxi.setXListViewListener(this);
		// Fetches page 1; the rows and the dismissal of the progress dialog arrive later through
		// the callback.
		GetShouCangxinxi();
		lstshoucangxinxi.setOnItemClickListener(lsttoubiaoclick);
		
		// The popup is built here once and reused for every row's "more" button.
		initPopWindow();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面，以类名作为页面名称
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}
	
	//初始化窗口
	private void initPopWindow()
	{
		constview = getLayoutInflater().inflate(R.layout.popupwindow_toubiao_gengduo, null);
        popupWindow = new PopupWindow(constview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) ;
	}
	
	@SuppressLint("SimpleDateFormat")
	private void GetShouCangxinxi()
	{
		String GetOrPost = "Get";
		String TOKEN =DengLuUserXinXi.gettoken();
		String methmode = "article/list";
		HashMap<String, String> properties = new HashMap<String, String>();
		// Both branches send the token and page; mode "1" filters by sbt and every other mode asks
		// for favourites with fav=1.
		if(DY_fou.equals("1"))
		{
			properties.put("access-token",TOKEN);
			properties.put("sbt", sbtyID);
			properties.put("page", String.valueOf(page));
		}else
		{
			properties.put("access-token",TOKEN);
			properties.put("fav", "1");
			properties.put("page", String.valueOf(page));
		}
		
		webservice_httpclient.callWebService(webservice_httpclient.WEB_SERVER_URL, GetOrPost, 
				methmode, properties, new webservice_httpclient.WebServiceCallBack()
				{
					@Override
					public void callBack(JSONObject result)
					{
						if(result!=null)
						{
							try 
							{
								// Each object in "data" becomes one row and is appended after the
								// rows of earlier pages.
								JSONArray jsonArray = result.getJSONArray("data");
								for (int i = 0; i < jsonArray.length(); i++) 
								{
									JSONObject jsonObject2 = (JSONObject)jsonArray.opt(i);
									String title=jsonObject2.getString("title");
									String id=jsonObject2.getString("id");
									String zan=jsonObject2.getString("zans");
									String hangye=jsonObject2.getString("trades");
									String diqu=jsonObject2.getString("area");
									String created_at=jsonObject2.getString("created_at");
									// created_at is parsed and formatted again with the same
									// pattern, so a value in another layout throws and lands in
									// the generic catch below, which shows ParseException_ERR.
									SimpleDateFormat Timeforment = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									Date d=Timeforment.parse(created_at);
									String Str_time = Timeforment.format(d);
									String Linux_time = DateUtils.getTime_2(Str_time);
									String fabushijian=JudgMentTime.XiaoXiTime(Linux_time);
									String shareurl=jsonObject2.getString("share_url");
									// The comment count is always "0", and "zans" fills both the
									// zan and DianZan_Count fields.
									String PingLun_Count = "0";
									String DianZan_Count = jsonObject2.getString("zans");
									String LiuLan_Count = jsonObject2.getString("views");
									String zaned=jsonObject2.getString("zaned");
									String summery=jsonObject2.getString("summary");
									String faved=jsonObject2.getString("faved");
									String cate=jsonObject2.getString("cate");
									TouBiaoXinXi_LIST toubiaoxinxi_list=new TouBiaoXinXi_LIST(title,id,
											zan,hangye,diqu,fabushijian,shareurl,PingLun_Count,
											DianZan_Count,LiuLan_Count,zaned,summery,faved,cate);
									
									list_shoucang_toubiaoxinxi.add(toubiaoxinxi_list);
								}
								// The size is checked after appending, so the "nothing found"
								// toast shows only when no page has added any row, for example an
								// empty first page, and not when a later page comes back empty.
								if(list_shoucang_toubiaoxinxi.size()==0)
								{
									bar.dismiss();
									Toast.makeText(UserShouCangActivity.this, "没有查询到任何信息", Toast.LENGTH_LONG).show();
								}
								shoucangxinxidaapter.notifyDataSetChanged();
								bar.dismiss();
							} catch (JSONException e) 
							{
								Toast.makeText(UserShouCangActivity.this, "JSON_ERR", Toast.LENGTH_LONG).show();
								bar.dismiss();
								e.printStackTrace();
							} catch (Exception e)
							{
								Toast.makeText(UserShouCangActivity.this, "ParseException_ERR", Toast.LENGTH_LONG).show();
								e.printStackTrace();
								bar.dismiss();
							}
						}else
						{
							// A null result shows a toast and still dismisses the dialog, so the
							// screen never stays blocked.
							Toast.makeText(UserShouCangActivity.this, "未查询到投标信息", Toast.LENGTH_LONG).show();
							bar.dismiss();
						}
					}
				});
		
	}
	private void ShowProgressDialog()
	{
		bar=new ProgressDialog(this);
		bar.setMessage("正在加载数据·····");
		// Indeterminate is switched off, but no progress value is ever set.
		bar.setIndeterminate(false);
		bar.setCanceledOnTouchOutside(false);
		bar.show();
	}
	private void SetData()
	{
		// The back button only closes this screen; no result is set here, so a caller in mode "2"
		// gets the default result.
		lBTNuserSC_fanhui.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	//绑定视图控件
	private void SetView()
	{
		lBTNuserSC_fanhui=(Button)findViewById(R.id.lBTNuserSC_fanhui);
		lstshoucangxinxi =(XListView) findViewById(R.id.lst_userShoucang);
		title_SC_text=(TextView) findViewById(R.id.title_SC_text);
		
		shoucangxinxidaapter=new TouBiaoListView_adpter_XiuiGai(list_shoucang_toubiaoxinxi, this);
		// The adapter calls back into this activity for the like and "more" buttons.
		shoucangxinxidaapter.setHnadleClick(this);
		lstshoucangxinxi.setAdapter(shoucangxinxidaapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.user_shou_cang, menu);
		return true;
	}

	@Override
	public void onRefresh()
	{
		// The work is posted 2000 ms later on mHandler. It resets page, clears the rows and
		// notifies the adapter first, so the old rows disappear before page 1 is requested again.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				page=1;
				list_shoucang_toubiaoxinxi.clear();
				shoucangxinxidaapter.notifyDataSetChanged();
				GetShouCangxinxi();
				// onLoad runs right after the request is issued, so the refresh indicator stops
				// then and not when the rows come back.
				onLoad();
			}
		},2000);
	}

	@Override
	public void onLoadMore()
	{
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// The page advances before the request, so with two pages loaded this asks for
				// page 3 and appends its rows.
				page++;
				GetShouCangxinxi();
				onLoad();
			}
		},2000);
	}
	//结束刷新和加载，并更新刷新时间
	private void onLoad()
	{
		lstshoucangxinxi.stopRefresh();
		lstshoucangxinxi.stopLoadMore();
		// The refresh time label uses minute precision, for example "2024-01-05 14:07" in this
		// pattern.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		lstshoucangxinxi.setRefreshTime(str);
	}

	//点赞监听接口的方法里面----告知点赞按钮已经被按下
	@Override
	public void handleClick(String ToubiaoID,int postion)
	{
		// The adapter passes the list index, not the ListView position, so no minus one is applied
		// here. A zaned value of "0" sends a like and any other value cancels it.
		if(list_shoucang_toubiaoxinxi.get(postion).getZaned().equals("0"))
		{
			btnClick(ToubiaoID,postion);
		}else
		{
			quxiaodianzan(ToubiaoID,postion);
		}
	}
	
	//取消点赞
	private void quxiaodianzan(String toubiaoID,final int postion)
	{
		String GetOrPost = "Get";
		String methmode = "zan/cancel";
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("id", toubiaoID);
		properties.put("type", "article");
		properties.put("access-token", DengLuUserXinXi.gettoken());//-----------这里是用户的登录令牌
		// An empty token stops the call with a "not logged in" toast. The parameters built above
		// are then simply dropped.
		if(DengLuUserXinXi.gettoken().equals(""))
		{
			Toast.makeText(this, "您还未登录，不能进行此操作！", Toast.LENGTH_SHORT).show();
		}else
		{
			if(toubiaoID!=null)
			{
				webservice_httpclient.callWebService(webservice_httpclient.WEB_SERVER_URL, GetOrPost, 
						methmode, properties, new webservice_httpclient.WebServiceCallBack()
						{
							@Override
							public void callBack(JSONObject result)
							{
								// A null result does nothing: no toast, and the row does not
								// change.
								if(result!=null)
								{
									try 
									{
										if(result.getString("code").equals("0"))
										{
											if(result.getString("data").equals("true"))
											{
												int zan_s=Integer.parseInt(list_shoucang_toubiaoxinxi.get(postion).getDianZan_Count());
												// The count never goes below 0: 3 becomes 2, while 1
												// and 0 both become 0.
												int i=zan_s-1>0?(zan_s-1):0;
												list_shoucang_toubiaoxinxi.get(postion).setDianZan_Count(i+"");
												list_shoucang_toubiaoxinxi.get(postion).setZaned("0");
												shoucangxinxidaapter.notifyDataSetChanged();
												
											}else
											{
												Toast.makeText(UserShouCangActivity.this, "取消点赞失败！", Toast.LENGTH_SHORT).show();
											}
										}else
										{
											// A code other than "0" shows the server's err text.
											Toast.makeText(UserShouCangActivity.this, result.getString("err"), Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e)
									{
										e.printStackTrace();
										Toast.makeText(UserShouCangActivity.this, "JSON解析出错", Toast.LENGTH_SHORT).show();
									}
								}
							} 
						});
			}else 
			{
				Toast.makeText(this, "访问出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	//点赞
	private void btnClick(String toubiaoID,final int postion)
	{
		String GetOrPost = "Get";
		String methmode = "zan/zan";
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("id", toubiaoID);
		properties.put("type", "article");
		properties.put("access-token", DengLuUserXinXi.gettoken());//-----------这里是用户的登录令牌
		if(DengLuUserXinXi.gettoken().equals(""))
		{
			Toast.makeText(this, "您还未登录，不能进行此操作！", Toast.LENGTH_SHORT).show();
		}else
		{
			if(toubiaoID!=null)
			{
				webservice_httpclient.callWebService(webservice_httpclient.WEB_SERVER_URL, GetOrPost, 
						methmode, properties, new webservice_httpclient.WebServiceCallBack()
						{
							@Override
							public void callBack(JSONObject result)
							{
								if(result!=null)
								{
									try 
									{
										if(result.getString("code").equals("0"))
										{
											if(result.getString("data").equals("true"))
											{
												// On success the count is parsed and raised by one,
												// so "5" becomes "6", and zaned is set to "1" so the
												// next tap cancels the like.
												int zans=Integer.parseInt(list_shoucang_toubiaoxinxi.get(postion).getDianZan_Count());
												zans=zans+1;
												list_shoucang_toubiaoxinxi.get(postion).setDianZan_Count(zans+"");
												list_shoucang_toubiaoxinxi.get(postion).setZaned("1");
												shoucangxinxidaapter.notifyDataSetChanged();
												
											}else
											{
												Toast.makeText(UserShouCangActivity.this, "点赞失败！", Toast.LENGTH_SHORT).show();
											}
										}else
										{
											Toast.makeText(UserShouCangActivity.this, result.getString("err"), Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e)
									{
										e.printStackTrace();
										Toast.makeText(UserShouCangActivity.this, "解析出错", Toast.LENGTH_SHORT).show();
									}
								}
							} 
						});
			}else 
			{
				Toast.makeText(this, "访问出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	//更多按钮点击弹出的Window窗口，分享和收藏触发事件的功能实现
	@Override
	public void handleClick_more(final String ToubiaoID,final int postion,View v,String faved,final String share_url,final String title)
	{
		// Width and height are plain pixel values, so the popup is 300×60 px whatever the screen
		// density.
		popupWindow.setWidth(300);
		popupWindow.setHeight(60);
		final ImageView img_sc=(ImageView) constview.findViewById(R.id.TB_img_sc);
		
		// Outside-touchable together with focusable lets a tap outside the popup close it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
        // The icon comes from the faved argument and is set only when the popup is not already
        // showing.
        if (!popupWindow.isShowing()) 
        {
        	popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow_toubiao_yuanjiao));
            if(faved.equals("0"))
            {
            	  img_sc.setImageResource(R.drawable.toubiao_shoucang);
            }else
            {
            	 img_sc.setImageResource(R.drawable.faved_img_toubiao);
            }
            popupWindow.showAsDropDown(v);
        }
        LinearLayout lyt_share=(LinearLayout) constview.findViewById(R.id.lyt_fengxiang);
        LinearLayout lyt_sc=(LinearLayout) constview.findViewById(R.id.lyt_shouchang);
        // Both listeners are set again on every call and capture this row's id and position, so
        // the shared popup always acts on the row whose "more" button opened it last.
        lyt_share.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				popupWindow.dismiss();
				OnekeyShare oks = new OnekeyShare();
				oks.disableSSOWhenAuthorize(); 

				// title标题
				oks.setTitle("示例投标");
				//里面分享之后的一个链接
				oks.setTitleUrl(share_url);
				// text是分享文本
				oks.setText(title+share_url);
				
				// 以对话框形式分享
				oks.setDialogMode();
			
				oks.setUrl(share_url);
				// 分享所用图片的网络地址
				oks.setImageUrl("http://files.example/share/logo.jpg");
				//分享站点名称
				oks.setSite(getString(R.string.app_name));
				// Only a completed share does anything more: onError and onCancel do nothing.
				oks.setCallback(new PlatformActionListener()
				{
					@Override
					public void onError(Platform platform, int arg1, Throwable arg2)
					{
					}
							
					@Override
					public void onComplete(Platform platform, int action,HashMap<String, Object> data)
					{
						// A completed share posts a request for points tied to this article.
						AddJiFenMeiLi(ToubiaoID);
					}
							
					@Override
					public void onCancel(Platform platform, int action)
					{
					}
				});
				oks.show(UserShouCangActivity.this);
			}
		});
        
        lyt_sc.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// The choice reads faved from the list entry and not from the faved argument, so a
				// second tap in the same popup undoes the first one.
				if(list_shoucang_toubiaoxinxi.get(postion).getFaved().equals("0"))
				{
					ImgBtn_ShouCang(ToubiaoID, img_sc, postion);
				}else
				{
					ImgBtn_Cancel_ShouCang(ToubiaoID, img_sc, postion);
				}
			}
		});
	}
	
	//取消该投标的收藏
	public void ImgBtn_Cancel_ShouCang(String toubiaoID,final ImageView img_sc,final int postion)
	{
		final String Accse_Token = DengLuUserXinXi.gettoken();
		// 发送请求，取消这则投标的收藏，发送GET请求资源
		String url = httpUrl.IP+httpUrl.QuXiaoTouBiaoShouCang+Accse_Token+"&id="+toubiaoID;
		// The token and then "&id=" plus the article id are appended to the URL. Volley calls both
		// listeners on the main thread.
		StringRequest CollectBid = new StringRequest(Request.Method.GET,url,new com.android.volley.Response.Listener<String>(){

			@Override
			public void onResponse(String response)
			{
				Log.i("投标祥页----收藏投标请求成功", response);
				try 
				{
					JSONObject JSO_response=new JSONObject(response);
					// Only code "0" with data "true" changes the icon and the row. If data is
					// anything else, message 2402 shows a failure toast; if the code is not "0",
					// nothing is shown.
					if(JSO_response.getString("code").equals("0"))
					{
						if(JSO_response.getString("data").equals("true"))
						{
							img_sc.setImageResource(R.drawable.toubiao_shoucang);
							
							list_shoucang_toubiaoxinxi.get(postion).setFaved("0");
							shoucangxinxidaapter.notifyDataSetChanged();
						}else
						{
							//取消收藏失败
							handler.sendEmptyMessage(2402);
						}
					}
				} catch (JSONException e)
				{
					Log.i("投标祥页----转换JSONObject数据失败", e+"");
					e.printStackTrace();
				}
				
			}}, new com.android.volley.Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError error)
				{
					Log.i("投标祥页----收藏投标请求失败", error+"");
					// A network error shows the toast for message 1500 through handler.
					handler.sendEmptyMessage(1500);
				}});
		
		mQueue.add(CollectBid);
	}
	
	//分享成功后增加积分
	private void AddJiFenMeiLi(String toubiaoID)
	{
		// The token is appended to the URL, and the article id goes in the JSON body
		// {"about":"article","id":…}. The listeners are empty, so the outcome is never reported to
		// the user.
		String url=httpUrl.Share_add_jifenmeili+DengLuUserXinXi.gettoken();
		
		HashMap<String, String> param = new  HashMap<String, String>();
		param.put("about", "article");
		param.put("id",toubiaoID);
		
		JSONObject params=new JSONObject(param);
		JsonObjectRequest sendata=new JsonObjectRequest(Request.Method.POST,url,params, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
			}});
		mQueue.add(sendata);
		
	}
	/**
	 * Written by ImgBtn_ShouCang before it sends message 1001, so the handler shows the text that
	 * was stored last.
	 */
	private String err;
	//收藏该投标
	private void ImgBtn_ShouCang(String toubiaoID,final ImageView img_sc,final int postion)
	{
		final String Accse_Token = DengLuUserXinXi.gettoken();
		// 发送请求，收藏这则投标，发送GET请求资源
		String url = httpUrl.IP+httpUrl.CollectBidInformation+Accse_Token+"&aid="+toubiaoID;
		// Unlike the cancel request, this URL carries the id as "&aid=". On success the icon
		// switches and faved becomes "1". A non-"0" code stores err and sends 1001. Network errors
		// are only logged.
		StringRequest CollectBid = new StringRequest(Request.Method.GET,url,new com.android.volley.Response.Listener<String>(){

			@Override
			public void onResponse(String response) 
			{
				Log.i("投标祥页----收藏投标请求成功", response);
				try 
				{
					JSONObject JSO_response=new JSONObject(response);
					if(JSO_response.getString("code").equals("0"))
					{
						if(JSO_response.getString("data").equals("true"))
						{
							img_sc.setImageResource(R.drawable.faved_img_toubiao);
							
							list_shoucang_toubiaoxinxi.get(postion).setFaved("1");
							shoucangxinxidaapter.notifyDataSetChanged();
						}
					}else 
					{
						err=JSO_response.getString("err");
						//提示错误从网络请求来的错误Toast提示
						handler.sendEmptyMessage(1001);	
					}
					
				} catch (JSONException e)
				{
					Log.i("投标祥页----转换JSONObject数据失败", e+"");
					e.printStackTrace();
				}
				
			}}, new com.android.volley.Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError error)
				{
					Log.i("投标祥页----收藏投标请求失败", error+"");
				}});
		
		mQueue.add(CollectBid);
	}
	
	/**
	 * Turns message codes sent by the favourite requests into toasts: 1001, 1002 and 1003 show
	 * err, 2402 shows the cancel failure and 1500 shows a network error.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			//从服务器来的错误返回Toast提示框
			if(msg.what==1001)
			{
				Toast.makeText(UserShouCangActivity.this, err, Toast.LENGTH_SHORT).show();
			}
			if(msg.what==1002)
			{
				Toast.makeText(UserShouCangActivity.this, err, Toast.LENGTH_SHORT).show();
			}
			if(msg.what==1003)
			{
				Toast.makeText(UserShouCangActivity.this, err, Toast.LENGTH_SHORT).show();
			}
			if(msg.what==2402)
			{
				Toast.makeText(UserShouCangActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
			}
			if(msg.what==1500)
			{
				Toast.makeText(UserShouCangActivity.this, "访问出错", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
