/*
 * A quality check record that is sent to and read from the quality detail and update calls. It
 * holds the project, the check point and time, the inspection text, a state and an image path. The
 * creator and creation time have getters but no setters, so they only arrive from the server.
 */
package com.quavivex.app.quality.model;

import com.quavivex.project.model.Project;

import java.io.Serializable;
import java.util.Date;

public class QualityLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long state;
	private Project project;
	private String checkPoint;
	private Date checkTime;
	private String inspectionSituation;
	/**
	 * Kept as one string; MyPhotoSelectView.loadIn would split a comma-separated value like this
	 * into several photos.
	 */
	private String imagePath;
	private String creator;
	private Date createTime;

	public void setId(Long id) {
		this.id = id;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getCheckPoint() {
		return checkPoint;
	}

	public void setCheckPoint(String checkPoint) {
		this.checkPoint = checkPoint;
	}

	public Date getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(Date checkTime) {
		this.checkTime = checkTime;
	}

	public String getInspectionSituation() {
		return inspectionSituation;
	}

	public void setInspectionSituation(String inspectionSituation) {
		this.inspectionSituation = inspectionSituation;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getCreator() {
		return creator;
	}

	public Date getCreateTime() {
		return createTime;
	}
}
