package com.cyvalia.circle;

import android.view.View;

/**
 * Supplies a header view and loads it, reporting through OnLoadListener.
 */
public interface OnHeaderListener
{
	public View getHeaderView();
	public void onLoad();
	public void setOnLoadListener(OnLoadListener loadListener);
}
