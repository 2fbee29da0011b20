/*
 * Runs a one-to-one chat screen. It fetches the peer's chat id over HTTP, sends text, image, voice
 * and JSON card messages through EMChatManager, and shows the locally stored conversation in a
 * list with two row layouts. onCreate reads the intent extras and starts location, then init wires
 * the views and calls GetHuanXinId. When that call succeeds, HuanXinId is set, SenEmMessage loads
 * the list, and any PARAM card is sent. Each send goes through sendMesaage, whose success callback
 * reloads the list and posts a summary with httpMeaage. A receiver registered between onResume and
 * onPause reloads the list when a "messages" broadcast names this peer, and onPause reports the
 * chat as read.
 */
package com.ixrora.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.android.volley.Response.Listener;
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
import com.ixrora.entity.DengLuUserXinXi;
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
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.example.yunjiebid.R;
import com.nickming.view.AudioRecordButton;
import com.nickming.view.AudioRecordButton.AudioFinishRecorderListener;
import com.nickming.view.MediaManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling its own view clicks, the activity receives emoji taps and backspace events from
 * the EmojiconsFragment placed in the emojicons container by setEmojiconFragment.
 */
public class privateMessage extends FragmentActivity implements OnClickListener,
		EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

	private ImageView mingpian;
	private ImageView image_album,image_shooting;//相册和拍照
	private ImageView send_Message;//发送消息
	private ImageView button_send_yuyin;//发送语音
	private RequestQueue mQueue;
	/**
	 * The rows the adapter reads. SenEmMessage replaces the whole list on each reload, and it
	 * stays null until the first load, which getCount treats as zero rows.
	 */
	List<EMMessage> messages1;
	private String toUserId;//发消息的用户userId
	private RelativeLayout edRelativeLayout;
	private String name;
	private TextView textview1;//聊天名字
	private FrameLayout emojicons;//表情面板
	private ListView chatlistView;//聊天列表
	private ChatListAdpter chatAdpter;
	private EditText myInputMessage;//消息输入框
	private ImageView emoji;
	private RelativeLayout include_arror,include_backs;//详情按钮,返回按钮
	private String UserToken;
	private View viewanim;
	/**
	 * Set to this activity in onCreate, so code holding the static field can reach the open chat
	 * screen.
	 */
	public static Activity instance=null;
	/**
	 * Page number sent by GetChatMessage together with a page size of 5. No shown code changes it
	 * from 1.
	 */
	private int COUNT=1;
	private String HuanXinId="";//发送消息的时候的hUANXINiD
	/**
	 * Peer avatar URL taken from the GetHuanXinId response. Incoming rows load it, and it is
	 * passed on to Blacklist, where it is still "" if the id request has not returned yet.
	 */
	private String TouXiang="";
	private String messageid="";
	private String ontop="";
	private ImageView Bidshoucang;
	private AudioRecordButton button;
	private IntentFilter filter;
	/**
	 * Read from the "PARAM" extra. When it is non-null, GetHuanXinId sends it as a card right
	 * after the chat id arrives.
	 */
	private String data=null;//名片数据
	private ImageView image_rivate_chat_photo,mapImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before init, because every findViewById in init looks inside
		// this layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_chat);
		instance=this;
		toUserId = this.getIntent().getStringExtra("userid");
		
		name = this.getIntent().getStringExtra("name");
		UserToken = MyApplication.token;
		messageid=this.getIntent().getStringExtra("messageid");
		ontop=this.getIntent().getStringExtra("ontop");
		mQueue = Volley.newRequestQueue(this);
		 // A missing "PARAM" leaves data null, and then no card is sent once the chat id arrives.
		 data=this.getIntent().getExtras().getString("PARAM");//要发送的名片数据
		//广播过滤
		 filter = new IntentFilter(
				"messages");
		// mLocationClient has to be assigned before initLocation, which calls setLocOption on it.
		// requestLocation asks for a fix early, before the navigation handler in the adapter reads
		// MyApplication.bdLocation.
		mLocationClient = ((MyApplication) getApplication()).mLocationClient;//定位
		initLocation();
		mLocationClient.start();
		mLocationClient.requestLocation();
		init();
	}
	
	public void init() {
		Bidshoucang=(ImageView) findViewById(R.id.toubiaoshoucang);
		Bidshoucang.setOnClickListener(this);
		mapImage=(ImageView) findViewById(R.id.map);
		mapImage.setOnClickListener(this);
		include_arror = (RelativeLayout) findViewById(R.id.include_arror);
		include_arror.setOnClickListener(this);
		button=(AudioRecordButton) findViewById(R.id.recordButton);
		button_send_yuyin=(ImageView) findViewById(R.id.button_send_yuyin);
		button_send_yuyin.setOnClickListener(this);
		mingpian=(ImageView) findViewById(R.id.mingpian);
		mingpian.setOnClickListener(this);
		emoji=(ImageView) findViewById(R.id.emoji);
		emoji.setOnClickListener(this);
		emojicons=(FrameLayout)findViewById(R.id.emojicons);
		include_backs = (RelativeLayout) findViewById(R.id.include_backs);
		include_backs.setOnClickListener(this);
		textview1 = (TextView) findViewById(R.id.textview1);
		image_album = (ImageView) findViewById(R.id.image_album);
		image_album.setOnClickListener(this);
		image_shooting = (ImageView) findViewById(R.id.image_shooting);
		image_shooting.setOnClickListener(this);
		image_rivate_chat_photo=(ImageView) findViewById(R.id.gengduoPrivateMessage);
		image_rivate_chat_photo.setOnClickListener(this);
		edRelativeLayout=(RelativeLayout) findViewById(R.id.edRelativeLayout);
		chatlistView = (ListView) findViewById(R.id.listview);
		send_Message = (ImageView) findViewById(R.id.button_send_message);
		send_Message.setOnClickListener(this);
		myInputMessage = (EditText) findViewById(R.id.edittext_input_private_chat);
		
		textview1.setText(name);
		chatAdpter = new ChatListAdpter();
		chatlistView.setAdapter(chatAdpter);
		// The chat id arrives asynchronously. Until GetHuanXinId succeeds, HuanXinId is "", and
		// sendMesaage sends nothing.
		GetHuanXinId(toUserId);
		// The response to this request is only logged. The list itself is filled from the local
		// store by SenEmMessage.
		GetChatMessage(MyApplication.token, toUserId);//获得消息内容
		// Touching the list hides the keyboard and every extra panel. It also resets i to 0, so
		// the next tap on the more button opens the panel again instead of closing it. Returning
		// false lets the list still scroll.
		chatlistView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(myInputMessage.getWindowToken(), 0); // 强制隐藏键盘
				image_album.setVisibility(View.GONE);
				image_shooting.setVisibility(View.GONE);
				emojicons.setVisibility(View.GONE);
				mapImage.setVisibility(View.GONE);
				mingpian.setVisibility(View.GONE);
				Bidshoucang.setVisibility(View.GONE);
				i=0;
			
				// false leaves the touch to the ListView's own scrolling and fling handling.
				return false;
			}
		});
		//发送语音后回调
		button.setAudioFinishRecorderListener(new AudioFinishRecorderListener() {
					@Override
					public void onFinished(float seconds, String filePath) {
						// The recorder hands over the duration as a float. sendMesaage cuts it to
						// whole seconds, so a 3.7 s clip is sent with length 3.
						Recorder recorder = new Recorder(seconds,filePath);
						sendMesaage(recorder.getFilePathString(), HuanXinId, "voice", recorder.getTime());
						System.out.println(recorder.getFilePathString()+"语音路径"+recorder.getTime()+"时间");
					}
				});
		//长按弹出黏贴
		myInputMessage.setOnTouchListener(new OnTouchListener() {
			// Time of the last ACTION_DOWN, kept for each listener so the ACTION_UP branch can
			// measure how long the press lasted.
			long sysDate=0;

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press held longer than 700 ms opens the paste popup and consumes the release;
				// a 900 ms hold shows it. A shorter press returns false, so the EditText still
				// handles focus and cursor placement as usual.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
				    sysDate=System.currentTimeMillis();//开始计时
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					if((System.currentTimeMillis()-sysDate)>700){
						showPopupWindowPaste(v);
						return true;
					}else{
						return false;
					}
				}
				return false;
			}
		});
		// Added after the touch handler so that a tap hides the emoji panel and typing switches
		// between the send and more buttons.
		jianting();
	}
	//黏贴按钮弹出的
    PopupWindow popupWindow;
	/**
	 * Both popup methods store their window in the shared popupWindow field. Every dismiss call
	 * acts on the most recently created window. Paste replaces the whole input with
	 * MyApplication.copy, which the copy action in showPopupWindow fills; it does not insert at
	 * the cursor.
	 */
	private void showPopupWindowPaste(View view) {
		final View contentView = LayoutInflater.from(this).inflate(R.layout.itempats,  null);
		LinearLayout paste = (LinearLayout) contentView.findViewById(R.id.pats);
		
		paste.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			    myInputMessage.setText(MyApplication.copy);
				popupWindow.dismiss();
			}
		});
		// The last argument makes the popup focusable, so it receives touches. Combined with
		// outside-touchable, a tap outside it can dismiss it.
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("chatpopup", "onTouch : ");
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(null);
		// The popup sits half the anchor's width to the left and the anchor's height minus 5 px
		// above it. For example, an anchor at (300, 800) that is 200 wide and 60 tall puts the
		// popup at (200, 745).
		int[] location = new int[2];
		// 获取按钮坐标
		view.getLocationOnScreen(location);
		//设置popupWindow的显示位置
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - view.getWidth()/ 2, location[1] - view.getHeight()+5);

		// A touch goes down outside the content bounds, or arrives as ACTION_OUTSIDE, and the
		// popup is dismissed and the event consumed. Any other touch is handed to the content
		// view's own onTouchEvent.
		contentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= popupWindow.getWidth() || y < 0 || y >= popupWindow.getHeight())) {
					popupWindow.dismiss();
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
				} else {
					return contentView.onTouchEvent(event);
				}
				return true;
			}
		});
	}


//告诉服务器已读设置
	public void  Haveread(String toUserId){
	// Posts {"target": peer user id} to HAVEREAD with the token appended. onPause calls it on each
	// pause. The response is only logged, and errors are dropped.
	String url=httpUrl.HAVEREAD+ MyApplication.token;
	Map<String, String> params = new HashMap<String, String>();
	params.put("target", toUserId);
	JSONObject param = new JSONObject(params); 
	JsonObjectRequest request =new JsonObjectRequest(Method.POST, url,param,new Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject obj) {
			System.out.println("---已读设置--:"+obj);
			}
	},new Response.ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError error){
					error.getMessage();
				}});
	// Timeout 20000 ms, one retry, backoff multiplier 10. Volley grows the timeout by timeout
	// times multiplier, so the retry waits 20000 + 200000 = 220000 ms. Every request in this
	// activity uses the same policy.
	request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 10.0f));
	mQueue.add(request);
}
	public void jianting(){
		// Tapping the input hides the emoji panel so the soft keyboard can take its place.
		myInputMessage.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				emojicons.setVisibility(View.GONE);
			}
		});
	    myInputMessage.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Empty text hides the send button and shows the more button; any text does the
				// reverse. For example, typing "a" shows send, and deleting it brings back more.
				// Emoji input changes the text too, so it passes through here as well.
				if(arg0.toString().equals("")){
				System.out.println("等于空");
				send_Message.setVisibility(View.GONE);
				image_rivate_chat_photo.setVisibility(View.VISIBLE);
				}else{
					System.out.println("不等于空");
					send_Message.setVisibility(View.VISIBLE);
					image_rivate_chat_photo.setVisibility(View.GONE);
				}
			}
		});
	}
	
    //查询个人聊天
    public void GetChatMessage(String token,String id){
    	// Builds a GET query from the peer id, the page COUNT, page size 5 and the token.
    	String url =httpUrl.IP+httpUrl.Personalchats+"with="+id+"&page="+COUNT+"&psize=5"+
    			"&access-token="+token;
    	JsonObjectRequest objRequest =new JsonObjectRequest(Method.GET, url, null,new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				System.out.println("请求结果:"+response);
				//发送nums广播
				Intent intent1 = new Intent();
				// The "nums" broadcast is sent only after a successful response, and it carries no
				// extras.
				intent1.setAction("nums");
				sendBroadcast(intent1);
				}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("请求错误:"+error.toString());
				}
			});
    	objRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 10.0f));
    	mQueue.add(objRequest);
    }
	//生成环信id
	public void GetHuanXinId(String toUserId){
		// Posts {"uid": peer user id}. Only a response whose "code" is "0" is used: then
		// data.username becomes HuanXinId and data.headpic becomes TouXiang. Any other code leaves
		// HuanXinId "", and sending stays blocked.
		String url=httpUrl.Made_ring_letter_ID+ UserToken;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", toUserId);
		JSONObject param = new JSONObject(params); 
		JsonObjectRequest objRequest =new JsonObjectRequest(Method.POST, url,param,new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject obj) {
				System.out.println("---环信Id--:"+obj);
				try {
					if(obj.getString("code").toString().equals("0")){
						JSONObject j=obj.getJSONObject("data");
						HuanXinId=j.getString("username");
						TouXiang=j.getString("headpic");
						SenEmMessage(HuanXinId);
						// The id is assigned before this point because sendMesaage returns early
						// while it is empty. The pending card can therefore only go out from here,
						// after the list has been loaded.
						if(data!=null){
							sendMesaage(data, HuanXinId, "mingpian", 0);
						}
					}
				} catch (JSONException e) {
					// Reached when "code", "data", "username" or "headpic" is missing. In that
					// case HuanXinId may or may not have been set already.
					Toast.makeText(privateMessage.this, "网络异常", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}} 
						},new Response.ErrorListener(){
							@Override
							public void onErrorResponse(VolleyError error){
								error.getMessage();
							}});
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 10.0f));	
		mQueue.add(objRequest);
	}
	//用户发送消息记录到服务器
	public void httpMeaage(String toUserId,String txt){
		// Posts {"msg", "uid"} with the app-level user id, not the chat id. Only the success
		// callback of sendMesaage calls this, passing the text itself or a fixed placeholder for
		// each message type.
		String url=httpUrl.Message_Sen+UserToken;	
		System.out.println(url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("msg", txt);
		params.put("uid", toUserId);
		JSONObject param = new JSONObject(params);
		JsonObjectRequest objRequest =new JsonObjectRequest(Method.POST, url,param,new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject obj) {
				System.out.println("---聊天消息发送--:"+obj);
				}
		},new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error){
				error.getMessage();
			}});
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 10.0f));
		mQueue.add(objRequest);
	}
	//发送的气泡点击
	private void showPopupWindow(View view,final String txt) {
		// Copy stores the bubble text in MyApplication.copy, where showPopupWindowPaste reads it.
		// Forward opens Forwarding with the same text under "txt".
		final View contentView = LayoutInflater.from(this).inflate(R.layout.itemcopy,  null);
		LinearLayout copy = (LinearLayout) contentView.findViewById(R.id.copy);
		LinearLayout zhuanfa = (LinearLayout) contentView.findViewById(R.id.zhuafa);
		copy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyApplication.copy=txt;
				Toast.makeText(privateMessage.this, "复制成功", Toast.LENGTH_SHORT).show();
				popupWindow.dismiss();
			}
		});
		// Unlike copy, this action starts Forwarding without dismissing the popup.
		zhuanfa.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(privateMessage.this,Forwarding.class);
				i.putExtra("txt", txt);
				startActivity(i);
			}
		});
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("chatpopup", "onTouch : ");
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(null);
		int[] location = new int[2];
		// 获取按钮坐标
		view.getLocationOnScreen(location);
		// Placed with the same offsets as the paste popup, relative to the tapped bubble.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - view.getWidth()/ 2, location[1] - view.getHeight()+5);

		contentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= popupWindow.getWidth() || y < 0 || y >= popupWindow.getHeight())) {
					popupWindow.dismiss();
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
				} else {
					return contentView.onTouchEvent(event);
				}
				return true;
			}
		});
	}
	/**
	 * 开始导航
	 */
	public void startNavi(LatLng pt1, LatLng pt2,String start,String end) {
		// pt1 and start describe the current position, and pt2 and end describe the place stored
		// on the tapped image message.
		System.out.println("开始"+start+"结束"+end);
		// 构建 导航参数
		NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2)
				.startName(start).endName(end);
		// Any exception from openBaiduMapNavi is only printed, so a failed launch gives the user
		// no feedback.
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showPicturePicker(Context context, int type) {
		switch (type) {
		case 0: {
			getImageFromCamera();
			break;
		}
		case 1: {
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(openAlbumIntent, 1);
			break;
		}
		default:
			break;
		}
	}

	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		// The camera is launched only when external storage is mounted. Otherwise a toast appears;
		// duration 1 is Toast.LENGTH_LONG.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			startActivityForResult(getImageByCamera, 0);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", 1).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers return nothing. The request codes are 0 camera, 1 gallery, 2 card
		// picker, 3 map, 4 the UserShouCangActivity picker.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				String path = "";
				Uri uri = data.getData();
				// Without a URI the camera result may carry a thumbnail Bitmap under "data". It is
				// saved to a file, and that path is what gets sent.
				if (uri == null) {

					// use bundle to get data
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Bitmap photo = (Bitmap) bundle.get("data");
						 path = GalleryPhoto.saveMyBitmap("image", photo);
					}
				}else{
				 path = GalleryPhoto.getPath(this, data.getData());
				System.out.println(path+"图片路径");
				}
				sendMesaage(path, HuanXinId, "image",0);
				System.out.println(path);
			   break;
			// If the URI cannot be turned into a path, the exception is swallowed and nothing is
			// sent.
			case 1:
				try {
					String url = GalleryPhoto.getPath(this, data.getData());
					sendMesaage(url,HuanXinId,"image",0);}catch(Exception e){
					}
				break;
			// The five keys become a JSON text message. The adapter recognises it by its
			// "realname" key and shows it as a card.
			case 2:
				Map<String, String> map = new HashMap<String, String>();
				map.put("realname",data.getStringExtra("realname"));
				map.put("job",data.getStringExtra("job"));
				map.put("headpic", data.getStringExtra("headpic"));
				map.put("user_id", data.getStringExtra("user_id"));
				map.put("company", data.getStringExtra("company"));
				JSONObject json = new JSONObject(map);
				sendMesaage(json.toString(), HuanXinId, "mingpian",0);
				System.out.println("返回的数据"+map.toString());
				break;
			// The place name and coordinates are stored before the map snapshot is sent.
			// sendMesaage then attaches them to this image and clears locaName.
			case 3:
				System.out.println("进入~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~"+data.getStringExtra("path"));
				longitude=data.getStringExtra("longitude");//经度
				latitude=data.getStringExtra("latitude");//纬度
				locaName=data.getStringExtra("name");//地址
				sendMesaage(data.getStringExtra("path"), HuanXinId, "image",0);		
				break;
			// Sent as a "mingpian" text. The adapter picks the toubiao layout because "toubiaoID"
			// is present, and the tap handler reads the same key.
			case 4:
				Map<String, String> map1= new HashMap<String, String>();
				map1.put("toubiaoID",data.getStringExtra("toubiaoID"));
				map1.put("share_url",data.getStringExtra("share_url"));
				map1.put("toubiaoTitle",data.getStringExtra("toubiaoTitle"));
				map1.put("toubiaoSubTitle",data.getStringExtra("toubiaoSubTitle"));
				JSONObject json1 = new JSONObject(map1);
				System.out.println(json1.toString()+"!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				sendMesaage(json1.toString(), HuanXinId, "mingpian",0);
				break;
			}
		}

	}

	//发送消息
	@SuppressWarnings("static-access")
	public void sendMesaage(final String text,final String Id,final String type,float len){
		System.out.println(Id);
		// Nothing is sent before the chat id has arrived.
		if (Id.equals("")) {
			return;
		}
		 // "txt" and "mingpian" both become TXT bodies holding the text. "image" builds an IMAGE
		 // body from a file path, and "voice" builds a VOICE body from a path plus len cut to int
		 // seconds.
		 EMMessage message =null;
		 EMConversation conversation= EMChatManager.getInstance().getConversation(Id);
		if(type.equals("txt")){
		 message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody txtBody = new TextMessageBody(text);			
		message.addBody(txtBody);

	}else if(type.equals("image")){
		message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		ImageMessageBody iamgeBody = new ImageMessageBody(new File(text));
		// The attributes are attached whenever locaName is non-null, including its initial empty
		// value. The adapter shows a place label only for a non-empty "showmeg". Setting locaName
		// to null stops the place from being attached to later images.
		if(locaName!=null){
			message.setAttribute("showmeg", locaName);
			message.setAttribute("latitude", latitude);
			message.setAttribute("longitude", longitude);
			locaName=null;
		}
		message.addBody(iamgeBody);
	}else if(type.equals("mingpian")){
		message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody txtBody = new TextMessageBody(text);			
		message.addBody(txtBody);
	}else if(type.equals("voice")){
		message = EMMessage.createSendMessage(EMMessage.Type.VOICE);	
		VoiceMessageBody body=new VoiceMessageBody(new File(text), (int)len);		
		message.addBody(body);
	}
	// Sets the message's receipt field to the chat id, the same id used to look up the
	// conversation.
	message.setReceipt(Id);
	// The message is added to the local conversation before the send starts, so the reload after
	// success reads it from the store.
	conversation.addMessage(message);
    // Failure and progress are only logged. The list reloads only in onSuccess, so a failed
    // message does not appear until something else reloads the list.
    EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			
			@Override
			public void onError(int arg0, String arg1) {
				System.out.println("消息发送失败"+arg1);
				
			}
			
			@Override
			public void onProgress(int arg0, String arg1) {
				System.out.println("消息发送中"+arg1);

				
			}
			
			@Override
			public void onSuccess() {
				System.out.println("消息发送成功");

				//添加到消息列表
				// The SDK calls back on its own thread; the list is reloaded on the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SenEmMessage(Id);
					}
				});
				// The server copy holds the text itself only for "txt". The other types send a
				// fixed placeholder, and both kinds of JSON card count as "mingpian".
				if(type.equals("txt")){
				httpMeaage(toUserId, text);			
				}else if(type.equals("image")){
				httpMeaage(toUserId, "[图片]");			
				}else if(type.equals("mingpian")){
				httpMeaage(toUserId, "[名片]");			
				}else if(type.equals("voice")){
				httpMeaage(toUserId, "[语音]");			
				}
			}
		});

	}
	@Override
	public void onClick(View v) {
		// Dispatches on view id. Every view given this activity as its click listener in init is
		// handled below.
		switch (v.getId()) {
		case R.id.include_backs:
			this.finish();		
			break;
		// Opens Blacklist with the peer's user id, message id, ontop flag, name and avatar.
		case R.id.include_arror:
			Intent blacklistIntent = new Intent(privateMessage.this,
					Blacklist.class);
			blacklistIntent.putExtra("uid", toUserId);
			blacklistIntent.putExtra("messageid", messageid);
			blacklistIntent.putExtra("ontop", ontop);
			blacklistIntent.putExtra("name", name);
			blacklistIntent.putExtra("TouXiang", TouXiang);
			startActivity(blacklistIntent);
			break;
		// bool is true while the text input is shown. Each tap swaps between the text input with
		// its emoji button and the hold-to-record button, and the icon changes to match.
		case R.id.button_send_yuyin:
			if(bool){
				edRelativeLayout.setVisibility(View.GONE);
				emoji.setVisibility(View.GONE);
				button.setVisibility(View.VISIBLE);
				myInputMessage.setVisibility(View.GONE);
				button_send_yuyin.setImageResource(R.drawable.xiaoxi_jianpan);
				bool=false;
			}else{
				edRelativeLayout.setVisibility(View.VISIBLE);
				button_send_yuyin.setImageResource(R.drawable.xiaoxi_yuyin);
				button.setVisibility(View.GONE);
				myInputMessage.setVisibility(View.VISIBLE);
				emoji.setVisibility(View.VISIBLE);
				bool=true;
			}
			break;
		// Shows the emoji panel in place of the keyboard and the album, camera and map buttons.
		// The fragment is replaced on each tap, and i is reset so the more button opens on its
		// next tap.
		case R.id.emoji:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(myInputMessage.getWindowToken(), 0); // 强制隐藏键盘
			image_album.setVisibility(View.GONE);
			image_shooting.setVisibility(View.GONE);
			emojicons.setVisibility(View.VISIBLE);
			mapImage.setVisibility(View.GONE);
			i=0;
			setEmojiconFragment(true);//显示表情包
			break;
		// i is 0 while the extras panel is closed and 1 while it is open, so successive taps
		// toggle it.
		case R.id.gengduoPrivateMessage:
			if(i==0){
				emojicons.setVisibility(View.GONE);
				image_album.setVisibility(View.VISIBLE);
				image_shooting.setVisibility(View.VISIBLE);
				mapImage.setVisibility(View.VISIBLE);
				mingpian.setVisibility(View.VISIBLE);
				Bidshoucang.setVisibility(View.VISIBLE);
				i=1;
			}else{
				Bidshoucang.setVisibility(View.GONE);
				image_album.setVisibility(View.GONE);
				image_shooting.setVisibility(View.GONE);
				mingpian.setVisibility(View.GONE);
				mapImage.setVisibility(View.GONE);
				i=0;
			}
			break;
		case R.id.button_send_message:
			// Empty input is not sent, nor anything before the chat id has arrived. The field is
			// cleared only after the text is handed to sendMesaage.
			if (!myInputMessage.getText().toString().equals("") && !HuanXinId.equals("")){
				sendMesaage(myInputMessage.getText().toString(), HuanXinId, "txt",0);
				myInputMessage.setText("");
				}
			break;
		case R.id.image_album:
			showPicturePicker(this, 1);
			break;
		case R.id.image_shooting:
			showPicturePicker(this, 0);
			break;
		// Request code 3. The result supplies "path", "longitude", "latitude" and "name".
		case R.id.map:
			Intent i =new Intent(this,BaiduMap.class);
			startActivityForResult(i, 3);
			break;
		case R.id.mingpian:
			Intent userIntent = new Intent(privateMessage.this,
					UserMingPianJia.class);
			userIntent.putExtra("type", "mingpian");
			startActivityForResult(userIntent, 2);
			break;
		case R.id.toubiaoshoucang:
			Intent userShouchang=new Intent(this,UserShouCangActivity.class);
			userShouchang.putExtra("DY_Fou", "2");
			startActivityForResult(userShouchang, 4);
			break;
		default:
			break;
		}

	}

	/**
	 * Extras panel state shared by the more button, the emoji button and the list touch listener.
	 */
	private int i =0;
	/**
	 * Replaces the contents of the emojicons container with a new EmojiconsFragment.
	 * useSystemDefault is passed to the fragment's factory.
	 */
	private void setEmojiconFragment(boolean useSystemDefault) {
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.emojicons,
						EmojiconsFragment.newInstance(useSystemDefault)).commit();
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(myInputMessage);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(myInputMessage, emojicon);
	}
	public void SenEmMessage(String id){
		// Asks the conversation for up to 1000 stored messages and replaces messages1 with the
		// result. The adapter reads the new list on the next refresh.
		messages1=EMChatManager.getInstance().getConversation(id).loadMoreMsgFromDB(null, 1000);
		// The refresh goes through handler H instead of touching the adapter here.
		H.sendEmptyMessage(20);
		new Thread(new Runnable() {
			@Override
			public void run() {
			}}).start();
	}
	
	 /**
	  * Bound to the thread that created the activity, the main thread, so message 20 refreshes the
	  * adapter there.
	  */
	 @SuppressLint("HandlerLeak")
	Handler H= new Handler(){
		 @Override
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			case 20:
				// After notifying the adapter, the list jumps to the last row so the newest
				// message is visible.
				chatAdpter.notifyDataSetChanged();
				chatlistView.setSelection(chatlistView.getCount()-1);
				break;

			default:
				break;
			}
		 }
	 };
	/**
	 * The receiver is registered here and removed in onPause, so reloads only happen while the
	 * screen is in the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart( getClass().getSimpleName() );  
		  MobclickAgent.onResume(this);
		// The highest priority only changes delivery order for ordered broadcasts.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(myReceiver, filter);
	}
	
	@Override
	protected void onPause() {
		// Every pause, including leaving for a picker or another screen, tells the server the
		// peer's messages were read.
		Haveread(toUserId);
		super.onPause();
		MobclickAgent.onPageEnd( getClass().getSimpleName()); 
		MobclickAgent.onPause(this);
		unregisterReceiver(myReceiver);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	//聊天数据适配器
	class ChatListAdpter extends BaseAdapter{
		private String userId;
		/**
		 * Row types decided by sender. Rows sent by MyApplication.userName use item_my_news (type
		 * 0), and all others use item_you_news (type 1). Two view types make recycled rows come
		 * back with the matching layout.
		 */
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		@Override
		public int getCount() {
			// Zero rows until the first SenEmMessage load.
			return messages1 != null ? messages1.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}
		/**
		 * Rows cannot be selected as a whole. Their child views still handle their own clicks.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public  int getItemViewType(int position) {
			// Uses the same sender test as getView. For example, a message from the peer gets
			// IMVT_TO_MSG (1) and is inflated with item_you_news.
			return !messages1.get(position).getFrom().equals(MyApplication.userName) ? IMVT_TO_MSG
					: IMVT_COM_MSG;
		}
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Binds in this order: avatar, click handlers, time, then a body chosen by message
			// type (TXT, IMAGE or VOICE). Each type branch resets the visibility of the other
			// types' views, because a recycled row may last have shown a different type.
			ViewHolder h ;
			// A new row is inflated for the sender's side, and its views are cached in a holder
			// stored as the tag. The two layouts use different ids for time, content and portrait,
			// but they fill the same holder fields.
			if(convertView==null){
				if(!messages1.get(position).getFrom().equals(MyApplication.userName)){
					h=new ViewHolder();
					convertView=getLayoutInflater().inflate(R.layout.item_you_news, parent,false);
					h.tvSendTime=(TextView) convertView.findViewById(R.id.textview_you_news_time);
					h.tvContent=(TextView) convertView.findViewById(R.id.text_you_news_content);
					h.image_my_news_portrait=(ImageView) convertView.findViewById(R.id.image_you_news_portrait);
					h.imageUrl=(ImageView) convertView.findViewById(R.id.privateImage);
					h.frameLayout=(RelativeLayout) convertView.findViewById(R.id.recorder_length);
					h.lengs=(TextView) convertView.findViewById(R.id.lengs);
					h.image_my_news_portrait.setTag("you");
					h.mingpianXml=(LinearLayout) convertView.findViewById(R.id.mingpianXml);
					h.privateMap=(TextView) convertView.findViewById(R.id.privateMapText);
					h.mingpianJobInformation=(TextView) convertView.findViewById(R.id.mingpianJobInformation);
					h.mingmianName=(TextView) convertView.findViewById(R.id.mingmianName);
					h.mingpianJob=(TextView) convertView.findViewById(R.id.mingpianJob);
					h.mingpanImage=(ImageView) convertView.findViewById(R.id.mingpanImage);
					h.info=(LinearLayout) convertView.findViewById(R.id.info);
					h.shoucang=(LinearLayout) convertView.findViewById(R.id.shoucang);
					h.title=(TextView) convertView.findViewById(R.id.title);
					h.toubiaoshoucangLinerLayout=(LinearLayout) convertView.findViewById(R.id.toubiaoshoucangLinerLayout);
					h.titleConten=(TextView) convertView.findViewById(R.id.titleconten);
				}else{
					h=new ViewHolder();
					convertView=getLayoutInflater().inflate(R.layout.item_my_news, null);
					h.info=(LinearLayout) convertView.findViewById(R.id.info);
					h.tvSendTime=(TextView) convertView.findViewById(R.id.textview_my_news_time);
					h.tvContent=(TextView) convertView.findViewById(R.id.text_my_news_content);
					h.image_my_news_portrait=(ImageView) convertView.findViewById(R.id.image_my_news_portrait);
					h.imageUrl=(ImageView) convertView.findViewById(R.id.privateImage);
					h.frameLayout=(RelativeLayout) convertView.findViewById(R.id.recorder_length);
					h.lengs=(TextView) convertView.findViewById(R.id.lengs);
					h.privateMap=(TextView) convertView.findViewById(R.id.privateMapText);
					h.image_my_news_portrait.setTag("my");
					h.mingpianXml=(LinearLayout) convertView.findViewById(R.id.mingpianXml);
					h.mingpianJobInformation=(TextView) convertView.findViewById(R.id.mingpianJobInformation);
					h.mingmianName=(TextView) convertView.findViewById(R.id.mingmianName);
					h.mingpianJob=(TextView) convertView.findViewById(R.id.mingpianJob);
					h.mingpanImage=(ImageView) convertView.findViewById(R.id.mingpanImage);
					h.shoucang=(LinearLayout) convertView.findViewById(R.id.shoucang);
					h.title=(TextView) convertView.findViewById(R.id.title);
					h.toubiaoshoucangLinerLayout=(LinearLayout) convertView.findViewById(R.id.toubiaoshoucangLinerLayout);
					h.titleConten=(TextView) convertView.findViewById(R.id.titleconten);
				}
				convertView.setTag(h);
			}else{
				h=(ViewHolder) convertView.getTag();
				
			}
			// Incoming rows show the peer avatar from GetHuanXinId, which stays "" until that call
			// returns. Own rows show the logged-in user's picture.
			ImageAware aware=new ImageViewAware(h.image_my_news_portrait, false);
				if(!messages1.get(position).getFrom().equals(MyApplication.userName)){
					ImageLoader.getInstance().displayImage(TouXiang, aware, ImageLoad.options());
				}else{
					ImageLoader.getInstance().displayImage(DengLuUserXinXi.getHeapic_url(),aware, ImageLoad.options());
				}
			// Reads "user_id" from the message's JSON text and bookmarks that card on the server.
			// GetUserId returns "" when the text is not JSON or lacks the key.
			h.shoucang.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MingPianShouCang(GetUserId((TextMessageBody) messages1.get(position).getBody(),"user_id"));
				}
			});
			h.toubiaoshoucangLinerLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
				Intent i=new Intent(privateMessage.this,ToubiaoxinxixiangyeActivity.class);
				i.putExtra("TouBiaoID", GetUserId((TextMessageBody) messages1.get(position).getBody(),"toubiaoID"));
				startActivity(i);
				}
			});
			// The message timestamp is passed to DateUtils.time as a string for display.
			h.tvSendTime.setText(DateUtils.time(messages1.get(position).getMsgTime()+""));
			if(messages1.get(position).getType().toString().equals("TXT")){
				h.tvContent.setVisibility(View.VISIBLE);
				 TextMessageBody msg =(TextMessageBody) messages1.get(position).getBody();
				 JSONObject json = null;
				 String realname = "";
				 String userId="";
				 // Only JSON text is parsed. A missing "realname" or "toubiaoID" key throws inside
				 // its own try, and that variable keeps its initial value.
				 boolean isJson = HttpService.isJson(msg.getMessage());
				 if (isJson) {
				            try {
				                json = new JSONObject(msg.getMessage().toString());
				                realname = json.getString("realname").toString();
				            } catch (Exception ex) {
				                ex.printStackTrace();
				            }
				        }
				 if (isJson) {
			            try {
			                json = new JSONObject(msg.getMessage().toString());
			                userId = json.getString("toubiaoID").toString();
			              System.out.println(userId+"获取到得ID");
			            } catch (JSONException ex) {
			                ex.printStackTrace();
			            }
			        }
				 // Text containing "toubiaoID" shows the toubiao block with its title and
				 // subtitle. Any other text shows the plain content view.
				 if(userId==""){
					 System.out.println(userId+"~~~~~~~~~");
					 h.tvContent.setText(msg.getMessage());
					 h.toubiaoshoucangLinerLayout.setVisibility(View.GONE);
					 h.tvContent.setVisibility(View.VISIBLE);
				 }else{
					 h.tvContent.setVisibility(View.GONE);
					 h.mingpianXml.setVisibility(View.GONE);
					 h.toubiaoshoucangLinerLayout.setVisibility(View.VISIBLE);
					 try {
						h.title.setText(json.getString("toubiaoTitle"));
						 h.titleConten.setText(json.getString("toubiaoSubTitle"));
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				 }
				 // Cards from onActivityResult request 2 have "realname" but no "toubiaoID". For
				 // example, {"realname":"A","job":"B","company":"C",...} shows the card block with
				 // name A, job B, company C and the headpic image.
				 if(realname=="" && userId==""){
					 h.tvContent.setText(msg.getMessage());
					 h.mingpianXml.setVisibility(View.GONE);
					 h.tvContent.setVisibility(View.VISIBLE);
				 }else if(userId==""){
					 h.tvContent.setVisibility(View.GONE);
					 h.toubiaoshoucangLinerLayout.setVisibility(View.GONE);
					 h.mingpianXml.setVisibility(View.VISIBLE);
					 h.mingmianName.setText(realname);
					 try {
						h.mingpianJobInformation.setText(json.getString("job"));
						h.mingpianJob.setText(json.getString("company"));
						ImageLoader.getInstance().displayImage(json.getString("headpic"),h.mingpanImage, ImageLoad.options());
						h.mingmianName.setTag(json.getString("user_id"));
						h.info.setOnClickListener(new OnClickListener() {	
							@Override
							public void onClick(View arg0) {
								Intent i =new Intent(privateMessage.this,User_MIngPianXianShi.class);
								i.putExtra("UserID", GetUserId((TextMessageBody) messages1.get(position).getBody(),"user_id"));
								startActivity(i);
							}
						});
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				 }
				// tvContent always gets the raw text, even when it is hidden behind a card,
				// because contentText below is read from it for the copy popup.
				h.tvContent.setText(msg.getMessage());
				h.privateMap.setVisibility(View.GONE);
				h.imageUrl.setVisibility(View.GONE);
				h.frameLayout.setVisibility(View.GONE);
			}else if(messages1.get(position).getType().toString().equals("IMAGE")){
				h.mingpianXml.setVisibility(View.GONE);
				h.toubiaoshoucangLinerLayout.setVisibility(View.GONE);
				h.frameLayout.setVisibility(View.GONE);
				h.tvContent.setVisibility(View.GONE);
				h.privateMap.setVisibility(View.GONE);
				String locaName = "";
				try {
					// A missing attribute throws EaseMobException, and the row is then treated as
					// having no location.
					locaName = messages1.get(position).getStringAttribute("showmeg").toString();
				} catch (EaseMobException e) {
					locaName="";
					e.printStackTrace();
				}
				if(!locaName.equals("")){
					System.out.println("不等于空"+locaName);
					h.privateMap.setVisibility(View.VISIBLE);
					h.privateMap.setText(locaName);
				}else{
					h.privateMap.setVisibility(View.GONE);
				}
				ImageMessageBody msg =(ImageMessageBody) messages1.get(position).getBody();
				String imageUrls ;
				// Images this user sent load from the local file through the file scheme. Images
				// from the peer load from their remote URL.
				if(messages1.get(position).getFrom().equals(MyApplication.userName)){
					imageUrls= ImageDownloader.Scheme.FILE.wrap(msg.getLocalUrl());
				}else{
					 imageUrls = msg.getRemoteUrl();
				}
				ImageLoader.getInstance().displayImage(imageUrls,h.imageUrl,ImageLoad.options());
				h.imageUrl.setVisibility(View.VISIBLE);
			}else if(messages1.get(position).getType().toString().equals("VOICE")){
				h.mingpianXml.setVisibility(View.GONE);
				h.toubiaoshoucangLinerLayout.setVisibility(View.GONE);
				h.imageUrl.setVisibility(View.GONE);
				h.tvContent.setVisibility(View.GONE);
				h.frameLayout.setVisibility(View.VISIBLE);
				h.privateMap.setVisibility(View.GONE);
				VoiceMessageBody voice =(VoiceMessageBody) messages1.get(position).getBody();
				h.lengs.setText(voice.getLength()+" ''");
			}
				// Plays the clip from the body's local URL and animates the tapped row. Own rows
				// and peer rows use different animation and idle drawables. viewanim holds the
				// last tapped view, so the completion callback resets whichever row was started
				// most recently.
				h.frameLayout.setOnClickListener(new OnClickListener() {
			
					@Override
					public void onClick(View v) {
						if(messages1.get(position).getFrom().equals(MyApplication.userName)){
						if (viewanim != null) {
							viewanim = null;	
						}		
						viewanim = v.findViewById(R.id.id_recorder_anim);
						viewanim.setBackgroundResource(R.drawable.play);
						AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
						drawable.start();
						VoiceMessageBody voice=(VoiceMessageBody) messages1.get(position).getBody();
						 MediaManager.playSound(voice.getLocalUrl(), new MediaPlayer.OnCompletionListener() {
			
							@Override
							public void onCompletion(MediaPlayer mp) {
								viewanim.setBackgroundResource(R.drawable.xiaoxi_bofangme);
							}
						});
						}else{
							if (viewanim != null) {
								viewanim = null;	
							}		
							viewanim = v.findViewById(R.id.id_recorder_anim);
							viewanim.setBackgroundResource(R.drawable.play_you);
							AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
							drawable.start();
							VoiceMessageBody voice=(VoiceMessageBody) messages1.get(position).getBody();	
							 MediaManager.playSound(voice.getLocalUrl(), new MediaPlayer.OnCompletionListener() {
				
								@Override
								public void onCompletion(MediaPlayer mp) {
									viewanim.setBackgroundResource(R.drawable.xiaoxi_bofang);
								}
							});
						}
						}
					});
			// Read at bind time, so the long-press popup copies what tvContent held when this row
			// was bound.
			final String contentText = h.tvContent.getText().toString();
			// Only images carrying a non-empty "showmeg" start navigation. The stored coordinates
			// are parsed into mLon2 and mLat2, and a parse or attribute failure leaves their
			// previous values in place.
			h.imageUrl.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String locationName = null;
					try {
						locationName = messages1.get(position).getStringAttribute("showmeg").toString();
					} catch (EaseMobException e1) {
						e1.printStackTrace();
					}
					if(locationName!=null&&!locationName.equals("")){
						try {
							mLon2 = Double.parseDouble(messages1.get(position).getStringAttribute("longitude").toString());
							mLat2 = Double.parseDouble(messages1.get(position).getStringAttribute("latitude").toString());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
						// The start point is the last fix held in MyApplication.bdLocation.
						LatLng pt1 = new LatLng(MyApplication.bdLocation.getLatitude(),MyApplication.bdLocation.getLongitude());
						System.out.println(pt1.latitude+"当前位置~~~~~"+pt1.longitude);
						LatLng pt2 = new LatLng(mLat2, mLon2);	
						System.out.println(pt2.latitude+"发送的位置~~~~~"+pt2.longitude);

						String name=null;
						// The loop keeps overwriting name, so the start label is the last POI in
						// the list; with three POIs it is the third one's name. A null list leaves
						// the label null.
						List<Poi> datalist = MyApplication.bdLocation.getPoiList();
						if(datalist!=null){
							System.out.println(datalist.size()+"地点");
							for (Poi poi : datalist) {
								name = poi.getName();
								}
						}
						startNavi(pt1,pt2,name,locationName);
					}
				
				}
			});
			// sysDate is taken when the listener is created at bind time, not at the press. A
			// press more than 2500 ms after binding opens the copy/forward popup; bound at t and
			// pressed at t+3000, it opens. Returning true consumes every touch on the text.
			h.tvContent.setOnTouchListener(new OnTouchListener() {
				long sysDate=System.currentTimeMillis();

				@SuppressLint({ "ClickableViewAccessibility", "ShowToast" })
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						if((System.currentTimeMillis()-sysDate)>2500){
							showPopupWindow(v, contentText);
						}
					}
					return true;
				}
			});
			// Opens the profile of the card's "user_id" from the message JSON.
			h.mingpanImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent(privateMessage.this,UserZiLiaoActivity.class);
					i.putExtra("uid", GetUserId((TextMessageBody) messages1.get(position).getBody(),"user_id"));
					startActivity(i);
				}
			});
			
			// A tap on a peer row's portrait opens toUserId's profile, and on an own row
			// MyApplication.userid's profile.
			h.image_my_news_portrait.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent(privateMessage.this,UserZiLiaoActivity.class);
					 if(!messages1.get(position).getFrom().equals(MyApplication.userName)){
					   i.putExtra("uid", toUserId);
					   }else{
					   i.putExtra("uid", MyApplication.userid);
					 }
					startActivity(i);
				}
			});
			return convertView;
		}
		/**
		 * One holder serves both layouts. getView fills the same fields from each layout's own
		 * ids.
		 */
		class ViewHolder{
			public TextView lengs;
			public RelativeLayout frameLayout;
			public String isComMsg = "";
			public TextView tvSendTime;
			public TextView tvContent;
			public ImageView image_my_news_portrait;
			public ImageView imageUrl;
			public TextView mingpianJobInformation;
			public TextView mingmianName;
			public TextView mingpianJob;
			public ImageView mingpanImage;
			public LinearLayout mingpianXml;
			public TextView privateMap;
			public LinearLayout info;
			public LinearLayout shoucang;
			public TextView title;
			public TextView titleConten;
			public LinearLayout toubiaoshoucangLinerLayout;
		}
	}
	//初始化定位
	private LocationMode tempMode = LocationMode.Hight_Accuracy;
	/**
	 * Set by the map result and read by the next image send, which then sets it to null. longitude
	 * and latitude are stored as strings and parsed only when a location image is tapped.
	 */
	private String locaName="";
	private String longitude="";
	private String latitude="";
	/**
	 * Assigned from the application object in onCreate, before initLocation configures it.
	 */
	public LocationClient mLocationClient = null;
	/**
	 * Destination coordinates taken from the location image tapped most recently.
	 */
	Double mLon2, mLat2;


	/**
	 * Expects the sender's chat id in the "userName" extra.
	 */
	BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	String name=intent.getStringExtra("userName");
        	// Broadcasts for other chats are ignored. For this peer the list reloads from the
        	// store and the server is queried again.
        	if(name.equals(HuanXinId)){
			SenEmMessage(name);//添加到消息列表
			GetChatMessage(MyApplication.token, toUserId);//获得消息
        	}
        }
    };
	//初始化定位形
	private void initLocation() {
		// High accuracy with GPS, simulated GPS results off, and the location service kept alive
		// on stop. The POI list is requested because the navigation handler takes its start label
		// from it.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setOpenGps(true);// 设置使用gps
		option.setIgnoreKillProcess(true);// stop的时候不杀死定位进程
		option.setEnableSimulateGps(false);// 不使用gps仿真结果
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);// 需要POI结果

		mLocationClient.setLocOption(option);
	}
	/**
	 * true while the text input is shown and false while the record button is shown; toggled by
	 * button_send_yuyin.
	 */
	private boolean bool=true;

	//收藏名片
	public void MingPianShouCang(String UserId){
		// Posts {"uid": card owner}. A "code" of "1" shows the server's "err" text, and any other
		// code shows the success toast.
		String url=httpUrl.MINGPIANSHOUCANG+MyApplication.token;
		Map<String, String> params = new HashMap<String, String>();
		System.out.println(UserId+"传递过来的");
		params.put("uid", UserId);
		JSONObject param = new JSONObject(params);
		JsonObjectRequest objRequest =new JsonObjectRequest(Method.POST, url,param,new Listener<JSONObject>() {
		@Override
			public void onResponse(JSONObject obj) {
				System.out.println("---名片收藏--:"+obj);
				try {
					if(obj.getString("code").equals("1")){
						Toast.makeText(privateMessage.this, obj.getString("err"), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(privateMessage.this, "收藏成功", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	},new Response.ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError error){
					error.getMessage();
				}});
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 10.0f));
		mQueue.add(objRequest);
}
	//获取userid
	public String GetUserId(TextMessageBody msg,String idType){
		// Parses the message text as JSON and returns the value under idType. {"user_id":"42"}
		// with "user_id" gives "42". Non-JSON text or a missing key returns "".
		String user_id = "";
		try {
			JSONObject json = new JSONObject(msg.getMessage().toString());
			user_id = json.getString(idType).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(user_id+"用户ID");
		return user_id;
	}
	/**
	 * Holds the duration in seconds and the file path passed to the record button's finish
	 * callback, for the voice send.
	 */
	class Recorder{
		float time;
		String filePathString;
		public Recorder(float time,String filePath){
			this.time = time;
			this.filePathString = filePath;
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
