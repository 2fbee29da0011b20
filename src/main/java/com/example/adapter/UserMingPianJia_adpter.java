/*
 * Binds a list of business cards, with each row showing the avatar, real name, job and company of
 * one entry in list.getData(). ShuaXin swaps in a whole new UserMingPianJIa_List and redraws. The
 * adapter reads straight from whatever list object it currently holds.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrora.user.UserMingPianJIa_List;
import com.ixrora.util.ImageLoad;
import com.example.yunjiebid.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 名片夹：每行一张名片的头像、姓名、职位和公司。
 */
public class UserMingPianJia_adpter extends BaseAdapter {
	private UserMingPianJIa_List list;
	private LayoutInflater inflater;

	public UserMingPianJia_adpter(UserMingPianJIa_List list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/** 换成新的一页并刷新 */
	public void ShuaXin(UserMingPianJIa_List list) {
		// Replaces rather than appends, so the earlier entries leave the view.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count follows getData() of the current list, so it changes after ShuaXin or when
		// that list itself is changed.
		return list.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return list.getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserMingPianJIa_List.Data data = list.getData().get(position);
		if (convertView == null) {
			// A row handed back by the list is reused, so every field below is rewritten on each
			// bind to drop the previous entry's values.
			convertView = inflater.inflate(R.layout.lv_usermingpianjia_item, null);
		}
		ImageLoader.getInstance().displayImage(data.getHeadpic(), (ImageView) convertView.findViewById(R.id.img_MPJ_touxiang),
				ImageLoad.options());
		((TextView) convertView.findViewById(R.id.txt_MPJ_name)).setText(data.getRealname());
		((TextView) convertView.findViewById(R.id.txt_MPJ_zhiwei)).setText(data.getJob());
		((TextView) convertView.findViewById(R.id.txt_MPJ_gongsi)).setText(data.getCompany());
		return convertView;
	}
}
