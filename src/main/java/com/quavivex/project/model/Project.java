/*
 * A project with a server id and a name. getName supplies the text the project choose dialog
 * lists.
 */
package com.quavivex.project.model;

import com.quavivex.base.model.Entity;

public class Project extends Entity {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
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
