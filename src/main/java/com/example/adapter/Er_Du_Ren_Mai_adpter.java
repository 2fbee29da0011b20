/*
 * Feeds a ListView with one row per Er_Du_Ren_Mai_entiy.Data item. Each row shows a head image,
 * name, company, trade, job and a count, plus an add button. getView reuses recycled rows through
 * a ViewHolder stored in the view tag, refills every field, and wires the add button to the
 * HandleClick_EDRM callback supplied through setHnadleClick. Refish swaps in a new list and
 * redraws. The callback has to be set before any add button is tapped, because the click handler
 * calls it directly.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrora.entity.Er_Du_Ren_Mai_entiy;
import com.ixrora.util.ImageLoad;
import com.example.yunjiebid.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 二度人脉listview adpter
 * 
 */
public class Er_Du_Ren_Mai_adpter extends BaseAdapter {

	LayoutInflater inflater = null;
	private List<Er_Du_Ren_Mai_entiy.Data> list;
	private Context context;
	private HandleClick_EDRM handleClick;

	public Er_Du_Ren_Mai_adpter(List<Er_Du_Ren_Mai_entiy.Data> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	public void setHnadleClick(HandleClick_EDRM hc) {
		this.handleClick = hc;
	}

	@Override
	public int getCount() {
		// The comparison never changes the result, because size() is never negative; an empty list
		// simply gives 0 rows.
		return list.size() > 0 ? list.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Declared final so that the click listener below captures this row's item rather than
		// whatever the view shows later.
		final Er_Du_Ren_Mai_entiy.Data data = list.get(position);

		ViewHolder holder;
		// A new row is inflated once and its child lookups are cached in the holder; a recycled
		// row takes the same holder back from its tag, so the findViewById calls are skipped.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_edrm_item, null);
			holder.img_touxiang = (ImageView) convertView.findViewById(R.id.Img_EDRM_touxiang);
			holder.txt_gongsi = (TextView) convertView.findViewById(R.id.txt_EDRM_gongsi);
			holder.txt_trade_name = (TextView) convertView.findViewById(R.id.txt_EDRM_tuisongleixing);
			holder.txt_user_name = (TextView) convertView.findViewById(R.id.txt_EDRM_name);
			holder.txt_zhiwei = (TextView) convertView.findViewById(R.id.txt_EDRM_zhiwei);
			holder.txt_add = (TextView) convertView.findViewById(R.id.txt_EDRM_btnadd);
			holder.txt_haoyoushu = (TextView) convertView.findViewById(R.id.txt_gongtonghaoyou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Called on every bind so a recycled row's image is replaced with this item's head
		// picture.
		ImageLoader.getInstance().displayImage(data.getHeadpic(), holder.img_touxiang, ImageLoad.optionsTow());
		// A null or empty company is set to "" rather than skipped, so a recycled row never keeps
		// the previous item's text; otherwise the value is trimmed, e.g. " ACME " shows as "ACME".
		if (data.getCompany_name() != null && !data.getCompany_name().equals("")) {
			holder.txt_gongsi.setText(data.getCompany_name().toString().trim());

		} else {
			holder.txt_gongsi.setText("");
		}
		if (data.getTrade_name() != null && !data.getTrade_name().equals("")) {
			holder.txt_trade_name.setText(data.getTrade_name().toString().trim());

		} else {
			holder.txt_trade_name.setText("");
		}

		holder.txt_user_name.setText(data.getRealname());
		if (data.getJob() != null && !data.getJob().equals("")) {
			holder.txt_zhiwei.setText(data.getJob().toString().trim());

		} else {
			holder.txt_zhiwei.setText("");
		}
		holder.txt_haoyoushu.setText(data.getSame_count());
		// The listener is replaced on every bind, so a recycled row's button reports this row's
		// user id and real name, not those of an item it showed earlier.
		holder.txt_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClick.handleClick_ADD(data.getUser_id(), data.getRealname());

			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView img_touxiang; // 头像
		TextView txt_user_name;// 名字
		TextView txt_zhiwei;// 职位
		TextView txt_gongsi;// 公司
		TextView txt_trade_name;// 行业
		TextView txt_haoyoushu;// 共同朋友数
		TextView txt_add; // 添加

	}

	/**
	 * Keeps the given list reference and makes the ListView re-query getCount and getView for
	 * every visible row.
	 */
	public void Refish(List<Er_Du_Ren_Mai_entiy.Data> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Implemented by the host screen to receive the user id and real name of the row whose add
	 * button was tapped.
	 */
	public interface HandleClick_EDRM {
		void handleClick_ADD(String UserID, String Name);

	}

}
