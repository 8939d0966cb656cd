/*
 * Adds a text header at row 0 and turns a downward drag from the top into a refresh.
 * dispatchTouchEvent records the start y only when refresh is allowed, not already running and the
 * list is at top; moves stretch the header, and a release past the threshold calls onRefresh and
 * sets refreshing until onRefreshComplete clears it. Every event still reaches the normal ListView
 * handling.
 */
package com.gardenor.ecare.extra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.gardenor.icare.R;
import com.gardenor.location.extra.DensityUtil;

/**
 * 下拉刷新列表：第0行是显示刷新时间的头部，在顶部下拉超过一定距离松手即刷新
 */
public class PullRefreshListView extends ListView {

	public interface PullRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	private TextView header;
	private PullRefreshListener listener;
	private boolean canRefresh;
	private boolean refreshing;
	/** 按下时列表在顶部才记下的y，否则为-1 */
	private float downY = -1;
	private int threshold;
	private int padding;

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The 60dp pull distance is turned to pixels once, at creation.
		padding = DensityUtil.dip2px(context, 8);
		threshold = DensityUtil.dip2px(context, 60);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(getResources().getColor(R.color.text2));
		header.setPadding(padding, padding, padding, padding);
		// Added as a non-selectable header so it stays above all adapter rows.
		addHeaderView(header, null, false);
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setPullRefreshListener(PullRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshTime(String time) {
		header.setText(time);
	}

	public void onRefreshComplete(String time) {
		refreshing = false;
		setRefreshTime(time);
	}

	private boolean atTop() {
		// An empty list counts as at top; otherwise the first row must show and not be scrolled
		// above the list padding.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// dy stays 0 when no pull started (downY -1), so move and release then do nothing.
		float dy = downY < 0 ? 0 : ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = canRefresh && !refreshing && atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dy > 0) {
				// 头部随手指拉长一半距离
				header.setPadding(padding, padding + (int) dy / 2, padding, padding);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			header.setPadding(padding, padding, padding, padding);
			downY = -1;
			// Only a real release counts: at density 2 the threshold is 120px, so a 130px drag
			// refreshes and a 100px one does not; a cancel only resets.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy > threshold && listener != null) {
				refreshing = true;
				header.setText(R.string.refreshing);
				listener.onRefresh();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
