/*
 * A ListView with pull-down refresh and a tap-to-load footer. Both are reported to one
 * IXListViewListener together with the id given in setXListViewListener, so one listener can serve
 * several lists.
 */
package com.quavivex.common.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that calls onRefresh when pulled down at its top, and onLoadMore from its footer, which
 * shows only while pull-load is enabled.
 */
public class XListView extends ListView {

	/**
	 * Minimum downward travel, in pixels, between press and release that counts as a pull.
	 */
	private static final int PULL_DISTANCE = 120;

	private final TextView footer;
	private IXListViewListener listener;
	private int listenerId;
	/**
	 * Y of a press that began with the first row visible, or -1 when the current press should not
	 * count.
	 */
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout footerBox = new LinearLayout(context);
		footer = new TextView(context);
		footer.setText("加载更多");
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 30, 0, 30);
		footer.setVisibility(GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onLoadMore(listenerId);
			}
		});
		footerBox.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The box stays in place as the list's only footer and is not selectable. Only the text
		// inside is hidden, so getFooterViewsCount stays 1.
		addFooterView(footerBox, null, false);
	}

	public void setXListViewListener(IXListViewListener listener, int id) {
		this.listener = listener;
		this.listenerId = id;
	}

	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A press counts only while the first row is visible.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
			// Example: a press at y 10 and a release at y 400 give 390 > 120, so onRefresh fires.
			if (ev.getY() - downY > PULL_DISTANCE && listener != null) {
				listener.onRefresh(listenerId);
			}
			downY = -1;
		}
		// Always passes the event on, so normal scrolling still works.
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}
}
