/*
 * Stock-out log type, adding nothing to the shared stock log fields.
 */
package com.quavivex.app.material.model;

public class MaterialStockOutLog extends MaterialStockLog {
}
