/*
 * Wraps the six stock count calls around QuaviVexRequest.post: list, save and detail, each for
 * stock-in and stock-out. Each method names its path and the type that the answer's content is
 * read as. Results reach the listeners added to this request, together with the full URL.
 */
package com.quavivex.app.material.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quavivex.app.material.model.MaterialStcokInLogItemParameter;
import com.quavivex.app.material.model.MaterialStcokOutLogItemParameter;
import com.quavivex.app.material.model.MaterialStockInLog;
import com.quavivex.app.material.model.MaterialStockOutLog;
import com.quavivex.base.model.Page;
import com.quavivex.base.request.QuaviVexRequest;

import java.util.ArrayList;

public class MaterialStockInventoryLogRequest extends QuaviVexRequest {

	public MaterialStockInventoryLogRequest(Context context) {
		super(context);
	}

	public void getInventoryStockInLogList(Page page) {
		// The anonymous TypeToken subclass keeps the ArrayList element type, which a plain class
		// literal would lose to erasure.
		post("materialagent/listInventoryStockInLog.do", page, new TypeToken<ArrayList<MaterialStockInLog>>() {
		}.getType());
	}

	public void getInventoryStockOutLogList(Page page) {
		post("materialagent/listInventoryStockOutLog.do", page, new TypeToken<ArrayList<MaterialStockOutLog>>() {
		}.getType());
	}

	/**
	 * The answer's content is read as a single stock-in log.
	 */
	public void getInventoryStockInLogSave(MaterialStcokInLogItemParameter parameter) {
		post("materialagent/saveInventoryStockInLog.do", parameter, MaterialStockInLog.class);
	}

	public void getInventoryStockOutLogSave(MaterialStcokOutLogItemParameter parameter) {
		post("materialagent/saveInventoryStockOutLog.do", parameter, MaterialStockOutLog.class);
	}

	/**
	 * The log carries only the id the screen set; the answer holds the full log.
	 */
	public void getInventoryStockInLogDetail(MaterialStockInLog log) {
		post("materialagent/detailInventoryStockInLog.do", log, MaterialStockInLog.class);
	}

	public void getInventoryStockOutLogDetail(MaterialStockOutLog log) {
		post("materialagent/detailInventoryStockOutLog.do", log, MaterialStockOutLog.class);
	}
}
