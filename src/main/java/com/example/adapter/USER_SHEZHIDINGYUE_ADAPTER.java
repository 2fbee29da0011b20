/*
 * Shows a list of strings, one TextView per row, and colours each row's text by selection state.
 * The ListView's own checked state takes priority. Otherwise text equal to the string chosen
 * through setSelectedPosition is highlighted. setSelectedPosition stores the choice and triggers a
 * redraw, which runs getView and updateTextColor on each visible row.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yunjiebid.R;

import java.util.List;

public class USER_SHEZHIDINGYUE_ADAPTER extends BaseAdapter {
	private List<String> list;
	private Context mContext;
	private ListView mlistview;
	/**
	 * -1 means no row has been chosen; selectedText holds the chosen row's string, and the colour
	 * check compares against that string.
	 */
	private int selectedPos = -1;// 表示点击了listview的某项
	private String selectedText = ""; // 表示点击了listview的某项

	public USER_SHEZHIDINGYUE_ADAPTER(Context context, List<String> list, ListView listview) {
		super();
		this.mContext = context;
		this.list = list;
		mlistview = listview;

	}
	/**
	 * -1 clears the selected text but leaves selectedPos unchanged; a position at or beyond the
	 * list size, or a null list, changes nothing and does not redraw.
	 */
	public void setSelectedPosition(int pos) {
        if (pos == -1) {
            selectedText = "";
            // 刷新
            this.notifyDataSetChanged();
        } else if (list != null && pos < list.size()) {
            selectedPos = pos;
            selectedText = list.get(pos);
            // 刷新
            this.notifyDataSetChanged();
        }
    }
	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0; // listview的长度就是数据源的长度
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
		View view = convertView;
		if (view == null) {
			 // The choose_item layout's root must itself be a TextView, because the view is cast
			 // to one below.
			 view = LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);  
		} else {
			view = convertView;
		}
		TextView text = (TextView) view;
		text.setText(list.get(position));
		text.setTextSize(14);
		// Colour is recomputed on every bind so a recycled view never keeps another row's
		// highlight.
		updateTextColor(position,view);

		return text;
	}

	public void updateTextColor(int position, View view) {
		int backgroundId;
		// Checked rows get skyblue. Otherwise a row whose text equals selectedText gets opaque
		// blue 0xff0000ff, and all others get the TouBiaoSouSUoFont_Hui colour. Because the match
		// is by text, duplicate strings are all highlighted.
		if (mlistview.isItemChecked(position)) {
			backgroundId = mContext.getResources().getColor(R.color.skyblue);
		} else {

			if (selectedText != null && selectedText.equals(list.get(position))) {
				backgroundId = 0xff0000ff;
			} else
				backgroundId = mContext.getResources().getColor(R.color.TouBiaoSouSUoFont_Hui);
		}
		((TextView) view).setTextColor(backgroundId);
	}
}
