/*
 * A user record read from JSON; only the real name is exposed.
 */
package com.quavivex.base.model;

import java.io.Serializable;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String realName;

	public String getRealName() {
		return realName;
	}
}
