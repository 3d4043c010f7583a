/*
 * One line of a stock log: a material with its quantity, price, model, unit and project. The
 * setters fill it for sending; on the reading side, the screens use only the name, quantity and
 * unit.
 */
package com.quavivex.app.material.model;

import com.quavivex.project.model.Project;

public class MaterialStockLogItem {

	private Material material;
	private String name;
	/**
	 * A Double, so it prints with a decimal, e.g. 3.0.
	 */
	private Double quantity;
	private Double price;
	private String model;
	private String unit;
	private Project project;

	public void setMaterial(Material material) {
		this.material = material;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getQuantity() {
		return quantity;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setProject(Project project) {
		this.project = project;
	}
}
