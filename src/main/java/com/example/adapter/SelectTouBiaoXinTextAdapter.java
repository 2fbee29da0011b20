/*
 * Backs a single-choice text list in which each row is a TextView whose background shows whether
 * its text equals selectedText. One shared click listener reads the row position from the view
 * tag, records the selection, redraws the list and then tells the OnItemClickListener. The
 * selection is kept as text, not as a position, so after the data changes the highlight follows
 * whichever row holds that same string.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yunjiebid.R;

import java.util.List;

/**
 * 筛选列表：一行一个文字，选中行用 selectedDrawble 作背景，其余用 normalDrawble。点击行即选中它并通知监听器。
 */
public class SelectTouBiaoXinTextAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mListData;
	/**
	 * Empty until something is chosen; if several rows hold the same text, all of them are
	 * highlighted.
	 */
	private String selectedText = "";
	private int selectedDrawble;
	private int normalDrawble;
	private float textSize = 14;
	private View.OnClickListener onClickListener;
	private OnItemClickListener mOnItemClickListener;

	public SelectTouBiaoXinTextAdapter(Context context, List<String> listData, int sId, int nId) {
		mContext = context;
		mListData = listData;
		selectedDrawble = sId;
		normalDrawble = nId;
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// getView stores the row position in the tag, so the tag always matches the row
				// last bound to this view.
				int position = (Integer) view.getTag();
				setSelectedPosition(position);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, position);
				}
			}
		};
	}

	/** 选中 pos 并刷新；超出列表的位置不处理 */
	public void setSelectedPosition(int pos) {
		// Only the upper bound is checked here, and the no-notify method also rejects negative
		// positions; a negative pos leaves the selection unchanged but still triggers a redraw.
		if (mListData != null && pos < mListData.size()) {
			setSelectedPositionNoNotify(pos);
			notifyDataSetChanged();
		}
	}

	/** 选中 pos，不刷新 */
	public void setSelectedPositionNoNotify(int pos) {
		if (mListData != null && pos >= 0 && pos < mListData.size()) {
			selectedText = mListData.get(pos);
		}
	}

	public void setTextSize(float tSize) {
		textSize = tSize;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false));
		view.setTag(position);
		String text = mListData.get(position);
		view.setText(text);
		// setTextSize with a bare float is in sp, so the default 14 means 14sp.
		view.setTextSize(textSize);
		// The background is set on every bind because a recycled view still carries the previous
		// row's background.
		view.setBackgroundResource(text.equals(selectedText) ? selectedDrawble : normalDrawble);
		view.setOnClickListener(onClickListener);
		return view;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
