package com.cyvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvalia.main.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.function.Predicate;

import standin.Store;
import standin.StandInServer;

/**
 * The host's part of a run from the launcher, shared by the start class and the start-up tests: the
 * app opened (again) and started from LauncherActivity, against the stand-in of StandInTest.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase extends StandInTest {

    /** The running stand-in's state, for what a test sets up on the server's side. */
    protected static Store store() {
        try {
            return StandInServer.start(PORT).store();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for ms of its clock. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the app's calls run for ms of real time, its main looper's clock going along. */
    protected static void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            idle(50);
        }
    }

    /** The app opened again: FansApplication sets itself up anew from what the last run saved. */
    protected static void reopen() {
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Starts LauncherActivity, lets the splash pass and starts the activity it opens. */
    protected static <T extends Activity> ActivityController<T> launch(Class<T> expected) {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle(1000);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** The first shown view under root that matches, or null. */
    protected static View find(View root, Predicate<View> p) {
        if (!root.isShown()) {
            return null;
        }
        if (p.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View find(View root, int id) {
        return find(root, v -> v.getId() == id);
    }

    protected static View findText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** A tap on v: the click goes to v or the nearest parent that listens for clicks. */
    protected static void tap(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(100);
    }

    /** A tap on the list row that holds v. */
    protected static void tapRow(View v) {
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        idle(100);
    }
}
