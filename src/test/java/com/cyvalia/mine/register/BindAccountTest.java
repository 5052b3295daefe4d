/*
 * Covers the bind screens reached after a third-party login that has no account yet. bindScreen
 * drives LoginActivity's presenter by hand to reach RegisterBindActivity; one test then binds a
 * new phone through RegisterBindNextActivity, and the other binds an existing account through
 * BindExistAccountActivity. Helpers for phones, SMS codes, toasts, typing and wait-dialog text
 * come from RegisterFlowTest.
 */
package com.cyvalia.mine.register;

import static com.cyvalia.mine.register.RegisterFlowTest.newPhone;
import static com.cyvalia.mine.register.RegisterFlowTest.smsCode;
import static com.cyvalia.mine.register.RegisterFlowTest.toast;
import static com.cyvalia.mine.register.RegisterFlowTest.type;
import static com.cyvalia.mine.register.RegisterFlowTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.ThirdUserLoginBean;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.mine.login.AuthorizeHelper;
import com.cyvalia.mine.login.LoginActivity;
import com.cyvalia.mine.login.LoginPresentor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Binding a third-party login. The sign-in stand-in never authorizes anyone, so the
 * test hands the login screen's AuthorizeHelper the message its own onComplete would send.
 */
public class BindAccountTest extends StandInTest {

    private RegisterBindActivity bindScreen() {
        LoginUtils.logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen's first fragment holds the presenter, read from its private field
        // loginPrensentor by reflection.
        Object fragment = login.getSupportFragmentManager().getFragments().get(0);
        LoginPresentor presentor = ReflectionHelpers.getField(fragment, "loginPrensentor");
        Message msg = Message.obtain();
        // The message built here is handled synchronously on the test thread; token and open id
        // carry newPhone digits, so each call starts from a different third-party user.
        msg.what = 4;
        msg.obj = new ThirdUserLoginBean("token-" + newPhone(), AuthorizeHelper.TYPE_WEINXIN, "open-" + newPhone(), null);
        presentor.helper.handleMessage(msg);
        // peek leaves the started intent in place, so next can still take it to build
        // RegisterBindActivity.
        waitUntil(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return next(login, RegisterBindActivity.class);
    }

    /**
     * Matches log lines under the "kwt" tag that contain the given text, as a sign that a server
     * reply was handled.
     */
    private static boolean serverAnswered(String text) {
        return ShadowLog.getLogsForTag("kwt").stream().anyMatch(l -> l.msg.contains(text));
    }

    /** An unbound third-party login binds a new phone with an SMS code; the stand-in server refuses the bind. */
    @Test
    public void bindNewPhoneSendsPhonePasswordAndCode() {
        RegisterBindActivity bind = bindScreen();
        String phone = newPhone();
        type(bind, R.id.phone_number_input, phone);
        type(bind, R.id.password_input, "abcdef");
        bind.findViewById(R.id.btn_next).performClick();
        RegisterBindNextActivity code = next(bind, RegisterBindNextActivity.class);
        // The code screen is shared with registration and labels its button 绑定 when it is reached
        // from the bind flow.
        assertEquals("绑定", ((TextView) code.findViewById(R.id.btn_next)).getText().toString());

        code.findViewById(R.id.btn_request_code).performClick();
        // The test waits for the code the server stored under type "2" and then types that same
        // value.
        waitUntil(() -> smsCode(phone, "2") != null);
        type(code, R.id.checkcode_input, smsCode(phone, "2"));
        code.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> waitText().equals("绑定失败"));
        assertFalse(Constant.isLogin);
    }

    /** Binding to an existing account checks the input, then sends it to the server. */
    @Test
    public void bindExistingAccountChecksInputThenCallsTheServer() {
        RegisterBindActivity bind = bindScreen();
        bind.findViewById(R.id.bind_already_exist_account_layout).performClick();
        BindExistAccountActivity exist = next(bind, BindExistAccountActivity.class);
        type(exist, R.id.phone_number_input, "13800000002");
        exist.findViewById(R.id.bnt_bind_account).performClick();
        // With no password, the input check refuses the bind at once with a toast and sends
        // nothing.
        assertEquals("密码不能为空", toast());

        // Older log lines are cleared so that only the reply to this request can satisfy
        // serverAnswered.
        ShadowLog.clear();
        type(exist, R.id.password_input, "123456");
        exist.findViewById(R.id.bnt_bind_account).performClick();
        waitUntil(() -> serverAnswered("1122"));
        assertFalse(Constant.isLogin);
        // The button is enabled again once the server reply has been handled.
        assertTrue(exist.findViewById(R.id.bnt_bind_account).isEnabled());
    }
}
