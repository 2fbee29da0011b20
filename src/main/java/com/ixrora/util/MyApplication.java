package com.ixrora.util;

import android.app.Application;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.ixrora.entity.Dictionary;
import com.ixrora.user.ALL_ShengShi_DIQU_List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

/**
 * The application: the session and the dictionaries that the screens read, filled by the login
 * screen; the location client; the "messages" broadcast for chat messages that arrive.
 */
public class MyApplication extends Application {
	/** 登录令牌，与 DengLuUserXinXi.gettoken() 相同 */
	public static String token = "";
	/** 登录用户 ID，与 DengLuUserXinXi.getUserID() 相同 */
	public static String userid = "";
	/** 登录用户的聊天 ID */
	public static String userName = "";
	/** 聊天界面内的复制内容 */
	public static String copy = "";
	/** gen/dict 的完整应答：data 下有 type、cate、area、xingzuo、trade、ptrade、province2 */
	public static JSONObject AllZiDianData;
	/** 同一应答，按 data.ptrade 读行业 */
	public static JSONObject HangYeData;
	public static Dictionary dictionary;
	public static ALL_ShengShi_DIQU_List Diqu_data;
	/** 最近一次定位 */
	public static BDLocation bdLocation;
	public LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				bdLocation = location;
			}
		});
		// 收到发给自己的聊天消息时广播 "messages"：带发送人的聊天 ID，群消息再带群的 ID
		EMChatManager.getInstance().setMessageListener(new EMChatManager.MessageListener() {
			@Override
			public void onMessage(EMMessage message) {
				Intent intent = new Intent("messages");
				intent.putExtra("userName", message.getFrom());
				if (message.getChatType() == EMMessage.ChatType.GroupChat) {
					intent.putExtra("broadcastId", message.getTo());
				}
				sendBroadcast(intent);
			}
		});
	}
}
