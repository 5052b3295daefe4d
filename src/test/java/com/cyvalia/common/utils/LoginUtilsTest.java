/*
 * Checks that a login survives a restart and that logout ends it: LoginUtils.login stores a bean
 * parsed with the app's Gson, InitUtils.initUserInfo rebuilds the static Constant fields from
 * storage, and after LoginUtils.logout the same rebuild leaves the user logged out.
 */
package com.cyvalia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvalia.FansApplication;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.LoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FansApplication.class)
public class LoginUtilsTest {

    /**
     * A login is stored, comes back at the next start (InitUtils.initUserInfo, as the app's
     * start runs it) with token and api key, and is gone after logout.
     */
    @Test
    public void loginIsRestoredAtStartAndLogoutClearsIt() {
        LoginBean bean = Constant.gson.fromJson("{\"token\":\"t1\",\"refreshToken\":\"r1\",\"apiKey\":\"k1\","
                + "\"userInfo\":{\"uid\":\"7\",\"nickname\":\"Ann\"}}", LoginBean.class);
        LoginUtils.login(bean);
        assertTrue(Constant.isLogin);

        // Blanking the login flag, id, token and api key first makes their asserts below depend on
        // initUserInfo reading them back from what login stored.
        Constant.isLogin = false;
        Constant.userId = "";
        Constant.userTk = "";
        Constant.apiKey = "";
        InitUtils.initUserInfo();
        assertTrue(Constant.isLogin);
        assertEquals("7", Constant.userId);
        assertEquals("Ann", Constant.userNickName);
        assertEquals("t1", Constant.userTk);
        assertEquals("k1", Constant.apiKey);

        LoginUtils.logout();
        // The rebuild after logout checks that nothing stored is left to restore, not just that
        // the in-memory fields were reset.
        InitUtils.initUserInfo();
        assertFalse(Constant.isLogin);
        assertEquals("", Constant.userTk);
    }
}
