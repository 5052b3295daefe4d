/*
 * Callback for request results: a parsed result, a failure, and optional raw JSON text.
 */
package com.cyvalia.common.utils;

public abstract class HttpListener<T> {
	public abstract void onSuccess(T result);

	public abstract void onFailure(Exception e);

	public void onSuccess(String response) {
	};
}
