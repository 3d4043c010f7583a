/*
 * Reuses the stock-in log detail screen for a stock-out log, changing its title and loading the
 * log with a stock-out detail request that answers this activity.
 */
package com.quavivex.app.material.activity;

import com.quavivex.app.material.model.MaterialStockOutLog;
import com.quavivex.app.material.request.MaterialStockInventoryLogRequest;

/**
 * One stock-out count log, loaded by the "materialStockOutLogId" extra, shown as a stock-in one.
 */
public class MaterialStockOutLogDetailActivity extends MaterialStockInLogDetailActivity {

	@Override
	public void initWidget() {
		super.initWidget();
		setWindowTitle("\u51fa\u5e93\u8bb0\u5f55");
	}

	@Override
	public void initData() {
		materialStockInventoryLogRequest = new MaterialStockInventoryLogRequest(this);
		materialStockInventoryLogRequest.addResponseListener(this);
		MaterialStockOutLog log = new MaterialStockOutLog();
		// Without extras, getExtras() is null and this throws; a missing key gives id 0.
		log.setId(getIntent().getExtras().getLong("materialStockOutLogId"));
		materialStockInventoryLogRequest.getInventoryStockOutLogDetail(log);
	}
}
