/*
 * Screens subclass this and override its empty hooks. Each screen is also a request listener, so
 * it registers itself on its request and handles the answers in OnMessageResponse.
 */
package com.quavivex.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.quavivex.base.request.QuaviVexRequest;

import org.xutils.x;

/**
 * Base of every screen: injects the layout, views and events, then runs initWidget, initData and
 * initDataFromThread (on a worker thread, followed by threadDataInited on the UI thread). The
 * operate type puts an action on the action bar: 2 adds (onAdd), 3 saves (onSave).
 */
public class QuaviVexActivity extends Activity implements QuaviVexRequest.ResponseListener {

	private int operateType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs before initWidget, so the @ViewInject fields are already set when the
		// hooks run.
		x.view().inject(this);
		initWidget();
		initData();
		// The thread starts as soon as initData returns; Android allows views to be touched only
		// on the UI thread, so view work belongs in threadDataInited.
		new Thread(new Runnable() {
			@Override
			public void run() {
				initDataFromThread();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						threadDataInited();
					}
				});
			}
		}).start();
	}

	public void initWidget() {
	}

	public void initData() {
	}

	public void initDataFromThread() {
	}

	protected void threadDataInited() {
	}

	public void setWindowTitle(String title) {
		setTitle(title);
	}

	public void setWindowOperateType(int operateType) {
		this.operateType = operateType;
		// Rebuilds the menu so that the new action appears or disappears.
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (operateType == 2 || operateType == 3) {
			// The item id is the operate type itself, which onOptionsItemSelected maps back: 2 to
			// onAdd and 3 to onSave.
			menu.add(0, operateType, 0, operateType == 2 ? "添加" : "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 2) {
			onAdd(item);
		} else if (item.getItemId() == 3) {
			onSave(item);
		}
		return true;
	}

	public void onAdd(Object result) {
	}

	public void onSave(Object result) {
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
	}
}
