/*
 * Lists stock-out logs with the stock-in row layout and binding, both of which work on the shared
 * MaterialStockLog base.
 */
package com.quavivex.app.material.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stock-out count log rows, shown as the stock-in ones.
 */
public class MaterialStockOutLogAdapter extends MaterialStockInLogAdapter {

	public MaterialStockOutLogAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}
}
