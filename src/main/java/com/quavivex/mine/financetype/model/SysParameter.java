/*
 * An Entity whose name is what a ZtChooseDialog lists for it.
 */
package com.quavivex.mine.financetype.model;

import com.quavivex.base.model.Entity;

public class SysParameter extends Entity {

	private static final long serialVersionUID = 1L;

	private String name;

	@Override
	public String getName() {
		return name;
	}
}
