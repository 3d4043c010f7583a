/*
 * The request body for list calls; the page index starts at 1, and the project id stays null until
 * it is set.
 */
package com.quavivex.base.model;

/**
 * Paging of a list call: which page of 10 and of which project.
 */
public class Page {

	private int currentPageIndex = 1;
	private Long projectid;

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	public void setCurrentPageIndex(int currentPageIndex) {
		this.currentPageIndex = currentPageIndex;
	}

	public void setProjectid(Long projectid) {
		this.projectid = projectid;
	}
}
