/*
 * A selectable list of category names loaded from the "gen/dict" service with name "type". init
 * sends the request and builds an adapter over groups; the callback fills groups with names and
 * OLLHangYeLeiXingID with the matching keys, puts a "全部" row with an empty id first, and refreshes
 * the adapter. Tapping a row, when a listener is set, saves that row's id through
 * TouBiaoYeCanShu.SetHangYeLeiXingID, updates showText and hands name and id to the listener. show
 * and hide do nothing.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.entity.TouBiaoYeCanShu;
import com.ixrora.util.webservice_httpclient;
import com.example.adapter.SelectTouBiaoXinTextAdapter;
import com.example.yunjiebid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewHangYeLeiXing extends RelativeLayout implements ViewBaseAction{
   
	private ListView mListView;

	private Context mContext;

	private OnSelectListener mOnSelectListener;

	
	/**
	 * Label returned by getShowText until a row is tapped.
	 */
	private String showText = "类别";

	/**
	 * groups and OLLHangYeLeiXingID are parallel: index i in both describes the same row, which is
	 * also the adapter position.
	 */
	private ArrayList<String> groups = new ArrayList<String>();

	private SelectTouBiaoXinTextAdapter adapter;
	private ArrayList<String>OLLHangYeLeiXingID=new ArrayList<String>();
	
	public String getShowText() {
		return showText;
	}

	public ViewHangYeLeiXing(Context context) {
		super(context);
		init(context);
	}

	public ViewHangYeLeiXing(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewHangYeLeiXing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		GetOllHangYelieBie();
		Setview();
		mContext = context;
		LayoutInflater layoutInflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_distance, this, true);
		
		setBackgroundColor(getResources().getColor(R.color.white));
	
		mListView =(ListView)findViewById(R.id.lstSelecttoubiao);
		
        // The adapter holds the groups list itself, so rows added later by the callback appear
        // after notifyDataSetChanged.
        adapter = new SelectTouBiaoXinTextAdapter(context, groups,R.drawable.asd,R.drawable.choose_eara_item_selector);
		adapter.setTextSize(14);
		mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SelectTouBiaoXinTextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Without a listener a tap changes nothing, neither showText nor the stored id.
				if (mOnSelectListener != null) {
					showText =groups.get(position);
					String HYLXid=OLLHangYeLeiXingID.get(position);
					TouBiaoYeCanShu.SetHangYeLeiXingID(HYLXid);
					mOnSelectListener.getValue(groups.get(position),HYLXid);
				}
			}
		});
	}
	private void Setview() {
		mListView=(ListView)findViewById(R.id.lstSelecttoubiao);
		
	}
	private void GetOllHangYelieBie() {
		String strMethod = "Get";
		String methodName = "gen/dict";
		HashMap<String, String> hashhangye = new HashMap<String, String>();
		hashhangye.put("name", "type");
		// The login token from DengLuUserXinXi goes along as the access-token parameter.
		hashhangye.put("access-token", DengLuUserXinXi.gettoken());
		webservice_httpclient.callWebService(webservice_httpclient.WEB_SERVER_URL, strMethod, methodName, hashhangye, new webservice_httpclient.WebServiceCallBack() {
			
			@Override
			public void callBack(JSONObject result) {
				try {
					if (result!=null) {
						// Expects data.type to map id keys to names; a missing object throws
						// JSONException, which is only logged.
						JSONObject HangYe = result.getJSONObject("data").getJSONObject("type");
						Iterator key = HangYe.keys();
						while (key.hasNext()) {
							String strKey = key.next().toString();
							// The cast assumes every value in the object is a string.
							groups.add((String) HangYe.get(strKey));
							OLLHangYeLeiXingID.add(strKey);
						}
						// Example: keys "1"→"A" and "2"→"B" give groups [全部, A, B] and ids ["",
						// "1", "2"], so position 0 yields an empty id.
						groups.add(0, "全部");
						OLLHangYeLeiXingID.add(0, "");
						adapter.notifyDataSetChanged();
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		});
		
		
	}
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}
	public interface OnSelectListener {
		public void getValue(String distance, String HYFanwhid);
	}
	@Override
	public void show() {
		
	}
	@Override
	public void hide() {
		
	}

}
