/*
 * QuaviVexRequest builds a JsonResponse<T> for each call's content type and hands it to the
 * listeners.
 */
package com.quavivex.base.model;

/**
 * The server's answer: a message and the content asked for.
 */
public class JsonResponse<T> {

	private String message;
	private T content;

	public String getMessage() {
		return message;
	}

	public T getContent() {
		return content;
	}
}
