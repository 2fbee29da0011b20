/*
 * Renders bid listing rows. Each row has a title, trade, region, publish time, like, comment and
 * view counts, a colour bar chosen by category, and a like icon reflecting the item's liked flag.
 * Two tap areas per row forward to the HandleClickzan callback: the like area sends the item id
 * and position, and the more area also sends the tapped view, favourite flag, share URL and title.
 * Tapping like flips the icon at once but does not change the stored flag. The next bind redraws
 * the icon from getZaned(), so the host must update the item for the change to last.
 * setHnadleClick must be called before any row is tapped.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yunjiebid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投标信息Adpter
 */
public class TouBiaoListView_adpter_XiuiGai extends BaseAdapter {

	/**
	 * The initial empty list is replaced by the constructor argument.
	 */
	private List<TouBiaoXinXi_LIST> list = new ArrayList<TouBiaoXinXi_LIST>(); // listview数据源
	/**
	 * TouBiaoID and ShareUrl are shared by all rows and hold the values of the last tapped row;
	 * each click handler writes them just before calling the callback.
	 */
	private String TouBiaoID = null; // item id ;
	LayoutInflater inflater = null; // 布局服，将item中的xml文件转换成view对象，进行调用
	private HandleClickzan handleClick;
	private Context context;
	private String ShareUrl;

	public TouBiaoListView_adpter_XiuiGai(List<TouBiaoXinXi_LIST> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setHnadleClick(HandleClickzan hc) {
		this.handleClick = hc;
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0; // listview的长度就是数据源的长度
	}

	@Override
	public Object getItem(int position) {
		return list.get(position); // 根据position获取数据源中的内容
	}

	@Override
	public long getItemId(int position) {
		return position; // 返回position
	}

	class ViewHolder {
		TextView title, hangye, diqu, fabutime, pinglunshu, dianzanshu, LiuLancount; // 标题，行业，地区，发布时间；评论数，点赞数，浏览数
		ImageView zana;
		View view_color_title;
		LinearLayout lyt_zan, lyt_gengduo;
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	// 子项被选择后，有一个单击事件。
	// listview加载完成后，显示的布局面板进行控制
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so both click listeners refer to this row's item.
		final TouBiaoXinXi_LIST data = list.get(position);

		ViewHolder holder;
		// Row layout and child lookups happen once per new view; recycled views reuse the holder
		// kept in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.toubiaolistview_item_xiugai, null); // inflate将item中的xml文件转换成view对象，进行调用.用item的布局文件来与它关联
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.txtToubiaoTitle);
			holder.hangye = (TextView) convertView.findViewById(R.id.txthangye);
			holder.diqu = (TextView) convertView.findViewById(R.id.txtdiqu);
			holder.fabutime = (TextView) convertView.findViewById(R.id.txtfabytime);
			holder.zana = (ImageView) convertView.findViewById(R.id.btnZan);
			holder.pinglunshu = (TextView) convertView.findViewById(R.id.txt_Bidpinglun_cout);
			holder.dianzanshu = (TextView) convertView.findViewById(R.id.txt_DianZan_count);
			holder.LiuLancount = (TextView) convertView.findViewById(R.id.txt_LiuLan_count);
			holder.lyt_zan = (LinearLayout) convertView.findViewById(R.id.laytZan);
			holder.lyt_gengduo = (LinearLayout) convertView.findViewById(R.id.lyt_more);

			holder.view_color_title = convertView.findViewById(R.id.view_color_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(data.getTitle());
		holder.hangye.setText(data.getHangye());
		holder.diqu.setText(data.getDiqu());
		holder.fabutime.setText(data.getFabutime());
		holder.dianzanshu.setText(data.getDianZan_Count());
		holder.pinglunshu.setText(data.getPingLunCount());
		holder.LiuLancount.setText(data.getLiuLan_Count());

		// 按类别设置标题左侧的颜色
		Drawable bg_drawable = null;
		// Categories "1" to "4" pick one of four drawables; any other value leaves the drawable
		// null, so setBackground clears the bar, including a colour left over on a recycled row.
		String cate = data.getCate();
		if(cate.equals("1")){
			bg_drawable = context.getResources().getDrawable(R.drawable.bid_color1);
		}else if(cate.equals("2")){
			bg_drawable = context.getResources().getDrawable(R.drawable.bid_color2);
		}else if(cate.equals("3")){
			bg_drawable = context.getResources().getDrawable(R.drawable.bid_color3);
		}else if(cate.equals("4")){
			bg_drawable = context.getResources().getDrawable(R.drawable.bid_color4);
		}
		holder.view_color_title.setBackground(bg_drawable);

		// 子项中的点赞，有颜色变化。
		if (data.getZaned().equals("1")) {
			// A liked flag of "1" shows the blue icon; any other value shows the default icon.
			holder.zana.setImageResource(R.drawable.xiaoxi_zanblue);
		} else {
			holder.zana.setImageResource(R.drawable.faxian_xiangxi_dianzan);
		}
		holder.lyt_zan.setOnClickListener(new View.OnClickListener() { // 子项中的点赞，设置监听
			@Override
			public void onClick(View arg0) {
				// arg0 is the tapped lyt_zan layout, so the search for btnZan stays inside this
				// row; the icon is set opposite to the stored flag to give immediate feedback
				// before the host handles the tap.
				ImageView zan = (ImageView) arg0.findViewById(R.id.btnZan); // 当前子项目的点赞
				if (data.getZaned().equals("1")) {
					zan.setImageResource(R.drawable.faxian_xiangxi_dianzan);
				} else {
					zan.setImageResource(R.drawable.xiaoxi_zanblue);
				}
				TouBiaoID = list.get(position).getID();
				handleClick.handleClick(TouBiaoID, position);
			}
		});

		holder.lyt_gengduo.setOnClickListener(new View.OnClickListener() { // 子项中的列表选项，设置监听

			@Override
			public void onClick(View v) {

				// Reads the share URL, favourite flag, title and id from the item at this position
				// and passes them with the tapped view v to handleClick_more.
				ShareUrl = list.get(position).getShareUrl();
				String faved = list.get(position).getFaved();
				String Title = list.get(position).getTitle();
				TouBiaoID = list.get(position).getID();
				handleClick.handleClick_more(TouBiaoID, position, v, faved, ShareUrl, Title);

			}
		});
		return convertView;
	}

	/**
	 * handleClick receives the bid id and row position for a like tap; handleClick_more receives
	 * the same plus the tapped view and the item's favourite flag, share URL and title.
	 */
	public interface HandleClickzan {
		void handleClick(String i, int position);

		void handleClick_more(String it, int position, View v, String faved, String ShareUrl, String Title);

	}
}
