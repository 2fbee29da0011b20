package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Replacement of the swipe-menu list: a ListView whose rows carry the menu the creator makes.
 * Swiping a row to the left shows its menu; tapping a menu item calls onMenuItemClick with the
 * row's position and the item's index, and closes the menu.
 */
public class SwipeMenuListView extends ListView {
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator creator;
	private OnMenuItemClickListener menuListener;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuListener = listener;
	}

	@Override
	public void setAdapter(final ListAdapter inner) {
		super.setAdapter(inner == null ? null : new BaseAdapter() {
			@Override
			public int getCount() {
				return inner.getCount();
			}

			@Override
			public Object getItem(int position) {
				return inner.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return inner.getItemId(position);
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				inner.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				inner.unregisterDataSetObserver(observer);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
				row.bind(position, inner.getView(position, row.content, row));
				return row;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			down(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)
				&& Math.abs(ev.getX() - downX) > 8) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void down(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		downPosition = pointToPosition((int) downX, (int) downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			// The menu shows only after the finger lifts from a leftward swipe longer than a fifth
			// of the width, whereas the library drags the menu open with the finger and animates
			// it.
			if (downPosition != INVALID_POSITION && dx < -getWidth() / 5f && Math.abs(ev.getY() - downY) < Math.abs(dx)) {
				for (int i = 0; i < getChildCount(); i++) {
					if (getChildAt(i) instanceof Row) {
						((Row) getChildAt(i)).showMenu(getFirstVisiblePosition() + i == downPosition);
					}
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 一行：内容在左，菜单在右，菜单在左滑后才显示 */
	private class Row extends LinearLayout {
		View content;
		private final LinearLayout menuView;
		private SwipeMenu menu;
		private int position;

		Row(Context context) {
			super(context);
			menuView = new LinearLayout(context);
			menuView.setVisibility(GONE);
			addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			if (creator != null) {
				menu = new SwipeMenu(context);
				creator.create(menu);
				for (int i = 0; i < menu.getMenuItems().size(); i++) {
					menuView.addView(item(menu.getMenuItems().get(i), i));
				}
			}
		}

		private View item(SwipeMenuItem item, final int index) {
			View view;
			// An item with an icon shows only the icon here, while the library shows both the icon
			// and the title when both are set.
			if (item.icon != 0) {
				ImageView icon = new ImageView(getContext());
				icon.setImageResource(item.icon);
				view = icon;
			} else {
				TextView title = new TextView(getContext());
				title.setText(item.title);
				title.setTextSize(item.titleSize);
				title.setTextColor(item.titleColor);
				title.setGravity(Gravity.CENTER);
				view = title;
			}
			view.setBackground(item.background);
			view.setLayoutParams(new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showMenu(false);
					if (menuListener != null) {
						menuListener.onMenuItemClick(position, menu, index);
					}
				}
			});
			return view;
		}

		void bind(int position, View newContent) {
			this.position = position;
			if (newContent != content) {
				if (content != null) {
					removeView(content);
				}
				content = newContent;
				addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
			}
			showMenu(false);
		}

		void showMenu(boolean show) {
			menuView.setVisibility(show ? VISIBLE : GONE);
		}
	}
}
