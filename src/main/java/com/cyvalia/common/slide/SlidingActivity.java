/*
 * Puts a SlidingMenu in place of the activity's content view and routes every setContentView and
 * setBehindContentView call into it, so a subclass lays out its screen and its menu as usual. The
 * show and toggle methods pass straight through to the menu.
 */
package com.cyvalia.common.slide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Activity whose content view sits in a SlidingMenu, with the behind view as its menu.
 */
public class SlidingActivity extends FragmentActivity implements SlidingActivityBase {

    /**
     * Created in onCreate, so setContentView and the other calls need super.onCreate to have run
     * first.
     */
    private SlidingMenu slidingMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        // super is needed here because this class's own setContentView would put the menu inside
        // itself.
        super.setContentView(slidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The menu is passed as parent only so the inflated root gets layout params; the view is
        // not attached there, and setContent then places it in the content frame.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, slidingMenu, false));
    }

    @Override
    public void setContentView(View view) {
        slidingMenu.setContent(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
        slidingMenu.setContent(view);
    }

    @Override
    public void setBehindContentView(View view) {
        slidingMenu.setMenu(view);
    }

    @Override
    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
        view.setLayoutParams(layoutParams);
        slidingMenu.setMenu(view);
    }

    @Override
    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(layoutResID);
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    @Override
    public void showContent() {
        slidingMenu.showContent();
    }

    @Override
    public void showMenu() {
        slidingMenu.showMenu();
    }

    @Override
    public void showSecondaryMenu() {
        slidingMenu.showSecondaryMenu();
    }

    @Override
    public void toggle() {
        slidingMenu.toggle();
    }

    /**
     * The app's sliding screens have no action bar, so the menu always slides the content view
     * alone.
     */
    @Override
    public void setSlidingActionBarEnabled(boolean enabled) {
    }
}
