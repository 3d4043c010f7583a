/*
 * Posts a QualityLog to the detail or the update path; both answers are read as a QualityLog and
 * delivered to this request's listeners.
 */
package com.quavivex.app.quality.request;

import android.content.Context;

import com.quavivex.app.quality.model.QualityLog;
import com.quavivex.base.request.QuaviVexRequest;

public class QualityLogRequest extends QuaviVexRequest {

	public QualityLogRequest(Context context) {
		super(context);
	}

	public void getQualityLogDetail(QualityLog qualityLog) {
		post("qualityagent/detaillog.do", qualityLog, QualityLog.class);
	}

	public void getQualityLogUpdate(QualityLog qualityLog) {
		post("qualityagent/updatelog.do", qualityLog, QualityLog.class);
	}
}
