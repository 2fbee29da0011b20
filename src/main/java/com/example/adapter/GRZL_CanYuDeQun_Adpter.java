/*
 * Supplies a grid with at most five group head images taken from a UserZiLiaoListentiy. getCount
 * limits the count and returns 0 when the data or its group list is null, so getItem and getView
 * only run when both exist. getView builds a fresh view for every call and hands the image URL to
 * the shared ImageLoader.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixrora.user.UserZiLiaoListentiy;
import com.ixrora.util.CircleImageView;
import com.ixrora.util.ImageLoad;
import com.example.yunjiebid.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GRZL_CanYuDeQun_Adpter extends BaseAdapter {

	LayoutInflater inflater = null;
	private UserZiLiaoListentiy list;
	private Context context;

	public GRZL_CanYuDeQun_Adpter(UserZiLiaoListentiy list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	// 最多显示5个群
	@Override
	public int getCount() {
		// i starts at 5 and drops to the group count only when that count is 5 or less: 8 groups
		// give 5, 3 give 3, and null data or groups give 0.
		int i = 5;
		if (list.getData() != null) {
			if (list.getData().getGroups() != null) {
				if (list.getData().getGroups().size() <= 5) {
					i = list.getData().getGroups().size();
				}
			} else {
				i = 0;
			}
		} else {
			i = 0;
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		return list.getData().getGroups().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new view on every call and ignores convertView, which is why the ViewHolder
		// lint check is suppressed.
		View layout = inflater.inflate(R.layout.gv_qunchengyuan_item, null);
		final CircleImageView img = (CircleImageView) layout.findViewById(R.id.img_CY_touxiang);

		// Position runs from 0 up to getCount() - 1, so only the first five groups are ever read.
		final String uri = list.getData().getGroups().get(position).getHeadpic();
		ImageLoader.getInstance().displayImage(uri, img, ImageLoad.options());
		return layout;
	}

}
