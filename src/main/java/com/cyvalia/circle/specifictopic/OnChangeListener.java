package com.cyvalia.circle.specifictopic;

/**
 * A callback with a single no-argument onClick method.
 */
public interface OnChangeListener {
	void onClick();
}
