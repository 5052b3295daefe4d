package com.cyvalia.circle;

/**
 * Asks the implementer to load its data again.
 */
public interface OnReloadListener
{
	void onReload();
}
