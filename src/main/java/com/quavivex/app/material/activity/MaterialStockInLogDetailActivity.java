/*
 * Shows one stock-in count log. initData posts the id from the intent extras to the detail
 * endpoint, and when the answer arrives OnMessageResponse fills in the time, the project name and
 * one line per item. The request field is protected so that the stock-out subclass can post its
 * own id to the other endpoint while reusing this response handling unchanged.
 */
package com.quavivex.app.material.activity;

import android.widget.TextView;

import com.quavivex.app.material.model.MaterialStockInLog;
import com.quavivex.app.material.model.MaterialStockLog;
import com.quavivex.app.material.model.MaterialStockLogItem;
import com.quavivex.app.material.request.MaterialStockInventoryLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.project.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * One stock-in count log, loaded by the "materialStockInLogId" extra, with its items.
 */
@ContentView(R.layout.activity_app_materialstocklog_detail)
public class MaterialStockInLogDetailActivity extends QuaviVexActivity {

	@ViewInject(R.id.tvTime)
	private TextView tvTime;
	@ViewInject(R.id.tvProject)
	private TextView tvProject;
	@ViewInject(R.id.tvItems)
	private TextView tvItems;

	/**
	 * Shared with the subclass, which replaces initData but keeps this screen's OnMessageResponse.
	 */
	protected MaterialStockInventoryLogRequest materialStockInventoryLogRequest;

	@Override
	public void initWidget() {
		// Set before super.initWidget, so a subclass that sets its title after calling super
		// overrides this one.
		setWindowTitle("\u5165\u5e93\u8bb0\u5f55");
		super.initWidget();
	}

	@Override
	public void initData() {
		materialStockInventoryLogRequest = new MaterialStockInventoryLogRequest(this);
		materialStockInventoryLogRequest.addResponseListener(this);
		MaterialStockInLog log = new MaterialStockInLog();
		// The starter must supply the "materialStockInLogId" extra; Bundle.getLong reads a missing
		// key as 0.
		log.setId(getIntent().getExtras().getLong("materialStockInLogId"));
		materialStockInventoryLogRequest.getInventoryStockInLogDetail(log);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Matching both suffixes lets the stock-out subclass, whose request hits the other detail
		// path, share this handler.
		if (url.endsWith("app/express/open/v1/materialagent/detailInventoryStockInLog.do")
				|| url.endsWith("app/express/open/v1/materialagent/detailInventoryStockOutLog.do")) {
			MaterialStockLog log = ((JsonResponse<MaterialStockLog>) result).getContent();
			tvTime.setText(DateUtils.getLongDate(log.getCreateTime()));
			tvProject.setText(log.getProject().getName());
			StringBuilder items = new StringBuilder();
			for (MaterialStockLogItem item : log.getItems()) {
				// Each item becomes "name quantity unit" on its own line; quantity is a Double, so
				// 12 bags of cement print as "Cement 12.0 bag".
				items.append(item.getName()).append(' ').append(item.getQuantity()).append(' ').append(item.getUnit()).append('\n');
			}
			tvItems.setText(items);
		}
	}
}
