/*
 * Fills list rows for stock count logs. QuaviVexAdapter.getView supplies the row and its holder,
 * and bindData writes the creation time and a comma-separated list of the log's item names. The
 * stock-out adapter subclasses this unchanged, since both kinds of log share MaterialStockLog.
 */
package com.quavivex.app.material.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivex.app.material.model.MaterialStockLog;
import com.quavivex.app.material.model.MaterialStockLogItem;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.project.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Adapter for stock count log rows: when the log was made and the names of its materials.
 */
public class MaterialStockInLogAdapter extends QuaviVexAdapter {

	public MaterialStockInLogAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		return new StockLogCellHolder();
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
		// Injects the holder's views on each bind, recycled rows included.
		x.view().inject(h, cellView);
		StockLogCellHolder holder = (StockLogCellHolder) h;
		MaterialStockLog log = (MaterialStockLog) dataList.get(position);
		holder.tvTime.setText(DateUtils.getLongDate(log.getCreateTime()));
		StringBuilder names = new StringBuilder();
		for (MaterialStockLogItem item : log.getItems()) {
			// The separator is left out while the builder is empty, so items A, B and C give "A,
			// B, C"; a log with no items shows empty text.
			names.append(names.length() == 0 ? "" : ", ").append(item.getName());
		}
		holder.tvItems.setText(names);
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_materialstocklog_list, null);
	}

	class StockLogCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvTime)
		private TextView tvTime;
		@ViewInject(R.id.tvItems)
		private TextView tvItems;
	}
}
