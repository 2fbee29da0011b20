package com.ixrora.util;

import android.app.Application;

import com.ixrora.entity.Dictionary;
import com.ixrora.user.ALL_ShengShi_DIQU_List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

/**
 * The application: the session and the dictionaries that the screens read, filled by the login
 * screen.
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

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
