/*
 * Binds industry choices to a grid in which each cell is a single TextView showing the entry's
 * title. The layout comes from the protected cell field, which subclasses overwrite in their
 * constructor to restyle cells without changing the binding. The chosen layout's root must be a
 * TextView, because getView casts it.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrora.user.DingYueXiangMu_sheZhi_list;
import com.example.yunjiebid.R;

import java.util.List;

/**
 * 可选择的行业格子：每格一个行业名。
 */
public class userdingyue_gridview_adapter extends BaseAdapter {
	private List<DingYueXiangMu_sheZhi_list> list;
	private Context context;
	/** 格子的布局 */
	protected int cell = R.layout.userdingyue_gridview_item;

	public userdingyue_gridview_adapter(List<DingYueXiangMu_sheZhi_list> list, Context context) {
		this.list = list;
		this.context = context;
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
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(cell, parent, false));
		view.setText(list.get(position).getTitle());
		return view;
	}
}
