/*
 * Tests registering through RegisterActivity and RegisterBindNextActivity, the agreement page and
 * FillUserInfoActivity, and holds the static helpers that the other register tests import.
 * newPhone makes random 139 numbers, smsCode reads a sent code from StandInServer's store,
 * registered creates an account without the UI, and toast, waitText and type read and fill views.
 * Tests that need a new account call registered or newPhone, so each run works on a different
 * phone.
 */
package com.cyvalia.mine.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.main.MainActivity;
import com.cyvalia.mine.login.LoginActivity;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Registration, the agreement page and completing the profile. */
public class RegisterFlowTest extends StandInTest {

    static String newPhone() {
        // Math.random() times 10^8 is cut to a long from 0 to 99999999 and zero-padded to 8
        // digits, e.g. 0.0123 gives 1230000, then "01230000", then "13901230000".
        return "139" + String.format("%08d", (long) (Math.random() * 100000000L));
    }

    /** The code the stand-in would have sent by SMS. */
    static String smsCode(String phone, String type) {
        try {
            // Any failure, such as no stored record yet, yields null, so callers can poll this
            // inside waitUntil until the code exists.
            return StandInServer.start(PORT).store().get("sms", "mobile", phone, "type", type).get("code").getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    /** A new account made through the stand-in (set-up only). */
    static JsonObject registered(String phone, String password) {
        // The code must be requested under type "2" first, because the user POST has to carry it
        // as checkcode.
        call("POST", "/passport/v1/sms/2", "{\"mobile\":\"" + phone + "\"}");
        // The request bodies are built by concatenation, so phone and password must contain no
        // quote characters.
        return call("POST", "/passport/v1/user", "{\"username\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"checkcode\":\"" + smsCode(phone, "2") + "\"}");
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.views1_cst_toast_text))
                .getText().toString();
    }

    /**
     * Returns "" when there is no dialog or it has no wait text view, never null, so callers can
     * call equals on the result while waiting.
     */
    static String waitText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : (TextView) d.findViewById(R.id.views1_cst_wait_dialog_text);
        return t == null ? "" : t.getText().toString();
    }

    /**
     * The view under the id must be an EditText, or the cast fails.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Step 1 of registering: phone and password, then the code screen. */
    private RegisterBindNextActivity stepOne(String phone, String password) {
        // Step one of registration: once the phone and password are accepted, the code screen
        // opens and is returned by next.
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.phone_number_input, phone);
        type(a, R.id.password_input, password);
        a.findViewById(R.id.btn_next).performClick();
        return next(a, RegisterBindNextActivity.class);
    }

    /** A short password stops at step 1; then phone, password and the SMS code register and log in. */
    @Test
    public void registerWithSmsCodeLogsInAndOpensTheProfilePage() {
        LoginUtils.logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The Mine tab is drawn when the looper idles, so the register button can be found.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.register_btn).performClick();
        RegisterActivity first = next(main, RegisterActivity.class);
        type(first, R.id.phone_number_input, newPhone());
        type(first, R.id.password_input, "123");
        first.findViewById(R.id.btn_next).performClick();
        // "123" is refused locally at step one, while "abcdef" below is accepted.
        assertEquals("密码不合法", toast());

        String phone = newPhone();
        RegisterBindNextActivity b = stepOne(phone, "abcdef");
        assertEquals(phone, ((TextView) b.findViewById(R.id.send_phone_num)).getText().toString());
        assertEquals("注册", ((TextView) b.findViewById(R.id.btn_next)).getText().toString());
        b.findViewById(R.id.btn_next).performClick();
        // Submitting without a code is refused with a toast, before any request.
        assertEquals("验证码不能为空", toast());

        b.findViewById(R.id.btn_request_code).performClick();
        waitUntil(() -> smsCode(phone, "2") != null);
        // The request button turns disabled once the code has been sent, as the cooldown starts.
        waitUntil(() -> !b.findViewById(R.id.btn_request_code).isEnabled());
        type(b, R.id.checkcode_input, smsCode(phone, "2"));
        b.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> Constant.isLogin);
        assertEquals(phone, Constant.userBean.getUseName());
        // A successful registration logs in and opens FillUserInfoActivity.
        next(b, FillUserInfoActivity.class);

        // The login screen is built before logout; the login then proves the new phone and
        // password work on their own.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginUtils.logout();
        type(login, R.id.phone_number_input, phone);
        type(login, R.id.password_input, "abcdef");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> Constant.isLogin);
    }

    /** A phone that is already registered offers to log in instead. */
    @Test
    public void registeredPhoneOffersLogin() {
        LoginUtils.logout();
        RegisterBindNextActivity b = stepOne("13800000001", "123456");
        // Any code will do here, since the phone is already taken and the server answers with the
        // offer to log in.
        type(b, R.id.checkcode_input, "111111");
        b.findViewById(R.id.btn_next).performClick();
        // The offer dialog is recognised by its register button, so earlier dialogs do not match.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_register) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();
        assertTrue(b.isFinishing());
        next(b, LoginActivity.class);
        assertFalse(Constant.isLogin);
    }

    /** The agreement link opens the static agreement page. */
    @Test
    public void agreementLinkOpensTheAgreement() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        a.findViewById(R.id.protocol_items).performClick();
        RegisterProtocolActivity p = next(a, RegisterProtocolActivity.class);
        assertEquals("注册协议", ((TextView) p.findViewById(R.id.views1_top_banner_centre_text)).getText().toString());
        assertTrue(shows(p.findViewById(R.id.base_activity_replace), p.getString(R.string.protos)));
    }

    /**
     * Depth-first search for a TextView whose text matches exactly and that is shown with all of
     * its ancestors; a hidden match does not stop the search.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Nickname and gender are saved; a taken nickname is refused; then Main opens. */
    @Test
    public void fillProfileSavesNicknameAndGender() {
        String phone = newPhone();
        // The registration response's data is parsed into a LoginBean and logged in directly,
        // skipping the UI.
        LoginUtils.login(Constant.gson.fromJson(registered(phone, "abcdef").get("data"), LoginBean.class));
        FillUserInfoActivity a = Robolectric.buildActivity(FillUserInfoActivity.class).setup().get();
        // The last four digits of the phone give the nickname, e.g. "13901230000" gives
        // "Nick0000".
        type(a, R.id.edit_nick_name, "Nick" + phone.substring(7));
        a.findViewById(R.id.btn_next_step).performClick();
        // With no gender picked, the form is refused before any request.
        assertEquals("请选择性别", toast());

        a.findViewById(R.id.gender_female).performClick();
        // An existing account's nickname is read from the server, so that it is already taken.
        String taken = call("GET", "/passport/v1/user/1003", null).getAsJsonObject("data").get("nickname").getAsString();
        type(a, R.id.edit_nick_name, taken);
        a.findViewById(R.id.btn_next_step).performClick();
        waitUntil(() -> waitText().equals("昵称已经存在"));

        String nick = "Nick" + phone.substring(7);
        type(a, R.id.edit_nick_name, nick);
        a.findViewById(R.id.btn_next_step).performClick();
        waitUntil(() -> waitText().equals("修改成功"));
        JsonObject me = call("GET", "/passport/v1/user/" + Constant.userId, null).getAsJsonObject("data");
        assertEquals(nick, me.get("nickname").getAsString());
        // The female choice is stored as gender 1.
        assertEquals(1, me.get("gender").getAsInt());
        assertTrue(a.isFinishing());
    }

    /** The avatar is taken with the camera, cropped, uploaded and saved on the profile. */
    @Test
    public void fillProfileUploadsTheAvatar() throws Exception {
        String phone = newPhone();
        LoginUtils.login(Constant.gson.fromJson(registered(phone, "abcdef").get("data"), LoginBean.class));
        String before = call("GET", "/passport/v1/user/" + Constant.userId, null).getAsJsonObject("data")
                .get("avatar").getAsString();
        FillUserInfoActivity a = Robolectric.buildActivity(FillUserInfoActivity.class).setup().get();
        a.findViewById(R.id.user_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_top).performClick();
        // The camera and crop steps are started for a result, so their intents are taken from the
        // for-result queue.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // The file named in each intent's output extra must exist before its result is delivered.
        writePhoto((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        writePhoto((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        waitUntil(() -> waitText().equals("上传照片成功"));
        String after = call("GET", "/passport/v1/user/" + Constant.userId, null).getAsJsonObject("data")
                .get("avatar").getAsString();
        // The avatar must be a new, non-empty value different from the one read before the upload.
        assertFalse(after.isEmpty() || after.equals(before));
    }

    /**
     * Writes a solid blue 8x8 PNG to the file path of the Uri, as the camera or crop app would.
     */
    private static void writePhoto(Uri uri) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
