/*
 * Feeds a ListView with one row per RenMaiTuiSong_Entiy.Data item, showing a head image, name,
 * company and job, plus an add button. Rows are recycled through a ViewHolder tag. Each bind
 * refills the fields and rewires the button to the nested HandleClick_EDRM callback's
 * handleClick_huifu. That interface is a separate type from the one in Er_Du_Ren_Mai_adpter
 * despite the shared name. Refish replaces the list and redraws.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrora.entity.RenMaiTuiSong_Entiy;
import com.ixrora.util.ImageLoad;
import com.example.yunjiebid.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RenMaiTuiSong_adpter extends BaseAdapter {

	LayoutInflater inflater = null;
	private List<RenMaiTuiSong_Entiy.Data> list;
	private Context context;
	private HandleClick_EDRM handleClick;

	public RenMaiTuiSong_adpter(List<RenMaiTuiSong_Entiy.Data> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	public void setHnadleClick(HandleClick_EDRM hc) {
		this.handleClick = hc;
	}

	@Override
	public int getCount() {
		// An empty list gives 0 rows; the conditional returns size() unchanged.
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
		// Captured as final so the add button listener reports this position's user.
		final RenMaiTuiSong_Entiy.Data data = list.get(position);

		ViewHolder holder;
		// Inflates and caches child views only for a new row; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_renmaituisong_item, null);
			holder.img_touxiang = (ImageView) convertView.findViewById(R.id.Img_RMTS_touxiang);
			holder.txt_gongsi = (TextView) convertView.findViewById(R.id.txt_RMTS_gongsi);
			holder.txt_user_name = (TextView) convertView.findViewById(R.id.txt_RMTS_name);
			holder.txt_zhiwei = (TextView) convertView.findViewById(R.id.txt_RMTS_zhiwei);
			holder.txt_add = (TextView) convertView.findViewById(R.id.txt_RMTS_btnadd);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(data.getHeadpic(), holder.img_touxiang, ImageLoad.optionsTow());
		// Writes the company name to standard output on every bind, so scrolling produces one
		// print per visible row.
		System.out.print("asdasd+" + data.getCompany_name());
		// Null or empty company shows as "" so a recycled row loses the old text; unlike the job
		// and company fields in Er_Du_Ren_Mai_adpter, the value is shown untrimmed.
		if (data.getCompany_name() != null && !data.getCompany_name().equals("")) {
			holder.txt_gongsi.setText(data.getCompany_name());

		} else {
			holder.txt_gongsi.setText("");
		}
		holder.txt_user_name.setText(data.getRealname());
		if (data.getJob() != null && !data.getJob().equals("")) {
			holder.txt_zhiwei.setText(data.getJob());

		} else {
			holder.txt_zhiwei.setText("");
		}

		// Rebound each time so the button always carries the current item's user id and real name.
		holder.txt_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClick.handleClick_huifu(data.getUser_id(), data.getRealname());

			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView img_touxiang; // 头像
		TextView txt_user_name;// 名字
		TextView txt_zhiwei;// 职位
		TextView txt_gongsi;// 公司
		TextView txt_add; // 添加
	}

	/**
	 * Replaces the list reference and asks the ListView to rebuild its rows.
	 */
	public void Refish(List<RenMaiTuiSong_Entiy.Data> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * The host implements handleClick_huifu to act on the tapped row's user id and real name.
	 */
	public interface HandleClick_EDRM {
		void handleClick_huifu(String UserID, String Name);

	}

}
