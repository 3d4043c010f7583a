package com.quavivex.mine.financetype.model;

import com.quavivex.base.model.Entity;

public class SysParameter extends Entity {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String value;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
