package com.cyvalia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.baidu.android.pushservice.PushManager;
import com.cyvalia.AppTestBase;
import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.UserInfoUtils;
import com.cyvalia.mine.setting.UpgradeService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What happens from the launcher icon until the main screen stands. */
public class StartJobsTest extends AppTestBase {

    /** The launcher image stays one second, then the guide on the first open, the main screen after. */
    @Test
    public void splashOpensTheGuideFirstAndTheMainScreenLater() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle(900);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        idle(100);
        assertEquals(GuidActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        reopen();
        launch(MainActivity.class);
    }

    /** Three pages; only the last one has the button, and it opens the main screen. */
    @Test
    public void guideButtonOnTheLastPageOpensMain() {
        GuidActivity guide = Robolectric.buildActivity(GuidActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guid_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertNull(find(pager, R.id.app_guid_item_btn));
        pager.setCurrentItem(2, false);
        idle(100);
        tap(find(pager, R.id.app_guid_item_btn));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** FansApplication marks the first open, reads the screen and opens the database; the next open restores the saved login. */
    @Test
    public void appSetUpRestoresTheSavedLogin() {
        assertTrue(Constant.isFirstOpen);
        assertFalse(Constant.isLogin);
        assertTrue(Constant.SCREEN_WIDTH > 0 && Constant.SCREEN_WIDTH <= Constant.SCREEN_HEIGHT);
        assertNotNull(Constant.daoSession);
        loginAs("13800000001", "123456");
        reopen();
        assertFalse(Constant.isFirstOpen);
        assertTrue(Constant.isLogin);
        assertEquals("1002", Constant.userId);
        assertEquals(store().get("users", "uid", "1002").get("nickname").getAsString(), Constant.userNickName);
        // the start asks whether the user owns a circle, and keeps the answer
        waitUntil(() -> UserInfoUtils.getFansStar(UserInfoUtils.ROLE_UNKOWN) == UserInfoUtils.ROLE_FANS);
    }

    /** A newer version on the server is offered on start; "升级" hands it to UpgradeService (its download: SettingTest). */
    @Test
    public void aNewerVersionIsOfferedOnStart() throws Exception {
        JsonObject app = store().conf.getAsJsonObject("app");
        JsonObject seeded = app.deepCopy();
        app.addProperty("verCode", 2);
        app.addProperty("verName", "1.1");
        app.addProperty("dlUrl", BASE + "/image/f/cover.png");
        app.addProperty("updateInfo", "Faster lists");
        try {
            reopen();
            MainActivity main = launch(MainActivity.class).get();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(findText(dialog.getWindow().getDecorView(), "Faster lists"));
            tap(findText(dialog.getWindow().getDecorView(), "升级"));
            Intent service = shadowOf(main).getNextStartedService();
            assertEquals(UpgradeService.class.getName(), service.getComponent().getClassName());
            assertEquals("1.1", service.getStringExtra("ver_name"));
            assertEquals(app.get("dlUrl").getAsString(), service.getStringExtra("apk_url"));
        } finally {
            store().conf.add("app", seeded);
        }
    }

    /** The main screen trades the saved token for a new one, which is kept. */
    @Test
    public void startRefreshesTheToken() throws Exception {
        String saved = loginAs("13800000001", "123456").getToken();
        reopen();
        launch(MainActivity.class);
        waitUntil(() -> !saved.equals(Constant.userTk));
        assertEquals(Constant.userTk, UserInfoUtils.getToken());
        assertEquals(1, store().count("tokens", "tk", Constant.userTk, "uid", "1002"));
    }

    /** Push starts (the push service binds this install) only when logged in. */
    @Test
    public void pushStartsWhenLoggedIn() {
        reopen();
        launch(MainActivity.class);
        assertFalse(pushBound());
        loginAs("13800000001", "123456");
        reopen();
        launch(MainActivity.class);
        assertTrue(pushBound());
    }

    private static boolean pushBound() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(
                i -> PushManager.ACTION_RECEIVE.equals(i.getAction()) && "method_bind".equals(i.getStringExtra("method")));
    }
}
