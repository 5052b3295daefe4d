/*
 * Exercises LoginActivity against the server: a correct phone and password log in and hand over to
 * MainActivity, a wrong password shows the server's message in a wait dialog, and the third-party
 * buttons leave the screen as it was. Login state lives in static fields of Constant, so each test
 * logs out first, either through open or directly.
 */
package com.cyvalia.mine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends StandInTest {

    /**
     * Logs out before building the screen so that no earlier test's session carries over.
     */
    private LoginActivity open() {
        LoginUtils.logout();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both inputs and submits; results arrive asynchronously, so callers wait on their own
     * conditions.
     */
    private static void type(LoginActivity a, String phone, String password) {
        ((EditText) a.findViewById(R.id.phone_number_input)).setText(phone);
        ((EditText) a.findViewById(R.id.password_input)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
    }

    /** Phone and password over HTTPS log the user in, then Main opens and Mine shows the user. */
    @Test
    public void loginSavesTheUserAndOpensMain() {
        LoginUtils.logout();
        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        loggedOut.findViewById(R.id.main_tab_mine).performClick();
        // Idling the main looper lets the Mine tab finish drawing, so the login button exists
        // before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        loggedOut.findViewById(R.id.login_btn).performClick();
        Intent toLogin = shadowOf(loggedOut).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(a, "13800000001", "123456");
        // Constant.isLogin is set once the login response has been handled.
        waitUntil(() -> Constant.isLogin);
        assertEquals("13800000001", Constant.userBean == null ? null : Constant.userBean.getUseName());
        // The login screen closes and opens MainActivity on a delay, so the looper clock is
        // advanced 600 ms before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        String nick = Constant.userBean.getNickname();
        // The Mine tab loads its views asynchronously, so the condition first checks that the name
        // view exists and then compares its text with the cached nickname.
        waitUntil(() -> main.findViewById(R.id.username_gender_tv) != null && nick.equals(
                ((TextView) main.findViewById(R.id.username_gender_tv)).getText().toString()));
    }

    /** A wrong password shows the server's message and logs nobody in. */
    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity a = open();
        type(a, "13800000002", "654321");
        // The server's error text is shown in the wait dialog's own text view rather than in a
        // toast.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.views1_cst_wait_dialog_text)).getText()
                .toString().equals("用户名或密码错误"));
        assertFalse(Constant.isLogin);
    }

    /** The sign-in stand-in cancels WeChat and Weibo; the app stays on the login screen. */
    @Test
    public void thirdPartySignInThatFailsKeepsTheLoginScreen() {
        LoginActivity a = open();
        a.findViewById(R.id.login_weixin).performClick();
        a.findViewById(R.id.login_sina).performClick();
        // Any callbacks posted by the two clicks run here, before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Neither click may start another activity or close the login screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertFalse(Constant.isLogin);
    }
}
