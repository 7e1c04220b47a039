/*
 * Adds a pull-down refresh header to ListView: dispatchTouchEvent sees each touch before the list
 * does and grows a zero-height header TextView as a drag starting at the top goes on. Releasing
 * past headerHeight holds the header open and calls the listener once, and the refreshing flag
 * ignores further pulls until the owner calls onRefreshComplete.
 */
package com.jiuyuan.refurbish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh: pulling down from the top of the list past the header's
 * height and releasing calls onRefresh(); onRefreshComplete() hides the header again.
 */
public class MyListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private TextView header;
	private int headerHeight;
	private float startY = -1;
	private int pull;
	private boolean refreshing;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 60 dp in pixels, so at density 2 a pull must pass 120 px to trigger.
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setHeight(0);
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a pull that starts with the list at its top counts.
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY >= 0) {
					// The pull is half the finger's travel, so a drag from y=10 to y=400 gives 390
					// / 2 = 195; dragging back above the start clamps it to 0.
					pull = Math.max(0, (int) (ev.getY() - startY) / 2);
					header.setHeight(pull);
					header.setText(pull > headerHeight ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pull > headerHeight && refreshListener != null) {
					refreshing = true;
					header.setHeight(headerHeight);
					header.setText("正在刷新...");
					refreshListener.onRefresh();
				} else {
					header.setHeight(0);
				}
				startY = -1;
				pull = 0;
				break;
			}
		}
		// The event still reaches the ListView, so scrolling and taps work during a pull.
		return super.dispatchTouchEvent(ev);
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setHeight(0);
	}
}
