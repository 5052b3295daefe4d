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

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.utils.UserInfoUtils;
import com.cyvalia.main.LauncherActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.StandInServer;

/**
 * The host's part shared by the start class and the tests: the server stand-in started once in
 * this process, cyvalia.server pointing the app at it, and the app run from LauncherActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            int port = freePorts();
            // before any class of the app reads it (common.evn.UrlAddress loads with the app)
            System.setProperty("cyvalia.server", "127.0.0.1:" + port);
            server = StandInServer.start(port);
        }
    }

    /** A port that is free together with the next two (HTTPS and the IM connection). */
    private static int freePorts() throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        while (true) {
            int port;
            try (ServerSocket s = new ServerSocket(0, 1, lo)) {
                port = s.getLocalPort();
            }
            try (ServerSocket a = new ServerSocket(port + 1, 1, lo); ServerSocket b = new ServerSocket(port + 2, 1, lo)) {
                return port;
            } catch (Exception taken) {
                // try another
            }
        }
    }

    /** Runs the main looper for ms of its clock. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper in steps, while the app's network calls run, until done (at most 15 s). */
    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertTrue("waited for " + what, done.getAsBoolean());
    }

    /** Lets the app's calls run for ms of real time, idling the main looper alongside. */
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

    /** A login that an earlier run saved: a session of the stand-in's user uid, kept as the app keeps it. */
    protected static String saveLogin(String uid) {
        JsonObject user = server.store().get("users", "uid", uid);
        JsonObject session = new JsonObject();
        session.addProperty("tk", server.store().id() + "tk");
        session.addProperty("refresh", server.store().id() + "rf");
        session.addProperty("uid", uid);
        server.store().add("tokens", session, null);
        JsonObject bean = new JsonObject();
        bean.addProperty("token", session.get("tk").getAsString());
        bean.addProperty("refreshToken", session.get("refresh").getAsString());
        bean.addProperty("apiKey", "key" + uid);
        bean.add("userInfo", user);
        UserInfoUtils.saveUserInfo(Constant.gson.fromJson(bean, LoginBean.class));
        return session.get("tk").getAsString();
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
