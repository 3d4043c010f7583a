/*
 * A stock-in log with the same fields as MaterialStockLog, typed separately for the stock-in
 * requests.
 */
package com.quavivex.app.material.model;

public class MaterialStockInLog extends MaterialStockLog {
}
