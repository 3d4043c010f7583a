/*
 * Sets up xUtils once at process start, before any screen uses x.view(), x.http() or x.image().
 */
package com.quavivex.base;

import android.app.Application;

import org.xutils.x;

public class QuaviVexApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
	}
}
