package com.cyvalia.circle;

/**
 * Reports whether a load succeeded, together with its result.
 */
public interface OnLoadListener<T>
{
	public void isSuccess(boolean isSuccess, T t);
}
