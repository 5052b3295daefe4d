package com.cyvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.utils.LoginUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.ion.Ion;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Base of the tests that run the app against the server stand-in: the stand-in is started once
 * in this process on free ports, and the app's setting points every domain at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FansApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class StandInTest {
    protected static final int PORT = freePorts();
    protected static final String BASE = "http://127.0.0.1:" + PORT;

    static {
        System.setProperty("cyvalia.server", "127.0.0.1:" + PORT);
        try {
            StandInServer.start(PORT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Three free ports in a row: HTTP, HTTPS and the IM connection. */
    private static int freePorts() {
        for (int tries = 0; tries < 50; tries++) {
            int port = 20000 + (int) (Math.random() * 30000);
            try (ServerSocket a = new ServerSocket(port); ServerSocket b = new ServerSocket(port + 1);
                 ServerSocket c = new ServerSocket(port + 2)) {
                return port;
            } catch (Exception ignored) {
                // taken, try another
            }
        }
        throw new IllegalStateException("no free ports");
    }

    /**
     * Calls still on their way when a test ends must not answer into the next test. Ion's own
     * thread waits while this one cancels them: the cancel closes their sockets, and a socket
     * closed while that thread writes to it ends the thread, and with it every later call. The
     * answers of cancelled calls still come on this thread, as the app's screens need.
     */
    @After
    public void cancelPendingCalls() throws InterruptedException {
        Ion ion = Ion.getDefault(RuntimeEnvironment.getApplication());
        CountDownLatch waiting = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        ion.getServer().post(() -> {
            waiting.countDown();
            try {
                cancelled.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                // nothing interrupts Ion's thread
            }
        });
        waiting.await(5, TimeUnit.SECONDS);
        try {
            ion.cancelAll();
        } finally {
            cancelled.countDown();
        }
    }

    /** Runs the main looper until the condition holds: the app's answers arrive on it. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the stand-in directly (test set-up only) and answers its JSON envelope. */
    protected static JsonObject call(String method, String path, String jsonBody) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
            c.setRequestMethod(method);
            if (jsonBody != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the screen the activity asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The same, when the test knows which screen must come. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The texts of the app's latest toast (its own view), joined. */
    protected static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        StringBuilder b = new StringBuilder();
        if (t != null && t.getView() != null) {
            texts(t.getView(), b);
        }
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView) {
            b.append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** Logs in as a seeded account through the stand-in and stores it as the app's login does. */
    protected static LoginBean loginAs(String mobile, String password) {
        JsonObject answer = call("POST", "/passport/v1/user/login",
                "{\"username\":\"" + mobile + "\",\"password\":\"" + password + "\"}");
        LoginBean bean = Constant.gson.fromJson(answer.get("data"), LoginBean.class);
        LoginUtils.login(bean);
        return bean;
    }

    /**
     * Registers a fresh account through the stand-in and logs it in: for tests that change a user's
     * state (memberships, profile...), which the seeded accounts share with every other test.
     */
    protected static LoginBean newAccount() {
        String mobile = "136" + (10000000 + (int) (Math.random() * 89999999));
        call("POST", "/passport/v1/sms/2", "{\"mobile\":\"" + mobile + "\"}");
        String code;
        try {
            code = StandInServer.start(PORT).store().get("sms", "mobile", mobile, "type", "2").get("code").getAsString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        call("POST", "/passport/v1/user", "{\"username\":\"" + mobile + "\",\"password\":\"123456\",\"checkcode\":\"" + code + "\"}");
        return loginAs(mobile, "123456");
    }
}
