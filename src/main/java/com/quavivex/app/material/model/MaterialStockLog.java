/*
 * The shared shape of stock-in and stock-out logs. The screens set only the id before asking for a
 * detail, and they read the time, project and items from the answer.
 */
package com.quavivex.app.material.model;

import com.quavivex.project.model.Project;

import java.util.ArrayList;
import java.util.Date;

public class MaterialStockLog {

	private Long id;
	private Date createTime;
	private Project project;
	private ArrayList<MaterialStockLogItem> items;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Project getProject() {
		return project;
	}

	public ArrayList<MaterialStockLogItem> getItems() {
		return items;
	}
}
