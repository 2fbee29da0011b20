/*
 * Lets a signed-in user view, add and remove trade subscriptions. One grid holds the subscribed
 * trades and another holds the rest, and two chained Volley requests fill them. Category, region
 * and type choices come from the cached dictionary JSON in MyApplication.AllZiDianData. Tapping an
 * unsubscribed trade opens a bottom panel of three linked lists whose checks are kept in
 * hash_erji_jilu and hash_jilu; confirming posts the choice and moves the trade to the subscribed
 * grid. Tapping a subscribed trade asks for confirmation, deletes it and moves it back. Outcomes
 * become toasts through one Handler, and grid clicks stay off while the panel is open.
 */
package com.ixrora.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.util.MyApplication;
import com.ixrora.util.httpUrl;
import com.example.adapter.Gv_dingyue_renmaituisong_adpter;
import com.example.adapter.SelectTouBiaoXinTextAdapter;
import com.example.adapter.USER_SHEZHIDINGYUE_ADAPTER;
import com.example.adapter.userdingyue_gridview_adapter;
import com.example.view.Auto_Tianxiue_ziLiao_Dialog;
import com.example.yunjiebid.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDingYue extends Activity{
	private ProgressDialog bar;
	private LinkedList<String> childrenItem;
	/**
	 * Third-list check record per region: the key is the region's index in list_area_region as a
	 * string, and the value holds the checked row positions as strings, where "0" is the all-areas
	 * row. The Ok button reads it to build the area IDs.
	 */
	private HashMap<String, List<String>> hash_jilu;
    private GridView user_GRDV,All_GRDV;
    private Gv_dingyue_renmaituisong_adpter user_dingyuexiangmu_adpter;
    private userdingyue_gridview_adapter All_dingyuexiangmu_Adpter;
    private LinearLayout dibulayout;
	private ListView regionListView,plateListView,testview;
	private ArrayList<String> groups;
	/**
	 * Second-list rows per group index: 0 holds categories, 1 region names and 2 types. Each row
	 * index matches the same index in list_cate, list_area_region or list_type.
	 */
	private SparseArray<LinkedList<String>> erji_children = null;
	/**
	 * Second-list check record per group index (select_fir as a string). It is saved when the user
	 * switches group and restored when they come back to that group.
	 */
	private HashMap<String, List<String>> hash_erji_jilu;
	/**
	 * Third-list rows per region index: the titles from hash_area_map for that region, starting
	 * with the all-areas row.
	 */
	private SparseArray<LinkedList<String>> sanji_children = null;
	private SelectTouBiaoXinTextAdapter earaListViewAdapter;
	private USER_SHEZHIDINGYUE_ADAPTER plateListViewAdapter,testListViewAdapter;
	/**
	 * list_user and list_all are the data of the two grid adapters, so each change is followed by
	 * notifyDataSetChanged. list_cate and list_type start with an all entry at index 0, so their
	 * positions line up with panel rows; list_area_region has no such entry.
	 */
	private List<DingYueXiangMu_sheZhi_list> list_user = new ArrayList<DingYueXiangMu_sheZhi_list>()
											,list_all = new ArrayList<DingYueXiangMu_sheZhi_list>(),list_type = new ArrayList<DingYueXiangMu_sheZhi_list>()
											,list_cate = new ArrayList<DingYueXiangMu_sheZhi_list>(),list_area_region = new ArrayList<DingYueXiangMu_sheZhi_list>();
	private LinkedList<String> testchildrenItem;
	private RequestQueue mQueue;
	/**
	 * Maps a region ID to its sub-area list. Index 0 of each list is an all-areas entry carrying
	 * the region's own ID, which the Ok button sends as a region rather than as an area.
	 */
	private HashMap<String, List<DingYueXiangMu_sheZhi_list>> hash_area_map = new HashMap<String, List<DingYueXiangMu_sheZhi_list>>();
	/**
	 * err holds the server's err text for the 2401 toast. Dingyue_ID and dinyue_name hold the
	 * trade last tapped in either grid and are read later by the dialog and panel callbacks.
	 */
	private String err,Dingyue_ID,dinyue_name;
	private Button Btn_quxiao,Btn_Ok,btn_fanhui;
	/**
	 * tEaraPosition and tBlockPosition are the starting rows of the first and second lists.
	 * select_fir is the group shown in the second list, and select_sec is the region shown in the
	 * third list, which stays -1 until a region row is tapped.
	 */
	private int tEaraPosition = 0, tBlockPosition = 0, testPosition = 0,select_fir = 0, select_sec=-1;
	private LinearLayout ly_dingyueshezhi_top;
	private TextView txt_title;
	/**
	 * Comma-prefixed ID lists built from the panel checks, such as ",3,7". An empty string leaves
	 * that parameter out of the request, except the area, which is always sent.
	 */
	private String fenlei_ID ="", diqu_ID = "", leibie_ID = "", regionID = "";
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_she_zhi_ding_yue);
		mQueue = Volley.newRequestQueue(this);
		setView();
		// The dialog stays up across both list requests. It is dismissed by getAlldingyue or by a
		// failure path of the first request.
		ShowProgressDialog();
		// Starts the asynchronous request chain; the dictionary parsing below runs straight away
		// on this thread without waiting for it.
		getuserdingyue();
		user_GRDV.setOnItemClickListener(user_grdv_item_click);
		All_GRDV.setOnItemClickListener(all_grdv_item_click);
		btn_fanhui.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
		// Tapping the top area closes the panel without saving and turns grid clicks back on.
		ly_dingyueshezhi_top.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dibulayout.setVisibility(View.GONE);
				user_GRDV.setOnItemClickListener(user_grdv_item_click);
				All_GRDV.setOnItemClickListener(all_grdv_item_click);				
			}});
		// These read cached data synchronously, so the choice lists are filled before any grid tap
		// can open the panel. Because they only append, they rely on running once per activity.
		getAlltoubiaofenlei();
		getAlldiqu_shenshi();
		getAllTouBiaoType();
	}

	 /**
	  * Opening the panel captures the tapped trade and its grid position. sehzhi_refresh later
	  * uses that position to remove the item from list_all.
	  */
	 public OnItemClickListener all_grdv_item_click = new OnItemClickListener()
	    {
			public void onItemClick(AdapterView<?> parent, View arg1, int  position,long id)
			{
				Dingyue_ID = list_all.get(position).getId();
				dinyue_name = list_all.get(position).getTitle();
				final DingYueXiangMu_sheZhi_list shezhi_data = new DingYueXiangMu_sheZhi_list(Dingyue_ID, dinyue_name);
				dibulayout.setVisibility(View.VISIBLE);
				init(Dingyue_ID, dinyue_name,list_area_region,list_cate,list_type,hash_area_map,position,shezhi_data);
				// Grid clicks are turned off so Dingyue_ID and the captured position cannot change
				// while the panel is open. Every close path (cancel, top area, successful Ok, back
				// key) sets them back.
				user_GRDV.setOnItemClickListener(null);
				All_GRDV.setOnItemClickListener(null);
			}
	    };

		@Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
			MobclickAgent.onPageStart(this.getClass().getSimpleName());
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
			MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		}

	 /**
	  * Delete path: a confirmation dialog leads to DeleteDinYue. The grid position is final so
	  * that delete_refresh can remove that row from list_user.
	  */
	 public OnItemClickListener user_grdv_item_click = new OnItemClickListener()
	    {
			public void onItemClick(AdapterView<?> parent, View arg1, final int  position,long id)
			{
				Dingyue_ID = list_user.get(position).getId();
				dinyue_name = list_user.get(position).getTitle();
				final DingYueXiangMu_sheZhi_list delete_data = new DingYueXiangMu_sheZhi_list(Dingyue_ID, dinyue_name);
				final Auto_Tianxiue_ziLiao_Dialog Autodialog = new Auto_Tianxiue_ziLiao_Dialog(UserDingYue.this);
				Autodialog.setTitle("取消订阅");
				Autodialog.Set_txtMessage_Visibility();
				Autodialog.SetMessage("是否取消订阅    “" + dinyue_name + "”");
				Autodialog.SetButtonTxt("是", "否");
				Autodialog.Ok(new OnClickListener(){
					@Override
					public void onClick(View v) {
						DeleteDinYue(Dingyue_ID, delete_data,position);
						Autodialog.dismiss();
					}});
				Autodialog.cancel(new OnClickListener(){
					@Override
					public void onClick(View v) {
						Autodialog.dismiss();
					}});
				
				
			}
	    };
		/**
		 * Each call builds a new dialog and stores it in bar, so later dismiss calls act on the
		 * most recent one.
		 */
		private void ShowProgressDialog() {
			bar = new ProgressDialog(UserDingYue.this);
			bar.setMessage("正在加载数据····");
			bar.setIndeterminate(false);
			bar.setCanceledOnTouchOutside(false);
			bar.show();
		}

		/**
		 * Fills list_type from data.type: an all-types entry with an empty ID comes first, then
		 * one entry per key, with the ID from the key and the name from its trimmed value, in the
		 * order keys() yields. A non-zero code shows err, an empty data string shows 2403 and a
		 * JSON error shows 2500.
		 */
		private void getAllTouBiaoType(){
			JSONObject jo = new JSONObject();
			try {
				jo = MyApplication.AllZiDianData;
				if(jo.getString("code").equals("0")){
					if(!jo.getString("data").equals("")){
					JSONObject data =  jo.getJSONObject("data").getJSONObject("type");

					Iterator it = data.keys();
					DingYueXiangMu_sheZhi_list data1 = new DingYueXiangMu_sheZhi_list("", "全部类别");
					list_type.add(data1);
					while(it.hasNext()) {
						String ID = it.next().toString();
						String name = data.getString(ID).toString().trim();
						DingYueXiangMu_sheZhi_list data2 = new DingYueXiangMu_sheZhi_list(ID, name);
						list_type.add(data2);
					}
					}else{handler.sendEmptyMessage(2403);}
				}else{err=jo.getString("err");handler.sendEmptyMessage(2401);}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2500);
			}
		}

		/**
		 * Fills list_area_region from data.area.region. Then, for each region, it reads
		 * data.area.<regionID> into a sub-area list stored in hash_area_map. Example: region 11
		 * with sub-areas 1101 and 1102 gives [11 all-areas, 1101, 1102], so row 0 of that region's
		 * third list stands for the whole region.
		 */
		private void getAlldiqu_shenshi(){
			JSONObject jo = new JSONObject();
			try {
				jo = MyApplication.AllZiDianData;
				String code = jo.getString("code");
				if(code.equals("0")){
					String s1 = jo.getString("data");
					if(!s1.equals("")){
					JSONObject data =  jo.getJSONObject("data").getJSONObject("area").getJSONObject("region");

					Iterator it = data.keys();
					while(it.hasNext()) {
						String ID = it.next().toString();
						String name = data.getString(ID).toString().trim();
						DingYueXiangMu_sheZhi_list data2 = new DingYueXiangMu_sheZhi_list(ID, name);
						list_area_region.add(data2);
					}
					// Runs after the region list is complete. A region ID without its own block
					// makes getJSONObject throw, which ends the loop, so the later regions get no
					// hash_area_map entry.
					for (int i = 0; i < list_area_region.size(); i++) {// 遍历集合
						String area_id = list_area_region.get(i).getId();//获取1级地区对应的ID
						JSONObject areadata =  jo.getJSONObject("data").getJSONObject("area").getJSONObject(area_id);//获取地区结果集内容
						Iterator area_it = areadata.keys();//获取省市Item
						List<DingYueXiangMu_sheZhi_list> list_area = new ArrayList<DingYueXiangMu_sheZhi_list>();//定义集合
						String area_ID_ALL = area_id;
						String area_name_ALL = "全部地区";
						DingYueXiangMu_sheZhi_list data_all = new DingYueXiangMu_sheZhi_list(area_ID_ALL, area_name_ALL);
						list_area.add(data_all);
						while(area_it.hasNext()) {
							String area_ID = area_it.next().toString();
							String area_name = areadata.getString(area_ID).toString().trim();
							DingYueXiangMu_sheZhi_list data2 = new DingYueXiangMu_sheZhi_list(area_ID, area_name);
							list_area.add(data2);
						}
						hash_area_map.put(area_id, list_area);
					}
					}else{handler.sendEmptyMessage(2403);}
				}else{err=jo.getString("err");handler.sendEmptyMessage(2401);}
				} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2500);
			}
		}

		/**
		 * Same pattern as getAllTouBiaoType, but reads data.cate into list_cate with an
		 * all-categories entry of empty ID at index 0.
		 */
		private void getAlltoubiaofenlei(){
			JSONObject jo = new JSONObject();
			try {
				jo = MyApplication.AllZiDianData;
				if(jo.getString("code").equals("0")){
					if(!jo.getString("data").equals("")){
					JSONObject data =  jo.getJSONObject("data").getJSONObject("cate");
					Iterator it = data.keys();
					DingYueXiangMu_sheZhi_list data1 = new DingYueXiangMu_sheZhi_list("", "全部分类");
					list_cate.add(data1);
					while(it.hasNext()) {
					    String ID = it.next().toString();
						String name = data.getString(ID).toString().trim();
						DingYueXiangMu_sheZhi_list data2 = new DingYueXiangMu_sheZhi_list(ID, name);
						list_cate.add(data2);
					}
					}else{
						handler.sendEmptyMessage(2403);
						}
				}else{err=jo.getString("err");handler.sendEmptyMessage(2401);}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2500);
			}
		}

		/**
		 * Runs on every opening of the panel. It rebuilds the group labels, child lists and
		 * selection records, so checks from an earlier opening are not kept in hash_jilu or
		 * hash_erji_jilu, and starts with no category or type chosen and with the group it shows.
		 */
		private void init(String tradeId, String tradename,final List<DingYueXiangMu_sheZhi_list> list_area_region, final List<DingYueXiangMu_sheZhi_list> list_cate, final List<DingYueXiangMu_sheZhi_list> list_type,final HashMap<String, List<DingYueXiangMu_sheZhi_list>> hash_area_map,final int position, final DingYueXiangMu_sheZhi_list shezhi_data) {
			groups = new ArrayList<String>();
			childrenItem = new LinkedList<String>();
			testchildrenItem = new LinkedList<String>();
			erji_children = new SparseArray<LinkedList<String>>();
			sanji_children = new SparseArray<LinkedList<String>>();
			hash_jilu = new HashMap<String, List<String>>();
			hash_erji_jilu = new HashMap<String, List<String>>();
			fenlei_ID = "";
			leibie_ID = "";
			// select_fir mirrors the group row shown first, so the second-list handler knows which
			// choice list its rows refer to.
			select_fir = tEaraPosition;

			txt_title.setText(tradename);
			Btn_Ok = (Button) findViewById(R.id.lBTN_SZDY_OK);
			Btn_quxiao = (Button) findViewById(R.id.lBTN_SZDY_fanhui);
			Btn_quxiao.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					dibulayout.setVisibility(View.GONE);
					user_GRDV.setOnItemClickListener(user_grdv_item_click);
					All_GRDV.setOnItemClickListener(all_grdv_item_click);	
				}});
			// The listener is replaced on each opening, so it captures this opening's position and
			// shezhi_data.
			Btn_Ok.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// 按本次勾选重新拼接地区ID
					regionID = "";
					diqu_ID = "";
					// Example: if region index 0 has record ["0"] and index 2 has ["1","3"],
					// regionID becomes ",<ID of region 0>" and diqu_ID gets the IDs at positions 1
					// and 3 of region 2's sub-area list. A region with no record gives null, and
					// the exception is caught and skipped.
					for(int i = 0;i<list_area_region.size();i++){
						try{
							List<String> lst = hash_jilu.get(String.valueOf(i));//该地区下3级ListView勾选记录
							for(int j =0;j<lst.size();j++){
								if(lst.get(j).equals("0")){//判断是否选择1级地区
									regionID= regionID+","+list_area_region.get(i).getId();
								}else{
									diqu_ID = diqu_ID+","+hash_area_map.get(list_area_region.get(i).getId()).get(Integer.valueOf(lst.get(j))).getId();
								}
							}
						}catch(Exception ex){}
					}
					// Only areas are required; category and type may stay empty. When no area is
					// chosen the panel stays open.
					if(diqu_ID.equals("") && regionID.equals("")){
						Toast.makeText(UserDingYue.this, "请选择地区", Toast.LENGTH_SHORT).show();
					}else{
						ShowProgressDialog();
						// The panel closes before the reply arrives; the grids change only in
						// sehzhi_refresh, on success.
						UserSheDingDingYue(Dingyue_ID, diqu_ID,fenlei_ID,leibie_ID,regionID,position,shezhi_data);
						dibulayout.setVisibility(View.GONE);
						user_GRDV.setOnItemClickListener(user_grdv_item_click);
						All_GRDV.setOnItemClickListener(all_grdv_item_click);
					}
				}});

			regionListView = (ListView) findViewById(R.id.test1);
			plateListView = (ListView) findViewById(R.id.test11);
			testview  =(ListView) findViewById(R.id.test111);

			String[] str = new String[] {"分类", "地区", "类别"};
			String[] ss = new String[] {"cate", "area", "type"};
			for (int i = 0; i < str.length; i++) {
				groups.add(str[i]);
			}

			// tItem is reused, first for region names and then for type names, with a new list
			// each time before it is stored.
			LinkedList<String> tItem = null;
			LinkedList<String> tItem_cate = new LinkedList<String>();
			for(int j=0;j<list_cate.size();j++){
				tItem_cate.add(list_cate.get(j).getTitle());
			}
			erji_children.put(0, tItem_cate);

			tItem = new LinkedList<String>();
			for (int j = 0; j < list_area_region.size(); j++) {
					String title = list_area_region.get(j).getTitle();//list_area_region为1级地区的集合，HashMap的键为1级地区的ID
					tItem.add(title);//添加1级地区名字
					// Each region needs an entry in hash_area_map, which getAlldiqu_shenshi adds
					// while building list_area_region.
					List<DingYueXiangMu_sheZhi_list> list_area = hash_area_map.get(list_area_region.get(j).getId());//获取对应下级Item项
					LinkedList<String> Item_area = new LinkedList<String>(); //存放下级选项名字
					for (int k = 0; k < list_area.size(); k++) {
						Item_area.add(list_area.get(k).getTitle());//下级选项
					}
					sanji_children.put(j, Item_area);
			}
			erji_children.put(1, tItem);

			
			tItem = new LinkedList<String>();
			for (int j = 0; j < list_type.size(); j++) {
					String title = list_type.get(j).getTitle();
					tItem.add(title);
			}
			erji_children.put(2, tItem);
			
			earaListViewAdapter = new SelectTouBiaoXinTextAdapter(this, groups,
					R.drawable.choose_item_selected,R.drawable.choose_eara_item_selector);
			earaListViewAdapter.setTextSize(14f);
			earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
			regionListView.setAdapter(earaListViewAdapter);
			// Switching group saves the current second-list checks under the old select_fir,
			// clears the checks, then restores the tapped group's saved checks before the rows are
			// replaced. It runs only on taps, after plateListViewAdapter and testListViewAdapter
			// have been assigned below.
			earaListViewAdapter.setOnItemClickListener(new SelectTouBiaoXinTextAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View v, int position) {
					List<String> test = new ArrayList<String>();
					for(int j=0;j<plateListViewAdapter.getCount();j++){
						if(plateListView.isItemChecked(j)){//判断ListView第j个Item是否被点击及勾选
							test.add(String.valueOf(j));
						}
					}
					hash_erji_jilu.put(String.valueOf(select_fir), test);
					
					plateListView.clearChoices();//清除所有点击勾选
					
					try{
						// A group with no record yet gives null, and the exception is caught,
						// leaving nothing checked.
						List<String> lst = hash_erji_jilu.get(String.valueOf(position));//存储2级ListView点击内容
						for(int i = 0;i<lst.size();i++){
							plateListView.setItemChecked(Integer.valueOf(lst.get(i)), true);//重新勾选
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					
					
					// The third list is emptied on any switch, because it only ever shows a
					// region's sub-areas.
					if (position < erji_children.size()) {//点击是否超过ListView Item总数
						select_fir = position;
						testchildrenItem.clear();//清除3级列表内容
						testListViewAdapter.notifyDataSetChanged();
						childrenItem.clear();//清除2级列表内容
						childrenItem.addAll(erji_children.get(position));//刷新2级列表内容
						plateListViewAdapter.notifyDataSetChanged();
					}
				}
			});
			if (tEaraPosition < erji_children.size()) {
				childrenItem.addAll(erji_children.get(tEaraPosition));
			}
			plateListViewAdapter = new USER_SHEZHIDINGYUE_ADAPTER(this, childrenItem,plateListView);
			plateListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
			plateListView.setAdapter(plateListViewAdapter);
			// For categories and types, row 0 is the all entry and excludes the others, and the
			// matching ID string is rebuilt from every checked row. For regions, the tap opens
			// that region's sub-areas in the third list.
			plateListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					plateListViewAdapter.setSelectedPosition(position);
					
					if(select_fir!=1){//当1级选择的不是地区时执行
					if(position == 0){//当下级点击0项时（即选择全部）
						for(int p = 1;p<plateListViewAdapter.getCount();p++){//循环其余项，取消点击勾选
							plateListView.setItemChecked(p, false);
						}
						plateListView.setItemChecked(0, true);//点击0项后，勾选0项
					}else{
						plateListView.setItemChecked(0, false);//点击除0项外，取消勾选0项
					}
					// Example: in the category group with rows 1 and 3 checked, fenlei_ID becomes
					// ",<ID 1>,<ID 3>". With only row 0 checked it becomes ",", because that
					// entry's ID is empty. The other group's string is left as it was.
					if(select_fir== 0){
						fenlei_ID ="";
					}else{
						leibie_ID ="";
					}
					for(int j=0;j<plateListViewAdapter.getCount();j++){//循环遍历点击项
						if(plateListView.isItemChecked(j)){//判断ListView第j个Item是否被点击及勾选
							if(select_fir== 0){
								fenlei_ID = fenlei_ID + ","+list_cate.get(j).getId();
							}else{
								leibie_ID = leibie_ID + ","+list_type.get(j).getId();
							}

						}
					}
					testchildrenItem.clear();
					testListViewAdapter.notifyDataSetChanged();
					}else{
					// Region row: the third list's checks are rebuilt from hash_jilu, and the
					// region row stays checked only if that record is non-empty. A tap alone
					// therefore does not mark it.
					testview.clearChoices();
					try{
						List<String> lst = hash_jilu.get(String.valueOf(position));//该地区下3级ListView勾选记录
						if(lst.size()>0){
							plateListView.setItemChecked(position, true);
						}else{
							plateListView.setItemChecked(position, false);
						}
						for(int i = 0;i<lst.size();i++){
							testview.setItemChecked(Integer.valueOf(lst.get(i)), true);//重新勾选
						}
					}catch(Exception ex){
						ex.printStackTrace();
						plateListView.setItemChecked(position, false);
					}
					
					// Tells the third-list handler which region its checks belong to.
					select_sec = position;
					if (position < sanji_children.size()) {
						testchildrenItem.clear();
						testchildrenItem.addAll(sanji_children.get(position));
						testListViewAdapter.notifyDataSetChanged();
					}
					
					}

					plateListViewAdapter.notifyDataSetChanged();
				}
			});

				// The third-level list is preloaded only if the group shown first is the region
				// group.
				if(select_fir == 1){
					testchildrenItem.addAll(sanji_children.get(tBlockPosition));
				}
			

			testListViewAdapter = new USER_SHEZHIDINGYUE_ADAPTER(this, testchildrenItem,testview);
			testview.setAdapter(testListViewAdapter);
			testview.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
			// Row 0 (all areas) clears the other rows, and any other row clears row 0. The checked
			// rows are then saved under select_sec, and the region row in the second list is
			// checked when at least one sub-area is.
			testview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					if(position == 0){
						for(int p = 1;p<testListViewAdapter.getCount();p++){
							testview.setItemChecked(p, false);
						}
					}else{
						testview.setItemChecked(0, false);
					}
					List<String> test = new ArrayList<String>();
					for(int j=0;j<testListViewAdapter.getCount();j++){
						if(testview.isItemChecked(j)){//判断ListView第j个Item是否被点击及勾选
							test.add(String.valueOf(j));
						}
					}
					// Example: checking rows 2 and 4 for region index 1 stores ["2","4"] under
					// "1", which the Ok button turns into two area IDs.
					hash_jilu.put(String.valueOf(select_sec), test);
					
					try{
						if(test.size()>0){
							plateListView.setItemChecked(select_sec, true);
						}else{
							plateListView.setItemChecked(select_sec, false);
						}
						
					}catch(Exception ex){
						plateListView.setItemChecked(select_sec, false);
					}
					testListViewAdapter.notifyDataSetChanged();
				}
			});
			setDefaultSelect();

		}



		/**
		 * Scrolls the first two lists to their start rows; it changes no checks.
		 */
		public void setDefaultSelect() {
			regionListView.setSelection(tEaraPosition);
			plateListView.setSelection(tBlockPosition);
		}
	    /**
	     * Sends a JSON POST body with trade and area always, and with cate, type and region only
	     * when non-empty; the token goes on the URL. A reply with code "0" and data "true" shows
	     * 3100 and calls sehzhi_refresh, which dismisses the dialog. Every other outcome dismisses
	     * the dialog here.
	     */
	    private void UserSheDingDingYue(String tradeID, String areaID, String cateID, String type, String region, final int position, final DingYueXiangMu_sheZhi_list shezhi_data)
	    {
	    	String url = httpUrl.IP+httpUrl.SendUserDingYue+DengLuUserXinXi.gettoken();
	    	HashMap<String,String> param = new HashMap<String, String>();
	    	param.put("trade",tradeID);
	    	if(!cateID.equals("")){param.put("cate", cateID);}
	    	if(!type.equals("")){param.put("type", type);}
	    	if(!region.equals("")){param.put("region", region);}
	    	param.put("area", areaID);
	    	JSONObject params = new JSONObject(param);
	    	JsonObjectRequest send_userdingyue = new JsonObjectRequest(Request.Method.POST, url, params,
					new Response.Listener<JSONObject>() {
						public void onResponse(JSONObject response) {
							JSONObject jo = new JSONObject();
							jo = response;
							try {
								if(jo.getString("code").equals("0")){
									if(jo.getString("data").equals("true")){
										handler.sendEmptyMessage(3100);
										sehzhi_refresh(position,shezhi_data);
									}else{
										handler.sendEmptyMessage(3101);
										bar.dismiss();
									}
								}else{
									err = jo.getString("err");
									handler.sendEmptyMessage(2401);
									bar.dismiss();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(2402);
								bar.dismiss();
							}
						}}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(2500);
						bar.dismiss();
					}});
	    	mQueue.add(send_userdingyue);
	    }
	    /**
	     * Moves the trade from the unsubscribed grid to the subscribed one, removing the row at
	     * the position captured when the panel opened.
	     */
	    protected void sehzhi_refresh(int position, DingYueXiangMu_sheZhi_list shezhi_data) {
	    	list_all.remove(position);
	    	All_dingyuexiangmu_Adpter.notifyDataSetChanged();
	    	list_user.add(shezhi_data);
	    	user_dingyuexiangmu_adpter.notifyDataSetChanged();
	    	bar.dismiss();
		}
		/**
		 * The null body makes Volley send a GET, with the ID and token in the query. A reply with
		 * code "0" and data "true" moves the item back through delete_refresh. No progress dialog
		 * is shown or dismissed on this path.
		 */
		private void DeleteDinYue(String dingyue_ID,final DingYueXiangMu_sheZhi_list  delete_data,final int position){
			String delete_dingyue = httpUrl.DeleteUserDingYue+dingyue_ID+"&access-token="+DengLuUserXinXi.gettoken();
			JsonObjectRequest DeleteDingYue = new JsonObjectRequest(delete_dingyue, null,
					new Response.Listener<JSONObject>() {
						public void onResponse(JSONObject response) {
							JSONObject jo = new JSONObject();
							jo = response;
							try {
								if(jo.getString("code").equals("0")){
									if(jo.getString("data").equals("true")){
										handler.sendEmptyMessage(2405);
										delete_refresh(delete_data,position);
									}else{
										handler.sendEmptyMessage(2406);
									}
								}else{
									err = jo.getString("err");
									handler.sendEmptyMessage(2401);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(2402);
							}
						}}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(2500);
					}});
			mQueue.add(DeleteDingYue);
		}
		/**
		 * Second step of the load chain: reads data.trade and adds to list_all each trade whose
		 * key matches no ID in list_user, so it depends on getuserdingyue having filled list_user
		 * first. Every path dismisses the progress dialog.
		 */
		private void getAlldingyue(){
			String URL = httpUrl.IP+httpUrl.getAllhangye+DengLuUserXinXi.gettoken();
			JsonObjectRequest getALLDYXX = new JsonObjectRequest(URL, null,new Response.Listener<JSONObject>() {
				public void onResponse(JSONObject response) {
					JSONObject jo = new JSONObject();
					jo = response;
					try {
						if(jo.getString("code").equals("0")){
							String s1 = jo.getString("data");
							if(!s1.equals("")){
							JSONObject HangYe =  jo.getJSONObject("data").getJSONObject("trade");
							Iterator it = HangYe.keys();
							while(it.hasNext()) {
								String ID = it.next().toString();
								String name = HangYe.getString(ID).toString().trim();
								Boolean fls = true;
								// Linear scan of list_user for each trade key.
								for(int i = 0;i<list_user.size();i++){
									if(ID.equals(list_user.get(i).getId()))
									{
										fls = false;
									}
								}
								if(fls)
								{
									DingYueXiangMu_sheZhi_list data2 = new DingYueXiangMu_sheZhi_list(ID, name);
									list_all.add(data2);
								}
							}
							 All_dingyuexiangmu_Adpter.notifyDataSetChanged();
							bar.dismiss();
							}else{
								bar.dismiss();
								handler.sendEmptyMessage(2403);
							}
						}else
						{
							bar.dismiss();
							err = jo.getString("err");
							handler.sendEmptyMessage(2401);
						}
					} catch (Exception  e) {
						e.printStackTrace();
						bar.dismiss();
						handler.sendEmptyMessage(2500);
					}
				}}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								bar.dismiss();
								handler.sendEmptyMessage(2500);
							}});
			mQueue.add(getALLDYXX);
		}
		/**
		 * First step of the load chain: maps the whole reply with Gson into DingYueXIaoXi_List,
		 * adds one entry per item from its id and trimmed trade text, then calls getAlldingyue. On
		 * failure the chain stops, the dialog is dismissed and list_all stays empty.
		 */
		private void getuserdingyue(){
			String url = httpUrl.IP+httpUrl.Get_DingYueXiaoXi+DengLuUserXinXi.gettoken();
			JsonObjectRequest getuserDYXX = new JsonObjectRequest(url, null,new Response.Listener<JSONObject>() {
				public void onResponse(JSONObject response) {
					JSONObject jo = new JSONObject();			
					jo = response;
					try {
						if(jo.getString("code").equals("0")){
							if(!jo.getString("data").equals("")){
							Gson gson = new Gson();
							Type type = new TypeToken<DingYueXIaoXi_List>() {}.getType();
							DingYueXIaoXi_List lists = new DingYueXIaoXi_List();
							lists = gson.fromJson(response.toString().trim(), type);
							for(int i=0;i<lists.getData().size();i++){
								String id = lists.getData().get(i).getId();
								String name = lists.getData().get(i).getTrade().toString().trim();
								DingYueXiangMu_sheZhi_list data1 = new DingYueXiangMu_sheZhi_list(id,name);
								list_user.add(data1);
							 }
							 user_dingyuexiangmu_adpter.notifyDataSetChanged();
							 getAlldingyue();
							}else{
								bar.dismiss();
								handler.sendEmptyMessage(2403);
							}
						}else{
							bar.dismiss();
							err = jo.getString("err");
							handler.sendEmptyMessage(2401);
						}
					} catch (Exception e) {
						e.printStackTrace();
						bar.dismiss();
						handler.sendEmptyMessage(2500);
					}
				}}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								bar.dismiss();
								handler.sendEmptyMessage(2500);
							}});
			mQueue.add(getuserDYXX);
		}

		/**
		 * Binds the views and gives each grid an adapter over list_user or list_all. Later edits
		 * to those lists need only notifyDataSetChanged.
		 */
		private void setView() {
			ly_dingyueshezhi_top = (LinearLayout)findViewById(R.id.ly_dingyueshezhi_top);
			dibulayout = (LinearLayout)findViewById(R.id.USER_SHEZHIDINGYUE_DIBU_LAYOUT);
			user_GRDV = (GridView)findViewById(R.id.SZDY_user_grdv);
			All_GRDV = (GridView)findViewById(R.id.SZDY_All_grdv);
			btn_fanhui =(Button)findViewById(R.id.lBTNuserDYXX_fanhui);
			txt_title = (TextView)findViewById(R.id.title_SZDY_BiaoTi);
			user_dingyuexiangmu_adpter = new Gv_dingyue_renmaituisong_adpter(list_user, UserDingYue.this);
			user_GRDV.setAdapter(user_dingyuexiangmu_adpter);
			All_dingyuexiangmu_Adpter = new userdingyue_gridview_adapter(list_all, UserDingYue.this);
			All_GRDV.setAdapter(All_dingyuexiangmu_Adpter);
		}

		/**
		 * Created on the main thread, so toasts sent from callbacks show there. 2401 appends the
		 * current err text, and codes without a branch are ignored.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what==2500){
					Toast.makeText(UserDingYue.this, "访问出错" , Toast.LENGTH_SHORT).show();
				}else if(msg.what == 2401){
					Toast.makeText(UserDingYue.this, "code=1" + err, Toast.LENGTH_SHORT).show();
				}else if(msg.what == 2402){
					Toast.makeText(UserDingYue.this, "设置出错" , Toast.LENGTH_SHORT).show();
				}else if(msg.what == 2403){
					Toast.makeText(UserDingYue.this, "data=[]" , Toast.LENGTH_SHORT).show();
				}else if(msg.what == 2405){
					Toast.makeText(UserDingYue.this, "删除成功" , Toast.LENGTH_SHORT).show();
				}else if(msg.what == 2406){
					Toast.makeText(UserDingYue.this, "删除订阅失败" , Toast.LENGTH_SHORT).show();
				}else if(msg.what == 3100){
					Toast.makeText(UserDingYue.this, "设置订阅成功" , Toast.LENGTH_SHORT).show();
				}else if(msg.what == 3101){
					Toast.makeText(UserDingYue.this, "设置订阅失败" , Toast.LENGTH_SHORT).show();
				}
			}
		};
		/**
		 * Back closes the open panel and turns grid clicks back on. With no panel open it finishes
		 * the activity. Other keys keep their usual action.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode != KeyEvent.KEYCODE_BACK) {
				return super.onKeyDown(keyCode, event);
			}

			if(dibulayout.getVisibility()==View.VISIBLE)
			{dibulayout.setVisibility(View.GONE);
				user_GRDV.setOnItemClickListener(user_grdv_item_click);
				All_GRDV.setOnItemClickListener(all_grdv_item_click);}
			else
				finish();
			return false;
		}
		/**
		 * Reverse of sehzhi_refresh: adds the deleted trade to the end of list_all and removes the
		 * tapped row from list_user.
		 */
		private void delete_refresh(DingYueXiangMu_sheZhi_list  delete_data,int position) {
			list_all.add(delete_data);
	    	list_user.remove(position);
	    	All_dingyuexiangmu_Adpter.notifyDataSetChanged();
	    	user_dingyuexiangmu_adpter.notifyDataSetChanged();
		}
}
