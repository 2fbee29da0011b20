package org.com.cctest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Replacement of the pull-to-refresh list org.com.cctest.view.XListView: a ListView with a
 * refresh header (list position 0) and a load-more footer. Pulling the list down by more than
 * REFRESH_PULL pixels from its top and letting go calls onRefresh; tapping the footer calls
 * onLoadMore while loading more is enabled.
 */
public class XListView extends ListView {
	private static final int REFRESH_PULL = 60;

	private final TextView header;
	private final TextView footer;
	private IXListViewListener listener;
	private boolean pullLoad;
	private boolean footerAdded;
	private boolean refreshing;
	private boolean loading;
	private String refreshTime = "";
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setPadding(0, 16, 0, 16);
		header.setGravity(android.view.Gravity.CENTER);
		showHeader("下拉刷新");
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setPadding(0, 24, 0, 24);
		footer.setGravity(android.view.Gravity.CENTER);
		footer.setText("加载更多");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pullLoad && !loading && listener != null) {
					loading = true;
					footer.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			addFooterView(footer, null, false);
			footerAdded = true;
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void stopRefresh() {
		refreshing = false;
		showHeader("下拉刷新");
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("加载更多");
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		showHeader("下拉刷新");
	}

	private void showHeader(String state) {
		header.setText(refreshTime.isEmpty() ? state : state + "\n最近更新：" + refreshTime);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull counts only if it starts while list position 0, the header, is the first
			// visible row; otherwise downY is -1 and the later cases skip it.
			downY = getFirstVisiblePosition() == 0 ? ev.getRawY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && !refreshing) {
				showHeader(ev.getRawY() - downY > REFRESH_PULL ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			// A press at raw y 300 released at 365 moves 65 px, which is past REFRESH_PULL, so
			// onRefresh runs; refreshing then blocks further refreshes until stopRefresh.
			if (downY >= 0 && ev.getRawY() - downY > REFRESH_PULL && !refreshing && listener != null) {
				refreshing = true;
				showHeader("正在刷新...");
				listener.onRefresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
