package com.cyvalia.circle;

/**
 * Receives whether a header should be shown or hidden.
 */
public interface OnHeaderVisibleListener
{
	void setVisible(boolean isVisible);
}
