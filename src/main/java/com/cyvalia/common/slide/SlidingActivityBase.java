/*
 * Contract for an activity hosting a SlidingMenu: it sets the view behind the content, exposes the
 * menu, and shows, toggles or switches its panels.
 */
package com.cyvalia.common.slide;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

    public void setBehindContentView(View view);

    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

    public void setBehindContentView(int layoutResID);

    public SlidingMenu getSlidingMenu();

    public void showContent();

    public void showMenu();

    public void showSecondaryMenu();

    public void toggle();

    public void setSlidingActionBarEnabled(boolean enabled);
}
