/*
 * Runs one group chat screen: it shows the stored message history of one chat-SDK conversation and
 * sends text, image, location-tagged image, voice, business-card and saved-bid messages to it.
 * onCreate reads the conversation id, group id and group name from the Intent, requests the member
 * list over Volley, wires the views and starts location updates. Each send adds the message to the
 * local conversation, and a successful send reloads the history into messages1 and reports a short
 * copy of it to the backend. ChatListAdpter renders messages1 and looks up sender names and
 * avatars in Grouplist. A broadcast receiver is registered only between onResume and onPause and
 * refreshes the list when a new message arrives for this conversation.
 */
package com.ixrora.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.ixrora.entity.GroupMembersList;
import com.ixrora.user.UserMingPianJia;
import com.ixrora.user.UserShouCangActivity;
import com.ixrora.user.UserZiLiaoActivity;
import com.ixrora.user.User_MIngPianXianShi;
import com.ixrora.util.DateUtils;
import com.ixrora.util.GalleryPhoto;
import com.ixrora.util.HttpService;
import com.ixrora.util.ImageLoad;
import com.ixrora.util.MyApplication;
import com.ixrora.util.httpUrl;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.example.yunjiebid.R;
import com.nickming.view.AudioRecordButton;
import com.nickming.view.AudioRecordButton.AudioFinishRecorderListener;
import com.nickming.view.MediaManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.rockerhieu.emojicon.EmojiconGridFragment.OnEmojiconClickedListener;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.EmojiconsFragment.OnEmojiconBackspaceClickedListener;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every toolbar button and as the callback target of the emoji
 * fragment, so emoji taps and backspace go straight into the text input.
 */
public class GroupChatMessage extends FragmentActivity implements OnClickListener, OnEmojiconClickedListener,
		OnEmojiconBackspaceClickedListener {
	private String HuanXinId;// 用来获取环信ID
	private EditText myInputMessage;
	private ListView chatlistView;
	private ImageView button_send_message;
	private ChatListAdpter adpter;
	private RelativeLayout back;
	private ImageView image_album;
	private ImageView Bidshoucang;// 投标收藏
	private ImageView image_shooting;
	private ImageView gengduo;
	private ImageView emoji;
	private ImageView mapImage;
	private RequestQueue mQueue;
	private ImageView mingpian;
	private FrameLayout emojicons;
	private View viewanim;
	private TextView textview1;
	/**
	 * Open state of the "more" panel: 0 means hidden and 1 means shown. The emoji button and any
	 * touch on the list reset it to 0, so the next "more" tap opens the panel again.
	 */
	private int i;
	private String groupID;
	private List<GroupMembersList> Grouplist = new ArrayList<GroupMembersList>();
	private String GroupName;
	/**
	 * Place name for the next image message. The map result sets it, and sendGroupMesaage clears
	 * it to null after use. Because it starts as an empty string, the first image sent before any
	 * map pick still carries the three location attributes, with empty values.
	 */
	private String locaName = "";
	private String longitude = "";
	private String latitude = "";
	private String loca = "";
	/**
	 * Destination coordinates parsed from the last location image the user tapped. They are used
	 * to build the navigation target.
	 */
	Double mLon2;
	Double mLat2;
	public LocationClient mLocationClient = null;
	private LocationMode tempMode = LocationMode.Hight_Accuracy;
	private AudioRecordButton button;
	private RelativeLayout include_arror;
	private ImageView button_send_yuyin;
	private RelativeLayout edRelativeLayout;

	/**
	 * The Intent extras are read first because getQunXinXi and init both use groupID and
	 * HuanXinId. Volley delivers the member response on the main thread, so it cannot arrive
	 * before onCreate returns and adpter exists. The filter is built here because onResume
	 * registers the receiver with it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grout_chat);
		HuanXinId = getIntent().getStringExtra("messageId");
		groupID = getIntent().getStringExtra("GROUPID");
		GroupName = getIntent().getStringExtra("GroupName");
		System.out.println(GroupName + "群名称");
		mQueue = Volley.newRequestQueue(this);
		getQunXinXi();// 获取群信息
		init();
		filter = new IntentFilter("messages");
		mLocationClient = ((MyApplication) getApplication()).mLocationClient;
		initLocation();
		mLocationClient.start();
		mLocationClient.requestLocation();

	}

	/**
	 * 数据初始化
	 */
	public void init() {
		// The adapter is built before SenEmMessage runs. The handler that SenEmMessage triggers
		// calls notifyDataSetChanged on it.
		adpter = new ChatListAdpter();
		Bidshoucang = (ImageView) findViewById(R.id.toubiaoshoucang);
		Bidshoucang.setOnClickListener(this);
		mingpian = (ImageView) findViewById(R.id.mingpian);
		mingpian.setOnClickListener(this);
		mapImage = (ImageView) findViewById(R.id.map);
		mapImage.setOnClickListener(this);
		emoji = (ImageView) findViewById(R.id.emoji);
		emoji.setOnClickListener(this);
		button = (AudioRecordButton) findViewById(R.id.recordButton);
		include_arror = (RelativeLayout) findViewById(R.id.include_arror);
		button_send_yuyin = (ImageView) findViewById(R.id.button_send_yuyin);
		edRelativeLayout = (RelativeLayout) findViewById(R.id.edRelativeLayout);
		button_send_yuyin.setOnClickListener(this);
		back = (RelativeLayout) findViewById(R.id.include_backs);
		back.setOnClickListener(this);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview1.setText(GroupName);
		TiaoZhuanChaKanQunXinXi();
		emojicons = (FrameLayout) findViewById(R.id.emojicons);
		image_album = (ImageView) findViewById(R.id.image_album);
		image_album.setOnClickListener(this);
		image_shooting = (ImageView) findViewById(R.id.image_shooting);
		image_shooting.setOnClickListener(this);
		chatlistView = (ListView) findViewById(R.id.listview);
		myInputMessage = (EditText) findViewById(R.id.edittext_input_private_chat);
		button_send_message = (ImageView) findViewById(R.id.button_send_message);
		button_send_message.setOnClickListener(this);
		gengduo = (ImageView) findViewById(R.id.gengduoPrivateMessage);
		gengduo.setOnClickListener(this);
		// The history is loaded before setAdapter. The refresh it posts runs later on the main
		// thread, after init has finished.
		SenEmMessage(HuanXinId);// 获取环信ID 历史聊天信息
		chatlistView.setAdapter(adpter);
		// When recording stops, the file is sent as a voice message, and the recorded seconds are
		// passed on as its length.
		button.setAudioFinishRecorderListener(new AudioFinishRecorderListener() {

			@Override
			public void onFinished(float seconds, String filePath) {
				Recorder recorder = new Recorder(seconds, filePath);
				sendGroupMesaage(recorder.getFilePathString(), HuanXinId, "voice", recorder.getTime());
				System.out.println(recorder.getFilePathString() + "语音路径" + recorder.getTime() + "时间");
			}
		});
		// 软件内部粘贴
		myInputMessage.setOnTouchListener(new OnTouchListener() {
			// Time of the last ACTION_DOWN on the input. The matching ACTION_UP measures the press
			// length against it.
			long sysDate = 0;

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sysDate = System.currentTimeMillis();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// A press held longer than 700 ms opens the in-app paste popup and consumes
					// the UP event. For example, down at 0 ms and up at 800 ms shows the popup,
					// while up at 500 ms falls through to normal text handling.
					if ((System.currentTimeMillis() - sysDate) > 700) {
						showPopupWindowPaste(v);
						return true;
					}
				}
				return false;
			}
		});
		// Touching the list hides the keyboard and every attachment and emoji panel. It returns
		// false so the list still scrolls.
		chatlistView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(myInputMessage.getWindowToken(), 0);
				image_album.setVisibility(View.GONE);
				image_shooting.setVisibility(View.GONE);
				emojicons.setVisibility(View.GONE);
				mapImage.setVisibility(View.GONE);
				mingpian.setVisibility(View.GONE);
				Bidshoucang.setVisibility(View.GONE);
				i = 0;
				return false;
			}
		});
		jianting();
	}

	/**
	 * The paste popup currently shown. It is replaced on every long press, and the paste item and
	 * touch handler dismiss it through this field.
	 */
	PopupWindow popupWindow;

	/**
	 * 软件内部粘贴按钮
	 */
	private void showPopupWindowPaste(View view) {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(R.layout.itempats, null);
		LinearLayout paste = (LinearLayout) contentView.findViewById(R.id.pats);
		paste.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Paste fills the input with the app-wide copy buffer MyApplication.copy,
				// replacing the current text rather than inserting at the cursor.
				myInputMessage.setText(MyApplication.copy);
				popupWindow.dismiss();
			}
		});
		// The last argument makes the popup focusable, so it takes input while shown.
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("chatpaste", "onTouch : ");
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(null);
		// The popup is placed half the input's width to the left of it and just above it. For an
		// input at screen (100, 1500) that is 600 wide and 120 high, the popup's top-left is
		// (-200, 1385).
		int[] location = new int[2];
		// 获取控件在屏幕的位置坐标
		view.getLocationOnScreen(location);
		// 要在控件的左上方indent的位置显示
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - view.getWidth() / 2, location[1]
				- view.getHeight() + 5);

		// Closes the popup by hand when a DOWN lands outside its bounds or an ACTION_OUTSIDE
		// arrives. Any other touch goes to the content view's own handling.
		contentView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 如果点击位置在控件外部
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& (x < 0 || x >= popupWindow.getWidth() || y < 0 || y >= popupWindow.getHeight())) {
					popupWindow.dismiss();
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return contentView.onTouchEvent(event);
			}
		});
	}

	/**
	 * 监听输入框的变化与其他点击事件
	 */
	public void jianting() {
		// 聊天信息框点击事件
		myInputMessage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				emojicons.setVisibility(View.GONE);
			}
		});

		// 信息输入框内容变化监听
		myInputMessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// The send button and the "more" button swap places: empty text shows "more", any text
			// shows send. Clearing the input after a send switches them back.
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().equals("")) {
					System.out.println("等于空");
					button_send_message.setVisibility(View.GONE);
					gengduo.setVisibility(View.VISIBLE);
				} else {
					System.out.println("不等于空");
					button_send_message.setVisibility(View.VISIBLE);
					gengduo.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * Input mode: true means text input and the emoji button are shown, false means the
	 * hold-to-record button is shown instead.
	 */
	private boolean bool = true;

	private void TiaoZhuanChaKanQunXinXi() {
		// Tapping the header opens the group info screen for this group, passing groupID under the
		// key QunId.
		include_arror.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent q = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("QunId", groupID);
				q.putExtras(bundle);
				q.setClass(GroupChatMessage.this, ChaKanQunXinXi.class);
				GroupChatMessage.this.startActivity(q);
			}
		});
	}

	/**
	 * 群聊发送消息
	 */
	public void sendGroupMesaage(String text, final String Id, final String type, float len) {
		// Builds the message body from type: "txt" and "mingpian" become text messages, "image"
		// becomes an image message built from the file path in text, and "voice" becomes a voice
		// message. For image and voice, text is a local file path. For mingpian, it is a JSON
		// string.
		EMMessage message = null;
		// 获取到与聊天人的会话对象 参数【chatid为聊天人id】
		EMConversation conversation = EMChatManager.getInstance().getConversation(Id);
		// 文本消息
		if (type.equals("txt")) {
			message = EMMessage.createSendMessage(Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(text);
			// 设置消息body
			message.addBody(txtBody);
		}
		// If a place name is pending, it is attached as the showmeg, latitude and longitude
		// attributes. The adapter reads those attributes back to show the place and to start
		// navigation.
		if (type.equals("image")) {// 图片加位置发送
			message = EMMessage.createSendMessage(Type.IMAGE);
			ImageMessageBody iamgeBody = new ImageMessageBody(new File(text));
			if (locaName != null) {
				message.setAttribute("showmeg", locaName);// 位置名称
				message.setAttribute("latitude", latitude);// 纬度
				message.setAttribute("longitude", longitude);// 经度
				// Clearing the place name here means later plain images carry no location
				// attributes until the map screen returns a new one.
				locaName = null;
			}
			// 设置消息body
			message.addBody(iamgeBody);
		}
		// Card and saved-bid messages travel as text. The adapter tells them apart from plain text
		// by parsing this JSON.
		if (type.equals("mingpian")) {// 名片等其他
			message = EMMessage.createSendMessage(Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(text);
			// 设置消息body
			message.addBody(txtBody);
		}
		if (type.equals("voice")) {// 语音
			message = EMMessage.createSendMessage(Type.VOICE);
			// The length is truncated to whole seconds, so a 3.7 s recording is sent as 3.
			VoiceMessageBody body = new VoiceMessageBody(new File(text), (int) len);
			// 设置消息body
			message.addBody(body);
		}
		// Marks the message as a group message addressed to the conversation id Id, so the SDK
		// routes it to the group.
		message.setChatType(ChatType.GroupChat);
		// 设置接收人
		message.setReceipt(Id);
		// The message is stored in the local conversation before sending. A reload from the
		// database therefore contains it even though the list only refreshes after a successful
		// send.
		conversation.addMessage(message);// 在本地添加一条信息
		/**
		 * 发送信息到服务器
		 */
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {// 发送完成/失败后的回调

					@Override
					public void onError(int arg0, String arg1) {
						System.out.println("群消息发送失败" + arg1);
					}

					@Override
					public void onProgress(int arg0, String arg1) {
						System.out.println("群消息发送中" + arg1);
					}

					@Override
					public void onSuccess() {
						System.out.println("群消息发送成功");
						// The SDK calls back on its own thread; the list is reloaded on the main thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SenEmMessage(Id);
							}
						});
						// Only text messages pass their content to the backend. Every other type,
						// including voice and card messages, is reported with the image
						// placeholder text.
						if (type.equals("txt")) {
							SenGroupsMEssage(groupID, text);
						} else {
							SenGroupsMEssage(groupID, "[图片]");
						}
					}

				});
	}

	/**
	 * 获取历史群聊信息
	 * 
	 * @param Id
	 *            环信ID
	 */
	public void SenEmMessage(String Id) {
		// Rebuilds messages1 from the SDK's local store, keeping at most the newest 1000 messages,
		// then asks the handler to refresh the list.
		EMConversation conversation = EMChatManager.getInstance().getConversation(Id);// 获得对应的会话对象
		conversation.getAllMessages();// 获得会话中所有的消息
		// 第一个参数为空，这样能返回最新的消息。如果是需要获得旧的消息，则这个参数为必须要传入某一条消息的id
		messages1 = conversation.loadMoreGroupMsgFromDB(null, 1000);// 根据最后一个消息的ID获取消息
		// The worker thread only posts message 18 to hd. The list update itself happens on the
		// main thread, where the handler runs.
		new Thread(new Runnable() {

			@Override
			public void run() {
				hd.sendEmptyMessage(18);
			}
		}).start();
	}

	/**
	 * The messages the adapter currently shows. It is null until the first SenEmMessage, and
	 * getCount returns 0 in that case.
	 */
	List<EMMessage> messages1;

	@SuppressLint("HandlerLeak")
	Handler hd = new Handler() {
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(android.os.Message msg) {
			adpter.notifyDataSetChanged();
			chatlistView.setSelection(chatlistView.getCount() - 1);
		};
	};

	/**
	 * 获取群信息
	 */
	private void getQunXinXi() {
		// Posts the group id with gfc set to "2" to the member-list endpoint, with the user token
		// appended to the URL.
		String url = httpUrl.Group_Members_List + MyApplication.token;
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", groupID);
		params.put("gfc", "2");
		JSONObject json = new JSONObject(params);
		JsonObjectRequest getqunxinxi = new JsonObjectRequest(Method.POST, url, json, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					String code = response.getString("code");
					// Members are added only when code is "0". Each key of data becomes one
					// GroupMembersList, built from that key and its user_id, realname and headpic.
					if (code.equals("0")) {
						JSONObject data = response.getJSONObject("data");
						Iterator<?> alistkeys = data.keys();
						while (alistkeys.hasNext()) {
							Object key = alistkeys.next();
							JSONObject jon = data.getJSONObject(key.toString());
							GroupMembersList groupMembersList = new GroupMembersList(code, key.toString(),
									jon.getString("user_id"), jon.getString("realname"), jon.getString("headpic"));
							// 将数据对象放入到集合里边
							Grouplist.add(groupMembersList);
							// The list is redrawn after each member is added, so rows already
							// shown get their sender names and avatars as soon as the matching
							// member arrives.
							adpter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		mQueue.add(getqunxinxi);
	}

	/**
	 * 发给后台服务器同步
	 * 
	 * @param GROUPID
	 *            群ID
	 * @param msg
	 *            消息内容
	 */
	private void SenGroupsMEssage(final String GROUPID, String msg) {
		// Reports a short copy of a sent message to the backend with the group id and content. The
		// response is only logged, and errors are ignored.
		String url = httpUrl.GroupNewSMessage + MyApplication.token;
		Map<String, String> params = new HashMap<String, String>();
		params.put("gid", GROUPID);
		params.put("content", msg);
		JSONObject json = new JSONObject(params);
		JsonObjectRequest getqunxinxi = new JsonObjectRequest(Method.POST, url, json, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				System.out.println("群消息发送至服务器" + response.toString());
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		mQueue.add(getqunxinxi);
	}

	/**
	 * 获取获取头像
	 * 
	 * @param huanXinId
	 *            环信ID
	 */
	public String IfOr(String huanXinId) {
		// Linear search for the first member whose getHuanXinId matches. It returns the avatar
		// URL, or an empty string when no member matches or the member list has not arrived yet.
		String image = "";
		for (int i = 0; i < Grouplist.size(); i++) {
			if (Grouplist.get(i).getHuanXinId().equals(huanXinId)) {
				image = Grouplist.get(i).getHeadpic();
				return image;
			}
		}
		return image;
	}

	/**
	 * 获取名称
	 * 
	 * @param huanXinId
	 *            环信ID
	 */
	public String IfOrNamw(String huanXinId) {
		// Same search as IfOr, but returns the member's real name, or an empty string when none
		// matches.
		String Name = "";
		for (int i = 0; i < Grouplist.size(); i++) {
			if (Grouplist.get(i).getHuanXinId().equals(huanXinId)) {
				Name = Grouplist.get(i).getRealname();
				return Name;
			}
		}
		return Name;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_backs:
			finish();
			break;
		// 语言按钮
		case R.id.button_send_yuyin:
			// Toggles between voice and text input. The voice button's icon shows the mode the
			// user would switch to next.
			if (bool) {
				edRelativeLayout.setVisibility(View.GONE);
				// 表情按钮隐藏不让他点
				emoji.setVisibility(View.GONE);
				button.setVisibility(View.VISIBLE);
				myInputMessage.setVisibility(View.GONE);
				button_send_yuyin.setImageResource(R.drawable.xiaoxi_jianpan);
				bool = false;
			} else {
				edRelativeLayout.setVisibility(View.VISIBLE);
				button_send_yuyin.setImageResource(R.drawable.xiaoxi_yuyin);
				button.setVisibility(View.GONE);
				myInputMessage.setVisibility(View.VISIBLE);

				emoji.setVisibility(View.VISIBLE);
				bool = true;
			}
			break;
		// 表情按钮
		case R.id.emoji:
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(myInputMessage.getWindowToken(), 0);
			image_album.setVisibility(View.GONE);
			image_shooting.setVisibility(View.GONE);
			emojicons.setVisibility(View.VISIBLE);
			mapImage.setVisibility(View.GONE);
			mingpian.setVisibility(View.GONE);
			Bidshoucang.setVisibility(View.GONE);
			// Opening emoji hides the "more" items and resets i, so the next "more" tap opens
			// them.
			i = 0;
			setEmojiconFragment(true);
			break;
		/**
		 * 更多控件
		 */
		case R.id.gengduoPrivateMessage:
			emojicons.setVisibility(View.GONE);
			// The "more" button toggles the five attachment buttons according to i and always
			// hides the emoji panel first.
			if (i == 0) {
				emojicons.setVisibility(View.GONE);
				image_album.setVisibility(View.VISIBLE);
				image_shooting.setVisibility(View.VISIBLE);
				mapImage.setVisibility(View.VISIBLE);
				mingpian.setVisibility(View.VISIBLE);
				Bidshoucang.setVisibility(View.VISIBLE);
				i = 1;
			} else {
				Bidshoucang.setVisibility(View.GONE);
				image_album.setVisibility(View.GONE);
				image_shooting.setVisibility(View.GONE);
				mingpian.setVisibility(View.GONE);
				mapImage.setVisibility(View.GONE);
				i = 0;
			}
			break;
		// 发送消息
		case R.id.button_send_message:
			// An empty input sends nothing. The input is cleared in either case.
			if (!myInputMessage.getText().toString().equals("")) {
				final String Name = myInputMessage.getText().toString();
				sendGroupMesaage(Name, HuanXinId, "txt", 0);// 群聊发送
			}
			myInputMessage.setText("");
			break;
		case R.id.image_album:// 调用相册实现
			showPicturePicker(this, 1);
			break;
		case R.id.image_shooting:// 调用相机实现
			showPicturePicker(this, 0);
			break;
		case R.id.map:
			// This local Intent named i shadows the panel flag i only from here to the end of the
			// switch block, so the flag uses above it still refer to the field.
			Intent i = new Intent(this, BaiduMap.class);
			startActivityForResult(i, 3);
			break;
		case R.id.mingpian:// 传值 名片
			Intent userIntent = new Intent(this, UserMingPianJia.class);
			userIntent.putExtra("type", "mingpian");
			startActivityForResult(userIntent, 2);
			break;
		case R.id.toubiaoshoucang:
			Intent userShouchang = new Intent(this, UserShouCangActivity.class);
			userShouchang.putExtra("DY_Fou", "2");
			startActivityForResult(userShouchang, 4);// 收藏的投标信息
			break;
		}

	}

	/**
	 * type 0 opens the camera and type 1 opens the gallery. The same numbers are used as request
	 * codes, and onActivityResult dispatches on them.
	 */
	private void showPicturePicker(Context context, int type) {
		// 拍照
		switch (type) {
		case 0:
			getImageFromCamera();
			break;
		// 图库
		case 1:
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(openAlbumIntent, 1);
			break;
		}
	}

	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		// The camera opens only when external storage is mounted; otherwise a toast asks for an SD
		// card.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			startActivityForResult(getImageByCamera, 0);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			// 0表示从相机获取图片
			case 0:
				// 图片路径
				String root = "";
				// When the camera returns no URI, the thumbnail Bitmap in the "data" extra is
				// saved to a file, and that path is sent instead.
				Uri uri = data.getData();
				if (uri == null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Bitmap photo = (Bitmap) bundle.get("data"); // 得到bitmap图片
						root = GalleryPhoto.saveMyBitmap("image", photo);
					}
				} else {
					// 图片路径
					root = GalleryPhoto.getPath(this, uri);
				}
				// 发送图片信息
				sendGroupMesaage(root, HuanXinId, "image", 0);// 图片群聊发送
				adpter.notifyDataSetChanged();
				chatlistView.setSelection(chatlistView.getCount() - 1);
				break;
			// 1表示从用户相册获取图片
			case 1:
				// Any failure while resolving the gallery image is swallowed, so nothing is sent.
				try {
					Uri selectedImage = data.getData();
					String url = GalleryPhoto.getPath(this, selectedImage);
					sendGroupMesaage(url, HuanXinId, "image", 0);// 图片群聊发送
					adpter.notifyDataSetChanged();
					chatlistView.setSelection(chatlistView.getCount() - 3);
				} catch (Exception e) {
				}

				break;
			// 用户名片
			case 2:
				// The card is sent as JSON with realname, job, headpic, user_id and company. The
				// adapter recognises it by its realname key.
				Map<String, String> map = new HashMap<String, String>();
				map.put("realname", data.getStringExtra("realname"));
				map.put("job", data.getStringExtra("job"));
				map.put("headpic", data.getStringExtra("headpic"));
				map.put("user_id", data.getStringExtra("user_id"));
				map.put("company", data.getStringExtra("company"));
				JSONObject json = new JSONObject(map);
				sendGroupMesaage(json.toString(), HuanXinId, "mingpian", 0);// 名片群聊发送
				System.out.println("返回的数据" + map.toString());
				break;
			// 用户位置
			case 3:
				System.out.println("进入~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + data.getStringExtra("path"));
				// The location fields are set before the send, so sendGroupMesaage attaches them
				// to the snapshot image returned by the map screen.
				longitude = data.getStringExtra("longitude");
				latitude = data.getStringExtra("latitude");
				locaName = data.getStringExtra("name");
				sendGroupMesaage(data.getStringExtra("path"), HuanXinId, "image", 0);// 图片加位置发送给对方
				break;
			// 投标收藏
			case 4:
				// The saved bid is sent as JSON keyed by toubiaoID. The adapter shows any text
				// message with that key as a bid card.
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("toubiaoID", data.getStringExtra("toubiaoID"));
				map1.put("share_url", data.getStringExtra("share_url"));
				map1.put("toubiaoTitle", data.getStringExtra("toubiaoTitle"));
				map1.put("toubiaoSubTitle", data.getStringExtra("toubiaoSubTitle"));
				JSONObject json1 = new JSONObject(map1);
				System.out.println(json1.toString() + "!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				sendGroupMesaage(json1.toString(), HuanXinId, "mingpian", 0);
				break;
			default:

			}
	}

	/**
	 * A new emoji fragment replaces the container's content on every emoji tap.
	 */
	private void setEmojiconFragment(boolean useSystemDefault) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault)).commit();
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(myInputMessage);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(myInputMessage, emojicon);
	}

	/**
	 * 开启广播接受者实时接收所有消息
	 */
	private IntentFilter filter;
	/**
	 * Handles the "messages" broadcast and refreshes only when broadcastId equals this screen's
	 * conversation id; broadcasts for other conversations are ignored.
	 */
	BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getStringExtra("broadcastId") != null && intent.getStringExtra("broadcastId").toString().equals(HuanXinId)){
				SenEmMessage(intent.getStringExtra("broadcastId"));
				adpter.notifyDataSetChanged();
				chatlistView.setSelection(chatlistView.getCount() - 1);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		// The receiver is registered here and unregistered in onPause, so new-message refreshes
		// happen only while the screen is in the foreground.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(myReceiver, filter);
	}

	@Override
	protected void onPause() {
		// The group is marked as read every time the screen is paused, before the base class pause
		// runs.
		Haveread(groupID);
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		unregisterReceiver(myReceiver);
	}

	/**
	 * 通知后台群消息已读
	 * 
	 * @param groupID
	 *            群ID
	 */
	public void Haveread(String groupID) {
		// Posts the group id to the read-marker endpoint. The retry policy allows a 20000 ms first
		// attempt and one retry. Volley grows the timeout by 20000 × 10, so the retry waits up to
		// 220000 ms.
		System.out.println(groupID + "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		String url = httpUrl.GROUPHAVEREAD + MyApplication.token;
		System.out.println(url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("gid", groupID);
		JSONObject param = new JSONObject(params);
		JsonObjectRequest objRequest = new JsonObjectRequest(Method.POST, url, param, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				System.out.println("---聊天消息发送--:" + arg0);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				arg0.getMessage();
			}
		});
		// 设置超时时间
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 10.0f));
		// 将请求加入全局队列中
		mQueue.add(objRequest);
	}

	// 地图导航
	public void startNavi(LatLng pt1, LatLng pt2, String start, String end) {
		// Opens map navigation from pt1 to pt2 with the given start and end labels. Any failure,
		// for example when navigation cannot be opened, is only logged.
		System.out.println("开始" + start + "结束" + end);
		// 构建 导航参数
		NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2).startName(start).endName(end);
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets high-accuracy GPS mode with place descriptions and a nearby POI list. It must run
	 * before mLocationClient.start, and onCreate keeps that order.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setOpenGps(true);// 可选，默认false,设置是否使用gps
		option.setIgnoreKillProcess(true);
		option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 名片收藏
	 */
	public void MingPianShouCang(String UserId) {
		// Saves another user's card on the backend. A code of "1" shows the server's err text, and
		// any other code shows the success toast.
		String url = httpUrl.MINGPIANSHOUCANG + MyApplication.token;
		Map<String, String> params = new HashMap<String, String>();
		System.out.println(UserId + "传递过来的");
		params.put("uid", UserId);
		JSONObject param = new JSONObject(params);
		JsonObjectRequest objRequest = new JsonObjectRequest(Method.POST, url, param, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				System.out.println("---名片收藏--:" + arg0);
				try {
					if (arg0.getString("code").equals("1")) {
						Toast.makeText(GroupChatMessage.this, arg0.getString("err"), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(GroupChatMessage.this, "收藏成功", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				arg0.getMessage();
			}
		});
		// 设置超时时间
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 10.0f));
		// 将请求加入全局队列中
		mQueue.add(objRequest);
	}

	/**
	 * Parses a text message body as JSON and returns the named field. Any parse failure or missing
	 * key yields an empty string.
	 */
	public String GetUserId(TextMessageBody message, String info) {
		String user_id = "";
		JSONObject json;
		try {
			json = new JSONObject(message.getMessage().toString());
			user_id = json.getString(info).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(user_id + "用户ID");
		return user_id;
	}

	/**
	 * 聊天消息列表适配器
	 */
	class ChatListAdpter extends BaseAdapter {
		/**
		 * View type 0 is for messages the current user sent (sender equals
		 * MyApplication.userName), shown on the right. Type 1 is for everyone else's messages.
		 */
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;

		@Override
		public int getCount() {
			return messages1 != null ? messages1.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public boolean isEnabled(int position) {
			// Returning false disables row selection and highlight. Only the inner views react to
			// taps.
			return false;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public int getItemViewType(int position) {
			return messages1.get(position).getFrom().equals(MyApplication.userName) ? IMVT_COM_MSG : IMVT_TO_MSG;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types make the list recycle a row only into a row of the same side, so the
			// cached ViewHolder always matches the inflated layout.
			return 2;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row inflates the layout for its side and caches its child views in a
			// ViewHolder tag. Each bind then resets the visibility of every block for the message
			// type, because a recycled row may still show another type's blocks.
			ViewHolder h = null;
			if (convertView == null) {
				if (!messages1.get(position).getFrom().equals(MyApplication.userName)) {
					// 左边（收消息方）
					h = new ViewHolder();
					convertView = getLayoutInflater().inflate(R.layout.item_you_news, parent, false);
					h.tvSendTime = (TextView) convertView.findViewById(R.id.textview_you_news_time);
					h.tvContent = (TextView) convertView.findViewById(R.id.text_you_news_content);
					h.image_my_news_portrait = (ImageView) convertView.findViewById(R.id.image_you_news_portrait);
					h.imageUrl = (ImageView) convertView.findViewById(R.id.privateImage);
					h.xiaoxiBag = (RelativeLayout) convertView.findViewById(R.id.xiaoxiBag);
					h.personName = (TextView) convertView.findViewById(R.id.personName);
					h.frameLayout = (RelativeLayout) convertView.findViewById(R.id.recorder_length);
					h.lengs = (TextView) convertView.findViewById(R.id.lengs);
					h.privateMap = (TextView) convertView.findViewById(R.id.privateMapText);
					h.image_my_news_portrait.setTag("you");
					// 名片
					h.mingpianXml = (LinearLayout) convertView.findViewById(R.id.mingpianXml);
					h.mingpianJobInformation = (TextView) convertView.findViewById(R.id.mingpianJobInformation);
					h.mingmianName = (TextView) convertView.findViewById(R.id.mingmianName);
					h.mingpianJob = (TextView) convertView.findViewById(R.id.mingpianJob);
					h.mingpanImage = (ImageView) convertView.findViewById(R.id.mingpanImage);
					h.info = (LinearLayout) convertView.findViewById(R.id.info);
					h.shoucang = (LinearLayout) convertView.findViewById(R.id.shoucang);
					h.title = (TextView) convertView.findViewById(R.id.title);// 投标收藏标题
					h.toubiaoshoucangLinerLayout = (LinearLayout) convertView.findViewById(R.id.toubiaoshoucangLinerLayout);// 投标信息收藏
					h.titleConten = (TextView) convertView.findViewById(R.id.titleconten);// 投标内容
				} else {
					// 右边（发消息方）
					h = new ViewHolder();
					convertView = getLayoutInflater().inflate(R.layout.item_my_news, parent, false);
					h.tvSendTime = (TextView) convertView.findViewById(R.id.textview_my_news_time);
					h.tvContent = (TextView) convertView.findViewById(R.id.text_my_news_content);
					h.image_my_news_portrait = (ImageView) convertView.findViewById(R.id.image_my_news_portrait);
					h.imageUrl = (ImageView) convertView.findViewById(R.id.privateImage);
					h.xiaoxiBag = (RelativeLayout) convertView.findViewById(R.id.xiaoxiBag);
					h.personName = (TextView) convertView.findViewById(R.id.personName);
					h.frameLayout = (RelativeLayout) convertView.findViewById(R.id.recorder_length);
					h.lengs = (TextView) convertView.findViewById(R.id.lengs);
					h.privateMap = (TextView) convertView.findViewById(R.id.privateMapText);
					h.image_my_news_portrait.setTag("you");
					// 名片数据
					// 名片
					h.mingpianXml = (LinearLayout) convertView.findViewById(R.id.mingpianXml);
					h.mingpianJobInformation = (TextView) convertView.findViewById(R.id.mingpianJobInformation);// 名片职务
					h.mingmianName = (TextView) convertView.findViewById(R.id.mingmianName);// 名片标题
					h.mingpianJob = (TextView) convertView.findViewById(R.id.mingpianJob);// 名片公司
					h.mingpanImage = (ImageView) convertView.findViewById(R.id.mingpanImage);// 名片头像
					h.info = (LinearLayout) convertView.findViewById(R.id.info);
					h.shoucang = (LinearLayout) convertView.findViewById(R.id.shoucang);
					h.title = (TextView) convertView.findViewById(R.id.title);// 投标收藏标题
					h.toubiaoshoucangLinerLayout = (LinearLayout) convertView.findViewById(R.id.toubiaoshoucangLinerLayout);// 投标信息收藏
					h.titleConten = (TextView) convertView.findViewById(R.id.titleconten);// 投标内容
				}
				convertView.setTag(h);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			// Name and avatar come from the member list. They stay blank until getQunXinXi has
			// filled Grouplist.
			String name = IfOrNamw(messages1.get(position).getFrom().toString());
			h.personName.setText(name);
			String url = IfOr(messages1.get(position).getFrom().toString());
			ImageAware imageAware = new ImageViewAware(h.image_my_news_portrait, false);
			ImageLoader.getInstance().displayImage(url, imageAware, ImageLoad.optionsTow());
			h.tvSendTime.setText(DateUtils.time(messages1.get(position).getMsgTime() + ""));
			// These listeners read the JSON body at bind time, so they point at the current
			// position of a recycled row. They expect a text body.
			h.shoucang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MingPianShouCang(GetUserId((TextMessageBody) messages1.get(position).getBody(), "user_id"));
				}
			});
			h.toubiaoshoucangLinerLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(GroupChatMessage.this, ToubiaoxinxixiangyeActivity.class);
					i.putExtra("TouBiaoID", GetUserId((TextMessageBody) messages1.get(position).getBody(), "toubiaoID"));
					startActivity(i);
				}
			});
			// 名片头像点即查询
			h.mingpanImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(GroupChatMessage.this, UserZiLiaoActivity.class);
					i.putExtra("uid", GetUserId((TextMessageBody) messages1.get(position).getBody(), "user_id"));
					startActivity(i);
				}
			});
			// Text messages come in three shapes. Plain text shows the bubble. JSON with toubiaoID
			// shows the bid card. JSON with realname but no toubiaoID shows the business card.
			if (messages1.get(position).getType().toString().equals("TXT")) {
				h.tvContent.setVisibility(View.VISIBLE);
				TextMessageBody msg = (TextMessageBody) messages1.get(position).getBody();
				JSONObject json = null;
				String realname = "";
				String userId = "";
				// The body is parsed once per key. A missing key throws inside its own try, so
				// realname or userId stays an empty string for the other shape.
				boolean isJson = HttpService.isJson(msg.getMessage());
				if (isJson) {
					try {
						json = new JSONObject(msg.getMessage().toString());
						realname = json.getString("realname").toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (isJson) {
					try {
						json = new JSONObject(msg.getMessage().toString());
						userId = json.getString("toubiaoID").toString();
						System.out.println(userId + "获取到得ID");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// For plain "hi", neither key parses, so userId stays empty and the bubble shows.
				// For a bid JSON, userId holds the id, so the bubble and card are hidden and the
				// bid block shows its title and subtitle.
				if (userId == "") {
					System.out.println(userId + "~~~~~~~~~");
					h.tvContent.setText(msg.getMessage());
					h.toubiaoshoucangLinerLayout.setVisibility(View.GONE);
					h.tvContent.setVisibility(View.VISIBLE);
				} else {
					h.tvContent.setVisibility(View.GONE);
					h.mingpianXml.setVisibility(View.GONE);
					h.toubiaoshoucangLinerLayout.setVisibility(View.VISIBLE);
					try {
						h.title.setText(json.getString("toubiaoTitle"));
						h.titleConten.setText(json.getString("toubiaoSubTitle"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// A card JSON reaches the inner branch because realname is set and userId is
				// empty. It hides the bubble and fills the card from job, company, headpic and
				// user_id.
				if (realname != "" || userId != "") {
					if (userId == "") {
						// 设置名片
						h.tvContent.setVisibility(View.GONE);
						h.toubiaoshoucangLinerLayout.setVisibility(View.GONE);
						h.mingpianXml.setVisibility(View.VISIBLE);
						h.mingmianName.setText(realname);
						try {
							h.mingpianJobInformation.setText(json.getString("job"));
							h.mingpianJob.setText(json.getString("company"));
							ImageLoader.getInstance().displayImage(json.getString("headpic"), h.mingpanImage,
									ImageLoad.options());
							h.mingmianName.setTag(json.getString("user_id"));
							h.info.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent i = new Intent(GroupChatMessage.this, User_MIngPianXianShi.class);
									i.putExtra("UserID", GetUserId((TextMessageBody) messages1.get(position).getBody(),
											"user_id"));
									startActivity(i);
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					h.tvContent.setText(msg.getMessage());
					h.mingpianXml.setVisibility(View.GONE);
					h.tvContent.setVisibility(View.VISIBLE);
				}
				// The text is always set, but for bids and cards the bubble stays hidden by the
				// visibility chosen above.
				h.tvContent.setText(msg.getMessage());
				h.imageUrl.setVisibility(View.GONE);
				h.xiaoxiBag.setVisibility(View.VISIBLE);
				h.privateMap.setVisibility(View.GONE);
				h.frameLayout.setVisibility(View.GONE);
			} else if (messages1.get(position).getType().toString().equals("IMAGE")) {// 图片
				// 图片地址
				h.toubiaoshoucangLinerLayout.setVisibility(View.GONE);
				h.xiaoxiBag.setVisibility(View.GONE);
				h.mingpianXml.setVisibility(View.GONE);
				h.frameLayout.setVisibility(View.GONE);
				h.tvContent.setVisibility(View.GONE);
				h.privateMap.setVisibility(View.GONE);
				ImageMessageBody msg = (ImageMessageBody) messages1.get(position).getBody();
				// 获取位置信息
				try {
					// A missing showmeg attribute throws, so the place text is hidden.
					loca = messages1.get(position).getStringAttribute("showmeg").toString();
				} catch (EaseMobException e) {
					loca = "";
					e.printStackTrace();
				}
				if (!loca.equals("")) {
					System.out.println("不等于空" + loca);
					h.privateMap.setVisibility(View.VISIBLE);
					h.privateMap.setText(loca);
				} else {
					h.privateMap.setVisibility(View.GONE);
				}
				String imageUrls = "";
				// Your own images load from the local file the message was built from, and others'
				// images load from the server URL.
				if (messages1.get(position).getFrom().equals(MyApplication.userName)) {
					imageUrls = Scheme.FILE.wrap(msg.getLocalUrl());
				} else {
					imageUrls = msg.getRemoteUrl();
				}
				ImageLoader.getInstance().displayImage(imageUrls, h.imageUrl, ImageLoad.options());
				h.imageUrl.setVisibility(View.VISIBLE);
			} else if (messages1.get(position).getType().toString().equals("VOICE")) {
				h.mingpianXml.setVisibility(View.GONE);
				h.toubiaoshoucangLinerLayout.setVisibility(View.GONE);
				h.imageUrl.setVisibility(View.GONE);
				h.tvContent.setVisibility(View.GONE);
				h.frameLayout.setVisibility(View.VISIBLE);
				h.privateMap.setVisibility(View.GONE);
				VoiceMessageBody voice = (VoiceMessageBody) messages1.get(position).getBody();
				// The voice length is shown in seconds, followed by a seconds mark.
				h.lengs.setText(voice.getLength() + " ''");
			}
			/**
			 * 播放语音
			 */
			h.frameLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The play animation drawable depends on the sender's side. Both sides play
					// the local file of the voice body, and when playback completes the side's
					// idle icon is restored on viewanim.
					if (messages1.get(position).getFrom().equals(MyApplication.userName)) {
						if (viewanim != null) {
							viewanim = null;
						}
						viewanim = v.findViewById(R.id.id_recorder_anim);
						viewanim.setBackgroundResource(R.drawable.play);
						AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
						drawable.start();
						// 播放录音
						VoiceMessageBody voice = (VoiceMessageBody) messages1.get(position).getBody();
						MediaManager.playSound(voice.getLocalUrl(), new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								viewanim.setBackgroundResource(R.drawable.xiaoxi_bofangme);
							}
						});
					} else {
						if (viewanim != null) {
							viewanim = null;
						}
						viewanim = v.findViewById(R.id.id_recorder_anim);
						viewanim.setBackgroundResource(R.drawable.play_you);
						AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
						drawable.start();
						// 播放录音
						VoiceMessageBody voice = (VoiceMessageBody) messages1.get(position).getBody();
						MediaManager.playSound(voice.getLocalUrl(), new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								viewanim.setBackgroundResource(R.drawable.xiaoxi_bofang);
							}
						});
					}
				}
			});
			h.tvContent.getText().toString();
			h.imageUrl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only images with a non-empty showmeg start navigation: from the current
					// location to the coordinates stored in the message, labelled with the place
					// name.
					String loca1 = null;
					try {
						loca1 = messages1.get(position).getStringAttribute("showmeg").toString();
					} catch (EaseMobException e2) {
						e2.printStackTrace();
					}
					if (loca1 != null && !loca1.equals("")) {
						try {
							mLon2 = Double.parseDouble(messages1.get(position).getStringAttribute("longitude")
									.toString());
							mLat2 = Double.parseDouble(messages1.get(position).getStringAttribute("latitude")
									.toString());
						} catch (NumberFormatException e2) {
							e2.printStackTrace();
						} catch (EaseMobException e2) {
							e2.printStackTrace();
						}
						// 当前位置
						LatLng pt1 = new LatLng(MyApplication.bdLocation.getLatitude(), MyApplication.bdLocation.getLongitude());
						System.out.println(pt1.latitude + "当前位置~~~~~" + pt1.longitude);
						// 要导航的位置
						LatLng pt2 = new LatLng(mLat2, mLon2);
						System.out.println(pt2.latitude + "发送的位置~~~~~" + pt2.longitude);
						String Name = null;
						// The loop keeps the name of the last POI near the current location, and
						// that name labels the start point. It stays null when there is no POI
						// list.
						List<Poi> list = MyApplication.bdLocation.getPoiList();
						if (list != null) {
							System.out.println(list.size() + "地点");
							for (Poi p : list) {
								Name = p.getName();
							}
						}
						startNavi(pt1, pt2, Name, loca1);
					}
				}
			});
			return convertView;
		}

		/**
		 * Holds the child views of one row so a recycled row does not search its layout again.
		 * Both layouts provide the same ids.
		 */
		class ViewHolder {
			public TextView tvSendTime;
			public TextView tvContent;
			public TextView personName;
			public ImageView image_my_news_portrait;
			public ImageView imageUrl;
			public RelativeLayout xiaoxiBag;
			public TextView privateMap;
			public String isComMsg = "";// 是否是自己发的消息
			public RelativeLayout frameLayout;
			public TextView lengs;
			public TextView mingmianName;// 名称
			public TextView mingpianJob;// 公司
			public TextView mingpianJobInformation; // 职位
			public LinearLayout mingpianXml;
			public ImageView mingpanImage;
			public LinearLayout info;
			public LinearLayout shoucang;
			public TextView title;// 投标标题
			public LinearLayout toubiaoshoucangLinerLayout;
			public TextView titleConten;
		}
	}

	/**
	 * Pairs the recorded length in seconds with the audio file path, for passing from the record
	 * callback to sendGroupMesaage.
	 */
	class Recorder {
		float time;
		String filePathString;

		public Recorder(float time, String filePathString) {
			super();
			this.time = time;
			this.filePathString = filePathString;
		}

		public float getTime() {
			return time;
		}

		public void setTime(float time) {
			this.time = time;
		}

		public String getFilePathString() {
			return filePathString;
		}

		public void setFilePathString(String filePathString) {
			this.filePathString = filePathString;
		}

	}
}
