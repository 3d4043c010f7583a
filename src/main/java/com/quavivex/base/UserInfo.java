/*
 * A process-wide holder for the current project, shared through getInstance; the project is null
 * until something sets it.
 */
package com.quavivex.base;

import com.quavivex.project.model.Project;

/**
 * The signed-in user's session: the current project chosen at the start.
 */
public class UserInfo {

	private static final UserInfo instance = new UserInfo();

	private Project project;

	public static UserInfo getInstance() {
		return instance;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
}
