/*
 * Searches people by a typed keyword and lists the matches. Tapping the search button hides the
 * keyboard, opens a progress dialog and posts the keyword through Volley; a successful reply is
 * parsed with Gson into an entity that becomes the list adapter's data. Each row shows company,
 * real name and avatar, and its add button opens the add-friend screen only for users not yet
 * friends, while tapping a row opens the user's profile. The response callbacks dismiss the dialog
 * field, so ShowProgressDialog has to run before each request.
 */
package com.ixrora.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.ixrora.entity.MessagehaoyousousuoEntity;
import com.ixrora.user.AddFriendActivity;
import com.ixrora.user.UserZiLiaoActivity;
import com.ixrora.util.ImageLoad;
import com.ixrora.util.MyApplication;
import com.ixrora.util.httpUrl;
import com.example.adapter.RenMaiTuiSong_adpter;
import com.example.yunjiebid.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessagehaoyouSouSuoActivity extends Activity implements View.OnClickListener,RenMaiTuiSong_adpter.HandleClick_EDRM{
    private ListView listView;
    private TextView sousuoSend;
    private EditText editText;
    private RelativeLayout include_back;
    /**
     * Replaced by a new adapter on every successful search, so the list always shows only the
     * latest result.
     */
    private baseAdpter adpter;
    private RequestQueue mQueue;
    private Gson gson;
    /**
     * Text shown by the handler for message code 1001.
     */
    private String err;
    /**
     * Rebuilt by each ShowProgressDialog call and dismissed by the request callbacks.
     */
    private ProgressDialog bar;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagehaiyousousuo);
        // One queue per activity, shared by every search request.
        mQueue = Volley.newRequestQueue(this);
        initView();
    }
    /**
     * Builds a fresh dialog each time; touching outside it does not close it, so it stays until a
     * callback dismisses it.
     */
    private void ShowProgressDialog(){
		bar = new ProgressDialog(this);
		bar.setMessage("正在加载数据····");
		bar.setIndeterminate(false);
		bar.setCanceledOnTouchOutside(false);
		bar.show();
	}
    public void initView(){
    	gson = new Gson();
    	listView = (ListView) findViewById(R.id.haoyouListView);
    	editText = (EditText) findViewById(R.id.edit_search);
    	
    	sousuoSend = (TextView) findViewById(R.id.sousuoSend);
    	sousuoSend.setOnClickListener(this);
    	
    	include_back = (RelativeLayout) findViewById(R.id.include_back);
    	include_back.setOnClickListener(this);
    }
    public void GetCommentList(String name) {
        // The session token is appended straight onto the endpoint URL, and the keyword travels in
        // the POST body as {"wd": name}.
        String uri = httpUrl.DISCOVERFRIEND+MyApplication.token;

        Map<String, String> params = new HashMap<String, String>();
      
        params.put("wd", name);
        JSONObject param = new JSONObject(params);
        JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.POST, uri,param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    	// Logs the raw reply before any parsing.
                    	System.out.println(response.toString());
                    	try {
                    		String code = response.getString("code");
                    		// A code of "0" means success. Any other code dismisses the dialog and
                    		// shows a failure toast. A parse exception only closes the dialog.
                    		if(code.equals("0")){
                    			//初始化数据
                    			MessagehaoyousousuoEntity message = gson.fromJson(response.toString(), MessagehaoyousousuoEntity.class);
                    			//创建适配器
                    			adpter = new baseAdpter(message);
                    			//放入数据
                    			listView.setAdapter(adpter);
                    			bar.dismiss();
                    		}else {
                    			bar.dismiss();
                    			Toast.makeText(MessagehaoyouSouSuoActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							bar.dismiss();
						}
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	// Guards against a dialog that was never shown before an error arrives.
                    	if (bar != null) {
                    		bar.dismiss();
                    	}
                    	Toast.makeText(MessagehaoyouSouSuoActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                    }
                });
        // 20000 ms timeout, one retry and backoff multiplier 10, so Volley gives the retry 20000 +
        // 20000 × 10 = 220000 ms.
        objRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 10));
        mQueue.add(objRequest);
    }
    /**
     * Opens the add-friend screen with an empty display name, unlike handleClick_huifu, which
     * passes one.
     */
    public void Show(String id){
    	Intent intent = new Intent();
    	intent.putExtra("FK_ID",id);
    	intent.putExtra("FK_Name", "");
    	intent.setClass(this, AddFriendActivity.class);
    	startActivity(intent);
    }
    /**
     * Reads each row directly from the entity's data list by position; getItem and getItemId
     * return fixed values, so callers must use positions, not ids.
     */
    class baseAdpter extends BaseAdapter{
    	private MessagehaoyousousuoEntity message;
    	
    	public MessagehaoyousousuoEntity getMessage() {
			return message;
		}
		public void setMessage(MessagehaoyousousuoEntity message) {
			this.message = message;
		}
		public baseAdpter(MessagehaoyousousuoEntity message) {
    		this.message = message;
		}
    	
		@Override
		public int getCount() {
			
			// The row count follows the data list, so an empty result shows an empty list.
			return message.getData().size();
		}
    	
		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}
		
		class ViewHolder{
			TextView  message;
			TextView  userName;
			ImageView imageview_head_portrait;  //头像
			TextView messageSend;
		}
		
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and caches its views in a holder only when there is no recycled view;
			// otherwise the holder is taken back from the tag.
			if(v==null){
				v = getLayoutInflater().inflate(R.layout.item_messagehaoyousousuo,null);
				holder = new ViewHolder();
				holder.message = (TextView) v.findViewById(R.id.message);
				holder.userName = (TextView) v.findViewById(R.id.textview_username);
				holder.imageview_head_portrait = (ImageView) v.findViewById(R.id.imageview_head_portrait);
				holder.messageSend = (TextView) v.findViewById(R.id.messageSend);
				v.setTag(holder);
			}else {
				holder = (ViewHolder) v.getTag();
			}
			holder.message.setText(message.getData().get(position).getCompany());
			holder.userName.setText(message.getData().get(position).getRealname());
			String friends = message.getData().get(position).getIs_friend();
			// "1" means already a friend and shows the added icon; any other value, including
			// null, shows the add icon.
			if("1".equals(friends)){
				holder.messageSend.setBackground(getResources().getDrawable(R.drawable.yitianjia));
			}else {
				holder.messageSend.setBackground(getResources().getDrawable(R.drawable.tianjia_xxhdpi));;
			}
			
			// Wrapping the view lets the image loader tie the request to this view, so a recycled
			// row shows its new avatar instead of a previous one.
			ImageAware imageAware = new ImageViewAware(holder.imageview_head_portrait, false);
			ImageLoader.getInstance().displayImage(message.getData().get(position).getHeadpic(),
					imageAware, ImageLoad.options()); 
			// Reset on every bind because rows are recycled; the final position captured here
			// picks the row's user. Only "0" opens the add screen, so other values do nothing.
			holder.messageSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String is_friend = message.getData().get(position).getIs_friend();
					if("0".equals(is_friend)){
							Show(message.getData().get(position).getUser_id());
								
					}
				}
			});
			
			// Set on the whole list each time a row is bound, and each call replaces the last; it
			// uses the position passed to the click, not the one bound here.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i = new Intent(MessagehaoyouSouSuoActivity.this,UserZiLiaoActivity.class);
					i.putExtra("uid", message.getData().get(position).getUser_id());
					startActivity(i);
				}
			});
			return v;
		}
    }
    
    /**
     * Maps message codes 1001, 1000 and 1500 to the stored error text, a parse error toast and an
     * access error toast.
     */
    private Handler handler = new Handler(){
        @SuppressLint("NewApi")
		@Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                Toast.makeText(MessagehaoyouSouSuoActivity.this, err, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 1000) {
                Toast.makeText(MessagehaoyouSouSuoActivity.this, "解析错误", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 1500) {
                Toast.makeText(MessagehaoyouSouSuoActivity.this, "访问出错", Toast.LENGTH_SHORT).show();
            }
        }
    };
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回按钮
		case R.id.include_back:
			finish();
			break;
		case R.id.sousuoSend:
			String name  = editText.getText().toString();
			// Only an exactly empty string is rejected; a keyword of spaces is still sent.
			if(name.equals("")){
				Toast.makeText(MessagehaoyouSouSuoActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
			}else {
				//隐藏键盘
				onFocusChange(false, editText);
				ShowProgressDialog();
				GetCommentList(name);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Acts after a 100 ms delay on the main thread: true toggles the soft keyboard, false hides it
	 * using the field's window token.
	 */
	private void onFocusChange(boolean hasFocus,final EditText edt) {
		final boolean isFocus = hasFocus;
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) edt.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE); // 输入法管理器
				if (isFocus) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
				}
			}
		}, 100);
	}
	/**
	 * Callback from the adapter interface this activity implements; unlike Show, it passes the
	 * given name through to the add-friend screen.
	 */
	@Override
	public void handleClick_huifu(String id, String s) {
	    Intent intent = new Intent();
    	intent.putExtra("FK_ID",id);
    	intent.putExtra("FK_Name", s);
    	intent.setClass(this, AddFriendActivity.class);
    	startActivity(intent);
	}
}
