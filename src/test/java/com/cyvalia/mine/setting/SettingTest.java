/*
 * Exercises the settings screen and the screens its rows open, against the server that
 * StandInServer.start(PORT) runs, whose Store is queried to check effects on the server side such
 * as device rows. Helpers build a SettingActivity, tap a row and take the screen it starts through
 * next, search a view tree for text, and wait for the push service to register the device. The
 * tests cover feedback needing a login, account details, the notification switches and their
 * stored values, sending feedback, the timing of cache clearing, the about screen's call dialog,
 * and logout. An update check temporarily edits the server's app configuration, and a last test
 * checks page analytics events.
 */
package com.cyvalia.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.utils.UserInfoUtils;
import com.cyvalia.main.LauncherActivity;
import com.cyvalia.main.MainActivity;
import com.cyvalia.mine.MineFragment;
import com.cyvalia.mine.register.PasswordActivity;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;
import standin.Store;

public class SettingTest extends StandInTest {

    /**
     * Starts the server on each call and returns its Store. Checked exceptions from starting are
     * rethrown unchecked, so the helper can be used inside waitUntil lambdas.
     */
    private static Store store() {
        try {
            return StandInServer.start(PORT).store();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the view tree depth first and returns true as soon as any TextView's text contains the
     * given text as a substring. A null view is neither a TextView nor a ViewGroup, so it yields
     * false.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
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

    private static boolean toastShows(String text) {
        // Looks only at the most recent toast, so an older toast carrying the text does not count.
        return ShadowToast.getLatestToast() != null && shows(ShadowToast.getLatestToast().getView(), text);
    }

    private static SettingActivity settings() {
        // setup() drives the activity through create, start and resume, so its click listeners are
        // in place when the method returns.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Taps a row of the settings screen and starts the screen it opens. */
    private static Activity openRow(int rowId) {
        SettingActivity settings = settings();
        settings.findViewById(rowId).performClick();
        return next(settings);
    }

    /** Starts the main screen logged in; the push service binds and the app registers the device. */
    private static String registeredDevice() {
        // Building MainActivity starts the push binding. The wait holds until SettingsProvider has
        // a device id and the server also holds a devices row pairing that token with
        // Constant.userId, so the returned id is known to be registered.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> SettingsProvider.getDeviceID() != null
                && store().count("devices", "deviceToken", SettingsProvider.getDeviceID(), "uid", Constant.userId) > 0);
        return SettingsProvider.getDeviceID();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndFeedbackNeedsALogin() {
        // While logged out, the feedback row starts no screen at all, so the application's next
        // started activity stays null.
        LoginUtils.logout();
        settings().findViewById(R.id.feedback_tv).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        loginAs("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // Idling runs the fragment transaction from the tab click; without it MineFragment's view
        // might not exist yet when the loop reads it.
        shadowOf(Looper.getMainLooper()).idle();
        View mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.getView();
            }
        }
        mine.findViewById(R.id.top_barnner_right).performClick();
        Activity settings = next(main);
        assertTrue(settings instanceof SettingActivity);

        // The two arrays are parallel: row i must open screens[i]. getNextStartedActivity consumes
        // each intent, so every pass sees only the intent from its own click.
        int[] rows = {R.id.account_tv, R.id.notice_set_tv, R.id.feedback_tv, R.id.about_us};
        Class<?>[] screens = {AccountSaftyActivity.class, NoticeSettingActivity.class, Feedback.class, AboutusActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void accountShowsTheAccountAndPhoneAndOpensPasswordReset() {
        loginAs("13800000002", "123456");
        Activity account = openRow(R.id.account_tv);
        // The account field and the bound phone come from the user just logged in; the phone
        // equals the mobile used to log in.
        assertEquals("1003", ((TextView) account.findViewById(R.id.fans_accout)).getText().toString());
        assertEquals("13800000002", ((TextView) account.findViewById(R.id.bind_phone)).getText().toString());
        account.findViewById(R.id.reset_password).performClick();
        assertEquals(PasswordActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void masterSwitchUnregistersAndRegistersTheDeviceAndSwitchesAreStored() {
        loginAs("13800000001", "123456");
        // no push binding yet: the master switch has no device to send
        long devices = store().count("devices");
        Activity early = openRow(R.id.notice_set_tv);
        early.findViewById(R.id.swicth_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The count is compared with the value taken before the click, so rows that earlier tests
        // left in the store do not matter.
        assertEquals(devices, store().count("devices"));
        assertFalse(SettingsProvider.getPushSwither()); // stored off without a device too
        early.findViewById(R.id.swicth_btn).performClick();

        String device = registeredDevice();
        Activity notice = openRow(R.id.notice_set_tv);
        CompoundButton master = notice.findViewById(R.id.swicth_btn);
        CompoundButton up = notice.findViewById(R.id.swicth_up_btn);
        // The master switch is shown inverted: it is unchecked while push is on, and the child
        // switch is enabled only then.
        assertFalse(master.isChecked());
        assertTrue(up.isEnabled());

        master.performClick();
        // Unregistering is asynchronous, so the test polls. The row is matched by token alone,
        // whatever its uid.
        waitUntil(() -> store().count("devices", "deviceToken", device) == 0);
        assertFalse(SettingsProvider.getPushSwither());
        assertFalse(up.isEnabled());

        master.performClick();
        // Re-registration must bring back exactly one row for this token, tied to user 1002.
        waitUntil(() -> store().count("devices", "deviceToken", device, "uid", "1002") == 1);
        assertTrue(SettingsProvider.getPushSwither());
        assertTrue(up.isEnabled());
        assertTrue(SettingsProvider.getUpSwither()); // off and on again keeps the child's choice

        // Reading the current value, rather than assuming it, keeps the check valid whichever way
        // the child switch starts.
        boolean upOn = SettingsProvider.getUpSwither();
        up.performClick();
        assertEquals(!upOn, SettingsProvider.getUpSwither());
    }

    @Test
    public void newFansAndPrivateSwitchesShowTheirStoredChoiceAndStoreATap() {
        loginAs("13800000001", "123456");
        // Storing private messages as off makes that switch start checked, because it is shown
        // inverted like the new-fans switch.
        SettingsProvider.setPrivateMsgSwitcher(false);
        Activity notice = openRow(R.id.notice_set_tv);
        CompoundButton fans = notice.findViewById(R.id.swicth_new_fans_btn);
        CompoundButton privateMsg = notice.findViewById(R.id.swicth_private_msg_btn);
        assertFalse(fans.isChecked()); // shown inverted: new fans are on by default
        assertTrue(privateMsg.isChecked());

        fans.performClick();
        privateMsg.performClick();
        assertFalse(SettingsProvider.getNewFansSwither());
        assertTrue(SettingsProvider.getPrivateMsgSwither());
        // A fresh screen reads the stored false and therefore shows the new-fans switch checked.
        assertTrue(((CompoundButton) openRow(R.id.notice_set_tv).findViewById(R.id.swicth_new_fans_btn)).isChecked());
    }

    @Test
    public void feedbackIsHandedToTheConversationButNotWhenEmpty() {
        loginAs("13800000001", "123456");
        Activity feedback = openRow(R.id.feedback_tv);
        // The settings row must pass the default conversation's id to the feedback screen under
        // the conversation_id extra.
        String id = new FeedbackAgent(feedback).getDefaultConversation().getId();
        assertEquals(id, feedback.getIntent().getStringExtra("conversation_id"));

        // With empty content the screen stays open and only shows a prompt toast.
        feedback.findViewById(R.id.screens_feedback_send).performClick();
        assertFalse(feedback.isFinishing());
        assertTrue(toastShows("请输入反馈内容"));

        ((EditText) feedback.findViewById(R.id.screens_feedback_content)).setText("  the lists load slowly ");
        feedback.findViewById(R.id.screens_feedback_send).performClick();
        assertTrue(feedback.isFinishing());
        // The stored reply is the trimmed text, appended as the conversation's last reply.
        assertEquals("the lists load slowly", new Conversation(id).getReplies().get(new Conversation(id).getReplies().size() - 1));
    }

    @Test
    public void clearCacheShowsClearingThenClearedThenCloses() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.cache_clear_layout).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        TextView text = wait.findViewById(R.id.views1_cst_wait_dialog_text);
        assertTrue(wait.isShowing());
        assertEquals("正在清除缓存", text.getText().toString());
        // idleFor advances the main looper clock and runs messages that fall due. The text changes
        // within the first second, and the dialog is dismissed within the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("清除成功", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(wait.isShowing());
    }

    @Test
    public void aboutShowsTheVersionAndCallsTheHotline() {
        Activity about = openRow(R.id.about_us);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.contact).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Confirming both dismisses the dialog and starts an ACTION_CALL intent with a tel: URI.
        confirm.findViewById(R.id.views1_cst_dialog_sure).performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000123456", call.getDataString());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void updateCheckSaysLatestOrOffersTheNewVersionAndDownloadsIt() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.check_update).performClick();
        // The checking toast appears at once; the result toast comes after the server answers,
        // hence the wait.
        assertTrue(toastShows("正在检查更新"));
        waitUntil(() -> toastShows("当前版本已经最新"));

        // conf's app object is live data the server answers from. It is edited in place, and the
        // finally block restores it by clearing the same object and re-adding the copied entries.
        // This keeps the reference conf holds, so later tests see the original values.
        JsonObject app = store().conf.getAsJsonObject("app");
        JsonObject old = app.deepCopy();
        try {
            // Raising the version code is what makes the server report a newer version in this
            // test.
            app.addProperty("verCode", 2);
            app.addProperty("verName", "1.1");
            app.addProperty("updateInfo", "Faster lists");
            app.addProperty("dlUrl", BASE + "/files/cyvalia-1.1.apk");
            settings.findViewById(R.id.check_update).performClick();
            // The dialog counts only once it is showing and its decor view displays the new
            // updateInfo text.
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Faster lists"));
        } finally {
            app.entrySet().clear();
            old.entrySet().forEach(e -> app.add(e.getKey(), e.getValue()));
        }
        // The dialog still carries the update details after the config is restored. Confirming
        // starts UpgradeService, which is recorded on the application's shadow.
        ShadowDialog.getLatestDialog().findViewById(R.id.views1_cst_dialog_sure).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), service.getComponent().getClassName());

        // The service is built with the started intent, and onStartCommand is run with flags 0 and
        // start id 1. It must enqueue exactly one DownloadManager request.
        Robolectric.buildService(UpgradeService.class, service).create().startCommand(0, 1);
        ShadowDownloadManager downloads = shadowOf((DownloadManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void logoutClearsTheLoginUnregistersTheDeviceAndGoesBackToMain() {
        loginAs("13800000001", "123456");
        String device = registeredDevice();
        SettingActivity settings = settings();

        settings.findViewById(R.id.btn_login_out).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling only dismisses the dialog; the login flag stays set.
        confirm.findViewById(R.id.views1_cst_dialog_cancel).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(Constant.isLogin);

        settings.findViewById(R.id.btn_login_out).performClick();
        // Confirming clears the login flag and the user bean and restarts MainActivity. The device
        // row is removed asynchronously, so the test waits for it last.
        ShadowDialog.getLatestDialog().findViewById(R.id.views1_cst_dialog_sure).performClick();
        assertFalse(Constant.isLogin);
        assertNull(UserInfoUtils.getUserBean());
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        waitUntil(() -> store().count("devices", "deviceToken", device) == 0);
    }

    @Test
    public void pageStartAndEndEventsReachTheAnalyticsPackage() {
        // Clearing first leaves only this test's events. Each resume adds a start event and each
        // pause an end event, prefixed to the page name in lifecycle order.
        MobclickAgent.getEvents().clear();
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        launcher.pause();
        ActivityController<NoticeSettingActivity> notice = Robolectric.buildActivity(NoticeSettingActivity.class).setup();
        notice.pause();
        assertEquals(java.util.Arrays.asList("start:启动页", "end:启动页", "start:通知设置", "end:通知设置"),
                MobclickAgent.getEvents());
    }
}
