/*
 * A named material category; because it extends Entity, a choose dialog can list it by the name
 * that getName returns.
 */
package com.quavivex.app.material.model;

import com.quavivex.base.model.Entity;

public class MaterialCategory extends Entity {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
