/*
 * Drives MainActivity under Robolectric and checks that tapping each bottom tab shows the matching
 * fragment in the home container and updates the tabs' checked and enabled states. After each
 * click the test drains the main looper, so the fragment transaction has run before shownTab reads
 * the fragment manager.
 */
package com.cyvalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.CheckedTextView;

import com.cyvalia.R;
import com.cyvalia.find.FindFragment;
import com.cyvalia.focus.FocusFragment;
import com.cyvalia.mine.MineFragment;
import com.cyvalia.msg.MsgFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The shell that HomeFragment hosts switches between the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    /**
     * Set at the start of the test; both helpers read it, so neither may be called before the
     * launch.
     */
    private MainActivity activity;

    private CheckedTextView tab(int id) {
        return (CheckedTextView) activity.findViewById(id);
    }

    /**
     * Returns the class of the first fragment that is added, not hidden and placed in the home
     * container, or null if there is none; the container check keeps the hosting fragment out.
     */
    private Class<?> shownTab() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.home_fragment_replace) {
                return f.getClass();
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchThePage() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(tab(R.id.main_tab_focus).isChecked());
        // The selected tab is disabled, so tapping it again does nothing.
        assertFalse(tab(R.id.main_tab_focus).isEnabled());
        assertEquals(FocusFragment.class, shownTab());

        tab(R.id.main_tab_find).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FindFragment.class, shownTab());
        assertFalse(tab(R.id.main_tab_focus).isChecked());

        // The msg tab listens on its surrounding layout.
        activity.findViewById(R.id.main_tab_msg_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MsgFragment.class, shownTab());
        assertTrue(tab(R.id.main_tab_msg).isChecked());

        tab(R.id.main_tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MineFragment.class, shownTab());

        // Focus is no longer the selected tab here, so it is enabled again and this click takes
        // effect.
        tab(R.id.main_tab_focus).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FocusFragment.class, shownTab());
        assertTrue(tab(R.id.main_tab_focus).isChecked());
    }
}
