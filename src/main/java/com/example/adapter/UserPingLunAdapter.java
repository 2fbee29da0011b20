/*
 * Binds the user's comments to list rows: commenter avatar, name, company and job, time, comment
 * text, and the title of the item commented on. Each bind attaches two fresh listeners that
 * forward to the HandleClick_pinglun set through setHnadleClick. The avatar reports the
 * commenter's user_id and the title reports the article_id. Each row captures its own data object,
 * so a recycled row reports the entry it currently shows.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrora.entity.UserPingLunAdapterList;
import com.ixrora.util.ImageLoad;
import com.example.yunjiebid.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的评论：评论人、时间、内容和所评论的内容标题。点头像看资料，点标题看投标详情。
 */
public class UserPingLunAdapter extends BaseAdapter {
	private ArrayList<UserPingLunAdapterList> list;
	private LayoutInflater inflater;
	private HandleClick_pinglun handleClick;

	public UserPingLunAdapter(ArrayList<UserPingLunAdapterList> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void setHnadleClick(HandleClick_pinglun hc) {
		this.handleClick = hc;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the two listeners below report this row's ids; new listeners replace the old
		// ones each time the view is reused.
		final UserPingLunAdapterList data = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_userpinglun_item, null);
		}
		ImageView touxiang = (ImageView) convertView.findViewById(R.id.img_PL_touxiang);
		ImageLoader.getInstance().displayImage(data.getHeadpic(), touxiang, ImageLoad.options());
		((TextView) convertView.findViewById(R.id.txt_PL_name)).setText(data.getRealname());
		((TextView) convertView.findViewById(R.id.txt_PL_zhiwei)).setText(data.getCompany() + " " + data.getJob());
		((TextView) convertView.findViewById(R.id.txt_PL_time)).setText(data.getCreated_at());
		((TextView) convertView.findViewById(R.id.txt_PL_content)).setText(data.getContent());
		TextView about = (TextView) convertView.findViewById(R.id.txt_PL_about);
		// Only the first about_infos entry is shown, so the list needs at least one entry for
		// every comment.
		about.setText(data.getAbout_infos().get(0).getText());
		touxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClick.hangleClick_TouXiang(data.getUser_id());
			}
		});
		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClick.hangleClick_toubiaoclick(data.getArticle_id());
			}
		});
		return convertView;
	}

	/**
	 * 点评论内容标题和头像的回调
	 */
	public interface HandleClick_pinglun {
		void hangleClick_toubiaoclick(String TouBiaoID);

		void hangleClick_TouXiang(String uid);
	}
}
