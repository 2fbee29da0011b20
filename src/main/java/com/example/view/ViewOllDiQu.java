/*
 * A two-level area picker: the left list holds regions and the right list holds the sub-areas of
 * the chosen region. GetOLLDiQu requests the "area" dictionary and builds groups plus, per region
 * index, a child name list in children and a parallel id list in children_id. A left tap copies
 * that region's lists into childrenItem and childrenItem_ID, which the right adapter displays. A
 * right tap saves the id through TouBiaoYeCanShu.SetDiQuID and reports name and id to the
 * listener. updateShowText selects a region and sub-area by their names.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.entity.TouBiaoYeCanShu;
import com.ixrora.util.webservice_httpclient;
import com.example.adapter.SelectTouBiaoXinTextAdapter;
import com.example.yunjiebid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewOllDiQu extends LinearLayout implements ViewBaseAction {

	private ListView regionListView; // 一级菜单
	private ListView plateListView; // 二级菜单
	private SelectTouBiaoXinTextAdapter earaListViewAdapter;

	private SelectTouBiaoXinTextAdapter plateListViewAdapter;
	private Context mContext;

	private ArrayList<String> groups = new ArrayList<String>();
	private LinkedList<String> childrenItem = new LinkedList<String>();
	private LinkedList<String> childrenItem_ID=new LinkedList<String>();
	/**
	 * Keyed by region order 0..n-1 with no gaps, so children.size() works as an upper bound on
	 * valid region indexes.
	 */
	private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();
	private SparseArray<LinkedList<String>> children_id=new SparseArray<LinkedList<String>>();
	private OnSelectListener mOnSelectListener;
	/**
	 * Stored region and sub-area rows; setDefaultSelect scrolls the lists to them.
	 */
	private int tEaraPosition = 0;
	private int tBlockPosition = 0;
    
	/**
	 * Label from getShowText; adc strips "不限" from it, so with no sub-areas loaded it becomes an
	 * empty string.
	 */
	private String showString="不限";
	
	public ViewOllDiQu(Context context) {
		super(context);
		GetOLLDiQu();
		adc(context);
	}

	public ViewOllDiQu(Context context, AttributeSet attrs) {
		super(context, attrs);
		GetOLLDiQu();
		adc(context);

	}
	public void updateShowText(String showArea, String showBlock) {
		// Either name null leaves all selection state unchanged.
		if (showArea == null || showBlock == null) {
			return;
		}

		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).equals(showArea)) {
				earaListViewAdapter.setSelectedPosition(i);

				// The right list is refilled only when a region name matches; otherwise the
				// following search runs over the lists already shown.
				childrenItem.clear();
				childrenItem_ID.clear();
				if(i<children.size()){
					childrenItem.addAll(children.get(i));
					childrenItem_ID.addAll(children_id.get(i));
				}
				tEaraPosition = i;
				break;
			}
		}

		for (int j = 0; j < childrenItem.size(); j++) {

			String str=childrenItem.get(j);
			// "不限" is removed from each entry before comparing with the trimmed showBlock, so
			// showBlock " X " matches an entry "X不限".
			if (str.replace("不限","").equals(showBlock.trim())) {
				plateListViewAdapter.setSelectedPosition(j);
				tBlockPosition = j;
				break;
			}
		}

		setDefaultSelect();
	}
	private void GetOLLDiQu() {
		String strMethod = "Get";
		String methodName = "gen/dict";
		HashMap<String, String> diqu = new HashMap<String, String>();
		diqu.put("name", "area");
		diqu.put("access-token", DengLuUserXinXi.gettoken());
		webservice_httpclient.callWebService(webservice_httpclient.WEB_SERVER_URL, strMethod, methodName, diqu, new webservice_httpclient.WebServiceCallBack() {
			
			@Override
			public void callBack(JSONObject result) {
                
				try {
					if (result!=null) {
					    // Expects data.area.region to map region keys to names, and data.area[key]
					    // to map each sub-area id to its name; any missing object throws
					    // JSONException, which is only logged.
					    JSONObject OllDiQu = result.getJSONObject("data").getJSONObject("area");
						JSONObject DiQuFar=(JSONObject) OllDiQu.get("region");
						int i = 0;
						Iterator<String> diqukeys = DiQuFar.keys();
						while (diqukeys.hasNext()) {
							String Key_values=diqukeys.next();
							groups.add((String)DiQuFar.get(Key_values));
							JSONObject son_diqu=(JSONObject) OllDiQu.get(Key_values.toString());
							Iterator son_diqu_key=son_diqu.keys();
                            LinkedList<String>tItem=new LinkedList<String>();
                            LinkedList<String>tItem_id=new LinkedList<String>();
                            String idStr="";
                            while (son_diqu_key.hasNext()) {
                            	String key_id=son_diqu_key.next().toString();
                            	tItem.add((String)son_diqu.get(key_id));
							    tItem_id.add(key_id);
							    // Collects every sub-area id with a leading comma: ids "11" and
							    // "12" give ",11,12".
							    idStr+=","+key_id;
							    
							}
                            // Each region's list starts with "全部" plus the region name, and its id
                            // is the comma-joined string of all that region's sub-area ids.
                            tItem.add(0, "全部"+(String)DiQuFar.get(Key_values));
                            tItem_id.add(0,idStr);
                            children.put(i,tItem);
                            children_id.put(i, tItem_id);
            
                            i++;
                            
						}
						earaListViewAdapter.notifyDataSetChanged();
						// The right list shows the stored region's sub-areas once they arrive.
						if (tEaraPosition < children.size()) {
							childrenItem.addAll(children.get(tEaraPosition));
							childrenItem_ID.addAll(children_id.get(tEaraPosition));
							plateListViewAdapter.notifyDataSetChanged();
						}

                        
					 } 

			    }catch (JSONException e) {
			  			e.printStackTrace();

			         }

			    }

		  	}); 
       }
	

	private void adc(Context context) {

		this.mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_region, this, true);

		regionListView = (ListView) findViewById(R.id.lstYiJi);
		plateListView = (ListView) findViewById(R.id.lstErJi);

		setBackgroundColor(getResources().getColor(R.color.white));

		// The region adapter holds groups directly, so regions added by the callback appear after
		// notifyDataSetChanged.
		earaListViewAdapter = new SelectTouBiaoXinTextAdapter(context, groups,
				R.drawable.choose_item_selected,R.drawable.choose_eara_item_selector);
		earaListViewAdapter.setTextSize(14);
		earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		regionListView.setAdapter(earaListViewAdapter);
		earaListViewAdapter
				.setOnItemClickListener(new SelectTouBiaoXinTextAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// Copies into the lists the right adapter already holds rather than
						// replacing them. tEaraPosition is not updated here, so setDefaultSelect
						// still scrolls to the stored region.
						if(position<children.size()){
							childrenItem.clear();
						    childrenItem_ID.clear();
							childrenItem.addAll(children.get(position));
							childrenItem_ID.addAll(children_id.get(position));
							plateListViewAdapter.notifyDataSetChanged();
						}
					}
				});

		// Fills the right list now only if regions have already arrived; otherwise the callback
		// fills it.
		if (tEaraPosition < children.size()) {
			childrenItem.addAll(children.get(tEaraPosition));
			childrenItem_ID.addAll(children_id.get(tEaraPosition));
		}
		plateListViewAdapter = new SelectTouBiaoXinTextAdapter(context,
				childrenItem, R.drawable.asd,
				R.drawable.choose_plate_item_selector);
		plateListViewAdapter.setTextSize(13);
		plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		plateListView.setAdapter(plateListViewAdapter);

		plateListViewAdapter
				.setOnItemClickListener(new SelectTouBiaoXinTextAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// Unlike the region tap, the id is saved globally even when no listener is
						// set.
						showString=childrenItem.get(position);
						String diquID=childrenItem_ID.get(position);
						TouBiaoYeCanShu.SetDiQuID(diquID);
						if (mOnSelectListener != null) {
							mOnSelectListener.getValue(
									showString, diquID);
						}
					}
				});
		 if(tBlockPosition<childrenItem.size()){
			   showString=childrenItem.get(tBlockPosition);
		  }

		if (showString.contains("不限")) {
			showString = showString.replace("不限", "");
		}

		setDefaultSelect();
	}

	/**
	 * 初始化界面显示
	 */
	public void setDefaultSelect() {
		regionListView.setSelection(tEaraPosition);
		plateListView.setSelection(tBlockPosition);
	}

	public String getShowText() {
		return showString;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String showString, String targetValue);

	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

}
