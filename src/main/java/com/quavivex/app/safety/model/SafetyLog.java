/*
 * A safety check record: type, check time and point, measures, a state, an image path and the
 * project. SafetyLogRequest posts the whole record to the save, update, detail and remove calls,
 * and SafetyLogAdapter shows one record per row.
 */
package com.quavivex.app.safety.model;

import com.quavivex.project.model.Project;

import java.io.Serializable;
import java.util.Date;

public class SafetyLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String type;
	private Date checkTime;
	private String checkPoint;
	private String measures;
	/**
	 * SafetyLogAdapter shows state 1 with one label and any other value with the other.
	 */
	private Long state;
	/**
	 * MyPhotoSelectView.loadIn takes paths in this form, comma-separated, and splits them into
	 * photos.
	 */
	private String imagePath;
	private Project project;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(Date checkTime) {
		this.checkTime = checkTime;
	}

	public String getCheckPoint() {
		return checkPoint;
	}

	public void setCheckPoint(String checkPoint) {
		this.checkPoint = checkPoint;
	}

	public String getMeasures() {
		return measures;
	}

	public void setMeasures(String measures) {
		this.measures = measures;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
}
