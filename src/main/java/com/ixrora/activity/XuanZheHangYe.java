/*
 * Loads a list of industries from the server, shows them as tiles in a grid, and lets the user
 * pick up to eight of them and send the picks back. The GET-style query in httpMeaage posts only
 * the token, parses the reply with Gson into an INDUSTRYSELECT and hands it to the inner adapter.
 * Tapping a tile flips that item's selected flag between "0" and "1" in that model and rebuilds
 * the shared list of picked ids. Tapping the title sends that list through SetIndustrySelect, and
 * the screen closes once the server answers with success.
 */
package com.ixrora.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.ixrora.entity.INDUSTRYSELECT;
import com.ixrora.util.MyApplication;
import com.ixrora.util.httpUrl;
import com.example.yunjiebid.R;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class XuanZheHangYe extends Activity implements View.OnClickListener{
	private RelativeLayout back;
	private GridView gridView;
	private TextView img_mygroup_title;
	/**
	 * Created in the query's success callback, so it stays null until the first reply arrives; the
	 * tile click handler calls notifyDataSetChanged on it.
	 */
	adpterGridView adtGridView;
	private RequestQueue mQueue;
	
	/**
	 * Ids of the currently picked industries. It is cleared and refilled from the model's flags on
	 * every tile tap, then read by onClick to decide whether to submit.
	 */
	private List<String>list = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuanzhehangye);
		// The queue must exist before initView runs, because initView starts the industry query,
		// which adds a request to mQueue.
		mQueue = Volley.newRequestQueue(this);
		initView();
	}
	public void initView() {
		img_mygroup_title = (TextView) findViewById(R.id.img_mygroup_title);
		img_mygroup_title.setOnClickListener(this);
		back = (RelativeLayout) findViewById(R.id.Hangyeback);
		back.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.XuanzhehangyeGridView);
		httpMeaage();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session and page tracking; each start here is paired with the matching end call in
		// onPause.
		MobclickAgent.onResume(this); 
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	/**
	 * Receives the picked ids as the array from list.toArray(), places them under the "trades" key
	 * and posts them as the JSON body to the save endpoint, with the session token appended to the
	 * URL.
	 */
	public void SetIndustrySelect(Object num) {
		System.out.println(num+"字符");
		String ISurl = httpUrl.SETINDUSTRYSELECT + MyApplication.token;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("trades", num);
		JSONObject param = new JSONObject(params);
		JsonObjectRequest objRequest = new JsonObjectRequest(
		    Method.POST, ISurl, param, new Response.Listener<JSONObject>() {
		        @Override
		        public void onResponse(JSONObject obj) {
		        	System.out.println("----------:"+obj);
		        	Toast.makeText(XuanZheHangYe.this, "设置成功", 0).show();
		        	// The screen closes only on success; on an error it stays open so the user can
		        	// tap the title again.
		        	finish();
		        }
		    }, new Response.ErrorListener() {
		        @Override
		        public void onErrorResponse(VolleyError error) {
		        	Toast.makeText(XuanZheHangYe.this, "请重新设置", 0).show();
		        	error.getMessage();
		        }
		    });
		// 20 000 ms initial timeout, one retry and a backoff multiplier of 10, so the retry waits
		// 20 000 + 20 000 × 10 = 220 000 ms.
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 10f));
		mQueue.add(objRequest);
	}
	public void httpMeaage(){
		// No request body is sent; the server identifies the user only through the token appended
		// to the URL.
		String ISurl =httpUrl.INDUSTRYSELECT +MyApplication.token ;
		JsonObjectRequest objRequest = new JsonObjectRequest(
		    Method.POST, ISurl, null, new Response.Listener<JSONObject>() {
		        @Override
		        public void onResponse(JSONObject obj) {
		        	System.out.println("----------:"+obj);
		        	Gson g = new Gson();
		        	// The whole JSON reply is mapped onto INDUSTRYSELECT, and a new adapter built
		        	// from it replaces any earlier one in the grid.
		        	INDUSTRYSELECT it = g.fromJson(obj.toString(), INDUSTRYSELECT.class);
		        	adtGridView = new adpterGridView(it);
		        	gridView.setAdapter(adtGridView);
		        }
		    }, new Response.ErrorListener() {
		        @Override
		        public void onErrorResponse(VolleyError error) {
		        	Toast.makeText(XuanZheHangYe.this, "查询失败", 0).show();
		        	error.getMessage();
		        }
		    });
		objRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 10f));
		mQueue.add(objRequest);
	}
	@Override
	public void onClick(View v) {
	
		// Only the title and back views register this listener, so only those two ids reach the
		// switch.
		switch (v.getId()) {
		case R.id.img_mygroup_title:
			System.out.println(list.size()+"listSize");
			// The three checks split the size into 1 to 8 (submit), over 8 (warning) and 0 (prompt
			// to choose); for example three picked ids are submitted, none shows the prompt.
			if(list.size()>0&&list.size()<=8){
				SetIndustrySelect(list.toArray());
			}
			if (list.size()>8) {
				Toast.makeText(XuanZheHangYe.this,"亲,您最多可以选择8个圈子呦", 0).show();
			}
			if (list.size()<=0) {
				Toast.makeText(XuanZheHangYe.this,"亲，请选择行业", 0).show();
			}
		
			break;
		case R.id.Hangyeback:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Adapter over the parsed industry data; it reads and writes the selected flags of that same
	 * model object, which is also what the click handler rebuilds the id list from.
	 */
	class adpterGridView extends BaseAdapter {
		private INDUSTRYSELECT industrySelect;
		public INDUSTRYSELECT getIndustrySelect() {
			return industrySelect;
		}

		public void setIndustrySelect(INDUSTRYSELECT industrySelect) {
			this.industrySelect = industrySelect;
		}

		public adpterGridView( INDUSTRYSELECT industrySelect) {
			super();
			this.industrySelect = industrySelect;
		}

		@Override
		public int getCount() {
			// A reply without a data list yields zero tiles instead of a crash in the grid.
			return industrySelect.getData()!=null?industrySelect.getData().size():0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
		
			// A fresh row is inflated on every call, so nothing carries over between positions and
			// each row's look comes only from the model.
			ViewHolder holder = new ViewHolder();
			View view = getLayoutInflater().inflate(
					R.layout.item_xuanzhehangye, null);
			holder.imageViewOne = (ImageView) view.findViewById(R.id.imageView1);
			holder.imageVieSelsect = (ImageView) view.findViewById(R.id.selsectImage);
			holder.textView = (TextView) view.findViewById(R.id.hangyeName);
			// Default icon; the switch below overrides it for the listed ids, so any other id
			// keeps this image.
			holder.imageViewOne.setImageResource(R.drawable.quanzi1);
			// Flags are strings: "1" draws the picked mark, anything else leaves the layout's own
			// image.
			if (industrySelect.getData().get(position).getSelected().equals("1")) {
				holder.imageVieSelsect.setImageResource(R.drawable.renmai_xuanzehaoyou_xuanzhong);
			}
			holder.textView.setText(industrySelect.getData().get(position).getName());
			// Maps the string id to its icon, for example "7" to quanzi7; "323" is the only id
			// outside 1 to 21 with its own icon.
			switch (industrySelect.getData().get(position).getId()) {
			case "1":
				holder.imageViewOne.setImageResource(R.drawable.quanzi1);
				break;
			case "2":
				holder.imageViewOne.setImageResource(R.drawable.quanzi2);
				break;
			case "3":
				holder.imageViewOne.setImageResource(R.drawable.quanzi3);
				break;
			case "4":
				holder.imageViewOne.setImageResource(R.drawable.quanzi4);
				break;
			case "5":
				holder.imageViewOne.setImageResource(R.drawable.quanzi5);
				break;
			case "6":
				holder.imageViewOne.setImageResource(R.drawable.quanzi6);
				break;
			case "7":
				holder.imageViewOne.setImageResource(R.drawable.quanzi7);
				break;
			case "8":
				holder.imageViewOne.setImageResource(R.drawable.quanzi8);
				break;
			case "9":
				holder.imageViewOne.setImageResource(R.drawable.quanzi9);
				break;
			case "10":
				holder.imageViewOne.setImageResource(R.drawable.quanzi10);
				break;
			case "11":
				holder.imageViewOne.setImageResource(R.drawable.quanzi11);
				break;
			case "12":
				holder.imageViewOne.setImageResource(R.drawable.quanzi12);
				break;
			case "13":
				holder.imageViewOne.setImageResource(R.drawable.quanzi13);
				break;
			case "14":
				holder.imageViewOne.setImageResource(R.drawable.quanzi14);
				break;
			case "15":
				holder.imageViewOne.setImageResource(R.drawable.quanzi15);
				break;
			case "16":
				holder.imageViewOne.setImageResource(R.drawable.quanzi16);
				break;
			case "17":
				holder.imageViewOne.setImageResource(R.drawable.quanzi17);
				break;
			case "18":
				holder.imageViewOne.setImageResource(R.drawable.quanzi18);
				break;
			case "19":
				holder.imageViewOne.setImageResource(R.drawable.quanzi19);
				break;
			case "20":
				holder.imageViewOne.setImageResource(R.drawable.quanzi20);
				break;
			case "21":
				holder.imageViewOne.setImageResource(R.drawable.quanzi21);
				break;
			case "323":
				holder.imageViewOne.setImageResource(R.drawable.quanzi323);
				break;

			default:
				break;
			}
		
			// Set again on every getView call; the grid keeps only the most recently set listener.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (list!=null) {
						list.clear();
					}
					// Rebuild the selected id list from the current selection state
					for (int i = 0; i < industrySelect.getData().size(); i++) {
						if (industrySelect.getData().get(i).getSelected().equals("1")) {
							list.add(industrySelect.getData().get(i).getId());
						}
					}
					// The list was just rebuilt with the picks from before this tap, so the limit
					// check comes first: with 7 picked the tap adds an eighth, while with 8 picked
					// it only shows the warning.
					if (industrySelect.getData().get(position).getSelected().equals("0")) {
						if (list.size()<8) {
							holder.imageVieSelsect.setImageResource(R.drawable.renmai_xuanzehaoyou_xuanzhong);
							industrySelect.getData().get(position).setSelected("1");
							list.add(industrySelect.getData().get(position).getId());
						}else {
							Toast.makeText(XuanZheHangYe.this, "亲,您最多可以选择8个圈子呦", 0).show();
						}
					}else if (industrySelect.getData().get(position).getSelected().equals("1")) {
						holder.imageVieSelsect.setImageResource(R.drawable.quanzi_un);
						industrySelect.getData().get(position).setSelected("0");
						// Removes the id by value from the freshly rebuilt list, so the list
						// matches the flag that was just cleared.
						list.remove(industrySelect.getData().get(position).getId());
					}
					// Redraws every tile from the updated flags, which is what puts the picked
					// mark on the right rows.
					adtGridView.notifyDataSetChanged();
				}
			});
			return view;

		}

		/**
		 * Groups the icon, the picked mark and the name label of one row.
		 */
		public class ViewHolder {
			ImageView imageViewOne,imageVieSelsect;
			TextView textView;
		}
	}

}
