/*
 * Walks the forgot-password path: an account is registered directly on the server,
 * PasswordActivity is opened from LoginActivity, the SMS cooldown is checked, the code is tried
 * empty, wrong and correct, and the new password is then used on the LoginActivity that opens.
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

import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.utils.UserInfoUtils;
import com.cyvalia.mine.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PasswordActivityTest extends StandInTest {

    /** Forgot password from login, SMS code with a 30 s cooldown, a wrong code, then the new password logs in. */
    @Test
    public void resetPasswordBySmsThenLogInWithIt() {
        String phone = newPhone();
        // The account is made without the UI, with a known old password, on a new random phone.
        RegisterFlowTest.registered(phone, "oldpass");
        LoginUtils.logout();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_passwrod_tv).performClick();
        PasswordActivity a = next(login, PasswordActivity.class);
        TextView send = (TextView) a.findViewById(R.id.btn_request_code);

        type(a, R.id.phone_number_input, phone);
        send.performClick();
        // The code is stored under type "1" on this path; the send button is disabled while the
        // cooldown runs.
        waitUntil(() -> smsCode(phone, "1") != null && !send.isEnabled());
        // Either 30 or 29 is accepted, because a second may pass between the request and this
        // check.
        assertTrue(send.getText().toString().matches("(30|29)秒后重试"));
        // the cooldown holds on a screen opened again, and ends 30 s after the request
        TextView reopened = (TextView) Robolectric.buildActivity(PasswordActivity.class).setup().get()
                .findViewById(R.id.btn_request_code);
        // A new screen starts disabled, so the cooldown is kept outside the activity and read
        // again when the screen is built.
        assertFalse(reopened.isEnabled());
        // Moving the recorded request time 30001 ms into the past puts it just over 30 s ago, so a
        // fresh screen enables the button.
        UserInfoUtils.setRequstTimeRecorder(System.currentTimeMillis() - 30001);
        assertTrue(Robolectric.buildActivity(PasswordActivity.class).setup().get()
                .findViewById(R.id.btn_request_code).isEnabled());

        type(a, R.id.password_input, "newpass");
        a.getTopBanner().getRightLayout().performClick();
        // A missing code is refused by the input check before any request.
        assertEquals("验证码为空", toast());

        type(a, R.id.checkcode_input, "x");
        a.getTopBanner().getRightLayout().performClick();
        // A wrong code reaches the server and fails; the screen stays open for another attempt.
        waitUntil(() -> waitText().equals("修改失败，请重试！"));

        type(a, R.id.checkcode_input, smsCode(phone, "1"));
        a.getTopBanner().getRightLayout().performClick();
        waitUntil(() -> waitText().equals("修改成功！"));
        // After success the screen opens LoginActivity, where the new password must log in.
        LoginActivity again = next(a, LoginActivity.class);
        type(again, R.id.phone_number_input, phone);
        type(again, R.id.password_input, "newpass");
        again.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> Constant.isLogin);
    }
}
