/*
 * Shows the message center list. A worker thread fetches conversation summaries, parses them with
 * Gson and builds a fresh adapter, then posts handler message 18 so the main thread attaches it
 * and closes the loading dialog. A null row inserted before the first unpinned entry stands for
 * the fixed contact-push row, and the row views, swipe menu and click handlers each give null its
 * own branch. The list reloads after a "messages" broadcast, onRefresh, a return from a private
 * chat, and successful pin or delete requests. Search filters a second, placeholder-free parse of
 * the same response, and the top-right popup and scan results lead to group and friend requests
 * sent through Volley.
 */
package com.ixrora.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.ixrora.activity.ChaKanQunXinXi;
import com.ixrora.activity.CreateGroup;
import com.ixrora.activity.DealWithActivity;
import com.ixrora.activity.GroupChatMessage;
import com.ixrora.activity.MessagehaoyouSouSuoActivity;
import com.ixrora.activity.MipcaActivityCapture;
import com.ixrora.activity.QueryGroup;
import com.ixrora.activity.Third_login_Wanshanziliao_Activity;
import com.ixrora.activity.privateMessage;
import com.ixrora.entity.ChatMessagelist;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.phone.Ren_Mai_Tui_Song;
import com.ixrora.user.UserZiLiaoActivity;
import com.ixrora.user.User_SiXin_LieBiao_Activity;
import com.ixrora.util.HttpService;
import com.ixrora.util.ImageLoad;
import com.ixrora.util.JudgMentTime;
import com.ixrora.util.MyApplication;
import com.ixrora.util.ShowUtils;
import com.ixrora.util.httpUrl;
import com.example.view.Auto_Tianxiue_ziLiao_Dialog;
import com.example.yunjiebid.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessageFragment extends Fragment implements OnClickListener,OnRefreshListener {
	/**
	 * Request code for the QR scanner; onActivityResult uses it to tell a scan result from the
	 * private-chat return, which uses 10.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private LinearLayout ll_popup;
	private ImageView img_pop;
	/**
	 * Top-right action popup, rebuilt on each showPopupWindow call; its content touch listener
	 * reads the popup's size to decide whether a touch fell outside it.
	 */
	private PopupWindow popupWindow;
	private View view;
	/**
	 * Kept from onCreateView so the adapter can inflate its rows.
	 */
	private LayoutInflater inflater;
	/**
	 * Replaced by a new instance on every successful load and attached to the list only when
	 * message 18 reaches the handler.
	 */
	private MyListViewAdapter adapter;
	private RelativeLayout shuaxin;
	private EditText editText;
	private RequestQueue mQueue;
	/**
	 * Last loaded list, including the null placeholder row; the adapter starts with this same
	 * object, and getmDataSub reuses it for search results.
	 */
	ChatMessagelist list=new ChatMessagelist();
	private SwipeMenuListView listview_news;
	private SwipeMenu m = null;
	/**
	 * Search result holder; getmDataSub points it at list, so clearing it also clears the rows
	 * that list holds.
	 */
	ChatMessagelist chatmessage=new ChatMessagelist();
	/**
	 * A separate parse of the same response with no placeholder inserted; it is the unfiltered
	 * source for search and is shown again when the query is empty.
	 */
	ChatMessagelist chatmessage2=new ChatMessagelist();
	private ShowUtils showUtils;
	/**
	 * Built on the thread that creates the fragment, so its messages run on the main thread where
	 * views may be touched; 18 is the only code handled.
	 */
	@SuppressLint("HandlerLeak")
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 18) {
				listview_news.setAdapter(adapter);
				showUtils.dismiss();
			}
		}
	};
    /**
     * Every "messages" broadcast triggers a full reload. The receiver is registered in init and
     * unregistered in onDestroyView, so each created view has exactly one registration.
     */
    BroadcastReceiver myReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			MessageList();
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in init, which runs from onCreateView; without it the
		// receiver would stay registered with the activity after the view is gone.
		getActivity().unregisterReceiver(myReceiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// On leaving, the keyboard is hidden and the window returns to resize mode, undoing the
		// pan mode that onResume set.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// While the fragment is visible, pan mode makes the keyboard shift the window instead of
		// resizing it.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
		super.onResume();
	}
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.messagefragment, null);
		this.inflater = inflater;
		// init needs view assigned first, because it looks up every widget through it.
		init();

		return view;
	}

	public void init() {
		// The dialog opened here is closed by the handler when the first load ends, whether it
		// succeeds or fails.
		showUtils=new ShowUtils(getActivity(), "正在加载数据...");
		showUtils.ShowProgressDialog();
		mQueue = Volley.newRequestQueue(getActivity());
		editText = (EditText) view.findViewById(R.id.edit_search);
		shuaxin = (RelativeLayout) view.findViewById(R.id.shuaxin);
		shuaxin.setOnClickListener(this);
		img_pop = (ImageView) view.findViewById(R.id.img_pop);
		img_pop.setOnClickListener(this);
		listview_news = (SwipeMenuListView) view.findViewById(R.id.listview_news);
		// The first load starts before the receiver is registered; a broadcast arriving later
		// simply starts another load.
		MessageList();
		IntentFilter filter=new IntentFilter("messages");
		filter.setPriority(Integer.MAX_VALUE);
		getActivity().registerReceiver(myReceiver, filter);
		  // One intent is shared by the three listeners below. Each sets its action just before
		  // sending, so no action carries over into another broadcast.
		  final Intent intent2=new Intent();
		editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent2.setAction("refs");
				getActivity().sendBroadcast(intent2);
			}
		});
		/*** 隐藏掉输入法*/
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the background hides the keyboard, switches the window back to resize
				// mode and broadcasts "showMain".
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				getActivity().getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				intent2.setAction("showMain");
				getActivity().sendBroadcast(intent2);
			}
		});
		/*** 隐藏掉输入法*/
		listview_news.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				getActivity().getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				intent2.setAction("showMain");
				getActivity().sendBroadcast(intent2);
				// Returning false leaves the touch to the list, so scrolling, swiping and item
				// clicks still work after the keyboard is hidden.
				return false;
			}
		});
		// The search watcher is attached here, and the swipe menu is set up last, once the list
		// view has been found.
		SelsctUpdata();
		/**
		 * 给一个item加上侧滑按钮
		 */
		huadong();

	}


	private int dp2px(int dp) {
		// Converts dp to pixels using the screen density; for example, 90 dp at density 2.0 gives
		// 180 px.
		return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, getResources().getDisplayMetrics());
	}
	/**
	 * 给一个item加上侧滑按钮
	 */
	public void huadong(){
		// Every row gets the same two items, and their order fixes the index seen in
		// onMenuItemClick: 0 is the grey "更多" item and 1 is the red delete icon.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(
						0xC9, 0xC9, 0xCE)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set item title
				openItem.setTitle("更多");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(
						0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		listview_news.setMenuCreator(creator);
		listview_news.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// 菜单作用于这一位置上显示的行：搜索之后它们在适配器自己的列表里
				ChatMessagelist list = adapter.getList();
				switch (index) {
				case 0:
					// A null row is the contact-push placeholder, which has no id to pin or
					// delete.
					if(list.getData().get(position)!=null){
						// The current ontop flag is passed so the popup offers only the opposite
						// action.
						show(list.getData().get(position).getId(),list.getData().get(position).getOntop());
					}else{
						Toast.makeText(getActivity(), "此消息不能操作", 0).show();
					}
					break;
				case 1:
					if(list.getData().get(position)!=null){
						// The row is removed from the local list at once; the success response
						// then reloads the whole list from the server.
						DelectMeaage(list.getData().get(position).getId());
						list.getData().remove(position);
						adapter.notifyDataSetChanged();
					}else{
						Toast.makeText(getActivity(), "此消息不能操作", 0).show();
					}
					break;

				default:
					break;
				}

			}
		});
	}

	/**
	 * 封装页面跳转，bundle不为空时带上参数
	 */
	public void Intent(Context context, Class<?> cs, Bundle bundle) {
		// Shared by the list and popup handlers; a null bundle starts the activity without extras.
		Intent i = new Intent(context, cs);
		if (bundle != null) {
			i.putExtras(bundle);
		}
		startActivity(i);
	}

	/**
	 *  消息列表
	 */
	public void MessageList() {
		// Runs on the shared executor because HttpGet blocks; results reach the views only through
		// the handler.
		httpUrl.executor_Service.execute(new Runnable() {
			@Override
			public void run() {
				String url = httpUrl.IP + "msgsum/ls" + "?access-token="
						+ MyApplication.token;
				String req = HttpService.getInstance().HttpGet(url);
				System.out.println(req + "消息列表");
				Gson g = new Gson();
				Type type = new TypeToken<ChatMessagelist>() {}.getType();
				// Gson returns null for a null or empty body, and the check below treats that as a
				// failed load.
				ChatMessagelist loaded = g.fromJson(req, type);
				// A failed or refused request keeps the rows shown and only closes the dialog.
				if (loaded == null || loaded.getData() == null) {
					h.sendEmptyMessage(18);
					return;
				}
				// Written on the worker thread and read on the main thread only after message 18
				// arrives.
				list = loaded;
				// Inserts a null placeholder before the first unpinned row, so it sits just below
				// the pinned rows: [pinned, pinned, normal] becomes [pinned, pinned, null,
				// normal]. If every row is pinned, the loop inserts nothing and no placeholder row
				// appears.
				if(list.getData().size()!=0){
					for (int i = 0; i < list.getData().size(); i++) {
						if(!list.getData().get(i).getOntop().equals("1")){
							list.getData().add(i, null);
							// The break is required. After the insert, index i+1 holds the same
							// unpinned row, so the loop would match it again and keep inserting.
							break;
						}
					}
				}else{
					// With no messages, the list holds only the placeholder row.
					list.getData().add(0, null);
				}
				// A new adapter is built on every load, and the handler swaps it in, so a filter
				// set on the old adapter does not carry over.
				adapter = new MyListViewAdapter(list);
				// Parsed again instead of copied, so search works on rows without the placeholder
				// and is unaffected by changes to list.
				chatmessage2=g.fromJson(req, type);
				if (list != null) {
					h.sendEmptyMessage(18);
				}
			}
		});
	}
	/**
	 * ListView适配器
	 */
	class MyListViewAdapter extends BaseAdapter {
		/**
		 * Rows to show. setList replaces them during search, and getView, the item click listener
		 * and the swipe menu all index them by position.
		 */
		private ChatMessagelist list;

		public ChatMessagelist getList() {
			return list;
		}

		public void setList(ChatMessagelist list) {
			this.list = list;
		}

		public MyListViewAdapter(ChatMessagelist list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// Zero when nothing is loaded; otherwise one view per row, the placeholder included.
			return (list != null && list.getData().size() > 0) ? list.getData().size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			// Always null; the click handlers read rows from the adapter's list by position
			// instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View v, ViewGroup arg2) {
			final ChatMessagelist.data chat = list.getData().get(position);
			ViewHolder vh = null;
			// A recycled row keeps its ViewHolder, so findViewById runs only when the row is first
			// inflated.
			if (v == null) {
				v = MessageFragment.this.inflater.inflate(R.layout.item_news_adapter, null);
				vh = new ViewHolder();
				vh.peopleHeadPortrait = (ImageView) v.findViewById(R.id.imageview_head_portrait);
				vh.peopleIssue = (TextView) v.findViewById(R.id.message);
				vh.peopleName = (TextView) v.findViewById(R.id.textview_username);
				vh.peopleIssueTime = (TextView) v.findViewById(R.id.time);
				vh.peopleMessagePrompt = (TextView) v.findViewById(R.id.messageNum);
				vh.messageBacgroud=(RelativeLayout) v.findViewById(R.id.messageBacgroud);
				vh.textview_userJob=(TextView) v.findViewById(R.id.textview_userJob);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			if (chat != null) {
				//置顶颜色设置
				if(chat.getOntop().equals("1")){
					// Pinned rows get a grey background and all others white, so a recycled row
					// never keeps the wrong color.
					vh.messageBacgroud.setBackgroundColor(Color.parseColor("#F2F2F2"));
				}else{
					vh.messageBacgroud.setBackgroundColor(Color.parseColor("#ffffff"));
				}
				/*** 消息列表显示工作 */
				if(chat.getAbout_info()!=null){
					// When about_info has a job, it appears as "|" followed by the job; otherwise
					// the job view is hidden.
					if(chat.getAbout_info().getJob()!=null){
						vh.textview_userJob.setText("|"+chat.getAbout_info().getJob());
						vh.textview_userJob.setVisibility(View.VISIBLE);
					}else{
						vh.textview_userJob.setVisibility(View.GONE);
					}
				}
				/*** 头像操作*/
				ImageAware aware = new ImageViewAware(vh.peopleHeadPortrait, false);
				// 时间
				vh.peopleIssueTime.setText(JudgMentTime.timeLogic(chat.getUpdated_at()));
				// 消息详情
				vh.peopleIssue.setText(chat.getMsg());
				// The avatar URL from about_info is loaded asynchronously into the holder's image
				// view through the ImageViewAware wrapper.
				if(chat.getAbout_info()!=null){
					// 加载图片
					ImageLoader.getInstance().displayImage(chat.getAbout_info().getHeadpic(), aware, ImageLoad.optionsTow());
				}

				// Sets fixed titles and icons for the system message types. "groupChat" and "chat"
				// match no case here and take their titles from about_info below.
				switch (chat.getType()) {
				case "common":
					vh.peopleName.setText("通知消息");
					vh.peopleHeadPortrait.setImageResource(R.drawable.tongzhixiaoxi);
					break;
				case "friendRequest":
					vh.peopleName.setText("好友申请");
					vh.peopleHeadPortrait.setImageResource(R.drawable.tianjiahaoyou);
					break;
				case "exchangeUserCard":
					vh.peopleName.setText("交换名片申请");
					vh.peopleHeadPortrait.setImageResource(R.drawable.mingpian);
					break;
				case "subscribe":
					vh.peopleName.setText("订阅消息");
					vh.peopleHeadPortrait.setImageResource(R.drawable.renmai_woderenmai);
					break;
				case "groupRequest":
					vh.peopleName.setText("入群申请");
					vh.peopleHeadPortrait.setImageResource(R.drawable.ruqun);
					break;
				case "message":
					vh.peopleName.setText("私信");
					vh.peopleHeadPortrait.setImageResource(R.drawable.xiaoxi_sixin);
					break;
				case "groupInvited":
					vh.peopleName.setText("邀请加入群");
					vh.peopleHeadPortrait.setImageResource(R.drawable.renmai_erdurenmai);
					break;
				}
				// Group chats are titled with the group name and private chats with the contact's
				// realname, both only when about_info is present.
				if (chat.getType().equals("groupChat")) {
					if(chat.getAbout_info()!=null){
						vh.peopleName.setText(chat.getAbout_info().getName());
					}
				} else if (chat.getType().equals("chat")) {
					if(chat.getAbout_info()!=null){
						vh.peopleName.setText(chat.getAbout_info().getRealname());
					}
				}
				// The badge shows the unread count unless it is "0" or empty; item clicks set it
				// to "" so it disappears before the next reload.
				if (!chat.getNoreads().equals("0") && !chat.getNoreads().equals("")) {
					vh.peopleMessagePrompt.setText(chat.getNoreads());
					vh.peopleMessagePrompt.setVisibility(View.VISIBLE);
				} else {
					vh.peopleMessagePrompt.setVisibility(View.INVISIBLE);
				}
			} else {
				// Placeholder row: fixed title, icon and text, with no time and no badge.
				vh.peopleName.setText("人脉推送");
				vh.peopleHeadPortrait.setImageResource(R.drawable.renmai_renmaituisong);
				vh.peopleIssueTime.setText("");
				vh.peopleIssue.setText("千万人脉,任你挑选~");
				vh.peopleMessagePrompt.setVisibility(View.GONE);
			}
			// Avatar taps open a profile for "chat" rows and group info for "groupChat" rows;
			// other types and the placeholder do nothing.
			vh.peopleHeadPortrait.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = null;
					if (chat != null && (chat.getType().equals("chat")|| chat.getType().equals("groupChat"))) {
						if (chat.getType().equals("chat")) {
							// A chat whose user is gone has no about_info and opens nothing.
							if (chat.getAbout_info() == null) {
								return;
							}
							i = new Intent(getActivity(), UserZiLiaoActivity.class);
							i.putExtra("uid", chat.getAbout_info().getUser_id());
						} else if (chat.getType().equals("groupChat")) {
							System.out.println(chat.getAbout_id());
							i = new Intent(getActivity(), ChaKanQunXinXi.class);
							i.putExtra("QunId", chat.getAbout_id());
						}
						startActivity(i);
					}
				}
			});
			// Set on the list from every getView call, each time replacing the previous listener.
			// It reads the adapter's own list, so p matches the shown row even while a filter is
			// active.
			listview_news.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int p,
						long arg3) {
					Intent i = new Intent();
					//消息跳转页面
					if(list.getData().get(p)!=null){
						// Non-null rows are routed by type; null, the contact-push placeholder,
						// goes to the else branch.
						switch (list.getData().get(p).getType()) {
						case "common":
							Bundle bundles5 = new Bundle();
							bundles5.putString("type", "common");
							// The request-style types all open DealWithActivity and differ only in
							// their "type" extra.
							Intent(getActivity(),DealWithActivity.class, bundles5);
							break;
						case "friendRequest":// 好友申请
							Bundle bundles = new Bundle();
							bundles.putString("type", "friendRequest");
							Intent(getActivity(),DealWithActivity.class, bundles);
							break;
						case "exchangeUserCard":// 交换名片 拒绝同意
							Bundle bundles3= new Bundle();
							bundles3.putString("type", "exchangeUserCard");
							Intent(getActivity(),DealWithActivity.class, bundles3);
							break;
						case "subscribe":// 订阅消息
							Intent(getActivity(), User_SiXin_LieBiao_Activity.class,
									null);
							break;
						case "groupRequest":// 入群申请
							Bundle bundles4 = new Bundle();
							bundles4.putString("type", "groupRequest");
							Intent(getActivity(),DealWithActivity.class, bundles4);
							break;
						case "message":// 私信列表
							Intent(getActivity(), User_SiXin_LieBiao_Activity.class,
									null);
							break;
						case "groupInvited":// 邀请加入群
							Bundle bundles2 = new Bundle();
							bundles2.putString("type", "groupInvited");
							Intent(getActivity(),DealWithActivity.class, bundles2);
							break;
						case "chat":// 私信
							// A chat without about_info has no user to open, so the click is
							// ignored.
							if (list.getData().get(p).getAbout_info() == null) {
								break;
							}
							// Clearing the unread value hides the badge right away. Request code
							// 10 makes onActivityResult reload the list when the chat screen
							// returns.
							list.getData().get(p).setNoreads("");
							adapter.notifyDataSetChanged();
							i.setClass(getActivity(),privateMessage.class);
							i.putExtra("messageid",
									list.getData().get(p).getId());
							i.putExtra("userid",
									list.getData().get(p).getAbout_info().getUser_id());
							i.putExtra("name",list.getData().get(p).getAbout_info().getRealname());
							i.putExtra("touxiang",
									list.getData().get(p).getAbout_info().getHeadpic());
							i.putExtra("ontop",
									list.getData().get(p).getOntop());
							startActivityForResult(i, 10);
							break;
						case "groupChat":// 群聊
							// Any exception while building the intent, for example from a row
							// without about_info, is swallowed and the click does nothing.
							try {
								list.getData().get(p).setNoreads("");
								i.setClass(getActivity(),GroupChatMessage.class);
								i.putExtra("GROUPID",
										list.getData().get(p).getAbout_info().getId());
								i.putExtra("messageId",
										list.getData().get(p).getAbout_info().getEasemob_id());
								i.putExtra("GroupName",
										list.getData().get(p).getAbout_info()
										.getName());
								startActivity(i);
							} catch (Exception e) {
							}
							break;
						}
						adapter.notifyDataSetChanged();
					}else{
						// When getDiSanFang_Login() is false, Ren_Mai_Tui_Song opens directly.
						// Otherwise a dialog comes first: its Ok handler opens Ren_Mai_Tui_Song
						// and its cancel handler opens Third_login_Wanshanziliao_Activity.
						if(!DengLuUserXinXi.getDiSanFang_Login()){
							Intent(getActivity(), Ren_Mai_Tui_Song.class, null);
						}else{
							final Auto_Tianxiue_ziLiao_Dialog autoDialog = new Auto_Tianxiue_ziLiao_Dialog(getActivity());
							autoDialog.Set_txtMessage_Visibility();
							autoDialog.SetMessage("请前往完善资料，便于您被伯乐尽早发现。");
							autoDialog.SetButtonTxt("取消 ","朕知道了");
							autoDialog.Ok(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent(getActivity(), Ren_Mai_Tui_Song.class, null);
									autoDialog.dismiss();
								}
							});
							autoDialog.cancel(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent(getActivity(), Third_login_Wanshanziliao_Activity.class, null);
									autoDialog.dismiss();
								}
							});
						}
					}
				}
			});

			return v;
		}

		class ViewHolder {
			ImageView peopleHeadPortrait;
			TextView peopleIssue;
			TextView peopleName;
			TextView peopleIssueTime;
			TextView peopleMessagePrompt;
			RelativeLayout messageBacgroud;
			TextView textview_userJob;
		}
	}


	@Override
	public void onClick(View v) {
		// Serves both the header controls and the popup items, which register this fragment as
		// their listener in showPopupWindow.
		switch (v.getId()) {
		case R.id.chuangjianqunMessage:// 创建群
			Intent(getActivity(), CreateGroup.class, null);
			break;
		case R.id.sousuoqunMessage:// 搜索圈子
			Intent(getActivity(), QueryGroup.class, null);
			break;
		case R.id.tianjiahaoyouMessage:// 添加好友
			Intent(getActivity(), MessagehaoyouSouSuoActivity.class,
					null);
			break;
		case R.id.saoyisaoMessage:// 扫一扫
			Intent intent = new Intent();
			intent.setClass(getActivity(), MipcaActivityCapture.class);
			// The scan result comes back through onActivityResult under SCANNIN_GREQUEST_CODE.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;

		case R.id.shuaxin:
		case R.id.img_pop:
			showPopupWindow(v);
			break;
		}

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the list the same way a broadcast does.
		MessageList();
	}

	/**
	 * Builds a new popup on each call, dropped below the tapped view; its four items call back
	 * into onClick.
	 */
	private void showPopupWindow(View view) {
		final View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.itemmessage, null);
		final LinearLayout creatGroud=(LinearLayout)contentView.findViewById(R.id.chuangjianqunMessage);
		final LinearLayout selsectGroud=(LinearLayout)contentView.findViewById(R.id.sousuoqunMessage);
		final LinearLayout saoyisao=(LinearLayout)contentView.findViewById(R.id.saoyisaoMessage);
		final LinearLayout insertFrinend=(LinearLayout)contentView.findViewById(R.id.tianjiahaoyouMessage);
		creatGroud.setOnClickListener(this);
		selsectGroud.setOnClickListener(this);
		saoyisao.setOnClickListener(this);
		insertFrinend.setOnClickListener(this);
		// 设置PopupWindow的弹出和消失效果
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// Outside touches are allowed so the popup can be dismissed by tapping elsewhere.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("popwin", "onTouch : ");
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		popupWindow.setBackgroundDrawable(null);
		popupWindow.showAsDropDown(view);
		contentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Coordinates are relative to contentView, so a down event with x or y below zero
				// or beyond the popup's size lies outside it; for example, y = -5 dismisses the
				// popup.
				int x = (int) event.getX();
				int y = (int) event.getY();
				boolean res = false;
				if ((event.getAction() == MotionEvent.ACTION_DOWN)
						&& ((x < 0) || (x >= popupWindow.getWidth())
								|| (y < 0) || (y >= popupWindow.getHeight()))) {
					popupWindow.dismiss();
					res = true;
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					res = true;
				} else {// 不消费
					// Touches inside the popup go to the content view as usual.
					res = contentView.onTouchEvent(event);
				}
				return res;
			}

		});

	}

	/**
	 * 对edittext进行监听 selsectFriend 查询好友
	 */
	public void SelsctUpdata() {
		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Filters on every edit, including deletions that empty the box.
				getmDataSub(s.toString());
				System.out.println("正在发生改变" + s.toString());
			}
		});
	}
	private void getmDataSub(String data) {
		chatmessage=list;
		// Since chatmessage and list are the same object here, this empties the loaded rows before
		// they are refilled from chatmessage2.
		chatmessage.getData().clear();
		int length=chatmessage2.getData().size();
		for (int i = 0; i < length; i++) {
			// Name is checked before realname and the branches are exclusive, so a row is added at
			// most once. Rows without about_info never match, and contains("") is true for any
			// non-null name or realname.
			if (chatmessage2.getData().get(i).getAbout_info()!=null&&chatmessage2.getData().get(i).getAbout_info().getName()!=null&&
					chatmessage2.getData().get(i).getAbout_info().getName().contains(data)) {
				chatmessage.getData().add(chatmessage2.getData().get(i));
			}
			else if(chatmessage2.getData().get(i).getAbout_info()!=null&&
					chatmessage2.getData().get(i).getAbout_info().getRealname()!=null &&chatmessage2.getData().get(i).getAbout_info().getRealname().contains(data)){
				chatmessage.getData().add(chatmessage2.getData().get(i));
			}
		}
		// A non-empty query shows the filtered rows. An empty one shows chatmessage2, which has no
		// placeholder, so the contact-push row stays hidden until the next load.
		if (!data.equals("")&&data!=null) {
			adapter.setList(chatmessage);
			adapter.notifyDataSetChanged();
		} else {
			adapter.setList(chatmessage2);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (getActivity().RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();
				String result=bundle.getString("result");
				// A result starting with "g" is a group id: "g123" becomes "123" and opens the
				// join-group dialog. Anything else is treated as a user id for a friend request.
				if(result.substring(0, 1).equals("g")){
					result=result.substring(1, result.length());
					Show(result,"0");
				}else{
					Show(bundle.getString("result"),"1");
				}
				System.out.println(bundle.getString("result")+"返回的值");
			}
			break;
		// Return from a private chat started with code 10; reloading refreshes the unread counts
		// and order.
		case 10:
			MessageList();
			break;

		}
	}
	/**
	 * 扫描二维码弹出添加群或添加好友
	 */
	public void Show(final String uid,final String g){
		// Asks for an optional note, then sends a join-group request when g is "0" and a friend
		// request otherwise.
		System.out.println(uid+"二维码扫描加群");
		String str;
		if(g.equals("0")){
			str="添加群";
		}else{
			str="添加好友";
		}
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		// This local field hides the search box field of the same name, and the positive button
		// reads this one.
		EditText editText=new EditText(getActivity());
		editText.setBackgroundResource(R.color.white);
		dialog.setView(editText);
		dialog.setTitle(str);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "添加",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				if(g.equals("0")){
					SendFriend(uid,editText.getText().toString().trim(),g);
				}else{
					SendFriend(uid,editText.getText().toString().trim(),g);
				}
				dialog.dismiss();
			}
		});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 发送加群或加好友申请，type为"0"时加群
	 */
	public void SendFriend(String id,String msg,String type) {
		String url;
		String uid;
		// Type "0" selects the join-group endpoint and the "gid" key; any other type selects
		// add-friend with the "uid" key.
		if(type.equals("0")){
			url=httpUrl.RequestToJoin+MyApplication.token;
			uid="gid";
		}else{
			url = httpUrl.ApplicationAddFriend + MyApplication.token;
			uid="uid";
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(uid, id);
		params.put("msg", msg);
		// The body has the form {"gid": id, "msg": note} or {"uid": id, "msg": note}.
		JSONObject s = new JSONObject(params);
		JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.POST, url, s,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				System.out.println(response.toString());
				try {
					// The server reports success as code "0", and any other code shows its err
					// text; a missing field throws and is only logged.
					if(response.getString("code").equals("0")){
						Toast.makeText(getActivity(), "申请已发出", 0).show();
					}else{
						Toast.makeText(getActivity(), response.getString("err"), 0).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "申请失败", 0).show();
			}
		});

		// A 20 s timeout, the default retry count and a backoff multiplier of 10. Volley grows the
		// timeout by timeout × multiplier on each retry, so a retry waits 220 s.
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 10));
		mQueue.add(objRequest);
	}
	/**
	 * 置顶
	 */
	public void MeaageTop(String messageId,String type) {
		// top is "1" to pin and "0" to unpin, as chosen by the buttons in show.
		String url = httpUrl.ZHIDING + MyApplication.token;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", messageId);
		params.put("top", type);
		JSONObject s = new JSONObject(params);
		JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.POST, url, s,
				new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject obj) {
				// The reload shows the new pin state and moves the placeholder to its new
				// position.
				MessageList();
				System.out.println("----------:" + obj);
				showUtils.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showUtils.dismiss();
				Toast.makeText(getActivity(), "网络有点问题~", 0).show();
				error.getMessage();
			}
		});

		objRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 10));
		mQueue.add(objRequest);
	}
	/**
	 * 删除消息通知
	 */
	public void DelectMeaage(String messageId) {
		String url = httpUrl.DELECTMESSAGELIST + MyApplication.token;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", messageId);
		JSONObject s = new JSONObject(params);
		JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.POST, url, s,
				new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject obj) {
				// The row is already gone locally, and this reload brings the list back in line
				// with the server.
				MessageList();
				System.out.println("----------:" + obj);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showUtils.dismiss();
				Toast.makeText(getActivity(), "网络有点问题~", 0).show();
				error.getMessage();
			}
		});

		objRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 10));
		mQueue.add(objRequest);
	}
	/**
	 * Pin popup built by show; top and cannle are its pin and unpin rows, and one of them is
	 * hidden according to the current state.
	 */
	private PopupWindow pop = null;
	private LinearLayout top, cannle;
	/**
	 * 消息置顶  绘制popupwindow
	 */
	public void show(final String id, final String fy) {
		pop = new PopupWindow(getActivity());
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.item_message_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		top = (LinearLayout) view.findViewById(R.id.zhiding);
		cannle = (LinearLayout) view.findViewById(R.id.cannlezhiding);
		// fy "1" (already pinned) hides the pin row and "0" hides the unpin row; any other value
		// leaves both visible.
		if (fy.equals("1")) {
			top.setVisibility(View.GONE);
		} else if (fy.equals("0")) {
			cannle.setVisibility(View.GONE);
		}
		pop.setWidth(LayoutParams.FILL_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background together with outside touchability lets a touch outside close the
		// popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		// Anchored to the fragment's root view, because the local view here is the popup content.
		pop.showAtLocation(MessageFragment.this.view, android.view.Gravity.BOTTOM, 0, 0);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the backdrop closes the popup without sending a request.
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first button pins with top "1" and the second unpins with "0"; both close
				// the popup after queueing the request.
				MeaageTop(id,"1");
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MeaageTop(id,"0");
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}
}
