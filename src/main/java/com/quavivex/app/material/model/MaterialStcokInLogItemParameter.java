/*
 * The body of the stock-in save call; GSON writes it as an items array.
 */
package com.quavivex.app.material.model;

import java.util.ArrayList;

public class MaterialStcokInLogItemParameter {

	private ArrayList<MaterialStockInLogItem> items;

	public void setItems(ArrayList<MaterialStockInLogItem> items) {
		this.items = items;
	}
}
