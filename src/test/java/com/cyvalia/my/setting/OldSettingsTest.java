/*
 * Robolectric tests of the settings screens reached from the hub. Each test builds a fresh
 * MySetting, clicks a row, and starts the activity from the intent that click produced. It then
 * checks the result in three places: SettingsProvider, Constant, and records that store() looks up
 * by collection and field. Work that finishes later is awaited with waitUntil rather than asserted
 * at once. The update-check test edits the shared "app" config in place and restores it in a
 * finally block, so tests run after it still see the original values.
 */
package com.cyvalia.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.model.my.UserConfigBeanData;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.utils.UpdateUtils;
import com.cyvalia.main.MainActivity;
import com.cyvalia.my.OldMyTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import com.cyvalia.common.model.event.User;

/** O47 old settings hub, O48 about us, O49 notification switches, O50 privacy, O51 blacklist, O52 silent update check. */
public class OldSettingsTest extends OldMyTest {

    /**
     * setup() runs the activity through create, start and resume, so each call returns a new,
     * visible hub with no state left over from an earlier test.
     */
    private static MySetting settings() {
        return Robolectric.buildActivity(MySetting.class).setup().get();
    }

    /** Taps the hub's notification row and starts the switches screen it opens. */
    private static Activity noticeSettings() {
        MySetting s = settings();
        s.findViewById(R.id.msg_reminder_layout).performClick();
        // getNextStartedActivity removes the intent the row click started, so the switches screen
        // is built with exactly the extras the hub passed.
        return Robolectric.buildActivity(NoticeSettingActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
    }

    @Test
    public void clearCacheThenLogout() throws Exception {
        // A logged-in session is needed so the logout at the end of this test has a user bean and
        // a login flag to clear.
        oldLogin("13800000001");
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cached.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // The 2048 zero bytes only make the file non-empty; the test checks that the file
            // exists, not its size or contents.
            out.write(new byte[2048]);
        }
        MySetting s = settings();
        s.findViewById(R.id.clear_cache_layout).performClick();
        // The file still exists right after the click, so the clearing is not done during the
        // click itself.
        assertTrue(cached.exists());
        // Advancing the main looper by one second lets the clearing run; only after that is the
        // file gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(cached.exists());

        s.findViewById(R.id.setting_logout_btn).performClick();
        // Logout waits for confirmation in a dialog, and clicking that dialog's confirm button is
        // what logs out and finishes the hub.
        ShadowDialog.getLatestDialog().findViewById(R.id.views1_cst_dialog_sure).performClick();
        assertFalse(Constant.isLogin);
        assertNull(SettingsProvider.getUserBean());
        assertTrue(s.isFinishing());
    }

    @Test
    public void aboutUsCallsTheHotline() {
        MySetting s = settings();
        s.findViewById(R.id.activity_setting_about_us_layout).performClick();
        Intent about = shadowOf(s).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(AboutUs.class, about).setup().get();
        a.findViewById(R.id.activity_about_us_layout_connect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.views1_cst_dialog_sure).performClick();
        // The call is started only after the confirmation dialog is accepted; only the action and
        // the tel scheme are checked, not the number.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
    }

    @Test
    public void pushMasterSwitchUnregistersAndRegistersTheDeviceAndKeepsTheChildren() {
        oldLogin("13800000001");
        // Starting MainActivity begins device registration. The wait ends only when a device id is
        // known and the store holds a devices record with that token.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> SettingsProvider.getDeviceID() != null
                && store().count("devices", "deviceToken", SettingsProvider.getDeviceID()) > 0);
        String device = SettingsProvider.getDeviceID();
        // Preset stored values: push and reply on, up off. The screen should show up as checked,
        // because its switches display the inverse of the stored value.
        SettingsProvider.setPushSwither(true);
        SettingsProvider.setRelpySwitcher(true);
        SettingsProvider.setUpSwither(false);
        Activity n = noticeSettings();
        CompoundButton master = n.findViewById(R.id.swicth_btn);
        CompoundButton up = n.findViewById(R.id.swicth_up_btn);
        assertTrue(up.isChecked()); // shown inverted: checked is off

        // Switching the master off removes the device record and disables the child switches. The
        // children's stored choices stay as they were.
        master.performClick();
        waitUntil(() -> store().count("devices", "deviceToken", device) == 0);
        assertFalse(SettingsProvider.getPushSwither());
        assertFalse(up.isEnabled());
        assertTrue(SettingsProvider.getRelpySwither()); // the children keep their own choice
        master.performClick();
        // Switching the master back on registers the same device token again, and exactly one
        // record is expected, not a duplicate.
        waitUntil(() -> store().count("devices", "deviceToken", device) == 1);
        assertTrue(up.isEnabled());
        assertTrue(SettingsProvider.getRelpySwither());
        // The reply switch is stored as true and shown unchecked, the same inverted display as the
        // up switch.
        assertFalse(((CompoundButton) n.findViewById(R.id.swicth_reply_btn)).isChecked());

        // Up was shown checked, meaning off; one tap stores true.
        up.performClick();
        assertTrue(SettingsProvider.getUpSwither());
    }

    @Test
    public void atMeAndPrivateSwitchesShowTheirStoredChoiceAndStoreATap() {
        SettingsProvider.setPushSwither(true);
        // The at-me switch is stored as off, so it should show checked. The private-message switch
        // is not preset here: it shows unchecked, and one tap stores false.
        SettingsProvider.seAtmeSwither(false);
        Activity n = noticeSettings();
        CompoundButton atMe = n.findViewById(R.id.swicth_at_me_btn);
        CompoundButton privateMsg = n.findViewById(R.id.swicth_private_msg_btn);
        assertTrue(atMe.isChecked()); // shown inverted: checked is off
        assertFalse(privateMsg.isChecked());

        atMe.performClick();
        privateMsg.performClick();
        assertTrue(SettingsProvider.getAtmeSwither());
        assertFalse(SettingsProvider.getPrivateMsgSwither());
    }

    @Test
    public void privacyRefusesStrangersOnTheServer() {
        LoginBean me = newUser();
        JsonObject u = store().get("users", "uid", me.getUserInfo().getUid());
        // Strangers start out allowed, so the refuse switch must show unchecked before the first
        // tap.
        Constant.isAllowedStrangerMsg = true;
        MySetting s = settings();
        s.findViewById(R.id.activity_setting_privacy_layout).performClick();
        FragmentActivity p = Robolectric.buildActivity(PrivacySettingActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        CompoundButton refuse = p.findViewById(R.id.swicth_privacy_btn);
        assertFalse(refuse.isChecked());
        refuse.performClick();
        // The server call finishes later, so the test waits for the flag to flip and then reads
        // allow_stranger_im from the users record fetched at the start.
        waitUntil(() -> !Constant.isAllowedStrangerMsg);
        assertEquals(UserConfigBeanData.TYPE_FOLLOW, u.get("allow_stranger_im").getAsInt());
        refuse.performClick();
        waitUntil(() -> Constant.isAllowedStrangerMsg);
        assertEquals(UserConfigBeanData.TYPE_ALL, u.get("allow_stranger_im").getAsInt());
    }

    @Test
    public void blacklistUnblocks() {
        LoginBean a = newUser();
        LoginBean b = newUser();
        LoginBean me = newUser();
        String meId = me.getUserInfo().getUid();
        // Blocks users a and b for me through the HTTP route, with my token in the query, before
        // the list screen is opened.
        call("POST", "/relation/v1/user/" + meId + "/black?tk=" + me.getToken(), "{\"add\":[\""
                + a.getUserInfo().getUid() + "\",\"" + b.getUserInfo().getUid() + "\"]}");
        // Built without an intent; the blacklist row click starts the list activity, and next(p)
        // returns that activity.
        FragmentActivity p = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        p.findViewById(R.id.black_name_list).performClick();
        FragmentActivity list = next(p);
        BlackNameListFragment f = find(list, BlackNameListFragment.class);
        // Reads the fragment's private fields named "list" and "adapter"; the list fills in later,
        // so the test waits until both blocked users are in it.
        List<User> users = field(f, "list");
        waitUntil(() -> users.size() == 2);
        String first = users.get(0).getUserId();
        BlackNameItemAdapter adapter = field(f, "adapter");
        // Row 0 is inflated with a throwaway parent and its release button is clicked, which
        // unblocks the first listed user. Afterwards no blacks record from me to that user
        // remains, and exactly one from me does.
        adapter.getView(0, null, new FrameLayout(list)).findViewById(R.id.relase_btn).performClick();
        waitUntil(() -> users.size() == 1);
        assertEquals(0, store().count("blacks", "from", meId, "to", first));
        assertEquals(1, store().count("blacks", "from", meId));
    }

    @Test
    public void silentUpdateCheckOffersANewerVersion() {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dialog shown before the check is remembered, so the wait can tell when a new dialog
        // has appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        JsonObject app = store().conf.getAsJsonObject("app");
        // The deep copy is a snapshot of the app config taken before any edit, used by the finally
        // block to restore it.
        JsonObject old = app.deepCopy();
        try {
            // These values make the served version newer than the app's, with version name 1.1, so
            // the silent check should offer an update dialog.
            app.addProperty("verCode", 2);
            app.addProperty("verName", "1.1");
            app.addProperty("updateInfo", "Old lists faster");
            app.addProperty("dlUrl", BASE + "/files/cyvalia-1.1.apk");
            UpdateUtils.onCheckUpdate(host);
            waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The config object is restored in place, even if the wait throws, by clearing it and
            // re-adding every saved entry, so tests run after this one see the original values.
            app.entrySet().clear();
            old.entrySet().forEach(e -> app.add(e.getKey(), e.getValue()));
        }
        // Confirming the dialog starts UpgradeService, which receives the offered version name as
        // the ver_name extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.views1_cst_dialog_sure).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), service.getComponent().getClassName());
        assertEquals("1.1", service.getStringExtra("ver_name"));
    }
}
