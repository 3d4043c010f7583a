/*
 * Five safety-log calls built on QuaviVexRequest.post: a paged list, and save, update, detail and
 * remove of one SafetyLog. The list answer is read as ArrayList<SafetyLog> and the others as a
 * single SafetyLog; all of them reach the listeners added to this request.
 */
package com.quavivex.app.safety.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quavivex.app.safety.model.SafetyLog;
import com.quavivex.base.model.Page;
import com.quavivex.base.request.QuaviVexRequest;

import java.util.ArrayList;

public class SafetyLogRequest extends QuaviVexRequest {

	public SafetyLogRequest(Context context) {
		super(context);
	}

	/**
	 * The page carries the page index and the project id.
	 */
	public void getSafetyLogList(Page page) {
		post("safetyLogagent/list.do", page, new TypeToken<ArrayList<SafetyLog>>() {
		}.getType());
	}

	public void getSafetyLogDetail(SafetyLog safetyLog) {
		post("safetyLogagent/detail.do", safetyLog, SafetyLog.class);
	}

	public void getSafetyLogSave(SafetyLog safetyLog) {
		post("safetyLogagent/save.do", safetyLog, SafetyLog.class);
	}

	public void getSafetyLogUpdate(SafetyLog safetyLog) {
		post("safetyLogagent/update.do", safetyLog, SafetyLog.class);
	}

	public void getSafetyLogRemove(SafetyLog safetyLog) {
		post("safetyLogagent/remove.do", safetyLog, SafetyLog.class);
	}
}
