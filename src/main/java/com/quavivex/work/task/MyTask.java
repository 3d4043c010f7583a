/*
 * A task with a deadline, a user and a description, read by MyTaskAdapter rows.
 */
package com.quavivex.work.task;

import com.quavivex.base.model.User;

import java.util.Date;

public class MyTask {

	private Date deadline;
	private User user;
	private String describe;

	public Date getDeadline() {
		return deadline;
	}

	public User getUser() {
		return user;
	}

	public String getDescribe() {
		return describe;
	}
}
