/*
 * A material as the server sends it, read only through getters; the confirm adapter shows its
 * name, model, number with unit, and price.
 */
package com.quavivex.app.material.model;

import com.quavivex.project.model.Project;

import java.io.Serializable;

public class Material implements Serializable {

	private static final long serialVersionUID = 1L;

	private Project project;
	private String name;
	/**
	 * Boxed Double, so a missing value stays null.
	 */
	private Double number;
	private Double price;
	private String model;
	private String unit;

	public Project getProject() {
		return project;
	}

	public String getName() {
		return name;
	}

	public Double getNumber() {
		return number;
	}

	public Double getPrice() {
		return price;
	}

	public String getModel() {
		return model;
	}

	public String getUnit() {
		return unit;
	}
}
