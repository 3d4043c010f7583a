/*
 * Subtypes such as MaterialCategory must supply getName and stay Serializable.
 */
package com.quavivex.base.model;

import java.io.Serializable;

/**
 * An item that a choose dialog lists by its name.
 */
public abstract class Entity implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract String getName();
}
