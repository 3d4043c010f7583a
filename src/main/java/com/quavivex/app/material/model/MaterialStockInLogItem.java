/*
 * A stock-in item with the same fields as MaterialStockLogItem, carried by the stock-in save
 * parameter.
 */
package com.quavivex.app.material.model;

public class MaterialStockInLogItem extends MaterialStockLogItem {
}
