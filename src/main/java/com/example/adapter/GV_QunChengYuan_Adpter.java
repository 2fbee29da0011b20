/*
 * Feeds a grid of group members, where each cell shows a member's avatar and real name. When mode
 * is 1, one extra trailing cell shows the add icon. getCount, getItem and getView all split
 * positions at list.size(): positions below it map to members, and the position equal to it is the
 * add cell. Clicks go out through the HandleClick_QCY given to setHnadleClick, which has to be set
 * before any cell is tapped.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrora.entity.QunXinXiEntity;
import com.ixrora.util.CircleImageView;
import com.ixrora.util.ImageLoad;
import com.example.yunjiebid.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 群成员：每格一个头像和名字。群主看到的最后多一格“添加”，点它报告 "ADD"；点成员报告其 user_id。
 */
public class GV_QunChengYuan_Adpter extends BaseAdapter {
	private List<QunXinXiEntity.Data.Mems> list;
	private LayoutInflater inflater;
	/** 1 群主，2 其他人 */
	private int mode;
	private HandleClick_QCY handleClick;

	public GV_QunChengYuan_Adpter(List<QunXinXiEntity.Data.Mems> list, Context context, int mode) {
		this.list = list;
		this.mode = mode;
		inflater = LayoutInflater.from(context);
	}

	public void setHnadleClick(HandleClick_QCY hc) {
		this.handleClick = hc;
	}

	@Override
	public int getCount() {
		// With mode 1 and three members the grid has four cells, and the fourth, at position 3, is
		// the add cell.
		return mode == 1 ? list.size() + 1 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no backing entity, so it yields null.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, so each cell carries its own listener bound to
		// this position's userid.
		View cell = inflater.inflate(R.layout.gv_qunchengyuan_item, null);
		CircleImageView img = (CircleImageView) cell.findViewById(R.id.img_CY_touxiang);
		TextView name = (TextView) cell.findViewById(R.id.txt_CY_name);
		// Final so the click listener below can capture it; it holds the member's user_id or the
		// marker "ADD".
		final String userid;
		if (position < list.size()) {
			userid = list.get(position).getUser_id();
			name.setText(list.get(position).getRealname());
			ImageLoader.getInstance().displayImage(list.get(position).getHeadpic(), img, ImageLoad.options());
		} else {
			userid = "ADD";
			name.setText("添加");
			img.setImageResource(R.drawable.qun_tianjia);
		}
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClick.handleClick_gvClick(userid);
			}
		});
		return cell;
	}

	/**
	 * 点成员格子时报告其 user_id，点“添加”时报告 "ADD"
	 */
	public interface HandleClick_QCY {
		void handleClick_gvClick(String userid);
	}
}
