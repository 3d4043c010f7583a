/*
 * A task count for one user and state, shown by StatisticsTaskAdapter rows.
 */
package com.quavivex.work.task;

public class TaskStatistics {

	private Integer count;
	private String userName;
	private String state;

	public Integer getCount() {
		return count;
	}

	public String getUserName() {
		return userName;
	}

	public String getState() {
		return state;
	}
}
