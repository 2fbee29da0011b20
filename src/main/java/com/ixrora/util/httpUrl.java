/*
 * Holds the endpoint strings and the worker pool that network calls share. The full addresses are
 * joined to IP once, when the class loads, so setting the property afterwards does not change
 * them. Paths have no leading slash, so IP must end with one.
 */
package com.ixrora.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Server addresses. IP comes from the system property "yunjiebid.server" and defaults to this
 * machine's loopback address. Constants that end in "access-token=" get the token appended by
 * their callers; the rest are paths that callers put after IP themselves.
 */
public class httpUrl {
	public static final String IP = System.getProperty("yunjiebid.server", "http://127.0.0.1:8080/");

	/**
	 * At most three tasks run at once; further tasks wait in the pool's unbounded queue, so slow
	 * requests delay later ones.
	 */
	public static final ExecutorService executor_Service = Executors.newFixedThreadPool(3);

	// 路径：调用处自己拼在 IP 之后
	public static final String EditUserZiLiao = "profile/chg-item?access-token=";
	public static final String EditYinCanSheZhi = "profile/hides?access-token=";
	/**
	 * This path ends in type=, so the caller appends the lookup type, not the token.
	 * YanZhengzhanghao below is the same path already joined to IP.
	 */
	public static final String PanDuan_EamilPhone_iext = "user/exists?type=";
	public static final String SelectUserPingLunByID = "comment/mine?access-token=";
	public static final String Select_mingpian = "card/view?access-token=";
	public static final String CollectBidInformation = "article/fav?access-token=";
	public static final String QuXiaoTouBiaoShouCang = "article/unfav?access-token=";
	public static final String Get_DingYueXiaoXi = "subscribe/mine?access-token=";
	public static final String SendUserDingYue = "subscribe/save?access-token=";
	/**
	 * Asks the dictionary endpoint for the trade list only, while Select_Alltuisong_List asks it
	 * for ptrade.
	 */
	public static final String getAllhangye = "gen/dict?name=trade&access-token=";
	/**
	 * Ends in a bare ?, so callers supply the whole query string.
	 */
	public static final String Personalchats = "chat/history?";

	// 完整地址
	public static final String YanZhengzhanghao = IP + PanDuan_EamilPhone_iext;
	/**
	 * Unlike its neighbours it ends with a complete query, not with access-token=.
	 */
	public static final String Select_Alltuisong_List = IP + "gen/dict?name=ptrade";
	public static final String ChaXunGeRenXinXi = IP + "profile/account?access-token=";
	public static final String PanDuan_SheZhiMiMaFou = IP + "profile/has-password?access-token=";
	public static final String INDUSTRYSELECT = IP + "quanzi/list?access-token=";
	public static final String SETINDUSTRYSELECT = IP + "quanzi/save?access-token=";
	public static final String Add_Tags = IP + "profile/add-tag?access-token=";
	public static final String Delete_Tags = IP + "profile/delete-tag?access-token=";
	public static final String Add_Hobby = IP + "profile/add-hobby?access-token=";
	public static final String Delete_Hobby = IP + "profile/delete-hobby?access-token=";
	public static final String Third_WanShanData = IP + "profile/third-complete?access-token=";
	public static final String RenMaiTuiSong_List = IP + "renmai/tuisong?access-token=";
	public static final String ApplicationAddFriend = IP + "friend/apply?access-token=";
	public static final String DISCOVERFRIEND = IP + "friend/discover?access-token=";
	public static final String Select_usertuisong_List = IP + "tuisong/mine?access-token=";
	public static final String Save_tuiSongShiZhi = IP + "tuisong/save?access-token=";
	/**
	 * Ends in id=, so callers put the subscription id, not the token, straight after it.
	 */
	public static final String DeleteUserDingYue = IP + "subscribe/delete?id=";
	public static final String Share_add_jifenmeili = IP + "share/credit?access-token=";
	public static final String SelectMingPian = IP + "card/mine?access-token=";
	public static final String Exchange_business_cards = IP + "card/exchange?access-token=";
	public static final String MINGPIANSHOUCANG = IP + "card/collect?access-token=";
	public static final String GetMingPianJia = IP + "card/holder?access-token=";
	public static final String Move_MingPianFaved = IP + "card/remove?access-token=";
	public static final String RESOURCEIMAGEUPDATA = IP + "card/show-resource?access-token=";
	/**
	 * Ends in uid=, so the user id comes first, not a token.
	 */
	public static final String PortraitContacts = IP + "portrait/get?uid=";
	public static final String SAVEPortraitContacts = IP + "portrait/save?access-token=";
	public static final String SelectResourceImage = IP + "resource/list?access-token=";
	public static final String ResourceImage = IP + "resource/add?access-token=";
	public static final String DelectResourceImage = IP + "resource/delete?access-token=";
	public static final String Agreeordisagree = IP + "resource/agree?access-token=";
	/**
	 * Ends in id=, so the group id is appended directly.
	 */
	public static final String Get_QunXinXi = IP + "group/info?id=";
	public static final String Send_XiuGaiXinXi = IP + "group/edit?access-token=";
	public static final String ADDGroupTag = IP + "group/add-tag?access-token=";
	public static final String DeleteGroupTag = IP + "group/delete-tag?access-token=";
	public static final String JieShanQun = IP + "group/disband?access-token=";
	public static final String TuiChuQun = IP + "group/quit?access-token=";
	public static final String RequestToJoin = IP + "group/apply?access-token=";
	public static final String Group_Members_List = IP + "group/members?access-token=";
	public static final String GroupNewSMessage = IP + "groupchat/send?access-token=";
	public static final String GROUPHAVEREAD = IP + "groupchat/read?access-token=";
	public static final String Made_ring_letter_ID = IP + "chat/easemob-id?access-token=";
	public static final String Message_Sen = IP + "chat/send?access-token=";
	public static final String HAVEREAD = IP + "chat/read?access-token=";
	public static final String ZHIDING = IP + "msgsum/top?access-token=";
	public static final String DELECTMESSAGELIST = IP + "msgsum/delete?access-token=";
}
