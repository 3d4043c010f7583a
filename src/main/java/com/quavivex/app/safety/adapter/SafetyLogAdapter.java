/*
 * Fills safety check rows. getView in QuaviVexAdapter creates or recycles a row, and bindData
 * writes the type, the check time, the check point and a state label into its holder.
 */
package com.quavivex.app.safety.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivex.app.safety.model.SafetyLog;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.project.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Adapter for safety check rows, one SafetyLog per row.
 */
public class SafetyLogAdapter extends QuaviVexAdapter {

	public SafetyLogAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		return new SafetyLogCellHolder();
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
		// Injection on each bind fills the holder's fields, recycled rows included.
		x.view().inject(h, cellView);
		SafetyLogCellHolder holder = (SafetyLogCellHolder) h;
		SafetyLog sa = (SafetyLog) dataList.get(position);
		holder.tvType.setText(sa.getType());
		holder.tvCheckTime.setText(DateUtils.getLongDate(sa.getCheckTime()));
		holder.tvCheckPoint.setText(sa.getCheckPoint());
		// State 1 gets the first label and any other value the second; the Long is unboxed for the
		// comparison.
		holder.tvState.setText(sa.getState() == 1 ? "通过" : "不通过");
		return cellView;
	}

	@Override
	public View createCellView() {
		// Inflated without a parent, so the layout params of the layout's root are not applied.
		return mInflater.inflate(R.layout.item_app_safetylog_list, null);
	}

	class SafetyLogCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvType)
		private TextView tvType;
		@ViewInject(R.id.tvCheckTime)
		private TextView tvCheckTime;
		@ViewInject(R.id.tvCheckPoint)
		private TextView tvCheckPoint;
		@ViewInject(R.id.tvState)
		private TextView tvState;
	}
}
