/*
 * Stock-out log item type, adding nothing to the shared item fields.
 */
package com.quavivex.app.material.model;

public class MaterialStockOutLogItem extends MaterialStockLogItem {
}
