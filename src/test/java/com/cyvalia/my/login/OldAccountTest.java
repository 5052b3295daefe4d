/*
 * Drives the old login, register and password-reset screens through their fields and buttons, and
 * checks the results in Constant.isLogin, SettingsProvider and the store. SMS codes are read back
 * from the store's "sms" records, with type "2" for registration and "1" for reset, rather than
 * received. open() logs out first, so the login screen starts with no user, and type() fills an
 * EditText by id.
 */
package com.cyvalia.my.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyvalia.R;
import com.cyvalia.my.OldMyTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.PreferencesUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.utils.TopTopicUtils;
import com.cyvalia.my.setting.ResetPassword;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** O34 old login, O35 old register then fill the profile, O36 old password reset. */
public class OldAccountTest extends OldMyTest {

    /**
     * The "key-int" extra picks which tab the screen opens on.
     */
    private static LoginAndRegisterActivity open(int tab) {
        com.cyvalia.my.MyHelper.onLogout();
        Intent i = new Intent().putExtra("key-int", tab);
        return Robolectric.buildActivity(LoginAndRegisterActivity.class, i).setup().get();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * The code request finishes asynchronously, so the test waits for the record before reading
     * its code.
     */
    private static String smsCode(String mobile, String type) {
        waitUntil(() -> store().get("sms", "mobile", mobile, "type", type) != null);
        return store().get("sms", "mobile", mobile, "type", type).get("code").getAsString();
    }

    /** O34, and the previous user's pinned topics are dropped when another user logs in. */
    @Test
    public void loginRejectsABadNumberThenLogsIn() {
        // A different last uid makes the coming login a change of user, so the pinned topic saved
        // next must be dropped.
        PreferencesUtils.setPreferences("last_uid", "last_uid_key", "someone else");
        TopTopicUtils.onSaveTopTopic("12", "900");
        LoginAndRegisterActivity a = open(LoginAndRegisterActivity.TYPE_LOGIN);
        // A seven-digit number is rejected, and after idling the user is still logged out.
        type(a, R.id.edit_login_username, "1380000");
        type(a, R.id.edit_login_password, "123456");
        a.findViewById(R.id.btn_login_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Constant.isLogin);
        type(a, R.id.edit_login_username, "13800000001");
        a.findViewById(R.id.btn_login_confirm).performClick();
        waitUntil(() -> Constant.isLogin);
        // The logged-in uid maps back to the account typed in.
        assertEquals("13800000001", store().get("users", "uid", Constant.userId).get("username").getAsString());
        waitUntil(() -> !TopTopicUtils.isTop("12", "900"));
    }

    @Test
    public void registerWithSmsCodeThenFillProfile() {
        // Adds an eight-digit suffix from 10000000 to 99999998; a random value of 0.5 gives
        // 10000000 + 44999999, so "13954999999".
        String mobile = "139" + (10000000 + (int) (Math.random() * 89999999));
        LoginAndRegisterActivity a = open(LoginAndRegisterActivity.TYPE_REGISTER);
        type(a, R.id.edit_register_username, mobile);
        type(a, R.id.edit_register_password, "abcdef");
        ((CheckBox) a.findViewById(R.id.check_register_agreement)).setChecked(true);
        // The agreement box is ticked first; the next screen starts only after that.
        a.findViewById(R.id.btn_register_next).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        RegisterNextActivity b = Robolectric.buildActivity(RegisterNextActivity.class, next).setup().get();
        b.findViewById(R.id.btn_register_request_checkcode).performClick();
        // Type "2" is the registration code.
        type(b, R.id.edit_register_checkcode, smsCode(mobile, "2"));
        b.findViewById(R.id.btn_register_confirm).performClick();
        waitUntil(() -> SettingsProvider.getUserBean() != null && store().get("users", "username", mobile) != null);
        // Idles a second so the delayed start of the profile screen is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Constant.isLogin);
        Intent fill = shadowOf(b).getNextStartedActivity();
        assertEquals(FillUserInfoActivity.class.getName(), fill.getComponent().getClassName());

        FillUserInfoActivity c = Robolectric.buildActivity(FillUserInfoActivity.class, fill).setup().get();
        // substring(7) takes the last four of the eleven digits.
        type(c, R.id.edit_nick_name, "Newcomer" + mobile.substring(7));
        ((CheckBox) c.findViewById(R.id.check_female)).setChecked(true);
        c.findViewById(R.id.btn_next_step).performClick();
        JsonObject u = store().get("users", "username", mobile);
        waitUntil(() -> u.get("nickname").getAsString().startsWith("Newcomer"));
        // The female box is saved as gender 1.
        assertEquals(1, u.get("gender").getAsInt());
    }

    @Test
    public void resetPasswordNeedsTheSmsCode() {
        String mobile = "13800000002";
        ResetPassword a = Robolectric.buildActivity(ResetPassword.class).setup().get();
        type(a, R.id.edit_mobile, mobile);
        a.findViewById(R.id.btn_cp_request_checkcode).performClick();
        // Type "1" is the reset code.
        String code = smsCode(mobile, "1");
        type(a, R.id.edit_password, "123456");
        a.findViewById(R.id.changepassword_commit_btn).performClick(); // no code yet: refused here
        shadowOf(Looper.getMainLooper()).idle();
        // The refused commit leaves the code unused in the store.
        assertTrue(store().get("sms", "mobile", mobile, "type", "1") != null);
        type(a, R.id.edit_changepassword_checkcode, code);
        a.findViewById(R.id.changepassword_commit_btn).performClick();
        waitUntil(() -> {
            // Each poll idles 600 ms, so the success dialog can close and the screen can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the success dialog, then back
            return a.isFinishing();
        });
        // A successful reset removes the code record.
        assertTrue(store().get("sms", "mobile", mobile, "type", "1") == null);
    }
}
