/*
 * The body of the stock-out save call; GSON writes it as an items array.
 */
package com.quavivex.app.material.model;

import java.util.ArrayList;

public class MaterialStcokOutLogItemParameter {

	private ArrayList<MaterialStockOutLogItem> items;

	public void setItems(ArrayList<MaterialStockOutLogItem> items) {
		this.items = items;
	}
}
